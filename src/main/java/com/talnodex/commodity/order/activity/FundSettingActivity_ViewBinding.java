/*
 * Connects FundSettingActivity to its layout. It stores the title text, save text, list and
 * checkbox in the activity's fields. Clicks on both top texts go to onViewClicked, and checkbox
 * changes go to onCheckedChanged. unbind clears the fields and all three listeners, and a second
 * call throws.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * 资金设置
 */
public class FundSettingActivity_ViewBinding<T extends FundSettingActivity> implements Unbinder {
  protected T target;

  private View topRightView;

  /**
   * Keeps the checkbox so unbind can remove its check listener after the field is cleared.
   */
  private View unlinePaymentView;

  private View topLeftView;

  @UiThread
  public FundSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.fundRv = Utils.findRequiredViewAsType(source, R.id.fund_rv, "field 'fundRv'", RecyclerView.class);
    // The same view becomes both the unlinePaymentCb field and the source of check events.
    view = Utils.findRequiredView(source, R.id.unline_payment_cb, "field 'unlinePaymentCb' and method 'onCheckedChanged'");
    target.unlinePaymentCb = Utils.castView(view, R.id.unline_payment_cb, "field 'unlinePaymentCb'", CheckBox.class);
    unlinePaymentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightText = null;
    target.topActivityName = null;
    target.fundRv = null;
    target.unlinePaymentCb = null;

    topRightView.setOnClickListener(null);
    topRightView = null;
    ((CompoundButton) unlinePaymentView).setOnCheckedChangeListener(null);
    unlinePaymentView = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;
  }
}
