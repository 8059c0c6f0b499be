/*
 * Connects RefundsRecordFragment's five view fields to their layout views and clears them again.
 * The constructor looks up each id in the source view with a required, type-checked lookup. unbind
 * nulls the same fields and drops the target.
 */
package com.talnodex.commodity.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class RefundsRecordFragment_ViewBinding<T extends RefundsRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RefundsRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.refundsRecodesRv = Utils.findRequiredViewAsType(source, R.id.refunds_recodes_rv, "field 'refundsRecodesRv'", RecyclerView.class);
    target.refundOfTheAmountTv = Utils.findRequiredViewAsType(source, R.id.refund_of_the_amount_tv, "field 'refundOfTheAmountTv'", TextView.class);
    target.refundAmountTv = Utils.findRequiredViewAsType(source, R.id.refund_amount_tv, "field 'refundAmountTv'", TextView.class);
    target.amountOBeRefundedTv = Utils.findRequiredViewAsType(source, R.id.amount_o_be_refunded_tv, "field 'amountOBeRefundedTv'", TextView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refundsRecodesRv = null;
    target.refundOfTheAmountTv = null;
    target.refundAmountTv = null;
    target.amountOBeRefundedTv = null;
    target.noDataTv = null;

    this.target = null;
  }
}
