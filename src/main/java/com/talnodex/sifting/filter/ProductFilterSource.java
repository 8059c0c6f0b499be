/*
 * Supplies the single product category filter group and keeps the category selection in step with
 * the category picker and a stored list of recent picks. buildGroups starts with a "0" entry that
 * opens the picker, follows it with recent categories read from preferences, and checks those
 * whose value is in the held selection. saveRecent writes picked items back to preferences as JSON
 * under "recently", which buildProductItems reads later. startSelectActivity sends the checked
 * codes to the picker under request code 121. The returned code string is turned back into checked
 * items by loadCheckedItems, or merged into an existing list by markChecked.
 */
package com.talnodex.sifting.filter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.activity.ProductTypeSelectActivity;
import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.sifting.fragment.FilterSource;
import com.talnodex.util.NoProguard;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFilterSource implements FilterSource {

    /**
     * Holds the current selection. setItems stores the caller's list and getSelectedItems returns
     * it unchanged, so it is shared, not copied.
     */
    private List<FilterItem> items;

    public ProductFilterSource(){
        this.items = new ArrayList<>();
    }

    @Override
    public List<FilterGroup> getFilterGroups() {
        return buildGroups();
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    @Override
    public List<FilterItem> getSelectedItems() {
        return items;
    }

    public  List<FilterGroup> buildGroups() {
        List<FilterGroup> groups = new ArrayList<>();
        /* 选择产品分类 */

        FilterGroup group = new FilterGroup();
        group.setName(ResourceHelper.getString2(R.string.chanpinfenlei));

        List<FilterItem> items = buildProductItems();

        // An item is checked when FilterItem.containsValue finds its value in the held selection;
        // the rest keep the false flag they were built with.
        for (FilterItem item : items) {
            if (FilterItem.containsValue(this.items, item.getValue())){
                item.setIsCheck(true);
            }
        }

        group.setSiftItems(items);
        groups.add(group);

        return groups;
    }

    public List<FilterItem> buildProductItems() {
        List<FilterItem> items = new ArrayList<>();
        FilterItem item = new FilterItem();
        item.setType("classic");
        item.setIcon(R.drawable.product_filter_select);
        item.setIsCheck(false);
        item.setName(ResourceHelper.getString2(R.string.xuanzefenlei));
        item.setValue("0");
        item.setLabel(ResourceHelper.getString2(R.string.fenlei));

        items.add(item);

        // Stored as a JSON object whose "recently" array holds one object per category, with
        // fields code, lable and name, as written by saveRecent.
        String listRecent = PreferenceHelper.getProductFilterRecently();

        if(!TextUtils.isEmpty(listRecent)){
            try {
                Gson gson = new Gson();

                JSONObject object = new JSONObject(listRecent);
                JSONArray array = object.getJSONArray("recently");
                for (int i=0; i<array.length(); i++) {
                    RecentItem items2 = gson.fromJson(array.get(i).toString(), RecentItem.class);
                    FilterItem item2 = new FilterItem();
                    item2.setType("classic");
                    item2.setIsCheck(false);
                    item2.setName(items2.getName());
                    item2.setValue(items2.getCode());
                    item2.setLabel(ResourceHelper.getString2(R.string.fenlei));
                    items.add(item2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    public void saveRecent(List<FilterItem> items) {

        // A null or empty pick leaves the stored recent list as it is; otherwise the new list
        // replaces the old one entirely.
        if(items==null || items.size()==0)return;

        Gson gson = new Gson();
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (FilterItem item : items) {
                // The "0" entry opens the picker and is not a category, so it is never saved.
                if(!item.getValue().equals("0")){
                    RecentItem recentItem = new RecentItem();
                    recentItem.setName(item.getName());
                    recentItem.setCode(item.getValue());
                    recentItem.setLabel(item.getLabel());
                    String obj = gson.toJson(recentItem);
                    array.put(new JSONObject(obj));
                }
            }
            object.put("recently", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the loop throws, the object stays empty, and reading it back later yields only the
        // "0" entry.
        PreferenceHelper.setProductFilterRecently(object.toString());
    }

    public void startSelectActivity(Activity activity, List<FilterItem> current){
        Intent intent = new Intent();
        intent.setClass(activity, ProductTypeSelectActivity.class);

        // Only checked items are sent, as a comma-joined code string the picker can preselect.
        String currentCode = joinCheckedValues(current);// 返回已选中的分类code列表

        intent.putExtra("flag_select_filter_items", currentCode);
        intent.putExtra("isMult", true);
        activity.startActivityForResult(intent, 121);
    }

    /**
     * 拼接选中的筛选条件值
     * @param source
     * @return
     */
    private String joinCheckedValues(List<FilterItem> source){
        // Checked values x and y give "x,y," and then "x,y". With nothing checked the builder is
        // empty and the result is "". A lone "," from one empty value has length 1 and also gives
        // "".
        if (source != null && source.size() > 0){

            StringBuilder builder = new StringBuilder();

            for (FilterItem item : source) {
                if (item.isCheck()){
                    builder.append(item.getValue());
                    builder.append(",");
                }
            }

            String value = builder.toString();

            if (!TextUtils.isEmpty(value) && value.length()>1) {
                return value.substring(0, value.length() - 1);
            }
        }
        return "";
    }

    /**
     * 加载筛选项
     * @param codes
     */
    public List<FilterItem> loadCheckedItems(String codes){

        List<FilterItem> items = new ArrayList<>();
        ProductRepository repository = new ProductRepository();

        // Codes are looked up one by one with findByAltCode, and a code with no match is dropped.
        // Each built item takes its value from entity.getCode(), not from the split string.
        if (!TextUtils.isEmpty(codes)){

            String[] splits = codes.split(",");

            for (String code : splits) {
                ProductEntity entity = repository.findByAltCode(code);
                if (entity != null){

                    FilterItem item = new FilterItem();
                    item.setIsCheck(true);
                    item.setType("classic");
                    item.setValue(entity.getCode());
                    item.setLabel(ResourceHelper.getString2(R.string.fenlei));
                    item.setName(entity.getName());

                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * 标记选中的筛选条件
     * @param source
     * @param codes
     */
    public void markChecked(List<FilterItem> source, String codes){
        // First unchecks every item in source, then merges in a checked item for each code found.
        // After the call, the checked items are those for the found codes. source must not be null
        // when any code is found, since putItem adds to it.
        ProductRepository repository = new ProductRepository();

        if (source != null && source.size() > 0) {
            for (FilterItem s : source) {
                s.setIsCheck(false);
            }
        }

        if (!TextUtils.isEmpty(codes)){
            String[] splits = codes.split(",");

            for (String code : splits) {
                ProductEntity entity = repository.findByAltCode(code);
                if (entity != null){

                    FilterItem item = new FilterItem();

                    item.setIsCheck(true);
                    item.setType("classic");
                    item.setValue(entity.getCode());
                    item.setLabel(ResourceHelper.getString2(R.string.fenlei));
                    item.setName(entity.getName());

                    putItem(source, item);
                }
            }
        }
    }

    /**
     * Replaces the first item equal under FilterItem.equals with the new, checked instance, or
     * appends it when none matches, so the call never adds a second copy of an existing entry.
     */
    private void putItem(List<FilterItem> items, FilterItem item){
        boolean added = false;
        for (int i = 0; i < items.size(); i++){
            if (items.get(i).equals(item)){
                items.set(i, item); // 更新原来的值
                added = true;
                break;
            }
        }
        if (!added) {
            items.add(item);
        }
    }

    // 字段名即保存的JSON键名
    @NoProguard
    class RecentItem{
        private String code;
        private String lable;
        private String name;

        public void setLabel(String label){
            this.lable = label;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
