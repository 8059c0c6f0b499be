/*
 * Connects the tree picker fragment to its layout. The constructor fills the two header texts,
 * their divider lines and the list, and sends taps on either header text to the fragment's
 * onClick. Unbind clears those fields, detaches both listeners and drops the fragment reference.
 */
package com.talnodex.common.page.data.menu.tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DataTreeFragment_ViewBinding<T extends DataTreeFragment> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept here so unbind can detach their listeners after the
     * fragment's fields have been cleared.
     */
    private View superClickView;
    private View seeAllClickView;

    @UiThread
    public DataTreeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The same view is first found as a plain view, then cast to a text view, so one lookup
        // serves both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_super, "field 'tvSuper' and method 'onClick'");
        target.tvSuper = Utils.castView(view, R.id.tv_super, "field 'tvSuper'", TextView.class);
        superClickView = view;
        // The debouncing listener drops a tap that arrives while an earlier tap is still being
        // handled. Both header texts forward to the same onClick, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vSuperLine = Utils.findRequiredView(source, R.id.v_super_line, "field 'vSuperLine'");
        view = Utils.findRequiredView(source, R.id.tv_see_all, "field 'tvSeeAll' and method 'onClick'");
        target.tvSeeAll = Utils.castView(view, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
        seeAllClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vSeeAllLine = Utils.findRequiredView(source, R.id.v_see_all_line, "field 'vSeeAllLine'");
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvSuper = null;
        target.vSuperLine = null;
        target.tvSeeAll = null;
        target.vSeeAllLine = null;
        target.rvList = null;

        // Detaching the listeners stops the views from keeping the fragment reachable after
        // unbind.
        superClickView.setOnClickListener(null);
        superClickView = null;
        seeAllClickView.setOnClickListener(null);
        seeAllClickView = null;

        this.target = null;
    }
}
