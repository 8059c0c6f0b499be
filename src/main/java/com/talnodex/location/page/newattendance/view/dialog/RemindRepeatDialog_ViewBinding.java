/*
 * Wires a RemindRepeatDialog to its layout. The constructor finds the cancel and confirm text
 * views, both pickers, the repeat check box and the selection container by id in the source view
 * and assigns them to the target's fields. Both text views send clicks to the target's onClick
 * through a debouncing listener. unbind clears every bound field and both listeners, and throws if
 * it is called again.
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

public class RemindRepeatDialog_ViewBinding<T extends RemindRepeatDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public RemindRepeatDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Stored so unbind can detach this view's listener independently of the target's field.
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
    // Bound without a listener here; the dialog attaches its own checked-change listener once
    // binding is done.
    target.repeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat'", CheckBox.class);
    target.selectContainer = Utils.findRequiredViewAsType(source, R.id.select_container, "field 'selectContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.tvConfirm = null;
    target.hourPicker = null;
    target.minisPicker = null;
    target.repeat = null;
    target.selectContainer = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
