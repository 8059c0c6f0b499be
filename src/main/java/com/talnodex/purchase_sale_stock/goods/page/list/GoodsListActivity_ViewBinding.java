/*
 * Connects GoodsListActivity's annotated fields to the views in its layout and routes clicks on
 * nine views to target.onClick. The constructor looks up each required view and fails with an
 * exception if it is missing or has the wrong type; the description string names the field or
 * method in that message. Each click goes through a DebouncingOnClickListener, which ignores a
 * repeat click until the first one has been handled. unbind reverses all of this and may run only
 * once.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.layout.SlidingMenu;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class GoodsListActivity_ViewBinding<T extends GoodsListActivity> implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it back to null to mark the bindings as cleared.
   */
  protected T target;

  /**
   * The clicked views are kept here, so unbind can remove their listeners after the target's
   * fields are set to null.
   */
  private View llCreateView;

  private View tvCreateGoodView;

  private View mbCategoryTypeView;

  private View mbListTypeView;

  private View mbSalesTypeView;

  private View fbFilterView;

  /**
   * iv_back, et_search and iv_scan have no field in the activity, so these references are the only
   * handle on them.
   */
  private View ivBackView;

  private View etSearchView;

  private View ivScanView;

  @UiThread
  public GoodsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These four views are only assigned to fields and get no click listener.
    target.mlwListFilter = Utils.findRequiredViewAsType(source, R.id.mlw_list_filter, "field 'mlwListFilter'", MenuListWindow.class);
    target.mlwSalesFilter = Utils.findRequiredViewAsType(source, R.id.mlw_sales_filter, "field 'mlwSalesFilter'", MenuListWindow.class);
    target.smMenu = Utils.findRequiredViewAsType(source, R.id.sm_menu, "field 'smMenu'", SlidingMenu.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    // A single lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.ll_create, "field 'llCreate' and method 'onClick'");
    target.llCreate = Utils.castView(view, R.id.ll_create, "field 'llCreate'", LinearLayout.class);
    llCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_good, "field 'tvCreateGood' and method 'onClick'");
    target.tvCreateGood = Utils.castView(view, R.id.tv_create_good, "field 'tvCreateGood'", TextView.class);
    tvCreateGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_category_type, "field 'mbCategoryType' and method 'onClick'");
    target.mbCategoryType = Utils.castView(view, R.id.mb_category_type, "field 'mbCategoryType'", MenuButton.class);
    mbCategoryTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_list_type, "field 'mbListType' and method 'onClick'");
    target.mbListType = Utils.castView(view, R.id.mb_list_type, "field 'mbListType'", MenuButton.class);
    mbListTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_sales_type, "field 'mbSalesType' and method 'onClick'");
    target.mbSalesType = Utils.castView(view, R.id.mb_sales_type, "field 'mbSalesType'", MenuButton.class);
    mbSalesTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_filter, "field 'fbFilter' and method 'onClick'");
    target.fbFilter = Utils.castView(view, R.id.fb_filter, "field 'fbFilter'", FilterButton.class);
    fbFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button, search box and scan button get only a listener, with no field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    ivScanView = view;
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
    // A second call throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mlwListFilter = null;
    target.mlwSalesFilter = null;
    target.smMenu = null;
    target.flStatus = null;
    target.llCreate = null;
    target.tvCreateGood = null;
    target.mbCategoryType = null;
    target.mbListType = null;
    target.mbSalesType = null;
    target.fbFilter = null;

    // Removing the listeners ensures the views no longer hold the anonymous listeners, which refer
    // to the activity.
    llCreateView.setOnClickListener(null);
    llCreateView = null;
    tvCreateGoodView.setOnClickListener(null);
    tvCreateGoodView = null;
    mbCategoryTypeView.setOnClickListener(null);
    mbCategoryTypeView = null;
    mbListTypeView.setOnClickListener(null);
    mbListTypeView = null;
    mbSalesTypeView.setOnClickListener(null);
    mbSalesTypeView = null;
    fbFilterView.setOnClickListener(null);
    fbFilterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;

    this.target = null;
  }
}
