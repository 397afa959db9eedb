/*
 * Empty message type with no fields, so only its class carries information.
 */
package com.velrirel.messages;

public class LogOut {
}
