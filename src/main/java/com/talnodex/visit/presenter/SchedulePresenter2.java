/*
 * Presenter for a schedule screen that keeps two parallel query sides, the subordinate side (type
 * "1") and the user's own side, each with a ScheduleQuery and a list of filter entries. Filter
 * screen results update those lists. updateFilterState and TitleTask read them to drive the filter
 * indicator and the title. loadDayList shows cached or freshly loaded day events and then calls
 * fetchSchedules for the chosen day's schedules, dropping stale day-list callbacks through
 * cachedQuery. fetchSchedules records pendingQuery so loadSchedules can repeat the last load.
 * SyncTask runs a full sync, starts FirstScheduleTask, and reloads the current side.
 */
package com.talnodex.visit.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commonfilters.entity.ScheduleFilterData;
import com.talnodex.commonfilters.entity.OrganizationIntentData2;
import com.talnodex.commonfilters.entity.CheckBoxFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.util.AlarmTools;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.cache.CalendarDayCountCache;
import com.talnodex.visit.cache.DayEventCache;
import com.talnodex.visit.schedule.ScheduleApi;
import com.talnodex.visit.schedule.ScheduleVisitDelegate;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.visit.entity.CalendarDayScheduleList;
import com.talnodex.visit.entity.DayEventInfo;
import com.talnodex.visit.entity.ScheduleDayItem;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.ScheduleFilterFactory;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Acts as the FilterCallback for both filter launchers, so onFilterChanged receives parsed filter
 * maps from either side.
 */
public class SchedulePresenter2 extends BasePresenter<SchedulePresenter2.ScheduleView> implements FilterCallback {

    /**
     * Static, so it is shared by every presenter instance. Each new SyncTask overwrites it, and
     * only the task whose start time still equals it reloads the list when it finishes.
     */
    private static long lastSyncTime = 0;

    private SyncTask syncTask;
    private FirstScheduleTask firstScheduleTask;
    /**
     * Holds the most recent title job so refreshTitle can cancel it before starting a new one.
     */
    private TitleTask titleTask = null;
    /**
     * Query for the subordinate side. loadRemoteStatusItems adds org and employee codes to it, and
     * onFilterChanged replaces it.
     */
    private ScheduleQuery subFilter;
    /**
     * Query for the user's own side. It starts with the current user's employee code as its only
     * code.
     */
    private ScheduleQuery selfFilter;
    /**
     * Filter entries for the subordinate side. The code expects entry 0 and entry 1 to be list
     * filters and entry 2, when present, to be a ScheduleFilterData.
     */
    private List<FilterData> subFilterItems;
    private List<FilterData> selfFilterItems;
    /**
     * Chooses which query onFilterChanged replaces. onActivityResult sets it from the request
     * code; it starts as true.
     */
    private boolean isSubSelected = true;
    /**
     * Status menu entries whose codes are matched against the checked item of the status filter
     * list in refreshMenuChecked.
     */
    private ArrayList<MenuItem> menuItems;
    /**
     * Last parameters passed to fetchSchedules. It stays null until the first online fetch, and
     * loadSchedules does nothing until then.
     */
    private QueryParams pendingQuery = null;
    /**
     * Parameters of the latest loadDayList call. Day-list callbacks compare against it to drop
     * results that no longer match.
     */
    private QueryParams cachedQuery = null;

    private ScheduleVisitDelegate scheduleRepository;
    private DayEventCache dayCache;
    private FilterLauncher subFilterHelper;
    private FilterLauncher selfFilterHelper;
    private ScheduleFilterFactory filterParser;

    public SchedulePresenter2(Context context, ScheduleView view) {
        // The view is attached first because initQueries calls getView().getFilter() during
        // construction.
        attachView(view);
        scheduleRepository = new ScheduleVisitDelegate(context);
        dayCache = CalendarDayCountCache.getInstance();
        subFilterHelper = new FilterLauncher();
        selfFilterHelper = new FilterLauncher();
        filterParser = new ScheduleFilterFactory();
        initMenuItems();
        initQueries();
    }

    /**
     * 将两组筛选条件重新绑定到当前fragment
     */
    public void refreshFilterData() {
        // Rebinds both launchers to the view's current fragment, each with its own tag and its
        // current entry list.
        subFilterHelper.prepareForFragment(getView().getFragment(), this, subFilterItems, "schedule-sub-filter");
        selfFilterHelper.prepareForFragment(getView().getFragment(), this, selfFilterItems, "schedule-self-filter");
    }

    private void initQueries() {
        // Both queries copy only the start and end time from the view's filter. Every other field
        // is set here or left unset.
        ScheduleQuery template = getView().getFilter();

        selfFilter = new ScheduleQuery();
        // Subordinate flag "0" marks the own-side query, and "1" below marks the subordinate
        // query.
        selfFilter.setSubordinate("0");
        selfFilter.setStartTime(template.getStartTime());
        selfFilter.setEndTime(template.getEndTime());
        List<String> list = new ArrayList<>();
        // The own-side query is limited to the logged-in user's employee code. resetFilters clears
        // this list again.
        list.add(UserInfo.getUserInfo().getEmpCode());
        selfFilter.setCodeList(list);

        subFilter = new ScheduleQuery();
        subFilter.setSubordinate("1");
        subFilter.setStartTime(template.getStartTime());
        subFilter.setEndTime(template.getEndTime());
    }

