/*
 * Searches products by keyword and lists the matches, and tapping a row opens that product's
 * detail screen. The base search activity passes the keyword to search and later hands the result
 * to onSearchResult. search only stores the matching products in the volatile found field, and
 * onSearchResult moves them into products, the list the adapter was built over, before redrawing.
 * The keyword box switches between showing a clear button and showing the history and extra
 * options panel as it fills or empties. An EventBus subscription reruns the search whenever a
 * ProductPlaceholder event is posted, and it is dropped again in onDestroy.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.AbstractSearchActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.adapter.ProductListAdapter;
import com.talnodex.product.manager.ProductListManager;
import com.talnodex.product.model.Product;
import com.talnodex.product.model.ProductPlaceholder;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品搜索Activity
 */
public class ProductSearchActivity extends AbstractSearchActivity {
    private ProductListManager productManager;
    /**
     * Backing list given to the adapter in createAdapter; here it is only cleared and refilled in
     * place, so the adapter keeps seeing the same list object.
     */
    List<Product> products = new ArrayList<>();
    /**
     * Set by search and cleared by onSearchResult once copied; it stays null when a search finds
     * nothing.
     */
    private volatile List<Product> found;
    private EditText keywordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productManager = new ProductListManager(uiHandler);

        // The cast holds because createAdapter returns a ProductListAdapter.
        final ProductListAdapter adapter = (ProductListAdapter) this.listAdapter;
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows carry their product id as a view tag under R.id.data; a missing or empty
                // tag makes the tap do nothing.
                String productId = (String) v.getTag(R.id.data);
                if (!TextUtils.isEmpty(productId)) {
                    openDetail(productId);
                }
            }
        });

        final TextView cancelTV = (TextView) findViewById(R.id.btn_cancel_search);
        cancelTV.setVisibility(View.INVISIBLE);
        cancelTV.setEnabled(false);

        final ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setVisibility(View.VISIBLE);

        final LinearLayout moreLin = (LinearLayout) findViewById(R.id.search_more_ll);
        moreLin.setVisibility(View.VISIBLE);

        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        keywordEdit.setHint(ResourceHelper.getString2(R.string.sousuochanpin));

        final ImageView deleteIV = (ImageView) findViewById(R.id.iv_delete);

        final TextView textTV = (TextView) findViewById(R.id.product_tv);
        textTV.setVisibility(View.VISIBLE);

        final LinearLayout hintLin = (LinearLayout) findViewById(R.id.search_hint_layout);
        hintLin.setVisibility(View.GONE);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteIV.setVisibility(View.GONE);
                // Clearing the text also fires afterTextChanged with empty text, which takes the
                // history branch there.
                keywordEdit.setText(null);
                moreLin.setVisibility(View.VISIBLE);
            }
        });

        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                cancelTV.setVisibility(View.INVISIBLE);
            }
        });

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a keyword of only spaces counts as empty: typing "  "
                // shows the history instead of hiding the options panel.
                String word = s.toString().trim();
                if (!TextUtils.isEmpty(word)) {
                    moreLin.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                } else {
                    showHistory();
                    openSearch();
                    deleteIV.setVisibility(View.GONE);
                    moreLin.setVisibility(View.VISIBLE);
                }
            }
        });
        // Lets onEventMainThread receive ProductPlaceholder events; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected HashMap<String, List<Map<String, String>>> search(final String word) {
        List<Product> allProducts = productManager.searchProducts(word);
        final HashMap<String, List<Map<String, String>>> map = new HashMap<>();

        // Only a non-empty result puts the single empty entry under "matches"; a null or empty
        // result returns an empty map and leaves found as it was.
        if (allProducts != null && allProducts.size() > 0) {
            final List<Map<String, String>> maps = new ArrayList<>();
            maps.add(new HashMap<String, String>());
            map.put("matches", maps);
            // the search runs on a pool thread; the adapter's list changes on the UI thread
            found = allProducts;
        }
        return map;
    }

    @Override
    protected void onSearchResult(HashMap<String, List<Map<String, String>>> result) {
        // When found is null, products keeps its previous rows and the list is only redrawn.
        if (found != null) {
            products.clear();
            products.addAll(found);
            found = null;
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            showLoading(false);
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ProductListAdapter(products);
    }

    private void openDetail(String id) {
        Intent intent = new Intent(SOSApplication.getAppContext(), ProductDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    protected int getRequestCode() {
        return 111;
    }


    @Override
    protected String getSearchHint() {
        return ResourceHelper.getString2(R.string.sousuochanpin);
    }

    @Override
    protected List<String> getHistoryList() {
        final List<String> all = new ArrayList<>();
        // The history is stored as one comma-joined string; for example "tea,milk" yields ["tea",
        // "milk"], and a null or empty value yields an empty list.
        final String history = PreferenceHelper.getSearchProductHistory();
        if (!TextUtils.isEmpty(history)) {
            String[] his = history.split(",");
            for (String item : his) {
                all.add(item);
            }
        }
        return all;
    }

    @Override
    protected void clearHistory() {
        // getHistoryList reads this empty value as no history and returns an empty list.
        PreferenceHelper.setSearchProductHistory("");
    }


    /**
     * EventBus calls this on the main thread for each posted ProductPlaceholder; it only reruns
     * the current search through the base class.
     */
    public void onEventMainThread(ProductPlaceholder event) {
        refreshSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
