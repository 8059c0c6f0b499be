/*
 * Receives a loaded list of schedule types, plus show and hide loading hooks.
 */
package com.talnodex.visit.callback;

import com.talnodex.visit.entity.ScheduleType;

import java.util.List;

public interface ScheduleListCallback {
    void onScheduleLoaded(List<ScheduleType> list);
    void showLoading3();
    void hideLoading3();
}
