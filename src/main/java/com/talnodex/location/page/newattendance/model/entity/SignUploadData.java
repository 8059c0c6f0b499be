/*
 * Holds everything one sign-in or sign-out upload needs: position, time, photo, address,
 * place-acquisition text, point-of-interest name, range, time bucket and remark. SignPresenter
 * reads it field by field to build the request parameters. flag decides which of the two
 * place-acquisition fields is sent, so only one of them matters per upload. Every field starts as
 * an empty string or zero, so getters return null only after a setter was given null. The class
 * implements Serializable, so it can go through Java serialization.
 */
package com.talnodex.location.page.newattendance.model.entity;

import java.io.Serializable;

public class SignUploadData implements Serializable {

    /**
     * Only "0" and "1" are acted on by SignPresenter. "0" sends sign_in_place_acq and "1" sends
     * sign_out_place_acq; any other value sends neither the flag nor a place field.
     */
    private String flag = "";
    private String signFlag = "";
    private double lat = 0;
    private double lng = 0;
    private long renderTime = 0L;
    private String imageName = "";
    /**
     * A non-empty path makes SignPresenter attach that file to the upload; the empty default means
     * no file is attached.
     */
    private String imagePath = "";
    private String address = "";
    /**
     * 签到定位N信息
     */
    private String sign_in_place_acq = "";
    /**
     * 签退定位N信息
     */
    private String sign_out_place_acq = "";

    private String poiName = "";
    /**
     * SignPresenter sends range whenever it is zero or more, so the default 0 is sent; only a
     * negative value leaves it out.
     */
    private int range = 0;

    private String timeBucketCode = "";
    private String remark = "";

    public SignUploadData() {
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(String signFlag) {
        this.signFlag = signFlag;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSign_in_place_acq() {
        return sign_in_place_acq;
    }

    public void setSign_in_place_acq(String sign_in_place_acq) {
        this.sign_in_place_acq = sign_in_place_acq;
    }

    public String getSign_out_place_acq() {
        return sign_out_place_acq;
    }

    public void setSign_out_place_acq(String sign_out_place_acq) {
        this.sign_out_place_acq = sign_out_place_acq;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public String getTimeBucketCode() {
        return timeBucketCode;
    }

    public void setTimeBucketCode(String timeBucketCode) {
        this.timeBucketCode = timeBucketCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        // uploadSign logs this text, so it must include every field that could explain a failed
        // upload.
        return "SignUploadDataWrapper{" +
                "flag='" + flag + '\'' +
                ", signFlag='" + signFlag + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", renderTime=" + renderTime +
                ", imageName='" + imageName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", address='" + address + '\'' +
                ", sign_in_place_acq='" + sign_in_place_acq + '\'' +
                ", sign_out_place_acq='" + sign_out_place_acq + '\'' +
                ", poiName='" + poiName + '\'' +
                ", range=" + range +
                ", timeBucketCode='" + timeBucketCode + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
