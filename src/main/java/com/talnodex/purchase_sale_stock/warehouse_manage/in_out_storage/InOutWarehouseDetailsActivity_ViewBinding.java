/*
 * Connects an InOutWarehouseDetailsActivity to its layout. The constructor looks up each required
 * view in the source, casts it, and stores it in the activity's matching field. Five of those
 * views also get a debounced listener that forwards clicks to onViewClicked. The binding keeps
 * those five views so unbind can remove their listeners, and unbind clears every field, so it can
 * be called only once.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class InOutWarehouseDetailsActivity_ViewBinding<T extends InOutWarehouseDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from this view; the four fields below do the
     * same for the other clickable views.
     */
    private View mbLeftView;

    private View mbMiddleView;

    private View filterView;

    private View mlwLeftView;

    private View mlwMiddleView;

    @UiThread
    public InOutWarehouseDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and it is used in the error
        // raised when the view is missing or of the wrong type.
        view = Utils.findRequiredView(source, R.id.mb_left, "field 'mbLeft' and method 'onViewClicked'");
        target.mbLeft = Utils.castView(view, R.id.mb_left, "field 'mbLeft'", MenuButton.class);
        mbLeftView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap does not expand a menu or open the filter twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mb_middle, "field 'mbMiddle' and method 'onViewClicked'");
        target.mbMiddle = Utils.castView(view, R.id.mb_middle, "field 'mbMiddle'", MenuButton.class);
        mbMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_filter, "field 'fbFilter' and method 'onViewClicked'");
        target.fbFilter = Utils.castView(view, R.id.fb_filter, "field 'fbFilter'", FilterButton.class);
        filterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mlw_left, "field 'mlwLeft' and method 'onViewClicked'");
        target.mlwLeft = Utils.castView(view, R.id.mlw_left, "field 'mlwLeft'", MenuListWindow.class);
        mlwLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mlw_middle, "field 'mlwMiddle' and method 'onViewClicked'");
        target.mlwMiddle = Utils.castView(view, R.id.mlw_middle, "field 'mlwMiddle'", MenuListWindow.class);
        mlwMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three views are bound without listeners, because the activity only reads or
        // updates them.
        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
        target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call fails here and does not
        // clear the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mbLeft = null;
        target.mbMiddle = null;
        target.fbFilter = null;
        target.mlwLeft = null;
        target.mlwMiddle = null;
        target.flFragmentContainer = null;
        target.flStatus = null;
        target.mTitleBar = null;

        // Removing the listeners lets the views stop holding the anonymous listener objects, which
        // refer to the activity.
        mbLeftView.setOnClickListener(null);
        mbLeftView = null;
        mbMiddleView.setOnClickListener(null);
        mbMiddleView = null;
        filterView.setOnClickListener(null);
        filterView = null;
        mlwLeftView.setOnClickListener(null);
        mlwLeftView = null;
        mlwMiddleView.setOnClickListener(null);
        mlwMiddleView = null;

        this.target = null;
    }
}
