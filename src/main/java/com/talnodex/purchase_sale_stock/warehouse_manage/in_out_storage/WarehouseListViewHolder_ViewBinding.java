/*
 * Fills WarehouseListViewHolder's six view fields from the row view and clears them again on
 * unbind. Each lookup uses findRequiredViewAsType, which fails with the field name in its message
 * when the id is missing or the view has another type.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class WarehouseListViewHolder_ViewBinding<T extends WarehouseListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WarehouseListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.tvOnSale = Utils.findRequiredViewAsType(source, R.id.tv_on_sale, "field 'tvOnSale'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tv_warehouse_from = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_from, "field 'tv_warehouse_from'", TextView.class);
    target.tv_warehouse_to = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_to, "field 'tv_warehouse_to'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only references are dropped; no listeners are registered here, so none need removing.
    target.clRoot = null;
    target.tvOnSale = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tv_warehouse_from = null;
    target.tv_warehouse_to = null;

    this.target = null;
  }
}
