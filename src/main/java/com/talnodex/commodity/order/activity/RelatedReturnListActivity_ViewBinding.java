/*
 * Connects a RelatedReturnListActivity's view fields to the views in a source layout by id and
 * routes back-button clicks to the activity's onClick. unbind reverses this, and a second call
 * throws.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class RelatedReturnListActivity_ViewBinding<T extends RelatedReturnListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the same view that received it.
     */
    private View ivBackView;

    @UiThread
    public RelatedReturnListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener forwards a click to target.onClick only when no other click is
        // in progress, which limits repeated finish calls from fast taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end, so this guard makes a second unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.topActivityName = null;
        target.rlTitleBar = null;
        target.flFragmentContainer = null;
        target.flStatus = null;

        // Detaching the listener drops its reference to the target, so a live back button no
        // longer keeps the activity reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
