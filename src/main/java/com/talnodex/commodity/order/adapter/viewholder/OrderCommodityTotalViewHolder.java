/*
 * Fills the order-totals row of a RecyclerView from the CartSummary of an OrderDetailData. The
 * constructor binds the views and, when the context implements OrderSettings, copies its flags and
 * scales into fields that every bindOrderTotal call reads. bindOrderTotal shows one of three
 * amount blocks: the regular block for a buy order that is not special, the special block for a
 * special buy order, and the refund block when the summary is not a buy. Every amount goes through
 * setPriceText, so one flag decides whether figures or a no-authority string appear. Price edits
 * open a ChangePriceDialog, write the new value back into the shared summary and ask the host
 * activity to refresh.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CartSummary;
import com.talnodex.commodity.order.activity.ModifyOrderActivity;
import com.talnodex.commodity.order.activity.OrderCommodityListActivity;
import com.talnodex.commodity.order.dialog.ChangePriceDialog;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.util.FormatUtils;

import java.math.BigDecimal;

/**
 * Holder whose views are re-filled on each bindOrderTotal call, so a recycled instance must have
 * every view's visibility and text set again by that call.
 */
public class OrderCommodityTotalViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.warning_icon_refund) ImageView warning_icon_refund;

  @BindView(R.id.warning_icon_special) ImageView warning_icon_special;

  @BindView(R.id.promotion) RelativeLayout promotion;
  @BindView(R.id.order_promotion) PromotionConditionAndReachVIew orderPromotion;
  @BindView(R.id.promotion_info_from_net) LinearLayout promotion_info_from_net;
  @BindView(R.id.promotion_title) TextView promotion_title;
  @BindView(R.id.promotion_tags) TextView promotion_tags;
  @BindView(R.id.total_price) TextView totalPrice;
  @BindView(R.id.total_discount_price) TextView totalDiscountPrice;
  @BindView(R.id.total_price_to_pay) TextView totalPriceToPay;
  @BindView(R.id.total_account_refund) TextView totalAccountRefund;
  @BindView(R.id.total_approved_account) TextView totalApprovedAccount;
  @BindView(R.id.approved_refund_account) TextView approvedRefundAccount;
  @BindView(R.id.shenpijiaheji_tejia) TextView shenpijiaheji_tejia;
  @BindView(R.id.shenpitejiaheji_layout) RelativeLayout shenpitejiaheji_layout;
  @BindView(R.id.huopitejia) TextView huopitejia;
  @BindView(R.id.yingfujine) TextView yingfujine;
  @BindView(R.id.shangpinhejijine_tejia) TextView shangpinhejijine_tejia;
  @BindView(R.id.shenpijiaheji_tejia_label) TextView shenpijiaheji_tejia_label;
  @BindView(R.id.huopitejia_label) TextView huopitejia_label;
  @BindView(R.id.shangpinhejijine_tejia_label) TextView shangpinhejijine_tejia_label;
  @BindView(R.id.total_approved_account_label) TextView total_approved_account_label;
  @BindView(R.id.item_order_commodity_total_amount_info) RelativeLayout item_order_commodity_total_amount_info;
  @BindView(R.id.item_order_commodity_total_amount_info_refund) RelativeLayout item_order_commodity_total_amount_info_refund;
  @BindView(R.id.item_order_commodity_total_amount_info_special)
  RelativeLayout item_order_commodity_total_amount_info_special;
  @BindView(R.id.commodity_sum) TextView commodity_sum;
  @BindView(R.id.giveaway_sum) TextView giveaway_sum;

  /**
   * Stays true when the context is not an OrderSettings. In that case the other flags stay
   * false and both scales stay 0.
   */
  private boolean showPromotion = true;
  /**
   * Kept for the toasts, the dialogs and the instanceof checks that decide which host activity
   * gets refreshed after an edit.
   */
  private Context context;
  private int priceScale;
  /**
   * Passed as the third argument of FormatUtils.formatNumberRange for commodity and giveaway
   * counts, while weights always pass a fixed 2.
   */
  private int countScale;
  /**
   * Appended straight after each formatted weight with no space; it stays "" without
   * OrderSettings, so weights then show with no unit.
   */
  private String weightUnit = "";
  /**
   * Taken from isShowStock; it gates the approved-total rows in both the special and the refund
   * blocks, and the editing of the refund amount.
   */
  private boolean showApprovedPrice;
  /**
   * Taken from isEditable; when true, the special pay amount gets no outline and no new click
   * listener.
   */
  private boolean lockSpecialPay;
  /**
   * Taken from isFromSend; it stays false without OrderSettings, so every amount then shows the
   * no-authority string.
   */
  private boolean hasPriceAuthority;

  public OrderCommodityTotalViewHolder(Context context, View view) {
    super(view);
    ButterKnife.bind(this, view);
    this.context = context;

    // Only an OrderSettings context supplies these values; any other context leaves the field
    // initialisers in place.
    if (context instanceof OrderSettings) {
      this.priceScale = ((OrderSettings) context).getMode();
      this.countScale = ((OrderSettings) context).getCount();
      this.weightUnit = ((OrderSettings) context).getHint();
      this.showPromotion = ((OrderSettings) context).isSelectable();
      this.showApprovedPrice = ((OrderSettings) context).isShowStock();
      this.lockSpecialPay = ((OrderSettings) context).isEditable();
      hasPriceAuthority = ((OrderSettings) context).isFromSend();
    }
  }

  /**
   * Requires orderDetail and its getOrderSumInfo() to be non-null, since both are dereferenced at
   * once. Each branch sets the visibility of its views both ways because a recycled holder keeps
   * whatever the previous bind left.
   */
  public void bindOrderTotal(OrderDetailData orderDetail) {
    final CartSummary summary = orderDetail.getOrderSumInfo();
    ModifyOrderEntityFromNet.PromotionBean bean = summary.getOrderPromotionBean();
    // Special orders never show the promotion, whatever showPromotion says, and a missing
    // PromotionBean also hides both promotion views.
    if (showPromotion && !summary.isSpecialOrder()) {
      if (bean == null) {
        promotion.setVisibility(View.GONE);
        orderPromotion.setVisibility(View.GONE);
      } else {
        promotion.setVisibility(View.VISIBLE);
        orderPromotion.setVisibility(View.VISIBLE);
        orderPromotion.setDisplayFlags(true, true, false);
        orderPromotion.showPromotion(bean.getTag(), bean.getTagCode(),
            bean.getPromotionText(), bean.getReachText(), "",
            "");
      }
    } else {
      promotion.setVisibility(View.GONE);
      orderPromotion.setVisibility(View.GONE);
    }

    // The format gets three arguments in order: the kind count turned into a string by
    // concatenation with "", the formatted count, and the formatted weight with weightUnit
    // appended. For example, 3 kinds give "3" as the first argument.
    commodity_sum.setText(
        String.format(ResourceHelper.getString2(R.string.commodity_sum_info),
            "" + summary.getCommodityKinds(),
            FormatUtils.formatNumberRange(summary.getCommodityCounts(), 0, countScale,
                false, true), FormatUtils.formatNumberRange(summary.getCommodityWeight(), 0,
                    2, false, true) + weightUnit));
    // The giveaway line uses the same three-part format as the commodity line and is hidden when
    // the summary has no giveaways.
    if (summary.hasGiveAways()) {
      giveaway_sum.setVisibility(View.VISIBLE);
      giveaway_sum.setText(
          String.format(ResourceHelper.getString2(R.string.giveaway_sum_info),
              "" + summary.getGiveAwayKinds(),
              FormatUtils.formatNumberRange(summary.getGiveAwayCounts(), 0, countScale,
                  false, true),
              FormatUtils.formatNumberRange(summary.getGiveAwayWeight(), 0, 2, false,
                  true) + weightUnit));
    } else {
      giveaway_sum.setVisibility(View.GONE);
    }
    // isBuy picks between the two buy blocks and the refund block, and the buy side always hides
    // the refund block.
    if (summary.isBuy()) {
      item_order_commodity_total_amount_info_refund.setVisibility(View.GONE);

      // Special buy order: the regular block is hidden and the special block shows total price,
      // special pay and amount to pay.
      if (summary.isSpecialOrder()) {
        if (showApprovedPrice) {
          shenpijiaheji_tejia_label.setVisibility(View.VISIBLE);
          shenpitejiaheji_layout.setVisibility(View.VISIBLE);
          setPriceText(shenpijiaheji_tejia,
              OrderDisplayUtils.formatMoneyWithSymbol(
              new BigDecimal(summary.getApproveTotalAccount())));
          // Exact double equality decides the icon, so an approved total of 100.0 against a
          // special pay of 99.99 shows it, and only identical values hide it.
          warning_icon_special.setVisibility(
              summary.getApproveTotalAccount() == summary.getSpecialPay() ? View.GONE
                  : View.VISIBLE);
          // Tapping the warning icon only shows a short toast and changes no data.
          warning_icon_special.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              Toast.makeText(context,
                  ResourceHelper.getString2(R.string.shenpijiahejibixuyuhuopitejiabaochiyizhi),
                  Toast.LENGTH_SHORT).show();
            }
          });
        } else {
          shenpijiaheji_tejia_label.setVisibility(View.GONE);
          shenpitejiaheji_layout.setVisibility(View.GONE);
        }

        item_order_commodity_total_amount_info.setVisibility(View.GONE);
        item_order_commodity_total_amount_info_special.setVisibility(View.VISIBLE);

        // The total price goes into shangpinhejijine_tejia, while special pay fills both
        // huopitejia and yingfujine below.
        setPriceText(shangpinhejijine_tejia, OrderDisplayUtils.formatMoneyWithSymbol(
            new BigDecimal(summary.getTotalPrice())));
        setPriceText(huopitejia, OrderDisplayUtils.formatMoneyWithSymbol(
            new BigDecimal(summary.getSpecialPay())));

        // yingfujine is given the same getSpecialPay value as huopitejia, not a separate
        // amount-to-pay figure.
        setPriceText(yingfujine, OrderDisplayUtils.formatMoneyWithSymbol(
            new BigDecimal(summary.getSpecialPay())));

        // Only when the special pay is not locked does it get an outline and a click listener that
        // opens the price dialog.
        if (!lockSpecialPay) {
          huopitejia.setBackgroundResource(R.drawable.shape_rect_stroke_gray3_padding);
          huopitejia.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              ChangePriceDialog dialog = new ChangePriceDialog(context);
              String inputText;

              // The dialog is prefilled with the current special pay formatted by formatRmbAmount
              // with 2 decimals.
              inputText = FormatUtils.formatRmbAmount(summary.getSpecialPay(), 2, false);

              // Title, prefilled text, listener and a two-decimal input limit are set on the
              // dialog before show.
              dialog.setTitleRes(R.string.xiugaihuopitejia)
                  .setInputText(inputText)
                  .setListener(new ChangePriceDialog.PriceChangeListener() {
                    // Cancelling returns true and leaves the summary unchanged.
                    @Override public boolean onCancel(String inputPrice) {
                      return true;
                    }

                    @Override public boolean onConfirm(String inputPrice) {
                      BigDecimal price;

                      // The typed text is parsed back into a BigDecimal and stored in the summary
                      // as a double.
                      price = FormatUtils.parseRmbAmount(inputPrice);

                      // This changes the summary the holder shares with its caller; the holder
                      // does not rebind itself, so the new value shows only after the host
                      // redraws.
                      summary.setModifyedSpecialPay(price.doubleValue());

                      // Only a ModifyOrderActivity host is told to refresh here; under any other
                      // host the summary changes but nothing is redrawn by this code.
                      if (context instanceof ModifyOrderActivity) {
                        ((ModifyOrderActivity) context).refreshOrder();
                      }
                      return true;
                    }
                  })
                  .setMaxDecimals(2);
              dialog.show();
            }
          });
        } else {
          // Clearing the background removes the outline so the amount no longer looks editable.
          huopitejia.setBackground(null);
        }
      } else {
        // Regular buy order: total price, discount and amount to pay are shown, all taken directly
        // from the summary.
        item_order_commodity_total_amount_info.setVisibility(View.VISIBLE);
        item_order_commodity_total_amount_info_special.setVisibility(View.GONE);

        setPriceText(totalPrice, OrderDisplayUtils.formatMoneyWithSymbol(
            new BigDecimal(summary.getTotalPrice())));

        String discountPrice;
        // A zero discount is shown without a sign; any other value gets a "-" prefix. For example,
        // 0 shows the formatted 0 with no minus, while 5 shows "-" followed by the formatted 5.
        if (summary.getPreferences() == 0) {
          discountPrice = OrderDisplayUtils.formatMoneyWithSymbol(
                  new BigDecimal(summary.getPreferences()));
        } else {
          discountPrice = "-" + OrderDisplayUtils.formatMoneyWithSymbol(
                  new BigDecimal(summary.getPreferences()));
        }

        setPriceText(totalDiscountPrice, discountPrice);
        // The amount to pay comes from getPriceNeedToPay and is not computed from the two figures
        // above.
        setPriceText(totalPriceToPay, OrderDisplayUtils.formatMoneyWithSymbol(
            new BigDecimal(summary.getPriceNeedToPay())));
      }
    } else {
      // Refund order: only the refund block is shown, with the refund total and the approved
      // refund amount.
      item_order_commodity_total_amount_info.setVisibility(View.GONE);
      item_order_commodity_total_amount_info_special.setVisibility(View.GONE);
      item_order_commodity_total_amount_info_refund.setVisibility(View.VISIBLE);

      setPriceText(totalAccountRefund, OrderDisplayUtils.formatMoneyWithSymbol(
          new BigDecimal(summary.getTotalPrice())));
      setPriceText(approvedRefundAccount,
          OrderDisplayUtils.formatMoneyWithSymbol(
              new BigDecimal(summary.getApprovedRefundAccount())));

      // The approved-total row, its warning icon and the editing of the refund amount all depend
      // on showApprovedPrice.
      if (showApprovedPrice) {
        totalApprovedAccount.setVisibility(View.VISIBLE);
        total_approved_account_label.setVisibility(View.VISIBLE);

        setPriceText(totalApprovedAccount,
            OrderDisplayUtils.formatMoneyWithSymbol(
                new BigDecimal(summary.getApproveTotalAccount())));

        // The icon is shown when the approved total and the approved refund amount are not exactly
        // equal as doubles.
        warning_icon_refund.setVisibility(
            summary.getApproveTotalAccount() == summary.getApprovedRefundAccount() ? View.GONE
                : View.VISIBLE);
        warning_icon_refund.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            Toast.makeText(context,
                ResourceHelper.getString2(R.string.shenpijiahejibixuyuhuopituikuanjineyizhi),
                Toast.LENGTH_SHORT).show();
          }
        });

        // The outline marks the approved refund amount as editable, and a tap opens a price dialog
        // for it.
        approvedRefundAccount.setBackgroundResource(R.drawable.shape_rect_stroke_gray3_padding);
        approvedRefundAccount.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            ChangePriceDialog dialog = new ChangePriceDialog(context);
            // This prefill uses formatNumberRange with the range 0 to 2, unlike the
            // formatRmbAmount prefill used for special pay.
            dialog.setTitleRes(R.string.xiugaituikuanjine)
                .setInputText(FormatUtils.formatNumberRange(
                    new BigDecimal(summary.getApprovedRefundAccount()), 0, 2, false, true))
                .setListener(new ChangePriceDialog.PriceChangeListener() {
                  @Override public boolean onCancel(String inputPrice) {
                    return true;
                  }

                  @Override public boolean onConfirm(String inputPrice) {
                    BigDecimal price = FormatUtils.parseRmbAmount(inputPrice);
                    // The parsed value is stored in the shared summary through
                    // setModifyedApprovedRefundAccount.
                    summary.setModifyedApprovedRefundAccount(price.doubleValue());
                    // Here only an OrderCommodityListActivity host is refreshed, a different
                    // activity from the one refreshed after a special pay edit.
                    if (context instanceof OrderCommodityListActivity) {
                      ((OrderCommodityListActivity) context).refreshOrder();
                    }

                    return true;
                  }
                })
                .setMaxDecimals(2);

            dialog.show();
          }
        });
      } else {
        // With approved prices hidden, the approved row, its label and the warning icon are hidden
        // and the outline is removed.
        totalApprovedAccount.setVisibility(View.GONE);
        total_approved_account_label.setVisibility(View.GONE);
        warning_icon_refund.setVisibility(View.GONE);
        approvedRefundAccount.setBackground(null);
      }
    }
  }

  // Shows the price only when the user is allowed to see prices.
  private void setPriceText(TextView textView, String price) {
    // When the flag is false, the text is replaced by the price_un_authority string resource,
    // whatever price was passed.
    if (hasPriceAuthority) {
      textView.setText(price);
    } else {
      textView.setText(R.string.price_un_authority);
    }
  }
}
