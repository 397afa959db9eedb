/*
 * Message carrying one int id, fixed at construction and not checked.
 */
package com.velrirel.messages.main;

public class FragmentStarted {

    private final int id;

    public FragmentStarted(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
