/*
 * Holds one shared set of values that separate steps of a flow fill in through getGuest and read
 * back later. The values are a phone number, a verification code, enterprise and department codes,
 * an IM login id and password, a password digest, profile fields, a looked-up enterprise record, a
 * Platform and two flags. Nothing here stores them anywhere else, so they last only until free
 * drops the instance or the process ends.
 */
package com.talnodex.user.data.entity;

import cn.sharesdk.framework.Platform;

import com.talnodex.user.request.entity.GetEntCodeInfoResultData;

public class GuestSession {
    /**
     * The shared instance, which is null until the first getGuest and again after free.
     */
    private static GuestSession guest = null;

    private String phoneNumber = null;
    private String verifyCode = null;
    private String entCode = null;
    private String deptCode;
    private String uid = null;
    private String imLoginId;
    private String imLoginPwd;
    /**
     * Holds whatever digest string the caller sets; no hashing happens in this class.
     */
    private String passwordMD5 = null;

    private String realName;
    private String userImageUrl;

    /**
     * Only callers fill this, through setQueryEntInfo; the class never derives it.
     */
    private GetEntCodeInfoResultData queryEntInfo;
    private Platform platform;

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isGuideLine = false;
    private boolean isApplyRejected = false;

    private GuestSession() {

    }

    /**
     * Creates the instance lazily, taking the class lock only when none exists yet and checking
     * again inside it, so two threads that race here get the same single instance.
     */
    public static GuestSession getGuest() {
        if (guest == null) {
            synchronized (GuestSession.class) {
                if (guest == null) {
                    guest = new GuestSession();
                }
            }
        }
        return guest;
    }

    /**
     * Drops the shared instance, so the next getGuest starts with every field empty; anyone still
     * holding the old object keeps seeing its values.
     */
    public static void free() {
        guest = null;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImLoginPwd() {
        return imLoginPwd;
    }

    public void setImLoginPwd(String imLoginPwd) {
        this.imLoginPwd = imLoginPwd;
    }

    public String getImLoginId() {
        return imLoginId;
    }

    public void setImLoginId(String imLoginId) {
        this.imLoginId = imLoginId;
    }

    public String getPasswordMD5() {
        return passwordMD5;
    }

    public void setPasswordMD5(String passwordMD5) {
        this.passwordMD5 = passwordMD5;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public GetEntCodeInfoResultData getQueryEntInfo() {
        return queryEntInfo;
    }

    public void setQueryEntInfo(GetEntCodeInfoResultData queryEntInfo) {
        this.queryEntInfo = queryEntInfo;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public boolean isGuideLine() {
        return isGuideLine;
    }

    public void setGuideLine(boolean guideLine) {
        isGuideLine = guideLine;
    }

    public boolean isApplyRejected() {
        return isApplyRejected;
    }

    public void setApplyRejected(boolean applyRejected) {
        isApplyRejected = applyRejected;
    }

    /**
     * Lists every field, with queryEntInfo and platform shown through their own toString.
     */
    @Override
    public String toString() {
        return "Guest{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", passwordMD5='" + passwordMD5 + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", entCode='" + entCode + '\'' +
                ", deptCode='" + deptCode + '\'' +
                ", uid='" + uid + '\'' +
                ", imLoginId='" + imLoginId + '\'' +
                ", imLoginPwd='" + imLoginPwd + '\'' +
                ", realName='" + realName + '\'' +
                ", userImageUrl='" + userImageUrl + '\'' +
                ", queryEntInfo=" + queryEntInfo +
                ", platform=" + platform +
                ", isGuideLine=" + isGuideLine +
                ", isApplyRejected=" + isApplyRejected +
                '}';
    }
}
