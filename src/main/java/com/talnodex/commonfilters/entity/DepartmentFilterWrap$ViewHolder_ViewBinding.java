/*
 * Binds the seven view fields of a DepartmentFilterWrap.ViewHolder to views found by id under a
 * root view, and clears them again on unbind. The constructor looks up and casts every view in one
 * pass, and unbind nulls the same fields and drops the target, so a holder can be bound and
 * unbound only once per binding object.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DepartmentFilterWrap$ViewHolder_ViewBinding<T extends DepartmentFilterWrap.ViewHolder> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    protected T target;

    @UiThread
    public DepartmentFilterWrap$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name goes into that error message.
        target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
        target.tvCheckBoxText = Utils.findRequiredViewAsType(source, R.id.tv_check_box_text, "field 'tvCheckBoxText'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_container, "field 'llItemContainer'", LinearLayout.class);
        target.rlSelector = Utils.findRequiredViewAsType(source, R.id.rl_selector, "field 'rlSelector'", RelativeLayout.class);
        target.tvSelectorName = Utils.findRequiredViewAsType(source, R.id.tv_selector_name, "field 'tvSelectorName'", TextView.class);
        target.tvSelector = Utils.findRequiredViewAsType(source, R.id.tv_selector, "field 'tvSelector'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call reaches this branch because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivCheckBox = null;
        target.tvCheckBoxText = null;
        target.tvTitle = null;
        target.llItemContainer = null;
        target.rlSelector = null;
        target.tvSelectorName = null;
        target.tvSelector = null;
        // Cleared last, after the fields, so the holder no longer holds views from this binding.
        this.target = null;
    }
}
