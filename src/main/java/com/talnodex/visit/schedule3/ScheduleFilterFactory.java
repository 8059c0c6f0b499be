/*
 * Builds the schedule filter panel and turns the user's selections back into a ScheduleQuery.
 * createFilterList gives the type, status, executor and custom-range filters indexes 0 to 3.
 * parseFilterParams reads the selection map by those same integer keys, plus the delayBoxKey
 * string set on the status filter's checkbox. Custom ranges come from the saved array returned by
 * VisitFilterHelper.loadFilterArray(1); loadSubAgendaItems turns it into items, and
 * fillSelectedItems rebuilds a setting filter from it while keeping the user's checked states.
 */
package com.talnodex.visit.schedule3;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.CheckBoxFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ListFilterData.FilterItem;
import com.talnodex.commonfilters.entity.OrganizationIntentData2;
import com.talnodex.commonfilters.entity.ScheduleFilterData;
import com.talnodex.commonfilters.entity.SettingFilterData;
import com.talnodex.commonfilters.entity.SettingFilterData.SettingFilterItem;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.util.ProductUtils;
import com.talnodex.visit.ScheduleQuery;
import com.talnodex.visit.activity.SubAgendaFiltersEditActivity;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程查询过滤项创建相关
 */

public class ScheduleFilterFactory {

