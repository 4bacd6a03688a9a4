/*
 * Senders put extras under these keys and receivers read them back through the same constants, so
 * both sides must use the constant, not a copied literal.
 */
package com.elbelix.radio.common;

/**
 * Intent extra keys shared by the alarm schedulers and their receivers.
 */
public class Constants {

    public static final String PRAYER_ALARM_TAG = "PRAYER_ALARM_TAG";
    public static final String PRAYER_ALARM_TIME = "PRAYER_ALARM_TIME";
    public static final String PRAYER_ALARM_MILLISECONDS_TIME = "PRAYER_ALARM_MILLISECONDS_TIME";
    public static final String PRAYER_ALARM_FLAG = "PRAYER_ALARM_FLAG";

    public static final String PROGRAM_NAME_ALARM = "PROGRAM_NAME_ALARM";
    public static final String PROGRAM_ID_ALARM = "PROGRAM_ID_ALARM";
    public static final String ALARM_TAG = "ALARM_TAG";
}
