/*
 * Binds the comment screen's title bar and editor views into its fields and sends both title-bar
 * button clicks to its onClick; unbind reverses this. The constructor needs the layout to be
 * inflated already, so it runs after setContentView in initLayout.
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

public class AddCommodityCommentActivity_ViewBinding<T extends AddCommodityCommentActivity> implements Unbinder {
  protected T target;

  private View topLeftTextView;

  private View topRightTextView;

  @UiThread
  public AddCommodityCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // A ButterKnife debouncing listener, which ignores a second click that arrives before the
    // first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call is rejected instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.text = null;

    // Detaches the click listeners so the views no longer point back to the activity.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;

    this.target = null;
  }
}
