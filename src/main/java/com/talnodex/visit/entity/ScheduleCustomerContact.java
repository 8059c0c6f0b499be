/*
 * A contact's code and name plus the customer it belongs to; the customer fields are filled by
 * setters after construction. As an AutoEllipsisTextView data provider it hands the widget the
 * contact's name.
 */
package com.talnodex.visit.entity;

import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;

/**
 * A contact chosen for a customer of a schedule.
 */
public class ScheduleCustomerContact implements Serializable, AutoEllipsisTextView.EllipsisDataProvider {

    private String code;
    private String name;
    private String customerCode;
    private String customerName;

    public ScheduleCustomerContact() {
    }

    /**
     * Leaves customerCode and customerName null until their setters run.
     */
    public ScheduleCustomerContact(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores showSelfLabel and returns the name, which is null for an instance made with the
     * no-argument constructor.
     */
    @Override
    public String getEllipsisDataString(boolean showSelfLabel) {
        return getName();
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
