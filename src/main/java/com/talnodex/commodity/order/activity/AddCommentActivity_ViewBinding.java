/*
 * Binds AddCommentActivity's four view fields and its two click handlers for ButterKnife when
 * initLayout calls ButterKnife.bind. The constructor looks up each required view and stores it on
 * the target. It sends clicks on the confirm and back texts to onViewClicked through debounced
 * listeners. unbind detaches those listeners, clears the fields, and throws if called a second
 * time.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AddCommentActivity_ViewBinding<T extends AddCommentActivity> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can remove the listeners set here.
     */
    private View topRightView;
    private View topLeftView;

    @UiThread
    public AddCommentActivity_ViewBinding(final T target, View view) {
        this.target = target;
        // This view serves as both the topRightText field and a click source, so it is found once
        // and then cast.
        View view2 = Utils.findRequiredView(view, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
        target.topRightText = Utils.castView(view2, R.id.top_right_text, "field 'topRightText'", TextView.class);
        topRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Each required lookup fails with the quoted description if the layout lacks the id.
        target.topActivityName = Utils.findRequiredViewAsType(view, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.commentEt = Utils.findRequiredViewAsType(view, R.id.comment_et, "field 'commentEt'", EditText.class);
        target.tipTv = Utils.findRequiredViewAsType(view, R.id.tip_tv, "field 'tipTv'", TextView.class);
        View view3 = Utils.findRequiredView(view, R.id.top_left_text, "method 'onViewClicked'");
        topLeftView = view3;
        // Debounced like the confirm text, so taps that arrive too close together are dropped
        // rather than each running onViewClicked.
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
        // Guards against a second unbind after target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.topRightText = null;
        target.topActivityName = null;
        target.commentEt = null;
        target.tipTv = null;
        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        topRightView.setOnClickListener(null);
        topRightView = null;
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        this.target = null;
    }
}
