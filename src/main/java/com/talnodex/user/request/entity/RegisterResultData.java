/*
 * Holds a user id and an optional pair of IM login values, built either directly or by Gson when
 * FastLoginRequest or RegisterEmployeeRequest get code "0".
 */
package com.talnodex.user.request.entity;

public class RegisterResultData {
    String uid;
    String imLoginId;
    String imLoginPwd;

    /**
     * Leaves imLoginId and imLoginPwd null; callers using this form must not assume the IM values
     * are present.
     */
    public RegisterResultData(String uid) {
        this.uid = uid;
    }

    public RegisterResultData(String uid, String imLoginId, String imLoginPwd) {
        this.uid = uid;
        this.imLoginId = imLoginId;
        this.imLoginPwd = imLoginPwd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    @Override
    public String toString() {
        return "RegisterResultData{" +
                "uid='" + uid + '\'' +
                ", imLoginId='" + imLoginId + '\'' +
                ", imLoginPwd='" + imLoginPwd + '\'' +
                '}';
    }
}
