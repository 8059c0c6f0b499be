/*
 * Connects an OrderCommodityCollapseViewHolderNew to its two views: the constructor finds each
 * view by id under source and stores it in the holder's field, and unbind sets both fields to
 * null. Call unbind only once; a second call throws.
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

public class OrderCommodityCollapseViewHolderNew_ViewBinding<T extends OrderCommodityCollapseViewHolderNew> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCommodityCollapseViewHolderNew_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is absent or the view has another type, this throws with the quoted field name in
    // the message, so the layout must supply both ids.
    target.collapseTitle = Utils.findRequiredViewAsType(source, R.id.collapse_title, "field 'collapseTitle'", TextView.class);
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.itemRecyclerView, "field 'itemRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run; clearing twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collapseTitle = null;
    target.itemRecyclerView = null;

    this.target = null;
  }
}
