/*
 * Converts the "subjects" array of a response into a list of Subject objects, each built from an
 * id and a name. On any JSON error it returns null without calling the base class, so no alert or
 * logout follows.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.main.model.Subject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSubjectsParser extends ParserAbstractClass<List> {
    @Override
    public List parse(byte[] response, Context context) {
        String jsonString = new String(response);
        List<Subject> subjects;
        try {
            JSONObject subjectsObject = new JSONObject(jsonString);
            subjects = new ArrayList<>();
            JSONArray subjectsArray = subjectsObject.getJSONArray("subjects");
            // One malformed entry throws and discards the entire list, not just that entry.
            for (int i = 0; i<subjectsArray.length(); i++){
                subjects.add(new Subject(
                        subjectsArray.getJSONObject(i).getInt("id"),
                        subjectsArray.getJSONObject(i).getString("subject")));
            }
            return subjects;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
