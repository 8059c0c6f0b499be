/*
 * Binds ModifyOrderActivity's views with ButterKnife. The constructor looks up each required view
 * by id, assigns it to the activity's package-visible field, and routes clicks on the three
 * clickable texts to onClick. unbind reverses all of this.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ModifyOrderActivity_ViewBinding<T extends ModifyOrderActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View topLeftTextView;

  private View topRightTextView;

  private View addGoodsTextView;

  /**
   * A missing required view fails with the given field description. DebouncingOnClickListener
   * drops repeated clicks that arrive in quick succession.
   */
  @UiThread
  public ModifyOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_goods_text, "field 'addGoodsText' and method 'onClick'");
    target.addGoodsText = Utils.castView(view, R.id.add_goods_text, "field 'addGoodsText'", TextView.class);
    addGoodsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.promotionInfo = Utils.findRequiredViewAsType(source, R.id.promotion_info, "field 'promotionInfo'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * A second call throws, because target is cleared at the end. Detaching the listeners stops the
   * views from keeping the activity reachable.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.addGoodsText = null;
    target.promotionInfo = null;
    target.recyclerView = null;

    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    addGoodsTextView.setOnClickListener(null);
    addGoodsTextView = null;

    this.target = null;
  }
}
