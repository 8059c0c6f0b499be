/*
 * Looks up the icon, name and spec views in a row and stores them in the holder's fields, then
 * clears them again on unbind.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityModelResultSingleUnitViewHolder_ViewBinding<T extends CommodityModelResultSingleUnitViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommodityModelResultSingleUnitViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a row layout
        // without these three views fails when the holder is created.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws because target is set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.tvName = null;
        target.tvSpec = null;

        this.target = null;
    }
}
