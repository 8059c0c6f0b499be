/*
 * Declares the two report queries; each takes a parameter map and hands its outcome to a
 * DataCallback instead of returning it.
 */
package com.talnodex.report.module.project.source;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.report.module.project.stats.EmployeeReportRow;
import com.talnodex.visit.entity.SearchScheduleResult;

import java.util.List;
import java.util.Map;

public interface ProjectReportSource {
    void loadEmployeeReports(Map<String, String> params, DataCallback<List<EmployeeReportRow>> callback);
    void searchSchedules(Map<String, Object> params, DataCallback<SearchScheduleResult> callback);
}
