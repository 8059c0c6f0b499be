/*
 * Wraps a promotion row whose root view must be a PromotionConditionAndReachVIew; each bind method
 * casts itemView to that type and configures it. The adapter sets the click listener once when the
 * holder is created, then sets the collapse listener and the promotion data each time the row is
 * bound.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talnodex.promotion.PromotionItem;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.view.CollapseView;
import com.talnodex.purchase_sale_stock.order.page.view.OnPromotionClickListener;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;

public class PromotionHolder extends RecyclerView.ViewHolder {

	public PromotionHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Throws ClassCastException if the inflated row's root is any other view type.
	 */
	public void bindPromotionClickListener(OnPromotionClickListener listener) {
		((PromotionConditionAndReachVIew) itemView).setPromotionClickListener(listener);
	}

	/**
	 * The collapse control is a child found by the promotion_collapse_view id, so the row layout
	 * must contain a CollapseView with that id.
	 */
	public void bindCollapseListener(CollapseView.ExpandListener listener) {
		PromotionConditionAndReachVIew view = (PromotionConditionAndReachVIew) itemView;
		((CollapseView) view.findViewById(R.id.promotion_collapse_view)).setCollapseListener(listener);
	}

	public void bindPromotion(PromotionItem promotion) {
		PromotionConditionAndReachVIew view = (PromotionConditionAndReachVIew) itemView;
		// All three display flags are switched on before the promotion is set, so the view renders
		// the promotion with those flags already in place.
		view.setDisplayFlags(true, true, true);
		view.setPromotion(promotion);
	}

}
