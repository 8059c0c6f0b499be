/*
 * Connects a NewChargebackSucessActivity to its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. Clicks on four text views are routed to the
 * activity's single onClick(View) method. unbind() reverses all of this and may run only once per
 * binding.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class NewChargebackSucessActivity_ViewBinding<T extends NewChargebackSucessActivity> implements Unbinder {
  /**
   * Activity being bound. unbind() sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * The click views are kept here as well as in the target, because unbind() nulls the target's
   * fields before it removes the listeners.
   */
  private View viewTvFinish;

  private View viewTvChakan;

  private View viewTvFenxiang;

  private View viewTvDayin;

  @UiThread
  public NewChargebackSucessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.topLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    // The view is looked up once as a plain View and then cast, so the same reference receives
    // both the field value and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    viewTvFinish = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a double tap does not run onClick twice. All four views share the target's
    // onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chakan, "field 'tvChakan' and method 'onClick'");
    target.tvChakan = Utils.castView(view, R.id.tv_chakan, "field 'tvChakan'", TextView.class);
    viewTvChakan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fenxiang, "field 'tvFenxiang' and method 'onClick'");
    target.tvFenxiang = Utils.castView(view, R.id.tv_fenxiang, "field 'tvFenxiang'", TextView.class);
    viewTvFenxiang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dayin, "field 'tvDayin' and method 'onClick'");
    target.tvDayin = Utils.castView(view, R.id.tv_dayin, "field 'tvDayin'", TextView.class);
    viewTvDayin = view;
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
    // Calling unbind() after an earlier unbind() throws here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.tvOrderMoney = null;
    target.tvCustomerName = null;
    target.tvFinish = null;
    target.tvChakan = null;
    target.tvFenxiang = null;
    target.tvDayin = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer keep the activity reachable.
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewTvChakan.setOnClickListener(null);
    viewTvChakan = null;
    viewTvFenxiang.setOnClickListener(null);
    viewTvFenxiang = null;
    viewTvDayin.setOnClickListener(null);
    viewTvDayin = null;

    this.target = null;
  }
}
