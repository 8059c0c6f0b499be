package com.talnodex.entity;

/**
 * A user setting sent to the server: its type and its value.
 */
public class SettingEntity {

    private String type;
    private String value;

    public SettingEntity() {
    }

    public SettingEntity(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
