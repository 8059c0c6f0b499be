/*
 * Connects CustomerDetailListActivity to its layout: each bound field is looked up by id and cast
 * to its type, and the back button and three filter headers are routed to the activity's onClick
 * through debouncing listeners. unbind undoes this by clearing every field and listener, and it
 * can be called only once per binding.
 */
package com.talnodex.customer.page.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.page_status.HLayerFrameLayout;

/**
 * T lets the same binding serve the activity or a subclass of it.
 */
public class CustomerDetailListActivity_ViewBinding<T extends CustomerDetailListActivity> implements Unbinder {
    protected T target;
    /**
     * The clickable views are kept so unbind can detach their listeners later.
     */
    private View viewBack;
    private View viewSiftTime;
    private View viewSiftDep;
    private View viewSiftLevel;

    @UiThread
    public CustomerDetailListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at bind time when the id is missing or has the wrong type; the quoted
        // text names the field in that error.
        target.tvSiftTime = Utils.findRequiredViewAsType(source, R.id.tv_sift_time, "field 'tvSiftTime'", TextView.class);
        target.tvSiftDep = Utils.findRequiredViewAsType(source, R.id.tv_sift_dep, "field 'tvSiftDep'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvSiftLevel = Utils.findRequiredViewAsType(source, R.id.tv_sift_level, "field 'tvSiftLevel'", TextView.class);
        target.vMask = Utils.findRequiredView(source, R.id.sift_zhezhao, "field 'vMask'");
        target.flPopFragment = Utils.findRequiredViewAsType(source, R.id.popFragment, "field 'flPopFragment'", FrameLayout.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'searchText'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        // Clicks that come in quick succession are dropped by the debouncing listener before
        // reaching the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sift_time, "method 'onClick'");
        viewSiftTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sift_dep, "method 'onClick'");
        viewSiftDep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sift_level, "method 'onClick'");
        viewSiftLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields stops the activity from keeping the views alive after unbinding.
        target.tvSiftTime = null;
        target.tvSiftDep = null;
        target.tvTitle = null;
        target.tvSiftLevel = null;
        target.vMask = null;
        target.flPopFragment = null;
        target.flStatus = null;
        target.searchText = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSiftTime.setOnClickListener(null);
        viewSiftTime = null;
        viewSiftDep.setOnClickListener(null);
        viewSiftDep = null;
        viewSiftLevel.setOnClickListener(null);
        viewSiftLevel = null;

        this.target = null;
    }
}
