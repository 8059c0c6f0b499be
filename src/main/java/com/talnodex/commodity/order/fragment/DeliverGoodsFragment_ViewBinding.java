/*
 * Binds the fragment's annotated view fields and click handlers to a layout. The constructor finds
 * each view in source by id, casts it and assigns it to the target, and routes clicks on
 * out_house_tv and goods_list_rl to onViewClicked. unbind clears those fields and listeners and
 * may run only once.
 */
package com.talnodex.commodity.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class DeliverGoodsFragment_ViewBinding<T extends DeliverGoodsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listeners from these two views.
   */
  private View viewOutHouseTv;

  private View viewGoodsListRl;

  @UiThread
  public DeliverGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the text names the field in
    // that error.
    target.view_content = Utils.findRequiredView(source, R.id.content, "field 'view_content'");
    target.waitingDeliverRv = Utils.findRequiredViewAsType(source, R.id.waiting_deliver_rv, "field 'waitingDeliverRv'", RecyclerView.class);
    target.wastedRv = Utils.findRequiredViewAsType(source, R.id.wasted_rv, "field 'wastedRv'", RecyclerView.class);
    target.outOrDeliverGoodsRv = Utils.findRequiredViewAsType(source, R.id.out_goods_rv, "field 'outOrDeliverGoodsRv'", RecyclerView.class);
    // One lookup serves both the field and the click method, so the message names both.
    view = Utils.findRequiredView(source, R.id.out_house_tv, "field 'outHouseTv' and method 'onViewClicked'");
    target.outHouseTv = Utils.castView(view, R.id.out_house_tv, "field 'outHouseTv'", TextView.class);
    viewOutHouseTv = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_list_rl, "field 'goodsListRl' and method 'onViewClicked'");
    target.goodsListRl = Utils.castView(view, R.id.goods_list_rl, "field 'goodsListRl'", RelativeLayout.class);
    viewGoodsListRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPreTitle = Utils.findRequiredViewAsType(source, R.id.ll_pre_title, "field 'llPreTitle'", LinearLayout.class);
    target.arrowDownTv = Utils.findRequiredViewAsType(source, R.id.arrow_down_tv, "field 'arrowDownTv'", TextView.class);
    target.rlDeliver = Utils.findRequiredViewAsType(source, R.id.rl_deliver, "field 'rlDeliver'", RelativeLayout.class);
    target.rlZuofei = Utils.findRequiredViewAsType(source, R.id.rl_zuofei, "field 'rlZuofei'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_content = null;
    target.waitingDeliverRv = null;
    target.wastedRv = null;
    target.outOrDeliverGoodsRv = null;
    target.outHouseTv = null;
    target.goodsListRl = null;
    target.llPreTitle = null;
    target.arrowDownTv = null;
    target.rlDeliver = null;
    target.rlZuofei = null;

    // The listeners are removed so these views no longer reach the target after unbinding.
    viewOutHouseTv.setOnClickListener(null);
    viewOutHouseTv = null;
    viewGoodsListRl.setOnClickListener(null);
    viewGoodsListRl = null;

    this.target = null;
  }
}
