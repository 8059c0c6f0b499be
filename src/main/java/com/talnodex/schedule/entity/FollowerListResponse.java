package com.talnodex.schedule.entity;

import java.util.List;

/**
 * Body of the schedule attention list: the followed employees in their saved order.
 */
public class FollowerListResponse {

    private List<Employee> contents;

    public List<Employee> getContents() {
        return contents;
    }
}
