/*
 * Shows a paged product list with pull-to-refresh and load-more, a horizontal strip of filter
 * chips, and a slide-in sifting fragment for editing those filters. ProductItemManager is built
 * with this activity's uiHandler, and everything that reaches handleMessage drives the list: one
 * code replaces the list, one appends a page, and the others reload. A filter change, from the
 * fragment's confirm or from removing a chip, posts REFRESH, which rebuilds selectedFilters from
 * the checked chips before loading page one. Load-more and FORCE_REFRESH reuse that same
 * selectedFilters list, so paging keeps the active filter. An EventBus subscription, opened in
 * onCreate and closed in onDestroy, turns each ProductPlaceholder event into a refresh.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.deprecated._customernew.adapter.CustomerFilterAdapter;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.product.adapter.ProductListAdapter;
import com.talnodex.product.manager.ProductItemManager;
import com.talnodex.product.model.Product;
import com.talnodex.product.model.ProductPlaceholder;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.sifting.filter.ProductFilterSource;
import com.talnodex.sifting.fragment.SiftCallback;
import com.talnodex.sifting.fragment.SiftingFragment;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.work.common.WorkUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 产品中心列表
 */
public class ProductActivity extends UserTrackActivity implements
        View.OnClickListener,
        CustomerFilterAdapter.FilterItemClickListener,
        SiftCallback,
        LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {

    /**
     * For REFRESH_LIST_OLD and LOADMORE_LIST, handleMessage casts msg.obj to List<Product>. The
     * first replaces the shown rows and the second appends to them.
     */
    private static final int REFRESH_LIST_OLD = 1;
    private static final int LOADMORE_LIST = 2;
    /**
     * REFRESH rebuilds selectedFilters from the chip strip. FORCE_REFRESH keeps the current
     * selectedFilters and also re-enables pull refresh.
     */
    private static final int REFRESH = 77;
    private static final int FORCE_REFRESH = 123;

    /**
     * Both request codes lead to a reload in onActivityResult, but only when the returning
     * activity supplied an Intent.
     */
    private static final int REQUEST_ADD_NEW_PRODUCT = 10;
    private static final int REQUEST_PRODUCT_INFO = 23;

    /**
     * Holds the paging state. resetPageIndex is always called before loadFirstPage so that the
     * load starts from the first page.
     */
    private ProductItemManager productPresenter;
    /**
     * The same list instance is handed to ProductListAdapter, so it is changed in place and then
     * notifyDataSetChanged is called. Replacing it with a new list would disconnect the adapter.
     */
    private List<Product> products = new ArrayList<Product>();
    /**
     * Holds the values of the checked chips. It is rebuilt only on REFRESH and is read by every
     * first-page and next-page load.
     */
    private ArrayList<String> selectedFilters = new ArrayList<String>();

    private TextView backButton;
    private RelativeLayout addButton;
    private LinearLayout filterContainer;
    private LinearLayout searchContainer;
    private RelativeLayout filterLayout;
    private View maskView;
    private TextView filterText;
    private PtrClassicDefaultFrameLayout contentFrame;
    private ClassicLoadMoreListView listView;

    private CustomerFilterAdapter filterAdapter;
    private ProductListAdapter productAdapter;
    private ProductFilterSource siftingParams;
    /**
     * Null while the panel is closed. showFilterPanel creates it and hideFilterPanel clears it, so
     * each opening starts from the current chips.
     */
    private SiftingFragment siftingFragment;
    private RecyclerView horizontalRecycler;
    private ServerUpdatingView serverUpdatingView;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case REFRESH_LIST_OLD:
                // An unchecked cast. A message with this code and any other payload type fails
                // here with a ClassCastException.
                List<Product> orderItems = (List<Product>) msg.obj;
                showFirstPage(orderItems);
                break;
            case LOADMORE_LIST:
                List<Product> orderItems1 = (List<Product>) msg.obj;
                appendPage(orderItems1);
                break;
            case REFRESH:
                // Clearing first means that chips removed or unchecked since the last load no
                // longer filter the results.
                selectedFilters.clear();
                if (filterAdapter.getFilters() != null && filterAdapter.getItemCount() > 0) {
                    for (FilterItem item : filterAdapter.getFilters()) {
                        if (item.isCheck()) {
                            selectedFilters.add(item.getValue());

                        }
                    }
                }
                // Without the index reset, loadFirstPage would run with whatever page number
                // load-more had reached.
                productPresenter.resetPageIndex();
                productPresenter.loadFirstPage(selectedFilters);
                break;
            // Both codes end the pull state that onRefresh started. When
            // WorkUtils.isServerAvailable returns true for M_PRODUCT, the list frame is hidden and
            // the server-updating view is shown instead.
            case 124:
            case 125:
                // onRefresh disables pull refresh while a load runs. This handler and the
                // FORCE_REFRESH handler turn it back on.
                contentFrame.setPullRefreshEnable(true);
                contentFrame.refreshComplete();
                if(WorkUtils.isServerAvailable("M_PRODUCT")){
                    serverUpdatingView.setVisibility(View.VISIBLE);
                    contentFrame.setVisibility(View.GONE);
                }
                break;
            case FORCE_REFRESH:
                contentFrame.setPullRefreshEnable(true);
                contentFrame.refreshComplete();
                productPresenter.resetPageIndex();
                productPresenter.loadFirstPage(selectedFilters);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is called inside initViews; requesting a window
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The order matters. The presenter must exist before loadProducts uses it, and initViews
        // must bind addButton before checkAddPermission hides it.
        initPresenter();
        initViews();
        loadProducts();
        checkAddPermission();

        // Posted 200 ms later rather than run inline, so the refresh animation starts after
        // onCreate has returned and the frame has been attached.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentFrame.autoRefresh();
            }
        }, 200);
        // Subscribes onEventMainThread to ProductPlaceholder events. The matching unregister in
        // onDestroy keeps EventBus from holding a finished activity.
        EventBus.getDefault().register(this);
    }

    private void checkAddPermission() {
        // Only the button's visibility changes; its click listener stays attached.
        boolean canCreate = WorkUtils.canCreate("F_PRODUCT");
        if (!canCreate) {
            addButton.setVisibility(View.GONE);
        }
    }

    private void loadProducts() {
        productPresenter.resetPageIndex();
        productPresenter.loadFirstPage(selectedFilters);
    }

    private void initPresenter() {
        // Results come back through uiHandler, so all list changes happen in handleMessage on the
        // UI thread.
        productPresenter = new ProductItemManager(uiHandler);
    }

    private void initViews() {
        setContentView(R.layout.activity_product);


        backButton = (TextView) findViewById(R.id.back);
        addButton = (RelativeLayout) findViewById(R.id.add_product);
        filterContainer = (LinearLayout) findViewById(R.id.filter_container);
        filterText = (TextView) findViewById(R.id.tv_filter);

        searchContainer = (LinearLayout) findViewById(R.id.search_container);

        filterLayout = (RelativeLayout) findViewById(R.id.rl_filter_layout);
        horizontalRecycler = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        // Lays the filter chips out in one horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecycler.setLayoutManager(layoutManager);

        filterAdapter = new CustomerFilterAdapter(SOSApplication.getAppContext());
        filterAdapter.setListener(this);
        horizontalRecycler.setAdapter(filterAdapter);

        contentFrame = (PtrClassicDefaultFrameLayout) findViewById(R.id.content_container);
        contentFrame.setOnRefreshListener(this);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        // The list shows this container instead of rows whenever the adapter count is zero,
        // including after a filter that returns nothing.
        listView.setEmptyView(findViewById(R.id.empty_container));
        listView.setOnMoreRefreshListener(this);

        productAdapter = new ProductListAdapter(products);
        listView.setAdapter(productAdapter);

        maskView = findViewById(R.id.sift_zhezhao);

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        filterContainer.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
        maskView.setOnClickListener(this);

        // ProductListAdapter stores the product id under the R.id.data tag of each row. Rows
        // without an id have no listener, and the empty check guards any stale call.
        productAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag(R.id.data);
                if (!TextUtils.isEmpty(id)) {
                    openDetail(id);
                }
            }
        });

        serverUpdatingView = (ServerUpdatingView) findViewById(R.id.no_service_view);
        serverUpdatingView.setRefreshEnable(false);
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        TextView serve = (TextView) findViewById(R.id.top_right_text);
        serve.setOnClickListener(this);

        RelativeLayout typeLayout = (RelativeLayout) findViewById(R.id.type_rl);
        typeLayout.setOnClickListener(this);

        // The service entry stays visible only when the user is both authorized for M_PRODUCT and
        // any kind of admin; failing either check hides it.
        if (!WorkUtils.isAuthorized("M_PRODUCT") || !ApiUrls.isAnyAdmin()) {
            serve.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.add_product) {
            // Add, filter and both search entries share this gate: when isServerAvailable returns
            // true, a dialog is shown instead of the action.
            if(WorkUtils.isServerAvailable("M_PRODUCT")){
                WorkUtils.showServerStateDialog(this);
            }else{
                startActivityForResult(new Intent(this, ProductAddActivity.class), REQUEST_ADD_NEW_PRODUCT);
            }
        } else if (id == R.id.filter_container) {
            if(WorkUtils.isServerAvailable("M_PRODUCT")){
                WorkUtils.showServerStateDialog(this);
            }else{
                // The mask's visibility serves as the open-panel flag, so a second tap on the
                // filter bar closes the panel.
                if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
                    hideFilterPanel();
                } else {
                    showFilterPanel();
                }
            }
        } else if (id == R.id.search_container) {
            if(WorkUtils.isServerAvailable("M_PRODUCT")){
                WorkUtils.showServerStateDialog(this);
            }else{
                openSearch();
            }
        } else if (id == R.id.sift_zhezhao) {
            hideFilterPanel();
        } else if (id == R.id.search_layout) {
            if(WorkUtils.isServerAvailable("M_PRODUCT")){
                WorkUtils.showServerStateDialog(this);
            }else{
                openSearch();
            }
        } else if (id == R.id.top_right_text) {
            Intent serIntent = new Intent();
            serIntent.setClass(this, ProductServeActivity.class);
            startActivity(serIntent);
        } else if (id == R.id.type_rl) {
            PluginManager.openUrl(ProductActivity.this, ApiUrls.getProductPageUrl());
        }
    }

    private void openSearch() {
        startActivity(new Intent(ProductActivity.this, ProductSearchActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PRODUCT_INFO:
            case REQUEST_ADD_NEW_PRODUCT:
                // Finishing without setResult with an Intent leaves data null, so simply backing
                // out of detail or add does not reload the list.
                if (data != null) {
                    onRefresh(null);
                }
                break;
            // Forwarded only while the sifting panel is open. When siftingFragment is null, a
            // result with this code is dropped.
            case 121:
                if (siftingFragment != null) {
                    siftingFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces all rows. A page of fewer than 20 items turns load-more off. For example, 20 items
     * leave it on, and if the next page then returns 0 items, appendPage turns it off.
     */
    private void showFirstPage(List<Product> list) {
        products.clear();
        products.addAll(list);
        productAdapter.notifyDataSetChanged();
        boolean hasMore = true;
        if (listView != null) {
            if (list.size() < 20) {
                hasMore = false;
            }
            listView.setHasMore(hasMore);
        }
    }

    /**
     * Appends without clearing. It uses the same 20-item rule as showFirstPage, so a short page
     * ends further loading.
     */
    private void appendPage(List<Product> list) {
        products.addAll(list);
        productAdapter.notifyDataSetChanged();
        boolean hasMore = true;
        if (listView != null) {
            if (list.size() < 20) {
                hasMore = false;
            }
            listView.setHasMore(hasMore);
        }
    }

    /**
     * Highlights the filter bar, builds the fragment if needed, adds it to the popFragment
     * container with pop animations and shows the mask. commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    private void showFilterPanel() {
        setFilterHighlight(true);
        // 创建Fragment
        FragmentManager fm = getSupportFragmentManager();
        if (siftingFragment == null) {
            siftingParams = new ProductFilterSource();
            List<FilterItem> items = new ArrayList<>();
            // The fragment gets a new list, but it holds the same FilterItem instances that the
            // chip adapter uses.
            items.addAll(filterAdapter.getFilters());
            siftingParams.setItems(items);
            siftingFragment = SiftingFragment.newInstance(siftingParams, this);
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        fragmentTransaction.add(R.id.popFragment, siftingFragment);
        fragmentTransaction.commitAllowingStateLoss();
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nulling both fields after removal makes the next showFilterPanel build a fresh fragment
     * seeded from the chips as they are then.
     */
    private void hideFilterPanel() {
        setFilterHighlight(false);
        if (siftingFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(siftingFragment);
            ft.commitAllowingStateLoss();
            siftingFragment = null;
            siftingParams = null;
        }

        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    private void openDetail(String id) {
        Logs.debug("ProductActivity", "productId:" + id);
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("id", id);
        startActivityForResult(intent, REQUEST_PRODUCT_INFO);
    }

    /**
     * Pull refresh stays disabled until a 123, 124 or 125 message re-enables it. Unlike
     * loadProducts, this calls resetPager instead of loadFirstPage.
     */
    @Override
    public void onRefresh(PtrFrameLayout frame) {
        contentFrame.setPullRefreshEnable(false);
        productPresenter.resetPageIndex();
        productPresenter.resetPager();
    }

    @Override
    public void onLoadMore() {
        // Reuses selectedFilters unchanged, so later pages match the filter of the first page.
        productPresenter.loadNextPage(selectedFilters);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    /**
     * Hides the whole chip row when no filters remain, so an empty strip never takes space.
     */
    private void updateFilterBadge() {
        if (filterAdapter.getItemCount() > 0) {
            filterLayout.setVisibility(View.VISIBLE);
            filterAdapter.notifyDataSetChanged();
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the filter icon and text colour between the red open state and the normal closed
     * state.
     */
    private void setFilterHighlight(boolean visible) {
        if (filterText != null) {
            Drawable image;
            if (visible) {
                image = getResources().getDrawable(
                        R.drawable.icon_product_filter_c);
                filterText.setTextColor(getResources().getColor(R.color.main_red));
            } else {
                image = getResources().getDrawable(
                        R.drawable.icon_product_filter);
                filterText.setTextColor(getResources()
                        .getColor(R.color.tab_bar_text_normal));
            }

            if (image != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                // sized to its minimum dimensions first.
                image.setBounds(0, 0, image.getMinimumWidth(),
                        image.getMinimumHeight());
                filterText.setCompoundDrawables(image, null, null, null);
            }
        }
    }

    @Override
    public void onFilterConfirmed(List<FilterItem> items) {
        filterAdapter.setFilters(items);
        updateFilterBadge();
        hideFilterPanel();
        uiHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    public void onItemClick(int itemPosition) {
        filterAdapter.removeFilter(itemPosition);
        updateFilterBadge();
        if (uiHandler.hasMessages(REFRESH)) {
            uiHandler.removeMessages(REFRESH);
        }
        uiHandler.sendEmptyMessageDelayed(REFRESH, 500);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread. Any ProductPlaceholder
     * event refreshes the list, whatever its content.
     */
    public void onEventMainThread(ProductPlaceholder placeholder) {
        onRefresh(null);
    }
}
