/*
 * Builds the ordered filter panels for a project list and reads the chosen values back out of a
 * selection map keyed by each panel's index. createFilterItems always adds the archive-status list
 * (index 0) and the date range (index 3). It adds the linked-customer picker (index 1) only when
 * no customer detail is passed, and the scope picker (index 2) only when hasFunctionAuthority is
 * false for F_PROJECT. Indexes stay fixed when panels are skipped, so callers pass these same
 * numbers to the static readers. Each reader casts the map value to the shape its panel produces:
 * a list of items, a map of string lists, or a map of longs.
 */
package com.talnodex.work.common;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.OrganizationIntentData;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.ItemModel;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.employee.factory.DepartmentProviderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterFactory {


    public static List<FilterData> createFilterItems(CustomerDetail customerDetail) {
        List<FilterData> itemList = new ArrayList<>();
        // 项目状态
        itemList.add(createArchiveStatusFilter());
        // 传入客户详情时不显示关联客户
        if (customerDetail == null) {
            itemList.add(createCustomerFilter());
        }
        // The scope picker is added only when the user has no F_PROJECT scope beyond themselves,
        // as reported by AuthorityManager.hasScopeOutsideSelf.
        if (!WorkUtils.hasFunctionAuthority("F_PROJECT")) {
            itemList.add(createProjectFilter());
        }
        DateRangeFilter dateRange = createLineItem();
        // The date range is always the last panel added, so its bottom divider is hidden.
        dateRange.setShowBottomLine(false);
        itemList.add(dateRange);
        return itemList;
    }

    /**
     * Single-choice list where code "1" is pre-checked and marked default; getArchiveStatus maps
     * whatever is selected back onto these two codes.
     */
    private static ListFilterData createArchiveStatusFilter() {
        ListFilterData listFilterItem = new ListFilterData();
        listFilterItem.setIndex(0);
        listFilterItem.setMultipleSelected(false);
        listFilterItem.setTitle(ResourceHelper.getString(R.string.xiangmuzhuangtai));

        List<ListFilterData.FilterItem> list = new ArrayList<>();
        ListFilterData.FilterItem item = new ListFilterData.FilterItem();
        item.code = "1";
        item.name = ResourceHelper.getString(R.string.no_archive);
        item.isChecked = true;
        item.isDefault = true;
        list.add(item);

        new ListFilterData.FilterItem();
        item = new ListFilterData.FilterItem();
        item.code = "2";
        item.name = ResourceHelper.getString(R.string.archive);
        list.add(item);
        listFilterItem.setItems(list);
        return listFilterItem;
    }

    private static ActivityFilterData createCustomerFilter() {
        ActivityFilterData activityFilterData = new ActivityFilterData();
        activityFilterData.setName("关联客户");
        activityFilterData.setValue(ResourceHelper.getString(R.string.quanbu));
        activityFilterData.setIndex(1);
        // Params start as an empty map of string lists, the same type that getSelectedUserCodes
        // and getSelectedCustomerCodes cast the stored selection to.
        activityFilterData.setParams(new HashMap<String, ArrayList<String>>());

        activityFilterData.setClazz(CustomerSelectFromNetActivity.class);
        return activityFilterData;
    }

    private static OrganizationIntentData createProjectFilter() {
        OrganizationIntentData organizationIntentData = new OrganizationIntentData();
        organizationIntentData.setValue(ResourceHelper.getString(R.string.wode));
        organizationIntentData.setType("project");
        organizationIntentData.setIndex(2);
        List<DeptScope> list = new ArrayList<>();
        // The F_PROJECT scopes are added to a new list, so the panel holds its own list rather
        // than the one AuthorityManager returned.
        list.addAll(AuthorityManager.getInstance().getScopes("F_PROJECT"));
        organizationIntentData.setScopeList(list);
        return organizationIntentData;
    }

    private static DateRangeFilter createLineItem() {
        DateRangeFilter lineItem = new DateRangeFilter();
        lineItem.setIndex(3);
        return lineItem;
    }

    /**
     * Returns "2" only when the first selected item's code is "2". A missing entry, an empty list
     * or any other code yields "1", so an entry of [item code "2"] gives "2" and no entry gives
     * "1".
     */
    public static String getArchiveStatus(Map data, int index) {
        List<ListFilterData.FilterItem> code = ((ArrayList) data.get(index));
        if (code != null && !code.isEmpty()) {
            if ("2".equals(code.get(0).code)) {
                return "2";
            }
        }
        return "1";
    }

    /**
     * Keeps each code from the "select" list that resolves to a known employee, drops repeats and
     * keeps first-seen order, then joins them with commas. For example, ["a","b","a","x"] with "x"
     * unknown gives "a,b". A missing map entry gives "".
     */
    public static String getSelectedUserCodes(Map data, int index) {
        List<String> codes = new ArrayList<>();
        HashMap<String, ArrayList<String>> map = (HashMap<String, ArrayList<String>>) data.get(index);
        if (map != null) {
            ArrayList<String> select = map.get("select");
            for (String userCode : select) {
                if (EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode) != null
                        && !codes.contains(userCode)) {
                    codes.add(userCode);
                }
            }
        }
        return WorkUtils.joinWithSeparator(codes, ',');
    }


    /**
     * Same filtering as getSelectedUserCodes, except a code is kept only when the department
     * repository finds a department for it.
     */
    public static String getSelectedCustomerCodes(Map data, int index) {
        List<String> codes = new ArrayList<>();
        HashMap<String, ArrayList<String>> map = (HashMap<String, ArrayList<String>>) data.get(index);
        if (map != null) {
            ArrayList<String> select = map.get("select");
            for (String customerCode : select) {
                if (DepartmentProviderFactory.createDepartmentRepository().getDepartment(customerCode) != null
                        && !codes.contains(customerCode)) {
                    codes.add(customerCode);
                }
            }
        }
        return WorkUtils.joinWithSeparator(codes, ',');
    }

    /**
     * @param index index
     * @param data  data
     * @return concatenate item codes with ','
     */
    public static String joinItemCodes(Map data, int index) {
        // Every element must be an ItemModel. Codes are joined with a comma between them, so codes
        // A, B, C give "A,B,C" and a missing list gives "".
        ArrayList itemList = ((ArrayList) data.get(index));
        String ret = "";
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                if (i == itemList.size() - 1) {
                    ret += ((ItemModel) itemList.get(i)).getCode();
                } else {
                    ret += ((ItemModel) itemList.get(i)).getCode() + ",";
                }
            }
        }
        return ret;
    }


    /**
     * The value at index must be a map holding "startTimestamp"; the Long is unboxed to long on
     * return.
     */
    public static long getStartTimestamp(Map data, int index) {
        HashMap<String, Long> map = (HashMap<String, Long>) data.get(index);
        return map.get("startTimestamp");
    }


    /**
     * Same lookup as getStartTimestamp, reading the "endTimestamp" key instead.
     */
    public static long getEndTimestamp(Map data, int index) {
        HashMap<String, Long> map = (HashMap<String, Long>) data.get(index);
        return map.get("endTimestamp");
    }
}
