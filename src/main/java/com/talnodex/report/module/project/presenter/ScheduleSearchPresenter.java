/*
 * Backs a schedule name search within a report. Each search sends the launch intent's time filter
 * and employee code, together with the typed name, to ProjectReportRepository. It drops empty
 * groups and null entries from the results, merges them by date and orders them before handing
 * them to a ScheduleSearchView. The grouping and ordering follow the same steps as the report
 * schedule list, but the request carries no type or status filter.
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
import com.talnodex.report.module.project.source.ProjectReportRepository;
import com.talnodex.util.DateUtils3;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.presenter.ScheduleListPresenter;
import com.talnodex.visit.schedule.ScheduleApi;
import com.talnodex.visit.schedule3.VisitScheduleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleSearchPresenter extends BasePresenter<ScheduleSearchPresenter.ScheduleSearchView> {

    private final ReportFilter reportParam;
    private ProjectReportRepository scheduleManager;
    /**
     * Reused across searches: buildParams clears and refills this one instance.
     */
    private Map<String, Object> params = new HashMap<>();
    private String employeeCode;
    /**
     * Stored only after the network check passes, so a search refused while offline leaves the
     * previous name in place.
     */
    private String scheduleName;

    public ScheduleSearchPresenter(ScheduleSearchView searchView, Intent intent) {
        attachView(searchView);
        reportParam = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
        employeeCode = intent.getStringExtra("INTENT_PARAM_EMPCODE");

        scheduleManager = ProjectReportRepository.create();
    }

    public void search(String name) {

        // Offline, an error is shown and the method returns before loading starts or the name is
        // stored.
        if (!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showError(ResourceHelper.getString2(R.string.net_error));
            return;
        }

        // 记录 scheduleName 用于请求参数
        scheduleName = name;

        // 获取日程接口
        getView().showLoading();
        // Loading is shown before the request and hidden in both callbacks, on the main thread.
        scheduleManager.searchSchedules(buildParams(), new DataCallback<SearchScheduleResult>() {
            @Override
            public void onSuccess(SearchScheduleResult data) {

                if (data != null) {

                    // 格式化日程
                    ScheduleApi.normalizeSearchSchedules(data);

                    // 移除空的日程分组
                    ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> items = data.getItem();
                    if (items != null) {
                        // Empty groups are removed from the end backwards so that indices not yet
                        // visited keep their positions.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (items.get(i).size() <= 0) {
                                items.remove(i);
                            }
                        }
                    }
                }

                // 将日程按照日期分类
                final ScheduleListPresenter.ScheduleListResult listResult = buildScheduleData(data, true);

                // 渲染UI
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The grouping ran in the callback; only the finished map and labels are
                        // posted to the main thread.
                        getView().hideLoading();
                        getView().showSchedules(listResult.groupedEntities, listResult.dateList);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showError(errorMessage);
                        getView().showEmptyView();
                    }
                });
            }
        });
    }

    /**
     * 将日程数组转成 <日期, 日程> 格式map
     * @param result 原始数据
     * @return ScheduleListResult
     */
    private ScheduleListPresenter.ScheduleListResult buildScheduleData(SearchScheduleResult result,
            boolean isSchedule) {
        // Removes null entries, then merges all groups into one date-keyed map, appending to the
        // first list seen for a date, which is the response's own list; isSchedule is not read. A
        // null result or an empty item list gives an empty map and no labels.
        ScheduleListPresenter.ScheduleListResult listResult = new ScheduleListPresenter.ScheduleListResult();

        HashMap<Long, ArrayList<ScheduleEntity>> groupedEntities = new HashMap<>();
        ArrayList<DateLabel> dates = new ArrayList<>();

        if (result != null) {
            ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> lists = result.getItem();
            if (lists != null && lists.size() > 0) {

                // 日程按照时间分类
                HashMap<Long, ArrayList<ScheduleEntity>> mergeList = new HashMap<>();

                // 合并各组日程
                for (HashMap<Long, ArrayList<ScheduleEntity>> activityList : lists) {

                    if (activityList != null && activityList.size() > 0) {

                        for (Long date : activityList.keySet()) {

                            ArrayList<ScheduleEntity> entities = activityList.get(date);
                            if (entities != null && entities.size() > 0) {

                                // 过滤掉空数据
                                for (int i = entities.size() - 1; i >= 0; i--) {
                                    if (entities.get(i) == null) {
                                        entities.remove(i);
                                    }
                                }

                                if (entities.size() > 0) {
                                    ArrayList<ScheduleEntity> existing = mergeList.get(date);
                                    if (existing != null) {
                                        existing.addAll(entities);
                                    } else {
                                        mergeList.put(date, entities);
                                    }
                                }
                            }
                        }
                    }
                }

                ScheduleListPresenter.ScheduleListResult rs = sortAndGroup(mergeList);
                groupedEntities.putAll(rs.groupedEntities);
                dates.addAll(rs.dateList);
            }
        }

        // Labels are sorted by DateLabel's own ordering. Then only the last label whose text
        // equals R.string.zaiwugengduoricheng is kept, so [A, X, B, X] becomes [A, B, X].
        Collections.sort(dates);

        // “再无更多日程”只保留一个
        boolean hasExist = false;
        for (int i = dates.size() - 1; i >= 0; i--) {
            DateLabel dateLabel = dates.get(i);
            if (ResourceHelper.getString2(R.string.zaiwugengduoricheng).equals(dateLabel.getShowStr())) {
                if (hasExist) {
                    dates.remove(i);
                } else {
                    hasExist = true;
                }
            }
        }

        listResult.groupedEntities = groupedEntities;
        listResult.dateList = dates;
        return listResult;
    }

    /**
     * 日期降序排列，同一日期内的日程排序
     * @return ScheduleListResult
     */
    public ScheduleListPresenter.ScheduleListResult sortAndGroup(HashMap<Long, ArrayList<ScheduleEntity>> groupedEntities) {

        // Sorts each date's list in place with the schedule comparator and returns the given map,
        // plus one DateLabel per non-empty date, largest key first. Null or empty dates stay in
        // the map but get no label.
        ScheduleListPresenter.ScheduleListResult listResult = new ScheduleListPresenter.ScheduleListResult();

        // 日程排序
        VisitScheduleHelper.ScheduleComparator comparator = new VisitScheduleHelper.ScheduleComparator();

        Set<Long> keySet = groupedEntities.keySet();
        List<Long> keyList = new ArrayList<>(keySet);

        // 移除 无数据的 日期
        for (Map.Entry<Long, ArrayList<ScheduleEntity>> entry: groupedEntities.entrySet()) {
            if (entry.getValue() == null || entry.getValue().size() <= 0) {
                // The key is a Long, so this removes it by value, not by index.
                keyList.remove(entry.getKey());
            }
        }

        // 时间降序排列（最近时间为第一个）
        Collections.sort(keyList, Collections.reverseOrder());

        ArrayList<DateLabel> dateList = new ArrayList<>();
        for (Long date : keyList) {

            // 同一日期内的日程排序
            ArrayList<ScheduleEntity> scheduleEntities = groupedEntities.get(date);
            Collections.sort(scheduleEntities, comparator);
            groupedEntities.put(date, scheduleEntities);
            dateList.add(new DateLabel(date));
        }

        listResult.groupedEntities = groupedEntities;
        listResult.dateList = dateList;

        return listResult;
    }

    /**
     * 拼接日程搜索请求参数
     * @return Map 请求参数
     */
    private Map buildParams() {

        // Cleared first so that historyMonth or customizedTime from an earlier search cannot
        // remain.
        params.clear();

        // 时间范围

        if (ReportFilter.getYesterdayName().equals(reportParam.time)) {

            params.put("dateType", "yesterday");

        } else if (ReportFilter.getTodayName().equals(reportParam.time)) {

            params.put("dateType", "today");

        } else if (ReportFilter.getThisWeekName().equals(reportParam.time)) {

            params.put("dateType", "week");

        } else if (ReportFilter.getThisMonthName().equals(reportParam.time)) {

            params.put("dateType", "month");

        } else if (ReportFilter.getLastMonthName().equals(reportParam.time)) {

            params.put("dateType", "lastMonth");

        } else if (ReportFilter.getHistoryName().equals(reportParam.time)) {

            // 历史 在具体月
            params.put("dateType", "historyMonth");
            // History sends the month string stored in the report filter.
            params.put("historyMonth", reportParam.history_month);

        } else if (ReportFilter.getCustomName().equals(reportParam.time)) {

            params.put("dateType", "customize");
            String startTime = DateUtils3.formatMillis(reportParam.startEndTimeBean.startTime, "yyyy-MM-dd");
            String endTime = DateUtils3.formatMillis(reportParam.startEndTimeBean.endTime, "yyyy-MM-dd");
            // Custom ranges format both millisecond bounds as yyyy-MM-dd and join them with a
            // comma. A time option matching no branch sends no dateType.
            params.put("customizedTime", startTime + "," + endTime);
        }

        // 员工编码
        params.put("employeeCode", employeeCode);
        // 日程名称
        params.put("scheduleName", scheduleName);
        // 是否是下属
        params.put("isSubordinate", "0");

        // No schType or status is sent. scheduleName is whatever the latest search that passed the
        // network check stored.
        return params;
    }

    /**
     * Screen contract for search. Both network and server errors reach the view through showError.
     */
    public interface ScheduleSearchView {

        void showLoading();

        void hideLoading();

        void showError(String errorMessage);

        void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> activities, ArrayList<DateLabel> dateEntities);

        void showEmptyView();
    }
}
