/*
 * Binds the confirm-receipt screen: three fields and three click targets, all routed to
 * onViewClicked. top_right_text is both a field and a click target, while top_left_text and
 * select_warehouse_rl only get listeners. All three clickable views are kept in private fields so
 * unbind can detach their listeners. unbind nulls the fields, removes the listeners and clears
 * target, so calling it twice throws.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReturnOrderReceiveConfirmActivity_ViewBinding<T extends ReturnOrderReceiveConfirmActivity> implements Unbinder {
  /**
   * Null after unbind, which the check in unbind uses to detect a repeated call.
   */
  protected T target;

  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewSelectWarehouseRl;

  @UiThread
  public ReturnOrderReceiveConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a non-TextView view throws, naming the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // No field is bound for this id; the description names only the handler, so a missing view
    // reports the method.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the captured constructor parameter, so the listener must be removed in unbind to
        // stop calls after teardown.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_warehouse_rl, "method 'onViewClicked'");
    viewSelectWarehouseRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, whose listener removals would otherwise hit null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.nameTv = null;

    // All three view fields are set by the constructor, so these calls are safe to make once.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewSelectWarehouseRl.setOnClickListener(null);
    viewSelectWarehouseRl = null;

    this.target = null;
  }
}
