/*
 * Empty message type; sending an instance is the whole signal.
 */
package com.velrirel.messages.main;

public class ForceUpdateNotifications {
}
