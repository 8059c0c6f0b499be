/*
 * Fills the @BindView fields of SelectCustomerListFragment from the given root view and wires its
 * three @OnClick views to the fragment's onClick. The constructor has to run before any bound
 * field is used. unbind reverses everything it set up: it nulls each field it assigned, removes
 * the three click listeners, then drops the target, so calling unbind a second time throws.
 */
package com.talnodex.visit.visitroute.selectcustomer.listmode.selectcustomerlist;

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

/**
 * Generic over T so that a subclass of the fragment can reuse the same bindings.
 */
public class SelectCustomerListFragment_ViewBinding<T extends SelectCustomerListFragment> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept only so unbind can remove their listeners later.
     */
    private View sortCustomerView;
    private View customerFilterView;
    private View quickTopView;

    @UiThread
    public SelectCustomerListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout. castView then checks the view's type before it is assigned to the field.
        view = Utils.findRequiredView(source, R.id.rl_sort_customer, "field 'rlSortCustomer' and method 'onClick'");
        target.rlSortCustomer = Utils.castView(view, R.id.rl_sort_customer, "field 'rlSortCustomer'", RelativeLayout.class);
        sortCustomerView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling are found and cast in one step.
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
        target.ivSortArrow = Utils.findRequiredViewAsType(source, R.id.iv_sort_arrow, "field 'ivSortArrow'", ImageView.class);
        target.llCustomContainer = Utils.findRequiredViewAsType(source, R.id.ll_custom_container, "field 'llCustomContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_customer_filter, "field 'rlCustomerFilter' and method 'onClick'");
        target.rlCustomerFilter = Utils.castView(view, R.id.rl_customer_filter, "field 'rlCustomerFilter'", RelativeLayout.class);
        customerFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvFilterCustomer = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilterCustomer'", TextView.class);
        target.ivFilterIcon = Utils.findRequiredViewAsType(source, R.id.iv_filter_icon, "field 'ivFilterIcon'", ImageView.class);
        target.flPullToRefreshContainer = Utils.findRequiredViewAsType(source, R.id.fl_pull_to_refresh_container, "field 'flPullToRefreshContainer'", PtrClassicDefaultFrameLayout.class);
        target.lvCustomerList = Utils.findRequiredViewAsType(source, R.id.lv_customer_list, "field 'lvCustomerList'", ClassicLoadMoreListView.class);
        target.tvSelectedChar = Utils.findRequiredViewAsType(source, R.id.tv_selected_char, "field 'tvSelectedChar'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_quick_top, "field 'tvQuickTop' and method 'onClick'");
        target.tvQuickTop = Utils.castView(view, R.id.tv_quick_top, "field 'tvQuickTop'", TextView.class);
        quickTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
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
        // Guards against a second unbind, since target is set to null at the end of the first one.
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

        // Listeners are removed because they capture the fragment and would otherwise keep it
        // reachable through its views.
        sortCustomerView.setOnClickListener(null);
        sortCustomerView = null;
        customerFilterView.setOnClickListener(null);
        customerFilterView = null;
        quickTopView.setOnClickListener(null);
        quickTopView = null;

        // Clearing target marks these bindings as released for the guard above.
        this.target = null;
    }
}
