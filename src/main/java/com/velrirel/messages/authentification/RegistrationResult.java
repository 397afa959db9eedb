/*
 * Message with only a result code: 1 is RESULT_OK and 2 is RESULT_FAILED, matching LoginResult's
 * codes.
 */
package com.velrirel.messages.authentification;

public class RegistrationResult {

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILED = 2;

    private final int result;

    public RegistrationResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
