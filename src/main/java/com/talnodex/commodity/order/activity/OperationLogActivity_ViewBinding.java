/*
 * Binds the operation-log screen's title views and list to the activity, and wires the top-left
 * text to onViewClicked. unbind clears them once and throws if called again.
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

public class OperationLogActivity_ViewBinding<T extends OperationLogActivity> implements Unbinder {
  protected T target;

  private View topLeftTextView;

  @UiThread
  public OperationLogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These views are only assigned, so unbind has no listener to remove for them.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.bottomRecycler = Utils.findRequiredViewAsType(source, R.id.bottom_recycler, "field 'bottomRecycler'", RecyclerView.class);
    // Only this view gets a click listener, and it keeps no field on the activity.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.bottomRecycler = null;

    // The listener captures the activity, so it is removed before the reference is dropped.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    this.target = null;
  }
}
