/*
 * Presents a ScheduleCustomerContact, optionally with its ScheduleCustomer, as a checkable list
 * row titled by the contact name over the customer name.
 */
package com.talnodex.visit.entity;

import com.talnodex.db.entity.ScheduleCustomer;

public class VisitCustomerItem {
    private ScheduleCustomer customer;
    private ScheduleCustomerContact data;
    private boolean isChecked;

    public Object getData() {
        return getContact();
    }

    public void setData(Object data) {
        // The cast is what selects the typed overload instead of recursing; a non-contact argument
        // throws ClassCastException.
        setData((ScheduleCustomerContact) data);
    }

    public VisitCustomerItem(ScheduleCustomerContact data) {
        this.data = data;
    }

    public ScheduleCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(ScheduleCustomer customer) {
        this.customer = customer;
    }

    public void setData(ScheduleCustomerContact data) {
        this.data = data;
    }

    public ScheduleCustomerContact getContact() {
        return data;
    }

    public String getFirstTitle() {
        // There is no null guard here, unlike getSecondTitle, so a null contact throws
        // NullPointerException.
        return data.getName();
    }

    public String getSecondTitle() {
        return (customer == null ? null : customer.getName());
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
