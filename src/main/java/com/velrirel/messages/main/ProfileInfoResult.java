/*
 * Message wrapping one ProfileInfo reference, set in the constructor and returned as is by
 * getProfile.
 */
package com.velrirel.messages.main;

import com.velrirel.main.model.ProfileInfo;

public class ProfileInfoResult {

    private final ProfileInfo profile;

    public ProfileInfoResult(ProfileInfo profile) {
        this.profile = profile;
    }

    public ProfileInfo getProfile() {
        return profile;
    }
}
