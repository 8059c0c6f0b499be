/*
 * Connects GoodsOutWarehouseActivity's views to its fields and handlers. The constructor finds
 * each required view under source, casts it into the target's field and attaches click or
 * checked-change listeners that forward to onViewClicked or onCheck. unbind clears those fields,
 * detaches the listeners and drops the target, and it can run only once.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;

public class GoodsOutWarehouseActivity_ViewBinding<T extends GoodsOutWarehouseActivity> implements Unbinder {
  protected T target;

  /**
   * Views are kept here so that unbind can remove their listeners; top_left_text has no field on
   * the target, so this is its only reference.
   */
  private View viewTopRightText;

  private View viewBtnCb;

  private View viewFirstLl;

  private View viewTopLeftText;

  @UiThread
  public GoodsOutWarehouseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the view is missing; the description string names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.tvTopMark = Utils.findRequiredViewAsType(source, R.id.tv_top_mark, "field 'tvTopMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cb, "field 'btnCb' and method 'onCheck'");
    target.btnCb = Utils.castView(view, R.id.btn_cb, "field 'btnCb'", CheckBox.class);
    viewBtnCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    target.outWarehouseRv = Utils.findRequiredViewAsType(source, R.id.out_warehouse_rv, "field 'outWarehouseRv'", RecyclerView.class);
    target.mlwSort = Utils.findRequiredViewAsType(source, R.id.mlw_sort, "field 'mlwSort'", MenuListWindow.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_first, "field 'firstLl' and method 'onViewClicked'");
    target.firstLl = Utils.castView(view, R.id.ll_first, "field 'firstLl'", LinearLayout.class);
    viewFirstLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views; clearing the listeners below stops
    // the views from holding the activity.
    target.topRightText = null;
    target.topActivityName = null;
    target.tvTopMark = null;
    target.btnCb = null;
    target.outWarehouseRv = null;
    target.mlwSort = null;
    target.tvFirst = null;
    target.ivFirst = null;
    target.firstLl = null;

    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    ((CompoundButton) viewBtnCb).setOnCheckedChangeListener(null);
    viewBtnCb = null;
    viewFirstLl.setOnClickListener(null);
    viewFirstLl = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
