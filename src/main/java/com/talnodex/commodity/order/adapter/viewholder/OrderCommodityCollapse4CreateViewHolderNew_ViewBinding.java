/*
 * Binds the collapse title and inner RecyclerView fields of the create-order collapsed holder by
 * view id, and releases them on unbind.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class OrderCommodityCollapse4CreateViewHolderNew_ViewBinding<T extends OrderCommodityCollapse4CreateViewHolderNew> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCommodityCollapse4CreateViewHolderNew_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when either id is missing from the layout or resolves to a view of a different class.
    target.collapseTitle = Utils.findRequiredViewAsType(source, R.id.collapse_title, "field 'collapseTitle'", TextView.class);
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.itemRecyclerView, "field 'itemRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once unbound, target is null, so another unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collapseTitle = null;
    target.itemRecyclerView = null;

    this.target = null;
  }
}
