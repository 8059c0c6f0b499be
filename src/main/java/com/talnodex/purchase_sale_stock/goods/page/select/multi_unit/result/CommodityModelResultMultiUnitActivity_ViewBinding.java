/*
 * Binds the review screen's back icon to its onClick handler and clears that link on unbind. The
 * constructor finds R.id.iv_back, keeps it in backView and sets a debouncing click listener;
 * unbind removes the listener and drops both references.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityModelResultMultiUnitActivity_ViewBinding<T extends CommodityModelResultMultiUnitActivity> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public CommodityModelResultMultiUnitActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
