/*
 * Performs the ButterKnife view binding for the order-success activity. The constructor finds each
 * annotated view under the given root by id, assigns it to the matching activity field, and gives
 * nine clickable views a debouncing listener that calls the activity's `onClick`. Those nine views
 * are also kept in this object's own fields, so that `unbind` can detach their listeners after the
 * activity's fields are cleared. `unbind` may run once; it nulls every bound field, removes the
 * listeners, and drops the target.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class NewOrderSucessActvity_ViewBinding<T extends NewOrderSucessActvity> implements Unbinder {
  /**
   * Non-null from construction until `unbind`; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Private copies of the clickable views, kept so their listeners can still be removed after
   * `target`'s fields are nulled.
   */
  private View weixinView;
  private View zhifubaoView;
  private View qrView;
  private View chakanView;
  private View fenxiangView;
  private View dayinView;
  private View newOrderAgainView;
  private View finishView;
  private View headView;

  @UiThread
  public NewOrderSucessActvity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    // Each clickable view follows the same steps: find it as a plain `View`, cast it to the
    // field's type, keep it for unbinding, then attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin' and method 'onClick'");
    target.tvWeixin = Utils.castView(view, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    weixinView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable runs on the
    // main thread, so a quick double tap calls `onClick` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners forward to the single `target.onClick`, which tells the sources apart
        // by view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhifubao, "field 'tvZhifubao' and method 'onClick'");
    target.tvZhifubao = Utils.castView(view, R.id.tv_zhifubao, "field 'tvZhifubao'", TextView.class);
    zhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_erweima, "field 'ivErweima' and method 'onClick'");
    target.ivErweima = Utils.castView(view, R.id.iv_erweima, "field 'ivErweima'", ImageView.class);
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chakan, "field 'tvChakan' and method 'onClick'");
    target.tvChakan = Utils.castView(view, R.id.tv_chakan, "field 'tvChakan'", TextView.class);
    chakanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fenxiang, "field 'tvFenxiang' and method 'onClick'");
    target.tvFenxiang = Utils.castView(view, R.id.tv_fenxiang, "field 'tvFenxiang'", TextView.class);
    fenxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dayin, "field 'tvDayin' and method 'onClick'");
    target.tvDayin = Utils.castView(view, R.id.tv_dayin, "field 'tvDayin'", TextView.class);
    dayinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_order_again, "field 'tvNewOrderAgain' and method 'onClick'");
    target.tvNewOrderAgain = Utils.castView(view, R.id.tv_new_order_again, "field 'tvNewOrderAgain'", TextView.class);
    newOrderAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onClick'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These indicator views need no subclass type, so they are bound as plain `View` with no cast
    // and no listener.
    target.vWeixin = Utils.findRequiredView(source, R.id.v_weixin, "field 'vWeixin'");
    target.vZhifubao = Utils.findRequiredView(source, R.id.v_zhifubao, "field 'vZhifubao'");
    target.llPayButtons = Utils.findRequiredViewAsType(source, R.id.ll_pay_buttons, "field 'llPayButtons'", LinearLayout.class);
    target.llPayBtnIndex = Utils.findRequiredViewAsType(source, R.id.ll_pay_btn_index, "field 'llPayBtnIndex'", LinearLayout.class);
    target.vDownBtn = Utils.findRequiredView(source, R.id.v_down_btn, "field 'vDownBtn'");
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.llPayResult = Utils.findRequiredViewAsType(source, R.id.ll_pay_result, "field 'llPayResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding views after unbinding; any later
    // callback that touches them would hit a `NullPointerException`.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.tvCustomerName = null;
    target.tvOrderMoney = null;
    target.tvWeixin = null;
    target.tvZhifubao = null;
    target.ivErweima = null;
    target.tvChakan = null;
    target.tvFenxiang = null;
    target.tvDayin = null;
    target.tvNewOrderAgain = null;
    target.tvFinish = null;
    target.llHead = null;
    target.vWeixin = null;
    target.vZhifubao = null;
    target.llPayButtons = null;
    target.llPayBtnIndex = null;
    target.vDownBtn = null;
    target.llPay = null;
    target.llPayResult = null;

    // Each listener captures `target`, so removing it also drops the reference from the view back
    // to the activity.
    weixinView.setOnClickListener(null);
    weixinView = null;
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
    qrView.setOnClickListener(null);
    qrView = null;
    chakanView.setOnClickListener(null);
    chakanView = null;
    fenxiangView.setOnClickListener(null);
    fenxiangView = null;
    dayinView.setOnClickListener(null);
    dayinView = null;
    newOrderAgainView.setOnClickListener(null);
    newOrderAgainView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    headView.setOnClickListener(null);
    headView = null;

    // Setting `target` to null is what makes the check at the top reject a repeated `unbind`.
    this.target = null;
  }
}
