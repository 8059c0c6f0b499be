/*
 * Binds the selection image and the label of a tag row to its holder, and clears both on unbind.
 * The selection mark is looked up as an ImageView, not a CheckBox, even though its id is
 * cb_select. A second unbind throws, because the first one nulls the target.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityTagAdapter$ViewHolder_ViewBinding<T extends CommodityTagAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CommodityTagAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", ImageView.class);
        target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_lable, "field 'tvLable'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cbSelect = null;
        target.tvLable = null;

        this.target = null;
    }
}
