/*
 * Looks up the list, pinned title, floating letter view, side bar and empty container of a
 * LabelSelectRecyclerView by id under source and stores them in its fields; unbind nulls them all
 * and drops the target.
 */
package com.talnodex.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LabelSelectRecyclerView_ViewBinding<T extends LabelSelectRecyclerView> implements Unbinder {
    protected T target;

    @UiThread
    public LabelSelectRecyclerView_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.label_select_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTitleTv'", TextView.class);
        target.mDialogTv = Utils.findRequiredViewAsType(source, R.id.label_select_dialog, "field 'mDialogTv'", TextView.class);
        target.mSidebar = Utils.findRequiredViewAsType(source, R.id.label_select_sidebar, "field 'mSidebar'", SideBar.class);
        // The empty container is kept as a plain View, so it is looked up without a type check.
        target.mEmptyView = Utils.findRequiredView(source, R.id.search_empty_container, "field 'mEmptyView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call clears the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mTitleTv = null;
        target.mDialogTv = null;
        target.mSidebar = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
