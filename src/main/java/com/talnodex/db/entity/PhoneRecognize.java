/*
 * Plain holder for one row of a phone-recognition table: a phone number with a name, a belongTo
 * value and an extra string. All four are strings that stay null until their setters run, and the
 * class does no checking or formatting of the number.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "PHONE_RECOGNIZE".
 */
public class PhoneRecognize {

    private String phoneNumber;
    private String name;
    private String belongTo;
    private String extra;

    public PhoneRecognize() {
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
