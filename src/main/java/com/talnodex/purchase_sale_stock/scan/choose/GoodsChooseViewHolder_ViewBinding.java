/*
 * Looks up the five views of a chooser row in the given source view and assigns them to the
 * holder's fields, checking each view's type. unbind sets those fields back to null so the holder
 * no longer refers to the views. Every view is required, so a row layout missing any of these ids,
 * or with one of another type, makes the constructor throw and no holder is made.
 */
package com.talnodex.purchase_sale_stock.scan.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * Provide views binding with ButterKnife
 */
public class GoodsChooseViewHolder_ViewBinding<T extends GoodsChooseViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsChooseViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup names the field in its error message, so a failure says which view is
        // missing or has the wrong type.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // unbind is one-shot: target is cleared at the end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.tvName = null;
        target.tvSpec = null;
        target.tvCode = null;
        target.clRoot = null;

        this.target = null;
    }
}
