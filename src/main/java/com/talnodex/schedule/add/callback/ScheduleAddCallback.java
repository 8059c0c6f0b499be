package com.talnodex.schedule.add.callback;

/**
 * onFormLoadFailed receives the message of a failed form load; initViews runs once the form is laid
 * out.
 */
public interface ScheduleAddCallback {

    void onFormLoadFailed(String message);

    void initViews();
}
