/*
 * Binds SelectCustomerActivity's views by looking up tv_create_customer and tv_back in the source
 * view. It stores the first into tvCreateCustomer and sends clicks on both to onViewClicked
 * through debouncing listeners. unbind clears the field and both listeners, and it can run only
 * once: a second call throws IllegalStateException.
 */
package com.talnodex.customer.contact.selectcustomer;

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

  private View createCustomerView;
  private View backView;

  @UiThread
  public SelectCustomerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and the method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_create_customer, "field 'tvCreateCustomer' and method 'onViewClicked'");
    target.tvCreateCustomer = Utils.castView(view, R.id.tv_create_customer, "field 'tvCreateCustomer'", TextView.class);
    createCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is bound only for its click, so no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCreateCustomer = null;

    // Listeners are detached so that the views stop holding references to the activity through the
    // anonymous classes.
    createCustomerView.setOnClickListener(null);
    createCustomerView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
