/*
 * Immutable EventBus message asking the host activity to show or hide its top bar and set the
 * bar's title text.
 */
package com.velrirel.messages;

public class BarState {

    private final boolean visible;
    private final String title;

    public BarState(boolean visible, String title) {
        this.visible = visible;
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }
}
