/*
 * Connects the activity's two count and confirm TextView fields and its single onClick method to
 * the four buttons in its layout. Each button's listener forwards to target.onClick. unbind later
 * clears the fields and listeners.
 */
package com.talnodex.visit.visitroute.selectcustomer.listmode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SelectCustomerListModeActivity_ViewBinding<T extends SelectCustomerListModeActivity> implements Unbinder {
  protected T target;

  /**
   * These four views are kept so unbind can remove their click listeners after the target's fields
   * are cleared.
   */
  private View viewSelectedCustomers;

  private View viewConfirm;

  private View viewCancel;

  private View viewMapMode;

  @UiThread
  public SelectCustomerListModeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id. The description string
    // names the field and method that need it.
    view = Utils.findRequiredView(source, R.id.tv_selected_customers, "field 'tvSelectedCustomers' and method 'onClick'");
    target.tvSelectedCustomers = Utils.castView(view, R.id.tv_selected_customers, "field 'tvSelectedCustomers'", TextView.class);
    viewSelectedCustomers = view;
    // The debouncing listener ignores a click that arrives right after another. This prevents, for
    // example, two saves from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cancel and map-mode buttons have no field in the activity. Only their click listeners
    // are attached.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map_mode, "method 'onClick'");
    viewMapMode = view;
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
    // A second unbind call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSelectedCustomers = null;
    target.tvConfirm = null;

    viewSelectedCustomers.setOnClickListener(null);
    viewSelectedCustomers = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewMapMode.setOnClickListener(null);
    viewMapMode = null;

    // Clearing target is what marks these bindings as used up for the check above.
    this.target = null;
  }
}
