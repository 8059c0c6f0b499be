/*
 * Connects the thirteen view fields of the order-creation row holder to views in the row layout by
 * id, and releases them on unbind. The constructor runs against the inflated row before the holder
 * reads any field. numberEt, priceEt, sumMoneyEt and approvePriceEt are looked up as EditText and
 * the rest as TextView or ImageView, so the layout must declare compatible types.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class OrderCommodityItem4CreateAdapter$CommodityViewHolder_ViewBinding<T extends OrderCommodityItem4CreateAdapter.CommodityViewHolder>
        implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind; a null value means the bindings are gone.
   */
  protected T target;

  @UiThread
  public OrderCommodityItem4CreateAdapter$CommodityViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", ImageView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.goodsUnitTv = Utils.findRequiredViewAsType(source, R.id.goods_unit_tv, "field 'goodsUnitTv'", TextView.class);
    target.goodsOrderTv = Utils.findRequiredViewAsType(source, R.id.goods_order_tv, "field 'goodsOrderTv'", TextView.class);
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText, so a
    // layout change that turns this into a plain TextView breaks binding here.
    target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", EditText.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", EditText.class);
    target.original_price_et = Utils.findRequiredViewAsType(source, R.id.original_price_et, "field 'original_price_et'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.sumMoneyEt = Utils.findRequiredViewAsType(source, R.id.sum_money_et, "field 'sumMoneyEt'", EditText.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.specialAccountLabel = Utils.findRequiredViewAsType(source, R.id.special_account_label, "field 'specialAccountLabel'", TextView.class);
    target.approvePriceEt = Utils.findRequiredViewAsType(source, R.id.approve_price_et, "field 'approvePriceEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsIv = null;
    target.deleteIv = null;
    target.goodsNameTv = null;
    target.goodsUnitTv = null;
    target.goodsOrderTv = null;
    target.numberEt = null;
    target.priceEt = null;
    target.original_price_et = null;
    target.weight = null;
    target.sumMoneyEt = null;
    target.comment = null;
    target.specialAccountLabel = null;
    target.approvePriceEt = null;

    // Dropping the holder reference means this binding no longer keeps the holder or its views
    // reachable.
    this.target = null;
  }
}
