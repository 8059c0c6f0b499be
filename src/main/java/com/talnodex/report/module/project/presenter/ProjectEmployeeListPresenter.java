/*
 * Loads pages of per-employee schedule report rows for a name search and pushes them to a search
 * view. The constructor fixes the report filter, schedule status and schedule type from the
 * launching intent. Each loadEmployeeSchedules call stores the name, checks the network, builds a
 * parameter map from the filter and those values, and asks the repository for rows. The repository
 * callback merges the page into the accumulated list and shows it, or reports the error, through
 * postToMainThread.
 */
package com.talnodex.report.module.project.presenter;

import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.support.NetworkUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.ScheduleSearchContract;
import com.talnodex.report.module.project.source.ProjectReportRepository;
import com.talnodex.report.module.project.stats.EmployeeReportRow;
import com.talnodex.util.DateUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectEmployeeListPresenter extends BasePresenter<ScheduleSearchContract.SearchView> {

    /**
     * Rows shown so far: page 1 replaces the contents and later pages append to them.
     */
    private List<EmployeeReportRow> scheduleStats = new ArrayList<>();

    /**
     * Reused across requests; buildQueryParams fills it before each load.
     */
    private Map<String, String> queryParams = new HashMap<>();
    private ProjectReportRepository scheduleModel;

    private ReportFilter reportFilter;
    private String scheduleStatus;
    private String scheduleType;
    private String employeeName;

    /**
     * Page to request; a failed load above page 1 steps it back by one.
     */
    private int pageIndex = 1;

    public ProjectEmployeeListPresenter(ScheduleSearchContract.SearchView view, Intent intent) {
        attachView(view);
        // The filter is dereferenced without a null check in buildQueryParams, so the intent must
        // carry it.
        reportFilter = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
        scheduleStatus = intent.getStringExtra("INTENT_PARAM_STATUS");
        scheduleType = intent.getStringExtra("INTENT_PARAM_SCHEDULETYPE");
        scheduleModel = ProjectReportRepository.create();
    }

    @Override
    public void start() {

    }

    /**
     * Compares the filter's time label against ReportFilter's names in turn and stores the
     * matching dateType; a label matching none adds no dateType. The history choice also adds
     * historyMonth, and the custom choice adds customizedTime as two yyyy-MM-dd dates joined by a
     * comma. deptCode is added only for department filters.
     */
    private void buildQueryParams() {

        queryParams.put("pageIndex", String.valueOf(pageIndex));

        if (ReportFilter.getYesterdayName().equals(reportFilter.time)) {
            queryParams.put("dateType", "yesterday");
        } else if (ReportFilter.getTodayName().equals(reportFilter.time)) {
            queryParams.put("dateType", "today");
        } else if (ReportFilter.getThisWeekName().equals(reportFilter.time)) {
            queryParams.put("dateType", "week");
        } else if (ReportFilter.getThisMonthName().equals(reportFilter.time)) {
            queryParams.put("dateType", "month");
        } else if (ReportFilter.getLastMonthName().equals(reportFilter.time)) {
            queryParams.put("dateType", "lastMonth");
        } else if (ReportFilter.getHistoryName().equals(reportFilter.time)) {
            queryParams.put("dateType", "historyMonth");
            queryParams.put("historyMonth", reportFilter.history_month);
        } else if (ReportFilter.getCustomName().equals(reportFilter.time)) {
            queryParams.put("dateType", "customize");

            String start = DateUtils3.formatMillis(reportFilter.startEndTimeBean.startTime, "yyyy-MM-dd");
            String end = DateUtils3.formatMillis(reportFilter.startEndTimeBean.endTime, "yyyy-MM-dd");

            queryParams.put("customizedTime", start + "," + end);
        }

        if (reportFilter.isDept) {
            queryParams.put("deptCode", reportFilter.code);
        }

        // Status and type come from the intent and the name from the latest search; HashMap
        // accepts a null value here.
        queryParams.put("hasSchedule", scheduleStatus);
        queryParams.put("scheduleType", scheduleType);
        queryParams.put("empName", employeeName);
    }

    /**
     * Without a network only a hint is shown and no loading indicator appears; otherwise the
     * parameters are rebuilt from the current pageIndex before the request.
     */
    public void loadEmployeeSchedules(String employeeName) {
        this.employeeName = employeeName;
        //检查网络连接
        if (!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showKeywordHint(ResourceHelper.getString2(R.string.net_error));
            return;
        }
        getView().showLoading();
        buildQueryParams();
        scheduleModel.loadEmployeeReports(queryParams, new DataCallback<List<EmployeeReportRow>>() {
            @Override
            public void onSuccess(List<EmployeeReportRow> result) {
                if (pageIndex > 1) {
                    scheduleStats.addAll(result);
                } else {
                    scheduleStats.clear();
                    scheduleStats.addAll(result);
                }
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        // The sort type is passed as 0; the third argument tells the view whether
                        // this result is a follow-up page.
                        getView().showSearchResult(scheduleStatus, 0, pageIndex > 1, scheduleStats);
                    }
                });
            }

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showKeywordHint(errMsg);
                        // A failure on page 1 disables search, while a failure on a later page
                        // keeps it enabled and steps pageIndex back, e.g. a failed page 3 leaves
                        // pageIndex at 2.
                        getView().setSearchEnabled(pageIndex > 1);
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
            }
        });
    }
}
