/*
 * Lets the user pick products, and in multi mode individual product specs, from a grouped
 * expandable list, and returns the choice to the caller with result code 2. onCreate reads the
 * multi and nospec flags and any preselected specs, then onSyncPrepare builds the adapter and the
 * list manager, whose messages arrive in handleMessage: codes 123 and 125 reload the products, and
 * code 1 delivers the loaded list. Typing in the search box starts a SearchTask that replaces only
 * the adapter's groups. Both the load path and the search path first copy check marks from
 * selectedProducts onto the items. In single mode, clicking a product or spec finishes at once
 * through finishWithSelection; in multi mode, clicks toggle entries in selectedProducts and the
 * confirm button builds a JSON array from them in getMapType2.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.ProductSpecRequest;
import com.talnodex.product.adapter.ProductGroupAdapter;
import com.talnodex.product.manager.ProductItemManager;
import com.talnodex.product.manager.ProductListManager;
import com.talnodex.product.model.Product;
import com.talnodex.product.model.ProductStandard;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品选择
 */
public class ProductSelectActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private ProductListManager productManager = null;

    /**
     * 控制产品选择列表是单选还是多选  Yes:多选 No:单选
     */
    private boolean multi;
    /**
     * 多选情况下产品规格选中情况
     */
    private HashSet<ProductSpecRequest.ProductSpec> selectedProducts;
    private TextView topLeftText, topRightText, topActivityName;
    private ExpandableListView expandList;
    private ClearEditText searchGroupName;
    private ProductGroupAdapter adapter;
    private SearchTask searchTask;
    /**
     * Passed together with multi to every loadProducts call.
     */
    private boolean nospec;
    /**
     * Every product loaded, whatever the search shows; the multi-select result is built from it.
     */
    private List<Product> products = new ArrayList<>();


    /**
     * Opens the screen in multi mode with specs shown and preselects the given specs; a confirmed
     * selection comes back to the fragment under requestCode, with result code 2 from getMapType2.
     */
    public static void start(Fragment fragment, int requestCode, ArrayList<ProductSpecRequest.ProductSpec> selected) {
        Intent intent = new Intent(fragment.getActivity(), ProductSelectActivity.class);
        intent.putExtra("multi", true);
        intent.putExtra("nospec", false);
        // Must not be null, because onCreate copies it into a HashSet and that constructor throws
        // on a null collection.
        intent.putExtra("selectedProduct", selected);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Both codes reload the full product list using the current multi and nospec flags.
            case 125:
                productManager.loadProducts(multi, nospec);
                break;
            case 123:
                productManager.loadProducts(multi, nospec);
                break;
            case 1://加载完产品
                List<Product> data = (List<Product>) msg.obj;
                // Only a full load replaces products; search results go to the adapter alone.
                products = data;
                // Check marks are restored before the adapter redraws, so preselected items appear
                // checked.
                markSelected(data);
                updateAdapter(data);
                // In multi mode every group is expanded, because group clicks there do not expand
                // or collapse a group.
                if (multi) {
                    showEmpty();
                }
                break;
            default:
                break;
        }
    }

    private void updateAdapter(List<Product> data) {
        adapter.setGroups(data);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multi = getIntent().getBooleanExtra("multi", false);
        nospec = getIntent().getBooleanExtra("nospec", false);

        // Multi mode needs the selectedProduct extra, which start supplies; single mode starts
        // with an empty set, and no click in that mode adds to it.
        if (multi) {
            //多选产品，处理已选产品
            selectedProducts = new HashSet<>((ArrayList<ProductSpecRequest.ProductSpec>) getIntent().getSerializableExtra("selectedProduct"));
        } else {
            selectedProducts = new HashSet<>();
        }

        // onSyncPrepare uses expandList, so initView must have bound it before this point.
        onSyncPrepare();
    }

    @Override
    public void onSyncPrepare() {
        adapter = new ProductGroupAdapter(true);
        expandList.setAdapter(adapter);
        productManager = new ProductListManager(uiHandler);
        new ProductItemManager(uiHandler).resetPager();
    }


    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topActivityName = (TextView) findViewById(R.id.top_activity_name);
        searchGroupName = (ClearEditText) findViewById(R.id.search_group_name);
        expandList = (ExpandableListView) findViewById(R.id.expand_list);
        // The built-in indicator is removed; in single mode the row's own iv_icon shows the arrow,
        // set in the group click handler.
        expandList.setGroupIndicator(null);

        expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Redraws the list after a group opens; the collapse listener below does the same
                // when a group closes.
                expandList.postInvalidate();
            }
        });
        expandList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                expandList.postInvalidate();
            }
        });

        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Product group = adapter.getProductGroup(groupPosition);
                ImageView img = (ImageView) v.findViewById(R.id.iv_icon);
                if (!multi) {
                    // The arrow is chosen from the state before the click: an expanded group gets
                    // the down arrow because this click collapses it.
                    if (expandList.isGroupExpanded(groupPosition)) {
                        img.setImageResource(R.drawable.arrow_gray_down);
                    } else {
                        img.setImageResource(R.drawable.arrow_gray_up);
                    }
                }

                // Only products without specs can be selected themselves; for a product with
                // specs, a group click changes only the arrow and the expansion.
                if (!group.hasChildren()) {
                    group.setSelect(!group.isSelect());
                    if (!multi) {
                        finishWithSelection(groupPosition, -1);
                    } else {
                        // A null spec id stands for the product itself, and markSelected and
                        // getMapType2 look it up the same way.
                        ProductSpecRequest.ProductSpec spec = new ProductSpecRequest.ProductSpec(group.getId(), null);
                        if (group.isSelect()) {
                            selectedProducts.add(spec);
                        } else {
                            selectedProducts.remove(spec);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Returning true in multi mode consumes the click, so groups stay as showEmpty
                // expanded them; single mode returns false and lets the list toggle the group.
                return multi;
            }
        });

        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                ImageView image = (ImageView) v.findViewById(R.id.iv_icon);
                // Shows the check icon on the tapped row straight away, before the adapter refresh
                // below.
                image.setVisibility(View.VISIBLE);
                if (!multi) {
                    finishWithSelection(groupPosition, childPosition);
                } else {
                    ProductStandard child = adapter.getProductChild(groupPosition, childPosition);
                    Product father = adapter.getProductGroup(groupPosition);
                    child.setSelected(!child.isSelected());
                    // Membership is tested with a new ProductSpec each time, so add and remove
                    // only match an existing entry if ProductSpec compares its two ids in equals
                    // and hashCode.
                    ProductSpecRequest.ProductSpec spec = new ProductSpecRequest.ProductSpec(father.getId(), child.getId());
                    if (child.isSelected()) {
                        selectedProducts.add(spec);
                    } else {
                        selectedProducts.remove(spec);
                    }
                }
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        topLeftText.setOnClickListener(this);
        topRightText.setOnClickListener(this);
        topRightText.setText(ResourceHelper.getString2(R.string.queding));
        topActivityName.setText(ResourceHelper.getString2(R.string.xuanzechanpin));
        searchGroupName.addTextChangedListener(this);
    }

    /**
     * @param groupPosition 分组Position
     * @param childPosition 分组规格Position 如果为-1返回父分组
     */
    public void finishWithSelection(int groupPosition, int childPosition) {
        JSONObject jobject = new JSONObject();
        Product product = adapter.getProductGroup(groupPosition);
        try {
            jobject.put("productID", product.getId());
            jobject.put("productName", product.getName());
            jobject.put("productCode", product.getCode());
            // A childPosition of -1 leaves out the spec fields; for example (0, 2) adds the id and
            // name of the first product's third spec.
            if (childPosition > -1) {
                jobject.put("specID", product.getProductStandardList().get(childPosition).getId());
                jobject.put("specName", product.getProductStandardList().get(childPosition).getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Product fields are sent both inside the params JSON and as separate extras; spec fields
        // go only inside params.
        Intent i = new Intent();
        i.putExtra("params", jobject.toString());
        i.putExtra("productID", product.getId());
        i.putExtra("productName", product.getName());
        i.putExtra("productCode", product.getCode());
        // getMapType2 uses the same result code 2 and adds the multi flag.
        setResult(2, i);
        finish();
    }


    /**
     * Builds the multi-select result from every loaded product, not just the ones the search
     * shows, in load order. A product without specs adds one object when (id, null) is in
     * selectedProducts; a product with specs adds one object for each selected spec. For example,
     * products A (no specs) and B (specs b1, b2) with the selection {(A, null), (B, b2)} give two
     * objects: A, then B with b2. An entry whose JSON fails to build is skipped.
     */
    public void getMapType2() {
        JSONArray jarray = new JSONArray();
        for (Product product : products) {
            if (!product.hasChildren()) {
                if (selectedProducts.contains(new ProductSpecRequest.ProductSpec(product.getId(), null))) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("productID", product.getId());
                        obj.put("productName", product.getName());
                        obj.put("productCode", product.getCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    jarray.put(obj);
                }
            } else {
                for (ProductStandard standard : product.getProductStandardList()) {
                    if (selectedProducts.contains(new ProductSpecRequest.ProductSpec(product.getId(), standard.getId()))) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("productID", product.getId());
                            obj.put("productName", product.getName());
                            obj.put("productCode", product.getCode());
                            obj.put("specID", standard.getId());
                            obj.put("specName", standard.getName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        jarray.put(obj);
                    }
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("params", jarray.toString());
        intent.putExtra("multi", multi);
        setResult(2, intent);
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_product_select_layout;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back text closes the screen without setting a result; the confirm text returns the
        // selection through getMapType2.
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            getMapType2();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit starts a new search, including clearing the box.
        searchProducts(s.toString());
    }

    /**
     * Applies a search result the way handleMessage applies a full load, except that products is
     * left unchanged.
     */
    private class SearchTask extends BaseAsyncTask<String, Void, List<Product>> {

        @Override
        protected List<Product> doInBackground(String... params) {
            List<Product> data = productManager.searchProducts(params[0]);
            return data;
        }

        @Override
        protected void onPostExecute(List<Product> strings) {
            markSelected(strings);
            updateAdapter(strings);
            if (multi) {
                showEmpty();
            }
        }
    }

    private void searchProducts(String keyword) {
        // Cancels the previous search, unless it is already cancelled, before starting one for the
        // new text.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask();
        searchTask.execute(keyword);
    }

    /**
     * Expands every group the adapter currently holds, so all specs are visible.
     */
    private void showEmpty() {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandList.expandGroup(i);
        }
    }

    private void markSelected(List<Product> data) {
        // With no preselection, the flags are left as they are. Otherwise each spec's flag, or the
        // product's own flag when it has no specs, is set from the set: with {(P, s2)}, P's specs
        // s1 and s2 get false and true.
        if (!CollectionUtils.isEmpty(selectedProducts)) {
            for (Product father : data) {
                if (father.hasChildren()) {
                    for (ProductStandard child : father.getProductStandardList()) {
                        ProductSpecRequest.ProductSpec spec = new ProductSpecRequest.ProductSpec(father.getId(), child.getId());
                        child.setSelected(selectedProducts.contains(spec));
                    }
                } else {
                    ProductSpecRequest.ProductSpec spec = new ProductSpecRequest.ProductSpec(father.getId(), null);
                    father.setSelect(selectedProducts.contains(spec));
                }
            }
        }
    }
}
