/*
 * Fills the order-total row of an order-creation list from the CartSummary of a CartItemGroup. The
 * constructor binds the views with ButterKnife and reads a weight unit and decimal counts from the
 * Context once. Each later bindSumInfo call reuses those settings to show the promotion, the
 * commodity and giveaway sums, and one of three amount blocks: normal purchase, special-price
 * purchase or refund. Bind calls run on recycled holders, so every container the method toggles is
 * set on every path.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.promotion.PromotionItem;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CartItemGroup;
import com.talnodex.commodity.entity.CartSummary;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.StringUtils;

import java.math.BigDecimal;

public class OrderCommodityTotal4CreateViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.promotion)
  RelativeLayout promotion;
  @BindView(R.id.promotion_info_from_net)
  LinearLayout promotion_info_from_net;
  @BindView(R.id.order_promotion)
  PromotionConditionAndReachVIew orderPromotion;
  @BindView(R.id.commodity_kinds_value)
  TextView commodityKindsValue;
  @BindView(R.id.total_counts_value)
  TextView totalCountsValue;
  @BindView(R.id.weight)
  TextView weight;
  @BindView(R.id.total_price)
  TextView totalPrice;
  @BindView(R.id.total_approved_account_label)
  TextView totalApprovedAccountLabel;//已审核账户
  @BindView(R.id.total_discount_price)
  TextView totalDiscountPrice;
  @BindView(R.id.total_price_to_pay)
  TextView totalPriceToPay;
  @BindView(R.id.total_account_refund)
  TextView totalAccountRefund;
  @BindView(R.id.total_approved_account)
  TextView totalApprovedAccount;
  @BindView(R.id.approved_refund_account)
  TextView approvedRefundAccount;//已审核账户
  @BindView(R.id.shenpijiaheji_tejia)
  TextView shenpijiaheji_tejia;//已审批特价项的合计
  @BindView(R.id.shenpitejiaheji_layout)
  RelativeLayout shenpitejiaheji_layout;
  @BindView(R.id.huopitejia)
  TextView huopitejia;//货品特价
  @BindView(R.id.yingfujine)
  TextView yingfujine; //应付金额
  @BindView(R.id.shangpinhejijine_tejia)
  TextView shangpinhejijine_tejia;//商品合计金额
  @BindView(R.id.shenpijiaheji_tejia_label)
  TextView shenpijiaheji_tejia_label;//已审批特价项的合计-标题
  @BindView(R.id.huopitejia_label)//货品特价-标题
  TextView huopitejia_label;
  @BindView(R.id.shangpinhejijine_tejia_label)//商品合计金额-标题
  TextView shangpinhejijine_tejia_label;

  @BindView(R.id.warning_icon_special)
  ImageView warning_icon_special;
  @BindView(R.id.warning_icon_refund)
  ImageView warning_icon_refund;

  @BindView(R.id.item_order_commodity_total_amount_info)
  RelativeLayout item_order_commodity_total_amount_info;
  @BindView(R.id.item_order_commodity_total_amount_info_refund)
  RelativeLayout item_order_commodity_total_amount_info_refund;
  @BindView(R.id.item_order_commodity_total_amount_info_special)
  RelativeLayout item_order_commodity_total_amount_info_special;
  @BindView(R.id.commodity_sum)
  TextView commodity_sum;
  @BindView(R.id.giveaway_sum)
  TextView giveaway_sum;
  private int amountDecimals;
  /**
   * Passed with 0 to FormatUtils.formatNumberRange for commodity and giveaway counts; stays 0
   * unless the Context implements OrderSettings.
   */
  private int countDecimals;
  /**
   * Appended after both weight texts; the empty default adds no suffix.
   */
  private String weightUnit = "";


  /**
   * Settings come only from a context that implements OrderSettings. Otherwise weightUnit stays
   * empty and both decimal counts stay 0.
   */
  public OrderCommodityTotal4CreateViewHolder(Context context,View itemView) {
    super(itemView);
    // Fills every @BindView field through OrderCommodityTotal4CreateViewHolder_ViewBinding; until
    // this runs the fields are null and bindSumInfo would fail.
    ButterKnife.bind(this, itemView);
    if (context instanceof OrderSettings) {
      weightUnit = ((OrderSettings) context).getHint();
      amountDecimals = ((OrderSettings) context).getMode();
      countDecimals = ((OrderSettings) context).getCount();
    }
  }


  /**
   * Needs a non-null orderItem with a non-null summary, since both are dereferenced at once. The
   * promotion row, giveaway line and three amount containers get an explicit visibility on every
   * path, so exactly one amount container shows whatever the holder showed before.
   */
  public void bindSumInfo(CartItemGroup orderItem) {

    CartSummary summary = orderItem.getOrderSumInfo();
    // The promotion row shows only for a purchase that is not a special order, and is hidden again
    // when no PromotionItem is present.
    if (summary.isBuy() && !summary.isSpecialOrder()) {
      promotion.setVisibility(View.VISIBLE);
      // This local shadows the promotion field, which is why the else branch must write
      // this.promotion to reach the layout.
      PromotionItem promotion = summary.getCartItemPromotionVO();
      if (promotion != null) {
        orderPromotion.setPromotion(promotion);
      }else{
        this.promotion.setVisibility(View.GONE);
      }

    }else{
      promotion.setVisibility(View.GONE);
    }
    // Fills three placeholders in commodity_sum: the kind count as a string, the formatted count,
    // and the commodity weight formatted by StringUtils.formatDecimal followed by weightUnit.
    commodity_sum.setText(String.format(ResourceHelper.getString2(R.string.commodity_sum_info), summary.getCommodityKinds() + ""
        , FormatUtils.formatNumberRange(summary.getCommodityCounts(), 0, countDecimals, false, true), StringUtils.formatDecimal(summary.getCommodityWeight(), true) + weightUnit));
    if (summary.hasGiveAways()) {
      giveaway_sum.setVisibility(View.VISIBLE);
      // Unlike the commodity line, the giveaway weight goes through formatNumberRange with a fixed
      // upper bound of 2 rather than countDecimals.
      giveaway_sum.setText(String.format(ResourceHelper.getString2(R.string.giveaway_sum_info), summary.getGiveAwayKinds() + "",
          FormatUtils.formatNumberRange(summary.getGiveAwayCounts(), 0, countDecimals, false, true), FormatUtils.formatNumberRange(summary.getGiveAwayWeight(), 0, 2, false, true) + weightUnit));
    } else {
      giveaway_sum.setVisibility(View.GONE);
    }

    // Purchases always hide the refund block; the special flag then picks between the normal and
    // special blocks.
    if (summary.isBuy()) {
      item_order_commodity_total_amount_info_refund.setVisibility(View.GONE);
      if (summary.isSpecialOrder()) {
        item_order_commodity_total_amount_info.setVisibility(View.GONE);
        item_order_commodity_total_amount_info_special.setVisibility(View.VISIBLE);
        shenpijiaheji_tejia_label.setVisibility(View.GONE);
        shenpitejiaheji_layout.setVisibility(View.GONE);
        shangpinhejijine_tejia.setText(OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getTotalPrice())));
        // Both the special-price line and the amount-payable line show getSpecialPay, so for a
        // special order the payable amount equals the special price.
        huopitejia.setText(OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getSpecialPay())));
        yingfujine.setText(OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getSpecialPay())));
        // Clears the background that the layout gave this text view.
        huopitejia.setBackground(null);
      } else {
        item_order_commodity_total_amount_info.setVisibility(View.VISIBLE);
        item_order_commodity_total_amount_info_special.setVisibility(View.GONE);

        totalPrice.setText(OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getTotalPrice())));

        // A zero preference shows as the plain formatted zero. Any other value gets a leading "-",
        // so 5 shows as "-" followed by the formatted 5. Zero therefore never appears as a
        // negative discount.
        String preference = (summary.getPreferences() == 0.0) ? OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getPreferences())) : "-" + OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getPreferences()));
        totalDiscountPrice.setText(preference);

        totalPriceToPay.setText(OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getPriceNeedToPay())));
      }
    } else {
      // Refund path: shows only the refund block, shows the total and approved refund amounts, and
      // hides the approved-account label, its value and the refund warning icon.
      item_order_commodity_total_amount_info.setVisibility(View.GONE);
      item_order_commodity_total_amount_info_special.setVisibility(View.GONE);
      item_order_commodity_total_amount_info_refund.setVisibility(View.VISIBLE);

      totalAccountRefund.setText(OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getTotalPrice())));
      totalApprovedAccountLabel.setVisibility(View.GONE);
      totalApprovedAccount.setVisibility(View.GONE);
      warning_icon_refund.setVisibility(View.GONE);
      approvedRefundAccount.setText(OrderDisplayUtils.formatMoneyWithSymbol(new BigDecimal(summary.getApprovedRefundAccount())));
      approvedRefundAccount.setBackground(null);
    }
  }
}
