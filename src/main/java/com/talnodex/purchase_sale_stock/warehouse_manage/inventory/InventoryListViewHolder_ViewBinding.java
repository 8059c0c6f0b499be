/*
 * Looks up the row's five views by id, stores them in the holder's fields, and clears them on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class InventoryListViewHolder_ViewBinding<T extends InventoryListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InventoryListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type. cl_root is the tap target
    // that bind sets up.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tv_warehouse_from = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_from, "field 'tv_warehouse_from'", TextView.class);
    target.tv_warehouse_to = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_to, "field 'tv_warehouse_to'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clRoot = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tv_warehouse_from = null;
    target.tv_warehouse_to = null;

    this.target = null;
  }
}
