/*
 * Looks up views by resource id inside a fragment's inflated layout, stores each one into a field
 * of the fragment, and attaches a click listener to 22 of them that forwards every tap to the
 * fragment's single onViewClicked method. The constructor does all the binding in one pass and
 * must run on the main thread. unbind reverses it: it nulls the fragment's view fields, removes
 * each listener, then clears the stored fragment. The fragment reference is the shared state: it
 * is non-null between construction and unbind, and its null value is what makes a second unbind
 * call fail.
 */
package com.talnodex.commodity.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * Typed on T rather than on OrderInfoFragment directly, so a subclass of the fragment can be bound
 * with its own type. The fragment's fields are written directly, so they must be visible to this
 * class in the same package. Implements Unbinder so the owner can hold one handle and call unbind
 * when its views go away.
 */
public class OrderInfoFragment_ViewBinding<T extends OrderInfoFragment> implements Unbinder {
  /**
   * Set once in the constructor and reset to null at the end of unbind; unbind checks it to reject
   * a second call.
   */
  protected T target;

  /**
   * Each View field of this kind keeps a clickable view that got a listener, so unbind can still
   * remove that listener after the fragment's typed fields have been nulled.
   */
  private View scrapOrderTvView;

  private View returnTheOrderTvView;

  private View modifyOrderTvView;

  private View throughTheOrderAuditTvView;

  private View throughFinancialAuditsTvView;

  private View goOutOfTheTreasuryTvView;

  private View goToDeliveryTvView;

  private View scrapReturnOrderTvView;

  private View backReturnOrderTvView;

  private View throughReturnOrderAuditTvView;

  private View confirmReceiptTvView;

  private View confirmReturnFeeTvView;

  private View listOfGoodsLlView;

  private View orderNotesRlView;

  private View commentRlView;

  private View receiptInformationIvView;

  private View invoiceEditIvView;

  private View departmentRlView;

  private View achievementRlView;

  private View historicalRecordsRlView;

  private View btnCopyReceiptView;

  private View btnCopyInvoiceView;

