/*
 * Binds CustomerOrContactOrderListActivity's fields to views found in the given source view, and
 * routes clicks on five views to the activity's single onClick(View), which has to tell them apart
 * by view id. The constructor must run before the activity reads any bound field. unbind undoes
 * it: it nulls the fields, detaches the listeners and drops this object's own references. Each
 * clickable view is also kept in a private field here only so that unbind can remove its listener
 * later.
 */
package com.talnodex.purchase_sale_stock.order.page.customer_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_select.MenuSelectWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

/**
 * Generic over T so that a subclass of the activity can reuse these bindings; target stays
 * non-null until unbind, which relies on it to detect a second call.
 */
public class CustomerOrContactOrderListActivity_ViewBinding<T extends CustomerOrContactOrderListActivity> implements Unbinder {
  protected T target;

  private View mbTimeView;

  private View mbStatusView;

  private View mbGroupView;

  private View createOrderView;

  private View backView;

  @UiThread
  public CustomerOrContactOrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has a different
    // type, so a layout without any of these ids fails here instead of leaving a null field to
    // crash later.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mb_time, "field 'mbTime' and method 'onClick'");
    target.mbTime = Utils.castView(view, R.id.mb_time, "field 'mbTime'", MenuButton.class);
    mbTimeView = view;
    // The debouncing listener drops further clicks until the main loop re-enables it, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_status, "field 'mbStatus' and method 'onClick'");
    target.mbStatus = Utils.castView(view, R.id.mb_status, "field 'mbStatus'", MenuButton.class);
    mbStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_group, "field 'mbGroup' and method 'onClick'");
    target.mbGroup = Utils.castView(view, R.id.mb_group, "field 'mbGroup'", MenuButton.class);
    mbGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.mlwTime = Utils.findRequiredViewAsType(source, R.id.mlw_time, "field 'mlwTime'", MenuListWindow.class);
    target.mswStatus = Utils.findRequiredViewAsType(source, R.id.msw_status, "field 'mswStatus'", MenuSelectWindow.class);
    target.mlwGroup = Utils.findRequiredViewAsType(source, R.id.mlw_group, "field 'mlwGroup'", MenuListWindow.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create_order, "field 'tv_create_order' and method 'onClick'");
    target.tv_create_order = Utils.castView(view, R.id.tv_create_order, "field 'tv_create_order'", TextView.class);
    createOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_back binds only the click method and no activity field, so backView is the only reference
    // kept, and it exists only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topActivityName = null;
    target.mbTime = null;
    target.mbStatus = null;
    target.mbGroup = null;
    target.rlBottomBar = null;
    target.mlwTime = null;
    target.mswStatus = null;
    target.mlwGroup = null;
    target.flStatus = null;
    target.tv_create_order = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous click
    // handlers once the binding is gone.
    mbTimeView.setOnClickListener(null);
    mbTimeView = null;
    mbStatusView.setOnClickListener(null);
    mbStatusView = null;
    mbGroupView.setOnClickListener(null);
    mbGroupView = null;
    createOrderView.setOnClickListener(null);
    createOrderView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
