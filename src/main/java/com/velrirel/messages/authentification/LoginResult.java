/*
 * Message pairing a login result code with a Session. Code 1 is RESULT_OK and 2 is RESULT_FAILED,
 * and the constructor accepts any int without checking it.
 */
package com.velrirel.messages.authentification;

import com.velrirel.authentification.session.Session;

public class LoginResult {

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILED = 2;

    private final int result;
    private final Session session;

    public LoginResult(int result, Session session) {
        this.result = result;
        this.session = session;
    }

    public int getResult() {
        return result;
    }

    public Session getSession() {
        return session;
    }
}
