package com.talnodex.customer.data.entity;

import android.text.TextUtils;

/**
 * A customer as a search or follower list returns it: code, name and its detail. Two records
 * with the same code are equal, so search history holds each customer once.
 */
public class CustomerRecord {
    private String id;
    private String code;
    private String name;
    private boolean selected;
    private CustomerDetail detail;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CustomerDetail getDetail() {
        return detail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CustomerRecord)) {
            return false;
        }
        return TextUtils.equals(code, ((CustomerRecord) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
