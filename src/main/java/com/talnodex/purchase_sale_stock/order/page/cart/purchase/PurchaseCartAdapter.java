/*
 * Flattens a CartItemGroup into a list of CartRow entries and serves them to a RecyclerView as
 * three view types. setCart rebuilds the rows and notifies the view; with groupMode true each
 * top-level group becomes one commodity row, otherwise each group expands into an optional header
 * or promotion row followed by one row per item. Binding reads the row's group and index, asks the
 * CartItemFilter for selection, and passes the editable flag into the holder. Commodity holders
 * receive the calculator and operation listener when created; promotion holders receive the
 * promotion click listener.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemGroup;
import com.talnodex.purchase_sale_stock.order.page.view.CollapseView;
import com.talnodex.purchase_sale_stock.order.page.view.OnPromotionClickListener;

import java.util.ArrayList;
import java.util.List;

public class PurchaseCartAdapter extends RecyclerView.Adapter {

	/**
	 * Read only during binding; setEditable triggers no refresh, so a change affects only rows
	 * bound afterwards.
	 */
	protected boolean editable = false;
	protected boolean groupMode = false;
	protected OnPromotionClickListener promotionListener;

	/**
	 * Replaced as a whole by refreshItems; the position passed to onBindViewHolder indexes
	 * straight into it.
	 */
	private List<CartRow> items = new ArrayList<>();
	private CartCalculator calculator;
	private CartOperationListener operationListener;
	private CartItemFilter selectionChecker;
	private final Activity activity;

	public PurchaseCartAdapter(Activity activity, CartCalculator calculator,
							   CartOperationListener listener, CartItemFilter selectionChecker,
							   OnPromotionClickListener promotionClickListener) {
		this.activity = activity;
		this.calculator = calculator;
		this.operationListener = listener;
		this.selectionChecker = selectionChecker;
		this.promotionListener = promotionClickListener;
	}

	/**
	 * groupMode is stored before rebuilding because onBindViewHolder reads the field to decide how
	 * to read each row.
	 */
	public void setCart(CartItemGroup cart, boolean groupMode) {
		this.groupMode = groupMode;
		refreshItems(cart, groupMode);
		notifyDataSetChanged();
	}

	public void setEditable(boolean b) {
		editable = b;
	}

	private void refreshItems(CartItemGroup cart, boolean groupMode) {
		// A fresh empty list is made before the null check, so a null cart leaves the adapter
		// showing zero rows.
		items = new ArrayList<>();
		if (cart == null) {
			return;
		}
		if (groupMode) {
			addFlatItems(cart);
		} else {
			addGroupedItems(cart);
		}
	}

	/**
	 * Every top-level entry is cast to CartItemGroup and becomes one type-1 row; i is its index in
	 * the top-level list, though group-mode binding uses only the group.
	 */
	private void addFlatItems(CartItemGroup cart) {
		for (int i = 0; i < cart.getItemList().size(); i++) {
			CartItemGroup groupItem = (CartItemGroup) cart.getItemList().get(i);
			CartRow item = new CartRow(1, groupItem, i);
			items.add(item);
		}
	}

	private void addGroupedItems(CartItemGroup cart) {
		// Ensures that across all groups without a promotion only one type-2 header is added. For
		// example, groups [none, A, none] in a buy cart produce: header, the items of group 0,
		// promotion A, the items of A, then the items of group 2 with no second header.
		boolean buyItemAdded = false;
		for (int i = 0; i < cart.getItemList().size(); i++) {
			CartItemGroup groupItem = (CartItemGroup) cart.getItemList().get(i);
			// 无活动的商品只加一个标题行
			if (groupItem.getPromotion() == null && calculator.getPageCart().isBuy()) {
				if (!buyItemAdded) {
					items.add(new CartRow(2));
					buyItemAdded = true;
				}
			} else {
				// 活动行
				if (calculator.getPageCart().isBuy()) {
					// Position -1 marks that a promotion row refers to no single item in its
					// group.
					items.add(new CartRow(0, groupItem, -1));
				}
			}
			// 按分组加入订单项
			int rowCount = groupItem.getItemList().size();
			// Each item gets its own type-1 row carrying its index j inside the group; when the
			// page cart is not a buy cart, these item rows are all that is added.
			for (int j = 0; j < rowCount; j++) {
				CartRow row = new CartRow(1, groupItem, j);
				items.add(row);
			}

		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (holder.getItemViewType()) {
			case 1:
				CartCommodityItemHolder commodityHolder = (CartCommodityItemHolder) holder;
				final CartRow item = items.get(position);
				// A group row shows as selected only if the filter accepts every item in it; an
				// empty group stays selected because the loop never runs.
				if (groupMode) {
					boolean allSelected = true;
					for (CartItem selected : item.cartGroup.getItemList()) {
						if (!selectionChecker.isSelected(selected)) {
							allSelected = false;
							break;
						}
					}
					commodityHolder.bindGroup(item.cartGroup, position, editable, allSelected);
				} else {
					CartItem cartItem = item.cartGroup.getItemList().get(item.position);
					boolean showIncentivePrice = false;
					String promotionName = "";
					if (item.cartGroup.getPromotion() != null) {
						showIncentivePrice = true;
						// Only the group's last item carries the promotion text. For example, in a
						// 3-item promoted group the row with position 2 matches size 3 == 2 + 1,
						// while positions 0 and 1 get an empty name but still show the incentive
						// price.
						if (item.cartGroup.getItemList().size() == (item.position + 1)) {
							promotionName = cartItem.getPromotion().getPresentText();
						}
					}
					commodityHolder.bindItem(cartItem, position, showIncentivePrice, promotionName, editable, selectionChecker.isSelected(cartItem));
				}
				break;
			case 0:
				final PromotionHolder promotionHolder = (PromotionHolder) holder;
				promotionHolder.bindPromotion(items.get(position).cartGroup.getPromotion());
				// The listener captures the adapter position as it was at bind time and scrolls
				// the activity there when the promotion expands or collapses.
				promotionHolder.bindCollapseListener(new CollapseView.ExpandListener() {
					@Override
					public void onExpandChanged(boolean isOpened) {
						// Scrolling needs CartPurchaseActivity's scrollToPosition, so any other or
						// missing activity makes the callback do nothing.
						if (activity == null || !(activity instanceof CartPurchaseActivity)) {
							return;
						}
						((CartPurchaseActivity) activity).scrollToPosition(position);
					}
				});
				break;
			default:
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View types match CartRow.viewType, as returned by getItemViewType.
		switch (viewType) {
			case 1:
				return new CartCommodityItemHolder(activity, calculator, LayoutInflater.from(activity).inflate(R.layout.cart_commodity_list_item, parent, false), operationListener);
			case 2:
				return new NoPromotionHolder(LayoutInflater.from(activity).inflate(R.layout.item_cart_no_promotion, parent, false));
			case 0:
				View view = LayoutInflater.from(activity).inflate(R.layout.item_promotion_and_complete, parent, false);
				// Promotion rows get their background colour here, at inflation, rather than
				// during binding.
				view.setBackgroundColor(activity.getResources().getColor(R.color.cart_promotion_bg));
				PromotionHolder holder = new PromotionHolder(view);
				// The click listener is set on the inflated view itself, so it stays with that
				// view whichever holder object wraps it.
				holder.bindPromotionClickListener(promotionListener);
				return new PromotionHolder(view);
			default:
				return null;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes straight from the stored row, so it always matches the row that
		// onBindViewHolder will read at the same position.
		return items.get(position).viewType;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	private class NoPromotionHolder extends RecyclerView.ViewHolder {
		public NoPromotionHolder(View itemView) {
			super(itemView);
		}
	}

	public static class CartRow {
		// 0 活动行, 1 商品行, 2 无活动标题行
		final int viewType;
		/**
		 * Null for type-2 header rows, which are built with the one-argument constructor.
		 */
		CartItemGroup cartGroup;
		/**
		 * Index of the item inside cartGroup for item rows, the top-level index in group mode, and
		 * -1 for promotion rows.
		 */
		int position = 0;

		public CartRow(int viewType) {
			this.viewType = viewType;
		}

		public CartRow(int viewType, CartItemGroup itemGroup, int position) {
			this(viewType);
			this.cartGroup = itemGroup;
			this.position = position;
		}
	}
}
