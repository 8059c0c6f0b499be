/*
 * Supplies the customer filter groups and builds the filter items the customer screen works with.
 * getFilterGroups rebuilds the groups on each call. It makes a customer level group read from the
 * local dictionary, with a leading "0" entry for any level, and adds an employee group only when
 * the user is admin or owner and the employee filter is not hidden. Further helpers turn employee
 * picks, either raw codes or menu entries from the selection screen, into checked employeeCode
 * items. startSelectActivity opens that screen for a result under request code 100.
 * getSelectedItems returns the held list itself, so callers change it in place.
 */
package com.talnodex.sifting.filter;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.localdb.DictionaryPresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.sifting.fragment.FilterSource;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFilterSource implements FilterSource {

    private List<FilterItem> items;
    /**
     * Set to true in the constructor and not changed in this class, so buildGroups leaves the
     * employee group out.
     */
    private boolean employeeFilterHidden;
    private DictionaryPresenter dataRepository = null;

    public CustomerFilterSource(){
        this.items = new ArrayList<>();
        this.employeeFilterHidden = true;
        dataRepository = new DictionaryPresenter(null);
    }

    @Override
    public List<FilterGroup> getFilterGroups() {
        return buildGroups();
    }

    @Override
    public List<FilterItem> getSelectedItems() {
        return this.items;
    }

    private List<FilterGroup> buildGroups() {
        List<FilterGroup> groups = new ArrayList<>();

        /* 客户分类 */
        FilterGroup group1 = new FilterGroup();
        group1.setName(ResourceHelper.getString2(R.string.kehufenlei));
        group1.setType("cust_levels");
        group1.setSiftItems(buildCustomerLevels());
        groups.add(group1);

        /* 选择员工目前隐藏 */
        if (ApiUrls.isAdminOrOwner() && !employeeFilterHidden) {
            FilterGroup group2 = new FilterGroup();
            group2.setName(ResourceHelper.getString2(R.string.xuanzeyuangong));
            group2.setType("employeeCode");
            group2.setSiftItems(buildEmployeeItems());
            groups.add(group2);
        }

        return groups;
    }

    private List<FilterItem> buildCustomerLevels() {

        // Levels come sorted by order_num, then text. The list is changed in place, so it must be
        // mutable.
        List<FilterItem> items = dataRepository.loadLevels("cust_levels", "order_num asc,text asc");

        FilterItem item = new FilterItem();
        item.setType("cust_levels");
        item.setIsCheck(false);
        item.setName(ResourceHelper.getString2(R.string.buxiandengji));
        item.setValue("0");
        item.setLabel(ResourceHelper.getString2(R.string.kehudengji));

        // Inserting at index 0 puts the "0" entry, which stands for no level restriction, at the
        // top.
        items.add(0, item);

        return items;
    }

    private List<FilterItem> buildEmployeeItems() {
        List<FilterItem> items = new ArrayList<>();
        FilterItem item = new FilterItem();
        item.setType("employeeCode");
        item.setIcon(R.drawable.work_icon_search);
        item.setIsCheck(false);
        item.setName(ResourceHelper.getString2(R.string.chazhaorenyuan));
        item.setValue("0");
        item.setLabel(ResourceHelper.getString2(R.string.renyuan));
        items.add(item);

        // Each element is a JSON string for a saved employee filter. One that fails to parse is
        // logged and skipped, and the rest are still read.
        JSONArray array = VisitFilterHelper.loadFilterArray(2);
        int count = array.length();
        for (int i = 0; i < count; i++) {
            String s = array.optString(i);

            JSONObject obj = null;
            try {
                obj = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj == null) {
                continue;
            }

            FilterItem item1 = new FilterItem();
            item1.setType("employeeCode");
            item1.setIsCheck(false);
            // A saved filter whose isDefault is "1" gets a default marker appended to its name.
            if ("1".equals(obj.optString("isDefault"))) {
                item1.setName(obj.optString("name") + " (默认)");
            } else {
                item1.setName(obj.optString("name"));
            }
            List<String> codes = VisitFilterHelper.parseFilterItems(obj);
            String code = "";
            // Codes are joined with commas and the trailing comma is cut: [a, b] becomes "a,b,"
            // and then "a,b". With no codes the value stays empty.
            for (int j = 0; j < codes.size(); j++) {
                code += codes.get(j) + ",";
            }
            if (code.length() > 0) {
                code = code.substring(0, code.length() - 1);
            }
            item1.setValue(code);
            item1.setLabel(ResourceHelper.getString2(R.string.renyuan));
            items.add(item1);
        }

        return items;
    }

    /**
     * 创建员工筛选项
     * @param codes
     * @param nameOfNew
     * @return
     */
    public FilterItem createEmployeeItem(List<String> codes, String nameOfNew){

        // Uses the same joining as for saved filters: [u1, u2] gives "u1,u2", and an empty list
        // gives an empty value. The item is returned already checked.
        String uids = "";
        for (String uid : codes) {
            uids += uid + ",";
        }
        if (uids.length() > 0) {
            uids = uids.substring(0, uids.length() - 1);
        }

        FilterItem item = new FilterItem();
        item.setType("employeeCode");
        item.setIsCheck(true);
        item.setName(nameOfNew);
        item.setValue(uids);
        item.setLabel(ResourceHelper.getString2(R.string.renyuan));
        return item;
    }

    /**
     * 将选择员工返回的结果集转换为unifiedFilterItems
     * @param menuItems
     * @return
     */
    public List<FilterItem> convertMenuItems(List<MenuItem> menuItems) {
        List<FilterItem> unifiedFilterItems = new ArrayList<>();
        for (MenuItem menuItem : menuItems) {
            FilterItem item = new FilterItem();
            item.setType("employeeCode");
            item.setIsCheck(true);
            item.setName(menuItem.getName());
            item.setValue(menuItem.getCode());

            // Menu entries with children get the bumen label; all others get the renyuan label.
            if(menuItem.isHasChild()){
                item.setLabel(ResourceHelper.getString2(R.string.bumen));
            }else{
                item.setLabel(ResourceHelper.getString2(R.string.renyuan));
            }

            unifiedFilterItems.add(item);
        }
        return unifiedFilterItems;
    }

    /**
     * 打开选择员工页面
     * @param activity
     */
    public void  startSelectActivity(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, SubAgendaFiltersActivity.class);
        intent.putExtra("PARAM_USEDIN", 2);
        // The result returns to the activity's onActivityResult under request code 100.
        activity.startActivityForResult(intent, 100);
    }

}
