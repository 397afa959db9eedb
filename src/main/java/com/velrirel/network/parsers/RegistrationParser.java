/*
 * Builds a Session from the "username" and "token" fields of a registration reply, or hands the
 * reply to the base class and returns null.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.authentification.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationParser extends ParserAbstractClass<Session> {
    @Override
    public Session parse(byte[] response, Context context){
        String respStr = new String(response);
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            String login = jsonObject.getString("username");
            String token = jsonObject.getString("token");
            Session session = new Session(login, token);
            return session;
        } catch (JSONException e) {
            // Unlike the login parser, this posts a logout or an alert when the reply is an error.
            super.parse(response, context);
            return null;
        }
    }
}
