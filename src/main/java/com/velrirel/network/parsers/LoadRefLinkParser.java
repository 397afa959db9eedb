/*
 * Returns the "link" string from a response, or hands the reply to the base class on failure.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadRefLinkParser extends ParserAbstractClass<String> {
    @Override
    public String parse(byte[] response, Context context) {
        String jsonString = new String(response);
        try {
            JSONObject linkJSON = new JSONObject(jsonString);
            return linkJSON.getString("link");
        } catch (JSONException e) {
            e.printStackTrace();
            // The base class posts a logout or an alert and always returns null.
            return super.parse(response, context);
        }
    }
}
