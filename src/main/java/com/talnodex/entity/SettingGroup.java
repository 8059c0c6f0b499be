package com.talnodex.entity;

import java.util.List;

/**
 * A group of the first page settings: its key and its services.
 */
public class SettingGroup {

    private String key;
    private List<ServiceItem> value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ServiceItem> getValue() {
        return value;
    }

    public void setValue(List<ServiceItem> value) {
        this.value = value;
    }
}
