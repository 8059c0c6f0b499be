/*
 * Drives a filterable, sortable per-employee schedule report. Three pick lists (status values from
 * the intent, five schedule types and four sort metrics) feed a paged repository request, and the
 * returned rows go to a result view. start must run first: it shows the lists and initial labels
 * and triggers the first load. Changing the status or the schedule type resets to page 1 and
 * reloads, while changing the sort only reorders the rows already held. Each load records the
 * selected status key, and when that key is "1" the rows are sorted locally before display.
 */
package com.talnodex.report.module.project.presenter;

import android.content.Intent;
import android.text.TextUtils;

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
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectScheduleStatusPresenter extends BasePresenter<ScheduleSearchContract.ResultView> {

    /**
     * Position in scheduleTypeNames; mapScheduleTypeCode turns it into the request's scheduleType
     * code.
     */
    private int scheduleTypeIndex = 0;
    /**
     * Holds the value of each communicateInfos entry in the same order, so one position indexes
     * both lists.
     */
    private List<String> communicateValues = new ArrayList<>();
    private List<String> scheduleTypeNames = new ArrayList<>();
    /**
     * Order matters: positions 0 to 3 are the sortType values that sortAndShow's switch handles.
     */
    private List<String> sortTypeNames = new ArrayList<>();
    /**
     * buildQueryParams reads the key of the entry at selectedIndex, so this list must be non-null
     * and hold that entry before any load.
     */
    private List<CommunicateInfo> communicateInfos;

    private List<EmployeeReportRow> scheduleStats = new ArrayList<>();

    private Map<String, String> queryParams = new HashMap<>();
    private ProjectReportRepository scheduleModel;

    private ReportFilter reportFilter;
    /**
     * Set from the selected status key in buildQueryParams, so getScheduleStatus returns null
     * until the first load has built its parameters.
     */
    private String scheduleStatus;

    /**
     * Chosen metric, 0 to 3; any other value makes the comparator throw.
     */
    private int sortType;

    /**
     * Label of the last chosen sort; choosing the same label again flips sortAscending instead of
     * resetting it.
     */
    private String lastSortLabel;

    private boolean sortAscending = false;
    private String employeeName;

    private int pageIndex = 1;
    /**
     * Position of the chosen status in communicateInfos and communicateValues.
     */
    private int selectedIndex;

    public ProjectScheduleStatusPresenter(ScheduleSearchContract.ResultView view, Intent intent) {
        attachView(view);
        communicateInfos = intent.getParcelableArrayListExtra("INTENT_PARAM_STATUS");
        selectedIndex = intent.getIntExtra("INTENT_PARAM_INDEX", 0);
        reportFilter = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
        scheduleModel = ProjectReportRepository.create();

        initLists();
        // Seeded with the first metric to match the default sortType 0, so a first
        // onSortChanged(0) flips the order to ascending.
        lastSortLabel = sortTypeNames.get(0);
    }

    /**
     * Schedule type labels are added in the order that mapScheduleTypeCode maps to "" and then "1"
     * to "4", and sort labels in the order of sortAndShow's cases.
     */
    private void initLists() {
        communicateValues.clear();
        if (!CollectionUtils.isEmpty(communicateInfos)) {
            for (CommunicateInfo info : communicateInfos) {
                communicateValues.add(info.value);
            }
        }

        scheduleTypeNames.add(ResourceHelper.getString2(R.string.quanburicheng));
        scheduleTypeNames.add(ResourceHelper.getString2(R.string.baifang));
        scheduleTypeNames.add(ResourceHelper.getString2(R.string.renwu));
        scheduleTypeNames.add(ResourceHelper.getString2(R.string.huiyi));
        scheduleTypeNames.add(ResourceHelper.getString2(R.string.peixun));

        sortTypeNames.add(ResourceHelper.getString2(R.string.richengzongshu));
        sortTypeNames.add(ResourceHelper.getString2(R.string.youhuibaoshu));
        sortTypeNames.add(ResourceHelper.getString2(R.string.wuhuibaoshu));
        sortTypeNames.add(ResourceHelper.getString2(R.string.huibaolv));
    }

    @Override
    public void start() {
        // Shows the three lists with their initial selections and labels, then loads the first
        // page; communicateValues.get(selectedIndex) throws IndexOutOfBoundsException if the
        // intent's index is past the end of the list.
        getView().showItems(communicateValues, selectedIndex);
        getView().appendItems(scheduleTypeNames, 0);
        getView().refreshItems(sortTypeNames, 0);
        getView().showMessage(communicateValues.get(selectedIndex));
        getView().showError(scheduleTypeNames.get(0));
        getView().showStatus(sortAscending, sortTypeNames.get(0));
        loadStatistics();
    }

    /**
     * Without a network only a hint is shown; otherwise the parameters are rebuilt and the
     * repository is asked for the current page.
     */
    private void loadStatistics() {
        //检查网络连接
        if (!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showKeywordHint(ResourceHelper.getString2(R.string.net_error));
            return;
        }
        getView().showLoading();
        buildQueryParams();
        scheduleModel.loadEmployeeReports(queryParams, new DataCallback<List<EmployeeReportRow>>() {
            @Override
            public void onSuccess(final List<EmployeeReportRow> result) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The merge runs inside the posted Runnable, so scheduleStats changes on
                        // the main thread, where sortAndShow also reads it.
                        if (pageIndex > 1) {
                            scheduleStats.addAll(result);
                        } else {
                            scheduleStats.clear();
                            scheduleStats.addAll(result);
                        }
                        getView().hideLoading();
                        // For status key "1" the rows are re-sorted by the current metric and
                        // direction; other statuses are shown in the order received.
                        if (TextUtils.equals("1", scheduleStatus)) {
                            sortAndShow();
                        } else {
                            getView().showSearchResult(scheduleStatus, sortType, pageIndex > 1, scheduleStats);
                        }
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
                        // A failure on page 1 disables search; a failure on a later page keeps it
                        // enabled and steps pageIndex back by one.
                        getView().setSearchEnabled(pageIndex > 1);
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
            }
        });
    }

    /**
     * Both selectors reset to page 1 before reloading, because the new parameters describe a
     * different result set.
     */
    public void selectCommunicate(int position) {
        pageIndex = 1;
        selectedIndex = position;
        getView().showMessage(communicateValues.get(position));
        loadStatistics();
    }

    public void selectScheduleType(int position) {
        pageIndex = 1;
        scheduleTypeIndex = position;
        getView().showError(scheduleTypeNames.get(position));
        loadStatistics();
    }

    /**
     * Choosing the current metric again flips the direction; choosing a different metric starts
     * descending. From the defaults, onSortChanged(1) gives descending, a second onSortChanged(1)
     * ascending, and onSortChanged(3) descending again. The held rows are re-sorted without a new
     * request.
     */
    public void onSortChanged(int sortType) {
        this.sortType = sortType;
        String sortTypeName = sortTypeNames.get(sortType);
        if (TextUtils.equals(lastSortLabel, sortTypeName)) {
            //排序方式相同， 取反
            sortAscending = !sortAscending;
        } else {
            sortAscending = false;
            lastSortLabel = sortTypeName;
        }
        getView().showStatus(sortAscending, sortTypeNames.get(sortType));
        sortAndShow();
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public String getScheduleTypeCode() {
        return mapScheduleTypeCode();
    }

    public ReportFilter getReportFilter() {
        return reportFilter;
    }

    /**
     * sortType 1 gives "12" and 2 gives "11"; metrics 0 and 3 give an empty string.
     */
    public String getSortKey() {
        String code = "";

        if (sortType == 1) {
            code = "12";
        } else if (sortType == 2) {
            code = "11";
        }

        return code;
    }

    /**
     * Compares the chosen metric as floats, descending unless sortAscending is set, e.g. schedule
     * counts 3, 7 and 5 become 7, 5, 3. Collections.sort is stable, so tied rows keep the order
     * they arrived in.
     */
    private void sortAndShow() {
        Comparator<EmployeeReportRow> ordering = new Comparator<EmployeeReportRow>() {
            @Override
            public int compare(EmployeeReportRow lhs, EmployeeReportRow rhs) {
                float p = 0;
                float q = 0;
                switch (sortType) {
                    case 0: {
                        p = lhs.getScheduleCount();
                        q = rhs.getScheduleCount();
                        break;
                    }

                    case 1: {
                        p = lhs.getHasReportCount();
                        q = rhs.getHasReportCount();
                        break;
                    }

                    case 2: {
                        p = lhs.getNoReportCount();
                        q = rhs.getNoReportCount();
                        break;
                    }

                    case 3: {
                        p = lhs.getReportedPercent();
                        q = rhs.getReportedPercent();
                        break;
                    }

                    default: {
                        throw new RuntimeException("不支持的排序方式");
                    }

                }

                if (sortAscending) {
                    return Float.compare(p, q);
                }
                return Float.compare(q, p);
            }
        };

        Collections.sort(scheduleStats, ordering);

        getView().showSearchResult(scheduleStatus, sortType, pageIndex > 1, scheduleStats);
    }

    /**
     * Clears the map first so keys such as historyMonth or customizedTime from an earlier request
     * are not sent again.
     */
    private void buildQueryParams() {

        queryParams.clear();
        queryParams.put("pageIndex", String.valueOf(pageIndex));

        // Time labels are matched in turn and one matching none adds no dateType; only the history
        // and custom choices add an extra key, the custom one being two yyyy-MM-dd dates joined by
        // a comma.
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

        // Records the selected status key for getScheduleStatus and for the sort decision after
        // the load.
        scheduleStatus = communicateInfos.get(selectedIndex).key;
        queryParams.put("hasSchedule", scheduleStatus);
        queryParams.put("scheduleType", mapScheduleTypeCode());
        queryParams.put("empName", employeeName);

        // Tells the view whether the status key is "1", the same test that decides local sorting
        // after the load.
        final boolean isBusy = TextUtils.equals("1", scheduleStatus);
        getView().setBusy(isBusy);
    }

    /**
     * Maps the selected label back to a code by comparing it against the same string resources:
     * position 0 gives "", positions 1 to 4 give "1" to "4", and an unmatched label also gives "".
     */
    private String mapScheduleTypeCode() {

        String value = scheduleTypeNames.get(scheduleTypeIndex);

        if (TextUtils.equals(value, ResourceHelper.getString2(R.string.quanburicheng))) {
            return "";
        } else if (TextUtils.equals(value, ResourceHelper.getString2(R.string.baifang))) {
            return "1";
        } else if (TextUtils.equals(value, ResourceHelper.getString2(R.string.renwu))) {
            return "2";
        } else if (TextUtils.equals(value, ResourceHelper.getString2(R.string.huiyi))) {
            return "3";
        } else if (TextUtils.equals(value, ResourceHelper.getString2(R.string.peixun))) {
            return "4";
        }

        return "";
    }

}
