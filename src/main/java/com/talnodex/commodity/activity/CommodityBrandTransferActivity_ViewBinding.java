/*
 * Wires a CommodityBrandTransferActivity to the views in its inflated layout. The constructor
 * looks up each view by id under source, casts it and stores it in the target's fields, and gives
 * the top-left text and the confirm text debouncing click listeners that forward to
 * target.onClick. unbind reverses this by clearing the target's fields and detaching those two
 * listeners, and it may run only once per binding.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityBrandTransferActivity_ViewBinding<T extends CommodityBrandTransferActivity> implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept apart from target.topLeftText so that unbind can still reach the view to remove its
   * listener after the target's fields are cleared.
   */
  private View topLeftTextView;

  private View tvConfirmView;

  @UiThread
  public CommodityBrandTransferActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequiredView throws IllegalStateException naming this field and method
    // when the id is absent from source, so a layout missing this view fails here at bind time.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // The debouncing listener drops rapid repeat clicks. Both clickable views share the one
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.tvCurrentUse = Utils.findRequiredViewAsType(source, R.id.tv_current_use, "field 'tvCurrentUse'", TextView.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    target.tvCurrentSelect = Utils.findRequiredViewAsType(source, R.id.tv_current_select, "field 'tvCurrentSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.tvCurrentUse = null;
    target.rvTags = null;
    target.tvCurrentSelect = null;
    target.tvConfirm = null;

    // The listeners are removed through the saved views because the target's own fields were
    // nulled just above.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
