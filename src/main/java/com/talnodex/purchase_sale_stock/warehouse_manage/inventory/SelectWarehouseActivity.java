/*
 * Lets the user pick one warehouse they can manage and choose how to count its stock. initData
 * loads the enabled warehouses the cache allows under "MANAGE" and wraps each one in a
 * CheckableWarehouse. initLayout builds the list fragment, an adapter whose rows report taps back
 * to onItemClick, and a presenter whose data source hands over the whole wrapped list at once.
 * Search text replaces the warehouse list, rebuilds the wrapped list and reloads. Tapping a row
 * checks it and opens a menu: one option counts the whole warehouse after a goods-count check on a
 * worker thread, and the others go straight to a partial count.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.CheckableWarehouse;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.MenuDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.List;

import cn.talnodex.commodity.model.CommodityModel;

/**
 * 选择要盘点的仓库页面
 *
 */
public class SelectWarehouseActivity extends BaseActivity implements ItemClickListener {

    /**
     * Request code passed to AddWarehouseInventoryActivity.start.
     */
    private static final int REQ_CODE_SELECT = 17;
    /**
     * warehouses and inventoryItems keep the same order and size, because goToAddInventory reads
     * warehouses with a position taken from inventoryItems. Both are replaced together, in
     * initData and through refreshInventoryItems.
     */
    private List<Warehouse> warehouses;
    private List<CheckableWarehouse> inventoryItems;
    private DataListFragment listFragment;
    private DataListPresenter dataPresenter;
    private DataListAdapter listAdapter;
    private MenuDialog optionsDialog;
    /**
     * Index of the checked row in inventoryItems, or -1 when no row is checked; it is reset to -1
     * whenever the list is rebuilt.
     */
    private int selectedPosition = -1;
    private long filterWarehouseId;
    private String title;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // title is read here and applied in initLayout, so initData has to run before initLayout.
        title = intent.getStringExtra("param_title");
        filterWarehouseId = intent.getLongExtra("param_filter_warehouse_id", -1L);
        warehouses = WarehouseCache.getInstance().getEnabledAuthorized("MANAGE");
        inventoryItems = CollectionUtils.map(warehouses, new CollectionUtils.Converter<Warehouse, CheckableWarehouse>() {
            @Override
            public CheckableWarehouse convert(int index, Warehouse item) {
                return new CheckableWarehouse(item);
            }
        });
    }

    @Override
    public void onItemClick(int position, Object item) {
        // Rows call this through WarehouseItemViewHolder, which gets this activity as its
        // listener; the cast expects the row object to be the CheckableWarehouse that loadPage
        // wrapped.
        onItemSelected(position, (CheckableWarehouse) item);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_choose_warehouse);
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input made only of spaces counts as empty and lists all managed warehouses.
                String key = editable.toString().trim();
                // Both branches rebuild the wrapped list before reloading, because loadPage reads
                // inventoryItems and the old selected index no longer matches the new list.
                if (TextUtils.isEmpty(key)) {
                    warehouses = WarehouseCache.getInstance().getEnabledAuthorized("MANAGE");
                    refreshInventoryItems();
                    dataPresenter.loadFirstPage();
                } else {
                    warehouses = WarehouseCache.getInstance().searchAuthorized(key, "MANAGE");
                    refreshInventoryItems();
                    dataPresenter.loadFirstPage();
                }
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.findFragmentById(R.id.fl_fragment_container);
        listFragment = DataListFragment.newInstance();
        fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, listFragment).commit();
        // Runs the commit now instead of later, so the fragment is already added when it receives
        // its adapter and presenter below.
        fragmentManager.executePendingTransactions();
        listAdapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.item_select_warehouse)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        return new WarehouseItemViewHolder(itemView, SelectWarehouseActivity.this);
                    }
                });
        listFragment.setAdapter(listAdapter);
        // loadPage ignores pageNum and pageSize and returns the full current inventoryItems list
        // through the callback on the calling thread. Each loadFirstPage therefore shows whatever
        // list is current, for example the filtered one after a search.
        dataPresenter = new DataListPresenter(1, 100000, new DataSource() {
            @Override
            public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> callback) {
                List<DataItem> dataItems = CollectionUtils.map(inventoryItems, new CollectionUtils.Converter<CheckableWarehouse, DataItem>() {
                    @Override
                    public DataItem convert(int index, CheckableWarehouse item) {
                        return new DataItem(null,
                                null,
                                item);
                    }
                });
                callback.onSuccess(dataItems);
            }
        });
        dataPresenter.attachView(listFragment);
        listFragment.setPresenter(dataPresenter);
    }

    @Override
    public void initListeners() {
        // The first load happens here, after initLayout has created dataPresenter.
        dataPresenter.loadFirstPage();
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        finish();
    }

    /**
     * Closes and forgets any open menu, so at most one MenuDialog exists when onItemSelected opens
     * a new one, and none is left showing after onDestroy.
     */
    private void dismissOptionsDialog() {
        if (optionsDialog != null) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }
    }

    private void checkInventoryGoods() {
        // The goods query runs on a pooled thread. Both callbacks post back with runOnUiThread
        // because they hide the loader, show a Toast or start the next screen.
        showLoading3();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Requests one page of 501 goods with an empty filter, one more than the 500
                // limit, so getting more than 500 back proves the limit is exceeded. For example,
                // 501 results show the warning and the user stays here, while 320 results or a
                // null list start a whole-warehouse count.
                CompositeGoodsDataSource.create().getGoodsAttributePage(new GoodsFilter(), 1, 501, new DataCallback<List<CommodityModel>>() {
                    @Override
                    public void onSuccess(final List<CommodityModel> value) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading3();
                                if (value != null && value.size() > 500) {
                                    Toast.makeText(SelectWarehouseActivity.this, "整仓盘点数量已超出500，为减少您的等待时间，请选择部分盘点", Toast.LENGTH_LONG).show();
                                } else {
                                    goToAddInventory(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errType, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading3();
                                Toast.makeText(SelectWarehouseActivity.this, "无法获取整盘商品数量，请重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }

    private void goToAddInventory(boolean isFullGoods) {
        // Uses selectedPosition as an index into warehouses, so a row must have been selected
        // since the last list rebuild. This screen then closes itself.
        AddWarehouseInventoryActivity.start(this, REQ_CODE_SELECT, isFullGoods, warehouses.get(selectedPosition).getId());
        finish();
    }

    public void onItemSelected(int position, CheckableWarehouse item) {
        // Unchecks the previous row and refreshes both rows, so only one row ever shows as
        // checked.
        if (selectedPosition >= 0) {
            CheckableWarehouse previousSelected = inventoryItems.get(selectedPosition);
            previousSelected.checked = false;
            listAdapter.notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        item.checked = true;
        listAdapter.notifyItemChanged(position);

        dismissOptionsDialog();
        optionsDialog = new MenuDialog(this)
                .setItems(getResources().getStringArray(R.array.warehouse_select_options))
                .setItemListener(new MenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String key, int index) {
                        // Menu index 1 takes the whole-warehouse path with its goods-count check;
                        // any other index starts a partial count directly.
                        if (index == 1) {
                            checkInventoryGoods();
                        } else {
                            goToAddInventory(false);
                        }
                    }
                });
        optionsDialog.setTitle(R.string.choose_warehouse_menu_title);
        optionsDialog.show();
    }

    private void refreshInventoryItems() {
        // The old index refers to the previous list, so it is cleared before the new wrapped list
        // replaces it.
        selectedPosition = -1;
        inventoryItems = CollectionUtils.map(warehouses, new CollectionUtils.Converter<Warehouse, CheckableWarehouse>() {
            @Override
            public CheckableWarehouse convert(int index, Warehouse item) {
                return new CheckableWarehouse(item);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps its window from outliving the destroyed activity.
        dismissOptionsDialog();
    }
}
