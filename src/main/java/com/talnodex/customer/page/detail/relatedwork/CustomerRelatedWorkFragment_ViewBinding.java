/*
 * Connects the fragment's items field to the view with id items and clears it again on unbind.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerRelatedWorkFragment_ViewBinding<T extends CustomerRelatedWorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerRelatedWorkFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.items = null;
  }
}
