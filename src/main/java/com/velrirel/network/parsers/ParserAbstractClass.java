/*
 * Defines the shared error handling that parsers fall back on when a reply does not match their
 * expected shape. It reads an error object with a code and a message and posts an event on the
 * bus, but never returns a parsed value.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.messages.LogOut;
import com.velrirel.messages.PerformAlertDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParserAbstractClass<T>{

    /**
     * Returns null on every path; its only effect is the event it posts.
     */
    public T parse(byte[] data, Context context){
        try{
            String dataString = new String(data);
            JSONObject dataJson =  new JSONObject(dataString);
            // Expects a reply shaped as an "error" object holding "code" and "message"; anything
            // else is only logged.
            String errorCode = dataJson.getJSONObject("error").getString("code");
            // error code "-99" triggers a logout, any other error is shown to the user
            if (errorCode.equals("-99"))
            {
                EventBus.getDefault().post(new LogOut());
            }else {
                // The alert title is fixed, and the message text comes straight from the server.
                EventBus.getDefault().post(new PerformAlertDialog(dataJson.getJSONObject("error").getString("message"), "Failed"));
            }
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
