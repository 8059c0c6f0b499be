/*
 * Finds the search bar, the count label, the confirm button and the status frame in the activity's
 * layout and stores them in its fields. Taps on the label and the button both go to the same
 * onClick(View). unbind clears those fields and both click listeners, and it may run only once.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class CommodityModelSearchSingleUnitActivity_ViewBinding<T extends CommodityModelSearchSingleUnitActivity> implements Unbinder {
    protected T target;

    private View viewTvSelect;

    private View viewTvConfirm;

    @UiThread
    public CommodityModelSearchSingleUnitActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
        // The label is found as a plain View first, so the same view can be cast into tvSelect and
        // also given the listener.
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
        target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
        viewTvSelect = view;
        // The tapped view is passed on so onClick can tell the two buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each of these lookups throws if the id is absent or the view has the wrong type.
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sbSearch = null;
        target.tvSelect = null;
        target.tvConfirm = null;
        target.flStatus = null;

        // The listeners are removed through the kept view references, because the fields on target
        // were already set to null above.
        viewTvSelect.setOnClickListener(null);
        viewTvSelect = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;

        this.target = null;
    }
}
