/*
 * Represents a phone contact picked as a send target, compared by its uid.
 */
package com.talnodex.duang.entity;

import android.text.TextUtils;

/**
 * 描述 ：大旺发送对象选择手机通讯录的实体<br/>
 */
public class DuangPhoneContact {

    /**
     * 电话号码
     */
    private String telPhone;

    /**
     * 唯一标识
     */
    private String uid;

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs both uids non-empty and equal; a contact whose uid is null or empty
        // equals nothing.
        if (o != null && o instanceof DuangPhoneContact) {
            DuangPhoneContact contact = (DuangPhoneContact) o;
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(contact.getUid())) {
                return uid.equals(contact.getUid());
            }
        }

        return false;

    }

    @Override
    public int hashCode() {
        // Every contact hashes to 0, which stays consistent with the uid-based equals whatever the
        // uid is.
        return 0;
    }
}
