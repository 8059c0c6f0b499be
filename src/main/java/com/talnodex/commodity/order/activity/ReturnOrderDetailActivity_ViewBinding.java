/*
 * Binds the return-order detail screen's views into the activity's fields and routes seven
 * clickable views to its single onViewClicked handler. The constructor looks up each id under the
 * source view, checks its type and assigns it to the target. For each clickable view it also keeps
 * the view in a private field, so unbind can later detach the listener. unbind reverses this: it
 * clears every target field, removes the seven listeners, then drops the target, so a second call
 * throws. The constructor must run on the UI thread.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

/**
 * Because the type parameter is bounded by the activity, the same binding also serves any subclass
 * of it, and target stays reachable from subclasses.
 */
public class ReturnOrderDetailActivity_ViewBinding<T extends ReturnOrderDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind. Null afterwards, which is what marks the binding as
   * already cleared.
   */
  protected T target;

  /**
   * Each view* field holds a view that got a click listener here, kept only so unbind can remove
   * that listener. Views without listeners are not retained by this class.
   */
  private View viewTopLeftText;

  private View viewMoreIv;

  private View viewTvCustomerToDetail;

  private View viewTvOrderEmpTop;

  private View viewReturnOrderInfoTv;

  private View viewReturnFeeReportTv;

  private View viewReceiptGoodsTv;

  @UiThread
  public ReturnOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable lookup before the view is copied into its own
    // field.
    View view;
    // The description names both the field and the handler, so a failure message shows both uses
    // of this id.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onViewClicked'");
    // Error text for this id says 'topLeftText' while the field assigned is leftText, so search by
    // id rather than by that name.
    target.leftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // The debouncing listener passes taps on to doClick and swallows rapid repeats. All seven
    // clickable views share one handler, which has to tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This captures the constructor's final target parameter, not this.target. It would keep
        // calling the activity after unbind nulls the field, which is why unbind also removes each
        // listener.
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one step
    // and keeps no reference here.
    target.rightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onViewClicked'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    viewMoreIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title field receives the whole top RelativeLayout container, not a text view.
    target.title = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    // back is bound as a plain View with no type check, so any view type under this id is
    // accepted.
    target.back = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
    target.tvCustomerNameTop = Utils.findRequiredViewAsType(source, R.id.tv_customer_name_top, "field 'tvCustomerNameTop'", TextView.class);
    target.tvCustomerLevelTop = Utils.findRequiredViewAsType(source, R.id.tv_customer_level_top, "field 'tvCustomerLevelTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_to_detail, "field 'tvCustomerToDetail' and method 'onViewClicked'");
    target.tvCustomerToDetail = Utils.castView(view, R.id.tv_customer_to_detail, "field 'tvCustomerToDetail'", TextView.class);
    viewTvCustomerToDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOrderNumTopLable = Utils.findRequiredViewAsType(source, R.id.tv_order_num_top_lable, "field 'tvOrderNumTopLable'", TextView.class);
    target.tvOrderNumTop = Utils.findRequiredViewAsType(source, R.id.tv_order_num_top, "field 'tvOrderNumTop'", TextView.class);
    target.tvOrderStatusTop = Utils.findRequiredViewAsType(source, R.id.tv_order_status_top, "field 'tvOrderStatusTop'", TextView.class);
    target.tvOrderTimeTopLable = Utils.findRequiredViewAsType(source, R.id.tv_order_time_top_lable, "field 'tvOrderTimeTopLable'", TextView.class);
    target.tvOrderTimeTop = Utils.findRequiredViewAsType(source, R.id.tv_order_time_top, "field 'tvOrderTimeTop'", TextView.class);
    target.tvOrderEmpTopLable = Utils.findRequiredViewAsType(source, R.id.tv_order_emp_top_lable, "field 'tvOrderEmpTopLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_emp_top, "field 'tvOrderEmpTop' and method 'onViewClicked'");
    target.tvOrderEmpTop = Utils.castView(view, R.id.tv_order_emp_top, "field 'tvOrderEmpTop'", TextView.class);
    viewTvOrderEmpTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOrderAttachmentTopLable = Utils.findRequiredViewAsType(source, R.id.tv_order_attachment_top_lable, "field 'tvOrderAttachmentTopLable'", TextView.class);
    target.tvOrderAttachmentTop = Utils.findRequiredViewAsType(source, R.id.tv_order_attachment_top, "field 'tvOrderAttachmentTop'", TextView.class);
    target.imgOrderAddAttachment = Utils.findRequiredViewAsType(source, R.id.img_order_add_attachment, "field 'imgOrderAddAttachment'", ImageView.class);
    // Bound as a Space, so the layout must use that widget type for this id.
    target.guidelineTop = Utils.findRequiredViewAsType(source, R.id.guideline_top, "field 'guidelineTop'", Space.class);
    target.clCustomerTop = Utils.findRequiredViewAsType(source, R.id.cl_customer_top, "field 'clCustomerTop'", ConstraintLayout.class);
    target.customerCollapsing = Utils.findRequiredViewAsType(source, R.id.customer_collapsing, "field 'customerCollapsing'", CollapsingToolbarLayout.class);
    // Fifth clickable view. Like the others, it reaches the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.return_order_info_tv, "field 'returnOrderInfoTv' and method 'onViewClicked'");
    target.returnOrderInfoTv = Utils.castView(view, R.id.return_order_info_tv, "field 'returnOrderInfoTv'", TextView.class);
    viewReturnOrderInfoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_fee_report_tv, "field 'returnFeeReportTv' and method 'onViewClicked'");
    target.returnFeeReportTv = Utils.castView(view, R.id.return_fee_report_tv, "field 'returnFeeReportTv'", TextView.class);
    viewReturnFeeReportTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llMenu is typed ConstraintLayout, not LinearLayout as its prefix might suggest; castView
    // enforces ConstraintLayout.
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", ConstraintLayout.class);
    target.customerAppbar = Utils.findRequiredViewAsType(source, R.id.customer_appbar, "field 'customerAppbar'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", IndexViewPager.class);
    // The bottom action views from here through confirmReturnFeeTv are bound as plain fields; this
    // binding attaches no click listener to any of them.
    target.scrapOrderTv = Utils.findRequiredViewAsType(source, R.id.scrap_order_tv, "field 'scrapOrderTv'", TextView.class);
    target.returnTheOrderTv = Utils.findRequiredViewAsType(source, R.id.return_the_order_tv, "field 'returnTheOrderTv'", TextView.class);
    target.discardedTv = Utils.findRequiredViewAsType(source, R.id.discarded_tv, "field 'discardedTv'", TextView.class);
    target.modifyOrderTv = Utils.findRequiredViewAsType(source, R.id.modify_order_tv, "field 'modifyOrderTv'", TextView.class);
    target.throughTheOrderAuditTv = Utils.findRequiredViewAsType(source, R.id.through_the_order_audit_tv, "field 'throughTheOrderAuditTv'", TextView.class);
    target.throughFinancialAuditsTv = Utils.findRequiredViewAsType(source, R.id.through_financial_audits_tv, "field 'throughFinancialAuditsTv'", TextView.class);
    target.goOutOfTheTreasuryTv = Utils.findRequiredViewAsType(source, R.id.go_out_of_the_treasury_tv, "field 'goOutOfTheTreasuryTv'", TextView.class);
    target.goToDeliveryTv = Utils.findRequiredViewAsType(source, R.id.go_to_delivery_tv, "field 'goToDeliveryTv'", TextView.class);
    target.scrapReturnOrderTv = Utils.findRequiredViewAsType(source, R.id.scrap_return_order_tv, "field 'scrapReturnOrderTv'", TextView.class);
    target.backReturnOrderTv = Utils.findRequiredViewAsType(source, R.id.back_return_order_tv, "field 'backReturnOrderTv'", TextView.class);
    target.deleteReturnOrderTv = Utils.findRequiredViewAsType(source, R.id.delete_return_order_tv, "field 'deleteReturnOrderTv'", TextView.class);
    target.throughReturnOrderAuditTv = Utils.findRequiredViewAsType(source, R.id.through_return_order_audit_tv, "field 'throughReturnOrderAuditTv'", TextView.class);
    target.confirmReceiptTv = Utils.findRequiredViewAsType(source, R.id.confirm_receipt_tv, "field 'confirmReceiptTv'", TextView.class);
    target.confirmReturnFeeTv = Utils.findRequiredViewAsType(source, R.id.confirm_return_fee_tv, "field 'confirmReturnFeeTv'", TextView.class);
    // Container for the bottom action views above, bound as a LinearLayout.
    target.orderDetailBottomeLl = Utils.findRequiredViewAsType(source, R.id.order_detail_bottome_ll, "field 'orderDetailBottomeLl'", LinearLayout.class);
    // Seventh and last clickable view, bound after all the plain fields.
    view = Utils.findRequiredView(source, R.id.receipt_goods_tv, "field 'receiptGoodsTv' and method 'onViewClicked'");
    target.receiptGoodsTv = Utils.castView(view, R.id.receipt_goods_tv, "field 'receiptGoodsTv'", TextView.class);
    viewReceiptGoodsTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftText = null;
    target.rightText = null;
    target.activityName = null;
    target.moreIv = null;
    target.title = null;
    target.back = null;
    target.tvCustomerNameTop = null;
    target.tvCustomerLevelTop = null;
    target.tvCustomerToDetail = null;
    target.tvOrderNumTopLable = null;
    target.tvOrderNumTop = null;
    target.tvOrderStatusTop = null;
    target.tvOrderTimeTopLable = null;
    target.tvOrderTimeTop = null;
    target.tvOrderEmpTopLable = null;
    target.tvOrderEmpTop = null;
    target.tvOrderAttachmentTopLable = null;
    target.tvOrderAttachmentTop = null;
    target.imgOrderAddAttachment = null;
    target.guidelineTop = null;
    target.clCustomerTop = null;
    target.customerCollapsing = null;
    target.returnOrderInfoTv = null;
    target.returnFeeReportTv = null;
    target.llMenu = null;
    target.customerAppbar = null;
    target.viewpager = null;
    target.scrapOrderTv = null;
    target.returnTheOrderTv = null;
    target.discardedTv = null;
    target.modifyOrderTv = null;
    target.throughTheOrderAuditTv = null;
    target.throughFinancialAuditsTv = null;
    target.goOutOfTheTreasuryTv = null;
    target.goToDeliveryTv = null;
    target.scrapReturnOrderTv = null;
    target.backReturnOrderTv = null;
    target.deleteReturnOrderTv = null;
    target.throughReturnOrderAuditTv = null;
    target.confirmReceiptTv = null;
    target.confirmReturnFeeTv = null;
    target.orderDetailBottomeLl = null;
    target.receiptGoodsTv = null;

    // These seven fields are non-null here, because the constructor either assigned all of them or
    // threw before this object existed.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewMoreIv.setOnClickListener(null);
    viewMoreIv = null;
    viewTvCustomerToDetail.setOnClickListener(null);
    viewTvCustomerToDetail = null;
    viewTvOrderEmpTop.setOnClickListener(null);
    viewTvOrderEmpTop = null;
    viewReturnOrderInfoTv.setOnClickListener(null);
    viewReturnOrderInfoTv = null;
    viewReturnFeeReportTv.setOnClickListener(null);
    viewReturnFeeReportTv = null;
    viewReceiptGoodsTv.setOnClickListener(null);
    viewReceiptGoodsTv = null;

    // Cleared last, so a second call to unbind fails fast at the check at the top.
    this.target = null;
  }
}
