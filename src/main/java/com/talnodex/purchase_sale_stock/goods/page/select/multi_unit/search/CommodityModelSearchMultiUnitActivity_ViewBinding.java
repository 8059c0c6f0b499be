/*
 * Finds the search screen's search bar, select label, confirm button and status layout by id,
 * sends clicks on the select label and confirm button to the activity's onClick with the clicked
 * view, and undoes all of it on unbind. The two clickable views are kept in their own fields so
 * unbind can remove their listeners after the activity's fields are nulled.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.search;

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

public class CommodityModelSearchMultiUnitActivity_ViewBinding<T extends CommodityModelSearchMultiUnitActivity> implements Unbinder {
    protected T target;

    private View selectView;

    private View confirmView;

    @UiThread
    public CommodityModelSearchMultiUnitActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
        // findRequiredView and then castView fail when tv_select is missing or isn't a TextView;
        // the raw view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
        target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view lets onClick switch on its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.sbSearch = null;
        target.tvSelect = null;
        target.tvConfirm = null;
        target.flStatus = null;


        selectView.setOnClickListener(null);
        selectView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
