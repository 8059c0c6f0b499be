/*
 * Holds the fields of a sign-in reminder; each setter stores its value as given, and the subtype
 * is set from the runtime class.
 */
package com.talnodex.DataCenter.DataModel;

/**
 * A sign-in reminder: when and where the user signed in, with the photo taken.
 */
public class AttendRemindData extends RemindData {

    private boolean alarmConsumed;
    private long attendTime;
    private boolean hasAttended;
    private String address;
    private String thumbnailPath;

    public AttendRemindData() {
        // Uses the runtime class, so AttendOutRemindData gets the subtype "AttendOutRemindData"
        // without a constructor of its own.
        setSubType(getClass().getSimpleName());
    }

    public void setAlarmConsumed(boolean alarmConsumed) {
        this.alarmConsumed = alarmConsumed;
    }

    public void setAttendTime(long attendTime) {
        this.attendTime = attendTime;
    }

    public void setHasAttended(boolean hasAttended) {
        this.hasAttended = hasAttended;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
