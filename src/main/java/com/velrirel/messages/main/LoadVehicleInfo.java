/*
 * Message wrapping a single VehicleInfo, kept as the same reference and returned by getVehicle.
 */
package com.velrirel.messages.main;

import com.velrirel.main.model.VehicleInfo;

public class LoadVehicleInfo {

    private final VehicleInfo vehicle;

    public LoadVehicleInfo(VehicleInfo vehicle) {
        this.vehicle = vehicle;
    }

    public VehicleInfo getVehicle() {
        return vehicle;
    }
}
