/*
 * Binds the widgets of the new-order screen into fields of a NewOrderActivity, and routes clicks
 * on thirteen of them to the activity's single onClick method. The constructor looks up each view
 * by resource id under a root view, casts it to the field's type and assigns it. For the clickable
 * views it also keeps the view in a private field and attaches a debouncing listener. unbind
 * reverses this: it clears the activity fields, detaches each stored listener and drops the
 * activity reference. Construction must come first, and unbind may run only once per instance; a
 * second call throws.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * The type parameter lets the same binding serve any subclass of NewOrderActivity, with the
 * activity field typed as that subclass.
 */
public class NewOrderActivity_ViewBinding<T extends NewOrderActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared only at the very end of unbind; a null value here is how
   * unbind detects that it already ran.
   */
  protected T activity;

  /**
   * Each of these thirteen fields holds one clickable view so that unbind can remove its listener
   * later, independently of the activity's own fields, which unbind nulls first.
   */
  private View topLeftTextView;
  private View topRightTextView;
  private View tvOrderCommitView;
  private View llRecipteInfoSelectView;
  private View llInvoiceInfoSelectView;
  private View llOrderSpecialPriceView;
  private View tvOrderDeliveryTimeView;
  private View llOrderDeliverTimeView;
  private View llRemarkView;
  private View llOrderAttachmentView;
  private View llOrderCommodityListView;
  private View llOrderBelongDepView;
  private View llOrderBelongPeopleView;

  /**
   * Must run on the main thread because it reads and changes views. view is the root under which
   * every id is searched. If a required id is missing, or is found with the wrong class, the
   * library throws an IllegalStateException whose message includes the description string passed
   * with that lookup. So a layout change that drops or retypes one of these views fails here, at
   * bind time, rather than later in the activity.
   */
  @UiThread
  public NewOrderActivity_ViewBinding(final T activity, View view) {
    // Kept only for unbind; the listeners below capture the final constructor parameter directly
    // rather than reading this field.
    this.activity = activity;

    // Scratch holder reused for each clickable view, from its lookup through its cast into the
    // activity field to the attaching of its listener.
    View view2;
    // A plain lookup comes first, without a cast, because the same uncast view is both cast into
    // the activity field and remembered in topLeftTextView for unbind.
    view2 = Utils.findRequiredView(view, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    activity.topLeftText = Utils.castView(view2, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view2;
    // DebouncingOnClickListener suppresses further clicks, on this or any other view using that
    // class, until the main thread runs a posted re-enable, so a fast double tap reaches onClick
    // once. The anonymous class captures the constructor's activity parameter, not the field,
    // which is why unbind must remove the listener rather than rely on clearing this.activity.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All thirteen listeners forward to this one handler and pass the clicked view, so the
        // activity has to tell the sources apart itself.
        activity.onClick(clickedView);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    activity.topRightText = Utils.castView(view2, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // Views that only display or group content need no listener, so findRequiredViewAsType does
    // the lookup and the cast in one step and nothing is kept in this class.
    activity.topActivityName = Utils.findRequiredViewAsType(view, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    activity.topContainer = Utils.findRequiredViewAsType(view, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    activity.tvOrderTotalMoney = Utils.findRequiredViewAsType(view, R.id.tv_order_total_money, "field 'tvOrderTotalMoney'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.tv_order_commit, "field 'tvOrderCommit' and method 'onClick'");
    activity.tvOrderCommit = Utils.castView(view2, R.id.tv_order_commit, "field 'tvOrderCommit'", TextView.class);
    tvOrderCommitView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.llCorderOperLayout = Utils.findRequiredViewAsType(view, R.id.ll_corder_oper_layout, "field 'llCorderOperLayout'", LinearLayout.class);
    view2 = Utils.findRequiredView(view, R.id.ll_recipte_info_select, "field 'llRecipteInfoSelect' and method 'onClick'");
    activity.llRecipteInfoSelect = Utils.castView(view2, R.id.ll_recipte_info_select, "field 'llRecipteInfoSelect'", LinearLayout.class);
    llRecipteInfoSelectView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // No target class is given here, so the view is assigned as a plain View with no cast check;
    // the three divider views at the end are bound the same way.
    activity.vInvoiceInfo = Utils.findRequiredView(view, R.id.v_invoice_info, "field 'vInvoiceInfo'");
    activity.tvCustomerName = Utils.findRequiredViewAsType(view, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    activity.tvReceiver = Utils.findRequiredViewAsType(view, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    activity.tvReceiverArea = Utils.findRequiredViewAsType(view, R.id.tv_receiver_area, "field 'tvReceiverArea'", TextView.class);
    activity.tvReceiverAddress = Utils.findRequiredViewAsType(view, R.id.tv_receiver_address, "field 'tvReceiverAddress'", TextView.class);
    activity.llReceiverDetail = Utils.findRequiredViewAsType(view, R.id.ll_receiver_detail, "field 'llReceiverDetail'", LinearLayout.class);
    activity.tvInvoiceInfo = Utils.findRequiredViewAsType(view, R.id.tv_invoice_info, "field 'tvInvoiceInfo'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.ll_invoice_info_select, "field 'llInvoiceInfoSelect' and method 'onClick'");
    activity.llInvoiceInfoSelect = Utils.castView(view2, R.id.ll_invoice_info_select, "field 'llInvoiceInfoSelect'", LinearLayout.class);
    llInvoiceInfoSelectView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.tvInvoiceTitle = Utils.findRequiredViewAsType(view, R.id.tv_invoice_title, "field 'tvInvoiceTitle'", TextView.class);
    activity.tvInvoiceContent = Utils.findRequiredViewAsType(view, R.id.tv_invoice_content, "field 'tvInvoiceContent'", TextView.class);
    activity.tvInvoicePeople = Utils.findRequiredViewAsType(view, R.id.tv_invoice_people, "field 'tvInvoicePeople'", TextView.class);
    activity.tvInvoiceAddress = Utils.findRequiredViewAsType(view, R.id.tv_invoice_address, "field 'tvInvoiceAddress'", TextView.class);
    activity.tvInvoicePhone = Utils.findRequiredViewAsType(view, R.id.tv_invoice_phone, "field 'tvInvoicePhone'", TextView.class);
    activity.tvInvoiceBank = Utils.findRequiredViewAsType(view, R.id.tv_invoice_bank, "field 'tvInvoiceBank'", TextView.class);
    activity.tvInvoiceBankAccount = Utils.findRequiredViewAsType(view, R.id.tv_invoice_bank_account, "field 'tvInvoiceBankAccount'", TextView.class);
    activity.llInvoiceDetailMore = Utils.findRequiredViewAsType(view, R.id.ll_invoice_detail_more, "field 'llInvoiceDetailMore'", LinearLayout.class);
    activity.llInvoiceDetail = Utils.findRequiredViewAsType(view, R.id.ll_invoice_detail, "field 'llInvoiceDetail'", LinearLayout.class);
    activity.tvWeight = Utils.findRequiredViewAsType(view, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    activity.tvOrderPrice = Utils.findRequiredViewAsType(view, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    activity.tvOrderPriceSpecial = Utils.findRequiredViewAsType(view, R.id.tv_order_price_special, "field 'tvOrderPriceSpecial'", TextView.class);
    // Like every clickable view, this one is cast into the activity field, saved in its own
    // private field and then given a listener, in that order; the saved field is what unbind reads
    // later.
    view2 = Utils.findRequiredView(view, R.id.ll_order_special_price, "field 'llOrderSpecialPrice' and method 'onClick'");
    activity.llOrderSpecialPrice = Utils.castView(view2, R.id.ll_order_special_price, "field 'llOrderSpecialPrice'", LinearLayout.class);
    llOrderSpecialPriceView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.tvSpecialOfferDetail = Utils.findRequiredViewAsType(view, R.id.tv_special_offer_detail, "field 'tvSpecialOfferDetail'", TextView.class);
    activity.tvSpecialOfferDetailApprover = Utils.findRequiredViewAsType(view, R.id.tv_special_offer_detail_approver, "field 'tvSpecialOfferDetailApprover'", TextView.class);
    activity.llSpecialOfferDetail = Utils.findRequiredViewAsType(view, R.id.ll_special_offer_detail, "field 'llSpecialOfferDetail'", LinearLayout.class);
    // The delivery-time text and the delivery-time layout below each get a separate listener, and
    // both forward to the same onClick.
    view2 = Utils.findRequiredView(view, R.id.tv_order_delivery_time, "field 'tvOrderDeliveryTime' and method 'onClick'");
    activity.tvOrderDeliveryTime = Utils.castView(view2, R.id.tv_order_delivery_time, "field 'tvOrderDeliveryTime'", TextView.class);
    tvOrderDeliveryTimeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.ll_order_deliver_time, "field 'llOrderDeliverTime' and method 'onClick'");
    // This clickable row is cast to RelativeLayout rather than LinearLayout; if the layout element
    // becomes another type, castView throws at bind time.
    activity.llOrderDeliverTime = Utils.castView(view2, R.id.ll_order_deliver_time, "field 'llOrderDeliverTime'", RelativeLayout.class);
    llOrderDeliverTimeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.tvRemark = Utils.findRequiredViewAsType(view, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.ll_remark, "field 'llRemark' and method 'onClick'");
    activity.llRemark = Utils.castView(view2, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    llRemarkView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.ll_order_attachment, "field 'llOrderAttachment' and method 'onClick'");
    activity.llOrderAttachment = Utils.castView(view2, R.id.ll_order_attachment, "field 'llOrderAttachment'", LinearLayout.class);
    llOrderAttachmentView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // The attachment list is bound as a support-library RecyclerView and gets no listener here, so
    // any item clicks must be handled by whatever adapter the activity attaches.
    activity.rvOrderAttachment = Utils.findRequiredViewAsType(view, R.id.rv_order_attachment, "field 'rvOrderAttachment'", RecyclerView.class);
    activity.tvOrderCommodityList = Utils.findRequiredViewAsType(view, R.id.tv_order_commodity_list, "field 'tvOrderCommodityList'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.ll_order_commodity_list, "field 'llOrderCommodityList' and method 'onClick'");
    activity.llOrderCommodityList = Utils.castView(view2, R.id.ll_order_commodity_list, "field 'llOrderCommodityList'", LinearLayout.class);
    llOrderCommodityListView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.tvSalesPromotion = Utils.findRequiredViewAsType(view, R.id.tv_sales_promotion, "field 'tvSalesPromotion'", TextView.class);
    activity.tvOrderFreight = Utils.findRequiredViewAsType(view, R.id.tv_order_freight, "field 'tvOrderFreight'", TextView.class);
    activity.llFreight = Utils.findRequiredViewAsType(view, R.id.ll_freight, "field 'llFreight'", LinearLayout.class);
    activity.iconTvOrderDeliveryTime = Utils.findRequiredViewAsType(view, R.id.icon_tv_order_delivery_time, "field 'iconTvOrderDeliveryTime'", TextView.class);
    activity.tvOrderPay = Utils.findRequiredViewAsType(view, R.id.tv_order_pay, "field 'tvOrderPay'", TextView.class);
    activity.tvOrderBelongDep = Utils.findRequiredViewAsType(view, R.id.tv_order_belong_dep, "field 'tvOrderBelongDep'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.ll_order_belong_dep, "field 'llOrderBelongDep' and method 'onClick'");
    activity.llOrderBelongDep = Utils.castView(view2, R.id.ll_order_belong_dep, "field 'llOrderBelongDep'", LinearLayout.class);
    llOrderBelongDepView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.tvOrderBelongPeople = Utils.findRequiredViewAsType(view, R.id.tv_order_belong_people, "field 'tvOrderBelongPeople'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.ll_order_belong_people, "field 'llOrderBelongPeople' and method 'onClick'");
    activity.llOrderBelongPeople = Utils.castView(view2, R.id.ll_order_belong_people, "field 'llOrderBelongPeople'", LinearLayout.class);
    llOrderBelongPeopleView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.rlFather = Utils.findRequiredViewAsType(view, R.id.rl_father, "field 'rlFather'", RelativeLayout.class);
    activity.llWeight = Utils.findRequiredViewAsType(view, R.id.ll_weight, "field 'llWeight'", LinearLayout.class);
    activity.vDividerBelowAttachment = Utils.findRequiredView(view, R.id.v_divider_below_attachment, "field 'vDividerBelowAttachment'");
    activity.vDividerLineWeight = Utils.findRequiredView(view, R.id.v_divider_linve_weight, "field 'vDividerLineWeight'");
    activity.vAboveAttachment = Utils.findRequiredView(view, R.id.v_above_attachment, "field 'vAboveAttachment'");
  }

  /**
   * Lint requires an overriding subclass to call this method, so the fields declared by
   * NewOrderActivity get cleared as well. Releasing these references lets the activity and its
   * views be garbage-collected even if this binder object outlives them.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity fields can be cleared through it, while this.activity
    // itself is nulled only as the final step.
    T activity = this.activity;
    // Guards against a second call. After the first call, this.activity and the stored views are
    // all null, so without this check the setOnClickListener calls below would fail with a
    // NullPointerException instead of this clearer message.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clears every field the constructor assigned, in the same order, so activity code that runs
    // after unbind sees null rather than a detached view. Any field added to the constructor needs
    // a matching line here.
    activity.topLeftText = null;
    activity.topRightText = null;
    activity.topActivityName = null;
    activity.topContainer = null;
    activity.tvOrderTotalMoney = null;
    activity.tvOrderCommit = null;
    activity.llCorderOperLayout = null;
    activity.llRecipteInfoSelect = null;
    activity.vInvoiceInfo = null;
    activity.tvCustomerName = null;
    activity.tvReceiver = null;
    activity.tvReceiverArea = null;
    activity.tvReceiverAddress = null;
    activity.llReceiverDetail = null;
    activity.tvInvoiceInfo = null;
    activity.llInvoiceInfoSelect = null;
    activity.tvInvoiceTitle = null;
    activity.tvInvoiceContent = null;
    activity.tvInvoicePeople = null;
    activity.tvInvoiceAddress = null;
    activity.tvInvoicePhone = null;
    activity.tvInvoiceBank = null;
    activity.tvInvoiceBankAccount = null;
    activity.llInvoiceDetailMore = null;
    activity.llInvoiceDetail = null;
    activity.tvWeight = null;
    activity.tvOrderPrice = null;
    activity.tvOrderPriceSpecial = null;
    activity.llOrderSpecialPrice = null;
    activity.tvSpecialOfferDetail = null;
    activity.tvSpecialOfferDetailApprover = null;
    activity.llSpecialOfferDetail = null;
    activity.tvOrderDeliveryTime = null;
    activity.llOrderDeliverTime = null;
    activity.tvRemark = null;
    activity.llRemark = null;
    activity.llOrderAttachment = null;
    activity.rvOrderAttachment = null;
    activity.tvOrderCommodityList = null;
    activity.llOrderCommodityList = null;
    activity.tvSalesPromotion = null;
    activity.tvOrderFreight = null;
    activity.llFreight = null;
    activity.iconTvOrderDeliveryTime = null;
    activity.tvOrderPay = null;
    activity.tvOrderBelongDep = null;
    activity.llOrderBelongDep = null;
    activity.tvOrderBelongPeople = null;
    activity.llOrderBelongPeople = null;
    activity.rlFather = null;
    activity.llWeight = null;
    activity.vDividerBelowAttachment = null;
    activity.vDividerLineWeight = null;
    activity.vAboveAttachment = null;

    // Removing each listener breaks the link from the view back to the activity, which the
    // anonymous listener holds through its captured parameter; the stored view is then cleared.
    // This assumes the constructor completed, since each of these fields is dereferenced without a
    // null check.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    tvOrderCommitView.setOnClickListener(null);
    tvOrderCommitView = null;
    llRecipteInfoSelectView.setOnClickListener(null);
    llRecipteInfoSelectView = null;
    llInvoiceInfoSelectView.setOnClickListener(null);
    llInvoiceInfoSelectView = null;
    llOrderSpecialPriceView.setOnClickListener(null);
    llOrderSpecialPriceView = null;
    tvOrderDeliveryTimeView.setOnClickListener(null);
    tvOrderDeliveryTimeView = null;
    llOrderDeliverTimeView.setOnClickListener(null);
    llOrderDeliverTimeView = null;
    llRemarkView.setOnClickListener(null);
    llRemarkView = null;
    llOrderAttachmentView.setOnClickListener(null);
    llOrderAttachmentView = null;
    llOrderCommodityListView.setOnClickListener(null);
    llOrderCommodityListView = null;
    llOrderBelongDepView.setOnClickListener(null);
    llOrderBelongDepView = null;
    llOrderBelongPeopleView.setOnClickListener(null);
    llOrderBelongPeopleView = null;

    // Done last, this marks the binding as cleared, so any later unbind call takes the exception
    // path above.
    this.activity = null;
  }
}
