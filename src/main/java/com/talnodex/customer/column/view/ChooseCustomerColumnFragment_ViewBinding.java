/*
 * Wires the column fragment's views: the constructor finds the RecyclerView and the empty-state
 * container by id inside the inflated layout, and unbind nulls them and releases the target.
 */
package com.talnodex.customer.column.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChooseCustomerColumnFragment_ViewBinding<T extends ChooseCustomerColumnFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseCustomerColumnFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recentChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_chat_list, "field 'recentChatRecyclerView'", RecyclerView.class);
    // The empty container is looked up as a plain View, so no type check is applied to it.
    target.emptyContainerView = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recentChatRecyclerView = null;
    target.emptyContainerView = null;

    this.target = null;
  }
}
