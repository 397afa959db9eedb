/*
 * Turns a vehicle response into a VehicleInfo holding the VIN, make, model, year, plate,
 * registration, inspection and insurance data, and the base details. Every key is required. Any
 * read failure passes the reply to the base class for a logout or an alert and returns null.
 */
package com.velrirel.network.parsers;

import android.content.Context;

import com.velrirel.main.model.VehicleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadVehicleInfoParser extends ParserAbstractClass<VehicleInfo> {
    @Override
    public VehicleInfo parse(byte[] response, Context context){
        String jsonString = new String(response);
        try {
            JSONObject vehicleInfoJson = new JSONObject(jsonString);
            String vin = vehicleInfoJson.getString("vehicle_vin");
            String model = vehicleInfoJson.getString("vehicle_model");
            // Year is read as a string, like every other field here.
            String year = vehicleInfoJson.getString("vehicle_year");
            String make = vehicleInfoJson.getString("vehicle_make");
            String licensePlateNumber = vehicleInfoJson.getString("plate_number");
            String licenseState = vehicleInfoJson.getString("vehicle_state");
            String registationExpires = vehicleInfoJson.getString("registration_expiration");
            String inspectionExpires = vehicleInfoJson.getString("inspection_expiration");
            String insurancePolicy = vehicleInfoJson.getString("insurance_policy");
            String vehicleInsuranceExpiration = vehicleInfoJson.getString("vehicle_expiration");
            String taxiBase = vehicleInfoJson.getString("base_name");
            String taxiBaseNumber = vehicleInfoJson.getString("base_number");
            String baseAddress = vehicleInfoJson.getString("base_address");
            // The constructor order differs from the reading order: year and make come before
            // model. Because all arguments are Strings, a wrong position would still compile, so
            // this order must follow VehicleInfo's parameter list.
            return new VehicleInfo( vin,
                    year,
                    make,
                    model,
                    licensePlateNumber,
                    licenseState,
                    registationExpires,
                    inspectionExpires,
                    insurancePolicy,
                    vehicleInsuranceExpiration,
                    taxiBase,
                    taxiBaseNumber,
                    baseAddress);

        } catch (JSONException e) {
            // The base class always returns null, so ignoring its result loses nothing.
            super.parse(response, context);
            return null;
        }


    }
}
