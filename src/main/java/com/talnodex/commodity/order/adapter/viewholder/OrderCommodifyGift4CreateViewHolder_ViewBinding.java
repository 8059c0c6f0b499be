/*
 * Attaches the holder's inner RecyclerView field to the view with id itemRecyclerView, and
 * detaches it on unbind.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class OrderCommodifyGift4CreateViewHolder_ViewBinding<T extends OrderCommodifyGift4CreateViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCommodifyGift4CreateViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view is not a RecyclerView.
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.itemRecyclerView, "field 'itemRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemRecyclerView = null;

    this.target = null;
  }
}
