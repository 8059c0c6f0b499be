/*
 * Wires the chooser activity to its layout. The constructor stores the target, assigns rvList from
 * the rv_list view, and sends clicks on iv_back to the target's onClick. unbind undoes both. Both
 * views are required, so a layout missing either id, or an rv_list that is not a RecyclerView,
 * makes the constructor throw.
 */
package com.talnodex.purchase_sale_stock.scan.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * Provide views binding with ButterKnife
 */
public class CommodityModelChooseActivity_ViewBinding<T extends CommodityModelChooseActivity> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public CommodityModelChooseActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled, so a double tap does not call finish twice.
        backView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick();
          }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // unbind may run only once; after it, target is null and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
