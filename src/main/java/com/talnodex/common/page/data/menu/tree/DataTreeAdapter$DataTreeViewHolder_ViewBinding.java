/*
 * Wires a tree row holder to its row view and later releases it. The constructor looks up the root
 * layout, name text and arrow image by id and stores them in the holder. Unbind nulls all three
 * fields and drops the holder reference.
 */
package com.talnodex.common.page.data.menu.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataTreeAdapter$DataTreeViewHolder_ViewBinding<T extends DataTreeAdapter.DataTreeViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DataTreeAdapter$DataTreeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so the row layout
        // must contain all three views.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rlRoot = null;
        target.tvName = null;
        target.ivArrow = null;

        this.target = null;
    }
}
