/*
 * Connects each view field of OrderCommodityTotalViewHolder to its view in the item layout and
 * clears those fields again. The constructor looks up every id under the source view with
 * Utils.findRequiredViewAsType, which checks that the view exists and has the requested class, and
 * names the quoted field if it does not. unbind nulls the same fields and then the stored target,
 * so a second unbind throws IllegalStateException. Any layout given to the holder must contain
 * every id looked up here.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;

/**
 * T is bounded by the holder, so a subclass of OrderCommodityTotalViewHolder can also be the
 * target.
 */
public class OrderCommodityTotalViewHolder_ViewBinding<T extends OrderCommodityTotalViewHolder>
    implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have been cleared.
   */
  protected T target;

  @UiThread public OrderCommodityTotalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description is used only in the failure message when the id is missing or the
    // view has another class.
    target.promotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'promotion'",
        RelativeLayout.class);
    // The promotion view is looked up as the custom PromotionConditionAndReachVIew class, so the
    // layout must use that class for this id.
    target.orderPromotion =
        Utils.findRequiredViewAsType(source, R.id.order_promotion, "field 'orderPromotion'",
            PromotionConditionAndReachVIew.class);
    target.promotion_info_from_net =
        Utils.findRequiredViewAsType(source, R.id.promotion_info_from_net,
            "field 'promotion_info_from_net'", LinearLayout.class);
    target.promotion_title =
        Utils.findRequiredViewAsType(source, R.id.promotion_title, "field 'promotion_title'",
            TextView.class);
    target.promotion_tags =
        Utils.findRequiredViewAsType(source, R.id.promotion_tags, "field 'promotion_tags'",
            TextView.class);
    target.totalPrice =
        Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'",
            TextView.class);
    target.totalDiscountPrice =
        Utils.findRequiredViewAsType(source, R.id.total_discount_price, "field 'totalDiscountPrice'",
            TextView.class);
    target.totalPriceToPay =
        Utils.findRequiredViewAsType(source, R.id.total_price_to_pay, "field 'totalPriceToPay'",
            TextView.class);
    target.totalAccountRefund =
        Utils.findRequiredViewAsType(source, R.id.total_account_refund, "field 'totalAccountRefund'",
            TextView.class);
    target.totalApprovedAccount =
        Utils.findRequiredViewAsType(source, R.id.total_approved_account, "field 'totalApprovedAccount'",
            TextView.class);
    target.approvedRefundAccount =
        Utils.findRequiredViewAsType(source, R.id.approved_refund_account, "field 'approvedRefundAccount'",
            TextView.class);
    target.shenpijiaheji_tejia =
        Utils.findRequiredViewAsType(source, R.id.shenpijiaheji_tejia, "field 'shenpijiaheji_tejia'",
            TextView.class);
    target.shenpitejiaheji_layout =
        Utils.findRequiredViewAsType(source, R.id.shenpitejiaheji_layout, "field 'shenpitejiaheji_layout'",
            RelativeLayout.class);
    target.huopitejia =
        Utils.findRequiredViewAsType(source, R.id.huopitejia, "field 'huopitejia'", TextView.class);
    target.yingfujine =
        Utils.findRequiredViewAsType(source, R.id.yingfujine, "field 'yingfujine'", TextView.class);
    target.shangpinhejijine_tejia =
        Utils.findRequiredViewAsType(source, R.id.shangpinhejijine_tejia, "field 'shangpinhejijine_tejia'",
            TextView.class);
    target.shenpijiaheji_tejia_label =
        Utils.findRequiredViewAsType(source, R.id.shenpijiaheji_tejia_label, "field 'shenpijiaheji_tejia_label'",
            TextView.class);
    target.huopitejia_label =
        Utils.findRequiredViewAsType(source, R.id.huopitejia_label, "field 'huopitejia_label'",
            TextView.class);
    target.shangpinhejijine_tejia_label =
        Utils.findRequiredViewAsType(source, R.id.shangpinhejijine_tejia_label,
            "field 'shangpinhejijine_tejia_label'", TextView.class);
    target.total_approved_account_label =
        Utils.findRequiredViewAsType(source, R.id.total_approved_account_label,
            "field 'total_approved_account_label'", TextView.class);
    // Both warning icons are looked up as ImageView, matching the holder's field types.
    target.warning_icon_special =
        Utils.findRequiredViewAsType(source, R.id.warning_icon_special, "field 'warning_icon_special'",
            ImageView.class);
    target.warning_icon_refund =
        Utils.findRequiredViewAsType(source, R.id.warning_icon_refund, "field 'warning_icon_refund'",
            ImageView.class);
    // These three RelativeLayout blocks are the regular, refund and special amount sections that
    // bindOrderTotal switches between.
    target.item_order_commodity_total_amount_info =
        Utils.findRequiredViewAsType(source, R.id.item_order_commodity_total_amount_info,
            "field 'item_order_commodity_total_amount_info'", RelativeLayout.class);
    target.item_order_commodity_total_amount_info_refund =
        Utils.findRequiredViewAsType(source, R.id.item_order_commodity_total_amount_info_refund,
            "field 'item_order_commodity_total_amount_info_refund'", RelativeLayout.class);
    target.item_order_commodity_total_amount_info_special =
        Utils.findRequiredViewAsType(source, R.id.item_order_commodity_total_amount_info_special,
            "field 'item_order_commodity_total_amount_info_special'", RelativeLayout.class);
    target.commodity_sum =
        Utils.findRequiredViewAsType(source, R.id.commodity_sum, "field 'commodity_sum'",
            TextView.class);
    target.giveaway_sum =
        Utils.findRequiredViewAsType(source, R.id.giveaway_sum, "field 'giveaway_sum'",
            TextView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these fields are null, bindOrderTotal would fail on its first view access, so the
    // holder must not be bound again after this.
    target.promotion = null;
    target.orderPromotion = null;
    target.promotion_info_from_net = null;
    target.promotion_title = null;
    target.promotion_tags = null;
    target.totalPrice = null;
    target.totalDiscountPrice = null;
    target.totalPriceToPay = null;
    target.totalAccountRefund = null;
    target.totalApprovedAccount = null;
    target.approvedRefundAccount = null;
    target.shenpijiaheji_tejia = null;
    target.shenpitejiaheji_layout = null;
    target.huopitejia = null;
    target.yingfujine = null;
    target.shangpinhejijine_tejia = null;
    target.shenpijiaheji_tejia_label = null;
    target.huopitejia_label = null;
    target.shangpinhejijine_tejia_label = null;
    target.total_approved_account_label = null;
    target.warning_icon_special = null;
    target.warning_icon_refund = null;
    target.item_order_commodity_total_amount_info = null;
    target.item_order_commodity_total_amount_info_refund = null;
    target.item_order_commodity_total_amount_info_special = null;
    target.commodity_sum = null;
    target.giveaway_sum = null;

    // Clearing the target drops the reference to the holder and marks the bindings as cleared.
    this.target = null;
  }
}
