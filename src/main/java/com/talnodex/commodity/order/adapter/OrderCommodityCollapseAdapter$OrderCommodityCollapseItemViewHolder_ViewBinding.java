/*
 * Connects the collapse row holder's nine view fields to the views with matching ids inside the
 * row layout, and later releases them. The constructor must run with the inflated row as source
 * before the holder touches any field. unbind nulls every field and then the stored target, so a
 * second unbind call fails fast instead of silently succeeding.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class OrderCommodityCollapseAdapter$OrderCommodityCollapseItemViewHolder_ViewBinding<T extends OrderCommodityCollapseAdapter.OrderCommodityCollapseItemViewHolder>
        implements Unbinder {
  /**
   * Holder whose fields are filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public OrderCommodityCollapseAdapter$OrderCommodityCollapseItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view cannot be cast to the
    // requested class, so a layout change that drops or retypes a view fails here at bind time.
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", ImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.specific = Utils.findRequiredViewAsType(source, R.id.specific, "field 'specific'", TextView.class);
    target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", TextView.class);
    target.sumMoneyEt = Utils.findRequiredViewAsType(source, R.id.sum_money_et, "field 'sumMoneyEt'", TextView.class);
    target.sum_money_label = Utils.findRequiredViewAsType(source, R.id.sum_money_label, "field 'sum_money_label'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.shenpijiaxiaoji = Utils.findRequiredViewAsType(source, R.id.shenpijiaxiaoji, "field 'shenpijiaxiaoji'", TextView.class);
    target.shenpijiaxiaojiValue = Utils.findRequiredViewAsType(source, R.id.shenpijiaxiaoji_value, "field 'shenpijiaxiaojiValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsIv = null;
    target.goodsNameTv = null;
    target.specific = null;
    target.numberEt = null;
    target.sumMoneyEt = null;
    target.sum_money_label = null;
    target.weight = null;
    target.shenpijiaxiaoji = null;
    target.shenpijiaxiaojiValue = null;

    this.target = null;
  }
}
