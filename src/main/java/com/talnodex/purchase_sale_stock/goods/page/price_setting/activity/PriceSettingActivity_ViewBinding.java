/*
 * Binds PriceSettingActivity's annotated fields to views found under the source view, and routes
 * clicks on the top_right_text and top_left_text views to onViewClicked through debouncing
 * listeners. The constructor does every lookup. unbind clears the fields and detaches both
 * listeners, so it can succeed only once.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PriceSettingActivity_ViewBinding<T extends PriceSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener on top_right_text.
   */
  private View view2131362234;

  /**
   * Kept so that unbind can detach the click listener on top_left_text.
   */
  private View view2131362049;

  @UiThread
  public PriceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // top_right_text is both a field and a click target, so it is looked up once, cast, stored and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    view2131362234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.minOrderTv = Utils.findRequiredViewAsType(source, R.id.min_order_tv, "field 'minOrderTv'", TextView.class);
    target.maxOrderTv = Utils.findRequiredViewAsType(source, R.id.max_order_tv, "field 'maxOrderTv'", TextView.class);
    // topChartBar is declared as a plain View, so no cast is needed.
    target.topChartBar = Utils.findRequiredView(source, R.id.top_chart_bar, "field 'topChartBar'");
    // top_left_text has no field; it is kept only for its listener.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    view2131362049 = view;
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.recyclerView = null;
    target.minOrderTv = null;
    target.maxOrderTv = null;
    target.topChartBar = null;

    // The listeners are cleared before the view references are dropped.
    view2131362234.setOnClickListener(null);
    view2131362234 = null;
    view2131362049.setOnClickListener(null);
    view2131362049 = null;

    this.target = null;
  }
}
