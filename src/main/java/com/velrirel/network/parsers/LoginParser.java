/*
 * Builds a Session from the "username" and "token" fields of a login reply.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.authentification.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends ParserAbstractClass<Session> {
    @Override
    public Session parse(byte[] response, Context context) {
        String respStr = new String(response);
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            String login = jsonObject.getString("username");
            String token = jsonObject.getString("token");
            Session session = new Session(login, token);
            return session;
        } catch (JSONException e) {
            // No base-class call here, so a server error reply produces no alert and no logout
            // event, only a null result.
            return null;
        }
    }
}
