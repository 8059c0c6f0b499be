package com.talnodex.DataCenter.DataModel;

/**
 * A sign-out reminder; it holds what a sign-in reminder holds, under its own subtype.
 */
public class AttendOutRemindData extends AttendRemindData {
}
