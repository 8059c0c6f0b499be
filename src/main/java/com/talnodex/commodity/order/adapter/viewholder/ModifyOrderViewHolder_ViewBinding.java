/*
 * Looks up the promotion header, its title and detail views, and the inner RecyclerView in a row
 * layout, and stores them in the holder's fields; unbind releases them.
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

public class ModifyOrderViewHolder_ViewBinding<T extends ModifyOrderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyOrderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, so the
    // layout must contain all four views.
    target.promotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'promotion'", RelativeLayout.class);
    target.no_promotion_title = Utils.findRequiredViewAsType(source, R.id.no_promotion_title, "field 'no_promotion_title'", TextView.class);
    target.promotion_details = Utils.findRequiredViewAsType(source, R.id.promotion_details, "field 'promotion_details'", PromotionConditionAndReachVIew.class);
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.itemRecyclerView, "field 'itemRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind: after the first call target is null, and the next call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.promotion = null;
    target.no_promotion_title = null;
    target.promotion_details = null;
    target.itemRecyclerView = null;

    // Clearing target is what the null check above tests to detect a repeated unbind.
    this.target = null;
  }
}
