/*
 * Looks up the ten views of the in-storage row holder in an inflated row and stores them in the
 * holder's fields, then clears those fields again on unbind. The constructor must run before the
 * holder touches any of its views. unbind may run only once per binding.
 */
package com.talnodex.commodity.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ReceiptRukuWithTitleAdapter$SendViewHolder_ViewBinding<T extends ReceiptRukuWithTitleAdapter.SendViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiptRukuWithTitleAdapter$SendViewHolder_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same holder. Whether it is null also marks whether the bindings
    // are still live.
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // text names the field in the error raised when the view is missing or has another type.
    target.tvRukurenLable = Utils.findRequiredViewAsType(source, R.id.tv_rukuren_lable, "field 'tvRukurenLable'", TextView.class);
    target.tvRukuren = Utils.findRequiredViewAsType(source, R.id.tv_rukuren, "field 'tvRukuren'", TextView.class);
    target.tvRukushijianLable = Utils.findRequiredViewAsType(source, R.id.tv_rukushijian_lable, "field 'tvRukushijianLable'", TextView.class);
    target.tvRukushijian = Utils.findRequiredViewAsType(source, R.id.tv_rukushijian, "field 'tvRukushijian'", TextView.class);
    target.tvRukucangkuLable = Utils.findRequiredViewAsType(source, R.id.tv_rukucangku_lable, "field 'tvRukucangkuLable'", TextView.class);
    target.tvRukucangku = Utils.findRequiredViewAsType(source, R.id.tv_rukucangku, "field 'tvRukucangku'", TextView.class);
    target.tvRukudanhaoLable = Utils.findRequiredViewAsType(source, R.id.tv_rukudanhao_lable, "field 'tvRukudanhaoLable'", TextView.class);
    target.tvRukudanhao = Utils.findRequiredViewAsType(source, R.id.tv_rukudanhao, "field 'tvRukudanhao'", TextView.class);
    target.tvTishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
    target.groupAll = Utils.findRequiredViewAsType(source, R.id.group_all, "field 'groupAll'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRukurenLable = null;
    target.tvRukuren = null;
    target.tvRukushijianLable = null;
    target.tvRukushijian = null;
    target.tvRukucangkuLable = null;
    target.tvRukucangku = null;
    target.tvRukudanhaoLable = null;
    target.tvRukudanhao = null;
    target.tvTishi = null;
    target.groupAll = null;

    // Cleared last, so the check above trips on any later call.
    this.target = null;
  }
}
