/*
 * Connects ReceivablesFragment's annotated fields to views found by id in a source view and sends
 * clicks on add_rl to onViewClicked. Each lookup demands the view and its type, so a layout
 * without one fails at binding time rather than later. unbind reverses everything, and a second
 * call throws, so the binding is meant to be cleared only once.
 */
package com.talnodex.commodity.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceivablesFragment_ViewBinding<T extends ReceivablesFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewAddRl;

  @UiThread
  public ReceivablesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.receivablesRv = Utils.findRequiredViewAsType(source, R.id.receivables_rv, "field 'receivablesRv'", RecyclerView.class);
    target.addRl = Utils.findRequiredViewAsType(source, R.id.add_fl, "field 'addRl'", FrameLayout.class);
    target.totalMoneyTv = Utils.findRequiredViewAsType(source, R.id.total_money_order_tv, "field 'totalMoneyTv'", TextView.class);
    target.receiptedTv = Utils.findRequiredViewAsType(source, R.id.receipted_tv, "field 'receiptedTv'", TextView.class);
    target.unreceiptedTv = Utils.findRequiredViewAsType(source, R.id.unreceipted_tv, "field 'unreceiptedTv'", TextView.class);
    target.unconfirmReceiptedTv = Utils.findRequiredViewAsType(source, R.id.unconfirm_receipted_tv, "field 'unconfirmReceiptedTv'", TextView.class);
    target.refundedTv = Utils.findRequiredViewAsType(source, R.id.refunded_tv, "field 'refundedTv'", TextView.class);
    target.unconfirmRefundTv = Utils.findRequiredViewAsType(source, R.id.unconfirm_refund_tv, "field 'unconfirmRefundTv'", TextView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
    target.tvYifahuoyingshouzonge = Utils.findRequiredViewAsType(source, R.id.tv_yifahuoyingshouzonge, "field 'tvYifahuoyingshouzonge'", TextView.class);
    target.tvYifahuodaishouzonge = Utils.findRequiredViewAsType(source, R.id.tv_yifahuodaishouzonge, "field 'tvYifahuodaishouzonge'", TextView.class);
    // This click target is looked up under add_rl, separately from the add_fl view stored in
    // addRl.
    view = Utils.findRequiredView(source, R.id.add_rl, "method 'onViewClicked'");
    viewAddRl = view;
    // The debouncing listener drops rapid repeated taps, so one burst of taps starts the add
    // screen only once.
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
    // A null target means unbind already ran; the exception stops a second clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.receivablesRv = null;
    target.addRl = null;
    target.totalMoneyTv = null;
    target.receiptedTv = null;
    target.unreceiptedTv = null;
    target.unconfirmReceiptedTv = null;
    target.refundedTv = null;
    target.unconfirmRefundTv = null;
    target.noDataTv = null;
    target.tvYifahuoyingshouzonge = null;
    target.tvYifahuodaishouzonge = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // fragment through the click callback.
    viewAddRl.setOnClickListener(null);
    viewAddRl = null;

    this.target = null;
  }
}
