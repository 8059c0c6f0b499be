/*
 * Binds the order-cart screen's title text, expand/fold toggle and list to the activity, and
 * routes clicks on both texts to the same onClick, which tells them apart by view id. unbind
 * clears the fields and listeners once and throws if called again.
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

public class OrderCommodityList4CreateActivity_ViewBinding<T extends OrderCommodityList4CreateActivity> implements Unbinder {
  protected T target;

  private View topLeftTextView;

  private View explandFoldView;

  @UiThread
  public OrderCommodityList4CreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is both a field and a click source; its listener is kept in explandFoldView so
    // unbind can remove it.
    view = Utils.findRequiredView(source, R.id.expland_fold, "field 'expland_fold' and method 'onClick'");
    target.expland_fold = Utils.castView(view, R.id.expland_fold, "field 'expland_fold'", TextView.class);
    explandFoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list only gets a field and no listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.expland_fold = null;
    target.recyclerView = null;

    // Both listeners capture the activity, so each is removed before its view reference is
    // dropped.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    explandFoldView.setOnClickListener(null);
    explandFoldView = null;
    this.target = null;
  }
}
