/*
 * Holds the criteria for querying the customer list and turns them into the JSON object sent with
 * the query. Callers fill the fields through the setters, hasFilter reports whether anything
 * beyond the defaults is set, and toJSONObject builds the request, passing custom options through
 * customOptionsToJSONArray and the per-type builders. The constructor takes templateId from
 * TemplateManager's customer template, and noFollowTime uses -2 as its unset value and -100 to
 * switch to the noFollowStart/noFollowEnd range. reset clears most list and text criteria but
 * leaves type, templateId, the no-follow values, the sales area, the warehouse and the finance
 * info as they are.
 */
package com.talnodex.customer.data.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.commonfilters.entity.filterresult.FilterArea;
import com.talnodex.commonfilters.entity.filterresult.FilterItem;
import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户列表查询条件
 */
public class CustomerFilter {

    // 客户类型
    private int type;

    /**
     * 客户级别code
     */
    private List<String> levels;

    /**
     * 客户属性
     */
    private List<CustomOption> customOptions;

    /**
     * 跟进人员
     */
    private List<String> followerEmployeeCodes;

    /**
     * 跟进部门
     */
    private List<String> followerDepartmentCodes;

    /**
     * 所在地区
     */
    private List<Address2> addresses;

    /**
     * 未跟进天数
     */
    private int noFollowTime = -2;
    /**
     * 未跟进天数-自定义选项的时间范围
     * 只有当noFollowTime=-100的时候，才会使用该值
     */
    long noFollowStart = 0;
    /**
     * Both range bounds are sent as longs exactly as stored; nothing here checks that the start is
     * before the end.
     */
    long noFollowEnd = 0;

    /**
     * 在哪个部门内
     */
    private List<String> departmentCodes;

    /**
     * 是否包含子部门
     */
    private boolean departmentCodeIncludeSub;

    /**
     * 创建时间 type
     */
    private String createDateType;

    /**
     * 创建时间 查询条件
     */
    private String queryTime;

    /**
     * 客户模板id
     */
    private String templateId;

    /**
     * 搜索关键字
     */
    private String searchText;

    /**
     * 联系人状态
     */
    private String withContacts;

    /**
     * 客户状态
     */
    private String openStatus;

    /**销售区域*/
    private FilterArea customerSalesArea;
    /**默认仓库*/
    private FilterArea defaultWareHouse;
    /**
     * 财务筛选信息
     */
    private String financeInfo;

