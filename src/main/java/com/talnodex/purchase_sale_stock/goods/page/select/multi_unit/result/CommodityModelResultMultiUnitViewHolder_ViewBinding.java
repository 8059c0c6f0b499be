/*
 * Fills the view holder's icon, name and spec fields from the row layout and nulls them on unbind.
 * findRequiredViewAsType fails when a view is missing or of another type, so the layout must hold
 * iv_icon as an ImageView and tv_name and tv_spec as TextViews.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityModelResultMultiUnitViewHolder_ViewBinding<T extends CommodityModelResultMultiUnitViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommodityModelResultMultiUnitViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.ivIcon = null;
        target.tvName = null;
        target.tvSpec = null;

        this.target = null;
    }
}
