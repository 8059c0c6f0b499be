/*
 * Connects the activity's fields and handlers to views in its layout, and detaches them again. The
 * constructor looks up each view by id in source, casts it and writes it into target's fields.
 * Clicks on the five clickable views go through debounced listeners to target.onClick, and
 * checkbox changes go to target.onCheckedChanged. The class keeps its own references to those
 * clickable views so unbind can clear their listeners after nulling the target fields.
 */
package com.talnodex.location.page.newattendance.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AttendanceRemind4FlexActivity_ViewBinding<T extends AttendanceRemind4FlexActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This and the following View fields are kept only so unbind can remove their listeners.
   */
  private View topLeftView;

  private View remindStatusView;

  private View checkInRemindView;

  private View checkOutRemindView;

  private View repeatRemindView;

  @UiThread
  public AttendanceRemind4FlexActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The inline assignment keeps the found view in view, so the listener below is set on the same
    // object. findRequiredView fails with the description text in its message if the layout lacks
    // the id, and castView fails if the view is not a TextView.
    target.topLeftText = Utils.castView(view =
        Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'"), R.id.top_left_text, "field 'topLeftText'", TextView.class);
    this.topLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.remindStatus = Utils.castView(view =
        Utils.findRequiredView(source, R.id.remind_status, "field 'remindStatus', method 'onCheckedChanged', and method 'onClick'"), R.id.remind_status, "field 'remindStatus'", CheckBox.class);
    this.remindStatusView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.checkInRemind = Utils.castView(view =
        Utils.findRequiredView(source, R.id.check_in_remind, "field 'checkInRemind' and method 'onClick'"), R.id.check_in_remind, "field 'checkInRemind'", RelativeLayout.class);
    this.checkInRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.checkOutRemind = Utils.castView(view =
        Utils.findRequiredView(source, R.id.check_out_remind, "field 'checkOutRemind' and method 'onClick'"), R.id.check_out_remind, "field 'checkOutRemind'", RelativeLayout.class);
    this.checkOutRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.repeatRemind = Utils.castView(view =
        Utils.findRequiredView(source, R.id.repeat_remind, "field 'repeatRemind' and method 'onClick'"), R.id.repeat_remind, "field 'repeatRemind'", RelativeLayout.class);
    this.repeatRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Label views take no listeners, so this class keeps no reference to them.
    target.checkInTimeLabel = Utils.findRequiredViewAsType(source, R.id.check_in_time_label, "field 'checkInTimeLabel'", TextView.class);
    target.checkOutTimeLabel = Utils.findRequiredViewAsType(source, R.id.check_out_time_label, "field 'checkOutTimeLabel'", TextView.class);
    target.repeatRemindLabel = Utils.findRequiredViewAsType(source, R.id.repeat_remind_label, "field 'repeatRemindLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, activity code that touches these fields gets null.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.remindStatus = null;
    target.checkInRemind = null;
    target.checkOutRemind = null;
    target.repeatRemind = null;
    target.checkInTimeLabel = null;
    target.checkOutTimeLabel = null;
    target.repeatRemindLabel = null;

    this.topLeftView.setOnClickListener(null);
    this.topLeftView = null;
    ((CompoundButton)this.remindStatusView).setOnCheckedChangeListener(null);
    this.remindStatusView.setOnClickListener(null);
    this.remindStatusView = null;
    this.checkInRemindView.setOnClickListener(null);
    this.checkInRemindView = null;
    this.checkOutRemindView.setOnClickListener(null);
    this.checkOutRemindView = null;
    this.repeatRemindView.setOnClickListener(null);
    this.repeatRemindView = null;

    this.target = null;
  }
}
