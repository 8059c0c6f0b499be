/*
 * Wires a RemindCheckOutDialog to its layout. The constructor looks up the cancel and confirm text
 * views, the hour and minute pickers, the time-satisfied check box and the selection container by
 * id inside the source view, and stores each in the target's fields. Only the two text views get
 * click handling: each forwards to the target's onClick through a debouncing listener. unbind
 * nulls every bound field and detaches both listeners, and it may be called only once.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.PickerScrollView;

public class RemindCheckOutDialog_ViewBinding<T extends RemindCheckOutDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public RemindCheckOutDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Held separately so the listener can be detached in unbind even after target.tvCancel is
    // nulled.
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
    // The check box and container are bound as plain fields with no listener here; any change
    // handling is left to the dialog itself.
    target.timeSatisfied = Utils.findRequiredViewAsType(source, R.id.time_satisfied, "field 'timeSatisfied'", CheckBox.class);
    target.selectContainer = Utils.findRequiredViewAsType(source, R.id.select_container, "field 'selectContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since the target reference is cleared at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.tvConfirm = null;
    target.hourPicker = null;
    target.minisPicker = null;
    target.timeSatisfied = null;
    target.selectContainer = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the target.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
