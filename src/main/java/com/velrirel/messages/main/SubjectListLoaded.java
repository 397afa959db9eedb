/*
 * Message holding a Subject list. It stores the caller's list reference and returns that same list
 * from getSubjects.
 */
package com.velrirel.messages.main;

import com.velrirel.main.model.Subject;

import java.util.List;

public class SubjectListLoaded {

    private final List<Subject> subjects;

    public SubjectListLoaded(List<Subject> subjects) {
        this.subjects = subjects;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
