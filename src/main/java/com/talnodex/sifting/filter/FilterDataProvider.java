/*
 * Builds the filter groups for a sifting screen and converts picker results into filter items. A
 * customer group is always built, and an employee group is added only when
 * ApiUrls.isAdminOrOwner() is true. Each group starts with a search placeholder whose value is
 * "0", followed by the recent items that saveRecentItems wrote to session preferences as JSON. The
 * provider launches the customer select activity with request code 1025 and the FilterPicker with
 * request code 300. The fragment then turns each picker's result into FilterItem objects with
 * toCustomerItems, applyCustomerSelection and toDeptItems. getSelectedItems returns the live
 * selectedItems list, which FilterLoadTask reads when it marks items as checked.
 */
package com.talnodex.sifting.filter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.config.ApiUrls;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.jdy.R;
import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.sifting.fragment.FilterSource;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterDataProvider implements FilterSource{

    /**
     * Values in this list mark recent items as checked when the groups are built, and
     * getSelectedItems hands out this same list rather than a copy.
     */
    private List<FilterItem> selectedItems = new ArrayList<>();

    /**
     * The customer group is always first, and the fragment shows group 0's items when loading
     * finishes, so the customer list is what appears initially.
     */
    private List<FilterGroup> buildFilterGroups() {
        List<FilterGroup> groups = new ArrayList<>();

        FilterGroup customerGroup = new FilterGroup();
        customerGroup.setName("选择客户");
        customerGroup.setType("project_filter_customer_type");
        customerGroup.setSiftItems(buildCustomerItems());
        groups.add(customerGroup);

        // Users who are neither admin nor owner get only the customer group, so the employee
        // placeholder and its picker are not reachable for them.
        if(ApiUrls.isAdminOrOwner()){
            FilterGroup deptGroup = new FilterGroup();
            deptGroup.setName("选择员工");
            deptGroup.setType("project_filter_dept_type");
            deptGroup.setSiftItems(buildDeptItems());
            groups.add(deptGroup);
        }
        return groups;
    }

    private List<FilterItem> buildCustomerItems() {
        List<FilterItem> items = new ArrayList<>();

        // The preference key and JSON name must match the pair that
        // SiftingFragment.saveRecentSelections passes to saveRecentItems, or saved recents will
        // not load back. Value "0" marks the search placeholder, which the fragment treats as
        // "open a picker" and which saveRecentItems skips.
        List<FilterItem> loadItems=loadRecentItems("project_customer_filter_recently","project_filter_customer_type","查找客户","0","查找客户","jsonname_project_recently_customer");

        // A recent item is pre-checked when its value occurs among the selected items. For
        // example, if selectedItems holds value "C12" and the stored recents contain C12, that
        // entry starts checked.
        for (FilterItem item:loadItems) {
            if (FilterItem.containsValue(selectedItems, item.getValue())) {
                item.setIsCheck(true);
            }
        }
        items.addAll(loadItems);
        return items;
    }

    private List<FilterItem> buildDeptItems() {
        List<FilterItem> items = new ArrayList<>();

        // Same flow as buildCustomerItems, with the employee keys that saveRecentSelections also
        // uses for the employee group.
        List<FilterItem> loadItems=loadRecentItems("project_dept_filter_recently","project_filter_dept_type","查找人员","0","查找人员","jsonname_project_recently_dept");

        for (FilterItem item:loadItems) {
            if (FilterItem.containsValue(selectedItems, item.getValue())) {
                item.setIsCheck(true);
            }
        }
        items.addAll(loadItems);
        return items;
    }

    @Override
    public List<FilterGroup> getFilterGroups() {
        return buildFilterGroups();
    }

    @Override
    public List<FilterItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Request code 300 is the one SiftingFragment.onActivityResult handles by calling
     * FilterPicker.takePendingItems and toDeptItems.
     */
    public void openDeptPicker(Activity activity)
    {
        FilterPicker.startFilterPicker(activity,null,null,300,true);
    }

    /**
     * Only the customer items passed in are sent to the activity, as ItemModel code/name pairs, so
     * it can open with them preselected. The result comes back to the fragment under request code
     * 1025, with the chosen models in the "items" extra.
     */
    public void openCustomerSelect(Activity activity,List<FilterItem> items)
    {
        ArrayList<ItemModel> models=new ArrayList<>();
        for (FilterItem item : items) {
            ItemModel model=new ItemModel();
            model.setCode(item.getValue());
            model.setName(item.getName());
            models.add(model);
        }
        Intent intent=new Intent();
        intent.setClass(activity, CustomerSelectFromNetActivity.class);
        intent.putParcelableArrayListExtra("selected_customers",models);
        activity.startActivityForResult(intent,1025);
    }

    /**
     * Each returned model becomes a checked customer item with the same type and label as the
     * customer placeholder, so it lands in the customer group and filters by type alongside it.
     */
    public List<FilterItem> toCustomerItems(ArrayList<ItemModel> models) {
        List<FilterItem> itemList=new ArrayList<>();
        for (ItemModel model : models) {
            FilterItem filterItem=new FilterItem();
            filterItem.setIsCheck(true);
            filterItem.setType("project_filter_customer_type");
            filterItem.setValue(model.getCode());
            filterItem.setLabel("查找客户");
            filterItem.setName(model.getName());
            itemList.add(filterItem);
        }
        return itemList;
    }

    /**
     * Picker nodes that have children are labelled as departments and leaf nodes as people. Every
     * produced item is checked and typed for the employee group.
     */
    public List<FilterItem> toDeptItems(List<MenuItem> items) {
        List<FilterItem> filterItems=new ArrayList<>();
        for (MenuItem menuItem : items) {
            FilterItem filterItem=new FilterItem();
            filterItem.setType("project_filter_dept_type");
            filterItem.setIsCheck(true);
            filterItem.setName(menuItem.getName());
            filterItem.setValue(menuItem.getCode());
            if (menuItem.isHasChild()) {
                filterItem.setLabel("部门");
            }else {
                filterItem.setLabel("人员");
            }
            filterItems.add(filterItem);
        }
        return filterItems;
    }

    /**
     * First every item in the given list is unchecked, then each returned customer is put in
     * checked, so customers dropped in the picker stay in the list but end unchecked. When models
     * is null or empty, the method returns after the unchecking, leaving everything unchecked.
     */
    public void applyCustomerSelection(List<FilterItem> filterItems, ArrayList<ItemModel> models) {
        if (filterItems!=null&&filterItems.size()>0) {
            for (FilterItem item : filterItems) {
                item.setIsCheck(false);
            }
        }
        if (models==null||models.size()==0) {
            return;
        }
        for (ItemModel model : models) {
            FilterItem filterItem=new FilterItem();
            filterItem.setIsCheck(true);
            filterItem.setType("project_filter_customer_type");
            filterItem.setValue(model.getCode());
            filterItem.setLabel("查找客户");
            filterItem.setName(model.getName());
            addOrReplaceItem(filterItems,filterItem);
        }
    }

    /**
     * Matching uses FilterItem.equals, and only the first match is replaced. Replacing in place
     * keeps the item's position in the pane, and an item with no match is appended at the end.
     */
    private void addOrReplaceItem(List<FilterItem> filterItems, FilterItem filterItem) {
        boolean find=false;
        for (int i=0;i<filterItems.size();i++) {
            if (filterItems.get(i).equals(filterItem)) {
                find=true;
                filterItems.set(i,filterItem);
                break;
            }
        }
        if (!find) {
            filterItems.add(filterItem);
        }
    }

    /**
     * A null or empty list returns before writing, so the previously stored recents stay.
     * Otherwise the whole stored value is replaced by every non-placeholder item in the list,
     * checked or not, in list order, stored as {jsonName: [{value, name, label}, ...]}.
     */
    public void saveRecentItems(String keyName,String jsonName,List<FilterItem> items){
        if (items == null || items.size() == 0) {
            return;
        }

        Gson gson = new Gson();
        JSONObject temp=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        try {
            for (FilterItem item:items) {
                if(!item.getValue().equals("0")) {
                    RecentItem recentItem=new RecentItem();
                    recentItem.setName(item.getName());
                    recentItem.setValue(item.getValue());
                    recentItem.setLabel(item.getLabel());
                    // Each item is serialized through Gson and then reparsed into a JSONObject, so
                    // the array holds objects rather than quoted strings, which is the form
                    // loadRecentItems reads back.
                    String strJson = gson.toJson(recentItem);
                    jsonArray.put(new JSONObject(strJson));
                }
            }
            temp.put(jsonName,jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This write happens even if a JSONException interrupted the loop, so the stored object
        // may then lack the jsonName array.
        PreferenceHelper.setSessionStringValue(keyName,temp.toString());
    }

    /**
     * The result always starts with the placeholder carrying the search icon, followed by the
     * stored entries in stored order, all unchecked and given the requested type. A missing key or
     * malformed JSON ends parsing in the catch, and the items read so far are kept.
     */
    public List<FilterItem> loadRecentItems(String keyName,String type,String name,String value,String label,String jsonName){

        List<FilterItem> items = new ArrayList<>();
        FilterItem item = new FilterItem();
        item.setType(type);
        item.setIcon(R.drawable.work_icon_search);
        item.setIsCheck(false);
        item.setName(name);
        item.setValue(value);
        item.setLabel(label);
        items.add(item);

        String res= PreferenceHelper.getSessionStringByKey(keyName);
        // An absent or empty preference leaves just the placeholder in the list.
        if (!TextUtils.isEmpty(res)) {
            try {
                Gson gson = new Gson();
                JSONObject jsonObject=new JSONObject(res);
                JSONArray jsonarray = jsonObject.getJSONArray(jsonName);

                for(int i = 0; i < jsonarray.length(); i++){
                    Object jasonobj = jsonarray.get(i);
                    //将json对象执行Gson解析，用对象调用。
                    RecentItem cus = gson.fromJson(jasonobj.toString(),RecentItem.class);
                    FilterItem item1=new FilterItem();
                    item1.setType(type);
                    item1.setIsCheck(false);
                    item1.setName(cus.getName());
                    item1.setValue(cus.getValue());
                    item1.setLabel(cus.getLabel());
                    items.add(item1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }



    /**
     * Gson maps these field names to the JSON keys in stored recents, so renaming a field stops
     * older stored entries from filling it.
     */
    class RecentItem{
        private String value;
        private String name;
        private String label;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
