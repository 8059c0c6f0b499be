/*
 * Lets the user pick warehouses for a stock transfer, using one or two screens of this same
 * activity. When started without a warehouse to exclude, a tap records the source warehouse and
 * opens a second instance that lists every enabled warehouse, with that source greyed out. The
 * second instance returns the chosen id, and the first one finishes with both ids as FROM and TO.
 * Rows come from the in-memory warehouse cache, are rebuilt on each search, and go to the list
 * presenter as a single page.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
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
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.WarehouseItemViewHolder;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.CheckableWarehouse;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.List;

public class SelectWarehouseActivity extends BaseActivity implements ItemClickListener {
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String title;
    private long filterWarehouseId;// 当前仓库-不可选
    private List<Warehouse> warehouses;
    /**
     * Rows shown in the list, built from warehouses. refreshItems replaces the list as a whole,
     * and selectWarehouse only flips the checked flags of its entries.
     */
    private List<CheckableWarehouse> items;
    private DataListFragment dataListFragment;
    private DataListAdapter adapter;
    /**
     * Index into items of the checked row, or -1 when no row is checked. refreshItems resets it
     * because old indexes no longer match rebuilt rows.
     */
    private int selectedPosition = -1;
    private DataListPresenter pageLoader;
    /**
     * Request code for the second-step launch of this activity; onActivityResult only acts on
     * results that carry it.
     */
    private final int requestCode = 400;
    /**
     * When true, the list holds only enabled warehouses the user may manage. When false, it holds
     * every enabled warehouse.
     */
    private boolean outWarehouse = true;
    /**
     * Source warehouse chosen in the first step, kept until the second step's result arrives.
     */
    private long fromWarehouseId;

    @Override
    public void onItemClick(int position, Object data) {
        // The cast requires the row data to be a CheckableWarehouse.
        selectWarehouse(position, (CheckableWarehouse) data);
    }

    /**
     * Launches for a result. warehoseId is the warehouse to grey out; a value of 0 or less starts
     * the two-step flow that ends with both FROM and TO.
     */
    public static void start(Activity activity, int requestCode, String title, long warehoseId, boolean outWarehouse) {
        Intent intent = new Intent(activity, SelectWarehouseActivity.class);
        intent.putExtra("param_title", title);
        intent.putExtra("param_filter_warehouse_id", warehoseId);
        intent.putExtra("param_out_warehouse", outWarehouse);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra("param_title");
        filterWarehouseId = intent.getLongExtra("param_filter_warehouse_id", 0L);
        outWarehouse = intent.getBooleanExtra("param_out_warehouse", true);
        warehouses = outWarehouse ? WarehouseCache.getInstance().getEnabledAuthorized("MANAGE") : WarehouseCache.getInstance().getEnabled();

        items = CollectionUtils.convertList(warehouses, new CollectionUtils.Converter<Warehouse, CheckableWarehouse>() {
            @Override
            public CheckableWarehouse convert(int index, Warehouse warehouse) {
                CheckableWarehouse checkable = new CheckableWarehouse(warehouse);
                if (warehouse.getId() == filterWarehouseId) {
                    // 不可操作
                    checkable.checkable = false;
                }
                return checkable;
            }
        });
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so text of only spaces counts as empty and brings back
                // the full list.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    warehouses = outWarehouse ? WarehouseCache.getInstance().getEnabledAuthorized("MANAGE") : WarehouseCache.getInstance().getEnabled();
                    refreshItems();
                    // Each change rebuilds items and reloads from the first page, which also drops
                    // any checked row.
                    pageLoader.loadFirstPage();
                } else {
                    warehouses = outWarehouse ? WarehouseCache.getInstance().searchAuthorized(keyword, "MANAGE") : WarehouseCache.getInstance().searchEnabled(keyword);
                    refreshItems();
                    pageLoader.loadFirstPage();
                }
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        fm.findFragmentById(R.id.fl_fragment_container);
        dataListFragment = DataListFragment.newInstance();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_fragment_container, dataListFragment).commit();
        // Runs the replace at once instead of later, so the fragment is already added when the
        // adapter and presenter are set on it below.
        fm.executePendingTransactions();

        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.item_select_warehouse)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        return new WarehouseItemViewHolder(itemView, SelectWarehouseActivity.this);
                    }
                });
        dataListFragment.setAdapter(adapter);

        // Page 1 with page size 100000, but the source ignores both and returns the whole items
        // list as one page. It reads the items field at load time, so it sees the rows rebuilt by
        // refreshItems.
        pageLoader = new DataListPresenter(1, 100000, new DataSource() {
            @Override
            public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> cb) {
                cb.onResult(CollectionUtils.convertList(items, new CollectionUtils.Converter<CheckableWarehouse, DataItem>() {
                    @Override
                    public DataItem convert(int index, CheckableWarehouse cw) {
                        // The CheckableWarehouse itself is the row's payload; the first two
                        // arguments are left null.
                        return new DataItem(null, null, cw);
                    }
                }));
            }
        });
        pageLoader.attachView(dataListFragment);

        dataListFragment.setPresenter(pageLoader);
    }

    @Override
    public void initListeners() {
        // Needs pageLoader, which initLayout creates; the first load shows every row in items.
        pageLoader.loadFirstPage();
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        finish();
    }

    public void selectWarehouse(int position, CheckableWarehouse item) {
        // Taps on the excluded warehouse are ignored and leave the current selection unchanged.
        if (!item.checkable) {
            return;
        }
        // Unchecks and redraws the previous row, so at most one row shows as checked.
        if (selectedPosition >= 0) {
            items.get(selectedPosition).checked = false;
            adapter.notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        item.checked = true;
        adapter.notifyItemChanged(selectedPosition);

        // A filterWarehouseId of 0 or less marks the first step. Example: tap warehouse 7 here,
        // and a new instance opens with 7 greyed out and outWarehouse false. Picking 12 there
        // returns 12, and onActivityResult finishes with FROM 7 and TO 12.
        if (filterWarehouseId <= 0) {
            fromWarehouseId = item.warehouse.getId();
            start(this, requestCode, ResourceHelper.getString2(R.string.xuanzediaorucang), fromWarehouseId, false);
        } else {
            // Second step: hands the chosen id back to the first instance under
            // param_warehouse_id.
            Intent intent = new Intent();
            intent.putExtra("param_warehouse_id", item.warehouse.getId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Rebuilds the rows from warehouses, unchecked, with only the filtered warehouse not checkable.
     */
    private void refreshItems() {
        selectedPosition = -1;
        items = CollectionUtils.convertList(warehouses, new CollectionUtils.Converter<Warehouse, CheckableWarehouse>() {
            @Override
            public CheckableWarehouse convert(int index, Warehouse warehouse) {
                CheckableWarehouse checkable = new CheckableWarehouse(warehouse);
                if (warehouse.getId() == filterWarehouseId) {
                    checkable.checkable = false;
                }
                return checkable;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and results for other request codes are ignored, so this screen stays
        // open.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // Falls back to 0 if the second step sent no id.
            long toWarehouseId = data.getLongExtra("param_warehouse_id", 0L);
            Intent intent = new Intent();
            intent.putExtra("FROM", fromWarehouseId);
            intent.putExtra("TO", toWarehouseId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
