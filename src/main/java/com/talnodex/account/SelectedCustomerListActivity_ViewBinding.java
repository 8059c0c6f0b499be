/*
 * Binds SelectedCustomerListActivity's recycler view and routes taps on the cancel text to
 * onBackClick; unbind() clears both and throws if repeated.
 */
package com.talnodex.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class SelectedCustomerListActivity_ViewBinding<T extends SelectedCustomerListActivity> implements Unbinder {
  protected T target;

  private View viewTvCancel;

  @UiThread
  public SelectedCustomerListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing recycler_view id throws here, so the layout must define it before binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Cancel has no target field, so the view is kept only to remove its listener in unbind().
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onBackClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;

    // Removing the listener drops its captured target reference before both are nulled.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}
