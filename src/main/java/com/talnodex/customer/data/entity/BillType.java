package com.talnodex.customer.data.entity;

/**
 * A billing period a customer can be given, as the bill-period list returns it. selected is the
 * screen's own check mark and is not sent.
 */
public class BillType {
    private long id;
    private String name;
    private transient boolean selected;

    public long getId() {
        return id;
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
}
