/*
 * Binds RefundListActivity's views for ButterKnife. The constructor finds each required view in
 * the source layout, assigns it to the activity's package-visible field, and gives clickable views
 * a debouncing listener that forwards to target.onClick. unbind reverses this by clearing the
 * fields, detaching the listeners and dropping the target.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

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

public class RefundListActivity_ViewBinding<T extends RefundListActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    protected T target;

    /**
     * The clickable views are kept here so unbind can detach their listeners, including back and
     * create, which have no activity field.
     */
    private View mbListTypeView;


    private View mbSortView;


    private View mbStatusView;


    private View fbFilterView;

    private View ivBackView;

    private View tvCreateOrderView;

    @UiThread
    public RefundListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout, so the layout must contain every bound id.
        view = Utils.findRequiredView(source, R.id.mb_list_type, "field 'mbListType' and method 'onClick'");
        target.mbListType = Utils.castView(view, R.id.mb_list_type, "field 'mbListType'", MenuButton.class);
        mbListTypeView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has
        // finished dispatching, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mb_sort, "field 'mbSort' and method 'onClick'");
        target.mbSort = Utils.castView(view, R.id.mb_sort, "field 'mbSort'", MenuButton.class);
        mbSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mb_status, "field 'mbStatus' and method 'onClick'");
        target.mbStatus = Utils.castView(view, R.id.mb_status, "field 'mbStatus'", MenuButton.class);
        mbStatusView = view;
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
        // These views are only assigned to fields and get no click handling here; the activity
        // drives them directly.
        target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
        target.mlwType = Utils.findRequiredViewAsType(source, R.id.mlw_type, "field 'mlwType'", MenuListWindow.class);
        target.mlwSort = Utils.findRequiredViewAsType(source, R.id.mlw_sort, "field 'mlwSort'", MenuListWindow.class);
        target.mswStatus = Utils.findRequiredViewAsType(source, R.id.msw_status, "field 'mswStatus'", MenuSelectWindow.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);

        // Back and create bind only a listener; the activity's onClick tells them apart by view
        // id.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_create_order, "method 'onClick'");
        tvCreateOrderView = view;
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
        // A second unbind throws, because the first one set target to null.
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

        // Detaching the listeners releases their references to the target before the view
        // references are dropped.
        mbListTypeView.setOnClickListener(null);
        mbListTypeView = null;

        mbSortView.setOnClickListener(null);
        mbSortView = null;

        mbStatusView.setOnClickListener(null);
        mbStatusView = null;

        fbFilterView.setOnClickListener(null);
        fbFilterView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

        tvCreateOrderView.setOnClickListener(null);
        tvCreateOrderView = null;

        this.target = null;
    }
}
