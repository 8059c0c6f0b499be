/*
 * Shows the warehouse management menu: seven entries, each given an icon, title and description in
 * initLayout, all routed through one click handler. Six entries open inventory screens only when
 * WarehouseCache reports managed warehouses. The summary entry instead needs warehouses enabled
 * for STORE_SUM_CHECK. If the check fails, an alert is shown and nothing opens. Views are assigned
 * by ButterKnife.bind in initLayout, which the companion _ViewBinding class carries out, so the
 * setData calls and clicks depend on that binding. Each entry field also carries an AuthorityRule
 * annotation, and refreshAuthority is called on creation.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.CommodityInventoryActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.GoodsInOutWarehouseListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseDetailsActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.WarehouseTransferActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.InventoryListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.GoodsDeliverSummaryListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.widget.WarehouseMangerItemView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.AlertHelper;

/**
 * 描述：仓库管理页面
 */
public class WarehouseManageFromWorkItemActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    /**
     * The six inventory entries share code F_PSI_INVENTORY with action MANAGE, matching the
     * getManaged check their clicks make; justByIsOpen is set on every rule.
     */
    @AuthorityRule(value = "F_PSI_INVENTORY", action = "MANAGE", justByIsOpen = true)
    @BindView(R.id.goods_warehouse)
    WarehouseMangerItemView goodsWarehouse;
    @AuthorityRule(value = "F_PSI_INVENTORY", action = "MANAGE", justByIsOpen = true)
    @BindView(R.id.goods_inwarehouse)
    WarehouseMangerItemView goodsInwarehouse;
    @AuthorityRule(value = "F_PSI_INVENTORY", action = "MANAGE", justByIsOpen = true)
    @BindView(R.id.goods_outwarehouse)
    WarehouseMangerItemView goodsOutwarehouse;
    @AuthorityRule(value = "F_PSI_INVENTORY", action = "MANAGE", justByIsOpen = true)
    @BindView(R.id.warehouse_transfer)
    WarehouseMangerItemView warehouseTransfer;
    @AuthorityRule(value = "F_PSI_INVENTORY", action = "MANAGE", justByIsOpen = true)
    @BindView(R.id.warehouse_inventory)
    WarehouseMangerItemView warehouseInventory;
    @AuthorityRule(value = "F_PSI_INVENTORY", action = "MANAGE", justByIsOpen = true)
    @BindView(R.id.inout_warehourse_details)
    WarehouseMangerItemView inoutWarehourseDetails;
    /**
     * Action STORE_SUM_CHECK here is the same string the click handler passes to
     * getEnabledAuthorized for this entry.
     */
    @AuthorityRule(value = "F_PSI_INVENTORY", action = "STORE_SUM_CHECK", justByIsOpen = true)
    @BindView(R.id.send_receive_goods_summary)
    WarehouseMangerItemView sendReceiveGoodsSummary;

    /**
     * Returned by ButterKnife.bind in initLayout; calling unbind on it nulls the bound fields and
     * removes their click listeners.
     */
    private Unbinder unbinder;

    /**
     * Opens this screen with a bare Intent carrying no extras, so the screen takes no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WarehouseManageFromWorkItemActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshAuthority();
    }

    @Override
    public void initLayout() {
        // The content view must be set before ButterKnife.bind, because the binding looks up every
        // annotated view in it and fails on any missing one; every setData call below needs those
        // fields to be non-null.
        setContentView(R.layout.activity_warehouse_manage_from_workitem);
        unbinder = ButterKnife.bind(this);
        goodsWarehouse.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.goods_storage, ResourceHelper.getString2(R.string.shangpinkucun), ResourceHelper.getString2(R.string.shangpinkucun_desc), true));
        goodsInwarehouse.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.in_warehouse, ResourceHelper.getString2(R.string.shangpinruku), ResourceHelper.getString2(R.string.shangpinruku_desc), true));
        goodsOutwarehouse.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.out_warehouse, ResourceHelper.getString2(R.string.shangpinchuku), ResourceHelper.getString2(R.string.shangpinchuku_desc), true));
        warehouseTransfer.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.warehouse_transfer, ResourceHelper.getString2(R.string.warehouse_transfer), ResourceHelper.getString2(R.string.kucuntiaobo_desc), true));
        warehouseInventory.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.warehouse_inventory, ResourceHelper.getString2(R.string.inventory_warehouse), ResourceHelper.getString2(R.string.kuncunpandian_desc), true));
        inoutWarehourseDetails.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.warehouse_record_detail, ResourceHelper.getString2(R.string.churukumingxi), ResourceHelper.getString2(R.string.churukumingxi_desc), true));
        // The summary entry is the only one created with false as the last argument; the other six
        // pass true.
        sendReceiveGoodsSummary.setData(WarehouseMangerItemView.WarehouseItemData.create(R.drawable.goods_deliver_summary, ResourceHelper.getString2(R.string.shangpinshoufahuizong), ResourceHelper.getString2(R.string.shangpinshoufahuizong_desc), false));
    }

    @OnClick({R.id.goods_warehouse, R.id.goods_inwarehouse, R.id.goods_outwarehouse, R.id.warehouse_transfer, R.id.warehouse_inventory, R.id.inout_warehourse_details, R.id.send_receive_goods_summary})
    public void onViewClicked(View view) {
        Intent intent;
        // Matches the clicked view's id against the seven ids listed in the OnClick annotation;
        // any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.goods_warehouse:
                // Each of the six inventory cases repeats this guard: with no managed warehouses
                // the user gets the same alert text and no screen opens.
                if (CollectionUtils.isEmpty(WarehouseCache.getInstance().getManaged())) {
                    AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.meiyouninyouquanguanlidecangku));
                } else {
                    intent = new Intent(this, CommodityInventoryActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.goods_inwarehouse:
                if (CollectionUtils.isEmpty(WarehouseCache.getInstance().getManaged())) {
                    AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.meiyouninyouquanguanlidecangku));
                } else {
                    // The in and out entries share one list screen and differ only in the value
                    // passed to launch, 1 here and 2 for the out entry.
                    GoodsInOutWarehouseListActivity.launch(this, 1);
                }
                break;
            case R.id.goods_outwarehouse:
                if (CollectionUtils.isEmpty(WarehouseCache.getInstance().getManaged())) {
                    AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.meiyouninyouquanguanlidecangku));
                } else {
                    GoodsInOutWarehouseListActivity.launch(this, 2);
                }
                break;
            case R.id.warehouse_transfer:
                if (CollectionUtils.isEmpty(WarehouseCache.getInstance().getManaged())) {
                    AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.meiyouninyouquanguanlidecangku));
                } else {
                    intent = new Intent(this, WarehouseTransferActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.warehouse_inventory:
                if (CollectionUtils.isEmpty(WarehouseCache.getInstance().getManaged())) {
                    AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.meiyouninyouquanguanlidecangku));
                } else {
                    intent = new Intent(this, InventoryListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.inout_warehourse_details:
                if (CollectionUtils.isEmpty(WarehouseCache.getInstance().getManaged())) {
                    AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.meiyouninyouquanguanlidecangku));
                } else {
                    InOutWarehouseDetailsActivity.launch(this);
                }
                break;
            case R.id.send_receive_goods_summary:
                // Checks warehouses enabled for STORE_SUM_CHECK rather than managed ones, yet
                // shows the same alert text when there are none.
                if (CollectionUtils.isEmpty(WarehouseCache.getInstance().getEnabledAuthorized("STORE_SUM_CHECK"))) {
                    AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.meiyouninyouquanguanlidecangku));
                } else {
                    intent = new Intent(this, GoodsDeliverSummaryListActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
