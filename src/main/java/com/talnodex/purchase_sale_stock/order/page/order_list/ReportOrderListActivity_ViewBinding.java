/*
 * Assigns the activity's title, subtitle, status and bottom bar views by id, and routes clicks on
 * the back arrow to onClick. Each view is required, so a missing id or wrong type throws during
 * binding. unbind clears the fields and the back-arrow listener.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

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

public class ReportOrderListActivity_ViewBinding<T extends ReportOrderListActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public ReportOrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    // The "method 'onClick'" text is only used in the error message if the back view is missing.
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a fast
    // double tap does not call finish repeatedly.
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
    // Calling unbind a second time throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.flStatus = null;
    target.rlBottomBar = null;

    // Removing the listener stops a later tap from calling into the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
