/*
 * Builds a list of Question objects from the "questions" array of a response and keeps only
 * entries whose answer is non-empty. Skipped entries are only logged. Unlike most parsers here, it
 * does not call the base class on failure, so a bad reply gives null with no alert and no logout.
 */
package com.velrirel.network.parsers;

import android.content.Context;
import android.util.Log;

import com.velrirel.main.model.Question;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadQuestionParser extends ParserAbstractClass<List> {
    @Override
    public List parse(byte[] data, Context context) {
        String jsonString = new String(data);
        List<Question> questions;
        try {
            JSONObject qsJsonObject = new JSONObject(jsonString);
            questions = new ArrayList<Question>();
            JSONArray questionsJsonArray = qsJsonObject.getJSONArray("questions");
            for (int i = 0; i < questionsJsonArray.length(); i++) {
                // An entry with an empty answer string is logged and left out, so the list can be
                // shorter than the array, or empty.
                if (!questionsJsonArray.getJSONObject(i).getString("answer").isEmpty()) {
                    Log.v("questions_NOT_EMPTY ", ((JSONObject) questionsJsonArray.get(i)).getString("question"));
                    // Arguments go in the order subject id, question id, question text, answer.
                    questions.add(new Question(
                            questionsJsonArray.getJSONObject(i).getInt("subject_id"),
                            questionsJsonArray.getJSONObject(i).getInt("id"),
                            questionsJsonArray.getJSONObject(i).getString("question"),
                            questionsJsonArray.getJSONObject(i).getString("answer")
                    ));
                } else {
                    Log.v("questions_EMPTY ", ((JSONObject) questionsJsonArray.get(i)).getString("question"));
                }
            }
        } catch (JSONException e) {
            // A JSON error at any point, including one in a single entry, discards all questions
            // gathered so far.
            questions = null;
            e.printStackTrace();
        }
        return questions;
    }
}
