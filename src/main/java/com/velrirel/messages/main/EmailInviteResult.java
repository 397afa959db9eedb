/*
 * Message carrying one boolean outcome, set once and read through isResult.
 */
package com.velrirel.messages.main;

public class EmailInviteResult {

    private final boolean result;

    public EmailInviteResult(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
