/*
 * Wires SelectWarehouseActivity's views from a root view. It finds the status layout, search box
 * and title by id, casts each one, and routes clicks on the back icon to onBackClicked through a
 * debouncing listener that ignores a click arriving straight after another. unbind nulls those
 * fields, removes the click listener and drops the target.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class SelectWarehouseActivity_ViewBinding<T extends SelectWarehouseActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    @UiThread
    public SelectWarehouseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The back icon is looked up as a plain View with no field of its own; the reference is
        // kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call is rejected rather than
        // silently ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.flStatus = null;
        target.etSearch = null;
        target.tvTitle = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
