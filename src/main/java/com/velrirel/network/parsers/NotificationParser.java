/*
 * Builds a list of Notification objects from the "alerts" array of a response, then sorts it with
 * NotificationComparator. Each entry supplies a creation date, title, message, a read flag derived
 * from its status, and an integer sid. Any JSON or date error passes the reply to the base class
 * and returns null.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.main.model.Notification;
import com.velrirel.main.model.comparators.NotificationComparator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationParser extends ParserAbstractClass<List> {
    @Override
    public List parse(byte[] data, Context context) {
        List<Notification> alertList;
        try {
            String jsonString = new String(data);
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray alertJSONArray = jsonObject.getJSONArray("alerts");
            alertList = new ArrayList<>();
            // Only a year-month-day prefix is parsed, so any time of day is not kept.
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i<alertJSONArray.length(); i++)
                alertList.add(new Notification(
                        dateFormat.parse(((JSONObject) alertJSONArray.get(i)).getString("createddate")),
                        ((JSONObject) alertJSONArray.get(i)).getString("title"),
                        ((JSONObject) alertJSONArray.get(i)).getString("message"),
                        !((JSONObject) alertJSONArray.get(i)).getString("status").equals("new"),
                        (((JSONObject) alertJSONArray.get(i)).getInt("sid"))));
            // The list is sorted in place before it is returned.
            Collections.sort(alertList, new NotificationComparator());
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON errors and date errors end the same way: the base class posts a logout or an
            // alert and returns null.
            return super.parse(data, context);
        }catch (ParseException e){
            e.printStackTrace();
            return super.parse(data, context);
        }
        return alertList;
    }
}
