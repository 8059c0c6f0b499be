package com.talnodex.schedule.add.callback;

/**
 * onSuccess3 receives an id; onFailure2 carries no error detail.
 */
public interface ScheduleAddCallback {

    void onSuccess3(String id );

    void onFailure2();
}
