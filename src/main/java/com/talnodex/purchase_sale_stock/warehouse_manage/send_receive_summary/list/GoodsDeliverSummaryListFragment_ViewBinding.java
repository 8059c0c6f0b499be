/*
 * Connects a GoodsDeliverSummaryListFragment to its layout. The constructor finds each bound view
 * in source, casts it to the field's type and assigns it, and attaches debounced click listeners
 * that call the fragment's handlers. unbind reverses this in one pass: it nulls the fragment's
 * fields and detaches all six listeners, and it may run only once per binding. The private View
 * fields exist so unbind can reach the clickable views again.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsCostItemHorizontalView;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsDeliverSummaryTableView;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.SwitchTextButton;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;

public class GoodsDeliverSummaryListFragment_ViewBinding<T extends GoodsDeliverSummaryListFragment> implements Unbinder {
  /**
   * Becomes null after unbind, which makes a second unbind throw IllegalStateException.
   */
  protected T target;

  private View timeButtonView;

  private View warehouseButtonView;

  private View filterButtonView;

  private View unitChangeView;

  private View helpView;

  private View searchView;

  /**
   * Every lookup is required: Utils.findRequiredView throws an IllegalStateException naming the
   * quoted field or method when the id is absent from source. A layout missing any of these ids
   * therefore cannot be bound.
   */
  @UiThread
  public GoodsDeliverSummaryListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and takes a click; each one is then stored in
    // its own field for unbind.
    View view;
    target.beginningCostItemView = Utils.findRequiredViewAsType(source, R.id.beginning_cost_item, "field 'beginningCostItemView'", GoodsCostItemHorizontalView.class);
    target.inStorageCostItemView = Utils.findRequiredViewAsType(source, R.id.in_storage_cost_item, "field 'inStorageCostItemView'", GoodsCostItemHorizontalView.class);
    target.outStorageCostItemView = Utils.findRequiredViewAsType(source, R.id.out_storage_cost_item, "field 'outStorageCostItemView'", GoodsCostItemHorizontalView.class);
    target.finalCostItemView = Utils.findRequiredViewAsType(source, R.id.final_cost_item, "field 'finalCostItemView'", GoodsCostItemHorizontalView.class);
    view = Utils.findRequiredView(source, R.id.mb_sift_time, "field 'mb_sift_time' and method 'clickListMenuItem'");
    target.mb_sift_time = Utils.castView(view, R.id.mb_sift_time, "field 'mb_sift_time'", MenuButton.class);
    timeButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable post runs, so a
    // quick double tap reaches clickListMenuItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_sift_warehouse, "field 'mb_sift_warehouse' and method 'clickStorageMenuItem'");
    target.mb_sift_warehouse = Utils.castView(view, R.id.mb_sift_warehouse, "field 'mb_sift_warehouse'", MenuButton.class);
    warehouseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStorageMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_filter, "field 'filterMenuButton' and method 'clickFilterMenuItem'");
    target.filterMenuButton = Utils.castView(view, R.id.fb_filter, "field 'filterMenuButton'", FilterButton.class);
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilterMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unit_change, "field 'tvUnitChange' and method 'clickUnitChange'");
    target.tvUnitChange = Utils.castView(view, R.id.tv_unit_change, "field 'tvUnitChange'", SwitchTextButton.class);
    unitChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnitChange(p0);
      }
    });
    // These four views take no click, so each is assigned with a single typed lookup.
    target.mlwListFilter = Utils.findRequiredViewAsType(source, R.id.menu_list_window, "field 'mlwListFilter'", MenuListWindow.class);
    target.detailTable = Utils.findRequiredViewAsType(source, R.id.detail_table, "field 'detailTable'", GoodsDeliverSummaryTableView.class);
    target.menuTimeWindow = Utils.findRequiredViewAsType(source, R.id.menu_time_window, "field 'menuTimeWindow'", MenuListWindow.class);
    target.summary_info_container = Utils.findRequiredView(source, R.id.summary_info_container, "field 'summary_info_container'");
    // info_desc_container and et_search are click sources only. The fragment has no field for
    // them, so they are kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.info_desc_container, "method 'clickHelpGuize'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelpGuize();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'clickSearchView'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields drops its references to the layout's views.
    target.beginningCostItemView = null;
    target.inStorageCostItemView = null;
    target.outStorageCostItemView = null;
    target.finalCostItemView = null;
    target.mb_sift_time = null;
    target.mb_sift_warehouse = null;
    target.filterMenuButton = null;
    target.tvUnitChange = null;
    target.mlwListFilter = null;
    target.detailTable = null;
    target.menuTimeWindow = null;
    target.summary_info_container = null;

    // Each of the six stored views has its listener removed, and then its reference is dropped.
    timeButtonView.setOnClickListener(null);
    timeButtonView = null;
    warehouseButtonView.setOnClickListener(null);
    warehouseButtonView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    unitChangeView.setOnClickListener(null);
    unitChangeView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    // Cleared last, which marks the binding as spent for the check at the top.
    this.target = null;
  }
}
