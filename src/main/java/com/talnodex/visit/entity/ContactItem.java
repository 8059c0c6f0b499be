/*
 * Wraps one ScheduleCustomerContact; getData returns it as Object, and getName yields null when no
 * contact is wrapped.
 */
package com.talnodex.visit.entity;

public class ContactItem {
    private ScheduleCustomerContact data;

    public ContactItem(ScheduleCustomerContact data) {
        this.data = data;
    }

    public Object getData() {
        return getContact();
    }

    public ScheduleCustomerContact getContact() {
        return data;
    }

    public String getName(){
        return (data == null ? null : data.getName());
    }
}
