/*
 * Binds the single label view of a spec-value row to its holder and clears it on unbind. The
 * lookup fails with the quoted field name if the row has no such TextView. A second unbind throws,
 * because the first one nulls the target.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommoditySpecValAdapter$ViewHolder_ViewBinding<T extends CommoditySpecValAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommoditySpecValAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_lable, "field 'tvLable'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLable = null;

        this.target = null;
    }
}
