/*
 * Wires CustomerMapPointActivity to its layout by assigning the title view and sending clicks on
 * the back and nearby views to onViewClicked through debouncing listeners. unbind undoes this
 * exactly once.
 */
package com.talnodex.customer.page.map.mappoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerMapPointActivity_ViewBinding<T extends CustomerMapPointActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the same view it was set on.
   */
  private View viewTvBack;

  private View viewTvNearbyCustomer;

  @UiThread
  public CustomerMapPointActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or has the wrong type, so a layout without
    // these views fails at bind time rather than on first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nearby_customer, "method 'onViewClicked'");
    viewTvNearbyCustomer = view;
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
    // A cleared target marks the binding as used up, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvNearbyCustomer.setOnClickListener(null);
    viewTvNearbyCustomer = null;

    this.target = null;
  }
}
