/*
 * Assigns the container, back and title views of NearbyCustomerActivity and routes back-button
 * clicks to onViewClicked through a debouncing listener. unbind clears all of it and may run only
 * once.
 */
package com.talnodex.customer.page.nearby_customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class NearbyCustomerActivity_ViewBinding<T extends NearbyCustomerActivity> implements Unbinder {
  protected T target;

  private View viewTvBack;

  @UiThread
  public NearbyCustomerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
    // The back view is both a field and a click target. It is looked up once and then cast, so a
    // view of the wrong type fails with a message naming the field.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flFragmentContainer = null;
    target.tvBack = null;
    target.tvTitle = null;

    // Detaching the listener stops later clicks from reaching an activity whose fields are now
    // null.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;

    this.target = null;
  }
}
