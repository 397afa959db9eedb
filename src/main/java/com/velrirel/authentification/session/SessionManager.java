/*
 * Keeps the current login and token in a static cache and mirrors them into private preferences so
 * they outlast the process. getSession fills the cache from preferences on demand. putSession
 * writes the cache and both keys, and clearSession removes both keys and drops the cache.
 */
package com.velrirel.authentification.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds one cached session in memory, backed by the private "com.velrirel" preferences file. All
 * three methods lock on the class, so reads and writes of the cache never interleave.
 */
public class SessionManager {

    private static final String TOKEN = "token";
    private static final String LOGIN = "login";

    /**
     * Null both before the first load and when nothing is stored, so with no saved session every
     * getSession call rereads preferences.
     */
    private static volatile Session session = null;

    public synchronized static Session getSession(Context context) {
        if (session == null) {
            SharedPreferences preferences = context.getSharedPreferences("com.velrirel", Context.MODE_PRIVATE);
            String login, token;
            login = preferences.getString(LOGIN, null);
            token = preferences.getString(TOKEN, null);
            // Both keys must be present; a lone login or token leaves the cache null.
            if (login != null && token != null) {
                session = new Session(login, token);
            }
        }
        return session;
    }

    public synchronized static void putSession(Session session, Context context) {
        SessionManager.session = session;
        SharedPreferences preferences = context.getSharedPreferences("com.velrirel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The given session must be non-null, since its getters are called directly.
        editor.putString(LOGIN, session.getLogin());
        editor.putString(TOKEN, session.getToken());
        editor.commit();
    }

    public synchronized static void clearSession(Context context){
        SharedPreferences preferences = context.getSharedPreferences("com.velrirel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Putting null for a key removes it, so later reads of that key return null and getSession
        // builds nothing.
        editor.putString(LOGIN, null);
        editor.putString(TOKEN, null);
        session = null;
        editor.commit();
    }
}
