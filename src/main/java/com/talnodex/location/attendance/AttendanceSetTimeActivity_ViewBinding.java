/*
 * Connects AttendanceSetTimeActivity to its layout. The constructor looks up each required view by
 * id, stores the five TextViews in the activity's fields, and routes clicks on the back text and
 * both time rows to the activity's onClick. unbind reverses this by clearing the fields and
 * listeners; a second unbind throws because target is already null.
 */
package com.talnodex.location.attendance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceSetTimeActivity_ViewBinding<T extends AttendanceSetTimeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners from the three clickable views.
   */
  private View leftTextView;

  private View endView;

  private View beginView;

  @UiThread
  public AttendanceSetTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing from the layout or
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'leftText' and method 'onClick'");
    target.leftText = Utils.castView(view, R.id.top_left_text, "field 'leftText'", TextView.class);
    leftTextView = view;
    // Debounced listener, so a rapid second tap is dropped instead of opening the picker or
    // finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.midText = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'midText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'rightText'", TextView.class);
    target.tv_begin = Utils.findRequiredViewAsType(source, R.id.tv_begin, "field 'tv_begin'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_begin, "method 'onClick'");
    beginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "method 'onClick'");
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.leftText = null;
    target.midText = null;
    target.rightText = null;
    target.tv_begin = null;
    target.tv_end = null;

    leftTextView.setOnClickListener(null);
    leftTextView = null;
    beginView.setOnClickListener(null);
    beginView = null;
    endView.setOnClickListener(null);
    endView = null;

    this.target = null;
  }
}
