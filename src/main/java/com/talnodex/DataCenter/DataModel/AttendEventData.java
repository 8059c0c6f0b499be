package com.talnodex.DataCenter.DataModel;

/**
 * A sign-in or sign-out (work subtype "2"): its time and kind, the place and the photo.
 */
public class AttendEventData extends WorkEventData {

    private String attendType;
    private String poi;
    private String imgPath;

    public void setAttendType(String attendType) {
        this.attendType = attendType;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
