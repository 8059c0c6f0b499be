/*
 * Looks up the sixteen views of a goods row by id and stores them in a GoodsViewHolder's fields;
 * unbind sets every one back to null and drops the target.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptGoodsListWithTitleAdapter$GoodsViewHolder_ViewBinding<T extends ReceiptGoodsListWithTitleAdapter.GoodsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptGoodsListWithTitleAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
    // The target is stored first so unbind can later reach the same holder.
    this.target = target;

    // Every lookup is required: a missing id or a view of another type fails here, naming the
    // field in the message.
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'imgGoods'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvNumLable = Utils.findRequiredViewAsType(source, R.id.tv_num_lable, "field 'tvNumLable'", TextView.class);
    target.tvPriceLable = Utils.findRequiredViewAsType(source, R.id.tv_price_lable, "field 'tvPriceLable'", TextView.class);
    target.tvTotalLable = Utils.findRequiredViewAsType(source, R.id.tv_total_lable, "field 'tvTotalLable'", TextView.class);
    // The fahuo and shouhuo groups each bind a label plus number, price and total views.
    target.tvFahuoLable = Utils.findRequiredViewAsType(source, R.id.tv_fahuo_lable, "field 'tvFahuoLable'", TextView.class);
    target.tvFahuoNum = Utils.findRequiredViewAsType(source, R.id.tv_fahuo_num, "field 'tvFahuoNum'", TextView.class);
    target.tvFahuoPrice = Utils.findRequiredViewAsType(source, R.id.tv_fahuo_price, "field 'tvFahuoPrice'", TextView.class);
    target.tvFahuoTotal = Utils.findRequiredViewAsType(source, R.id.tv_fahuo_total, "field 'tvFahuoTotal'", TextView.class);
    target.tvShouhuoLable = Utils.findRequiredViewAsType(source, R.id.tv_shouhuo_lable, "field 'tvShouhuoLable'", TextView.class);
    target.tvShouhuoNum = Utils.findRequiredViewAsType(source, R.id.tv_shouhuo_num, "field 'tvShouhuoNum'", TextView.class);
    target.tvShouhuoPrice = Utils.findRequiredViewAsType(source, R.id.tv_shouhuo_price, "field 'tvShouhuoPrice'", TextView.class);
    target.tvShouhuoTotal = Utils.findRequiredViewAsType(source, R.id.tv_shouhuo_total, "field 'tvShouhuoTotal'", TextView.class);
    target.tvBeizhuLable = Utils.findRequiredViewAsType(source, R.id.tv_beizhu_lable, "field 'tvBeizhuLable'", TextView.class);
    target.tvBeizhu = Utils.findRequiredViewAsType(source, R.id.tv_beizhu, "field 'tvBeizhu'", TextView.class);
    // The hot area over the remark is a Space; GoodsViewHolder attaches its click listener to this
    // view.
    target.spaceHotareaBeizhu = Utils.findRequiredViewAsType(source, R.id.space_hotarea_beizhu, "field 'spaceHotareaBeizhu'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since target is null only after an earlier unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the holder drop its view references; the holder must not touch them
    // afterwards.
    target.imgGoods = null;
    target.tvGoodsName = null;
    target.tvNumLable = null;
    target.tvPriceLable = null;
    target.tvTotalLable = null;
    target.tvFahuoLable = null;
    target.tvFahuoNum = null;
    target.tvFahuoPrice = null;
    target.tvFahuoTotal = null;
    target.tvShouhuoLable = null;
    target.tvShouhuoNum = null;
    target.tvShouhuoPrice = null;
    target.tvShouhuoTotal = null;
    target.tvBeizhuLable = null;
    target.tvBeizhu = null;
    target.spaceHotareaBeizhu = null;

    // Clearing target makes any later unbind throw.
    this.target = null;
  }
}