    /**
     * type is the only required value. templateId stays null when no customer template is loaded,
     * and toJSONObject then leaves the templateId key out.
     */
    public CustomerFilter(int type) {
        this.type = type;
        // Looked up once at construction, so a template loaded later is not picked up unless
        // setTemplateId is called.
        TemplateEntity templateEntity = TemplateManager.getInstance().getCustomerTemplate();
        if (templateEntity != null) {
            templateId = templateEntity.getTemplateId();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getLevels() {
        return levels;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
    }

    public List<CustomOption> getCustomOptions() {
        return customOptions;
    }

    public void setCustomOptions(List<CustomOption> customOptions) {
        this.customOptions = customOptions;
    }

    public List<String> getFollowerEmployeeCodes() {
        return followerEmployeeCodes;
    }

    public void setFollowerEmployeeCodes(List<String> followerEmployeeCodes) {
        this.followerEmployeeCodes = followerEmployeeCodes;
    }

    public void setFollowerDepartmentCodes(List<String> followerDepartmentCodes) {
        this.followerDepartmentCodes = followerDepartmentCodes;
    }

    public List<String> getFollowerDepartmentCodes() {
        return followerDepartmentCodes;
    }

    public List<String> getDepartmentCodes() {
        return departmentCodes;
    }

    public void setDepartmentCodes(List<String> departmentCodes) {
        this.departmentCodes = departmentCodes;
    }

    public void setDepartmentCodeIncludeSub(boolean departmentCodeIncludeSub) {
        this.departmentCodeIncludeSub = departmentCodeIncludeSub;
    }

    public boolean isDepartmentCodeIncludeSub() {
        return departmentCodeIncludeSub;
    }

    public List<Address2> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address2> addresses) {
        this.addresses = addresses;
    }

    public String getCreateDateType() {
        return createDateType;
    }

    public void setCreateDateType(String createDateType) {
        this.createDateType = createDateType;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getWithContacts() {
        return withContacts;
    }

    public void setWithContacts(String withContacts) {
        this.withContacts = withContacts;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public FilterArea getCustomerSalesArea() {
        return customerSalesArea;
    }

    public void setCustomerSalesArea(FilterArea customerSalesArea) {
        this.customerSalesArea = customerSalesArea;
    }

    public void setDefaultWareHouse(FilterArea defaultWareHouse) {
        this.defaultWareHouse = defaultWareHouse;
    }

    public void setFinanceInfo(String financeInfo) {
        this.financeInfo = financeInfo;
    }

    /**
     * -2 means no no-follow criterion, -100 means the custom range in noFollowStart/noFollowEnd,
     * and any other value is sent to the server as is.
     */
    public int getNoFollowTime() {
        return noFollowTime;
    }

    public void setNoFollowTime(int noFollowTime) {
        this.noFollowTime = noFollowTime;
    }

    public long getNoFollowStart() {
        return noFollowStart;
    }

    public void setNoFollowStart(long noFollowStart) {
        this.noFollowStart = noFollowStart;
    }

    public long getNoFollowEnd() {
        return noFollowEnd;
    }

    public void setNoFollowEnd(long noFollowEnd) {
        this.noFollowEnd = noFollowEnd;
    }

    /**
     * 是否有设置过条件
     */
    public boolean hasFilter() {
        // True as soon as any one criterion is set. type and templateId never count, because they
        // are always present. The sales area and warehouse count only when they are not in their
        // default state, and noFollowTime counts whenever it differs from -2, including -100.
        // Lists count only when they hold at least one element, so an empty departmentCodes list
        // gives false here even though toJSONObject still sends it.
        return !CollectionUtils.isEmpty(levels)
                ||
                hasCustomOptions()
                ||
                !CollectionUtils.isEmpty(departmentCodes)
                ||
                !CollectionUtils.isEmpty(followerEmployeeCodes)
                ||
                !CollectionUtils.isEmpty(followerDepartmentCodes)
                ||
                !CollectionUtils.isEmpty(addresses)
                ||
                !TextUtils.isEmpty(queryTime)
                ||
                !TextUtils.isEmpty(searchText)

                ||
                !TextUtils.isEmpty(withContacts)
                ||
                !TextUtils.isEmpty(openStatus)
                || (customerSalesArea != null && !customerSalesArea.isDefault())
                || (defaultWareHouse != null && !defaultWareHouse.isDefault())
                ||
                !TextUtils.isEmpty(financeInfo)
                || noFollowTime != -2;
    }

    /**
     * Walks the options and returns at the first one that carries a user choice. Null entries and
     * types other than "3", "20", "1" and "2" are ignored, so a list made only of such entries
     * gives false.
     */
    private boolean hasCustomOptions() {
        if (!CollectionUtils.isEmpty(customOptions)) {
            for (CustomOption customOption : customOptions) {
                if (customOption == null) {
                    continue;
                }

                String type = customOption.getType();

                // A selection-type option counts only if at least one selection is non-empty; for
                // example, selections ["", null] do not count.
                if ("3".equals(type) || "20".equals(type)) {
                    List<String> selections = customOption.getSelections();
                    if (!CollectionUtils.isEmpty(selections)) {
                        for (String selection : selections) {
                            if (!TextUtils.isEmpty(selection)) {
                                return true;
                            }
                        }
                    }
                } else if ("1".equals(type)) {
                    // Text options count when the isSelected flag is set or a value has been
                    // typed.
                    if (customOption.isSelected()) {
                        return true;
                    }

                    if (!TextUtils.isEmpty(customOption.getValue())) {
                        return true;
                    }
                } else if ("2".equals(type)) {
                    // For type "2", either flag or a single bound is enough: start "10" with an
                    // empty end already counts.
                    if (customOption.isSelected()) {
                        return true;
                    }

                    if (!TextUtils.isEmpty(customOption.getStart())) {
                        return true;
                    }

                    if (!TextUtils.isEmpty(customOption.getEnd())) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static JSONArray provincesToJSONArray(List<ProvinceCities> provinces) {
        JSONArray jsonArray = null;
        if (!CollectionUtils.isEmpty(provinces)) {
            for (ProvinceCities provinceCities : provinces) {
                if (provinceCities == null) {
                    continue;
                }

                Region province = provinceCities.getProvince();
                if (province == null) {
                    continue;
                }

                String provinceName = province.getName();
                if (TextUtils.isEmpty(provinceName)) {
                    continue;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("province", provinceName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                List<Region> cities = provinceCities.getCities();
                if (!CollectionUtils.isEmpty(cities)) {
                    JSONArray cityArray = null;
                    for (Region city : cities) {
                        if (city == null) {
                            continue;
                        }

                        String cityName = city.getName();
                        if (TextUtils.isEmpty(cityName)) {
                            continue;
                        }

                        if (cityArray == null) {
                            cityArray = new JSONArray();
                        }
                        cityArray.put(cityName);
                    }

                    if (cityArray != null) {
                        try {
                            jsonObject.put("cityList", cityArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }

                jsonArray.put(jsonObject);
            }
        }

        return jsonArray;
    }

    /**
     * 客户属性转json
     */
    private static JSONArray customOptionsToJSONArray(List<CustomOption> customOptions) {
        // Returns null, not an empty array, when the list is null or no entry yields an object.
        // Entries whose builder returns null are dropped, which only happens for selection types
        // without usable selections, because the text and number builders always return an object.
        JSONArray jsonArray = null;
        if (customOptions != null) {
            for (CustomOption customOption : customOptions) {
                if (customOption == null) {
                    continue;
                }

                JSONObject jsonObject = null;

                String type = customOption.getType();
                if ("3".equals(type) || "20".equals(type)) {
                    jsonObject = createCustomOption(customOption);
                } else if ("1".equals(type)) {
                    jsonObject = createTextCustomOption(customOption);
                } else if ("2".equals(type)) {
                    jsonObject = createNumberCustomOption(customOption);
                }
                if (jsonObject == null) {
                    continue;
                }

                try {
                    // The type key is added after the builder runs, so every emitted object
                    // carries its original type string next to the builder's fields.
                    jsonObject.put("type", customOption.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * Returns null when the option code is empty, the selections list is empty, or every selection
     * is empty. Otherwise it emits optionCode plus only the non-empty selections; for example,
     * ["a", "", "b"] becomes ["a","b"].
     */
    private static JSONObject createCustomOption(CustomOption customOption) {
        JSONObject jsonObject = null;

        String optionCode = customOption.getOptionCode();
        if (TextUtils.isEmpty(optionCode)) {
            return jsonObject;
        }

        List<String> selections = customOption.getSelections();
        if (CollectionUtils.isEmpty(selections)) {
            return jsonObject;
        }

        JSONArray selectionsArray = null;
        for (String selection : selections) {
            if (TextUtils.isEmpty(selection)) {
                continue;
            }

            if (selectionsArray == null) {
                selectionsArray = new JSONArray();
            }
            selectionsArray.put(selection);
        }
        if (selectionsArray == null) {
            return jsonObject;
        }

        jsonObject = new JSONObject();
        try {
            jsonObject.put("optionCode", optionCode);
            jsonObject.put("selections", selectionsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Always returns an object for a non-null option. code, start and end are written only when
     * non-empty. isSelected is written as the raw string, and with Android's JSONObject a null
     * value removes the key instead of storing JSON null.
     */
    private static JSONObject createNumberCustomOption(CustomOption customOption) {
        if (customOption == null) {
            return null;
        }

        JSONObject jsonObject = null;

        String isSelected = customOption.getIsSelected();
        String start = customOption.getStart();
        String end = customOption.getEnd();

        String code = customOption.getCode();

        jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(code)) {
                jsonObject.put("code", code);
            }
            // Uses the string form getIsSelected, while hasCustomOptions checks the boolean
            // isSelected().
            jsonObject.put("isSelected", isSelected);

            if (!TextUtils.isEmpty(start)) {
                jsonObject.put("start", start);
            }

            if (!TextUtils.isEmpty(end)) {
                jsonObject.put("end", end);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Same pattern as the number builder, but with a single value instead of a start and end. The
     * object is returned even when code, flag and value are all empty, so it still takes a slot in
     * the array.
     */
    private static JSONObject createTextCustomOption(CustomOption customOption) {
        if (customOption == null) {
            return null;
        }

        JSONObject jsonObject = null;

        String code = customOption.getCode();
        String isSelected = customOption.getIsSelected();
        String value = customOption.getValue();

        jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(code)) {
                jsonObject.put("code", code);
            }

            jsonObject.put("isSelected", isSelected);

            if (!TextUtils.isEmpty(value)) {
                jsonObject.put("value", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Builds the request in one try block. A JSONException thrown part way, for example from
     * parsing the Gson output, skips every key after it but keeps the keys already written and
     * still returns the object. type is always written; every other key depends on its own check
     * below.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);

            // Sent whenever the list is non-null, even if it is empty, unlike the follower lists,
            // which must hold at least one element.
            if (levels != null) {
                JSONArray jsonArray = new JSONArray(levels);
                jsonObject.put("levelCodeArr", jsonArray);
            }

            if (departmentCodes != null) {
                JSONArray jsonArray = new JSONArray(departmentCodes);
                jsonObject.put("deptCodeArr", jsonArray);
                // penetrate exists only together with deptCodeArr and is encoded as the strings
                // "1" or "0", not as a JSON boolean.
                jsonObject.put("penetrate", departmentCodeIncludeSub ? "1" : "0");
            }

            // One non-empty follower list is enough to add the followup object; it then always
            // holds both arrays, built from whatever the other field contains.
            if (!CollectionUtils.isEmpty(followerEmployeeCodes)
                    ||
                    !CollectionUtils.isEmpty(followerDepartmentCodes)) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("followupEmployeeCodeArr",
                        new JSONArray(followerEmployeeCodes));
                jsonObject1.put("followupDeptCodeArr",
                        new JSONArray(followerDepartmentCodes));

                jsonObject.put("followup", jsonObject1);
            }

            if (!CollectionUtils.isEmpty(addresses)) {
                // Addresses are serialized with Gson and re-parsed, so the keys inside addressArr
                // follow Gson's field naming for Address2, not names chosen here.
                String jsonStr = new Gson().toJson(addresses);
                JSONArray jsonArray = new JSONArray(jsonStr);
                jsonObject.put("addressArr", jsonArray);
            }
            //未跟进
            if (noFollowTime != -2) {
                //自定义时间范围
                if (noFollowTime == -100) {
                    jsonObject.put("noFollowStart", noFollowStart);
                    jsonObject.put("noFollowEnd", noFollowEnd);
                } else {
                    jsonObject.put("noFollowTime", noFollowTime);
                }
            }

            if (!TextUtils.isEmpty(queryTime)) {
                jsonObject.put("queryTime", queryTime);
                // createDateType is written only alongside a non-empty queryTime; if it is null,
                // Android's put drops the key, so queryTime can go out alone.
                jsonObject.put("createDateType", createDateType);
            }

            if (templateId != null) {
                jsonObject.put("templateId", templateId);
            }

            if (customOptions != null) {
                // customOptionsToJSONArray may return null, in which case put removes the key, so
                // a list whose entries all get dropped produces no customOptions key.
                jsonObject.put("customOptions", customOptionsToJSONArray(customOptions));
            }

            // openStatus and searchText are sent whenever they are non-null, so an empty string is
            // sent as "", while withContacts must be non-empty.
            if (openStatus != null) {
                jsonObject.put("openStatus", openStatus);
            }

            if (searchText != null) {
                jsonObject.put("searchText", searchText);
            }

            if (!TextUtils.isEmpty(withContacts)) {
                jsonObject.put("withContacts", withContacts);
            }

            if (customerSalesArea != null && !customerSalesArea.isDefault()) {
                // A checked area is sent as the fixed marker "-1" in place of codes.
                if (customerSalesArea.isChecked()) {
                    jsonObject.put("areaCodeName", "-1");
                } else {
                    // Otherwise the full codes of all selected addresses are joined with "-"; two
                    // areas with full codes X and Y give "X-Y".
                    String areaCodeNames = StringUtils.join(CollectionUtils.transform(customerSalesArea.getDatas(), new CollectionUtils.Converter<Address2, String>() {
                        @Override
                        public String convert(int position, Address2 address2) {
                            return address2.getFullCode();
                        }
                    }), "-");
                    jsonObject.put("areaCodeName", areaCodeNames);//可能有多个
                }
            }

            if (defaultWareHouse != null && !defaultWareHouse.isDefault()) {
                if (defaultWareHouse.isChecked()) {
                    jsonObject.put("defaultWarehouseId", "-1");
                } else {
                    List<FilterItem> datas = defaultWareHouse.getDatas();
                    if (!CollectionUtils.isEmpty(datas)) {
                        // Only the id of the first warehouse item is sent, even if more are
                        // selected; an empty selection sends no key.
                        jsonObject.put("defaultWarehouseId", datas.get(0).getId());//取第一个
                    }
                }
            }

            if (!TextUtils.isEmpty(this.financeInfo)) {
                jsonObject.put("financeInfo", this.financeInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 重置查询条件
     */
    public void reset() {
        // Only the fields below are cleared. type, templateId, noFollowTime and its range,
        // departmentCodeIncludeSub, customerSalesArea, defaultWareHouse and financeInfo keep their
        // values, so hasFilter can still return true after reset.
        this.levels = null;
        this.customOptions = null;
        this.followerEmployeeCodes = null;
        this.followerDepartmentCodes = null;
        this.departmentCodes = null;
        this.addresses = null;
        this.createDateType = null;
        this.queryTime = null;

        this.searchText = null;
        this.withContacts = null;
        this.openStatus = null;
    }

}
