/*
 * Connects a LogisticsTrackingActivity to the views of its inflated layout and disconnects it
 * again. The constructor finds each required view by id and casts it into target's field. It
 * routes clicks on the save text, company row and back text to target.onViewClicked, and checkbox
 * changes to target.OnCheckedChangeListener. Views with listeners are kept privately so unbind can
 * detach them, and unbind may run only once.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class LogisticsTrackingActivity_ViewBinding<T extends LogisticsTrackingActivity> implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind call finds it empty and throws.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener. It is null afterwards.
   */
  private View topRightTextView;

  private View allowCbView;

  private View appointRlView;

  private View topLeftTextView;

  @UiThread
  public LogisticsTrackingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    // The debounced listener keeps rapid repeat taps on the save text from running onViewClicked
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.allow_cb, "field 'allowCb' and method 'OnCheckedChangeListener'");
    target.allowCb = Utils.castView(view, R.id.allow_cb, "field 'allowCb'", CheckBox.class);
    allowCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.OnCheckedChangeListener(button, checked);
      }
    });
    // The company row is both a field, so the activity can make it unclickable, and a click source
    // that opens the picker.
    view = Utils.findRequiredView(source, R.id.appoint_rl, "field 'appointRl' and method 'onViewClicked'");
    target.appointRl = Utils.castView(view, R.id.appoint_rl, "field 'appointRl'", RelativeLayout.class);
    appointRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.company_name_tv, "field 'companyNameTv'", TextView.class);
    target.appointLl = Utils.findRequiredViewAsType(source, R.id.appoint_ll, "field 'appointLl'", LinearLayout.class);
    // The back text has no field in target, so this binding keeps the only reference to it.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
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
    // Throws when bindings were already cleared, so unbind cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its view references.
    target.topRightText = null;
    target.topActivityName = null;
    target.allowCb = null;
    target.appointRl = null;
    target.companyNameTv = null;
    target.appointLl = null;

    // Listeners are removed before their references are dropped, so the views no longer call into
    // the activity.
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    ((CompoundButton) allowCbView).setOnCheckedChangeListener(null);
    allowCbView = null;
    appointRlView.setOnClickListener(null);
    appointRlView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    // Cleared last, which marks this binding as spent for the check above.
    this.target = null;
  }
}
