/*
 * Binds views of a GoodsCodeScanResult4OrderActivity layout to that target. The constructor looks
 * up the confirm button and the fragment container into the target's fields. It also attaches
 * debounced click listeners to four views, each forwarding to target.onClick, and keeps every
 * clicked view in a private field. unbind reverses this by detaching the listeners and nulling the
 * target's fields and its own, and it may run only once.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class GoodsCodeScanResult4OrderActivity_ViewBinding<T extends GoodsCodeScanResult4OrderActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    protected T target;

    private View viewIvBack;

    private View viewTvCancel;

    private View viewTvConfirm;

    private View viewRightContainer;

    @UiThread
    public GoodsCodeScanResult4OrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method if the id is absent
        // from source, so a layout without tv_confirm cannot be bound.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
        // The back, cancel and right-container views are only click sources and are not stored on
        // the target, so only the private fields below keep them for unbind.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_container, "method 'onClick'");
        viewRightContainer = view;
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

        target.tvConfirm = null;
        target.flFragmentContainer = null;

        // Each listener is detached before its reference is dropped, so the views stop holding the
        // target through the anonymous listener classes.
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewRightContainer.setOnClickListener(null);
        viewRightContainer = null;

        this.target = null;
    }
}
