package com.talnodex.sifting.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * One choice in a sifting group: a display name, the value sent with the filter and the group
 * type it belongs to. Two items are the same choice when type and value match.
 */
public class FilterItem {
    private String name;
    private String label;
    private String value;
    private String type;
    private int icon;
    private boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Whether any item in the list carries the value, whatever its type.
     */
    public static boolean containsValue(List<FilterItem> items, String value) {
        for (FilterItem item : items) {
            if (TextUtils.equals(item.getValue(), value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterItem)) {
            return false;
        }
        FilterItem other = (FilterItem) o;
        return TextUtils.equals(type, other.type) && TextUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return (type == null ? 0 : type.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }
}
