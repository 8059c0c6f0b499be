/*
 * Callback-based lookup of a customer's route schedules, delivered as a DaySchedulesResult.
 */
package com.talnodex.visit.schedule;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.visit.entity.DaySchedulesResult;

public interface RouteLoader {
    void loadCustomerRoutes(String customerCode, DataCallback<DaySchedulesResult> callback);
}
