/*
 * Message holding a Question list. The list reference passed in is stored and handed back by
 * getQuestions without copying.
 */
package com.velrirel.messages.main;

import com.velrirel.main.model.Question;

import java.util.List;

public class QuestionListLoaded {

    private final List<Question> questions;

    public QuestionListLoaded(List<Question> questions) {
        this.questions = questions;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
