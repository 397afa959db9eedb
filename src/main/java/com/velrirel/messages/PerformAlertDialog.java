/*
 * Message carrying two strings for a dialog. The constructor takes message first, then tittle, so
 * callers must keep that order.
 */
package com.velrirel.messages;

public class PerformAlertDialog {

    private final String message;
    private final String tittle;

    public PerformAlertDialog(String message, String tittle) {
        this.message = message;
        this.tittle = tittle;
    }

    public String getMessage() {
        return message;
    }

    public String getTittle() {
        return tittle;
    }
}
