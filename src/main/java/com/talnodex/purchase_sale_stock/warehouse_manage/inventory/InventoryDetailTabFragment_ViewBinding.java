/*
 * Binds the fragment's recyclerView field to its view and clears it on unbind. A second unbind
 * throws IllegalStateException because target is nulled after the first.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class InventoryDetailTabFragment_ViewBinding<T extends InventoryDetailTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InventoryDetailTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if the layout has no recycler_view or if that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
