/*
 * Connects the back arrow iv_back to the activity's onClick through a debouncing listener, and
 * removes that link on unbind.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityModelResultSingleUnitActivity_ViewBinding<T extends CommodityModelResultSingleUnitActivity> implements Unbinder {
    protected T target;

    private View viewIvBack;

    @UiThread
    public CommodityModelResultSingleUnitActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // This throws if the layout has no iv_back; the quoted text names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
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
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        this.target = null;
    }
}
