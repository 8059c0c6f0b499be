/*
 * Connects the views of the goods-select layout to CommodityModelListMultiUnitActivity: the
 * constructor looks each view up by id, stores it in the matching field, and routes clicks on
 * eight of them to the activity's onClick. A private reference to each clickable view is kept so
 * that unbind can later detach its listener, including the back and search views, which have no
 * field in the activity. Every listener is a DebouncingOnClickListener that forwards to
 * target.onClick. unbind clears the fields and listeners and may be called only once.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list;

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

public class CommodityModelListMultiUnitActivity_ViewBinding<T extends CommodityModelListMultiUnitActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
     * released.
     */
    protected T target;

    /**
     * One reference per clickable view, kept only so unbind can remove its listener.
     */
    private View viewMbCategory;
    private View viewMbBrand;
    private View viewMbTag;
    private View viewTvSelect;
    private View viewTvConfirm;
    private View viewIvScan;
    private View viewIvBack;
    private View viewEtSearch;

    @UiThread
    public CommodityModelListMultiUnitActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method for that failure message.
        view = Utils.findRequiredView(source, R.id.mb_category, "field 'mbCategory' and method 'onClick'");
        target.mbCategory = Utils.castView(view, R.id.mb_category, "field 'mbCategory'", MenuButton.class);
        viewMbCategory = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mb_brand, "field 'mbBrand' and method 'onClick'");
        target.mbBrand = Utils.castView(view, R.id.mb_brand, "field 'mbBrand'", MenuButton.class);
        viewMbBrand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mb_tag, "field 'mbTag' and method 'onClick'");
        target.mbTag = Utils.castView(view, R.id.mb_tag, "field 'mbTag'", MenuButton.class);
        viewMbTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These container views have no click handler, so they are looked up and cast in one step.
        target.flCategoryList = Utils.findRequiredViewAsType(source, R.id.fl_category_list, "field 'flCategoryList'", FrameLayout.class);
        target.flListContainer = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'flListContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
        target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
        viewTvSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mlwBrand = Utils.findRequiredViewAsType(source, R.id.mlw_brand, "field 'mlwBrand'", MenuListWindow.class);
        target.mlwTag = Utils.findRequiredViewAsType(source, R.id.mlw_tag, "field 'mlwTag'", MenuListWindow.class);
        target.smMenu = Utils.findRequiredViewAsType(source, R.id.sm_menu, "field 'smMenu'", SlidingMenu.class);
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
        // The field is a plain View, so no cast is needed.
        target.ivScan = view;
        viewIvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Back and search have no field in the activity; only their click listener is kept.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
        viewEtSearch = view;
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
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields releases the views, so the activity no longer points to the layout
        // once it is unbound.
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
        target.ivScan = null;

        // Removing the listeners drops each view's reference, through the anonymous listener, back
        // to the activity.
        viewMbCategory.setOnClickListener(null);
        viewMbCategory = null;
        viewMbBrand.setOnClickListener(null);
        viewMbBrand = null;
        viewMbTag.setOnClickListener(null);
        viewMbTag = null;
        viewTvSelect.setOnClickListener(null);
        viewTvSelect = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
        viewIvScan.setOnClickListener(null);
        viewIvScan = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewEtSearch.setOnClickListener(null);
        viewEtSearch = null;

        // Clearing target last is what makes a later unbind throw.
        this.target = null;
    }
}
