/*
 * Connects GoodsCategoryManagerActivity to its layout. The constructor looks up each required view
 * in source, stores four fields on the activity, and gives five views debouncing click listeners
 * that forward to the activity's onClick. It keeps its own reference to each clicked view so that
 * unbind can detach every listener and null the activity's fields. unbind works once; a second
 * call throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsCategoryManagerActivity_ViewBinding<T extends GoodsCategoryManagerActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null here marks the bindings as cleared.
     */
    protected T target;

    private View llEditView;
    private View topLeftTextView;
    private View rlSearchView;
    private View llAddView;
    private View llSortView;

    @UiThread
    public GoodsCategoryManagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // llEdit is both a bound field and a click source, so it is found once, cast to
        // LinearLayout and also given a listener.
        view = Utils.findRequiredView(source, R.id.ll_edit, "field 'llEdit' and method 'onClick'");
        target.llEdit = Utils.castView(view, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
        llEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views are fields only: each is found and cast in one call with no listener,
        // so unbind only needs to null them.
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        // Views that only take clicks are kept in private fields so that unbind can reach them to
        // detach their listeners.
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
        topLeftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
        rlSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add, "method 'onClick'");
        llAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onClick'");
        llSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind; target is cleared before the fields so the released
        // state is set first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llEdit = null;
        target.llOperation = null;
        target.topActivityName = null;
        target.topRightText = null;

        // Each listener holds the constructor's final target, so removing them stops the views
        // from keeping the activity reachable.
        llEditView.setOnClickListener(null);
        llEditView = null;
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;
        rlSearchView.setOnClickListener(null);
        rlSearchView = null;
        llAddView.setOnClickListener(null);
        llAddView = null;
        llSortView.setOnClickListener(null);
        llSortView = null;
    }
}
