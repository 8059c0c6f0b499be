/*
 * Wires the chosen-columns bar's confirm button and its RecyclerView from the inflated layout into
 * the view's fields, and unbind clears them.
 */
package com.talnodex.customer.column.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChoosedCustomerColumnHorizontalView_ViewBinding<T extends ChoosedCustomerColumnHorizontalView> implements Unbinder {
  protected T target;

  @UiThread
  public ChoosedCustomerColumnHorizontalView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type, naming the field
    // in the error message.
    target.btnSiftConfirm = Utils.findRequiredViewAsType(source, R.id.btn_sift_confirm, "field 'btnSiftConfirm'", Button.class);
    target.choosedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_choosed, "field 'choosedRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time fails, because this.target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSiftConfirm = null;
    target.choosedRecyclerView = null;

    this.target = null;
  }
}
