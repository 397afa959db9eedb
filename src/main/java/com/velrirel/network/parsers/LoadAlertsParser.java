/*
 * Reads the two alert settings from the "alert" object of a response and returns them as an Alerts
 * value, or passes the reply to the base class's error handling and returns null.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.main.model.Alerts;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadAlertsParser extends ParserAbstractClass<Alerts> {
    @Override
    public Alerts parse(byte[] response, Context context){
        String resp = new String(response);
        try {
            JSONObject alertObject = new JSONObject(resp);
            JSONObject alertSet = alertObject.getJSONObject("alert");
            // A flag counts as on only when its value is exactly 1, so both 0 and 2 give false.
            Boolean individual = alertSet.getInt("individual") ==1;
            Boolean membership = alertSet.getInt("membership") == 1;
            return new Alerts(individual, membership);
        } catch (JSONException e) {
            super.parse(response, context);
            return  null;
        }

    }
}
