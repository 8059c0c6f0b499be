/*
 * Holds a user's phone, enterprise code, id, name and IM login pair. LoginRequest and
 * PhoneCheckRequest fill it with Gson for several non-zero result codes and pass it to their
 * listeners, so it carries partial user data in cases that are not plain successes.
 */
package com.talnodex.user.request.entity;

public class UserInfo2 {
    /**
     * Gson fills these by matching JSON keys to the exact field names; keys that are not present
     * leave the field null.
     */
    private String telPhone;
    private String userEntCode;
    private String uid;
    private String userName;
    private String imLoginId;
    private String imLoginPwd;

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getUserEntCode() {
        return userEntCode;
    }

    public void setUserEntCode(String userEntCode) {
        this.userEntCode = userEntCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImLoginId() {
        return imLoginId;
    }

    public void setImLoginId(String imLoginId) {
        this.imLoginId = imLoginId;
    }

    public String getImLoginPwd() {
        return imLoginPwd;
    }

    public void setImLoginPwd(String imLoginPwd) {
        this.imLoginPwd = imLoginPwd;
    }

    /**
     * Concatenates all six fields into one line; null fields print as the text null.
     */
    @Override
    public String toString() {
        return "LoginEntCodeExceptionResultData{" +
                "telPhone='" + telPhone + '\'' +
                ", userEntCode='" + userEntCode + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", imLoginId='" + imLoginId + '\'' +
                ", imLoginPwd='" + imLoginPwd + '\'' +
                '}';
    }
}
