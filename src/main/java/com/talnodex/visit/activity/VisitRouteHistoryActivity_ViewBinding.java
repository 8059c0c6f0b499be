/*
 * Binds the history activity's list and pull-to-refresh container and its back click, in
 * ButterKnife's generated pattern. The constructor assigns each required view found by id. It also
 * sends tv_back clicks through a DebouncingOnClickListener to onClick. unbind clears the fields
 * and the listener, and throws IllegalStateException if the bindings are already cleared.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class VisitRouteHistoryActivity_ViewBinding<T extends VisitRouteHistoryActivity>
        implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can remove the listener set on the back view.
     */
    private View backView;

    @UiThread
    public VisitRouteHistoryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id in the layout makes this lookup throw, with a message naming the field.
        target.lvVisitHistory = Utils.findRequiredViewAsType(source, R.id.lv_visit_history, "field 'lvVisitHistory'", ClassicLoadMoreListView.class);
        target.flPullToRefreshContainer = Utils.findRequiredViewAsType(source, R.id.fl_pull_to_refresh_container, "field 'flPullToRefreshContainer'", PtrClassicDefaultFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvVisitHistory = null;
        target.flPullToRefreshContainer = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
