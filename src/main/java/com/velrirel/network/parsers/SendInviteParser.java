/*
 * Reports an invite as sent when the raw response text contains the exact success marker.
 */
package com.velrirel.network.parsers;

import android.content.Context;

public class SendInviteParser extends ParserAbstractClass<Boolean>{
    @Override
    public Boolean parse(byte[] response, Context context){
        String responseStr = new String(response);
        // This is a plain text match, so a reply written as {"success": 1}, with a space, returns
        // false.
        if(responseStr.contains("{\"success\":1}"))
        {
            return true;
        }else {
            return false;
        }

    }
}
