/*
 * Routes project report requests to a source chosen when the repository is built. create builds a
 * remote source and an empty source over the application context. Both interface methods hand
 * their params and callback straight to the remote source, so results and failures arrive exactly
 * as that source reports them.
 */
package com.talnodex.report.module.project.source;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.report.module.project.stats.EmployeeReportRow;
import com.talnodex.visit.entity.SearchScheduleResult;

import java.util.List;
import java.util.Map;

public class ProjectReportRepository implements ProjectReportSource {
    private final ProjectReportSource remote;
    private final ProjectReportSource local;

    public static ProjectReportRepository create() {
        // Goes through getApplicationContext so that the sources receive the application-wide
        // Context rather than a shorter-lived one.
        Context context = SOSApplication.getAppContext().getApplicationContext();
        RemoteProjectReportSource remote = new RemoteProjectReportSource(context);
        EmptyProjectReportSource local = new EmptyProjectReportSource(context);
        return new ProjectReportRepository(remote, local);
    }

    private ProjectReportRepository(ProjectReportSource remote, ProjectReportSource local) {
        this.remote = remote;
        this.local = local;
    }

    @Override
    public void loadEmployeeReports(Map<String, String> params, DataCallback<List<EmployeeReportRow>> callback) {
        remote.loadEmployeeReports(params, callback);
    }

    @Override
    public void searchSchedules(Map<String, Object> params, DataCallback<SearchScheduleResult> callback) {
        remote.searchSchedules(params, callback);
    }
}
