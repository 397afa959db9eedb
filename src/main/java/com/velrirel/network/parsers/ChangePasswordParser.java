/*
 * Handles the reply to a password change and returns true or false. On success it stores a new
 * session that keeps the currently stored login but takes the token from the response. On failure
 * it shows the server's error text in an alert posted on the event bus, or falls back to the base
 * class's shared error handling when no error object is present.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.R;
import com.velrirel.authentification.session.Session;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.messages.PerformAlertDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordParser extends ParserAbstractClass<Boolean>{
    @Override
    public Boolean parse(byte[] response, Context context){
        String resp = new String(response);
            try {
                JSONObject jsonResp = new JSONObject(resp);
                // The value of "success" is never compared; this call only throws when the key is
                // absent or not a number, which sends control to the error branch.
                jsonResp.getInt("success");
                Session nSession =  SessionManager.getSession(context);
                // The login comes from the stored session and only the token is replaced by the
                // one in the response.
                Session session = new Session(nSession.getLogin(), jsonResp.getString("token"));
                SessionManager.putSession(session, context);
            } catch (JSONException e){
                try {
                    JSONObject jsonResp = new JSONObject(resp);
                    JSONObject error = jsonResp.getJSONObject("error");
                    String errorMessage =  error.getString("message");
                    // A server message of "Invalid Parameters" is swapped for a prompt to fill in
                    // all fields; any other message is shown as sent.
                    EventBus.getDefault().post(new PerformAlertDialog(errorMessage.equals("Invalid Parameters") ? "Please fill in all fields." : errorMessage, context.getString(R.string.changePasswordTittle)));
                } catch (JSONException e1) {
                    // Reached when the reply has no error object with a message either.
                    super.parse(response, context);
                }
                e.printStackTrace();
                // Returns false whenever the success path failed, including after an alert has
                // been posted.
                return false;
            }
        return true;
    }
}
