package com.talnodex.customer.data.entity;

import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;

/**
 * A customer's current schedules with the heading shown above them.
 */
public class CustomerAddress {
    private String title;
    private List<ScheduleEntity> items;

    public String getTitle() {
        return title;
    }

    public List<ScheduleEntity> getItems() {
        return items;
    }

    public boolean hasData() {
        return items != null && !items.isEmpty();
    }
}
