/*
 * Wires a RemindCheckInDialog to its layout: the constructor finds the cancel and confirm text
 * views and the hour and minute pickers by id inside the source view and stores them in the
 * target's fields. Clicks on both text views go to the target's single onClick through a
 * debouncing listener. unbind undoes the wiring. It nulls the target's fields and detaches both
 * click listeners, so it can run only once per binding.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.PickerScrollView;

public class RemindCheckInDialog_ViewBinding<T extends RemindCheckInDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public RemindCheckInDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Kept so unbind can remove this view's click listener after the target's field is already
    // cleared.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", PickerScrollView.class);
    target.minisPicker = Utils.findRequiredViewAsType(source, R.id.minis_picker, "field 'minisPicker'", PickerScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled below and fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.tvConfirm = null;
    target.hourPicker = null;
    target.minisPicker = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
