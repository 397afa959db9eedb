/*
 * Reports whether a profile update succeeded by reading the numeric "success" field of the reply.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileDataParser extends ParserAbstractClass<Boolean> {
    @Override
    public Boolean parse(byte[] response, Context context){
        String responseString = new String(response);
        try {
            JSONObject success =  new JSONObject(responseString);
            // True only for 1; any other number gives false.
            return success.getInt("success") == 1;
        } catch (JSONException e) {
            super.parse(response, context);
            // Null, not false, means the reply could not be read, so callers must handle three
            // outcomes.
            return null;
        }
    }
}
