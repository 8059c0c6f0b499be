package com.talnodex.work.entity;

/**
 * The enterprise's contact setting: repeat "1" lets two customers share a contact, as
 * setContactRepeat sends it.
 */
public class ContactSettingEntity {

    private String repeat;

    public boolean isAllowSameContact() {
        return "1".equals(repeat);
    }
}
