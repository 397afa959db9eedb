/*
 * Message carrying one String refLink, set once and returned by getRefLink.
 */
package com.velrirel.messages.main;

public class ReflinkLoaded {

    private final String refLink;

    public ReflinkLoaded(String refLink) {
        this.refLink = refLink;
    }

    public String getRefLink() {
        return refLink;
    }
}
