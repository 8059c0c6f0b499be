/*
 * Binds AccountListActivity's views and click handlers for ButterKnife when initLayout calls
 * ButterKnife.bind. The constructor fills the title, list and confirm-text fields. It routes
 * clicks on the back and confirm texts to onViewClicked through debounced listeners. unbind
 * reverses this by clearing the fields and listeners, and can succeed only once per binding.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AccountListActivity_ViewBinding<T extends AccountListActivity> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can detach the listeners set here.
     */
    private View topLeftView;
    private View topRightView;

    @UiThread
    public AccountListActivity_ViewBinding(final T target, View view) {
        this.target = target;
        // Each required lookup fails with the quoted description if the layout lacks the id, so a
        // renamed view id shows up at bind time.
        target.topActivityName = Utils.findRequiredViewAsType(view, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.accountListRv = Utils.findRequiredViewAsType(view, R.id.account_list_rv, "field 'accountListRv'", RecyclerView.class);
        // Found once and used both as the topRightText field and as a click source.
        View view2 = Utils.findRequiredView(view, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
        target.topRightText = Utils.castView(view2, R.id.top_right_text, "field 'topRightText'", TextView.class);
        topRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.top_left_text, "method 'onViewClicked'");
        topLeftView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws, rather than touching views
            // that were already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.topActivityName = null;
        target.accountListRv = null;
        target.topRightText = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        topRightView.setOnClickListener(null);
        topRightView = null;
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        this.target = null;
    }
}
