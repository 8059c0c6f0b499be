/*
 * Wires InventoryListActivity's views. It looks up the required views, stores five of them in the
 * activity's fields, and routes clicks on four targets to onClick through debouncing listeners.
 * unbind nulls those fields, detaches every click listener and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class InventoryListActivity_ViewBinding<T extends InventoryListActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View listTypeClickView;
  private View reposClickView;
  private View backClickView;
  private View createOrderClickView;

  @UiThread
  public InventoryListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView then checks the type before the
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.mb_list_type, "field 'mbListType' and method 'onClick'");
    target.mbListType = Utils.castView(view, R.id.mb_list_type, "field 'mbListType'", MenuButton.class);
    listTypeClickView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_repos, "field 'mb_repos' and method 'onClick'");
    target.mb_repos = Utils.castView(view, R.id.mb_repos, "field 'mb_repos'", MenuButton.class);
    reposClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get fields only and take no click listener.
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.mlwSort = Utils.findRequiredViewAsType(source, R.id.mlw_sort, "field 'mlwSort'", MenuListWindow.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    // Back and create-order are click targets only, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_order, "method 'onClick'");
    createOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mbListType = null;
    target.mb_repos = null;
    target.rlBottomBar = null;
    target.mlwSort = null;
    target.flStatus = null;

    // Removing the listeners stops later clicks from calling onClick on a cleared activity.
    listTypeClickView.setOnClickListener(null);
    listTypeClickView = null;
    reposClickView.setOnClickListener(null);
    reposClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    createOrderClickView.setOnClickListener(null);
    createOrderClickView = null;

    this.target = null;
  }
}
