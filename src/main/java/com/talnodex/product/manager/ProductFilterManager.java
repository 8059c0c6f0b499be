/*
 * Builds the product-category filter and keeps a list of recently used categories in preferences.
 * getFilterItems always starts with a fixed item of value "0", then appends entries read from the
 * stored JSON. saveRecent writes that JSON back in the same {"recently":[...]} shape and skips the
 * fixed item. loadFilterGroups wraps the items in one group, checks those whose value is among the
 * selected codes, and delivers the group list through mHandler as message 109. checkSelectedItems
 * works on a caller's list: it resets all checks and merges in checked items looked up from the
 * repository.
 */
package com.talnodex.product.manager;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.sifting.entity.FilterGroup;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.NoProguard;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFilterManager extends TaskRunner {

    private ProductRepository productDao = new ProductRepository();

    public ProductFilterManager(BaseView view) {
        super(view);
    }

    public void loadFilterGroups(final ArrayList<String> selectedCodes) {
        runWithCallback(new Callable<List<FilterGroup>>() {
            @Override
            public List<FilterGroup> call() throws Exception {
                return buildFilterGroups(selectedCodes);
            }
        }, new ResultCallback2<List<FilterGroup>>() {
            @Override
            public void onResult(List<FilterGroup> result) {
                Message message = new Message();
                message.what = 109;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Mutates and returns the given list: all checks are cleared, then each comma-separated alt
     * code found in the repository becomes a checked item merged in by addOrReplace. For "A,B"
     * with only A cached, one checked item for A is merged and B is ignored. Null items with empty
     * codes returns null; null items with codes returns a new list.
     */
    public List<FilterItem> checkSelectedItems(List<FilterItem> items, String selectedCodes) {
        // 清除所有勾选状态
        if (items != null && items.size() > 0) {
            for (FilterItem item : items) {
                item.setIsCheck(false);
            }
        }

        // 将选中项勾选并替代items对应项
        if (!TextUtils.isEmpty(selectedCodes)) {
            if (items == null) {
                items = new ArrayList<FilterItem>();
            }
            String[] codesList = selectedCodes.split(",");
            for (String altCode : codesList) {
                ProductEntity entity = productDao.findByAltCode(altCode);
                if (entity != null) {
                    FilterItem fi = new FilterItem();
                    fi.setIsCheck(true);
                    fi.setType("classic");
                    fi.setValue(entity.getCode());
                    fi.setLabel(ResourceHelper.getString2(R.string.fenlei));
                    fi.setName(entity.getName());
                    addOrReplace(items, fi);
                }
            }
        }
        return items;
    }

    /**
     * Replaces only the first element that equals item, keeping its position, or appends item when
     * none matches; equality is whatever FilterItem.equals defines.
     */
    private void addOrReplace(List<FilterItem> items, FilterItem item) {
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            FilterItem fi = items.get(i);
            if (fi.equals(item)) {
                items.set(i, item);
                found = true;
                break;
            }
        }
        if (!found) {
            items.add(item);
        }
    }

    /**
     * Produces exactly one group; an item is checked only when its value equals one of the strings
     * in selectedCodes.
     */
    private List<FilterGroup> buildFilterGroups(ArrayList<String> selectedCodes) {
        List<FilterGroup> groups = new ArrayList<FilterGroup>();
        FilterGroup productGroup = new FilterGroup();
        productGroup.setName(ResourceHelper.getString2(R.string.chanpinfenlei));
        List<FilterItem> filterItemList = getFilterItems();
        for (FilterItem item : filterItemList) {
            if (selectedCodes.contains(item.getValue())) {
                item.setIsCheck(true);
            }
        }
        productGroup.setSiftItems(filterItemList);
        groups.add(productGroup);

        return groups;
    }

    public List<FilterItem> getFilterItems() {
        List<FilterItem> items = new ArrayList<FilterItem>();
        // This fixed first item has value "0", which saveRecent skips, so it is never stored as a
        // recent entry.
        FilterItem fi = new FilterItem();
        fi.setType("classic");
        fi.setIcon(R.drawable.product_filter_select);
        fi.setIsCheck(false);
        fi.setName(ResourceHelper.getString2(R.string.xuanzefenlei));
        fi.setValue("0");
        fi.setLabel(ResourceHelper.getString2(R.string.fenlei));
        items.add(fi);

        String value = PreferenceHelper.getProductFilterRecently();

        if (!TextUtils.isEmpty(value)) {
            try {
                Gson gson = new Gson();
                JSONObject json = new JSONObject(value);
                // Expected stored shape is {"recently":[{"code":..,"lable":..,"name":..}]}; the
                // stored label is not read back, and each item gets the fixed category label
                // instead.
                JSONArray jsonArray = json.getJSONArray("recently");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jsonString = jsonArray.get(i).toString();
                    RecentFilterItem rfi = gson.fromJson(jsonString, RecentFilterItem.class);
                    FilterItem fiR = new FilterItem();
                    fiR.setType("classic");
                    fiR.setIsCheck(false);
                    fiR.setName(rfi.getName());
                    fiR.setValue(rfi.getCode());
                    fiR.setLabel(ResourceHelper.getString2(R.string.fenlei));
                    items.add(fiR);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;

    }

    /**
     * Replaces the stored recent list with these items in order, minus value "0", with no cap on
     * the count; a null or empty list leaves preferences unchanged.
     */
    public void saveRecent(List<FilterItem> filterItems) {
        if (filterItems != null && filterItems.size() != 0) {
            Gson gson = new Gson();
            JSONObject valueJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                for (FilterItem item : filterItems) {
                    // 跳过固定的“选择分类”项
                    if (item.getValue().equals("0")) {
                        continue;
                    }

                    RecentFilterItem rfi = new RecentFilterItem();
                    rfi.setName(item.getName());
                    rfi.setCode(item.getValue());
                    rfi.setLable(item.getLabel());
                    String jsonString = gson.toJson(rfi);
                    JSONObject oj = new JSONObject(jsonString);
                    jsonArray.put(oj);
                }
                valueJson.put("recently", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PreferenceHelper.setProductFilterRecently(valueJson.toString());
        }
    }

    /**
     * Field names are the JSON keys Gson writes and reads, so renaming one changes the stored
     * format and leaves that field null when older saved values are read.
     */
    @NoProguard
    class RecentFilterItem {
        private String code;
        private String lable;
        private String name;

        public void setLable(String lable) {
            this.lable = lable;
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
