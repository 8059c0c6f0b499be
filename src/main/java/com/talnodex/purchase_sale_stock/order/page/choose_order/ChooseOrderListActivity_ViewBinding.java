/*
 * Binds the views of the order-choosing list screen to fields of its activity and sends their
 * clicks to the activity's single onClick handler. The constructor looks up each required view by
 * id in the source view, casts it to the field's type and stores it on the target. For each
 * clickable view it also keeps a private reference and installs a debouncing listener that
 * forwards to target.onClick. unbind undoes this: it nulls the target's fields, detaches every
 * listener and drops the target, so unbind can run only once and only after the constructor.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_select.MenuSelectWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class ChooseOrderListActivity_ViewBinding<T extends ChooseOrderListActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    /**
     * Private references to the clickable views, kept so unbind can remove their listeners after
     * the target's own fields are cleared; the back view has no field on the activity, so this is
     * its only reference.
     */
    private View mbListTypeView;
    private View mbSortView;
    private View mbStatusView;
    private View fbFilterView;
    private View tvSelectedCustomersView;
    private View tvConfirmView;
    private View ivBackView;

    @UiThread
    public ChooseOrderListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error quoting this description when the id is absent from
        // the layout, so removing one of these ids from the layout breaks the screen at bind time.
        view = Utils.findRequiredView(source, R.id.mb_list_type, "field 'mbListType' and method 'onClick'");
        target.mbListType = Utils.castView(view, R.id.mb_list_type, "field 'mbListType'", MenuButton.class);
        mbListTypeView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one
        // has been handled, so a double tap reaches onClick once; every clickable view shares
        // target.onClick, which must tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mb_sort, "field 'mbSort' and method 'onClick'");
        target.mbSort = Utils.castView(view, R.id.mb_sort, "field 'mbSort'", MenuButton.class);
        mbSortView = view;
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
        view = Utils.findRequiredView(source, R.id.fb_filter, "field 'fbFilter' and method 'onClick'");
        target.fbFilter = Utils.castView(view, R.id.fb_filter, "field 'fbFilter'", FilterButton.class);
        fbFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are bound as fields only, with no click listener, so unbind only has to null
        // them.
        target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
        target.mlwType = Utils.findRequiredViewAsType(source, R.id.mlw_type, "field 'mlwType'", MenuListWindow.class);
        target.mlwSort = Utils.findRequiredViewAsType(source, R.id.mlw_sort, "field 'mlwSort'", MenuListWindow.class);
        target.mswStatus = Utils.findRequiredViewAsType(source, R.id.msw_status, "field 'mswStatus'", MenuSelectWindow.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_selected_customers, "field 'tvSelectedCustomers' and method 'onClick'");
        target.tvSelectedCustomers = Utils.castView(view, R.id.tv_selected_customers, "field 'tvSelectedCustomers'", TextView.class);
        tvSelectedCustomersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back view gets a listener but no field on the activity, which is why its description
        // names only the method.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because the first one cleared target at its end.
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
        target.tvSelectedCustomers = null;
        target.tvConfirm = null;

        // Each listener is removed before its reference is dropped, so the view no longer holds a
        // listener that captures the target activity.
        mbListTypeView.setOnClickListener(null);
        mbListTypeView = null;
        mbSortView.setOnClickListener(null);
        mbSortView = null;
        mbStatusView.setOnClickListener(null);
        mbStatusView = null;
        fbFilterView.setOnClickListener(null);
        fbFilterView = null;
        tvSelectedCustomersView.setOnClickListener(null);
        tvSelectedCustomersView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
