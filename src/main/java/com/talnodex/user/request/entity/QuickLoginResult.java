package com.talnodex.user.request.entity;

/**
 * The sign-in data of a third-party login: the registration data and the phone bound to the
 * account.
 */
public class QuickLoginResult extends RegisterResultData {

    private String telPhone;

    public QuickLoginResult(String uid) {
        super(uid);
    }

    public String getTelPhone() {
        return telPhone;
    }
}
