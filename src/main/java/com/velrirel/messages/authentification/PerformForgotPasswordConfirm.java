/*
 * Message type with no fields; receivers learn everything from its class.
 */
package com.velrirel.messages.authentification;

public class PerformForgotPasswordConfirm {
}
