/*
 * Turns a profile response into a ProfileInfo holding name, address, identity, licence, permit,
 * contact and points data. Every field is read from the top level of the JSON object. If any read
 * fails, the reply goes to the base class, which posts a logout or an alert, and the method
 * returns null.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.main.model.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadProfileDataParser extends ParserAbstractClass<ProfileInfo> {
    @Override
    public ProfileInfo parse(byte[] response, Context context){
        String jsonString = new String(response);
        try {
            // Each key is required: one missing key throws and discards the whole profile rather
            // than leaving a single field empty.
            JSONObject profileInfoJson = new JSONObject(jsonString);
            String firstName = profileInfoJson.getString("first_name");
            String middleName = profileInfoJson.getString("middle_name");
            String lastName = profileInfoJson.getString("last_name");
            String buildingNumber = profileInfoJson.getString("building_number");
            String streetName = profileInfoJson.getString("street_name");
            String state = profileInfoJson.getString("state");
            String zipCode = profileInfoJson.getString("zip_code");
            String socialSecurity = profileInfoJson.getString("social_security");
            String dob = profileInfoJson.getString("dob");
            String email = profileInfoJson.getString("email");
            String driverLicenseNumber = profileInfoJson.getString("drivers_license");
            String driverLicenseState = profileInfoJson.getString("license_state");
            String driverLicenseExpires = profileInfoJson.getString("license_expiration");
            String tlcLicenseNumber = profileInfoJson.getString("tlc_license");
            String tlcLicenseExpires = profileInfoJson.getString("tlc_expiration");
            String courseExpires = profileInfoJson.getString("course_expiration");
            String tlcPermit = profileInfoJson.getString("tlc_permit");
            String permitExpires = profileInfoJson.getString("permit_expiration");
            String cellPhone = profileInfoJson.getString("cell_phone");
            // Points is the only numeric field, so a value that cannot be read as an int also
            // fails the whole parse.
            int points = profileInfoJson.getInt("points");
            String username = profileInfoJson.getString("username");
            // The constructor takes its arguments by position, and most are Strings, so the
            // compiler cannot catch two swapped fields; this order must match ProfileInfo's
            // parameter list.
            return new ProfileInfo(firstName, middleName, lastName, buildingNumber,
                    streetName, state, zipCode,
                    socialSecurity, dob, email,
                    driverLicenseNumber, driverLicenseState, driverLicenseExpires,
                    tlcLicenseNumber, tlcLicenseExpires, courseExpires,
                    tlcPermit, permitExpires,
                    cellPhone, points, username);

        } catch (JSONException e) {
            // The base class's return value is ignored, but it is always null anyway.
            super.parse(response, context);
            return null;
        }


    }
}
