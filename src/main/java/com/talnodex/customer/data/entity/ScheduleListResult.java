/*
 * Holds an action string and a list of maps, each map keyed by a Long and giving the list of
 * ScheduleEntity objects for that key. Both fields stay null until set.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;
import java.util.Map;

/**
 * 日程列表数据
 */

public class ScheduleListResult {

    private String action;
    private List<Map<Long, List<ScheduleEntity>>> items;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<Map<Long, List<ScheduleEntity>>> getItems() {
        return items;
    }

    public void setItems(List<Map<Long, List<ScheduleEntity>>> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ScheduleListResult{" +
                "action='" + action + '\'' +
                ", items=" + items +
                '}';
    }
}
