/*
 * Message wrapping one Alerts object, stored by reference and returned unchanged by getAlerts.
 */
package com.velrirel.messages.main;

import com.velrirel.main.model.Alerts;

public class LoadAlertsResult {

    private final Alerts alerts;

    public LoadAlertsResult(Alerts alerts) {
        this.alerts = alerts;
    }

    public Alerts getAlerts() {
        return alerts;
    }
}
