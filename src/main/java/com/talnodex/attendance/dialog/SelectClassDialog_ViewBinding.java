/*
 * Connects SelectClassDialog's four @BindView fields to views found by id in the inflated layout,
 * and clears them again. The constructor fails if any of the four ids is missing or has the wrong
 * view type. unbind nulls the fields and may be called only once, since a second call finds target
 * already null and throws IllegalStateException.
 */
package com.talnodex.attendance.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SelectClassDialog_ViewBinding<T extends SelectClassDialog> implements Unbinder {
    protected T target;

    @UiThread
    public SelectClassDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleView = null;
        target.recyclerView = null;
        target.tvLeft = null;
        target.tvRight = null;

        this.target = null;
    }
}
