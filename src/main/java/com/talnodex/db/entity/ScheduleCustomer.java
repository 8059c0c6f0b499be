/*
 * Carries one customer attached to a schedule, its position as latitude and longitude strings, and
 * the contacts picked for it. As an EllipsisDataProvider it supplies its name as the text that
 * AutoEllipsisTextView asks for, and it can be passed around whole because it is Serializable.
 */
package com.talnodex.db.entity;

import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer of a schedule, with the contacts chosen for it.
 */
public class ScheduleCustomer implements Serializable, AutoEllipsisTextView.EllipsisDataProvider {

    private String id;
    private String scheduleId;
    private String custCode;
    private String name;
    private String latitude;
    private String longitude;
    /**
     * Null until setContacts runs; the list passed in is kept by reference, not copied.
     */
    private ArrayList<ScheduleCustomerContact> contacts;

    public ScheduleCustomer() {
    }

    /**
     * Sets only the customer code and name; id, scheduleId, position and contacts stay null.
     */
    public ScheduleCustomer(String custCode, String name) {
        this.custCode = custCode;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getEllipsisDataString(boolean showSelfLabel) {
        return getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ArrayList<ScheduleCustomerContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<ScheduleCustomerContact> contacts) {
        this.contacts = contacts;
    }
}