  /**
   * Must be called on the main thread, and source is the root searched for every id. Every lookup
   * below is required: if any id is missing from that layout, or its view is not of the expected
   * class, the ButterKnife Utils helpers throw IllegalStateException and the later fields stay
   * unset.
   */
  @UiThread
  public OrderInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view: it is looked up untyped, cast for the fragment
    // field, then kept in its own View field.
    View view;
    // The quoted text only feeds the exception message, naming both the field and the handler that
    // needed this id.
    view = Utils.findRequiredView(source, R.id.scrap_order_tv, "field 'scrapOrderTv' and method 'onViewClicked'");
    target.scrapOrderTv = Utils.castView(view, R.id.scrap_order_tv, "field 'scrapOrderTv'", TextView.class);
    scrapOrderTvView = view;
    // ButterKnife's DebouncingOnClickListener uses one static flag for all its instances. A click
    // clears the flag and posts a reset to the view, so a second tap on any bound view before that
    // reset runs is dropped. Example: tapping scrapOrderTv and then modifyOrderTv in the same
    // frame calls onViewClicked once, with scrapOrderTv.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards here with itself as p0, so the fragment's one handler is
        // the only place that tells the 22 sources apart. A new clickable view bound this way also
        // has to be handled in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_the_order_tv, "field 'returnTheOrderTv' and method 'onViewClicked'");
    target.returnTheOrderTv = Utils.castView(view, R.id.return_the_order_tv, "field 'returnTheOrderTv'", TextView.class);
    returnTheOrderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for display only: unlike its neighbours it gets no listener and no View field, so
    // unbind only nulls it.
    target.discardedTv = Utils.findRequiredViewAsType(source, R.id.discarded_tv, "field 'discardedTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_order_tv, "field 'modifyOrderTv' and method 'onViewClicked'");
    target.modifyOrderTv = Utils.castView(view, R.id.modify_order_tv, "field 'modifyOrderTv'", TextView.class);
    modifyOrderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.through_the_order_audit_tv, "field 'throughTheOrderAuditTv' and method 'onViewClicked'");
    target.throughTheOrderAuditTv = Utils.castView(view, R.id.through_the_order_audit_tv, "field 'throughTheOrderAuditTv'", TextView.class);
    throughTheOrderAuditTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.through_financial_audits_tv, "field 'throughFinancialAuditsTv' and method 'onViewClicked'");
    target.throughFinancialAuditsTv = Utils.castView(view, R.id.through_financial_audits_tv, "field 'throughFinancialAuditsTv'", TextView.class);
    throughFinancialAuditsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_out_of_the_treasury_tv, "field 'goOutOfTheTreasuryTv' and method 'onViewClicked'");
    target.goOutOfTheTreasuryTv = Utils.castView(view, R.id.go_out_of_the_treasury_tv, "field 'goOutOfTheTreasuryTv'", TextView.class);
    goOutOfTheTreasuryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_delivery_tv, "field 'goToDeliveryTv' and method 'onViewClicked'");
    target.goToDeliveryTv = Utils.castView(view, R.id.go_to_delivery_tv, "field 'goToDeliveryTv'", TextView.class);
    goToDeliveryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scrap_return_order_tv, "field 'scrapReturnOrderTv' and method 'onViewClicked'");
    target.scrapReturnOrderTv = Utils.castView(view, R.id.scrap_return_order_tv, "field 'scrapReturnOrderTv'", TextView.class);
    scrapReturnOrderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_return_order_tv, "field 'backReturnOrderTv' and method 'onViewClicked'");
    target.backReturnOrderTv = Utils.castView(view, R.id.back_return_order_tv, "field 'backReturnOrderTv'", TextView.class);
    backReturnOrderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as discardedTv: it is looked up and typed, but taps on it are not forwarded to
    // the fragment.
    target.deleteReturnOrderTv = Utils.findRequiredViewAsType(source, R.id.delete_return_order_tv, "field 'deleteReturnOrderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.through_return_order_audit_tv, "field 'throughReturnOrderAuditTv' and method 'onViewClicked'");
    target.throughReturnOrderAuditTv = Utils.castView(view, R.id.through_return_order_audit_tv, "field 'throughReturnOrderAuditTv'", TextView.class);
    throughReturnOrderAuditTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_receipt_tv, "field 'confirmReceiptTv' and method 'onViewClicked'");
    target.confirmReceiptTv = Utils.castView(view, R.id.confirm_receipt_tv, "field 'confirmReceiptTv'", TextView.class);
    confirmReceiptTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_return_fee_tv, "field 'confirmReturnFeeTv' and method 'onViewClicked'");
    target.confirmReturnFeeTv = Utils.castView(view, R.id.confirm_return_fee_tv, "field 'confirmReturnFeeTv'", TextView.class);
    confirmReturnFeeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, most lookups are plain typed bindings. findRequiredViewAsType combines the
    // lookup and the cast, and only the views wired to onViewClicked use the two-step form.
    target.orderDetailBottomeLl = Utils.findRequiredViewAsType(source, R.id.order_detail_bottome_ll, "field 'orderDetailBottomeLl'", LinearLayout.class);
    target.listOfGoods = Utils.findRequiredViewAsType(source, R.id.list_of_goods, "field 'listOfGoods'", TextView.class);
    // The click target here is the whole ConstraintLayout rather than a text view, so a tap
    // anywhere inside it reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.list_of_goods_ll, "field 'listOfGoodsLl' and method 'onViewClicked'");
    target.listOfGoodsLl = Utils.castView(view, R.id.list_of_goods_ll, "field 'listOfGoodsLl'", ConstraintLayout.class);
    listOfGoodsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodsTotalMoney = Utils.findRequiredViewAsType(source, R.id.goods_total_money, "field 'goodsTotalMoney'", TextView.class);
    target.goodsTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.goods_total_money_tv, "field 'goodsTotalMoneyTv'", TextView.class);
    target.goodsTotalMoneyRl = Utils.findRequiredViewAsType(source, R.id.goods_total_money_rl, "field 'goodsTotalMoneyRl'", RelativeLayout.class);
    target.returnMoney = Utils.findRequiredViewAsType(source, R.id.return_money, "field 'returnMoney'", TextView.class);
    target.returnMoneyTv = Utils.findRequiredViewAsType(source, R.id.return_money_tv, "field 'returnMoneyTv'", TextView.class);
    target.returnMoneyRl = Utils.findRequiredViewAsType(source, R.id.return_money_rl, "field 'returnMoneyRl'", RelativeLayout.class);
    // Each of these is a separate required lookup. Dropping any one id from the layout makes the
    // constructor throw, rather than leaving just that field null.
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.weightTv = Utils.findRequiredViewAsType(source, R.id.weight_tv, "field 'weightTv'", TextView.class);
    // Bound as a support Space, so the layout element with this id must be that class or the cast
    // fails at bind time.
    target.weightSpace = Utils.findRequiredViewAsType(source, R.id.weight_space, "field 'weightSpace'", Space.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.freight, "field 'freight'", TextView.class);
    target.freightTv = Utils.findRequiredViewAsType(source, R.id.freight_tv, "field 'freightTv'", TextView.class);
    target.freightRl = Utils.findRequiredViewAsType(source, R.id.freight_rl, "field 'freightRl'", RelativeLayout.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.totalMoneyTv = Utils.findRequiredViewAsType(source, R.id.total_money_tv, "field 'totalMoneyTv'", TextView.class);
    target.orderll1 = Utils.findRequiredViewAsType(source, R.id.orderll1, "field 'orderll1'", LinearLayout.class);
    target.orderNotes = Utils.findRequiredViewAsType(source, R.id.order_notes, "field 'orderNotes'", TextView.class);
    target.orderNotesTv = Utils.findRequiredViewAsType(source, R.id.order_notes_tv, "field 'orderNotesTv'", TextView.class);
    // The container RelativeLayout gets the listener, while orderNotes and orderNotesTv above stay
    // display-only.
    view = Utils.findRequiredView(source, R.id.order_notes_rl, "field 'orderNotesRl' and method 'onViewClicked'");
    target.orderNotesRl = Utils.castView(view, R.id.order_notes_rl, "field 'orderNotesRl'", RelativeLayout.class);
    orderNotesRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noteContentTv = Utils.findRequiredViewAsType(source, R.id.note_content_tv, "field 'noteContentTv'", TextView.class);
    target.noteNameTv = Utils.findRequiredViewAsType(source, R.id.note_name_tv, "field 'noteNameTv'", TextView.class);
    target.noteTimeTv = Utils.findRequiredViewAsType(source, R.id.note_time_tv, "field 'noteTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_rl, "field 'commentRl' and method 'onViewClicked'");
    target.commentRl = Utils.castView(view, R.id.comment_rl, "field 'commentRl'", RelativeLayout.class);
    commentRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.returnFeeInfoTv = Utils.findRequiredViewAsType(source, R.id.return_fee_info_tv, "field 'returnFeeInfoTv'", TextView.class);
    // RecyclerViews are only found and stored here; no adapter or layout manager is set on them.
    target.returnFeeInfoRv = Utils.findRequiredViewAsType(source, R.id.return_fee_info_rv, "field 'returnFeeInfoRv'", RecyclerView.class);
    target.returnFeeInfoLl = Utils.findRequiredViewAsType(source, R.id.return_fee_info_ll, "field 'returnFeeInfoLl'", LinearLayout.class);
    target.receiptInformation = Utils.findRequiredViewAsType(source, R.id.receipt_information, "field 'receiptInformation'", TextView.class);
    // An ImageView is the click target, cast after the untyped lookup just like the text views.
    view = Utils.findRequiredView(source, R.id.receipt_information_iv, "field 'receiptInformationIv' and method 'onViewClicked'");
    target.receiptInformationIv = Utils.castView(view, R.id.receipt_information_iv, "field 'receiptInformationIv'", ImageView.class);
    receiptInformationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.receiptInformationRv = Utils.findRequiredViewAsType(source, R.id.receipt_information_rv, "field 'receiptInformationRv'", RecyclerView.class);
    // The second image target. Lookups are independent of each other, so their order only decides
    // which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.invoice_edit_iv, "field 'invoiceEditIv' and method 'onViewClicked'");
    target.invoiceEditIv = Utils.castView(view, R.id.invoice_edit_iv, "field 'invoiceEditIv'", ImageView.class);
    invoiceEditIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.invoiceInformation = Utils.findRequiredViewAsType(source, R.id.invoice_information, "field 'invoiceInformation'", TextView.class);
    target.invoiceRl = Utils.findRequiredViewAsType(source, R.id.invoice_rl, "field 'invoiceRl'", ConstraintLayout.class);
    target.invoiceInformationRv = Utils.findRequiredViewAsType(source, R.id.invoice_information_rv, "field 'invoiceInformationRv'", RecyclerView.class);
    target.orderll2 = Utils.findRequiredViewAsType(source, R.id.orderll2, "field 'orderll2'", LinearLayout.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'departmentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.department_rl, "field 'departmentRl' and method 'onViewClicked'");
    target.departmentRl = Utils.castView(view, R.id.department_rl, "field 'departmentRl'", RelativeLayout.class);
    departmentRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.achievement = Utils.findRequiredViewAsType(source, R.id.achievement, "field 'achievement'", TextView.class);
    target.achievementTv = Utils.findRequiredViewAsType(source, R.id.achievement_tv, "field 'achievementTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.achievement_rl, "field 'achievementRl' and method 'onViewClicked'");
    target.achievementRl = Utils.castView(view, R.id.achievement_rl, "field 'achievementRl'", RelativeLayout.class);
    achievementRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.historicalRecords = Utils.findRequiredViewAsType(source, R.id.historical_records, "field 'historicalRecords'", TextView.class);
    view = Utils.findRequiredView(source, R.id.historical_records_rl, "field 'historicalRecordsRl' and method 'onViewClicked'");
    target.historicalRecordsRl = Utils.castView(view, R.id.historical_records_rl, "field 'historicalRecordsRl'", RelativeLayout.class);
    historicalRecordsRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnCopyReceipt and btnCopyInvoice are checked against TextView, so the layout views with
    // these ids must be TextView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.btn_copy_receipt, "field 'btnCopyReceipt' and method 'onViewClicked'");
    target.btnCopyReceipt = Utils.castView(view, R.id.btn_copy_receipt, "field 'btnCopyReceipt'", TextView.class);
    btnCopyReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_invoice, "field 'btnCopyInvoice' and method 'onViewClicked'");
    target.btnCopyInvoice = Utils.castView(view, R.id.btn_copy_invoice, "field 'btnCopyInvoice'", TextView.class);
    btnCopyInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two bindings have no listener. Once the constructor returns, the fragment holds
    // every field and 22 listeners are attached.
    target.ryApproval = Utils.findRequiredViewAsType(source, R.id.ry_approval, "field 'ryApproval'", RecyclerView.class);
    target.llApprovalLine = Utils.findRequiredViewAsType(source, R.id.ll_approval_line, "field 'llApprovalLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy, so the fields can be cleared through it while this.target still holds the
    // fragment until the last step.
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws here instead of
    // reaching the View fields below, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block, any fragment code that reads these fields gets null, so it must not touch
    // views after unbind. Dropping these references lets the old view tree be released while the
    // fragment object lives on.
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
    target.listOfGoods = null;
    target.listOfGoodsLl = null;
    target.goodsTotalMoney = null;
    target.goodsTotalMoneyTv = null;
    target.goodsTotalMoneyRl = null;
    target.returnMoney = null;
    target.returnMoneyTv = null;
    target.returnMoneyRl = null;
    target.weight = null;
    target.weightTv = null;
    target.weightSpace = null;
    target.money = null;
    target.moneyTv = null;
    target.discount = null;
    target.discountTv = null;
    target.freight = null;
    target.freightTv = null;
    target.freightRl = null;
    target.totalMoney = null;
    target.totalMoneyTv = null;
    target.orderll1 = null;
    target.orderNotes = null;
    target.orderNotesTv = null;
    target.orderNotesRl = null;
    target.noteContentTv = null;
    target.noteNameTv = null;
    target.noteTimeTv = null;
    target.commentRl = null;
    target.returnFeeInfoTv = null;
    target.returnFeeInfoRv = null;
    target.returnFeeInfoLl = null;
    target.receiptInformation = null;
    target.receiptInformationIv = null;
    target.receiptInformationRv = null;
    target.invoiceEditIv = null;
    target.invoiceInformation = null;
    target.invoiceRl = null;
    target.invoiceInformationRv = null;
    target.orderll2 = null;
    target.department = null;
    target.departmentTv = null;
    target.departmentRl = null;
    target.achievement = null;
    target.achievementTv = null;
    target.achievementRl = null;
    target.historicalRecords = null;
    target.historicalRecordsRl = null;
    target.btnCopyReceipt = null;
    target.btnCopyInvoice = null;
    target.ryApproval = null;
    target.llApprovalLine = null;

    // Each anonymous listener captures target, so leaving it on the view would keep the fragment
    // reachable from that view. Removing the listener and then nulling the View field cuts both
    // links.
    scrapOrderTvView.setOnClickListener(null);
    scrapOrderTvView = null;
    returnTheOrderTvView.setOnClickListener(null);
    returnTheOrderTvView = null;
    modifyOrderTvView.setOnClickListener(null);
    modifyOrderTvView = null;
    throughTheOrderAuditTvView.setOnClickListener(null);
    throughTheOrderAuditTvView = null;
    throughFinancialAuditsTvView.setOnClickListener(null);
    throughFinancialAuditsTvView = null;
    goOutOfTheTreasuryTvView.setOnClickListener(null);
    goOutOfTheTreasuryTvView = null;
    goToDeliveryTvView.setOnClickListener(null);
    goToDeliveryTvView = null;
    scrapReturnOrderTvView.setOnClickListener(null);
    scrapReturnOrderTvView = null;
    backReturnOrderTvView.setOnClickListener(null);
    backReturnOrderTvView = null;
    throughReturnOrderAuditTvView.setOnClickListener(null);
    throughReturnOrderAuditTvView = null;
    confirmReceiptTvView.setOnClickListener(null);
    confirmReceiptTvView = null;
    confirmReturnFeeTvView.setOnClickListener(null);
    confirmReturnFeeTvView = null;
    listOfGoodsLlView.setOnClickListener(null);
    listOfGoodsLlView = null;
    orderNotesRlView.setOnClickListener(null);
    orderNotesRlView = null;
    commentRlView.setOnClickListener(null);
    commentRlView = null;
    receiptInformationIvView.setOnClickListener(null);
    receiptInformationIvView = null;
    invoiceEditIvView.setOnClickListener(null);
    invoiceEditIvView = null;
    departmentRlView.setOnClickListener(null);
    departmentRlView = null;
    achievementRlView.setOnClickListener(null);
    achievementRlView = null;
    historicalRecordsRlView.setOnClickListener(null);
    historicalRecordsRlView = null;
    btnCopyReceiptView.setOnClickListener(null);
    btnCopyReceiptView = null;
    btnCopyInvoiceView.setOnClickListener(null);
    btnCopyInvoiceView = null;

    // Marks the binding as cleared; any later unbind now fails at the guard above.
    this.target = null;
  }
}
