/*
 * Message carrying one boolean state, fixed at construction and read through getState.
 */
package com.velrirel.messages;

public class AppState {

    private final boolean state;

    public AppState(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}
