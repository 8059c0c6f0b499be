/*
 * Wires SelectCommodityActivity's view fields and click handlers to a layout root, and later
 * undoes that wiring. The constructor finds each view in source by id and stores it on the target.
 * For four clickable views it also installs a Butter Knife debouncing listener that forwards to a
 * target method. unbind reverses all of this. Construction must come before unbind, and unbind may
 * run only once, because it nulls target and throws if target is already null.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.inner.widget.FilterMenuView;
import com.talnodex.purchase_sale_stock.order.page.view.PromotionConditionAndReachVIew;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_select.MenuSelectWindow;

public class SelectCommodityActivity_ViewBinding<T extends SelectCommodityActivity> implements Unbinder {
  /**
   * Activity being bound. It is set in the constructor and nulled at the end of unbind, which
   * treats null as the already-cleared marker.
   */
  protected T target;

  /**
   * The four view references below exist only so unbind can remove the click listeners it
   * installed. rightContainerRef is the only handle on that view, since no target field holds it.
   */
  private View scanIconRef;

  private View searchViewRef;

  private View leftContainerRef;

  private View rightContainerRef;

  /**
   * Each required lookup fails with an exception if source lacks that id, and the exception names
   * the field or method from the description string. So the layout must contain every id used
   * here. The local view variable is reused for each clickable view.
   */
  @UiThread
  public SelectCommodityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.filterMenuView = Utils.findRequiredViewAsType(source, R.id.filter_menu_container, "field 'filterMenuView'", FilterMenuView.class);
    target.mlwListFilter = Utils.findRequiredViewAsType(source, R.id.menu_list_window, "field 'mlwListFilter'", MenuListWindow.class);
    target.smMenu = Utils.findRequiredViewAsType(source, R.id.sm_menu, "field 'smMenu'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.scan_icon, "field 'scanIconView' and method 'doScan'");
    target.scanIconView = view;
    scanIconRef = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doScan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'searchView' and method 'doSearch'");
    target.searchView = view;
    searchViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch(p0);
      }
    });
    target.scanAndFilterContainerView = Utils.findRequiredView(source, R.id.scan_filter_container, "field 'scanAndFilterContainerView'");
    target.categoryContainerView = Utils.findRequiredView(source, R.id.fl_category_list, "field 'categoryContainerView'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    target.rightRedPoint = Utils.findRequiredViewAsType(source, R.id.right_red_point, "field 'rightRedPoint'", TextView.class);
    // The left and right containers both forward to target.onClick, so that method has to tell
    // them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.left_container, "field 'leftContainer' and method 'onClick'");
    target.leftContainer = view;
    leftContainerRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.backText = Utils.findRequiredView(source, R.id.back_text, "field 'backText'");
    target.mswBrand = Utils.findRequiredViewAsType(source, R.id.msw_brand_list, "field 'mswBrand'", MenuSelectWindow.class);
    target.searchGroupContainer = Utils.findRequiredViewAsType(source, R.id.et_search_group_container, "field 'searchGroupContainer'", RelativeLayout.class);
    target.searchView2 = Utils.findRequiredViewAsType(source, R.id.et_search_group, "field 'searchView2'", EditText.class);
    target.promotion_details = Utils.findRequiredViewAsType(source, R.id.promotion_details, "field 'promotion_details'", PromotionConditionAndReachVIew.class);
    view = Utils.findRequiredView(source, R.id.right_container, "method 'onClick'");
    rightContainerRef = view;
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
    // A second unbind fails here, before it can dereference the refs that the first call already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.filterMenuView = null;
    target.mlwListFilter = null;
    target.smMenu = null;
    target.scanIconView = null;
    target.searchView = null;
    target.scanAndFilterContainerView = null;
    target.categoryContainerView = null;
    target.title = null;
    target.rightText = null;
    target.rightImage = null;
    target.rightRedPoint = null;
    target.leftContainer = null;
    target.backText = null;
    target.mswBrand = null;
    target.searchGroupContainer = null;
    target.searchView2 = null;
    target.promotion_details = null;

    // Listeners are removed from the views so the views stop calling into the activity after
    // unbinding.
    scanIconRef.setOnClickListener(null);
    scanIconRef = null;
    searchViewRef.setOnClickListener(null);
    searchViewRef = null;
    leftContainerRef.setOnClickListener(null);
    leftContainerRef = null;
    rightContainerRef.setOnClickListener(null);
    rightContainerRef = null;

    this.target = null;
  }
}
