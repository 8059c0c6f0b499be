/*
 * Connects WarehouseEditActivity's annotated fields to views found under a root view and wires the
 * ll_address row's click to onAddressClick. The constructor does every lookup at once and throws
 * if a required view is missing or has the wrong type. unbind reverses each step and may run only
 * once.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class WarehouseEditActivity_ViewBinding<T extends WarehouseEditActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener set on it.
     */
    private View addressView;

    @UiThread
    public WarehouseEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
        target.warehouseNameEditView = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'warehouseNameEditView'", EditText.class);
        target.warehouseCodeEditView = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'warehouseCodeEditView'", EditText.class);
        target.warehousePoiAddressTextView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'warehousePoiAddressTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_address, "method 'onAddressClick'");
        addressView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the location
        // search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddressClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarView = null;
        target.warehouseNameEditView = null;
        target.warehouseCodeEditView = null;
        target.warehousePoiAddressTextView = null;

        addressView.setOnClickListener(null);
        addressView = null;
        this.target = null;
    }
}
