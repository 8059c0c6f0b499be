/*
 * Connects GoodsCategoryListActivity to its layout. The constructor looks up each required view in
 * source, stores the two bound fields on the activity, and attaches a debouncing click listener to
 * six views, each forwarding to the activity's onClick. It keeps its own reference to every
 * clicked view so that unbind can detach each listener and null the activity's fields. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsCategoryListActivity_ViewBinding<T extends GoodsCategoryListActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind relies on null here to detect a repeated
     * call.
     */
    protected T target;

    private View rlEditCategoryView;
    private View tvBackView;
    private View tvCloseView;
    private View ivScanView;
    private View rlSearchView;
    private View rlAddCategoryView;

    @UiThread
    public GoodsCategoryListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the field and method that need the view, for use in that error message.
        view = Utils.findRequiredView(source, R.id.rl_edit_category, "field 'rlEditCategory' and method 'onClick'");
        // castView checks that the found view is a RelativeLayout, so the same view serves both as
        // the rlEditCategory field and as a click source.
        target.rlEditCategory = Utils.castView(view, R.id.rl_edit_category, "field 'rlEditCategory'", RelativeLayout.class);
        rlEditCategoryView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks and passes one through to doClick,
        // which forwards the clicked view so onClick can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // llOperation has no click handler, so it is fetched and cast in one call and no private
        // reference is kept for unbind.
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
        tvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        ivScanView = view;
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
        view = Utils.findRequiredView(source, R.id.rl_add_category, "method 'onClick'");
        rlAddCategoryView = view;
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
        // Clearing target first marks the bindings as released before the fields are touched, so
        // any later call hits this guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlEditCategory = null;
        target.llOperation = null;

        // Each listener captures the final target from the constructor; removing them stops the
        // views from keeping the activity reachable after unbind.
        rlEditCategoryView.setOnClickListener(null);
        rlEditCategoryView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        rlSearchView.setOnClickListener(null);
        rlSearchView = null;
        rlAddCategoryView.setOnClickListener(null);
        rlAddCategoryView = null;
    }
}
