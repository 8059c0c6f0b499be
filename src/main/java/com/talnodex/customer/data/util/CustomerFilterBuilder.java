/*
 * Builds the customer list's filter panel and later turns that panel's state back into a
 * CustomerFilter query. buildFilters produces an ordered list of FilterData rows, gives each row a
 * position index, and records which custom option codes became rows in categoryCodes,
 * singleSelectCodes and rangeCodes. buildQuery reads a map keyed by those same positions. It walks
 * the rows in the same order with the same mode and M_PSI checks, so buildFilters must run first.
 * Any row added, removed or reordered in one method must be mirrored in the other.
 */
package com.talnodex.customer.data.util;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.DepartmentFilterData;
import com.talnodex.commonfilters.entity.EmployeeFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.KeywordFilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.MultiSelectFilter;
import com.talnodex.commonfilters.entity.NoFollowFilterData;
import com.talnodex.commonfilters.entity.NumberFilterData;
import com.talnodex.commonfilters.entity.SelectFilterData;
import com.talnodex.commonfilters.entity.SelectFilterData2;
import com.talnodex.commonfilters.entity.filterresult.FilterArea;
import com.talnodex.commonfilters.entity.filterresult.FilterItem;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomOption;
import com.talnodex.customer.data.entity.CustomOptionValue;
import com.talnodex.customer.data.entity.CustomerFilter;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.settings.CustomerSettingsImpl;
import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.db.entity.Department;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerFilterBuilder {

    /**
     * Function code used for the AuthorityManager scope lookups behind the department row, its
     * option list and the follower row.
     */
    private static final String FUNCTION_CODE = "F_CUSTOMER";

    /**
     * 页面模式: 0 或 1; 为 1 时额外包含归属部门与跟进人筛选
     */
    private final int                 mode;
    private final CustomerTypeCache   customerTypeCache;
    /**
     * Codes of the custom options that became selection rows, kept in row order.
     * buildCategoryItems fills this list and collectCategoryValues reads it, so position j here
     * pairs with filter key startIndex + j.
     */
    private List<String>              categoryCodes;
    /**
     * Codes of type "1" options that became keyword rows, in row order; read by
     * collectSingleSelectValues with the same j-to-index pairing.
     */
    private final List<String>        singleSelectCodes;
    /**
     * Codes of type "2" options that became number rows, in row order; read by collectRangeValues
     * with the same j-to-index pairing.
     */
    private final List<String>        rangeCodes;
    private final DepartmentCache deptManager;

    /**
     * Throws IllegalArgumentException for any mode other than 0 or 1. The three code lists start
     * empty until buildFilters fills them.
     */
    public CustomerFilterBuilder(int mode) {
        if (mode != 1 && mode != 0) {
            throw new IllegalArgumentException();
        }
        this.mode = mode;
        customerTypeCache = CustomerTypeCache.getInstance();
        categoryCodes = new ArrayList<>();
        singleSelectCodes = new ArrayList<>();
        rangeCodes = new ArrayList<>();
        deptManager = DepartmentProviderFactory.createDepartmentRepository();
    }

    /**
     * Appends the rows in a fixed order while a running index counts positions. Each fixed row
     * takes one index, and each custom-option group takes as many indices as it produced rows.
     * Example for mode 1 with two selection options, M_PSI allowed, one text option and one range
     * option: type 0, selections 1–2, department 3, follower 4, address 5, no-follow 6, date 7,
     * contact 8, the four M_PSI rows 9–12, text 13, range 14. buildQuery assumes exactly this
     * layout.
     */
    public ArrayList<FilterData> buildFilters() {
        ArrayList<FilterData> list = new ArrayList<>();
        // Read once and handed to all three custom-option builders, so every builder sees the same
        // list.
        List<CustomOptionValue> customOptions = CustomerSettingsImpl.getInstance().getCustomFilterOptions();
        int index = 0;

        // 客户分类
        ListFilterData setFilterData = buildCustomerTypeItem(index++);
        list.add(setFilterData);

        // 选择型
        List<ListFilterData> listFilterData = buildCategoryItems(index, customOptions);
        list.addAll(listFilterData);
        // Advances by the number of recorded codes, not by the number of options seen. This
        // matches the rows actually added, because a code is recorded only when its row is added.
        index += CollectionUtils.size(categoryCodes);

        if (mode == 1) {
            // 归属部门
            list.add(buildDeptItem(index++));
            // 跟进人
            list.add(buildFollowerItem(index++));
        }

        // The customer-type row drops its bottom line when department/follower rows or selection
        // rows come right after it. In mode 0 with no selection rows it keeps the line.
        if (mode == 1 || !CollectionUtils.isEmpty(listFilterData)) {
            setFilterData.setShowBottomLine(false);
        }

        // 客户地址
        list.add(buildLocationItem(index++));
        // 未跟进时间
        list.add(buildSpacerItem(index++));
        // 时间范围
        DateRangeFilter dateRangeFilter = buildDateItem(index++);
        dateRangeFilter.setShowBottomLine(false);
        list.add(dateRangeFilter);
        // 客户联系人
        ListFilterData contactItem = buildContactTypeItem(index++);
        contactItem.setShowBottomLine(false);
        list.add(contactItem);

        // buildQuery repeats this authority check. Both calls must give the same answer, or every
        // later index shifts by four.
        if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
            // 进销存-开通账号状态
            list.add(buildAccountStatusItem(index++));
            // 进销存-客户固定仓库
            list.add(buildWarehouseItem(index++));
            // 进销存-客户归属销售区域
            list.add(buildSalesAreaItem(index++));
            // 进销存-财务信息
            list.add(buildFinanceItem(index++));
        }

        // 单行文本
        List<KeywordFilterData> singleSelectItems = buildSingleSelectItems(index, customOptions);
        list.addAll(singleSelectItems);
        index += CollectionUtils.size(singleSelectCodes);

        // 数字范围
        List<NumberFilterData> rangeItems = buildRangeItems(index, customOptions);
        list.addAll(rangeItems);
        index += CollectionUtils.size(rangeCodes);

        return list;
    }

    /**
     * Builds a multi-select row listing every non-null cached customer type by code and name. When
     * the cache's list is non-empty, one more entry with code "-1" is appended for uncategorised
     * customers. When the list is empty the row has no items at all.
     */
    private ListFilterData buildCustomerTypeItem(int index) {
        ListFilterData listFilterData = new ListFilterData();
        listFilterData.setMultipleSelected(true);
        listFilterData.setIndex(index);
        // 客户分类
        listFilterData.setTitle(ResourceHelper.getString2(R.string.kehufenlei));
        List<ListFilterData.FilterItem> filterItems = new ArrayList<>();

        List<CustomerType> customerTypes = customerTypeCache.getAllTypes();
        if (!CollectionUtils.isEmpty(customerTypes)) {
            for (CustomerType customerType : customerTypes) {
                if (customerType == null) {
                    continue;
                }
                ListFilterData.FilterItem filterItem = new ListFilterData.FilterItem();
                filterItem.code = customerType.getCode();
                filterItem.name = customerType.getName();
                filterItems.add(filterItem);
            }
            ListFilterData.FilterItem unTypeItem = new ListFilterData.FilterItem();
            unTypeItem.code = "-1";
            unTypeItem.name = "未分类";
            filterItems.add(unTypeItem);
        }
        listFilterData.setItems(filterItems);
        return listFilterData;
    }

    /**
     * Turns options of type "3" or "20" into multi-select rows, four items per line, with one item
     * per non-null selection. Example starting at 1: options A (type 3, two selections), B (type
     * 20, no selections) and C (type 3, one selection) give row A at index 1, row C at index 2,
     * and categoryCodes [A, C].
     */
    private List<ListFilterData> buildCategoryItems(int startIndex, List<CustomOptionValue> customOptions) {
        List<ListFilterData> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customOptions)) {
            // Reset before refilling, so a second buildFilters call does not append the same codes
            // twice.
            categoryCodes.clear();
            for (CustomOptionValue customOption : customOptions) {
                if (customOption == null) {
                    continue;
                }
                boolean supportSelect = ("3".equals(customOption.getType())
                        || "20".equals(customOption.getType()));
                if (supportSelect) {
                    ListFilterData selectFilterData = new ListFilterData();
                    selectFilterData.setIndex(startIndex);
                    selectFilterData.setItemsPerline(4);
                    selectFilterData.setMultipleSelected(true);
                    selectFilterData.setTitle(customOption.getDesc());
                    List<ListFilterData.FilterItem> filterItems = new ArrayList<>();
                    List<CustomOptionValue.Selection> selections = customOption.getSelections();

                    // Skipping here, before the code is recorded and before startIndex moves,
                    // keeps an option with no selections from taking an index.
                    if (CollectionUtils.isEmpty(selections)) {
                        continue;
                    }

                    for (CustomOptionValue.Selection selection : selections) {
                        if (selection == null) {
                            continue;
                        }
                        ListFilterData.FilterItem filterItem = new ListFilterData.FilterItem();
                        filterItem.code = selection.getCode();
                        filterItem.name = selection.getDesc();
                        filterItems.add(filterItem);
                    }
                    categoryCodes.add(customOption.getCode());
                    selectFilterData.setItems(filterItems);
                    list.add(selectFilterData);
                    // 只有加入列表的选项占用索引, 与 categoryCodes 保持一致
                    startIndex++;
                }
            }
        }
        return list;
    }

    /**
     * Department row whose check box starts checked. Both its option list and its scopes come from
     * the F_CUSTOMER scopes.
     */
    private FilterData buildDeptItem(int index) {
        DepartmentFilterData departmentFilterData = new DepartmentFilterData(index);
        // 归属部门
        departmentFilterData.setTitle(ResourceHelper.getString2(R.string.guishubumen));
        departmentFilterData.setChecked(true);
        // 包含子部门
        departmentFilterData.setCheckBoxText(ResourceHelper.getString2(R.string.baohanzibumen));
        departmentFilterData.setItems(loadDeptOptions());
        // 选择部门
        departmentFilterData.setSelectorName(ResourceHelper.getString2(R.string.xuanzebumen));
        departmentFilterData.setDefaultSelectorText(ResourceHelper.getString2(R.string.weixuanze));
        departmentFilterData.setScopes(AuthorityManager.getInstance().getScopes(FUNCTION_CODE));
        return departmentFilterData;
    }

    /**
     * With exactly one scope, lists that scope's department followed by the children the
     * repository returns for it, or returns nothing if the department cannot be resolved. With any
     * other number of scopes, lists one entry per scope whose department resolves and drops the
     * rest. Each entry carries the code, parent code and name.
     */
    private List<DepartmentFilterData.DepartmentItem> loadDeptOptions() {
        List<DepartmentFilterData.DepartmentItem> deptOptions = new ArrayList<>();
        List<DeptScope> deptScopes = AuthorityManager.getInstance().getScopes(FUNCTION_CODE);
        if(CollectionUtils.size(deptScopes) == 1){
            // 只有一个权限范围时, 列出该部门及其子部门
            String deptCode = deptScopes.get(0).getDeptCode();
            Department scopeDept = OrgUtils.getDepartment(deptCode);
            if(scopeDept == null){
                return deptOptions;
            }
            deptOptions.add(new DepartmentFilterData.DepartmentItem(scopeDept.getCode(), scopeDept.getParentCode(),
                    scopeDept.getName()));
            List<Department> childDepartments = DepartmentProviderFactory.createDepartmentRepository()
                    .getChildren(deptCode);
            if (CollectionUtils.isEmpty(childDepartments)) {
                return deptOptions;
            }
            for (Department department : childDepartments){
                deptOptions.add(new DepartmentFilterData.DepartmentItem(department.getCode(), department.getParentCode(),
                        department.getName()));
            }
            return deptOptions;
        }

        for (DeptScope scope : deptScopes) {
            Department department = OrgUtils.getDepartment(scope.getDeptCode());
            if(department == null) {
                continue;
            }
            deptOptions.add(new DepartmentFilterData.DepartmentItem(department.getCode(), department.getParentCode(),
                    department.getName()));
        }
        return deptOptions;
    }

    /**
     * Follower row. Unlike the department row, its scopes come from getScopesWithContact.
     */
    private FilterData buildFollowerItem(int index) {


        EmployeeFilterData employeeFilterData = new EmployeeFilterData(index);

        employeeFilterData.setCheckBoxText(
                ResourceHelper.getString2(R.string.wugenjinren));

        employeeFilterData.setTitle(
                ResourceHelper.getString2(R.string.genjinren));

        employeeFilterData.setSelectText(
                ResourceHelper.getString2(R.string.xuanzerenyuan));

        employeeFilterData.setDefaultSelectText(
                ResourceHelper.getString2(R.string.weixuanze));

        employeeFilterData.setScopes(AuthorityManager.getInstance().getScopesWithContact(FUNCTION_CODE));
        return employeeFilterData;
    }


    /**
     * Address row; buildQuery reads its state back as a list of Address2.
     */
    private FilterData buildLocationItem(int index) {
        SelectFilterData locationItem = new SelectFilterData(index);
        // 客户地址
        locationItem.setTitle(ResourceHelper.getString2(R.string.kehudingweidizhiweiyu));
        // 无定位地址
        locationItem.setCheckBoxText(ResourceHelper.getString2(R.string.wudingweidizhi));

        locationItem.setDefaultSelectText(ResourceHelper.getString2(R.string.weixuanze));

        locationItem.setSelectText(ResourceHelper.getString2(R.string.xuanzediqu));

        return locationItem;
    }

    /**
     * No-follow-time row; applyNoFollowTime reads its state as a HashMap.
     */
    private FilterData buildSpacerItem(int index) {
        NoFollowFilterData spacerItem = new NoFollowFilterData(index);
        spacerItem.setShowBottomLine(false);
        return spacerItem;
    }

    /**
     * Both timestamps start at 0, which is the pair extractTimeRange treats as no date range.
     */
    private DateRangeFilter buildDateItem(int index) {
        DateRangeFilter dateRangeFilter = new DateRangeFilter();
        dateRangeFilter.setStartTimeStamp(0l);
        dateRangeFilter.setEndTimeStamp(0l);
        dateRangeFilter.setIndex(index);
        return dateRangeFilter;
    }

    /**
     * Single-select contact row with codes "0", "1" and "2"; extractContactType sends the chosen
     * code as withContacts.
     */
    private ListFilterData buildContactTypeItem(int index) {
        ListFilterData listFilterData = new ListFilterData();
        listFilterData.setMultipleSelected(false);
        listFilterData.setIndex(index);
        // 客户联系人
        listFilterData.setTitle(ResourceHelper.getString2(R.string.kehulianxiren_));

        List<ListFilterData.FilterItem> filterItems = new ArrayList<>();
        ListFilterData.FilterItem custom = new ListFilterData.FilterItem("不限", "0");
        filterItems.add(custom);

        ListFilterData.FilterItem hasAssistant = new ListFilterData.FilterItem("有", "1");
        filterItems.add(hasAssistant);

        ListFilterData.FilterItem noAssistant = new ListFilterData.FilterItem("无", "2");
        filterItems.add(noAssistant);

        listFilterData.setItems(filterItems);
        return listFilterData;
    }

    /**
     * Multi-select account-status row with three codes; extractOpenStatus treats all three chosen
     * as no filter.
     */
    private ListFilterData buildAccountStatusItem(int index) {
        ListFilterData listFilterData = new ListFilterData();
        listFilterData.setMultipleSelected(true);
        listFilterData.setIndex(index);
        // 订货账号开通状态
        listFilterData.setTitle(ResourceHelper.getString2(R.string.dinghuozhanghaokaitongzhuangtai));

        List<ListFilterData.FilterItem> filterItems = new ArrayList<>();
        ListFilterData.FilterItem custom = new ListFilterData.FilterItem("未开通", "-1");
        filterItems.add(custom);

        ListFilterData.FilterItem hasAssistant = new ListFilterData.FilterItem("已开通", "0");
        filterItems.add(hasAssistant);

        ListFilterData.FilterItem noAssistant = new ListFilterData.FilterItem("已禁用", "1");
        filterItems.add(noAssistant);

        listFilterData.setItems(filterItems);
        return listFilterData;
    }

    /**
     * Turns each option of type "1" into a keyword row. Each row takes one index, and its code is
     * recorded in singleSelectCodes in the same order.
     */
    private List<KeywordFilterData> buildSingleSelectItems(int startIndex, List<CustomOptionValue> customOptions) {
        List<KeywordFilterData> list = new ArrayList<>();

        if (!CollectionUtils.isEmpty(customOptions)) {
            // Reset before refilling so repeated builds keep the list the same length as the rows.
            singleSelectCodes.clear();
            for (CustomOptionValue customOption : customOptions) {
                if (customOption == null) {
                    continue;
                }
                boolean supportInputSingle = "1".equals(customOption.getType());
                // 单行文本
                if (supportInputSingle) {
                    KeywordFilterData keywordFilterData = new KeywordFilterData();
                    keywordFilterData.setIndex(startIndex++);
                    keywordFilterData.setName(customOption.getDesc());
                    keywordFilterData.setCode(customOption.getCode());
                    keywordFilterData.setType(customOption.getType());
                    list.add(keywordFilterData);
                    singleSelectCodes.add(customOption.getCode());
                }
            }
        }


        return list;
    }

    /**
     * Turns each option of type "2" into a number row. Each row takes one index, and its code is
     * recorded in rangeCodes in the same order.
     */
    private List<NumberFilterData> buildRangeItems(int startIndex, List<CustomOptionValue> customOptions) {
        List<NumberFilterData> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customOptions)) {
            rangeCodes.clear();
            for (CustomOptionValue customOption : customOptions) {
                if (customOption == null) {
                    continue;
                }
                boolean supportInputRange = "2".equals(customOption.getType());
                // 数字型
                if (supportInputRange) {
                    NumberFilterData numberFilterData = new NumberFilterData();
                    numberFilterData.setIndex(startIndex++);
                    numberFilterData.setCode(customOption.getCode());
                    numberFilterData.setType(customOption.getType());
                    numberFilterData.setName(customOption.getDesc());
                    list.add(numberFilterData);
                    rangeCodes.add(customOption.getCode());
                }
            }
        }
        return list;
    }

    /**
     * Sales-area row; extractSalesArea expects its state to be a FilterArea.
     */
    private FilterData buildSalesAreaItem(int index) {
        SelectFilterData2 locationItem = new SelectFilterData2(index);
        // 客户归属销售区域
        locationItem.setTitle(ResourceHelper.getString2(R.string.kehuguishuxiaoshouquyu));

        locationItem.setCheckBoxText(ResourceHelper.getString2(R.string.weitianxie));

        locationItem.setDefaultSelectText(ResourceHelper.getString2(R.string.buxian));

        locationItem.setSelectText(ResourceHelper.getString2(R.string.xuanzediqu));

        return locationItem;
    }

    /**
     * Warehouse row; extractWarehouse expects its state to be a FilterArea of FilterItem.
     */
    private FilterData buildWarehouseItem(int index) {
        MultiSelectFilter mmultiSelectFilter = new MultiSelectFilter(index);
        // 默认仓库
        mmultiSelectFilter.setTitle(ResourceHelper.getString2(R.string.morencangku));

        mmultiSelectFilter.setCheckBoxText(ResourceHelper.getString2(R.string.weitianxie));

        mmultiSelectFilter.setDefaultSelectText(ResourceHelper.getString2(R.string.buxian));

        mmultiSelectFilter.setSelectText(ResourceHelper.getString2(R.string.xuanzecangku));

        return mmultiSelectFilter;
    }

    /**
     * Single-select finance row with codes "full", "part" and "none"; extractFinanceInfo passes
     * the chosen code through.
     */
    private FilterData buildFinanceItem(int index) {
        ListFilterData listFilterData = new ListFilterData();
        listFilterData.setMultipleSelected(false);
        listFilterData.setIndex(index);
        // 财务信息
        listFilterData.setTitle(ResourceHelper.getString2(R.string.caiwuxinxi));

        List<ListFilterData.FilterItem> filterItems = new ArrayList<>();
        ListFilterData.FilterItem custom = new ListFilterData.FilterItem("信息完整", "full");
        filterItems.add(custom);

        ListFilterData.FilterItem hasAssistant = new ListFilterData.FilterItem("部分信息缺失", "part");
        filterItems.add(hasAssistant);

        ListFilterData.FilterItem noAssistant = new ListFilterData.FilterItem("均未填写", "none");
        filterItems.add(noAssistant);

        listFilterData.setItems(filterItems);
        return listFilterData;
    }


    /**
     * Builds the query for one page from the panel's state map, keyed by the row indices
     * buildFilters assigned. It reads the rows in the same order and advances index by the same
     * amounts. It relies on the code lists left by the last buildFilters call. Called before
     * buildFilters, it leaves out every custom option, and once selection options exist the later
     * positions no longer line up. Custom option values are gathered in the order selection, text,
     * range.
     */
    public CustomerFilter buildQuery(Map filter, int pageIndex, String templateId) {
        int index = 0;
        CustomerFilter customerFilter = new CustomerFilter(pageIndex);
        customerFilter.setTemplateId(templateId);

        List<CustomOption> value = new ArrayList<>();

        // 客户分类
        List<String> typeCodes = extractTypeCodes(filter, index++);
        customerFilter.setLevels(typeCodes);

        // 选择型
        value.addAll(collectCategoryValues(filter, index));
        // Uses the recorded code count, so this advance matches the one in buildFilters.
        index += categoryCodes.size();

        if (mode == 1) {
            applyDepartmentFilter(customerFilter, filter, index++);
            applyFollowerFilter(customerFilter, filter, index++);
        }

        // 客户地址
        List<Address2> addressList = extractAddresses(filter, index++);
        customerFilter.setAddresses(addressList);

        // 未跟进时间
        applyNoFollowTime(customerFilter, filter, index++);
        // Always set to "customize", whether or not a time range is chosen.
        customerFilter.setCreateDateType("customize");
        // 时间范围
        String timeIntervalMills = extractTimeRange(filter, index++);
        customerFilter.setQueryTime(timeIntervalMills);

        // 与联系人
        String withContacts = extractContactType(filter, index++);
        customerFilter.setWithContacts(withContacts);

        if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
            // 进销存-开通账号状态
            String openStatus = extractOpenStatus(filter, index++);
            customerFilter.setOpenStatus(openStatus);

            // 进销存-客户固定仓库
            customerFilter.setDefaultWareHouse(extractWarehouse(filter, index++));

            // 进销存-客户归属销售区域
            customerFilter.setCustomerSalesArea(extractSalesArea(filter, index++));

            // 进销存-财务信息
            customerFilter.setFinanceInfo(extractFinanceInfo(filter, index++));
        }

        // Text rows begin right after the M_PSI rows, or right after the contact row when M_PSI is
        // not allowed.
        List<CustomOption> singleSelectValues = collectSingleSelectValues(filter, index);
        value.addAll(singleSelectValues);
        index += singleSelectCodes.size();

        // 数字型
        List<CustomOption> selectValues = collectRangeValues(filter, index);
        value.addAll(selectValues);
        index += rangeCodes.size();

        customerFilter.setCustomOptions(value);
        return customerFilter;
    }

    /**
     * For each recorded selection code, reads the list of chosen FilterItems at startIndex + j and
     * emits a type "3" CustomOption with their non-empty codes. Rows with nothing chosen are left
     * out entirely. An empty map or an empty code list returns an empty result.
     */
    private List<CustomOption> collectCategoryValues(Map filter, int startIndex) {
        List<CustomOption> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(filter) || CollectionUtils.isEmpty(categoryCodes)) {
            return result;
        }

        for (int j = 0; j < categoryCodes.size(); j++) {
            String categoryCode = categoryCodes.get(j);
            if (TextUtils.isEmpty(categoryCode)) {
                continue;
            }
            CustomOption customOption = new CustomOption();
            customOption.setOptionCode(categoryCode);
            customOption.setType("3");
            List<String> selectionResult = new ArrayList<>();
            // The key is an Integer, offset from the first selection row's index in the same order
            // as categoryCodes.
            Object state = filter.get(startIndex + j);
            ArrayList<ListFilterData.FilterItem> selections = null;

            // Any state that is not an ArrayList counts as nothing chosen.
            if (state != null && state instanceof ArrayList<?>) {
                selections = (ArrayList<ListFilterData.FilterItem>) state;
            }
            if (!CollectionUtils.isEmpty(selections)) {
                for (ListFilterData.FilterItem selection : selections) {
                    if (selection == null || TextUtils.isEmpty(selection.code)) {
                        continue;
                    }
                    selectionResult.add(selection.code);
                }
            }

            if (CollectionUtils.isEmpty(selectionResult)) {
                continue;
            }
            customOption.setSelections(selectionResult);
            result.add(customOption);
        }

        return result;
    }



    /**
     * Returns the non-empty codes chosen in the customer-type row, which may include "-1" for the
     * uncategorised entry. Returns an empty list when the map is empty or the row has no
     * selection.
     */
    private List<String> extractTypeCodes(Map filter, int index) {
        List<String> value = new ArrayList<>();
        if (CollectionUtils.isEmpty(filter)) {
            return value;
        }
        Object state = filter.get(index);
        ArrayList<ListFilterData.FilterItem> selections = null;
        if (state != null && state instanceof ArrayList<?>) {
            selections = (ArrayList<ListFilterData.FilterItem>) state;
        }

        if (CollectionUtils.isEmpty(selections)) {
            return value;
        }

        for (ListFilterData.FilterItem selection : selections) {
            if (selection == null || TextUtils.isEmpty(selection.code)) {
                continue;
            }
            value.add(selection.code);
        }

        return value;
    }

    /**
     * Formats the date row's start and end timestamps as "start,end" through
     * DateUtils2.formatTimestamp. Returns null when the map is empty or the state is not a
     * non-empty HashMap, and "" when both timestamps are 0. Example: start 1000 with end 0 gives
     * formatTimestamp(1000) + "," + formatTimestamp(now).
     */
    private String extractTimeRange(Map filter, int index) {
        String value = null;
        if (CollectionUtils.isEmpty(filter)) {
            return value;
        }
        Object state = filter.get(index);
        HashMap<String, Long> dates = null;
        if (state != null && state instanceof HashMap<?, ?>) {
            dates = (HashMap<String, Long>) state;
        }
        if (CollectionUtils.isEmpty(dates)) {
            return value;
        }
        Long start = dates.get("startTimestamp");
        Long end = dates.get("endTimestamp");
        // Both values at 0 means the row still holds the initial values set by buildDateItem.
        if (start == 0 && end == 0) {
            return "";
        }
        // 未设置结束时间时取当前时间
        end = end == 0 ? DateUtils2.currentTimeMillis() : end;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(DateUtils2.formatTimestamp(start));
        stringBuilder.append(",");
        stringBuilder.append(DateUtils2.formatTimestamp(end));
        value = stringBuilder.toString();
        return value;
    }

    /**
     * Returns the code of the last chosen item with a non-empty code. Returns null when nothing is
     * chosen, the state is not an ArrayList, or the map is empty.
     */
    private String extractContactType(Map filter, int index) {
        String value = null;
        if (CollectionUtils.isEmpty(filter)) {
            return value;
        }
        Object state = filter.get(index);
        List<ListFilterData.FilterItem> selections = null;
        if (state != null && state instanceof ArrayList<?>) {
            selections = (ArrayList<ListFilterData.FilterItem>) state;
        }

        if (CollectionUtils.isEmpty(selections)) {
            return value;
        }
        for (ListFilterData.FilterItem selection : selections) {
            if (selection == null || TextUtils.isEmpty(selection.code)) {
                continue;
            }
            value= selection.code;
        }

        return value;
    }

    /**
     * Joins the chosen account-status codes with commas, e.g. "-1" and "1" give "-1,1". Returns
     * null only when the map is empty. No selection gives "", and three selected items also give
     * "".
     */
    private String extractOpenStatus(Map filter, int index) {
        StringBuilder stringBuilder = new StringBuilder();
        List<ListFilterData.FilterItem> selections = new ArrayList<>();

        String value = null;
        if (CollectionUtils.isEmpty(filter)) {
            return value;
        }

        Object state = filter.get(index);
        if (state != null && state instanceof ArrayList<?>) {
            selections = (ArrayList<ListFilterData.FilterItem>) state;
        }

        if (!CollectionUtils.isEmpty(selections)) {
            // 三种状态全选等同于不限
            if(selections.size() == 3){
                return "";
            }

            for (ListFilterData.FilterItem selection : selections) {
                if (selection == null || TextUtils.isEmpty(selection.code)) {
                    continue;
                }

                stringBuilder.append(selection.code + ",");
            }
        }

        // Removes the comma that was appended after the last code.
        if(stringBuilder.toString().endsWith(",")){
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        value= stringBuilder.toString();
        return value;
    }

    /**
     * For each recorded text code, reads a map with "is_select" and "keyword" at startIndex + j.
     * It emits a type "1" option when the flag is true or the keyword is non-empty. States that
     * are not maps, and empty maps, are skipped.
     */
    private List<CustomOption> collectSingleSelectValues(Map filter, int startIndex) {
        List<CustomOption> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(filter) || CollectionUtils.isEmpty(singleSelectCodes)) {
            return result;
        }

        for (int j = 0; j < singleSelectCodes.size(); j++) {
            String categoryCode = singleSelectCodes.get(j);
            if (TextUtils.isEmpty(categoryCode)) {
                continue;
            }
            CustomOption customOption = new CustomOption();
            // Text options are identified with setCode, while selection options use setOptionCode.
            customOption.setCode(categoryCode);
            customOption.setType("1");
            Object state = filter.get(startIndex + j);
            if (state instanceof Map) {
                Map singleSelectStatus = (Map) state;
                if (CollectionUtils.isEmpty(singleSelectStatus)) {
                    continue;
                }
                // A non-empty state map must hold a Boolean under "is_select", or this unboxing
                // cast fails.
                boolean selected = (boolean) singleSelectStatus.get("is_select");
                String keyword = (String) singleSelectStatus.get("keyword");
                if (selected || !TextUtils.isEmpty(keyword)) {
                    customOption.setSelected(selected);
                    customOption.setValue(keyword);
                    result.add(customOption);
                }
            }
        }
        return result;
    }

    /**
     * For range rows, emits a type "2" option carrying min_value and max_value as strings when the
     * flag is set or either bound is non-empty. Example: is_select false, min "10" and max ""
     * still produce an option with start "10".
     */
    private List<CustomOption> collectRangeValues(Map filter, int startIndex) {
        List<CustomOption> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(filter) || CollectionUtils.isEmpty(rangeCodes)) {
            return result;
        }
        for (int j = 0; j < rangeCodes.size(); j++) {
            String categoryCode = rangeCodes.get(j);
            if (TextUtils.isEmpty(categoryCode)) {
                continue;
            }
            CustomOption customOption = new CustomOption();
            customOption.setCode(categoryCode);
            customOption.setType("2");
            // Each range row's state, when present, must be a map with "is_select", "min_value"
            // and "max_value". Rows without an entry are skipped.
            Map singleSelectStatus = (Map) filter.get(startIndex + j);
            if (singleSelectStatus == null) {
                continue;
            }
            boolean selected = (boolean) singleSelectStatus.get("is_select");
            String startValue = (String) singleSelectStatus.get("min_value");
            String endValue = (String) singleSelectStatus.get("max_value");
            if (selected || !TextUtils.isEmpty(startValue) || !TextUtils.isEmpty(endValue)) {
                customOption.setSelected(selected);
                customOption.setStart(startValue);
                customOption.setEnd(endValue);
                result.add(customOption);
            }
        }
        return result;
    }

    /**
     * Returns the row's state cast to a list of Address2. The result is null when the map has no
     * entry at that index; only an empty map yields an empty list.
     */
    private List<Address2> extractAddresses(Map filter, int index) {
        List<Address2> addressList = new ArrayList<>();
        if (CollectionUtils.isEmpty(filter)) {
            return addressList;
        }
        Object addressStatus = filter.get(index);
        addressList = (List<Address2>) addressStatus;
        return addressList;
    }

    /**
     * Reads the no-follow row's HashMap. When "noFollowTime" is present and not -2, it is copied
     * onto the filter. Only for -100 are noFollowStart and noFollowEnd copied as well. Any other
     * value leaves start and end unset.
     */
    private void applyNoFollowTime(CustomerFilter customerFilter, Map filter, int index) {
        Object state = filter.get(index);
        HashMap<String, Object> timeMap = null;
        Integer noFollowTime = null;
        if (state != null && state instanceof HashMap<?, ?>) {
            timeMap = (HashMap<String, Object>) state;
        }

        if (timeMap != null && timeMap.get("noFollowTime") != null)

        {
            noFollowTime = (Integer) timeMap.get("noFollowTime");
            Long noFollowStart = null;
            Long noFollowEnd = null;
            // Start and end are read as a pair: if either key is missing, neither is used.
            if (timeMap.get("noFollowStart") != null
                    && timeMap.get("noFollowEnd") != null) {
                noFollowStart = (Long) timeMap.get("noFollowStart");
                noFollowEnd = (Long) timeMap.get("noFollowEnd");
            }
            if (noFollowTime != null && noFollowTime != -2) {
                customerFilter.setNoFollowTime(noFollowTime);
                // 自定义
                if (noFollowTime == -100) {
                    if (noFollowStart != null) {
                        customerFilter.setNoFollowStart(noFollowStart);
                    }
                    if (noFollowEnd != null) {
                        customerFilter.setNoFollowEnd(noFollowEnd);
                    }
                }
            }
        }
    }

    /**
     * Always writes both department fields. They default to an empty code list and includeSub
     * false when the row has no non-empty HashMap state.
     */
    private void applyDepartmentFilter(CustomerFilter customerFilter, Map filter, int index) {
        List<String> selectedCodes = new ArrayList<>();
        List<String> deptCodes;
        boolean includeSub = false;

        if (!CollectionUtils.isEmpty(filter)) {
            Object state = filter.get(index);
            if (state != null) {
                if (state instanceof HashMap<?, ?>) {
                    HashMap<String, Object> map = (HashMap<String, Object>) state;
                    if (!CollectionUtils.isEmpty(map)) {
                        deptCodes = (List<String>) map.get("selected_codes");
                        if (deptCodes != null) {
                            selectedCodes.addAll(deptCodes);
                        }
                        // A non-empty map must hold a Boolean under "include_sub", or this
                        // unboxing cast fails.
                        includeSub = (boolean) map.get("include_sub");
                    }
                }
            }
        }

        // 归属部门
        customerFilter.setDepartmentCodes(selectedCodes);
        customerFilter.setDepartmentCodeIncludeSub(includeSub);
    }

    /**
     * Copies the "empCodes" and "deptCodes" lists from the row's HashMap straight onto the filter;
     * either list may be null. With any other state the filter's follower fields are left
     * untouched.
     */
    private void applyFollowerFilter(CustomerFilter customerFilter, Map filter, int index) {
        List<String> followerEmployeeCodes;
        List<String> followerDepartmentCodes;

        if (!CollectionUtils.isEmpty(filter)) {
            Object state = filter.get(index);
            Map<String, Object> map = null;
            if (state != null && state instanceof HashMap<?, ?>) {
                map = (HashMap<String, Object>) state;
                followerEmployeeCodes = (List<String>) map.get("empCodes");
                followerDepartmentCodes = (List<String>) map.get("deptCodes");
                customerFilter.setFollowerEmployeeCodes(followerEmployeeCodes);
                customerFilter.setFollowerDepartmentCodes(followerDepartmentCodes);
            }
        }
    }

    /**
     * Returns the state only if it is a FilterArea, otherwise null.
     */
    private FilterArea extractSalesArea(Map filter, int index) {
        Object state = filter.get(index);
        FilterArea value = null;
        if (state != null && state instanceof FilterArea) {
            value = (FilterArea) state;
        }
        return value;
    }

    /**
     * Returns the state only if it is a FilterArea, otherwise null; the element type is taken on
     * trust by the unchecked cast.
     */
    private FilterArea<FilterItem> extractWarehouse(Map filter, int index) {
        Object state = filter.get(index);
        FilterArea<FilterItem> value = null;
        if (state != null && state instanceof FilterArea) {
            value = (FilterArea<FilterItem>) state;
        }
        return value;
    }

    /**
     * Returns the last chosen non-empty code in the finance row, or null when nothing is chosen or
     * the map is empty.
     */
    private String extractFinanceInfo(Map filter, int index) {
        String value = null;
        if (CollectionUtils.isEmpty(filter)) {
            return value;
        }
        Object state = filter.get(index);
        List<ListFilterData.FilterItem> selections = null;
        if (state != null && state instanceof ArrayList<?>) {
            selections = (ArrayList<ListFilterData.FilterItem>) state;
        }

        if (CollectionUtils.isEmpty(selections)) {
            return value;
        }
        for (ListFilterData.FilterItem selection : selections) {
            if (selection == null || TextUtils.isEmpty(selection.code)) {
                continue;
            }
            value = selection.code;
        }

        return value;
    }
}
