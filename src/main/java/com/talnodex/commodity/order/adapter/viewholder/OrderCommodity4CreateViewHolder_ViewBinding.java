/*
 * Fills the holder's four view fields from a row layout by id, and sets them back to null on
 * unbind.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;

public class OrderCommodity4CreateViewHolder_ViewBinding<T extends OrderCommodity4CreateViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCommodity4CreateViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes findRequiredViewAsType throw with the field
    // named in its message.
    target.promotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'promotion'", RelativeLayout.class);
    target.no_promotion_title = Utils.findRequiredViewAsType(source, R.id.no_promotion_title, "field 'no_promotion_title'", TextView.class);
    target.spec_item_promotion_group = Utils.findRequiredViewAsType(source, R.id.spec_item_promotion_group, "field 'spec_item_promotion_group'", PromotionConditionAndReachVIew.class);
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.itemRecyclerView, "field 'itemRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; target is null afterwards, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.promotion = null;
    target.no_promotion_title = null;
    target.spec_item_promotion_group = null;
    target.itemRecyclerView = null;

    // Clearing target is what the null check above tests to detect a repeated unbind.
    this.target = null;
  }
}
