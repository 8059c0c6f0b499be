package com.talnodex.DataCenter.DataModel;

/**
 * An event of the data center, such as a work event; it is kept in the reminder table like the
 * reminders.
 */
public class DataCenterData extends RemindData {
}
