/*
 * Implements ProjectReportSource with no work at all; it holds the given Context, and both request
 * methods have empty bodies.
 */
package com.talnodex.report.module.project.source;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.report.module.project.stats.EmployeeReportRow;
import com.talnodex.visit.entity.SearchScheduleResult;

import java.util.List;
import java.util.Map;

public class EmptyProjectReportSource implements ProjectReportSource {
    private final Context context;

    public EmptyProjectReportSource(Context context) {
        this.context = context;
    }

    /**
     * Neither method touches params or callback, so a caller waiting on the callback never
     * receives success or failure.
     */
    @Override
    public void loadEmployeeReports(Map<String, String> params, DataCallback<List<EmployeeReportRow>> callback) {
    }

    @Override
    public void searchSchedules(Map<String, Object> params, DataCallback<SearchScheduleResult> callback) {
    }
}
