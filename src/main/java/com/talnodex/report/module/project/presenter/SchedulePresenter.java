/*
 * Backs a schedule list screen for a report. It turns the launch intent's report time filter,
 * employee code and optional status and type into a search request, fetches schedules through
 * ProjectReportRepository, merges and orders them by date, and hands the result to a ScheduleView
 * that must also be an Activity. Status can change from the menu (selectStatus) or from a filter
 * page whose data loadFilterData builds in the background. The shared filterList keeps menu and
 * page in step, and refreshCheckedState mirrors it into the filter button. selectedStatus and
 * scheduleTypes are the only filter state read when the next request map is built.
 */
package com.talnodex.report.module.project.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.OrganizationIntentData2;
import com.talnodex.commonfilters.entity.ScheduleFilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.support.NetworkUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.source.ProjectReportRepository;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.ProductUtils;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.talnodex.visit.presenter.ScheduleListPresenter;
import com.talnodex.visit.schedule.ScheduleApi;
import com.talnodex.visit.schedule3.ScheduleFilterFactory;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchedulePresenter extends BasePresenter<SchedulePresenter.ScheduleView> implements FilterCallback {

    private ScheduleFilterFactory filterLoader;
    private boolean firstLoad = true;

    /**
     * Filter page data. It stays null until loadFilterData posts its list or onFilterResult reads
     * the launcher's entity, so each method that walks it checks for null first. Positions 0 and 1
     * are read as list filters.
     */
    private List<FilterData> filterList;
    private FilterLauncher filterHelper;
    private String employeeCode;
    private final ReportFilter reportParam;
    private final String title;
    /**
     * Status in the menu code form, for example "11". convertStatusCode maps it to the request
     * form only when buildRequestParams runs.
     */
    private String selectedStatus;
    private final String initialStatus;
    private final String scheduleType;
    /**
     * Reused for every request: buildRequestParams clears and refills this same map instance each
     * time.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Sent as schType. It holds the launch type if one was given, and onFilterChanged replaces it
     * with the parsed filter's types.
     */
    private List<String> scheduleTypes = new ArrayList<>();
    private ProjectReportRepository scheduleManager;

    /**
     * Current filter query. It supplies the start and end times carried into each new query in
     * onFilterChanged, but buildRequestParams does not read it.
     */
    private ScheduleQuery searchRequest;
    private Activity activity8;
    private ArrayList<MenuItem> menuItems;

    /**
     * Reads the report time filter, employee code, title, status and type from the intent. The
     * view is cast to Activity for launching the filter page, so it must be one.
     */
    public SchedulePresenter(ScheduleView scheduleView, Intent intent) {
        attachView(scheduleView);
        activity8 = (Activity)(scheduleView);
        reportParam = (ReportFilter) intent.getSerializableExtra("INTENT_PARAM_SIFI");
        employeeCode = intent.getStringExtra("INTENT_PARAM_EMPCODE");
        // When the title extra is absent, string concatenation puts "null" before the appended
        // resource text.
        title = intent.getStringExtra("INTENT_PARAM_TITLENAME") + ResourceHelper.getString2(R.string.dericheng);
        initialStatus = intent.getStringExtra("INTENT_PARAM_STATUS");
        selectedStatus = initialStatus;

        // 如果携带了日程类型参数 则加入
        scheduleType = intent.getStringExtra("INTENT_PARAM_SCHEDULETYPE");
        // An empty or missing type leaves scheduleTypes empty, so the request then carries an
        // empty schType list.
        if (!TextUtils.isEmpty(scheduleType)) {
            scheduleTypes.add(scheduleType);
        }

        scheduleManager = ProjectReportRepository.create();
        filterHelper = new FilterLauncher();
        filterLoader = new ScheduleFilterFactory();
    }

    /**
     * Sets up the filter state, menus and search parameters, and shows them on the view; the
     * screen calls it once its list has its adapter.
     */
    public void init() {

        // 判断筛选按钮是否需要选择
        if (!TextUtils.isEmpty(scheduleType) || !TextUtils.isEmpty(initialStatus)) {
            // A type or status passed in at launch counts as an active filter, so the button
            // starts checked before any filter list exists.
            getView().setFilterChecked(true);
        }

        // Builds the status menu here. The filter page data is built later, in loadFilterData.
        initMenuItems();

        // 获取筛选条件
        initSearchParams();

        // 时间筛选
        getView().showTimeFilter(title, getTimeLabel(reportParam));
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public ReportFilter getReportParam() {
        return reportParam;
    }

    /**
     * Only prepares the launcher with the current filterList under the given key. reopenFilter is
     * the path that also starts the page.
     */
    public void openFilter() {
        filterHelper.prepareForActivityWithCallback(activity8, this, filterList, "schedule-self-filter");
    }

    /**
     * 初始化搜索参数
     */
    private void initSearchParams() {
        // A fresh query with subordinate "0". onFilterChanged compares against it and copies its
        // start and end times forward.
        this.searchRequest = new ScheduleQuery();
        this.searchRequest.setSubordinate("0");
    }

    /**
     * 请求日程列表数据
     */
    public void loadSchedules() {
        // Without a network only a toast is shown: no loading indicator starts and no request is
        // sent.
        if (!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showToast(ResourceHelper.getString2(R.string.net_error));
        } else {
            // Loading is shown here and hidden again in both the success and failure callbacks.
            getView().showLoading();
            // 获取日程接口
            scheduleManager.searchSchedules(buildRequestParams(), new DataCallback<SearchScheduleResult>() {
                @Override
                public void onSuccess(SearchScheduleResult data) {

                    if (data != null) {

                        // 格式化日程
                        ScheduleApi.normalizeSearchSchedules(data);

                        // 移除空的日程分组
                        ArrayList<HashMap<Long, ArrayList<ScheduleEntity>>> items = data.getItem();
                        if (items != null) {
                            // Walks backwards so that removing an empty group does not shift
                            // indices still to be visited. For groups [empty, g1, empty] it
                            // removes index 2, then index 0.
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
                            // The grouping already ran in the callback; only the finished map and
                            // labels are posted to the main thread for display.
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
                            getView().showToast(errorMessage);
                            getView().showEmptyView();
                        }
                    });
                }
            });
        }
    }

    /**
     * 将日程数组转成 <日期, 日程> 格式map
     * @param result 原始数据
     * @return ScheduleListResult
     */
    private ScheduleListPresenter.ScheduleListResult buildScheduleData(SearchScheduleResult result,
            boolean isSchedule) {
        // Flattens the response's list of date-keyed groups into one map from date key to
        // schedules, then orders it with sortAndGroup; isSchedule is not read. A null result or an
        // empty item list yields an empty map and an empty date list.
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

                            // Null entries are removed from the response's own lists in place,
                            // walking backwards so indices stay valid. A list left empty is
                            // skipped.
                            ArrayList<ScheduleEntity> entities = activityList.get(date);
                            if (entities != null && entities.size() > 0) {

                                // 过滤掉空数据
                                for (int i = entities.size() - 1; i >= 0; i--) {
                                    if (entities.get(i) == null) {
                                        entities.remove(i);
                                    }
                                }

                                if (entities.size() > 0) {
                                    // When two groups share a date, the later items are appended
                                    // to the first list stored for that date, which is the
                                    // response's own list and not a copy. For example, date D with
                                    // [a] in group 1 and [b, c] in group 2 merges to [a, b, c]
                                    // before sorting.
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

                // sortAndGroup orders the merged map; its map and labels are then copied into this
                // method's result containers.
                ScheduleListPresenter.ScheduleListResult rs = sortAndGroup(mergeList);
                groupedEntities.putAll(rs.groupedEntities);
                dates.addAll(rs.dateList);
            }
        }

        // Re-sorts the labels by DateLabel's own ordering, which decides the final order whatever
        // order sortAndGroup produced.
        Collections.sort(dates);

        // “再无更多日程”只保留一个
        boolean hasExist = false;
        // Scanning from the end keeps the last label whose text equals
        // R.string.zaiwugengduoricheng and removes every earlier one, so [A, X, B, X] becomes [A,
        // B, X].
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

        // Orders any date-keyed map. It sorts each day's list in place with
        // VisitScheduleHelper.ScheduleComparator and returns the same map it was given, together
        // with one DateLabel per non-empty date.
        ScheduleListPresenter.ScheduleListResult listResult = new ScheduleListPresenter.ScheduleListResult();

        // 日程排序
        VisitScheduleHelper.ScheduleComparator comparator = new VisitScheduleHelper.ScheduleComparator();

        Set<Long> keySet = groupedEntities.keySet();
        List<Long> keyList = new ArrayList<>(keySet);

        // 移除 无数据的 日期
        for (Map.Entry<Long, ArrayList<ScheduleEntity>> entry: groupedEntities.entrySet()) {
            // Dates whose list is null or empty get no label but stay in the returned map. The key
            // is a Long, so keyList.remove removes it by value, not by index.
            if (entry.getValue() == null || entry.getValue().size() <= 0) {
                keyList.remove(entry.getKey());
            }
        }

        // 时间降序排列（最近时间为第一个）
        Collections.sort(keyList, Collections.reverseOrder());

        ArrayList<DateLabel> dateList = new ArrayList<>();
        // Keys are now largest first, so labels are created in that order: keys 300, 100 and 200
        // give labels for 300, 200 and 100.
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

    // 初始化筛选菜单
    private void initMenuItems() {

        // Each entry carries a status code that convertStatusCode later maps. The first entry,
        // "14", converts to an empty status.
        ArrayList<MenuItem> activityStatusMenuItems = new ArrayList<>();
        activityStatusMenuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.quanbuzhuangtai), "14",  null));
        activityStatusMenuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.wuhuibao), "11",  null));
        // The "12" entry is left out when ProductUtils.isWqProduct() is true, which moves every
        // later entry up one position in getCheckedIndexes. It starts checked when the launch
        // status is "12".
        if (!ProductUtils.isWqProduct()) {
            activityStatusMenuItems.add(new MenuItem(TextUtils.equals(initialStatus, "12"), ResourceHelper.getString2(R.string.youhuibao),
                    "12",  null));
        }
        activityStatusMenuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.quehuibao),
                "8",  null));
        activityStatusMenuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.baifangzhong),
                "6",  null));
        activityStatusMenuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.yibaifang),
                "7",  null));
        activityStatusMenuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.weiwancheng),
                "2",  null));
        activityStatusMenuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.schedule_complete),
                "3",  null));
        activityStatusMenuItems.add(new MenuItem(false, ResourceHelper.getString2(R.string.yichexiao),
                "1",  null));


        // The first entry is always checked, so with launch status "12" two entries start checked.
        // syncMenuChecked later clears both and rechecks from filterList.
        activityStatusMenuItems.get(0).setHasChecked(true);

        this.menuItems = activityStatusMenuItems;
    }

    @Override
    public void onFilterChanged(Map resultFilter) {

        ScheduleQuery searchRequest = ScheduleFilterFactory.parseFilterParams(resultFilter);
        // A null parse result is ignored entirely. Otherwise a query that differs from the current
        // one replaces it, keeping the current start and end times and subordinate "0". Its status
        // and types are copied into the fields that buildRequestParams reads. The list reloads
        // even when the query is unchanged.
        if (searchRequest != null) {

            // 筛选参数有变化时才更新
            if (this.searchRequest == null || !this.searchRequest.equals(searchRequest)) {

                // 保存不可筛选条件
                searchRequest.setStartTime(this.searchRequest.getStartTime());
                searchRequest.setEndTime(this.searchRequest.getEndTime());
                searchRequest.setSubordinate("0");

                this.searchRequest = searchRequest;

                // 日程状态
                this.selectedStatus = this.searchRequest.getStatus();

                // 日程类型
                this.scheduleTypes = this.searchRequest.getTypes();
            }

            // 加载筛选后的日程列表
            loadSchedules();
        }
    }

    // MenuItem状态变化，对应筛选项的 状态也要跟着联动变化
    public void selectStatus(String categoryIndex) {
        // An empty code is ignored. Otherwise the code becomes the request status and is mirrored
        // into the first index-1 list filter, so that exactly the items whose code equals it are
        // checked. No reload is started here.
        if (!TextUtils.isEmpty(categoryIndex)) {

            this.selectedStatus = categoryIndex;

            // 筛选页 菜单与筛选状态关联，同时变化
            if (filterList != null) {

                for (FilterData data : filterList) {
                    if (data.getIndex() == 1 &&
                            data instanceof ListFilterData) {

                        ListFilterData lFilterData = (ListFilterData)data;
                        List<ListFilterData.FilterItem> items = lFilterData.getItems();
                        for (ListFilterData.FilterItem item : items) {
                            item.isChecked = categoryIndex.equals(item.code);
                        }
                        break;
                    }
                }
            }

            // 刷新 筛选按钮状态 [选中 不选中]
            refreshCheckedState();
        }
    }

    private String convertStatusCode(String statusCode) {

        String code = "";
        // Null or empty input, and any code without a case, give an empty status. For example,
        // "11" becomes "1", "2" becomes "3" and "14" becomes empty.
        if (TextUtils.isEmpty(statusCode)) {
            return code;
        }

        switch (statusCode) {
            case "14":
                code = "";
                break;
            case "11":
                code = "1";
                break;
            case "12":
                code = "2";
                break;
            case "6":
                code = "6";
                break;
            case "7":
                code = "7";
                break;
            case "2":
                code = "3";
                break;
            case "3":
                code = "4";
                break;
            case "1":
                code = "5";
                break;
            case "8":
                code = "8";
                break;
        }

        return code;
    }

    // 获取菜单栏选中状态
    public ArrayList<Integer> getCheckedIndexes() {
        // Positions refer to menuItems as built by initMenuItems, after syncMenuChecked has
        // refreshed the checks. Since that method checks at most one entry, at most one position
        // comes back.
        ArrayList<MenuItem> items = syncMenuChecked();
        ArrayList<Integer> checkedIndexes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHasChecked()) {
                checkedIndexes.add(new Integer(i));
            }
        }
        return checkedIndexes;
    }

    // FilterList联动MenuItems
    public ArrayList<MenuItem> syncMenuChecked() {

        List<FilterData> lists = filterList;

        // Every check is cleared first, so with no filterList the menu shows nothing selected.
        for (MenuItem item : menuItems) {
            item.setHasChecked(false);
        }

        if (lists == null) {
            return menuItems;
        }

        // Only the first index-1 list filter is read, and only its first checked item counts. The
        // matching menu entry is checked and the method returns; if that code has no menu entry,
        // nothing stays checked.
        for (FilterData data : lists) {
            if (data.getIndex() == 1 &&
                    data instanceof ListFilterData) {

                ListFilterData lFilterData = (ListFilterData)data;
                List<ListFilterData.FilterItem> items = lFilterData.getItems();
                for (ListFilterData.FilterItem item : items) {
                    if (item.isChecked) {
                        for (MenuItem  mItem : menuItems) {
                            if (item.code.equals(mItem.getCode())) {
                                mItem.setHasChecked(true);
                                return menuItems;
                            }
                        }

                        break;
                    }
                }

                break;
            }
        }

        return menuItems;
    }

    // 菜单重新打开筛选页
    public void reopenFilter() {

        // Prepares the launcher again with the current filterList and starts it with request code
        // 4402, which onFilterResult accepts.
        filterHelper.prepareForActivityWithCallback(
                activity8, this, filterList, "schedule-self-filter");
        filterHelper.startFilterForResult(4402);
    }

    public void onFilterResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 4401 and 4402 are handled; results with any other code are ignored.
        if (4401 == requestCode ||
                4402 == requestCode) {

            firstLoad = false;

            // The launcher processes the result before its entity is read, so filterList
            // afterwards holds the page's edited state. A null entity keeps the previous list.
            filterHelper.onFilterResult(requestCode, resultCode, data);

            // 记录上一次筛选状态
            if (filterHelper.getEntity() != null) {
                this.filterList = filterHelper.getEntity().getData();
            }

            // 刷新 筛选按钮状态 [选中 不选中]
            refreshCheckedState();

            postToMainThread(new Runnable() {
                @Override
                public void run() {

                    getView().showFilterPage();

                    // 刷新 状态栏
                    FilterData data = null;
                    // The status label comes from filterList position 1, and only when that is an
                    // index-1 list filter. The last checked item wins because the loop does not
                    // stop at the first. With no checked item, R.string.quanbuzhuangtai is used.
                    if (filterList != null && filterList.size() >= 2) {
                        data = filterList.get(1);
                    }

                    String leftButtonText = null;
                    if (data != null) {
                        if (data.getIndex() == 1 &&
                                data instanceof ListFilterData) {

                            ListFilterData catFilterData = (ListFilterData)data;
                            List<ListFilterData.FilterItem> items = catFilterData.getItems();
                            if (items != null && items.size() > 0) {
                                for (ListFilterData.FilterItem item : items) {
                                    if (item.isChecked) {
                                        leftButtonText = item.name;
                                    }
                                }
                            }
                        }
                    }

                    if (TextUtils.isEmpty(leftButtonText)) {
                        leftButtonText = ResourceHelper.getString2(R.string.quanbuzhuangtai);
                    }

                    // The chosen status label is delivered to the view through showError.
                    getView().showError(leftButtonText);
                }
            });
        }
    }

    // 刷新 上一次筛选菜单 是否有选中状态
    private void refreshCheckedState() {
        // Without filterList nothing is reported, so the button keeps the state that init set.
        if (filterList == null) {
            return;
        }

        // Reports true on the first checked item found in position 0, then position 1, then, when
        // present, position 2's organization selection or setting list. Otherwise it reports
        // false.
        try {
            // 日程类型、状态筛选
            for (ListFilterData.FilterItem item : ((ListFilterData)filterList.get(0)).getItems())
                if (item.isChecked) {
                    notifyFilterState(true);
                    return;
                }

            for (ListFilterData.FilterItem item : ((ListFilterData)filterList.get(1)).getItems())
                if (item.isChecked) {
                    notifyFilterState(true);
                    return;
                }

            // 业务范围 机构部门筛选
            if (filterList.size() > 2) {
                ScheduleFilterData filterData = (ScheduleFilterData)filterList.get(2);
                if (filterData != null) {

                    OrganizationIntentData2 orgFilterData =
                            filterData.getScheduleOrganizationIntentFilterData();
                    if (orgFilterData != null && orgFilterData.getSelectedOrgEmp() != null
                            && orgFilterData.getSelectedOrgEmp().size() > 0) {
                        notifyFilterState(true);
                        return;
                    }

                    for (ListFilterData.FilterItem item : filterData.getWithSettingListFilterData().getItems())
                        if (item.isChecked) {
                            notifyFilterState(true);
                            return;
                        }
                }
            }

            notifyFilterState(false);
        } catch (Exception e) {
            // Any failure while reading, such as a missing position or one of another type, is
            // logged and reported as unchecked.
            e.printStackTrace();
            notifyFilterState(false);
        }
    }

    /**
     * Posts to the main thread so that callers on any thread can use it.
     */
    private void notifyFilterState(final boolean selected) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().setFilterChecked(selected);
            }
        });
    }

    /**
     * This hook starts the background build of the filter list.
     */
    @Override
    public void onDestroy2() {
        // 异步加载 筛选菜单
        loadFilterData();
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    /**
     * 异步加载 筛选菜单
     */
    private void loadFilterData() {

        // The list is built on a cached pool thread and assigned to filterList on the main thread
        // only after its preselection is done.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<FilterData> list = ScheduleFilterFactory.createFilterList(false);

                // 根据传入的日程类型预选
                if (!TextUtils.isEmpty(scheduleType)) {
                    // Position 0 is treated as the type list and position 1 as the status list.
                    // Every item whose code equals the launch value is checked.
                    ListFilterData data = (ListFilterData) list.get(0);
                    for (ListFilterData.FilterItem item : data.getItems()) {
                        if (TextUtils.equals(item.code, scheduleType)) {
                            item.isChecked = true;
                        }
                    }
                }

                // 根据传入的状态预选
                if (!TextUtils.isEmpty(initialStatus)) {
                    ListFilterData data = (ListFilterData)list.get(1);
                    for (ListFilterData.FilterItem item : data.getItems()) {
                        if (TextUtils.equals(item.code, initialStatus)) {
                            item.isChecked = true;
                        }
                    }
                }

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the main thread, after which the launcher is prepared with
                        // it. The page itself starts only through reopenFilter.
                        filterList = list;

                        // 预先准备筛选页
                        openFilter();
                    }
                });
            }
        });
    }

    /**
     * 根据时间筛选返回显示文字
     * @param reportParam 报表时间筛选
     * @return String 描述时间范围文字
     */
    private String getTimeLabel(ReportFilter reportParam) {

        // Maps the report time option to display text. History returns the stored month as is,
        // while a custom or unmatched option gives an empty label.
        String timeLabel = "";

        if (ReportFilter.getYesterdayName().equals(reportParam.time)) {

            timeLabel = ResourceHelper.getString2(R.string.zuori);

        } else if (ReportFilter.getTodayName().equals(reportParam.time)) {

            timeLabel = ResourceHelper.getString2(R.string.jinri);

        } else if (ReportFilter.getThisWeekName().equals(reportParam.time)) {

            timeLabel = ResourceHelper.getString2(R.string.benzhou);

        } else if (ReportFilter.getThisMonthName().equals(reportParam.time)) {

            timeLabel = ResourceHelper.getString2(R.string.benyue);

        } else if (ReportFilter.getLastMonthName().equals(reportParam.time)) {

            timeLabel = ResourceHelper.getString2(R.string.shangyue);

        } else if (ReportFilter.getHistoryName().equals(reportParam.time)) {

            timeLabel = reportParam.history_month;

        }

        return timeLabel;
    }

    /**
     * 拼接日程请求参数
     * @return Map 请求参数
     */
    private Map buildRequestParams() {

        // Cleared first so that keys from a previous call, such as historyMonth or customizedTime,
        // do not carry into the next request.
        requestParams.clear();

        // 时间范围

        if (ReportFilter.getYesterdayName().equals(reportParam.time)) {

            requestParams.put("dateType", "yesterday");

        } else if (ReportFilter.getTodayName().equals(reportParam.time)) {

             requestParams.put("dateType", "today");

        } else if (ReportFilter.getThisWeekName().equals(reportParam.time)) {

            requestParams.put("dateType", "week");

        } else if (ReportFilter.getThisMonthName().equals(reportParam.time)) {

            requestParams.put("dateType", "month");

        } else if (ReportFilter.getLastMonthName().equals(reportParam.time)) {

            requestParams.put("dateType", "lastMonth");

        } else if (ReportFilter.getHistoryName().equals(reportParam.time)) {

            // 历史 在具体月
            requestParams.put("dateType", "historyMonth");
            // History sends both the date type and the month string stored in the report filter.
            requestParams.put("historyMonth", reportParam.history_month);

        } else if (ReportFilter.getCustomName().equals(reportParam.time)) {

            requestParams.put("dateType", "customize");
            // Custom ranges format both millisecond bounds as yyyy-MM-dd and join them as
            // "start,end" in customizedTime. A time option matching no branch sends no dateType at
            // all.
            String startTime = DateUtils3.formatMillis(reportParam.startEndTimeBean.startTime, "yyyy-MM-dd");
            String endTime = DateUtils3.formatMillis(reportParam.startEndTimeBean.endTime, "yyyy-MM-dd");
            requestParams.put("customizedTime", startTime + "," + endTime);
        }

        // 日程类型
        requestParams.put("schType", scheduleTypes);

        // 日程状态
        requestParams.put("status", convertStatusCode(selectedStatus));

        // 员工编码
        requestParams.put("employeeCode", employeeCode);

        // 是否是下属
        requestParams.put("isSubordinate", "0");

        // status is always present. It is an empty string when no status is selected or the code
        // has no case.
        return requestParams;
    }

    /**
     * Screen contract. After a filter result, showError receives the status label, while
     * loadSchedules reports errors through showToast.
     */
    public interface ScheduleView {

        void showToast(String message);

        void showLoading();

        void hideLoading();

        void showError(String errorMessage);

        void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> activities, ArrayList<DateLabel> dateEntities);

        void setFilterChecked(boolean checked);

        void showFilterPage();

        void showEmptyView();

        void showTimeFilter(String title, String time);
    }
}