    /**
     * Returns an empty query when params is null or empty. Otherwise each present key adds one
     * constraint, and a key whose list is null or empty adds nothing.
     */
    public static ScheduleQuery parseFilterParams(Map params) {
        ScheduleQuery query = new ScheduleQuery();
        if (params == null || params.size() <= 0) {
            return query;
        }
        //是否延期
        if (params.containsKey("delayBoxKey")) {
            // The value is cast to Boolean and unboxed, so the map must hold a non-null Boolean
            // under this key.
            query.setDelayed(((Boolean)params.get("delayBoxKey")));
        }
        //日程类型
        if (params.containsKey(0)) {
            // The casts assume FilterItem lists under integer keys 0, 1 and 3 and a MenuItem list
            // under key 2.
            List<FilterItem> typeItemList = (List<FilterItem>) params.get(0);
            if (typeItemList != null && typeItemList.size() > 0) {
                List<String> typesPrams = new ArrayList<String>();
                for (FilterItem item : typeItemList) {
                    // Items with an empty code are skipped, so selecting only such items sets an
                    // empty type list.
                    if (!TextUtils.isEmpty(item.code)) {
                        typesPrams.add(item.code);
                    }
                }
                query.setTypes(typesPrams);
            }
        }
        //日程状态
        if (params.containsKey(1)) {
            List<FilterItem> statusItemList = (List<FilterItem>) params.get(1);
            if (statusItemList != null && statusItemList.size() > 0) {
                // Only the first item counts, since the status filter is single-select; code "-1"
                // or an empty code leaves the status unset.
                String statusCode = statusItemList.get(0).code;
                if (!TextUtils.isEmpty(statusCode) && !"-1".equals(statusCode)) {
                    query.setStatus(statusItemList.get(0).code);
                }
            }
        }
        //执行人员
        if (params.containsKey(2)) {
            List<MenuItem> employeesList = (List<MenuItem>) params.get(2);
            if (employeesList != null && employeesList.size() > 0) {
                List<String> employeeCodeList = new ArrayList<String>();
                List<String> orgCodeList = new ArrayList<String>();
                int length = employeesList.size();
                for (int i = 0; i < length; i++) {
                    MenuItem item = employeesList.get(i);
                    // A picked item with children is an organisation and goes to the org list, and
                    // a leaf is an employee. Both lists are set even if one stays empty.
                    if (item.isHasChild()) {
                        orgCodeList.add(item.getCode());
                    } else {
                        employeeCodeList.add(item.getCode());
                    }
                }
                query.setEmpCodeList(employeeCodeList);
                query.setOrgCodeList(orgCodeList);
            }
        }

        //自定义范围
        if (params.containsKey(3)) {
            List<FilterItem> selectedSubList = (List<FilterItem>) params.get(3);
            if (selectedSubList != null && selectedSubList.size() > 0) {
                String code = selectedSubList.get(0).code;
                if (!TextUtils.isEmpty(code)) {
                    try {
                        // The selected code is looked up in the saved ranges. Each entry of the
                        // matching range's items is tried as a department first, then as an
                        // employee, and a code found in neither is dropped. The loop stops at the
                        // first matching range.
                        JSONArray array = VisitFilterHelper.loadFilterArray(1);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ob = array.getJSONObject(i);
                                if (code.equals(ob.optString("code"))) {
                                    JSONArray items = ob.getJSONArray("items");
                                    for (int j = 0; j < items.length(); j++) {
                                        String employeeOrDeptCode = items.getString(j);
                                        // Each lookup creates a new repository through the
                                        // factory.
                                        if (DepartmentProviderFactory.createDepartmentRepository().getDepartment(employeeOrDeptCode) != null) {
                                            query.addOrgCode(employeeOrDeptCode);
                                        } else if (DepartmentProviderFactory.createEmployeeRepository().findByCode(employeeOrDeptCode) != null) {
                                            query.addEmpCode(employeeOrDeptCode);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any error, such as a missing items array, is printed, and the query is
                        // returned with whatever codes were added before it.
                        ex.printStackTrace();
                    }
                }
            }
        }
        return query;
    }

    /**
     * Reloads the saved ranges and keeps the user's current choices. Every reloaded item starts
     * unchecked, then takes the checked state of the item in data with the same non-empty code. A
     * range saved since the panel was built therefore shows up unchecked, and a deleted one
     * disappears.
     */
    public static void fillSelectedItems(SettingFilterData data) {
        if (data == null) {
            return;
        }
        List<FilterItem> selectedList = loadSubAgendaItems();
        if (selectedList != null && selectedList.size() > 0) {
            for (FilterItem item : selectedList) {
                item.isChecked = false;
            }
            // A null item list in data leaves every reloaded item unchecked.
            List<FilterItem> dataList = data.getItems();
            if (dataList != null) {
                for (FilterItem item : dataList) {
                    for (FilterItem ite : selectedList) {
                        if (!TextUtils.isEmpty(ite.code) && ite.code.equals(item.code)) {
                            ite.isChecked = item.isChecked;
                        }
                    }

                }
            }
            data.setItems(selectedList);
        } else {
            data.getItems().clear();
        }
    }

    /**
     * Acts only when the list holds at least three entries, as when createFilterList was called
     * with true; the third entry must then be a ScheduleFilterData.
     */
    public static void applySettingFilter(List<FilterData> filterDataList) {
        if (filterDataList != null && filterDataList.size() >= 3) {
            ScheduleFilterData data = (ScheduleFilterData) filterDataList.get(2);
            if (data != null && data.getWithSettingListFilterData() != null) {
                fillSelectedItems(data.getWithSettingListFilterData());
            }
        }
    }

    /**
     * 创建过滤项，包括：
     *1、日程类型过滤项（多选）；2、日程状态过滤项；3、执行人分组过滤项（包括员工和下级）；4、自定义筛选范围过滤项
     * @return 装配好数据的过滤项
     */
    public static ArrayList<FilterData> createFilterList(boolean shouldCreateScheduleFilter) {
        // List position and filter index coincide for the first two entries. The executor and
        // range filters share one combined entry at position 2 but carry indexes 2 and 3.
        ArrayList<FilterData> datas = new ArrayList<>();
        ListFilterData typeFilter = createTypeFilter(0);
        typeFilter.setShowBottomLine(false);
        datas.add(typeFilter);
        CheckBoxFilterData statusFilter = createStatusFilter(1);
        statusFilter.setShowBottomLine(false);
        datas.add(statusFilter);
        // Without this entry the list has two items, and applySettingFilter then does nothing.
        if (shouldCreateScheduleFilter) {
            ScheduleFilterData scheduleFilterData = new ScheduleFilterData();
            scheduleFilterData.setScheduleOrganizationIntentFilterData(createExecutorFilter(2));
            scheduleFilterData.setWithSettingListFilterData(createSettingFilter(3));
            datas.add(scheduleFilterData);
        }
        return datas;
    }

    /**
     * A single-select list whose setting class is SubAgendaFiltersEditActivity with request code
     * 3303. Its items are loaded once, at build time.
     */
    private static SettingFilterData createSettingFilter(int index) {
        SettingFilterData withSettingListFilterData = new SettingFilterData();
        withSettingListFilterData.setIndex(index);
        withSettingListFilterData.setMultipleSelected(false);
        withSettingListFilterData.setTitle(ResourceHelper.getString2(R.string.shaixuanfanwei));
        withSettingListFilterData.setSettingClazz(SubAgendaFiltersEditActivity.class);
        withSettingListFilterData.setSettingRequestCode(3303);
        withSettingListFilterData.setItems(loadSubAgendaItems());
        return withSettingListFilterData;
    }

    /**
     * 加载自定义筛选范围项
     * @return 筛选范围列表
     */
    public static List<FilterItem> loadSubAgendaItems() {
        List<FilterItem> selectedList = new ArrayList<>();
        FilterItem selectedItem;
        selectedItem = new FilterItem();
        // Each saved entry is read as a string and re-parsed, and an entry that fails to parse is
        // printed and skipped. Entries with isDefault "1" start checked and flagged as default;
        // all others start unchecked.
        JSONArray array = VisitFilterHelper.loadFilterArray(1);
        int length = array.length();
        //包括用户自定义的筛选范围
        for (int i = 0; i < length; i++) {
            JSONObject item = null;
            String itemStr = array.optString(i);
            try {
                item = new JSONObject(itemStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (item != null) {
                selectedItem = new FilterItem();
                selectedItem.code = item.optString("code");
                if ("1".equals(item.optString("isDefault"))) {
                    selectedItem.name = item.optString("name");
                    selectedItem.isDefault = true;
                    selectedItem.isChecked = true;
                } else {
                    selectedItem.name = item.optString("name");
                    selectedItem.isDefault = false;
                    selectedItem.isChecked = false;
                }
                selectedList.add(selectedItem);
            }
        }
        //添加"添加自定义"选项
        SettingFilterItem defineFilterItem = new SettingFilterItem();
        defineFilterItem.code = "-2";
        defineFilterItem.name = ResourceHelper.getString2(R.string.tianjiazidingyi);
        defineFilterItem.setRequestCode(3302);
        selectedList.add(defineFilterItem);
        return selectedList;
    }

    private static OrganizationIntentData2 createExecutorFilter(int index) {
        OrganizationIntentData2 organizationIntentData = new OrganizationIntentData2();
        organizationIntentData.setValue("");
        organizationIntentData.setTitle(ResourceHelper.getString2(R.string.richengzhixingren));

        // Scopes from both authority keys are merged, contact scopes first, and duplicates are not
        // removed.
        List<DeptScope> scopeList = new ArrayList<>();
        scopeList.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        scopeList.addAll(AuthorityManager.getInstance().getScopes("F_SCHEDULE"));
        organizationIntentData.setScopeList(scopeList);
        organizationIntentData.setIndex(index);
        organizationIntentData.setRequestCode(3301);
        organizationIntentData.setClazz(ListAndSearchDataPickerActivity.class);
        return organizationIntentData;
    }

    /**
     * A single-select status list with an extra checkbox whose value is stored under delayBoxKey,
     * the key parseFilterParams reads. Codes are passed through as strings.
     */
    private static CheckBoxFilterData createStatusFilter(int index) {
        CheckBoxFilterData statsFilter = new CheckBoxFilterData();
        statsFilter.setIndex(index);
        statsFilter.setMultipleSelected(false);
        statsFilter.setTitle(ResourceHelper.getString2(R.string.richengzhuangtai));
        statsFilter.setBoxChecked(false);
        statsFilter.setBoxTitle(ResourceHelper.getString2(R.string.jinyanqi));
        statsFilter.setBoxValueKey("delayBoxKey");
        List<FilterItem> items = new ArrayList<>();
        FilterItem item = new FilterItem();
        item.code = "11";
        item.name = ResourceHelper.getString2(R.string.wuhuibao);
        items.add(item);
        // The "12" item is left out for the WQ product, so that status list has seven items
        // instead of eight.
        if (!ProductUtils.isWqProduct()) {
            item = new FilterItem();
            item.code = "12";
            item.name = ResourceHelper.getString2(R.string.youhuibao);
            items.add(item);
        }
        item = new FilterItem();
        item.code = "8";
        item.name = ResourceHelper.getString2(R.string.quehuibao);
        items.add(item);
        item = new FilterItem();
        item.code = "6";
        item.name = ResourceHelper.getString2(R.string.baifangzhong);
        items.add(item);
        item = new FilterItem();
        item.code = "7";
        item.name = ResourceHelper.getString2(R.string.yibaifang);
        items.add(item);
        item = new FilterItem();
        item.code = "2";
        item.name = ResourceHelper.getString2(R.string.weiwancheng);
        items.add(item);
        item = new FilterItem();
        item.code = "3";
        item.name = ResourceHelper.getString2(R.string.schedule_complete);
        items.add(item);
        item = new FilterItem();
        item.code = "1";
        item.name = ResourceHelper.getString2(R.string.yichexiao);
        items.add(item);
        statsFilter.setItems(items);
        return statsFilter;
    }

    /**
     * A multi-select type list; the display order 1, 5, 2, 3, 4 differs from code order, and the
     * selected codes feed query.setTypes.
     */
    private static ListFilterData createTypeFilter(int index) {
        ListFilterData typeFilter = new ListFilterData();
        typeFilter.setIndex(index);
        typeFilter.setMultipleSelected(true);
        typeFilter.setTitle(ResourceHelper.getString2(R.string.richengleixing));
        List<FilterItem> items = new ArrayList<>();
        FilterItem item = new FilterItem();
        item.code = "1";
        item.name = ResourceHelper.getString2(R.string.baifang);
        items.add(item);
        item = new FilterItem();
        item.code = "5";
        item.name = ResourceHelper.getString2(R.string.xianlubaifang);
        items.add(item);
        item = new FilterItem();
        item.code = "2";
        item.name = ResourceHelper.getString2(R.string.renwu);
        items.add(item);
        item = new FilterItem();
        item.code = "3";
        item.name = ResourceHelper.getString2(R.string.huiyi);
        items.add(item);
        item = new FilterItem();
        item.code = "4";
        item.name = ResourceHelper.getString2(R.string.peixun);
        items.add(item);
        typeFilter.setItems(items);
        return typeFilter;
    }
}
