/*
 * ButterKnife binding for CommodityModelListSingleUnitActivity. The constructor finds the menu
 * buttons, list containers, bottom-bar texts, list windows and sliding menu in the inflated layout
 * and assigns them to the activity's fields. It also attaches one debouncing click listener to
 * each of eight views, and every listener calls the activity's onClick. unbind() nulls the
 * assigned fields, removes those listeners and forgets the activity, and it can run only once.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.layout.SlidingMenu;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;

public class CommodityModelListSingleUnitActivity_ViewBinding<T extends CommodityModelListSingleUnitActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here so unbind() can remove its listener, including views with no
   * matching field on the activity.
   */
  private View categoryView;

  private View brandView;

  private View tagView;

  private View selectView;

  private View confirmView;

  private View backView;

  private View scanView;

  private View searchView;

  /**
   * target is final because the anonymous listeners below capture it to call onClick.
   */
  @UiThread
  public CommodityModelListSingleUnitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same local view is reused for each lookup, then cast for the field and kept for listener
    // removal. A missing id throws, naming both the field and onClick.
    view = Utils.findRequiredView(source, R.id.mb_category, "field 'mbCategory' and method 'onClick'");
    target.mbCategory = Utils.castView(view, R.id.mb_category, "field 'mbCategory'", MenuButton.class);
    categoryView = view;
    // DebouncingOnClickListener ignores taps that repeat before the first one has been handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_brand, "field 'mbBrand' and method 'onClick'");
    target.mbBrand = Utils.castView(view, R.id.mb_brand, "field 'mbBrand'", MenuButton.class);
    brandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_tag, "field 'mbTag' and method 'onClick'");
    target.mbTag = Utils.castView(view, R.id.mb_tag, "field 'mbTag'", MenuButton.class);
    tagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flCategoryList = Utils.findRequiredViewAsType(source, R.id.fl_category_list, "field 'flCategoryList'", FrameLayout.class);
    target.flListContainer = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'flListContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mlwBrand = Utils.findRequiredViewAsType(source, R.id.mlw_brand, "field 'mlwBrand'", MenuListWindow.class);
    target.mlwTag = Utils.findRequiredViewAsType(source, R.id.mlw_tag, "field 'mlwTag'", MenuListWindow.class);
    target.smMenu = Utils.findRequiredViewAsType(source, R.id.sm_menu, "field 'smMenu'", SlidingMenu.class);
    // Back, scan and search are bound only for clicks; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
    searchView = view;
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
    // Calling unbind() a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mbCategory = null;
    target.mbBrand = null;
    target.mbTag = null;
    target.flCategoryList = null;
    target.flListContainer = null;
    target.tvSelect = null;
    target.tvConfirm = null;
    target.mlwBrand = null;
    target.mlwTag = null;
    target.smMenu = null;

    // Removing listeners matters as much as nulling fields: each listener holds target, so leaving
    // it on a view would keep the activity reachable through that view.
    categoryView.setOnClickListener(null);
    categoryView = null;
    brandView.setOnClickListener(null);
    brandView = null;
    tagView.setOnClickListener(null);
    tagView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    // Cleared last, which marks the binding as released for the check above.
    this.target = null;
  }
}
