/*
 * Wires WarehouseTransferActivity's views and click handling from the content view. Three of the
 * five clickable views fill a field, and back and create-order only get a listener. Every listener
 * is a DebouncingOnClickListener that forwards to the activity's onClick. The bottom bar, sort
 * menu window and status frame are bound as fields only. unbind clears the fields, removes the
 * five listeners and drops the target, so it works once.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.ImageMenuButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class WarehouseTransferActivity_ViewBinding<T extends WarehouseTransferActivity> implements Unbinder {
  protected T target;

  /**
   * These five references exist only so unbind can remove the click listeners it registered.
   */
  private View viewListType;

  private View viewSearch;

  private View viewFilter;

  private View viewBack;

  private View viewCreateOrder;

  @UiThread
  public WarehouseTransferActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, and castView then
    // checks the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.mb_list_type, "field 'mbListType' and method 'onClick'");
    target.mbListType = Utils.castView(view, R.id.mb_list_type, "field 'mbListType'", MenuButton.class);
    viewListType = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imb_search, "field 'mbSearch' and method 'onClick'");
    target.mbSearch = Utils.castView(view, R.id.imb_search, "field 'mbSearch'", ImageMenuButton.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_filter, "field 'fbFilter' and method 'onClick'");
    target.fbFilter = Utils.castView(view, R.id.fb_filter, "field 'fbFilter'", FilterButton.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.mlwSort = Utils.findRequiredViewAsType(source, R.id.mlw_sort, "field 'mlwSort'", MenuListWindow.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    // Back and create-order are looked up only for their click handling; the activity keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_order, "method 'onClick'");
    viewCreateOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mbListType = null;
    target.mbSearch = null;
    target.fbFilter = null;
    target.rlBottomBar = null;
    target.mlwSort = null;
    target.flStatus = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity after unbind.
    viewListType.setOnClickListener(null);
    viewListType = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCreateOrder.setOnClickListener(null);
    viewCreateOrder = null;

    this.target = null;
  }
}
