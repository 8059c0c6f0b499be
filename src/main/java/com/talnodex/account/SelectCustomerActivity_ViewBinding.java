/*
 * Binds SelectCustomerActivity's selected-count text and its four clickable texts, routing every
 * click to the single onClick(View) handler, which branches on the view id. unbind() clears the
 * field and the listeners and throws if called a second time.
 */
package com.talnodex.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SelectCustomerActivity_ViewBinding<T extends SelectCustomerActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind() can remove its listener; only tv_selected_customers is
   * also a target field.
   */
  private View viewTvSelectedCustomers;

  private View viewTvCancel;

  private View viewTvForbidden;

  private View viewTvOpen;

  @UiThread
  public SelectCustomerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_selected_customers, "field 'tvSelectedCustomers' and method 'onClick'");
    target.tvSelectedCustomers = Utils.castView(view, R.id.tv_selected_customers, "field 'tvSelectedCustomers'", TextView.class);
    viewTvSelectedCustomers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view itself is passed, since onClick decides what to do from v.getId().
        target.onClick(v);
      }
    });
    // Cancel, forbidden and open have no target field; a missing id still throws from
    // findRequiredView, with the method named in the message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forbidden, "method 'onClick'");
    viewTvForbidden = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onClick'");
    viewTvOpen = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvSelectedCustomers = null;

    // Detaching the listeners removes their captured reference to target, so the views no longer
    // hold the activity after unbind().
    viewTvSelectedCustomers.setOnClickListener(null);
    viewTvSelectedCustomers = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvForbidden.setOnClickListener(null);
    viewTvForbidden = null;
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;

    this.target = null;
  }
}
