/*
 * Binds the activity's add_warehouse and recycler_view views by id, and sends add_warehouse clicks
 * through a DebouncingOnClickListener to clickAddWarehouseView. unbind clears both fields and the
 * click listener. A second unbind throws IllegalStateException because the first one sets target
 * to null.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class WarehouseManagerActivity_ViewBinding<T extends WarehouseManagerActivity> implements Unbinder {
  protected T target;

  private View viewAddWarehouse;

  @UiThread
  public WarehouseManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and its message names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.add_warehouse, "field 'addWarehouse' and method 'clickAddWarehouseView'");
    target.addWarehouse = view;
    viewAddWarehouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddWarehouseView(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addWarehouse = null;
    target.recyclerView = null;

    viewAddWarehouse.setOnClickListener(null);
    viewAddWarehouse = null;

    this.target = null;
  }
}
