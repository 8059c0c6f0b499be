/*
 * Lists warehouses and routes row actions to a WarehouseListPresenter. initData creates and
 * attaches the presenter, and initLayout builds the adapter with actionListener. onResume asks the
 * presenter to load, and the result comes back through showWarehouses into the adapter's diffing
 * setWarehouses. Row actions and the add button do nothing unless ApiUrls.isNotSysAdmin is true.
 * Stopping a customer default warehouse first opens SelectWarehouseActivity with request code 3,
 * and selectedWarehouse holds that warehouse until onActivityResult; onDestroy runs a
 * WarehouseSyncTask on a new thread.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.WindowUtil;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.sync.WarehouseSyncTask;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search.SearchResultDividerDecoration;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseInfoResult;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.edit.WarehouseEditActivity;

import java.util.List;

public class WarehouseManagerActivity extends BaseActivity implements WarehouseManagerContract.WarehouseManagerView {

    @BindView(R.id.add_warehouse) View addWarehouse;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    private WarehouseAdapter adapter;
    private WarehouseListPresenter presenter;
    /**
     * Reads presenter only when a callback runs, not when the field is created, so it can be built
     * before presenter is assigned.
     */
    private WarehouseAdapter.OnWarehouseActionListener actionListener = new WarehouseAdapter.OnWarehouseActionListener() {
        @Override
        public void onEdit(WarehouseInfoResult.WareHouseInfo warehouse, int position) {
            if (ApiUrls.isNotSysAdmin()) {
                presenter.showWarehouse(warehouse);
            }
        }

        @Override
        public void onDefaultChanged(WarehouseInfoResult.WareHouseInfo warehouse, boolean isDefault, int position) {
            if (ApiUrls.isNotSysAdmin()) {
                presenter.setDefaultWarehouse(warehouse, isDefault, position);
            }
        }

        @Override
        public void onStopToggle(final WarehouseInfoResult.WareHouseInfo warehouse, final boolean stop, final int position) {
            if (ApiUrls.isNotSysAdmin()) {
                if (stop) {
                    if (warehouse.isCustomerDefault()) {
                        // A customer default warehouse needs a replacement chosen before it can be stopped
                        showTitleTwoButtonDialog(ResourceHelper.getString2(R.string.jinyong) + warehouse.getName(),
                                ResourceHelper.getString2(R.string.stop_warehouse_customer_default_message),
                                ResourceHelper.getString2(R.string.quxiao),
                                null,
                                ResourceHelper.getString2(R.string.xuanzecangku),
                                new BaseDialogFragment.OnClickListener() {
                                    @Override
                                    public void onClick(View button) {
                                        // Kept in a field because the picker's result arrives
                                        // later in onActivityResult, which receives only the
                                        // chosen id.
                                        selectedWarehouse = warehouse;
                                        SelectWarehouseActivity.start(WarehouseManagerActivity.this, 3, new long[]{warehouse.getId()});
                                    }
                                });
                    } else {
                        showTitleTwoButtonDialog(ResourceHelper.getString2(R.string.quedingjinyongcicangku),
                                ResourceHelper.getString2(R.string.jinyongcangkubuhuiqingkongcangkukucun),
                                ResourceHelper.getString2(R.string.quxiao),
                                null,
                                ResourceHelper.getString2(R.string.jinyong),
                                new BaseDialogFragment.OnClickListener() {
                                    @Override
                                    public void onClick(View button) {
                                        presenter.updateWarehouseState(warehouse, stop, -1L);
                                    }
                                });
                    }
                } else {
                    presenter.updateWarehouseState(warehouse, stop, -1L);
                }
            }
        }

        @Override
        public void onDelete(final WarehouseInfoResult.WareHouseInfo warehouse, final int position) {
            if (ApiUrls.isNotSysAdmin()) {
                showTitleTwoButtonDialog(ResourceHelper.getString2(R.string.quedingshanchucicangku),
                        ResourceHelper.getString2(R.string.shanchudecangkubunenghuifuqingquerenshifoushanchu),
                        ResourceHelper.getString2(R.string.quxiao),
                        null,
                        ResourceHelper.getString2(R.string.shanchu),
                        new BaseDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(View button) {
                                presenter.deleteWarehouse(warehouse, position);
                            }
                        });
            }
        }
    };
    private WarehouseInfoResult.WareHouseInfo selectedWarehouse;

    public static void start4(Context context) {
        WindowUtil.startActivity(context, new Intent(context, WarehouseManagerActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // onResume, showWarehouses and every actionListener callback use this presenter.
        presenter = new WarehouseListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_warehouse_manager);
        ButterKnife.bind(this);

        adapter = new WarehouseAdapter(actionListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SearchResultDividerDecoration(
                getApplicationContext(),
                ResourceHelper.getColorValue(R.color.background),
                (int) DensityUtils.dpToPx(10.0f)));
        // When isNotSysAdmin is false the add button is dimmed, and clickAddWarehouseView ignores
        // taps under the same check.
        if (!ApiUrls.isNotSysAdmin()) {
            addWarehouse.setAlpha(0.6f);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the edit or create screens return,
        // since onActivityResult does nothing for request codes 1 and 2.
        presenter.loadWarehouses();
    }

    @Override
    public void openEditWarehouse(WarehouseInfoResult.WareHouseInfo warehouse) {
        // Request code 1 marks an edit; its result needs no handling beyond the reload in
        // onResume.
        WarehouseEditActivity.startEdit(this, warehouse.getId(), 1);
    }

    @OnClick(R.id.add_warehouse)
    void clickAddWarehouseView(View view) {
        if (ApiUrls.isNotSysAdmin()) {
            // Request code 2 marks a create; the new warehouse appears through the reload in
            // onResume.
            WarehouseEditActivity.startCreate(this, 2);
        }
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showWarehouses(List<WarehouseInfoResult.WareHouseInfo> warehouses) {
        adapter.setWarehouses(warehouses);
    }

    @Override
    public void refreshWarehouseState(WarehouseInfoResult.WareHouseInfo data, int position) {
        // Only the row's stop-related views change, through the adapter's "state" payload.
        adapter.updateWarehouseState(position, data.getState());
    }

    @Override
    public void showOperationError() {
        ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.caozuoshibai));
    }

    @Override
    public void refreshWarehouses(List<WarehouseInfoResult.WareHouseInfo> warehouses) {
        adapter.setWarehouses(warehouses);
    }

    @Override
    public void showError(String message) {
        // A null or empty message falls back to the generic R.string.caozuoshibai text.
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.caozuoshibai));
        } else {
            ToastUtil.showToast(getApplicationContext(), message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled picker, changes nothing and
        // leaves selectedWarehouse unused.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 2) {

        } else if (requestCode == 1) {

        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The picker returns the replacement's id under "data", or -1L if it is absent. The
            // warehouse held in selectedWarehouse is then stopped, with that id as its
            // replacement.
            long selectedWarehouseId = data.getLongExtra("data", -1L);
            presenter.updateWarehouseState(selectedWarehouse, true, selectedWarehouseId);
        }
    }

    @Override
    protected void onDestroy() {
        // The sync runs on its own thread so the main thread is not held up. It starts before
        // super.onDestroy and is not tied to the activity's lifetime.
        new Thread() {
            @Override
            public void run() {
                new WarehouseSyncTask("psi-WarehouseSyncTask").run();
            }
        }.start();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
