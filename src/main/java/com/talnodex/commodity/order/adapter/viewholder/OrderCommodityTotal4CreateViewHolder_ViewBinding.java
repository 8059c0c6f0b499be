/*
 * Connects all 28 @BindView fields of OrderCommodityTotal4CreateViewHolder to their views and
 * releases them again. The constructor looks up every view by id under source, casts it to the
 * field's declared type and assigns it. unbind nulls the same fields in the same order. The holder
 * calls ButterKnife.bind, which leads here, before its first bindSumInfo, and it must not use any
 * view field after unbind.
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

public class OrderCommodityTotal4CreateViewHolder_ViewBinding<T extends OrderCommodityTotal4CreateViewHolder> implements Unbinder {
  /**
   * The holder whose fields are being filled; it is set to null by unbind and doubles as the
   * marker that the bindings are cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup throws, with the quoted field name in the message, if
   * the id is missing from source or the view has another type, so a single layout mismatch stops
   * the whole binding.
   */
  @UiThread
  public OrderCommodityTotal4CreateViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Assigned to the RelativeLayout field; the holder's bindSumInfo hides a PromotionItem local
    // under the same name and writes this.promotion to reach this view.
    target.promotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'promotion'", RelativeLayout.class);
    target.promotion_info_from_net = Utils.findRequiredViewAsType(source, R.id.promotion_info_from_net, "field 'promotion_info_from_net'", LinearLayout.class);
    // The layout must declare PromotionConditionAndReachVIew at order_promotion, because
    // bindSumInfo calls setPromotion on it.
    target.orderPromotion = Utils.findRequiredViewAsType(source, R.id.order_promotion, "field 'orderPromotion'", PromotionConditionAndReachVIew.class);
    target.commodityKindsValue = Utils.findRequiredViewAsType(source, R.id.commodity_kinds_value, "field 'commodityKindsValue'", TextView.class);
    target.totalCountsValue = Utils.findRequiredViewAsType(source, R.id.total_counts_value, "field 'totalCountsValue'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.totalApprovedAccountLabel = Utils.findRequiredViewAsType(source, R.id.total_approved_account_label, "field 'totalApprovedAccountLabel'", TextView.class);
    target.totalDiscountPrice = Utils.findRequiredViewAsType(source, R.id.total_discount_price, "field 'totalDiscountPrice'", TextView.class);
    target.totalPriceToPay = Utils.findRequiredViewAsType(source, R.id.total_price_to_pay, "field 'totalPriceToPay'", TextView.class);
    target.totalAccountRefund = Utils.findRequiredViewAsType(source, R.id.total_account_refund, "field 'totalAccountRefund'", TextView.class);
    target.totalApprovedAccount = Utils.findRequiredViewAsType(source, R.id.total_approved_account, "field 'totalApprovedAccount'", TextView.class);
    target.approvedRefundAccount = Utils.findRequiredViewAsType(source, R.id.approved_refund_account, "field 'approvedRefundAccount'", TextView.class);
    target.shenpijiaheji_tejia = Utils.findRequiredViewAsType(source, R.id.shenpijiaheji_tejia, "field 'shenpijiaheji_tejia'", TextView.class);
    target.shenpitejiaheji_layout = Utils.findRequiredViewAsType(source, R.id.shenpitejiaheji_layout, "field 'shenpitejiaheji_layout'", RelativeLayout.class);
    target.huopitejia = Utils.findRequiredViewAsType(source, R.id.huopitejia, "field 'huopitejia'", TextView.class);
    target.yingfujine = Utils.findRequiredViewAsType(source, R.id.yingfujine, "field 'yingfujine'", TextView.class);
    target.shangpinhejijine_tejia = Utils.findRequiredViewAsType(source, R.id.shangpinhejijine_tejia, "field 'shangpinhejijine_tejia'", TextView.class);
    target.shenpijiaheji_tejia_label = Utils.findRequiredViewAsType(source, R.id.shenpijiaheji_tejia_label, "field 'shenpijiaheji_tejia_label'", TextView.class);
    target.huopitejia_label = Utils.findRequiredViewAsType(source, R.id.huopitejia_label, "field 'huopitejia_label'", TextView.class);
    target.shangpinhejijine_tejia_label = Utils.findRequiredViewAsType(source, R.id.shangpinhejijine_tejia_label, "field 'shangpinhejijine_tejia_label'", TextView.class);
    target.warning_icon_special = Utils.findRequiredViewAsType(source, R.id.warning_icon_special, "field 'warning_icon_special'", ImageView.class);
    target.warning_icon_refund = Utils.findRequiredViewAsType(source, R.id.warning_icon_refund, "field 'warning_icon_refund'", ImageView.class);
    // bindSumInfo sets the visibility of this container and the next two on every call, so the
    // layout must define all three even when only one is shown.
    target.item_order_commodity_total_amount_info = Utils.findRequiredViewAsType(source, R.id.item_order_commodity_total_amount_info, "field 'item_order_commodity_total_amount_info'", RelativeLayout.class);
    target.item_order_commodity_total_amount_info_refund = Utils.findRequiredViewAsType(source, R.id.item_order_commodity_total_amount_info_refund, "field 'item_order_commodity_total_amount_info_refund'", RelativeLayout.class);
    target.item_order_commodity_total_amount_info_special = Utils.findRequiredViewAsType(source, R.id.item_order_commodity_total_amount_info_special, "field 'item_order_commodity_total_amount_info_special'", RelativeLayout.class);
    // commodity_sum and giveaway_sum take the formatted sum strings; giveaway_sum is hidden when
    // the summary has no giveaways.
    target.commodity_sum = Utils.findRequiredViewAsType(source, R.id.commodity_sum, "field 'commodity_sum'", TextView.class);
    target.giveaway_sum = Utils.findRequiredViewAsType(source, R.id.giveaway_sum, "field 'giveaway_sum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when unbind has already run, so callers must release each binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the holder's references to the item view tree; after this, a
    // bindSumInfo call fails on its first field access.
    target.promotion = null;
    target.promotion_info_from_net = null;
    target.orderPromotion = null;
    target.commodityKindsValue = null;
    target.totalCountsValue = null;
    target.weight = null;
    target.totalPrice = null;
    target.totalApprovedAccountLabel = null;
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
    target.warning_icon_special = null;
    target.warning_icon_refund = null;
    target.item_order_commodity_total_amount_info = null;
    target.item_order_commodity_total_amount_info_refund = null;
    target.item_order_commodity_total_amount_info_special = null;
    target.commodity_sum = null;
    target.giveaway_sum = null;

    // Clearing target last is what makes a repeated unbind reach the exception above.
    this.target = null;
  }
}
