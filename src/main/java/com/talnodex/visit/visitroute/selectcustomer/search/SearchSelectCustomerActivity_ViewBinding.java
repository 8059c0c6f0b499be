/*
 * Connects SearchSelectCustomerActivity to its layout in the ButterKnife pattern. The constructor
 * looks up the two text views, stores them in the activity's fields and attaches debounced click
 * listeners that call onViewClicked; unbind reverses all of that.
 */
package com.talnodex.visit.visitroute.selectcustomer.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SearchSelectCustomerActivity_ViewBinding<T extends SearchSelectCustomerActivity> implements Unbinder {
  protected T target;

  private View viewSelectedCustomers;

  private View viewConfirm;

  @UiThread
  public SearchSelectCustomerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_selected_customers, "field 'tvSelectedCustomers' and method 'onViewClicked'");
    target.tvSelectedCustomers = Utils.castView(view, R.id.tv_selected_customers, "field 'tvSelectedCustomers'", TextView.class);
    viewSelectedCustomers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second unbind throws because target is already null; clearing the listeners drops the views'
   * references back to the activity.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSelectedCustomers = null;
    target.tvConfirm = null;

    viewSelectedCustomers.setOnClickListener(null);
    viewSelectedCustomers = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
