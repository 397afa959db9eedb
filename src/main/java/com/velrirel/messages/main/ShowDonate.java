/*
 * Field-less message type whose class alone tells receivers what happened.
 */
package com.velrirel.messages.main;

public class ShowDonate {
}
