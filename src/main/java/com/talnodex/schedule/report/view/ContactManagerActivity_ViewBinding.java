/*
 * Binds ContactManagerActivity's header views and list to its fields and makes the top-left text
 * call the activity's onClick, which closes the screen. unbind clears the fields, the listener and
 * then the target, so it works once and a second call throws IllegalStateException.
 */
package com.talnodex.schedule.report.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ContactManagerActivity_ViewBinding<T extends ContactManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the listener from this view.
   */
  private View topLeftTextView;

  @UiThread
  public ContactManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks top_left_text, naming both the field and the method in the
    // message.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // Debouncing ignores further taps until the main loop has handled the first, so one fast
    // double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.managers = Utils.findRequiredViewAsType(source, R.id.managers, "field 'managers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.managers = null;

    // The listener is removed before the reference is dropped, so the view stops calling back into
    // the activity.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    this.target = null;
  }
}
