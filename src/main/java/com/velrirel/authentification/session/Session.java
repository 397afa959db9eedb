/*
 * Immutable login and token pair kept by SessionManager; NetworkManager sends the token with
 * authenticated calls.
 */
package com.velrirel.authentification.session;

public class Session {

    private final String login;
    private final String token;

    public Session(String login, String token) {
        this.login = login;
        this.token = token;
    }

    public String getLogin() {
        return login;
    }

    public String getToken() {
        return token;
    }
}
