/*
 * Connects WarehouseManageFromWorkItemActivity's annotated fields and click handler to its layout.
 * The constructor finds each required view under source, casts it into the matching activity field
 * and, for the seven menu entries, sets a debouncing listener that forwards clicks to
 * onViewClicked. Those clickable views are also kept here so unbind can later detach their
 * listeners, null the activity's fields and drop the target. The constructor needs the activity's
 * content view to exist already, and unbind may be called only once; a second call throws.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.widget.WarehouseMangerItemView;

/**
 * T may be the activity or any subclass; all access goes through its package-visible fields and
 * onViewClicked.
 */
public class WarehouseManageFromWorkItemActivity_ViewBinding<T extends WarehouseManageFromWorkItemActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which relies on a null value to detect a repeated
     * call.
     */
    protected T target;

    /**
     * Each clickable view is held here, apart from the activity field, so unbind can still remove
     * its listener after that field has been set to null.
     */
    private View goodsWarehouseView; // R.id.goods_warehouse
    private View goodsInwarehouseView; // R.id.goods_inwarehouse
    private View goodsOutwarehouseView; // R.id.goods_outwarehouse
    private View warehouseTransferView; // R.id.warehouse_transfer
    private View warehouseInventoryView; // R.id.warehouse_inventory
    private View inoutWarehourseDetailsView; // R.id.inout_warehourse_details
    private View sendReceiveGoodsSummaryView; // R.id.send_receive_goods_summary


    @UiThread
    public WarehouseManageFromWorkItemActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The title bar is only found and cast; it gets no click listener, so no separate
        // reference is kept for unbind.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
        // findRequiredView throws an exception naming the field and method from the description
        // string if the layout lacks this id; castView does the same when the view is not a
        // WarehouseMangerItemView.
        View view_goods_warehouse = Utils.findRequiredView(source, R.id.goods_warehouse, "field 'goodsWarehouse' and method 'onViewClicked'");
        target.goodsWarehouse = Utils.castView(view_goods_warehouse, R.id.goods_warehouse, "field 'goodsWarehouse'", WarehouseMangerItemView.class);
        this.goodsWarehouseView = view_goods_warehouse;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
        // tap opens one screen rather than two; every entry forwards to the same onViewClicked,
        // which tells them apart by view id.
        view_goods_warehouse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });

        // The remaining five menu entries repeat the same find, cast, store and listen steps under
        // their own ids.
        View view_goods_inwarehouse = Utils.findRequiredView(source, R.id.goods_inwarehouse, "field 'goodsInwarehouse' and method 'onViewClicked'");
        target.goodsInwarehouse = Utils.castView(view_goods_inwarehouse, R.id.goods_inwarehouse, "field 'goodsInwarehouse'", WarehouseMangerItemView.class);
        this.goodsInwarehouseView = view_goods_inwarehouse;
        view_goods_inwarehouse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        View view_goods_outwarehouse = Utils.findRequiredView(source, R.id.goods_outwarehouse, "field 'goodsOutwarehouse' and method 'onViewClicked'");
        target.goodsOutwarehouse = Utils.castView(view_goods_outwarehouse, R.id.goods_outwarehouse, "field 'goodsOutwarehouse'", WarehouseMangerItemView.class);
        this.goodsOutwarehouseView = view_goods_outwarehouse;
        view_goods_outwarehouse.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });

        View view_warehouse_transfer = Utils.findRequiredView(source, R.id.warehouse_transfer, "field 'warehouseTransfer' and method 'onViewClicked'");
        target.warehouseTransfer = Utils.castView(view_warehouse_transfer, R.id.warehouse_transfer, "field 'warehouseTransfer'", WarehouseMangerItemView.class);
        this.warehouseTransferView = view_warehouse_transfer;
        view_warehouse_transfer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });

        View view_warehouse_inventory = Utils.findRequiredView(source, R.id.warehouse_inventory, "field 'warehouseInventory' and method 'onViewClicked'");
        target.warehouseInventory = Utils.castView(view_warehouse_inventory, R.id.warehouse_inventory, "field 'warehouseInventory'", WarehouseMangerItemView.class);
        this.warehouseInventoryView = view_warehouse_inventory;
        view_warehouse_inventory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });

        View view_inout_warehourse_details = Utils.findRequiredView(source, R.id.inout_warehourse_details, "field 'inoutWarehourseDetails' and method 'onViewClicked'");
        target.inoutWarehourseDetails = Utils.castView(view_inout_warehourse_details, R.id.inout_warehourse_details, "field 'inoutWarehourseDetails'", WarehouseMangerItemView.class);
        this.inoutWarehourseDetailsView = view_inout_warehourse_details;
        view_inout_warehourse_details.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });

        View view_send_receive_goods_summary = Utils.findRequiredView(source, R.id.send_receive_goods_summary, "field 'sendReceiveGoodsSummary' and method 'onViewClicked'");
        target.sendReceiveGoodsSummary = Utils.castView(view_send_receive_goods_summary, R.id.send_receive_goods_summary, "field 'sendReceiveGoodsSummary'", WarehouseMangerItemView.class);
        this.sendReceiveGoodsSummaryView = view_send_receive_goods_summary;
        view_send_receive_goods_summary.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });

    }

    /**
     * Per CallSuper, a subclass that overrides unbind must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so a second unbind throws here instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Activity fields are cleared first so the activity no longer holds the views; the
        // references kept in this object are still needed below to remove listeners.
        target.titleBar = null;
        target.goodsWarehouse = null;
        target.goodsInwarehouse = null;
        target.goodsOutwarehouse = null;
        target.warehouseTransfer = null;
        target.warehouseInventory = null;
        target.inoutWarehourseDetails = null;
        target.sendReceiveGoodsSummary = null;

        // Removing each listener drops the anonymous listener and its reference to the activity as
        // target, then the view reference itself is released.
        goodsWarehouseView.setOnClickListener(null);
        goodsWarehouseView = null;
        goodsInwarehouseView.setOnClickListener(null);
        goodsInwarehouseView = null;
        goodsOutwarehouseView.setOnClickListener(null);
        goodsOutwarehouseView = null;
        warehouseTransferView.setOnClickListener(null);
        warehouseTransferView = null;
        warehouseInventoryView.setOnClickListener(null);
        warehouseInventoryView = null;
        inoutWarehourseDetailsView.setOnClickListener(null);
        inoutWarehourseDetailsView = null;
        sendReceiveGoodsSummaryView.setOnClickListener(null);
        sendReceiveGoodsSummaryView = null;

        // Clearing target last marks the binding as spent for the check at the top of this method.
        this.target = null;
    }
}
