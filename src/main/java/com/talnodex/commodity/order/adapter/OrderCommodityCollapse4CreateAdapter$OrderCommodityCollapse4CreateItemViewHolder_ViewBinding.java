/*
 * Binds and clears the nine views of a collapsed order-commodity row holder. The constructor finds
 * each required view by id in the row and assigns it to the matching holder field. unbind clears
 * the holder reference and nulls every one of those fields, and it rejects a second call.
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

public class OrderCommodityCollapse4CreateAdapter$OrderCommodityCollapse4CreateItemViewHolder_ViewBinding<T extends OrderCommodityCollapse4CreateAdapter.OrderCommodityCollapse4CreateItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCommodityCollapse4CreateAdapter$OrderCommodityCollapse4CreateItemViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row, and the message names the field that
    // was being bound.
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", ImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.specific = Utils.findRequiredViewAsType(source, R.id.specific, "field 'specific'", TextView.class);
    target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", TextView.class);
    target.sumMoneyEt = Utils.findRequiredViewAsType(source, R.id.sum_money_et, "field 'sumMoneyEt'", TextView.class);
    target.sum_money_label = Utils.findRequiredViewAsType(source, R.id.sum_money_label, "field 'sum_money_label'", TextView.class);
    target.shenpijiaxiaoji = Utils.findRequiredViewAsType(source, R.id.shenpijiaxiaoji, "field 'shenpijiaxiaoji'", TextView.class);
    target.shenpijiaxiaojiValue = Utils.findRequiredViewAsType(source, R.id.shenpijiaxiaoji_value, "field 'shenpijiaxiaojiValue'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings may be cleared only once, so a repeated unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsIv = null;
    target.goodsNameTv = null;
    target.specific = null;
    target.numberEt = null;
    target.sumMoneyEt = null;
    target.sum_money_label = null;
    target.shenpijiaxiaoji = null;
    target.shenpijiaxiaojiValue = null;
    target.weight = null;
  }
}
