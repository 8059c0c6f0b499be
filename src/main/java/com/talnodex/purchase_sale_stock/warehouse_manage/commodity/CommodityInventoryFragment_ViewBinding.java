/*
 * Looks up the fragment's required child views in a given root view, assigns them to the
 * fragment's fields, and routes clicks on the filter button, the order menu button and the
 * warehouse menu button to the fragment's matching handler methods. The constructor does every
 * lookup at once, so a missing or wrongly typed view fails immediately rather than later. unbind()
 * reverses this: it nulls the fragment's fields, removes the three click listeners and clears the
 * target, after which a second unbind() throws.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_button.MenuButtonWithTwoArrow;
import com.talnodex.widget.menu_window.menu_list.MenuListMultiSelectWindow;
import com.talnodex.widget.menu_window.menu_list_extend.MenuListExtendWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class CommodityInventoryFragment_ViewBinding<T extends CommodityInventoryFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind(); a null value marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * Kept apart from the fragment's field so unbind() can still reach this view to remove its click
   * listener after that field has been nulled.
   */
  private View viewFbFilter;

  private View viewMbOrder;

  private View viewMbWarehouse;

  @UiThread
  public CommodityInventoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the id is absent from source the call throws, and the quoted
    // description names the field in that error.
    view = Utils.findRequiredView(source, R.id.v_menu_bar_back, "field 'vMenuBarBack'");
    target.vMenuBarBack = view;
    view = Utils.findRequiredView(source, R.id.fb_filter, "field 'fbFilter' and method 'onFbFilterClicked'");
    // castView throws if the found view is not a FilterButton, so a change to this view's type in
    // the layout fails here rather than at a later cast.
    target.fbFilter = Utils.castView(view, R.id.fb_filter, "field 'fbFilter'", FilterButton.class);
    viewFbFilter = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onFbFilterClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFbFilterClicked();
      }
    });
    target.menuListLine = Utils.findRequiredView(source, R.id.menu_list_line, "field 'menuListLine'");
    target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    target.mlwWarehouse = Utils.findRequiredViewAsType(source, R.id.mlw_warehouse, "field 'mlwWarehouse'", MenuListMultiSelectWindow.class);
    target.mlwOrder = Utils.findRequiredViewAsType(source, R.id.mlw_order, "field 'mlwOrder'", MenuListExtendWindow.class);
    view = Utils.findRequiredView(source, R.id.mb_order, "field 'mbOrder' and method 'onMbOrderClicked'");
    target.mbOrder = Utils.castView(view, R.id.mb_order, "field 'mbOrder'", MenuButtonWithTwoArrow.class);
    viewMbOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMbOrderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_warehouse, "field 'mbWarehouse' and method 'onMbWarehouseClicked'");
    target.mbWarehouse = Utils.castView(view, R.id.mb_warehouse, "field 'mbWarehouse'", MenuButton.class);
    viewMbWarehouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMbWarehouseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: target is nulled at the end of this method, so a second call
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vMenuBarBack = null;
    target.fbFilter = null;
    target.menuListLine = null;
    target.flFragmentContainer = null;
    target.flStatus = null;
    target.mlwWarehouse = null;
    target.mlwOrder = null;
    target.mbOrder = null;
    target.mbWarehouse = null;

    // Each anonymous listener captures the fragment, so removing it drops that reference from the
    // view.
    viewFbFilter.setOnClickListener(null);
    viewFbFilter = null;
    viewMbOrder.setOnClickListener(null);
    viewMbOrder = null;
    viewMbWarehouse.setOnClickListener(null);
    viewMbWarehouse = null;

    this.target = null;
  }
}
