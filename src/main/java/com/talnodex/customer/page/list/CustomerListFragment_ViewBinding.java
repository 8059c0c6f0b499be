/*
 * Binds the fragment's layout views to its fields and click handling, and releases them again. The
 * constructor takes each required view from the inflated root, casts it to the field type and
 * assigns it. The sort area, the filter area and the quick-top text also get a debouncing listener
 * that calls target.onClick, and they are kept in fields. unbind clears every field and those
 * three listeners, then drops the target, so a second unbind throws.
 */
package com.talnodex.customer.page.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.widget.QuickIndexBar;
import com.talnodex.widget.popMenu.DropDownMenu;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

public class CustomerListFragment_ViewBinding<T extends CustomerListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View rlSortCustomerView;

  private View rlCustomerFilterView;

  private View tvQuickTopView;

  /**
   * findRequiredView throws if an id is absent from the layout, naming the field and method from
   * the message string, and castView throws on a wrong type, so a changed layout fails at bind
   * time rather than later.
   */
  @UiThread
  public CustomerListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_sort_customer, "field 'rlSortCustomer' and method 'onClick'");
    target.rlSortCustomer = Utils.castView(view, R.id.rl_sort_customer, "field 'rlSortCustomer'", RelativeLayout.class);
    rlSortCustomerView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, then passes the view to the fragment's onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSortArrow = Utils.findRequiredViewAsType(source, R.id.iv_sort_arrow, "field 'ivSortArrow'", ImageView.class);
    target.llCustomContainer = Utils.findRequiredViewAsType(source, R.id.ll_custom_container, "field 'llCustomContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_customer_filter, "field 'rlCustomerFilter' and method 'onClick'");
    target.rlCustomerFilter = Utils.castView(view, R.id.rl_customer_filter, "field 'rlCustomerFilter'", RelativeLayout.class);
    rlCustomerFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFilterCustomer = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilterCustomer'", TextView.class);
    target.ivFilterIcon = Utils.findRequiredViewAsType(source, R.id.iv_filter_icon, "field 'ivFilterIcon'", ImageView.class);
    target.flPullToRefreshContainer = Utils.findRequiredViewAsType(source, R.id.fl_pull_to_refresh_container, "field 'flPullToRefreshContainer'", PtrClassicDefaultFrameLayout.class);
    target.lvCustomerList = Utils.findRequiredViewAsType(source, R.id.lv_customer_list, "field 'lvCustomerList'", ClassicLoadMoreListView.class);
    target.tvSelectedChar = Utils.findRequiredViewAsType(source, R.id.tv_selected_char, "field 'tvSelectedChar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_quick_top, "field 'tvQuickTop' and method 'onClick'");
    target.tvQuickTop = Utils.castView(view, R.id.tv_quick_top, "field 'tvQuickTop'", TextView.class);
    tvQuickTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.qibIndexBar = Utils.findRequiredViewAsType(source, R.id.qib_index_bar, "field 'qibIndexBar'", QuickIndexBar.class);
    target.llEmptyContainer = Utils.findRequiredViewAsType(source, R.id.ll_empty_container, "field 'llEmptyContainer'", LinearLayout.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.ddmMenu = Utils.findRequiredViewAsType(source, R.id.ddm_menu, "field 'ddmMenu'", DropDownMenu.class);
    target.suvServerState = Utils.findRequiredViewAsType(source, R.id.suv_server_state, "field 'suvServerState'", ServerUpdatingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Needed because target is set to null at the end, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlSortCustomer = null;
    target.tvSort = null;
    target.ivSortArrow = null;
    target.llCustomContainer = null;
    target.rlCustomerFilter = null;
    target.tvFilterCustomer = null;
    target.ivFilterIcon = null;
    target.flPullToRefreshContainer = null;
    target.lvCustomerList = null;
    target.tvSelectedChar = null;
    target.tvQuickTop = null;
    target.qibIndexBar = null;
    target.llEmptyContainer = null;
    target.tvEmptyText = null;
    target.ddmMenu = null;
    target.suvServerState = null;

    // Removing the listeners means these views no longer lead back to the fragment once bindings
    // are cleared.
    rlSortCustomerView.setOnClickListener(null);
    rlSortCustomerView = null;
    rlCustomerFilterView.setOnClickListener(null);
    rlCustomerFilterView = null;
    tvQuickTopView.setOnClickListener(null);
    tvQuickTopView = null;

    this.target = null;
  }
}
