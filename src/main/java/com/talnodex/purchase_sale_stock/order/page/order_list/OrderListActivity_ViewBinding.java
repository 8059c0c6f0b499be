/*
 * Connects the activity's annotated widget fields to views found by id under the given root, and
 * sends clicks on six views to the activity's single onClick handler. The constructor stores each
 * clickable view in its own field, so unbind can clear its listener and then null out the activity
 * fields. Binding must happen on the UI thread, and after one unbind a second unbind throws.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_select.MenuSelectWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

/**
 * T lets the same binding serve the activity and its subclasses, because every field it sets is
 * declared on OrderListActivity.
 */
public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  protected T target;

  private View view2131362542;

  private View view2131362543;

  private View view2131362544;

  private View view2131362545;

  private View view2131362645;

  private View view2131362426;

  /**
   * findRequiredView throws when an id is missing from the layout, and the description string
   * names the field or method in that error. Each DebouncingOnClickListener drops clicks that come
   * too soon after the previous one.
   */
  @UiThread
  public OrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mb_list_type, "field 'mbListType' and method 'onClick'");
    target.mbListType = Utils.castView(view, R.id.mb_list_type, "field 'mbListType'", MenuButton.class);
    view2131362542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_sort, "field 'mbSort' and method 'onClick'");
    target.mbSort = Utils.castView(view, R.id.mb_sort, "field 'mbSort'", MenuButton.class);
    view2131362543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_status, "field 'mbStatus' and method 'onClick'");
    target.mbStatus = Utils.castView(view, R.id.mb_status, "field 'mbStatus'", MenuButton.class);
    view2131362544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_filter, "field 'fbFilter' and method 'onClick'");
    target.fbFilter = Utils.castView(view, R.id.fb_filter, "field 'fbFilter'", FilterButton.class);
    view2131362545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views are bound only to fields and get no click listener.
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.mlwType = Utils.findRequiredViewAsType(source, R.id.mlw_type, "field 'mlwType'", MenuListWindow.class);
    target.mlwSort = Utils.findRequiredViewAsType(source, R.id.mlw_sort, "field 'mlwSort'", MenuListWindow.class);
    target.mswStatus = Utils.findRequiredViewAsType(source, R.id.msw_status, "field 'mswStatus'", MenuSelectWindow.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    // The back and create views only trigger onClick, so no field keeps them on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131362645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_order, "method 'onClick'");
    view2131362426 = view;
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
    // A null target marks bindings that were already cleared, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mbListType = null;
    target.mbSort = null;
    target.mbStatus = null;
    target.fbFilter = null;
    target.rlBottomBar = null;
    target.mlwType = null;
    target.mlwSort = null;
    target.mswStatus = null;
    target.flStatus = null;

    // Each click listener is removed before its stored view reference is dropped, so the views
    // keep no link back to the activity.
    view2131362542.setOnClickListener(null);
    view2131362542 = null;
    view2131362543.setOnClickListener(null);
    view2131362543 = null;
    view2131362544.setOnClickListener(null);
    view2131362544 = null;
    view2131362545.setOnClickListener(null);
    view2131362545 = null;
    view2131362645.setOnClickListener(null);
    view2131362645 = null;
    view2131362426.setOnClickListener(null);
    view2131362426 = null;

    this.target = null;
  }
}