    private void initMenuItems() {
        // Each entry carries a status code, and refreshMenuChecked matches these codes against the
        // checked status filter item. The menu positions returned by getCheckedMenuPositions
        // depend on this order.
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(false, ResourceHelper.getString2(R.string.quanbuzhuangtai), "14", null));
        items.add(new MenuItem(false, ResourceHelper.getString2(R.string.wuhuibao), "11", null));
        // This entry is left out for that product, which shifts every later menu position down by
        // one.
        if (!ProductUtils.isWqProduct()) {
            items.add(new MenuItem(false, ResourceHelper.getString2(R.string.youhuibao), "12", null));
        }
        items.add(new MenuItem(false, ResourceHelper.getString2(R.string.quehuibao), "8", null));
        items.add(new MenuItem(false, ResourceHelper.getString2(R.string.baifangzhong), "6", null));
        items.add(new MenuItem(false, ResourceHelper.getString2(R.string.yibaifang), "7", null));
        items.add(new MenuItem(false, ResourceHelper.getString2(R.string.weiwancheng), "2", null));
        items.add(new MenuItem(false, ResourceHelper.getString2(R.string.schedule_complete), "3", null));
        items.add(new MenuItem(false, ResourceHelper.getString2(R.string.yichexiao), "1", null));
        // The first entry starts checked. refreshMenuChecked later clears it when no status item
        // is checked.
        items.get(0).setHasChecked(true);
        menuItems = items;
    }

    public void stopRequest() {
        if (scheduleRepository != null) {
            // Releases whatever the repository holds for ongoing requests. The null check lets
            // this run even after a constructor failure left the field unset.
            scheduleRepository.release();
        }
    }

    /**
     * Cancels the sync and title jobs, then asks the repository to refresh its schedules. A
     * FirstScheduleTask already started is not cancelled here.
     */
    public void cancelAll() {
        if (syncTask != null && !syncTask.isCancelled()) {
            syncTask.cancel(true);
        }
        if (titleTask != null && !titleTask.isCancelled()) {
            titleTask.cancel(true);
        }
        scheduleRepository.refreshSchedules();
    }

    /**
     * Replaces any running sync with a new one on the cached pool. Creating the new SyncTask also
     * stamps lastSyncTime, which stops an older task that still finishes from reloading the list.
     */
    public void reloadSchedules() {
        if (syncTask != null && !syncTask.isCancelled()) {
            syncTask.cancel(true);
        }
        getView().finishRefresh();
        syncTask = new SyncTask();
        syncTask.executeOnExecutor(ThreadPools.getCachedExecutor());
    }

    @Override
    public void onFilterChanged(Map map) {
        // A map that cannot be parsed into a query is ignored and leaves both queries unchanged.
        ScheduleQuery filter = ScheduleFilterFactory.parseFilterParams(map);
        if (filter == null) {
            return;
        }

        // isSubSelected, not the view's current type, decides which side takes the new query.
        if (isSubSelected) {
            if (subFilter == null || !subFilter.equals(filter)) {
                // The parsed query carries only filter conditions. The time range and subordinate
                // flag are copied from the old query so a filter change never moves the selected
                // dates or switches sides.
                filter.setStartTime(subFilter.getStartTime());
                filter.setEndTime(subFilter.getEndTime());
                filter.setSubordinate(subFilter.getSubordinate());

                subFilter = filter;
                // The view work is posted to the main thread because this callback may run
                // elsewhere.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // In list mode the new filter is only handed to
                        // showFilter. Otherwise the day list is reloaded directly, using the long
                        // returned by showLoading2 as the time.
                        if (getView().isListMode()) {
                            getView().showFilter(subFilter);
                        } else {
                            // The time for the day load is the long returned by showLoading2 on
                            // the view.
                            loadDayList(getView().getCurrentType(), getView().showLoading2(), subFilter);
                        }
                    }
                });
            }
        } else {
            if (selfFilter == null || !selfFilter.equals(filter)) {
                filter.setStartTime(selfFilter.getStartTime());
                filter.setEndTime(selfFilter.getEndTime());
                filter.setSubordinate(selfFilter.getSubordinate());

                selfFilter = filter;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView().isListMode()) {
                            getView().showFilter(selfFilter);
                        } else {
                            loadDayList(getView().getCurrentType(), getView().showLoading2(), selfFilter);
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks the status item whose code equals newStatus as checked and unchecks all others in the
     * current side's status list. For example, newStatus "6" leaves only the item with code "6"
     * checked. A null or empty status changes nothing and skips the indicator update.
     */
    public void selectStatus(String newStatus) {
        if (TextUtils.isEmpty(newStatus)) {
            return;
        }
        List<FilterData> currentFilterList;
        // Type "1" selects the subordinate entry list; every other type selects the own-side list.
        if ("1".equals(getView().getCurrentType())) {
            currentFilterList = subFilterItems;
        } else {
            currentFilterList = selfFilterItems;
        }

        if (currentFilterList != null) {
            for (FilterData data : currentFilterList) {
                // The status list is the first entry whose index is 1 and that is a
                // ListFilterData. Only that entry is changed, because of the break below.
                if (data.getIndex() == 1 && data instanceof ListFilterData) {
                    List<ListFilterData.FilterItem> items = ((ListFilterData) data).getItems();
                    for (ListFilterData.FilterItem item : items) {
                        // A status code that matches no item leaves every item unchecked.
                        item.isChecked = newStatus.equals(item.code);
                    }
                    break;
                }
            }
        }

        // Recomputes the filter indicator from the changed selection.
        updateFilterState();
    }

    /**
     * Unchecks every status item on both sides. It does not change the queries or post a new
     * indicator state.
     */
    public void clearSelectedItems() {
        List<List<FilterData>> filterItems = new ArrayList<>();
        if (selfFilterItems != null) {
            filterItems.add(selfFilterItems);
        }
        if (subFilterItems != null) {
            filterItems.add(subFilterItems);
        }

        for (List<FilterData> filterItem : filterItems) {
            for (FilterData data : filterItem) {
                // Uses the same lookup as selectStatus: the first ListFilterData whose index is 1.
                if (data.getIndex() == 1 && data instanceof ListFilterData) {
                    List<ListFilterData.FilterItem> items = ((ListFilterData) data).getItems();
                    for (ListFilterData.FilterItem item : items) {
                        item.isChecked = false;
                    }
                    break;
                }
            }
        }

    }

    /**
     * A true argument returns the subordinate query and false returns the own-side query.
     */
    public ScheduleQuery getQuery(boolean isSelf) {
        return isSelf ? subFilter : selfFilter;
    }

    /**
     * 重置为默认条件
     */
    public void resetFilters() {
        // Restores both sides to defaults, first in the filter entry lists and then in the
        // queries.
        List<List<FilterData>> filters = new ArrayList<>();
        if (selfFilterItems != null) {
            filters.add(selfFilterItems);
        }
        if (subFilterItems != null) {
            filters.add(subFilterItems);
        }

        for (List<FilterData> filterItems : filters) {
            // Entries 0 and 1 are cast directly, so every side list must have list filters in
            // those positions.
            ListFilterData dataNode0 = (ListFilterData) filterItems.get(0);
            List<ListFilterData.FilterItem> statusItems = dataNode0.getItems();
            for (ListFilterData.FilterItem item : statusItems) {
                item.isChecked = false;
            }

            ListFilterData dataNode1 = (ListFilterData) filterItems.get(1);
            List<ListFilterData.FilterItem> items = dataNode1.getItems();
            for (ListFilterData.FilterItem item : items) {
                item.isChecked = false;
            }

            //重置指定员工
            if (filterItems.size() > 2) {
                // Entry 2 exists only in longer lists and holds the designated-employee selection
                // and the setting list.
                ScheduleFilterData dataNode2 = (ScheduleFilterData) filterItems.get(2);
                if (dataNode2 != null) {

                    // 清空已选取员工
                    OrganizationIntentData2 data = dataNode2.getScheduleOrganizationIntentFilterData();
                    if (data != null) {
                        if (data.getSelectedOrgEmp() != null) {
                            data.getSelectedOrgEmp().clear();
                        }
                        if (data.getSelected() != null) {
                            data.getSelected().clear();
                        }
                        data.setValue("");
                    }

                    ListFilterData filterData = dataNode2.getWithSettingListFilterData();
                    List<ListFilterData.FilterItem> filterItems1 = filterData.getItems();
                    for (ListFilterData.FilterItem item : filterItems1) {
                        // Setting items go back to their default state rather than to unchecked,
                        // unlike entries 0 and 1 above.
                        item.isChecked = item.isDefault;
                    }
                }
            }
        }

        // Status, types and every code list are cleared on both queries, including the own-side
        // code list that initQueries filled with the user's employee code. Time range and
        // subordinate flag are kept.
        List<ScheduleQuery> queriesList = new ArrayList<>();
        queriesList.add(selfFilter);
        queriesList.add(subFilter);
        for (ScheduleQuery query : queriesList) {
            query.setStatus((String) null);
            query.setTypes((List) null);
            query.setCodeList((List) null);
            query.setEmpCodeList((List) null);
            query.setOrgCodeList((List) null);
        }
    }

    public void saveFilterData() {
        // Applies the setting filter on a background thread, and only for the subordinate entries.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ScheduleFilterFactory.applySettingFilter(subFilterItems);
            }
        });
    }

    /**
     * Returns the name of the first checked setting item in entry 2. It returns null when the list
     * has fewer than three entries, entry 2 is null, or no setting item is checked.
     */
    private String getCheckedItemName(List<FilterData> fillterItems) {
        String checkedItemName = null;

        if (fillterItems != null && fillterItems.size() >= 3) {
            ScheduleFilterData dataNode2 = (ScheduleFilterData) fillterItems.get(2);
            if (dataNode2 == null) {
                return null;
            }

            ListFilterData filterData = dataNode2.getWithSettingListFilterData();
            List<ListFilterData.FilterItem> filterItems = filterData.getItems();
            for (ListFilterData.FilterItem item : filterItems) {
                if (item.isChecked) {
                    checkedItemName = item.name;
                    break;
                }
            }
        }
        return checkedItemName;
    }

    /**
     * True when any item in entry 0 or entry 1 is checked. A null or empty list gives false. Entry
     * 2 is not examined, so a designated employee alone does not count.
     */
    private boolean hasCheckedFilter(List<FilterData> fillterItems) {
        if (CollectionUtils.isEmpty(fillterItems)) {
            return false;
        }
        ListFilterData data0 = (ListFilterData) fillterItems.get(0);
        for (ListFilterData.FilterItem item : data0.getItems()) {
            if (item.isChecked) {
                return true;
            }
        }

        ListFilterData data1 = (ListFilterData) fillterItems.get(1);
        for (ListFilterData.FilterItem item : data1.getItems()) {
            if (item.isChecked) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when entry 2 exists and its org data holds a non-empty selected org/employee list.
     */
    private boolean hasSelectedOrg(List<FilterData> fillterItems) {
        boolean hasSelectedOrg = false;

        if (fillterItems != null && fillterItems.size() >= 3) {
            ScheduleFilterData dataNode2 = (ScheduleFilterData) fillterItems.get(2);
            if (dataNode2 == null) {
                return false;
            }

            OrganizationIntentData2 data = dataNode2.getScheduleOrganizationIntentFilterData();
            if (data != null){
                if (data.getSelectedOrgEmp() != null && data.getSelectedOrgEmp().size() > 0) {
                    hasSelectedOrg = true;
                }
            }
        }
        return hasSelectedOrg;
    }

    /**
     * Returns the selected org/employee list from entry 2, or null when it is missing or empty. An
     * empty list is never returned.
     */
    private List<MenuItem> getSelectedOrgEmp(List<FilterData> fillterItems) {
        List<MenuItem> selectedOrgEmp = null;

        if (fillterItems != null && fillterItems.size() >= 3) {
            ScheduleFilterData dataNode2 = (ScheduleFilterData) fillterItems.get(2);
            if (dataNode2 == null) {
                return null;
            }

            OrganizationIntentData2 data = dataNode2.getScheduleOrganizationIntentFilterData();
            if (data != null) {
                selectedOrgEmp = (data.getSelectedOrgEmp() != null && data.getSelectedOrgEmp().size() > 0) ? data.getSelectedOrgEmp() : null;
            }
        }
        return selectedOrgEmp;
    }

    /**
     * Adds codes from the default filter to the subordinate query. SyncTask runs it on a pool
     * thread before reloading the subordinate side.
     */
    private void loadRemoteStatusItems() {
        try {
            JSONObject filterItems = VisitFilterHelper.findDefaultFilter(1);
            if (filterItems != null) {
                JSONArray itemArray = filterItems.optJSONArray("items");
                if (itemArray != null) {
                    for (int index = 0; index < itemArray.length(); index++) {
                        String itemCode = itemArray.getString(index);
                        // Each code is tried as a department first and then as an employee. A code
                        // found as both is added only as an org code, and a code found as neither
                        // is dropped.
                        if (DepartmentProviderFactory.createDepartmentRepository().getDepartment(itemCode) != null) {
                            subFilter.addOrgCode(itemCode);
                        } else if (DepartmentProviderFactory.createEmployeeRepository().findByCode(itemCode) != null) {
                            subFilter.addEmpCode(itemCode);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the menu positions that are checked after syncing the menu from the status filter.
     * For example, with status "6" checked, the position is 4 in the full menu, or 3 when the "12"
     * entry was left out.
     */
    public ArrayList<Integer> getCheckedMenuPositions() {
        ArrayList<MenuItem> menuItems = refreshMenuChecked();
        ArrayList<Integer> checkedPositions = new ArrayList<>();
        for (int index = 0; index < menuItems.size(); index++) {
            MenuItem item = menuItems.get(index);
            if (item.isHasChecked()) {
                checkedPositions.add(new Integer(index));
            }
        }

        return checkedPositions;
    }

    /**
     * Syncs the menu from the current side's status list. All entries are cleared first, then at
     * most one is checked: the entry whose code equals the first checked status item. The same
     * list object is returned.
     */
    public ArrayList<MenuItem> refreshMenuChecked() {
        List<FilterData> currentFilterItems;
        if ("1".equals(getView().getCurrentType())) {
            currentFilterItems = subFilterItems;
        } else {
            currentFilterItems = selfFilterItems;
        }
        for (MenuItem menuItem : menuItems) {
            menuItem.setHasChecked(false);
        }

        if (currentFilterItems != null) {
            ListFilterData statusItems = null;
            for (FilterData data : currentFilterItems) {
                // The status list is found the same way as in selectStatus. Without one, the menu
                // is returned with nothing checked.
                if (data.getIndex() == 1 && data instanceof ListFilterData) {
                    statusItems = (ListFilterData) data;
                    break;
                }
            }

            if (statusItems == null) {
                return menuItems;
            }

            ListFilterData.FilterItem targetItem = null;
            List<ListFilterData.FilterItem> items = statusItems.getItems();
            for (ListFilterData.FilterItem filterItem : items) {
                if (filterItem.isChecked) {
                    targetItem = filterItem;
                    break;
                }
            }

            // With no checked status item, even the first menu entry stays unchecked.
            if (targetItem == null) {
                return menuItems;
            }

            for (MenuItem menuItem : menuItems) {
                if (targetItem.code.equals(menuItem.getCode())) {
                    menuItem.setHasChecked(true);
                    break;
                }
            }
        }
        return menuItems;
    }

    public void openFilter() {
        // Binds the current side's entries before launching, so the filter screen opens with that
        // side's present selection.
        if ("1".equals(getView().getCurrentType())) {
            subFilterHelper.prepareForFragment(getView().getFragment(), this, subFilterItems, "schedule-sub-filter");
            // The request code identifies the side: 4401 for subordinate and 4402 for own.
            // onActivityResult relies on this pairing.
            subFilterHelper.startFilterForResult(4401);
        } else {
            selfFilterHelper.prepareForFragment(getView().getFragment(), this, selfFilterItems, "schedule-self-filter");
            selfFilterHelper.startFilterForResult(4402);
        }
    }

    /**
     * Handles only the two filter request codes. Any other result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (4401 != requestCode && 4402 != requestCode) {
            return;
        }

        if (4401 == requestCode) {
            // The side flag is set before the result is passed on, so onFilterChanged, which reads
            // this flag, applies to the side the result came from.
            isSubSelected = true;
            subFilterHelper.onFilterResult(requestCode, resultCode, data);
            // The entry list is replaced only when the launcher has an entity. Otherwise the
            // previous entries remain.
            if (subFilterHelper.getEntity() != null) {
                subFilterItems = subFilterHelper.getEntity().getData();
            }
        } else if (4402 == requestCode) {
            isSubSelected = false;
            selfFilterHelper.onFilterResult(requestCode, resultCode, data);
            if (selfFilterHelper.getEntity() != null) {
                selfFilterItems = selfFilterHelper.getEntity().getData();
            }
        }

        // Updates the indicator from the new selection before the title work is posted.
        updateFilterState();

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().hideRefresh();

                //更新标题
                String filterTitle = null;
                FilterData targetData = null;
                // The title comes from entry 1 of the current side's list, used only when that
                // entry has index 1 and is a list filter.
                if (getView().getCurrentType().equals("1")) {
                    if (subFilterItems != null && subFilterItems.size() >= 2) {
                        targetData = subFilterItems.get(1);
                    }
                } else {
                    if (selfFilterItems != null && selfFilterItems.size() >= 2) {
                        targetData = selfFilterItems.get(1);
                    }
                }
                if (targetData != null && targetData.getIndex() == 1 && targetData instanceof ListFilterData) {
                    List<ListFilterData.FilterItem> filterItems = ((ListFilterData) targetData).getItems();
                    if (filterItems != null && filterItems.size() > 0) {
                        for (ListFilterData.FilterItem listItem : filterItems) {
                            // The loop has no break, so when several items are checked the last
                            // one gives the title.
                            if (listItem.isChecked) {
                                filterTitle = listItem.name;
                            }
                        }
                    }
                }
                // With no checked status name, the title falls back to the same all-status text as
                // the first menu entry.
                if (TextUtils.isEmpty(filterTitle)) {
                    filterTitle = ResourceHelper.getString2(R.string.quanbuzhuangtai);
                }
                getView().setTitle(filterTitle);
            }
        });
    }

    /**
     * Posts true to setSelfLoading when the current side has any active condition, and false
     * otherwise. A null entry list posts nothing.
     */
    private void updateFilterState() {
        List<FilterData> currentFilterItems;
        if ("1".equals(getView().getCurrentType())) {
            currentFilterItems = subFilterItems;
        } else {
            currentFilterItems = selfFilterItems;
        }
        if (currentFilterItems != null) {
            try {
                // The order of checks is entry 0 items, then entry 1's box, then entry 1's items,
                // then entry 2's selected org/employees, then entry 2's setting items. The first
                // hit posts true and returns.
                ListFilterData data0 = (ListFilterData) currentFilterItems.get(0);
                for (ListFilterData.FilterItem item : data0.getItems()) {
                    if (item.isChecked) {
                        postFilterState(true);
                        return;
                    }
                }

                // Entry 1 is cast to CheckBoxFilterData here, and a checked box counts as active
                // even when none of its items is checked.
                CheckBoxFilterData data1 = (CheckBoxFilterData) currentFilterItems.get(1);
                if (data1.isBoxChecked()) {
                    postFilterState(true);
                    return;
                }
                for (ListFilterData.FilterItem item : data1.getItems()) {
                    if (item.isChecked) {
                        postFilterState(true);
                        return;
                    }
                }

                // check designate employee
                if (currentFilterItems.size() > 2) {
                    ScheduleFilterData data2 = (ScheduleFilterData) currentFilterItems.get(2);
                    if (data2 != null) {
                        OrganizationIntentData2 withConditionsFilter = data2.getScheduleOrganizationIntentFilterData();
                        if (withConditionsFilter != null){
                            List<MenuItem> selectedOrgEmp = withConditionsFilter.getSelectedOrgEmp();
                            if (selectedOrgEmp != null && selectedOrgEmp.size() > 0){
                                postFilterState(true);
                                return;
                            }
                        }
                        ListFilterData settingFilterData = data2.getWithSettingListFilterData();
                        List<ListFilterData.FilterItem> settingItems = settingFilterData.getItems();
                        for (ListFilterData.FilterItem settingItem : settingItems) {
                            if (settingItem.isChecked) {
                                postFilterState(true);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a failed cast or a missing entry, is printed and falls
                // through to posting false.
                e.printStackTrace();
            }
            postFilterState(false);
        }
    }

    /**
     * Posts the indicator update to the main thread so callers on any thread can use it.
     */
    private void postFilterState(final boolean checked) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().setSelfLoading(checked);
            }
        });
    }

    @Override
    public void onDestroy2() {
        // After the base handling, both entry lists are rebuilt on a background thread and rebound
        // to the fragment.
        super.onDestroy2();
        loadFilterItems();
    }

    @Override
    public void onBack() {
        super.onBack();
    }



    /**
     * Repeats the last fetchSchedules request using the saved type, time and query. If
     * fetchSchedules has never run, nothing happens.
     */
    public void loadSchedules() {
        if (hasPendingQuery()) {
            QueryParams query = getPendingQuery();
            // Only the subordinate side needs the network check here. When offline, the view is
            // shown empty with a total of 0 and the loader is not called.
            if ("1".equals(query.type)) {
                if (!TimeUtils.isNetworkAvailable(getActivity2())) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().clearList();
                            getView().showScheduleList(new ArrayList<ScheduleEntity>());
                            getView().setTotalCount(query.time, 0);
                            getView().showEmptyView();
                            refreshTitle("1".equals(query.type), 0);
                        }
                    });
                    return;
                }
            }
            // Unlike fetchSchedules, this path does not clear the repository's paging state, and
            // results go to replaceSchedules.
            scheduleRepository.loadCalendarDay(
                    "1".equals(query.type),
                    query.time,
                    query.filter,
                    new ScheduleApi.CalendarDayCallback() {
                        @Override
                        public void onLoaded(final CalendarDayScheduleList result) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().clearList();
                                    // A null result clears the list but leaves the total count and
                                    // title unchanged.
                                    if (result == null) {
                                        getView().replaceSchedules(new ArrayList<ScheduleEntity>());
                                    } else {
                                        getView().replaceSchedules(result.getItem());
                                        getView().setTotalCount(query.time, result.getTotal());
                                        refreshTitle("1".equals(query.type), result.getTotal());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onEmpty() {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().clearList();
                                    getView().replaceSchedules(new ArrayList<ScheduleEntity>());
                                    // Empty and failed loads keep the view's existing total count
                                    // for the title instead of resetting it to 0.
                                    refreshTitle("1".equals(query.type), getView().getTotalCount());
                                }
                            });
                        }

                        @Override
                        public void onFailure(final String msg) {

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().clearList();
                                    getView().replaceSchedules(new ArrayList<ScheduleEntity>());
                                    getView().showError(msg);
                                    refreshTitle("1".equals(query.type), getView().getTotalCount());
                                }
                            });
                        }
                    });
        }
    }
    /**
     * Type "1" loads with the subordinate query; any other type uses the own-side query.
     */
    public void loadByType(String type, long time) {
        fetchSchedules(type, time, "1".equals(type) ? subFilter : selfFilter);
    }
    /**
     * Loads the schedules of one day and resets the count and title to match. Every outcome,
     * including empty and failure, replaces the list with fresh data or an empty list.
     */
    private void fetchSchedules(final String type, final long time, final ScheduleQuery queryFilter) {
        getView().finishRefresh();
        if ("1".equals(type)) {
            // When the subordinate side is offline, the method returns before savePendingQuery, so
            // loadSchedules still repeats the last online request.
            if (!TimeUtils.isNetworkAvailable(getActivity2())) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().clearList();
                        getView().showScheduleList(new ArrayList<ScheduleEntity>());
                        getView().setTotalCount(time, 0);
                        getView().showEmptyView();
                        refreshTitle("1".equals(type), 0);
                    }
                });
                return;
            }
        }
        // Saved before the load so loadSchedules can repeat exactly this request.
        savePendingQuery(type, time, queryFilter);
        // Paging state is reset so the new day's schedules are not appended to the previous
        // request's pages.
        scheduleRepository.clearPagingState();
        scheduleRepository.loadCalendarDay(
                "1".equals(type),
                time,
                queryFilter,
                new ScheduleApi.CalendarDayCallback() {
                    @Override
                    public void onLoaded(final CalendarDayScheduleList result) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().clearList();
                                // A null result is treated like an empty day: empty list, total 0,
                                // and a title built with 0.
                                if (result == null) {
                                    getView().showScheduleList(new ArrayList<ScheduleEntity>());
                                    getView().setTotalCount(time, 0);
                                    refreshTitle("1".equals(type), 0);
                                } else {
                                    getView().showScheduleList(result.getItem());
                                    getView().setTotalCount(time, result.getTotal());
                                    refreshTitle("1".equals(type), result.getTotal());
                                }
                            }
                        });
                    }

                    @Override
                    public void onEmpty() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().clearList();
                                getView().showScheduleList(new ArrayList<ScheduleEntity>());
                                getView().setTotalCount(time, 0);
                                // An empty response also shows the net_error message, and the
                                // count is set to 0.
                                getView().showError(ResourceHelper.getString2(R.string.net_error));
                                refreshTitle("1".equals(type), 0);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().clearList();
                                getView().showScheduleList(new ArrayList<ScheduleEntity>());
                                getView().setTotalCount(time, 0);
                                getView().showError(msg);
                                refreshTitle("1".equals(type), 0);
                            }
                        });
                    }
                });
    }

    /**
     * 异步加载标题
     *
     * @param isSubSelected 是否为下属日程
     * @param total         日程数量
     */
    private void refreshTitle(boolean isSubSelected, int total) {
        // Cancels the previous title job so an older result cannot overwrite the newer title. Both
        // buildTitle and showTitle check cancellation.
        if (titleTask != null) {
            titleTask.cancel(true);
        }
        titleTask = new TitleTask(isSubSelected);
        // The total is passed as the task's single Integer parameter and read as params[0] in
        // buildTitle.
        titleTask.executeOnExecutor(ThreadPools.getCachedExecutor(), total);
        // Each title refresh also recomputes the filter indicator, so every load outcome updates
        // both.
        updateFilterState();
    }
    /**
     * Reloads the day list and then the schedules for the given type, using that side's current
     * query.
     */
    public void reloadByType(String type,long time){
        loadDayList(type, time, "1".equals(type) ? subFilter: selfFilter);
    }
    private void loadDayList(final String type, long time, final ScheduleQuery query) {
        // The request is recorded before anything starts, so callbacks from an earlier call no
        // longer match and are dropped.
        getCachedQuery().update(type, time, query);

        // Cached day events are keyed by side and time.
        List<DayEventInfo> dayRecord = dayCache.getEvents(type.equals("1"), time);
        if (dayRecord != null && dayRecord.size() > 0) {
            getView().showDayList(dayRecord); //优先显示缓存的日历数据
            // With cached events, the day list is not requested again. Only the schedules of that
            // day are fetched.
            fetchSchedules(type, time, query);
        } else {
            //没有网络显示空界面
            if ("1".equals(type)) {
                // Without cached events, the subordinate side offline gets an empty day list and
                // an empty schedule list, and no request is made.
                if (!TimeUtils.isNetworkAvailable(getActivity2())) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showDayList(new ArrayList<DayEventInfo>());
                            getView().clearList();
                            getView().showScheduleList(new ArrayList<ScheduleEntity>());
                            getView().setTotalCount(time, 0);
                            getView().showEmptyView();
                            refreshTitle("1".equals(type), 0);
                        }
                    });
                    return;
                }
            }
            // The loading view is shown only on this uncached path, and is replaced when a
            // callback shows the day list.
            getView().finishRefresh();
            getView().showLoadingView();
            scheduleRepository.loadScheduleList(
                    "1".equals(type),
                    time,
                    query,
                    new ScheduleApi.ScheduleListCallback() {
                        @Override
                        public void onLoaded(final List<ScheduleDayItem> result) {
                            // Every callback first checks whether this request is still the
                            // latest. A stale one returns without touching the view or the cache.
                            if (isRequestStale(type, time, query)) {
                                return;
                            }
                            if (result == null) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().showDayList(new ArrayList<DayEventInfo>());
                                        fetchSchedules(type, time, query);
                                    }
                                });
                                return;
                            }
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A raw list is used so the ScheduleDayItem results can be
                                    // cached and shown through the DayEventInfo-typed methods.
                                    List infoList = new ArrayList<>();
                                    infoList.addAll(result);
                                    // Only a non-null result is cached. An empty or failed
                                    // response leaves the cache empty, so the next call for that
                                    // day asks the server again.
                                    dayCache.saveEvents(type.equals("1"), time, infoList);
                                    getView().showDayList(infoList);
                                    fetchSchedules(type, time, query);
                                }
                            });
                        }

                        @Override
                        public void onEmpty() {
                            if (isRequestStale(type, time, query)) {
                                return;
                            }
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showDayList(new ArrayList<DayEventInfo>());
                                    fetchSchedules(type, time, query);
                                }
                            });
                        }

                        @Override
                        public void onFailure(final String msg) {
                            if (isRequestStale(type, time, query)) {
                                return;
                            }
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A day-list failure still goes on to fetch the schedules of
                                    // that day after showing the error.
                                    getView().showDayList(new ArrayList<DayEventInfo>());
                                    getView().showError(msg);
                                    fetchSchedules(type, time, query);
                                }
                            });
                        }
                    });
        }
    }
    /**
     * A request is stale when its type, time or query text no longer matches cachedQuery.
     */
    private boolean isRequestStale(String type, long time, ScheduleQuery query) {
        return !getCachedQuery().matches(type, time, query);
    }
    /**
     * Rebuilds both entry lists from the factory on a background thread (true for subordinate,
     * false for own) and then rebinds them to the fragment.
     */
    private void loadFilterItems() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                subFilterItems = ScheduleFilterFactory.createFilterList(true);
                selfFilterItems = ScheduleFilterFactory.createFilterList(false);
                refreshFilterData();
            }
        });
    }

    private boolean hasPendingQuery() {
        return  pendingQuery != null;
    }

    /**
     * Created on first use and then updated in place by loadDayList.
     */
    private QueryParams getCachedQuery() {
        if (cachedQuery == null) {
            cachedQuery = new QueryParams();
        }
        return cachedQuery;
    }
    private QueryParams getPendingQuery() {
        return  pendingQuery;
    }
    /**
     * A single object is reused and updated in place. A reference captured earlier, such as the
     * one in loadSchedules, sees later changes.
     */
    private void savePendingQuery(String type, long time, ScheduleQuery filters) {
        if (pendingQuery == null) {
            pendingQuery = new QueryParams();
        }
        pendingQuery.update(type, time, filters);
    }
    /**
     * Type, time and query of one load request. It is used both for the saved request and for the
     * staleness check.
     */
    public static class QueryParams {
        public String type;
        public long time;
        public ScheduleQuery filter;
        public void update(String proposedType, long proposedTime, ScheduleQuery filters) {
            this.type = proposedType;
            this.time = proposedTime;
            this.filter = filters;
        }
        /**
         * Queries are compared by their toString output, not by identity, and the type must be
         * equal and the time exactly equal. A stored null query or type never matches.
         */
        public boolean matches(String proposedType, long proposedTime, ScheduleQuery filters) {
            return filter != null && filter.toString().equals(filters.toString())
                    && type != null && type.equals(proposedType)
                    && time == proposedTime;
        }
    }


    /**
     * Operations the presenter calls on the screen. Every call the presenter makes from a
     * background callback goes through postToMainThread first.
     */
    public interface ScheduleView {
        void setTitle(String title);
        void setTotalCount(long selectedTimestamp, int count);
        void clearList();
        void showError(String msg);
        void showFilter(ScheduleQuery filters);
        void replaceSchedules(List<ScheduleEntity> list);
        void showDayList(List<DayEventInfo> calendarEntry);
        void showScheduleList(List<ScheduleEntity> list);
        void showLoadingView();
        void showEmptyView();
        void setLoading(boolean state);
        /**
         * Receives whether the current side has any active filter condition, as computed by
         * updateFilterState.
         */
        void setSelfLoading(boolean state);
        void showRefreshing();
        boolean isListMode();
        /**
         * Its return value is used as the day time for day-list reloads.
         */
        long showLoading2();
        /**
         * The presenter treats "1" as the subordinate side and any other value as the own side.
         */
        String getCurrentType();
        ScheduleQuery getFilter();
        Fragment getFragment();
        /**
         * Receives the finished title text from TitleTask.
         */
        String getItemName(String title);
        void hideRefresh();
        void finishRefresh();
        int getTotalCount();
        boolean isVisible();
    }
    /**
     * Runs a full schedule sync and alarm reset in the background. When this is still the latest
     * sync, it reloads the current side.
     */
    private class SyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Time this task was created. It is compared with the shared lastSyncTime when the task
         * finishes.
         */
        private long startTime = 0;

        /**
         * Stamps the shared time on construction, not on execution. Two tasks created in the same
         * millisecond both count as latest.
         */
        public SyncTask() {
            lastSyncTime = System.currentTimeMillis();
            startTime = lastSyncTime;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return syncInBackground(params);
        }

        protected Void syncInBackground(Void... params) {
            // The sync runs before the alarm reset, so alarms are rebuilt from the synced data.
            ScheduleSyncManager.getInst().syncAll();
            AlarmTools.resetAlarms(SOSApplication.getAppContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onSyncFinished(result);
        }

        protected void onSyncFinished(Void result) {
            // A cancelled task neither starts FirstScheduleTask nor reloads.
            if (isCancelled()) {
                return;
            }
            // Started for every finished, uncancelled sync, even one that is no longer the latest.
            firstScheduleTask = new FirstScheduleTask();
            firstScheduleTask.execute();
            // Only the latest sync reloads. For example, a task stamped 100 finishing after
            // another stamped 200 was created skips this block.
            if (startTime == lastSyncTime) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showRefreshing();
                        // For the subordinate side, default org and employee codes are added on a
                        // pool thread first, and the reload is then posted to the main thread so
                        // it uses the updated query.
                        if ("1".equals(getView().getCurrentType())) {
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    loadRemoteStatusItems();
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            reloadByType(getView().getCurrentType(), getView().showLoading2());
                                        }
                                    });
                                }
                            });
                        } else {
                            // The own side has no codes to load, so it reloads at once.
                            reloadByType(getView().getCurrentType(), getView().showLoading2());
                        }
                    }
                });
            }
        }
    }
    /**
     * Finds the first pending visit in the background and reports on the main thread whether one
     * exists.
     */
    private class FirstScheduleTask extends AsyncTask<Void, Void, ScheduleEntity> {
        @Override
        protected ScheduleEntity doInBackground(Void... params) {
            return loadFirstSchedule(params);
        }
        protected ScheduleEntity loadFirstSchedule(Void... params) {
            // Returns the first pending visit, or null when the list is null or empty.
            List<ScheduleEntity> pendingSchedules = VisitScheduleHelper.getInstance().getPendingVisits();
            return CollectionUtils.isEmpty(pendingSchedules) ? null : pendingSchedules.get(0);
        }

        @Override
        protected void onPostExecute(ScheduleEntity scheduleInfo) {
            onFirstScheduleLoaded(scheduleInfo);
        }

        protected void onFirstScheduleLoaded(ScheduleEntity scheduleInfo) {
            super.onPostExecute(scheduleInfo);
            // Both branches post event type 1023. Only the text info and setLoading differ: null
            // and false when there is no pending visit, "1" and true when there is one.
            if (scheduleInfo == null) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().setLoading(false);
                        EventBusObject eventBusObject = new EventBusObject();
                        eventBusObject.setType(1023);
                        eventBusObject.setStrInfo(null);
                        EventBus.getDefault().post(eventBusObject);
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().setLoading(true);
                        EventBusObject eventBusObject = new EventBusObject();
                        eventBusObject.setType(1023);
                        eventBusObject.setStrInfo("1");
                        EventBus.getDefault().post(eventBusObject);
                    }
                });
            }
        }
    }

    /**
     * Builds the title text off the main thread from the entry lists and the total, then hands it
     * to the view.
     */
    private class TitleTask extends AsyncTask<Integer, Void, String> {

        /**
         * refreshTitle passes true for type "1", and buildTitle takes its subordinate branch when
         * this is true.
         */
        private boolean isSelfFilter = false;

        public TitleTask(boolean isSelfFilter) {
            this.isSelfFilter = isSelfFilter;
        }

        @Override
        protected String doInBackground(Integer... params) {
            return buildTitle(params);
        }

        /**
         * A negative total gives an empty title. A cancelled task returns null early, including
         * from inside the name loops.
         */
        protected String buildTitle(Integer... params) {
            if (isCancelled()) {
                return null;
            }
            int total = params[0];
            String title = "";
            String bottomTitle = "";
            // The second part is always one of two prefixes, then the total, then the
            // R.string.xiang text. The prefix is R.string.shaixuanchu when entry 0 or entry 1 has
            // a checked item, and R.string.richeng otherwise.
            if (total >= 0) {
                if (!isSelfFilter) {
                    title = ResourceHelper.getString2(R.string.wode_) + ResourceHelper.getString2(R.string.kongge);
                    // The own side always uses the fixed R.string.wode_ text as its first part.
                    bottomTitle = (hasCheckedFilter(selfFilterItems) ? ResourceHelper.getString2(R.string.shaixuanchu) : ResourceHelper.getString2(R.string.richeng)) + total + ResourceHelper.getString2(R.string.xiang) ;
                } else {
                    // On the subordinate side a checked setting item name wins. Otherwise the
                    // title uses the selected org/employees, and with none selected it uses
                    // R.string.quanbu_1.
                    String subTitle = getCheckedItemName(subFilterItems);
                    if (TextUtils.isEmpty(subTitle)) {
                        if (hasSelectedOrg(subFilterItems)) {
                            // Stays true only when no selected entry has children. This decides
                            // whether the count is written after the names.
                            boolean hasGrandSon = true;
                            int count = getSelectedOrgEmp(subFilterItems).size();
                            for (int i = 0; i < count; i++) {
                                if (isCancelled()) {
                                    return null;
                                }
                                if (getSelectedOrgEmp(subFilterItems).get(i).isHasChild()) {
                                    hasGrandSon = false;
                                    break;
                                }
                            }
                            // At most three names are joined with the dot text.
                            int maxCount = count;
                            if (count > 3) {
                                maxCount = 3;
                            }
                            for (int i = 0; i < maxCount; i++) {
                                if (isCancelled()) {
                                    return null;
                                }
                                title += getSelectedOrgEmp(subFilterItems).get(i).getName();
                                // No separator follows the last name shown.
                                if (i != maxCount - 1) {
                                    title += ResourceHelper.getString2(R.string.dot);
                                }
                            }
                            // With no children among five selected entries, for example, the text
                            // is three names, then R.string.deng, 5, and R.string.ren. With
                            // exactly three or fewer, nothing is appended.
                            if (hasGrandSon) {
                                if (count > maxCount) {
                                    title += ResourceHelper.getString2(R.string.deng) + count + ResourceHelper.getString2(R.string.ren);
                                }
                            } else {
                                // When any entry has children, only R.string.deng is appended,
                                // without the count.
                                if (count > maxCount) {
                                    title += ResourceHelper.getString2(R.string.deng);
                                }
                            }
                            title += ResourceHelper.getString2(R.string.kongge);
                            bottomTitle = (hasCheckedFilter(subFilterItems) ? ResourceHelper.getString2(R.string.shaixuanchu) : ResourceHelper.getString2(R.string.richeng)) + total + ResourceHelper.getString2(R.string.xiang);
                        } else {
                            title = ResourceHelper.getString2(R.string.quanbu_1) + " ";
                            bottomTitle = (hasCheckedFilter(subFilterItems) ? ResourceHelper.getString2(R.string.shaixuanchu) : ResourceHelper.getString2(R.string.richeng)) + total + ResourceHelper.getString2(R.string.xiang);
                        }
                    } else {
                        title = subTitle + ResourceHelper.getString2(R.string.kongge);
                        bottomTitle = (hasCheckedFilter(subFilterItems) ? ResourceHelper.getString2(R.string.shaixuanchu) : ResourceHelper.getString2(R.string.richeng)) + total + ResourceHelper.getString2(R.string.xiang);
                    }
                }
            }
            // The two parts are joined directly. Each first part already ends with a space or
            // R.string.kongge.
            return title + bottomTitle;
        }

        @Override
        protected void onPostExecute(String title) {
            showTitle(title);
        }

        /**
         * A title from a cancelled task is never shown. Otherwise the text is posted to the view's
         * getItemName on the main thread.
         */
        protected void showTitle(final String title) {
            if (isCancelled()) {
                return;
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().getItemName(title);
                }
            });
        }
    }
}
