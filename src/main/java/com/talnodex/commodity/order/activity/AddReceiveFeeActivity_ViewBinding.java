/*
 * Binds the views of the receive-fee activity's layout into the activity's fields, and routes its
 * input events back to the activity. Three amount fields each get a TextWatcher that forwards only
 * afterTextChanged. Six views get debounced click listeners that all call the same onViewClicked.
 * The binding keeps its own references to every view that got a listener, so that unbind can
 * detach exactly those listeners. Construct it on the UI thread once the layout is set. Call
 * unbind at most once: the cleared target marks the binding as spent, and a second call throws.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * The type parameter lets a subclass of the activity reuse this binding; the activity's bound
 * fields are assigned directly, so they must not be private.
 */
public class AddReceiveFeeActivity_ViewBinding<T extends AddReceiveFeeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null value is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * These private view references exist only for unbind: the target's own fields are nulled first,
   * so unbind detaches each listener through these references instead.
   */
  private View prePayEtView;
  private TextWatcher prePayEtTextWatcher;
  private View returnPointEtView;
  private TextWatcher returnPointEtTextWatcher;
  private View payMoneyEtView;
  private TextWatcher payMoneyEtTextWatcher;
  private View topRightTextView;
  private View topLeftTextView;
  private View calendarIvView;
  private View enclosureRlView;
  private View attachmentIvView;
  private View accountRlView;

  @UiThread
  public AddReceiveFeeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a text-listener target, so the description names both, and the
    // same lookup serves the field cast and the watcher.
    view = Utils.findRequiredView(source, R.id.pre_pay_et, "field 'prePayEt' and method 'afterTextChangedPrePay'");
    target.prePayEt = Utils.castView(view, R.id.pre_pay_et, "field 'prePayEt'", EditText.class);
    prePayEtView = view;
    // Only afterTextChanged forwards, so the activity sees the full new text once per edit,
    // including text set from code; the two empty callbacks satisfy the interface.
    prePayEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChangedPrePay(s);
      }
    };
    ((TextView) view).addTextChangedListener(prePayEtTextWatcher);
    // A plain balance display with no listener, so no private reference is kept and unbind only
    // clears the target field.
    target.preBalanceTv = Utils.findRequiredViewAsType(source, R.id.pre_balance_tv, "field 'preBalanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_point_et, "field 'returnPointEt' and method 'afterTextChangedReturn'");
    target.returnPointEt = Utils.castView(view, R.id.return_point_et, "field 'returnPointEt'", EditText.class);
    returnPointEtView = view;
    returnPointEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChangedReturn(s);
      }
    };
    ((TextView) view).addTextChangedListener(returnPointEtTextWatcher);
    target.retureBalanceTv = Utils.findRequiredViewAsType(source, R.id.reture_balance_tv, "field 'retureBalanceTv'", TextView.class);
    // Same pattern as the two fields above: the pay amount forwards its final text to
    // afterTextChangedPay on every change.
    view = Utils.findRequiredView(source, R.id.pay_money_et, "field 'payMoneyEt' and method 'afterTextChangedPay'");
    target.payMoneyEt = Utils.castView(view, R.id.pay_money_et, "field 'payMoneyEt'", EditText.class);
    payMoneyEtView = view;
    payMoneyEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChangedPay(s);
      }
    };
    ((TextView) view).addTextChangedListener(payMoneyEtTextWatcher);
    target.payTimeTv = Utils.findRequiredViewAsType(source, R.id.pay_time_tv, "field 'payTimeTv'", TextView.class);
    target.payAccountEt = Utils.findRequiredViewAsType(source, R.id.pay_account_et, "field 'payAccountEt'", TextView.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    // top_right_text is both a field and a click target, the only clickable view here that the
    // activity also holds as a field.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread
    // re-enables clicks after the previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.addRecieveFeeRl = Utils.findRequiredViewAsType(source, R.id.add_recieve_fee_rl, "field 'addRecieveFeeRl'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type under that id is accepted.
    target.flZhezhao = Utils.findRequiredView(source, R.id.fl_zhezhao, "field 'flZhezhao'");
    target.attachmentRv = Utils.findRequiredViewAsType(source, R.id.attachment_rv, "field 'attachmentRv'", RecyclerView.class);
    target.prePayRl = Utils.findRequiredViewAsType(source, R.id.pre_pay_rl, "field 'prePayRl'", RelativeLayout.class);
    target.returnPointRl = Utils.findRequiredViewAsType(source, R.id.return_point_rl, "field 'returnPointRl'", RelativeLayout.class);
    target.payMoneyRl = Utils.findRequiredViewAsType(source, R.id.pay_money_rl, "field 'payMoneyRl'", RelativeLayout.class);
    target.preBalanceErrorTv = Utils.findRequiredViewAsType(source, R.id.pre_balance_error_tv, "field 'preBalanceErrorTv'", TextView.class);
    target.retureBalanceErrorTv = Utils.findRequiredViewAsType(source, R.id.reture_balance_error_tv, "field 'retureBalanceErrorTv'", TextView.class);
    target.payMoneyErrorTv = Utils.findRequiredViewAsType(source, R.id.pay_money_error_tv, "field 'payMoneyErrorTv'", TextView.class);
    target.pre_pay_balance_ll = Utils.findRequiredViewAsType(source, R.id.pre_pay_balance_ll, "field 'pre_pay_balance_ll'", LinearLayout.class);
    target.return_point_balance_ll = Utils.findRequiredViewAsType(source, R.id.return_point_balance_ll, "field 'return_point_balance_ll'", LinearLayout.class);
    target.title_1_layout = Utils.findRequiredView(source, R.id.title_1_layout, "field 'title_1_layout'");
    target.totalMoneyTv = Utils.findRequiredViewAsType(source, R.id.total_money_order_tv, "field 'totalMoneyTv'", TextView.class);
    target.receiptedTv = Utils.findRequiredViewAsType(source, R.id.receipted_tv, "field 'receiptedTv'", TextView.class);
    target.unreceiptedTv = Utils.findRequiredViewAsType(source, R.id.unreceipted_tv, "field 'unreceiptedTv'", TextView.class);
    target.unconfirmReceiptedTv = Utils.findRequiredViewAsType(source, R.id.unconfirm_receipted_tv, "field 'unconfirmReceiptedTv'", TextView.class);
    target.refundedTv = Utils.findRequiredViewAsType(source, R.id.refunded_tv, "field 'refundedTv'", TextView.class);
    target.unconfirmRefundTv = Utils.findRequiredViewAsType(source, R.id.unconfirm_refund_tv, "field 'unconfirmRefundTv'", TextView.class);
    target.tvYifahuoyingshouzonge = Utils.findRequiredViewAsType(source, R.id.tv_yifahuoyingshouzonge, "field 'tvYifahuoyingshouzonge'", TextView.class);
    target.tvYifahuodaishouzonge = Utils.findRequiredViewAsType(source, R.id.tv_yifahuodaishouzonge, "field 'tvYifahuodaishouzonge'", TextView.class);
    // From here on, views are bound only for clicks, with no target field; every one calls the
    // same onViewClicked, which must branch on clickedView's id.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_iv, "method 'onViewClicked'");
    calendarIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.enclosure_rl, "method 'onViewClicked'");
    enclosureRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.attachment_iv, "method 'onViewClicked'");
    attachmentIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_rl, "method 'onViewClicked'");
    accountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the null check and the field clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from keeping views, and through them the layout,
    // alive after unbinding.
    target.prePayEt = null;
    target.preBalanceTv = null;
    target.returnPointEt = null;
    target.retureBalanceTv = null;
    target.payMoneyEt = null;
    target.payTimeTv = null;
    target.payAccountEt = null;
    target.commentEt = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.addRecieveFeeRl = null;
    target.flZhezhao = null;
    target.attachmentRv = null;
    target.prePayRl = null;
    target.returnPointRl = null;
    target.payMoneyRl = null;
    target.preBalanceErrorTv = null;
    target.retureBalanceErrorTv = null;
    target.payMoneyErrorTv = null;
    target.pre_pay_balance_ll = null;
    target.return_point_balance_ll = null;
    target.title_1_layout = null;
    target.totalMoneyTv = null;
    target.receiptedTv = null;
    target.unreceiptedTv = null;
    target.unconfirmReceiptedTv = null;
    target.refundedTv = null;
    target.unconfirmRefundTv = null;
    target.tvYifahuoyingshouzonge = null;
    target.tvYifahuodaishouzonge = null;

    ((TextView) prePayEtView).removeTextChangedListener(prePayEtTextWatcher);
    // The watcher was removed from the same view it was added to in the constructor before both
    // references are dropped; otherwise edits after unbind would still reach the activity.
    prePayEtTextWatcher = null;
    prePayEtView = null;
    ((TextView) returnPointEtView).removeTextChangedListener(returnPointEtTextWatcher);
    returnPointEtTextWatcher = null;
    returnPointEtView = null;
    ((TextView) payMoneyEtView).removeTextChangedListener(payMoneyEtTextWatcher);
    payMoneyEtTextWatcher = null;
    payMoneyEtView = null;
    // Each click listener is cleared on its saved view before the reference goes; a click after
    // unbind would otherwise call into an activity whose fields are now null.
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    calendarIvView.setOnClickListener(null);
    calendarIvView = null;
    enclosureRlView.setOnClickListener(null);
    enclosureRlView = null;
    attachmentIvView.setOnClickListener(null);
    attachmentIvView = null;
    accountRlView.setOnClickListener(null);
    accountRlView = null;

    // Once the target is null, any further unbind call throws at the check above.
    this.target = null;
  }
}
