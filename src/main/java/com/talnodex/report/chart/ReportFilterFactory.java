/*
 * Builds six report filters and turns the user's selections back into an OrderReceiptFilter
 * request object. createFilterItems gives each filter an integer position: area 0, department 1,
 * time 2, payment status 3, customer type 4 and customer status 5. buildFilter reads the selection
 * map by those same keys, so both sides must change together. Selections arrive as ArrayLists of
 * menu or filter items, except the department, which arrives as a map of selected codes plus an
 * include-sub flag. Department options and the department scope both come from the "F_CUSTOMER"
 * authority scopes.
 */
package com.talnodex.report.chart;

import android.text.TextUtils;

import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.entity.DepartmentFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.commonfilters.entity.TimeFilterItem;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.db.entity.Department;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.OrderReceiptFilter;
import com.talnodex.ResourceHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportFilterFactory {

    /**
     * The index passed to each builder is the key under which buildFilter later reads that
     * filter's selection.
     */
    public List<FilterData> createFilterItems() {

        List<FilterData> data = new ArrayList<>();
        /* 区域筛选项 */
        data.add(createAreaFilter(0));
        /* 归属部门筛选项 */
        data.add(createDepartmentFilter(1));

        /* 时间筛选项 */
        data.add(createTimeRangeFilter(2));

        /* 付款状态筛选项 */
        data.add(createPaymentStatusFilter(3));

        /* 客户分类筛选项 */
        data.add(createCustomerTypeFilter(4));

        /* 客户状态筛选项 */
        data.add(createStatusFilter(5));

        return data;
    }

    /**
     * 客户状态
     */
    private FilterData createStatusFilter(int index) {
        ListFilterData data = new ListFilterData();
        // Single choice; buildFilter sends only the first selected code.
        data.setMultipleSelected(false);
        data.setIndex(index);
        data.setTitle(ResourceHelper.getString2(R.string.kehuzhuangtai));
        List<ListFilterData.FilterItem> filterItems = new ArrayList<>();
        // -2 全部 -1 未开通 0 已开通 1 禁用
        filterItems.add(new ListFilterData.FilterItem(ResourceHelper.getString2(R.string.quanbu), "-2"));
        filterItems.add(new ListFilterData.FilterItem(ResourceHelper.getString2(R.string.weikaitong), "-1"));
        filterItems.add(new ListFilterData.FilterItem(ResourceHelper.getString2(R.string.yikaitong), "0"));
        filterItems.add(new ListFilterData.FilterItem(ResourceHelper.getString2(R.string.jinyong), "1"));
        data.setItems(filterItems);
        return data;
    }

    private FilterData createPaymentStatusFilter(int index) {
        ListFilterData data = new ListFilterData();
        data.setMultipleSelected(false);
        data.setIndex(index);
        data.setTitle(ResourceHelper.getString2(R.string.fukuanzhuangtai));
        List<ListFilterData.FilterItem> filterItems = new ArrayList<>();
        // Only the all entry, code "-1", is built with the extra true argument; the other two
        // carry codes "1" and "3".
        filterItems.add(new ListFilterData.FilterItem(ResourceHelper.getString2(R.string.quanbu), "-1", true));
        filterItems.add(new ListFilterData.FilterItem(ResourceHelper.getString2(R.string.weiquanbufukuan), "1"));
        filterItems.add(new ListFilterData.FilterItem(ResourceHelper.getString2(R.string.yiquanbufukuan), "3"));
        data.setItems(filterItems);
        return data;
    }

    private ActivityFilterData createAreaFilter(int index) {
        ActivityFilterData data = new ActivityFilterData();
        data.setName(ResourceHelper.getString2(R.string.quyu));
        // The shown value starts as the all label and the params start empty.
        data.setValue(ResourceHelper.getString2(R.string.quanbu));
        data.setIndex(index);
        data.setParams(new HashMap<>());

        data.setClazz(AreaChooseActivity.class);
        return data;
    }

    private FilterData createCustomerTypeFilter(int index) {
        ListFilterData data = new ListFilterData();
        data.setMultipleSelected(false);
        data.setIndex(index);
        data.setTitle(ResourceHelper.getString2(R.string.kehufenlei));
        List<ListFilterData.FilterItem> filterItems = new ArrayList<>();
        List<CustomerType> list = CustomerTypeCache.getInstance().getAllTypes();
        // When the cache holds no types, the list stays empty and the uncategorised entry is not
        // added either.
        if (!CollectionUtils.isEmpty(list)) {
            for (CustomerType customerType : list) {
                if (null != customerType) {
                    ListFilterData.FilterItem filterItem = new ListFilterData.FilterItem();
                    filterItem.code = customerType.getCode();
                    filterItem.name = customerType.getName();
                    filterItems.add(filterItem);
                }
            } // 增加 "未分类" 选项(code 为 -1)
            ListFilterData.FilterItem filterItem = new ListFilterData.FilterItem();
            filterItem.code = "-1";
            filterItem.name = "未分类";
            filterItems.add(filterItem);
        }
        data.setItems(filterItems);
        return data;
    }

    private FilterData createDepartmentFilter(int index) {
        DepartmentFilterData data = new DepartmentFilterData(index);
        data.setTitle(ResourceHelper.getString2(R.string.guishubumen));
        // The include-sub-departments box starts checked.
        data.setChecked(true);
        data.setCheckBoxText(ResourceHelper.getString2(R.string.baohanzibumen));
        data.setItems(createDepartmentOptions());
        data.setSelectorName(ResourceHelper.getString2(R.string.xuanzebumen));
        data.setDefaultSelectorText(ResourceHelper.getString2(R.string.weixuanze));
        // These are the same scopes that createDepartmentOptions reads to build the option list.
        data.setScopes(AuthorityManager.getInstance().getScopes("F_CUSTOMER"));
        return data;
    }

    @SuppressWarnings("unchecked")
    private List<DepartmentFilterData.DepartmentItem> createDepartmentOptions() {
        List<DepartmentFilterData.DepartmentItem> items = new ArrayList<>();
        List<DeptScope> scopes = AuthorityManager.getInstance().getScopes("F_CUSTOMER");
        // With exactly one scope, the options are that department followed by its children. With
        // several scopes, there is one option per scope department, without children. Codes that
        // OrgUtils cannot resolve are skipped.
        if (CollectionUtils.size(scopes) == 1) {
            String deptCode = scopes.get(0).getDeptCode();
            Department dept = OrgUtils.getDepartment(deptCode);
            if (dept != null) {
                items.add(new DepartmentFilterData.DepartmentItem(dept.getCode(), dept.getParentCode(), dept.getName()));
                List<Department> list = DepartmentProviderFactory.createDepartmentRepository().getChildren(deptCode);
                if (!CollectionUtils.isEmpty(list)) {
                    for (Department department : list) {
                        items.add(new DepartmentFilterData.DepartmentItem(department.getCode(), department.getParentCode(), department.getName()));
                    }
                }
            }
        } else {
            for (DeptScope scope : scopes) {
                Department dept = OrgUtils.getDepartment(scope.getDeptCode());
                if (dept != null) {
                    items.add(new DepartmentFilterData.DepartmentItem(dept.getCode(), dept.getParentCode(), dept.getName()));
                }
            }
        }
        return items;
    }

    private FilterData createTimeRangeFilter(int index) {
        TimeFilterItem timeFilterItem = new TimeFilterItem();
        // The range runs from 30 day lengths before the end of today up to the end of today.
        timeFilterItem.setStartTimeStamp(CommonUtils.getTodayEnd() - 30L * CommonUtils.getDayMillis());
        timeFilterItem.setEndTimeStamp(CommonUtils.getTodayEnd());
        timeFilterItem.setCheckedIndex(-1);
        timeFilterItem.setIndex(index);
        return timeFilterItem;
    }

    /**
     * 把筛选项数据封装为本页面接口所需要的POJO对象
     *
     * @param items 筛选项联集合
     * @return 封装后的 POJO 对象
     */
    public OrderReceiptFilter buildFilter(Map items) {
        OrderReceiptFilter filter = new OrderReceiptFilter();
        // Area codes come back as null, not an empty list, when nothing is picked.
        filter.setArea(extractMenuCodes(items, 0));

        applyDepartmentFilter(filter, items, 1);

        /* 时间筛选项 */
        filter.setTimeRange(TimeChooseFilterView.parseFilterResultWithLongTime(items, 2));

        /* 付款状态筛选项 */
        List<String> paymentStatus = extractCodes(items, 3);
        // Single-choice filter, so only the first code is sent.
        if (!CollectionUtils.isEmpty(paymentStatus))
            filter.setPayStatus(paymentStatus.get(0));

        /* 客户分类筛选项 */
        filter.setCusLevel(joinCodes(items, 4));

        /* 客户状态筛选项 */
        List<String> customerStatus = extractCodes(items, 5);
        if (!CollectionUtils.isEmpty(customerStatus))
            filter.setCustomerStatus(customerStatus.get(0));

        return filter;
    }

    @SuppressWarnings("unchecked")
    private List<String> extractMenuCodes(Map items, int areaIndex) {
        List<String> result = new ArrayList<>();
        if (items != null) {
            // The cast assumes the area entry is an ArrayList of MenuItem.
            ArrayList<MenuItem> menuItems = (ArrayList<MenuItem>) items.get(areaIndex);
            if (menuItems != null) {
                for (MenuItem menuItem : menuItems) {
                    result.add(menuItem.getCode());
                }
            }
        }
        // An empty selection gives null, so the area stays unset on the filter.
        if (result.size() == 0) return null;
        return result;
    }

    /**
     * Joins the non-empty codes of the items under index with "-", e.g. codes "A", null and "B"
     * give "A-B". Returns null when the map is empty, the entry is not an ArrayList, or no code
     * qualifies.
     */
    @SuppressWarnings("unchecked")
    private String joinCodes(Map items, int index) {

        String joinCode = null;

        StringBuffer joinCodeSB = new StringBuffer();

        if (!CollectionUtils.isEmpty(items)) { // 判断
            Object clearObject = items.get(index);
            List<ListFilterData.FilterItem> customerLeves = null;
            if (clearObject != null && clearObject instanceof ArrayList) { // 判断
                customerLeves = (ArrayList) clearObject;
            }

            if (!CollectionUtils.isEmpty(customerLeves)) { // 遍历
                for (ListFilterData.FilterItem filterItem : customerLeves) {
                    if (filterItem != null && !TextUtils.isEmpty(filterItem.code)) {
                        joinCodeSB.append(filterItem.code).append("-");
                    }
                }
            }

            // Cutting at the last dash drops the separator that follows the final code.
            if (joinCodeSB.lastIndexOf("-") != -1) {
                joinCode = joinCodeSB.substring(0, joinCodeSB.lastIndexOf("-"));
            }
        }

        return joinCode;
    }

    /**
     * Returns, in order, the items under index that are non-null and have a non-empty code. The
     * result is an empty list, not null, when the map is empty or the entry is missing or not an
     * ArrayList.
     */
    @SuppressWarnings("unchecked")
    public List<ListFilterData.FilterItem> getValidItems(Map items, int index) {
        List<ListFilterData.FilterItem> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) { // 判断
            Object clearObject = items.get(index);
            List<ListFilterData.FilterItem> customerLeves = null;
            if (clearObject != null && clearObject instanceof ArrayList) { // 判断
                customerLeves = (ArrayList) clearObject;
            }

            if (!CollectionUtils.isEmpty(customerLeves)) { // 遍历
                for (ListFilterData.FilterItem filterItem : customerLeves) {
                    if (filterItem != null && !TextUtils.isEmpty(filterItem.code)) {
                        result.add(filterItem);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the same filtering as getValidItems but returns only the codes, so an empty selection
     * gives an empty list.
     */
    @SuppressWarnings("unchecked")
    private List<String> extractCodes(Map items, int index) {
        List<String> codes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(items)) { // 判断
            Object clearObject = items.get(index);
            List<ListFilterData.FilterItem> shippingStatus = null;
            if (clearObject != null && clearObject instanceof ArrayList) { // 判断
                shippingStatus = (ArrayList) clearObject;
            }

            if (!CollectionUtils.isEmpty(shippingStatus)) { // 遍历
                for (ListFilterData.FilterItem filterItem : shippingStatus) {
                    if (filterItem != null && !TextUtils.isEmpty(filterItem.code)) {
                        codes.add(filterItem.code);
                    }
                }
            }
        }
        return codes;
    }

    /**
     * Reads the department entry, a HashMap holding "selected_codes" and "include_sub". With
     * include-sub on, every descendant of each selected code is added too. The set keeps each code
     * once when one selected department lies under another, e.g. picking A and its child B lists B
     * once.
     */
    @SuppressWarnings("unchecked")
    private void applyDepartmentFilter(OrderReceiptFilter filter, Map items, int index) {
        Set<String> selectedCodes = new HashSet<>();
        Boolean includeSub = false;
        if (!CollectionUtils.isEmpty(items)) {
            Object departmentObject = items.get(index);
            if (departmentObject != null && departmentObject instanceof HashMap) {
                HashMap map = (HashMap) departmentObject;
                if (!CollectionUtils.isEmpty(map)) {
                    List<String> selectedList = (List<String>) map.get("selected_codes");
                    if (selectedList != null) {
                        selectedCodes.addAll(selectedList);
                    }
                    includeSub = (Boolean) map.get("include_sub");

                    if (includeSub && selectedList != null) {
                        for (String code : selectedList) {
                            selectedCodes.addAll(DepartmentProviderFactory.createDepartmentRepository().getAllDescendantCodes(code));
                        }
                    }
                }
            }
        }
        // When no codes are collected, the filter gets null rather than an empty list.
        if (selectedCodes.isEmpty()) {
            filter.setDeptCode(null);
        } else {
            filter.setDeptCode(new ArrayList<>(selectedCodes));
        }
        // Set on every call; it stays false when the department entry is missing or not a HashMap.
        filter.setDepartmentCodeIncludeSub(includeSub);
    }
}
