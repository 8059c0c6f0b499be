/*
 * Binds the receipt-list screen's views into a ReceiptInfoListActivity through ButterKnife. The
 * constructor looks up each required view in source, stores it in the target's matching field, and
 * routes clicks on the back text and the new-receipt text to target.onClick. unbind reverses all
 * of this and can succeed only once per binder.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptInfoListActivity_ViewBinding<T extends ReceiptInfoListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener after the target's field has been nulled.
   */
  private View topLeftView;

  private View tvNewReceiptInfoView;

  @UiThread
  public ReceiptInfoListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a missing
    // view shows up at bind time instead of as a later NullPointerException.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not run
    // the target's handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.rvReceiptList = Utils.findRequiredViewAsType(source, R.id.rv_receipt_list, "field 'rvReceiptList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_receipt_info, "field 'tvNewReceiptInfo' and method 'onClick'");
    target.tvNewReceiptInfo = Utils.castView(view, R.id.tv_new_receipt_info, "field 'tvNewReceiptInfo'", TextView.class);
    tvNewReceiptInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after an earlier unbind, so a second call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.rvReceiptList = null;
    target.tvNewReceiptInfo = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;
    tvNewReceiptInfoView.setOnClickListener(null);
    tvNewReceiptInfoView = null;

    this.target = null;
  }
}
