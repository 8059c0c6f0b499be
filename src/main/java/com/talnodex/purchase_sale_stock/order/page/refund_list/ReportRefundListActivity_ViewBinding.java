/*
 * Connects ReportRefundListActivity's annotated view fields and its back-button handler to views
 * found under the source view. The constructor looks up each required view by id, which fails if a
 * view is missing or of the wrong type. It then attaches a debouncing click listener to iv_back
 * that calls target.onClick. unbind clears the fields and the listener, and it may run only once.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class ReportRefundListActivity_ViewBinding<T extends ReportRefundListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener it was given.
   */
  private View viewBack;

  @UiThread
  public ReportRefundListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitile'", TextView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvSubTitle = null;
    target.tvTitile = null;
    target.flStatus = null;
    target.rlBottomBar = null;

    // Clearing the listener drops the anonymous listener's reference to target.
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
