/*
 * Message with a result code using the same 0 SUCCESS, 1 FAILED encoding as UpdateProfileResult.
 */
package com.velrirel.messages.main;

public class UpdateVehicleResult {


    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    private final int result;

    public UpdateVehicleResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
