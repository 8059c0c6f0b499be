/*
 * Connects EditAccountActivity to its layout. It fills the title, save text and both input fields
 * from source. Clicks on both the save text and the back text go to onViewClicked, which tells
 * them apart by view id. unbind clears the fields and both listeners and may run only once.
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

/**
 * 编辑账户
 *
 */
public class EditAccountActivity_ViewBinding<T extends EditAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from the field so unbind can detach the listener after topRightText is set to null.
   */
  private View topRightView;

  /**
   * The back text has no field in the activity, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View topLeftView;

  @UiThread
  public EditAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightView = view;
    // Rapid repeat clicks are dropped until the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    target.et2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightText = null;
    target.topActivityName = null;
    target.et1 = null;
    target.et2 = null;

    topRightView.setOnClickListener(null);
    topRightView = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;
  }
}
