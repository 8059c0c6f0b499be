/*
 * Reads, resolves and edits saved agenda filters kept as JSON arrays in preferences, type 1 under
 * the subagenda filters and type 2 under the customer filters. Each element is a filter with code,
 * name, isDefault, isFixed and an items array of employee or department codes, held either as JSON
 * text or as an object; optString yields JSON text for both. Reads go through loadFilterArray and
 * then buildAgendaFilter, which turns items into employee codes via resolveFilterCodes for code 1
 * and resolveFilterCodesByOrg otherwise. Every write works on type 1, stores the whole array back
 * and then uploads the app settings.
 */
package com.talnodex.visit.schedule;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.visit.presenter.SubAgendaFilterPresenter;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitFilterHelper implements SubAgendaFilterPresenter.FilterRepository {
    /**
     * Builds a preset filter array as JSON text. Type 1 yields one default, fixed filter with code
     * "1" over the user's org, but only when ApiUrls.isOwner() is true; otherwise the array is
     * empty. Type 2 yields code "1" (org) and code "3" (all), neither default. Any other type
     * yields an empty array.
     */
    public static String buildFilterJson(int agendaType) {
        JSONArray array = new JSONArray();
        if (agendaType == 1) {
            if (ApiUrls.isOwner()) {
                JSONObject filter = new JSONObject();
                try {
                    filter.putOpt("code", "1");
                    filter.putOpt("name", ResourceHelper.getString2(R.string.zhixixiashu));
                    filter.putOpt("isDefault", "1");
                    filter.putOpt("isFixed", "1");
                    filter.putOpt("items", buildOrgEmployeeCodes());
                    // Stored as text rather than as an object; readers parse each element back
                    // with new JSONObject(optString(i)).
                    array.put(filter.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (agendaType == 2) {
            JSONObject filter = new JSONObject();
            try {
                JSONArray items = new JSONArray();
                filter = new JSONObject();
                filter.putOpt("code", "1");
                filter.putOpt("name", ResourceHelper.getString2(R.string.zhixixiashu));
                filter.putOpt("isDefault", "0");
                filter.putOpt("isFixed", "1");
                filter.putOpt("items", buildOrgEmployeeCodes());
                array.put(filter.toString());

                filter = new JSONObject();
                filter.putOpt("code", "3");
                filter.putOpt("name", ResourceHelper.getString2(R.string.quanbu));
                filter.putOpt("isDefault", "0");
                filter.putOpt("isFixed", "1");
                filter.putOpt("items", buildAllEmployeeCodes());
                array.put(filter.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * 从Setting中获取我定义的默认筛选, 包含人和部门
     *
     * @return JSONObject 与定义的数据格式相同 {
     * isFixed: "0/1",
     * code: 1,
     * isDefault: "0/1",
     * items: [],
     * name: '全部'
     * }
     */
    public static JSONObject findDefaultFilter(int agendaType) {
        JSONArray array = loadFilterArray(agendaType);
        JSONObject filter = null;
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String item = array.optString(i);
                try {
                    // A parse failure leaves filter at its previous value, so a bad entry is
                    // skipped without resetting the result.
                    filter = new JSONObject(item);
                    if ("1".equals(filter.optString("isDefault"))) {
                        return filter;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no entry is default: returns the last entry that parsed, or null if the
        // array was missing, empty or wholly unparseable.
        return filter;
    }

    /**
     * 将JSONObject对象中items解析成员工codes, 包括单个员工和部门(递归后去部门下所有人员)
     *
     * @param filter 筛选
     * @return List<String> 员工列表
     */
    public static List<String> parseFilterItems(JSONObject filter) {
        // The code is compared as text, so a code stored as the number 1 also reads as "1". A null
        // filter, or one without an items array, gives an empty list.
        if (filter != null) {
            JSONArray items = filter.optJSONArray("items");
            if (items != null) {
                if ("1".equals(filter.optString("code"))) {
                    return resolveFilterCodes(items);
                } else {
                    return resolveFilterCodesByOrg(items);
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Collects codes under the "-1" root: child department codes first, then employees listed
     * directly under it. The mixed codes are later told apart by trying each one as a department.
     */
    private static JSONArray buildAllEmployeeCodes() {
        JSONArray items = new JSONArray();
        List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository().listByDepartment("-1");
        List<Department> departments = DepartmentProviderFactory.createDepartmentRepository().getChildren("-1");
        for (Department department : departments) {
            items.put(department.getCode());
        }
        for (Employee employee : employees) {
            items.put(employee.getCode());
        }
        return items;
    }

    /**
     * Like buildAllEmployeeCodes but rooted at the current user's org code, with employee codes
     * placed before department codes.
     */
    private static JSONArray buildOrgEmployeeCodes() {
        JSONArray items = new JSONArray();
        List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(UserInfo.getUserInfo().getOrgCode());
        List<Department> departments = DepartmentProviderFactory.createDepartmentRepository().getChildren(UserInfo.getUserInfo().getOrgCode());
        for (Employee employee : employees) {
            items.put(employee.getCode());
        }
        for (Department department : departments) {
            items.put(department.getCode());
        }

        return items;
    }

    /**
     * True only when both codes are non-empty, an employee is found by that user code, and its
     * dept code equals deptCode exactly.
     */
    public static boolean isSameDept(String empCode, String deptCode) {
        boolean same = false;
        if (!TextUtils.isEmpty(empCode) && !TextUtils.isEmpty(deptCode)) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, empCode);
            if (employee != null) {
                same = employee.getDeptCode().equals(deptCode);
            }
        }
        return same;
    }

    /**
     * Turns mixed employee and department codes into employee codes; empty and unknown codes are
     * dropped and duplicates are kept.
     */
    public static List<String> resolveFilterCodes(JSONArray items) {
        List<String> empCodes = new ArrayList<>();
        if (items != null) {
            // Special case: a single item that is the current user's own department expands to all
            // its employees except the current user. Example: items ["D1"], the user in D1 with
            // colleagues A and B, gives [A, B].
            if (items.length() == 1 && isSameDept(UserInfo.getUserInfo().getEmpCode(), items.optString(0))) {
                List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(items.optString(0));
                for (Employee emp : employees) {
                    if (!emp.getCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                        empCodes.add(emp.getCode());
                    }
                }
            } else {
                int length = items.length();
                for (int i = 0; i < length; i++) {
                    String code = items.optString(i);
                    if (TextUtils.isEmpty(code)) {
                        continue;
                    }
                    // Each code is tried as a department first; only when that lookup fails is it
                    // looked up as an employee by user code.
                    Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(code);
                    if (department == null) {
                        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
                        if (employee != null) {
                            empCodes.add(employee.getCode());
                        }
                    } else {
                        List<Employee> employees = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(department.getCode());
                        for (Employee emp : employees) {
                            // Within a department only employees whose isOwner is 1 are taken,
                            // unlike resolveFilterCodesByOrg, which takes everyone.
                            if (1 == emp.getIsOwner()) {
                                empCodes.add(emp.getCode());
                            }
                        }
                    }
                }
            }
        }
        return empCodes;
    }

    /**
     * Same lookup order as the general branch of resolveFilterCodes, but a department expands to
     * every employee in it and its descendants, with no isOwner check and no current-user special
     * case.
     */
    public static List<String> resolveFilterCodesByOrg(JSONArray items) {
        List<String> empCodes = new ArrayList<>();
        if (items != null) {
            int length = items.length();
            for (int i = 0; i < length; i++) {
                String code = items.optString(i);
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(code);
                if (department == null) {
                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
                    if (employee != null) {
                        empCodes.add(employee.getCode());
                    }
                } else {
                    List<Employee> employees = DepartmentProviderFactory.createDepartmentRepository().getEmployeesInDescendants(department.getCode());
                    for (Employee emp : employees) {
                        empCodes.add(emp.getCode());
                    }
                }
            }
        }
        return empCodes;
    }

    /**
     * Converts each stored element into an AgendaFilter in array order, passing its index so a
     * missing code can be filled in.
     */
    private static List<SubAgendaFiltersActivity.AgendaFilter> parseAgendaFilters(JSONArray array) {
        List<SubAgendaFiltersActivity.AgendaFilter> filters = new ArrayList<>();
        if (array != null) {
            String item;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                item = array.optString(i);
                JSONObject filter = null;
                try {
                    filter = new JSONObject(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SubAgendaFiltersActivity.AgendaFilter agendaFilter = buildAgendaFilter(i, filter);
                // Filters whose items resolve to no employee are left out of the result.
                if (agendaFilter.getUserItems().size() > 0) {
                    filters.add(agendaFilter);
                }
            }
        }
        return filters;
    }

    /**
     * 将JSONObject解析成AgendaFilter
     *
     * @param filter JSONObject对象
     * @return AgendaFilter
     */
    public static SubAgendaFiltersActivity.AgendaFilter parseAgendaFilter(JSONObject filter) {
        // Uses index 0, so a filter without a positive code becomes code 1.
        return buildAgendaFilter(0, filter);
    }

    /**
     * Copies the name, the "1"-valued flags and the raw items, then resolves employee codes. A
     * code of 0 or less (absent or not numeric) is replaced by index + 1, e.g. index 2 gives code
     * 3. The resolver is still chosen from the raw code, so such a filter at index 0 gets code 1
     * yet resolves by org, unlike a stored code 1.
     */
    @NonNull
    private static SubAgendaFiltersActivity.AgendaFilter buildAgendaFilter(int i, JSONObject filter) {
        SubAgendaFiltersActivity.AgendaFilter agendaFilter = new SubAgendaFiltersActivity.AgendaFilter();
        int code = filter.optInt("code");
        if (code <= 0) {// 过滤错误的数据
            agendaFilter.setCode(i+1);
        } else {
            agendaFilter.setCode(code);
        }
        agendaFilter.setName(filter.optString("name"));
        agendaFilter.setDefault("1".equals(filter.optString("isDefault")));
        agendaFilter.setFixed("1".equals(filter.optString("isFixed")));

        JSONArray array = filter.optJSONArray("items");
        if (array != null) {
            ArrayList<String> items = new ArrayList<>();
            int length = array.length();
            for (int j = 0; j < length; j++) {
                items.add(array.optString(j));
            }
            agendaFilter.setItems(items);
            if (code == 1) {
                agendaFilter.setUserItems(VisitFilterHelper.resolveFilterCodes(array));
            } else {
                agendaFilter.setUserItems(VisitFilterHelper.resolveFilterCodesByOrg(array));
            }

        } else {
            // With no items array both lists are empty, so parseAgendaFilters drops this filter.
            agendaFilter.setItems(new ArrayList(0));
            agendaFilter.setUserItems(new ArrayList(0));
        }
        return agendaFilter;
    }


    /**
     * Returns the resolved filters for the given type, or an empty list when nothing is stored or
     * parseable.
     */
    @Override
    public List<SubAgendaFiltersActivity.AgendaFilter> queryFilters(int agendaType) {
        return parseAgendaFilters(loadFilterArray(agendaType));
    }

    /**
     * Type 1 reads the subagenda filters and type 2 the customer filters; other types are not read
     * from preferences. A parse failure is caught and yields null, which every caller here treats
     * as nothing to do.
     */
    public static JSONArray loadFilterArray(int agendaType) {
        String filter = "";
        if (agendaType == 1) {
            filter = PreferenceHelper.getSubagendaFilters();
        } else if (agendaType == 2) {
            filter = PreferenceHelper.getCustomerFilters();
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Appends a non-default, non-fixed type-1 filter; nothing happens when no array could be
     * loaded. The new element is put as a JSONObject, not as text like the other writers.
     */
    @Override
    public void insertFilter(String name, List<String> items) {
        JSONArray array = loadFilterArray(1);
        if (array != null) {
            int nextOrder = nextOrder();
            JSONObject filter = new JSONObject();
            try {
                filter.put("name", name);
                // nextOrder() is at least 2, so new codes start at 3: stored codes 1 and 3 give
                // "4", an empty array gives "3".
                filter.put("code", "" + (nextOrder+1));
                filter.put("isDefault", "0");
                filter.put("isFixed", "0");
                JSONArray text = new JSONArray();
                for (String item : items) {
                    text.put(item);
                }

                filter.put("items", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(filter);
            // Saves locally, then uploads the whole settings; each write in this class ends with
            // this same pair.
            PreferenceHelper.setSubagendaFilters(array.toString());
            UserSettingsUploadAndSaveUtil.uploadAppSettings();
        }
    }

    /**
     * 替换 items. 假如操作时, 数组中找不到该 code 的筛选项,
     * 那么该操作是无效的.
     *
     * @param code       筛选的 code
     * @param pickedEmps 选中的人员
     */
    @Override
    public void replaceItems(int code, List<MenuItem> pickedEmps) {
        // Only the first entry with a matching code is changed; its items are rebuilt from each
        // MenuItem's code.
        JSONArray array = loadFilterArray(1);

        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String string = array.optString(i);
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    if (code == object.optInt("code")) {
                        JSONArray text = new JSONArray();
                        for (MenuItem pickedEmp : pickedEmps) {
                            text.put(pickedEmp.getCode());
                        }
                        object.put("items", text);
                        // Written back as text at the same index, so the filter keeps its
                        // position.
                        array.put(i, object.toString());
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs whether or not a match was found, so an unknown code still saves and uploads
            // unchanged settings.
            PreferenceHelper.setSubagendaFilters(array.toString());
            UserSettingsUploadAndSaveUtil.uploadAppSettings();
        }
    }

    /**
     * 将指定 code 的筛选设为默认, 其余取消默认
     *
     * @param curOrder 筛选的 code
     */
    @Override
    public void updateOrder(int curOrder) {
        JSONArray array = loadFilterArray(1);
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject filter = null;
                String string = array.optString(i);
                try {
                    filter = new JSONObject(string);
                    // Every entry with a matching code becomes default and each other default is
                    // cleared; if curOrder matches nothing, no entry is left default.
                    if (curOrder == filter.optInt("code")) {
                        filter.put("isDefault", "1");
                    } else if ("1".equals(filter.optString("isDefault"))) {
                        filter.put("isDefault", "0");
                    }
                    // Each parsed entry is written back as text even when unchanged; an entry that
                    // fails to parse keeps its old value.
                    array.put(i, filter.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            PreferenceHelper.setSubagendaFilters(array.toString());
            UserSettingsUploadAndSaveUtil.uploadAppSettings();
        }
    }

    /**
     * Exact, case-sensitive match against type-1 filter names; an empty or null name is never
     * found.
     */
    @Override
    public boolean hasFilterName(String name) {
        if (!TextUtils.isEmpty(name)) {
            JSONArray array = loadFilterArray(1);
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    String item = array.optString(i);
                    try {
                        JSONObject fitler = new JSONObject(item);
                        if (name.equals(fitler.optString("name"))) {
                            return true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return false;
    }

    /**
     * Returns the largest code among type-1 filters, but never less than 2. optInt also reads
     * codes stored as strings, so codes "1" and "5" give 5; missing codes read as 0 and
     * unparseable entries are skipped.
     */
    @Override
    public int nextOrder() {
        JSONArray array = loadFilterArray(1);
        int nextOrder = 2;
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String item = array.optString(i);
                try {
                    JSONObject filter = new JSONObject(item);
                    nextOrder = Math.max(filter.optInt("code"), nextOrder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return nextOrder;
    }

    /**
     * Replaces the whole type-1 array with the Gson form of the given list, so each element
     * becomes a JSON object built from AgendaFilter's fields.
     */
    @Override
    public void saveAllFilters(List<SubAgendaFiltersActivity.AgendaFilter> filters) {
        PreferenceHelper.setSubagendaFilters(GsonUtils.getGson().toJson(filters));
        UserSettingsUploadAndSaveUtil.uploadAppSettings();
    }

    /**
     * Looks up a type-1 filter by code and converts it, resolving its employee codes as
     * buildAgendaFilter does.
     */
    public SubAgendaFiltersActivity.AgendaFilter getAgendaFilter(int code) {
        JSONObject filter = findFilter(code);
        return VisitFilterHelper.parseAgendaFilter(filter);
    }

    /**
     * 从Setting中获取我定义的指定筛选, 包含人和部门
     *
     * @return JSONObject 与定义的数据格式相同 {
     * isFixed: "0/1",
     * code: 1,
     * isDefault: "0/1",
     * items: [],
     * name: '全部'
     * }
     */
    @Override
    public JSONObject findFilter(int code) {
        // Non-positive codes are rejected up front, since optInt gives 0 for an entry without a
        // usable code.
        if (code <= 0) {
            return null;
        }
        JSONArray array = loadFilterArray(1);
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String item = array.optString(i);
                try {
                    JSONObject filter = new JSONObject(item);
                    if (code == filter.optInt("code")) {
                        return filter;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 从Setting中删除指定 code 的筛选
     *
     * @param code 要删除的筛选的 code
     */
    @Override
    public void deleteFilterAt(int code) {
        JSONArray array = loadFilterArray(1);
        if (array != null) {
            int length = array.length();

            JSONObject filter;
            JSONArray jsonArray = new JSONArray();
            boolean isTargetDefault = false;
            for (int i = 0; i < length; i++) {
                String item = array.optString(i);
                try {
                    filter = new JSONObject(item);
                    // Every entry with this code is removed, and survivors are copied as their
                    // original text. An entry that fails to parse is dropped too.
                    if (code == filter.optInt("code")) {
                        if ("1".equals(filter.optString("isDefault"))) {
                            isTargetDefault = true;
                        }
                    } else {
                        jsonArray.put(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // If a removed entry was the default, the first survivor becomes default, e.g.
            // deleting default code 4 from codes [1, 4, 5] makes code 1 default. With no survivor
            // the parse fails, is ignored, and an empty array is saved.
            if (isTargetDefault) {
                String string = jsonArray.optString(0);
                JSONObject first = null;
                try {
                    first = new JSONObject(string);
                    first.put("isDefault", "1");
                    jsonArray.put(0, first.toString());
                } catch (JSONException e) {
                    // 没有剩余的筛选时忽略
                }
            }
            PreferenceHelper.setSubagendaFilters(jsonArray.toString());
            UserSettingsUploadAndSaveUtil.uploadAppSettings();
        }

    }
}
