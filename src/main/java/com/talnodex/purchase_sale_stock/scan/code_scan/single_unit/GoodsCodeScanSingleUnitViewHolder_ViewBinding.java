/*
 * ButterKnife binding for GoodsCodeScanSingleUnitViewHolder. The constructor looks up six required
 * child views of the item view and stores them in the holder's fields, and unbind sets those
 * fields back to null.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.NumberPicker;
import com.talnodex.widget.select.SelectBar;

public class GoodsCodeScanSingleUnitViewHolder_ViewBinding<T extends GoodsCodeScanSingleUnitViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsCodeScanSingleUnitViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type, so the
        // item layout must contain all six ids with these types.
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.npCount = Utils.findRequiredViewAsType(source, R.id.np_count, "field 'npCount'", NumberPicker.class);
        target.sbUnit = Utils.findRequiredViewAsType(source, R.id.sb_unit, "field 'sbUnit'", SelectBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivDelete = null;
        target.tvName = null;
        target.tvSpec = null;
        target.tvNumber = null;
        target.npCount = null;
        target.sbUnit = null;

        this.target = null;
    }
}
