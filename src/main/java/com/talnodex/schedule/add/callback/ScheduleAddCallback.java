package com.talnodex.schedule.add.callback;

/**
 * onSuccess3 receives the message of a failed form load; initViews runs once the form is laid
 * out.
 */
public interface ScheduleAddCallback {

    void onSuccess3(String id );

    void initViews();
}
