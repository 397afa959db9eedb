/*
 * Field-less message type; its class alone is the signal.
 */
package com.velrirel.messages;

public class PaswordChanged {
}
