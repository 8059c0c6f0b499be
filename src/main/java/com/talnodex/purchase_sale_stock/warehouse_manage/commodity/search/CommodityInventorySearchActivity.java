/*
 * Search screen over warehouse inventory items. The search bar feeds keywords to
 * CommodityInventorySearchPresenter, which loads pages into a reused DataListFragment. An
 * interceptor on that fragment switches the HLayerFrameLayout between the initial, data, empty and
 * error layers. Tapping an item opens its in/out details. The item's settings action opens
 * CommodityInventoryEditActivity with request code 1, and the result is written back into the
 * remembered item before its row is redrawn. The isEach flag from the intent is passed to the
 * presenter, the view holders and the details screen.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.im.utils.KeyboardUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.CommodityInventoryViewHolder;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.edit.CommodityInventoryEditActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseDetailsActivity;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class CommodityInventorySearchActivity extends BaseActivity implements ItemClickListener, CommodityInventoryViewHolder.CommodityItemSettingsListener {

    @BindView(R.id.search_bar)
    SearchBar searchBar;
    @BindView(R.id.content_container)
    HLayerFrameLayout layerFrameLayout;

    private CommodityInventorySearchPresenter presenter;

    /**
     * Read from the launching intent, and true when missing. It also picks 1 or 0 for the details
     * screen.
     */
    private boolean isEach;

    /**
     * onSettingsClick stores the item and its position here so onActivityResult knows which item
     * and row to update.
     */
    private StockItem selectedItem;
    private int position;

    private FragmentManager fragmentManager;
    private DataListFragment listFragment;
    private DataListAdapter listAdapter;


    @Override
    public void onItemClick(int position, Object item) {
        StockItem stockItem = (StockItem) item;
        openWarehouseDetails(position, stockItem);
    }

    /**
     * The new-task flag is added whenever context is not a FragmentActivity, since every
     * FragmentActivity is also an Activity. So an application context and a plain Activity both
     * get the flag.
     */
    public static void start(Context context, boolean isEach) {
        Intent intent = new Intent();
        intent.setClass(context, CommodityInventorySearchActivity.class);
        if (!(context instanceof FragmentActivity) || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_isEach", isEach);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        isEach = getIntent().getBooleanExtra("extra_isEach", true);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_inventory_search);
        ButterKnife.bind(this);

        setupLayers();
        setupSearchBar();
        setupList();
    }

    private void setupLayers() {

        // The initial layer uses id 1000, apart from the 0, 1 and 2 the list interceptor uses for
        // data, empty and error. Clearing the search bar returns to it.
        int layerInit = 1000;

        // 1 - Empty
        layerFrameLayout.addLayer(layerInit, R.layout.view_goods_search_init);
        // Whatever layer 1 held is replaced by the commodity search empty view, which onEmpty
        // shows.
        layerFrameLayout.removeLayer(1);
        layerFrameLayout.addLayer(1, R.layout.view_search_commodity_empty);

        // The screen opens on the initial layer and stays there until a search result or error
        // switches it.
        layerFrameLayout.setLayer(layerInit);
    }

    private void setupList() {

        // After recreation the fragment manager may already hold the list fragment. It is reused
        // so a second one is not added.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment == null || !(fragment instanceof DataListFragment)) {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        } else {
            listFragment = (DataListFragment) fragment;
        }

        listAdapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.item_commodity_inventory)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View v, int viewType) {
                        // Every row gets the isEach flag, and this activity is passed for both
                        // listener arguments.
                        return new CommodityInventoryViewHolder(v, isEach, CommodityInventorySearchActivity.this, CommodityInventorySearchActivity.this);
                    }
                });

        listFragment.setAdapter(listAdapter);
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                // Each interceptor callback switches the layer first and then returns the default
                // result from super.
                layerFrameLayout.setLayer(0);
                return super.onDataLoaded(items);
            }

            @Override
            protected boolean onLoadError(int code, String message) {
                layerFrameLayout.setLayer(2);
                return super.onLoadError(code, message);
            }

            @Override
            protected boolean onEmpty() {
                layerFrameLayout.setLayer(1);
                return super.onEmpty();
            }
        });

        // Pages start at 1 and hold 30 items each.
        presenter = new CommodityInventorySearchPresenter(1, 30, isEach);
        // The link runs both ways: the presenter drives the fragment as its view, and the fragment
        // is handed the presenter.
        presenter.attachView(listFragment);
        listFragment.setPresenter(presenter);
    }

    private void setupSearchBar() {
        searchBar.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean isAutoSearch, boolean isConfirm, String keywords) {
                // Every search stores the new keyword and restarts from the first page through
                // refresh3.
                presenter.setKeyword(keywords);
                presenter.refresh3();
            }
        });
        searchBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityInventorySearchActivity.this.finish();
            }
        });
        searchBar.setAutoSearchEnable(false);
        searchBar.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the search returns to the initial layer and hides the keyboard.
                layerFrameLayout.setLayer(1000);
                KeyboardUtils.hideKeyboard(CommodityInventorySearchActivity.this);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The idle handler runs once the main thread's queue has nothing pending, so focus is
        // requested after the screen has settled. Returning false removes the handler, giving one
        // focus request per resume.
        Looper.getMainLooper().myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                searchBar.requestKeywordFocus();
                return false;
            }
        });
    }

    public void openWarehouseDetails(int position, StockItem stockItem) {
        InOutWarehouseDetailsActivity.launchWithParams(this, isEach ? 1 : 0, stockItem.getWarehouseId(), stockItem.getModelCode());
    }

    @Override
    public void onSettingsClick(StockItem stockItem, int position) {
        // Request code 1 is the one onActivityResult checks. When the item has no upper limit, its
        // storage amount is offered as the starting upper value.
        CommodityInventoryEditActivity.start(this,
                1,
                stockItem.getUnitName(),
                stockItem.getWarehouseId(),
                stockItem.getModelId(),
                stockItem.getUpperLimit() == null ? stockItem.getStorageAmount() : stockItem.getUpperLimit(),
                stockItem.getLowerLimit());

        // These are stored after launching, since the result arrives later through
        // onActivityResult.
        this.position = position;
        this.selectedItem = stockItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK from the edit screen updates the item. A back press returns the default
        // cancelled result and leaves the item unchanged.
        if (requestCode == 1 && RESULT_OK == resultCode){

            String upLimit = intent.getStringExtra("up");
            String downLimit = intent.getStringExtra("down");

            // The remembered item is changed in place, then only its row is redrawn. The adapter
            // index used is the stored position minus 2.
            selectedItem.setUpperLimit(upLimit);
            selectedItem.setLowerLimit(downLimit);

            listAdapter.notifyItemChanged(position - 2);
        }
    }
}
