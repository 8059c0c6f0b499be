/*
 * Lets the user pick commodity models, each with a count per unit, from a filterable list, and
 * hands the picks back to the caller. A caller launches it through one of the two start overloads;
 * onCreate reads the extras, builds a MultiUnitListPresenter, inflates the layout, attaches a
 * category tree fragment and a list fragment, then calls presenter.onStart. Clicks and row events
 * go to the presenter, which drives the screen back through the MultiUnitView methods (filters,
 * selected count, row refreshes, leaving the screen). Selections returned by the search, result
 * and scan screens arrive in onActivityResult and are passed to the presenter.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.common.page.data.menu.tree.DataTreeFragment;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsWarehouse;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.result.CommodityModelResultMultiUnitActivity;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.search.CommodityModelSearchMultiUnitActivity;
import com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit.GoodsCodeScanMultiUnitActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.layout.SlidingMenu;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommodityModelListMultiUnitActivity extends UserTrackActivity implements MultiUnitListContract.MultiUnitView {

    /**
     * Each request code tags one child screen so onActivityResult can tell their results apart;
     * the three values must stay distinct.
     */
    private static final int REQUEST_CODE_SEARCH = 1000;
    private static final int REQUEST_CODE_RESULT = 1004;
    private static final int REQUEST_CODE_SCAN = 1005;
    /**
     * These keys are written by the start overloads and read back by parseIntent, so both sides
     * must use the same constant.
     */
    private static final String EXTRA_EXCLUDE_IDS = "exclude_ids";
    private static final String EXTRA_SHOW_SCAN = "param_show_scan";
    private static final String EXTRA_WAREHOUSE_LIST = "housewareList";
    private static final String EXTRA_SHOW_INVENTORY_INFO = "param_show_inventory_info";

    @BindView(R.id.mb_category)
    MenuButton mbCategory;
    @BindView(R.id.mb_brand)
    MenuButton mbBrand;
    @BindView(R.id.mb_tag)
    MenuButton mbTag;
    @BindView(R.id.fl_category_list)
    FrameLayout flCategoryList;
    @BindView(R.id.fl_list_container)
    FrameLayout flListContainer;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.mlw_brand)
    MenuListWindow mlwBrand;
    @BindView(R.id.mlw_tag)
    MenuListWindow mlwTag;
    @BindView(R.id.sm_menu)
    SlidingMenu smMenu;
    @BindView(R.id.iv_scan)
    View ivScan;

    private FragmentManager fragmentManager;
    private MultiUnitListContract.MultiUnitPresenter presenter;
    private DataListAdapter adapter;
    /**
     * Holds this Activity so the anonymous view holder factory in initList can pass it as the
     * Context, where a bare this would mean the factory.
     */
    private Activity activity;

    private boolean showScan;
    /**
     * Model ids as strings; null when the caller passed a null or empty list, because start then
     * writes no extra.
     */
    private ArrayList<String> excludeIds;
    /**
     * Null when the caller gave no warehouses or used the shorter start overload.
     */
    private ArrayList<GoodsWarehouse> warehouses;
    private boolean showInventoryInfo;

    /**
     * Shorter launcher: it never writes warehouses or the inventory flag, so parseIntent sees null
     * warehouses and showInventoryInfo false. Ids are turned into strings, for example [12L, 40L]
     * becomes ["12", "40"], and a null or empty list writes no extra at all.
     */
    public static void start(Activity activity, int requestCode, List<Long> excludeIds, boolean showScan) {
        Intent intent = new Intent();
        intent.setClass(activity, CommodityModelListMultiUnitActivity.class);
        if (!CollectionUtils.isEmpty(excludeIds)) {
            List<String> ids = CollectionUtils.convertList(excludeIds, new CollectionUtils.Converter<Long, String>() {
                @Override
                public String convert(int index, Long item) {
                    return String.valueOf(item);
                }
            });
            intent.putStringArrayListExtra(EXTRA_EXCLUDE_IDS, new ArrayList<>(ids));
        }
        intent.putExtra(EXTRA_SHOW_SCAN, showScan);
        // The caller later receives this screen's result under requestCode;
        // returnDetailedSelection puts the picks under "selected_goods_wrappers".
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Full launcher, also carrying the warehouse list and whether rows show stock per unit.
     */
    public static void start(Activity activity, int requestCode, List<Long> excludeIds, List<GoodsWarehouse> warehouses, boolean showScan, boolean showInventoryInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, CommodityModelListMultiUnitActivity.class);
        if (!CollectionUtils.isEmpty(excludeIds)) {
            List<String> ids = CollectionUtils.convertList(excludeIds, new CollectionUtils.Converter<Long, String>() {
                @Override
                public String convert(int index, Long item) {
                    return String.valueOf(item);
                }
            });
            intent.putStringArrayListExtra(EXTRA_EXCLUDE_IDS, new ArrayList<>(ids));
        }
        // An empty warehouse list is left out, so the receiver reads null rather than an empty
        // list.
        if (!CollectionUtils.isEmpty(warehouses)) {
            intent.putParcelableArrayListExtra(EXTRA_WAREHOUSE_LIST, new ArrayList<>(warehouses));
        }
        intent.putExtra(EXTRA_SHOW_SCAN, showScan);
        intent.putExtra(EXTRA_SHOW_INVENTORY_INFO, showInventoryInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initPresenter must run before initViews, because initViews hands both
        // fragments to the presenter and wires listeners that call it, and loadData runs last so
        // the presenter starts with both fragments attached.
        if (!parseIntent(savedInstanceState)) {
            this.finish();
        } else {
            initPresenter();
            initViews();
            loadData();
        }
    }

    /**
     * Extras are read from the launching intent every time, including after recreation; showScan
     * falls back to true and showInventoryInfo to false when their extras are missing.
     */
    private boolean parseIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        excludeIds = intent.getStringArrayListExtra(EXTRA_EXCLUDE_IDS);
        showScan = intent.getBooleanExtra(EXTRA_SHOW_SCAN, true);
        warehouses = intent.getParcelableArrayListExtra(EXTRA_WAREHOUSE_LIST);
        showInventoryInfo = intent.getBooleanExtra(EXTRA_SHOW_INVENTORY_INFO, false);
        return true;
    }

    private void initPresenter() {
        this.activity = this;
        // The presenter receives this view plus the exclude ids and warehouses, each of which may
        // be null.
        this.presenter = new MultiUnitListPresenter(this, excludeIds, warehouses);
        this.fragmentManager = getSupportFragmentManager();
    }

    private void initViews() {
        setContentView(R.layout.activity_goods_select);
        // The bind has to follow setContentView, because it looks the views up in the inflated
        // layout; every @BindView field is null before it.
        ButterKnife.bind(this);

        ivScan.setVisibility(showScan ? View.VISIBLE : View.GONE);

        // Touch dragging is off, so the category menu opens only when the presenter calls
        // showCategoryFilter or resetFilters.
        smMenu.setShouldResponseTouch(false);
        smMenu.setMenuButton(mbCategory);

        initCategoryTree();
        initList();

        mbBrand.setTitleRes(R.string.shangpinpinpai);
        mlwBrand.setMenuButton(mbBrand);
        // Only the tapped position is forwarded; the presenter maps it to a brand and reports back
        // through setBrandName.
        mlwBrand.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                presenter.onBrandSelected(position);
            }
        });

        mbTag.setTitleRes(R.string.shangpinbiaoqian);
        mlwTag.setMenuButton(mbTag);
        mlwTag.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                presenter.onTagSelected(position);
            }
        });
    }

    private void initCategoryTree() {
        mbCategory.setTitleRes(R.string.shangpinfenlei);
        // After recreation the fragment manager restores the fragment already in the container, so
        // it is reused and a second one is added only when none of the right type exists.
        Fragment categoryFragment = fragmentManager.findFragmentById(R.id.fl_category_list);
        if (categoryFragment == null || !(categoryFragment instanceof DataTreeFragment)) {
            categoryFragment = DataTreeFragment.showLoading2();
            fragmentManager.beginTransaction().add(R.id.fl_category_list, categoryFragment).commit();
        }
        // The presenter fills the category tree and handles its selections.
        presenter.onCategoryTreeAttached((DataTreeFragment) categoryFragment);
    }

    private void initList() {
        Fragment listFragment = fragmentManager.findFragmentById(R.id.fl_list_container);
        if (listFragment == null || !(listFragment instanceof DataListFragment)) {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_list_container, listFragment).commit();
        }
        // A new adapter is built and set on the list fragment on every call, even when the
        // fragment was restored.
        adapter = new DataListAdapter(this).setDefaultLayoutId(R.layout.view_goods_select_list_multi_unit_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        // Each row forwards checkbox toggles and unit count edits to the presenter
                        // together with the row position and its DataItem.
                        CommodityModelListMultiUnitViewHolder holder = new CommodityModelListMultiUnitViewHolder(activity, itemView);
                        holder.setSelectListener(new CommodityModelListMultiUnitViewHolder.OnSelectListener() {
                            @Override
                            public void onSelectChanged(int position, boolean selected, DataItem item) {
                                presenter.onItemSelectedChanged(position, selected, item);
                            }
                        });
                        holder.setUnitCountListener(new CommodityModelListMultiUnitViewHolder.OnUnitCountListener() {
                            @Override
                            public void onUnitCountChanged(int position, int unitIndex, BigDecimal unitCount, DataItem item) {
                                presenter.onUnitCountChanged(position, unitIndex, unitCount, item);
                            }
                        });
                        // The inventory flag is copied into each holder when it is created, before
                        // any row is bound.
                        holder.setShowInventoryInfo(showInventoryInfo);
                        return holder;
                    }
                });
        ((DataListFragment) listFragment).setAdapter(adapter);
        presenter.onListViewAttached((DataListFragment) listFragment);
    }

    private void loadData() {
        presenter.onStart();
    }

    /**
     * One handler serves every clickable view wired by the view binding. Back finishes without
     * calling setResult, so the caller gets RESULT_CANCELED.
     */
    @OnClick({R.id.iv_back, R.id.mb_category, R.id.mb_brand, R.id.mb_tag, R.id.et_search, R.id.tv_select, R.id.tv_confirm, R.id.iv_scan})
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_scan:
                startScan();
                break;
            case R.id.mb_category:
                presenter.onCategoryTabSelected();
                break;
            case R.id.mb_brand:
                presenter.onBrandTabSelected();
                break;
            case R.id.mb_tag:
                presenter.onTagTabSelected();
                break;
            case R.id.et_search:
                presenter.onConfirmSelectionSummary();
                break;
            case R.id.tv_select:
                presenter.onConfirmSelection();
                break;
            case R.id.tv_confirm:
                presenter.onConfirmSelectionDetailed();
                break;
            default:
                break;
        }
    }

    /**
     * The search and result screens return the full selection under "selected_goods_wrappers",
     * which replaces the presenter's selection; the scan screen returns "model_wrappers", which is
     * merged into it. Any result other than RESULT_OK, or one without data, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SEARCH:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<ModelMultiUnitWrapper> modelWrappers = data.getParcelableArrayListExtra("selected_goods_wrappers");
                    presenter.setSelectedItems(modelWrappers);
                }
                break;
            case REQUEST_CODE_RESULT:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<ModelMultiUnitWrapper> modelWrappers = data.getParcelableArrayListExtra("selected_goods_wrappers");
                    presenter.setSelectedItems(modelWrappers);
                }
                break;
            case REQUEST_CODE_SCAN:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<ModelMultiUnitWrapper> modelWrappers = data.getParcelableArrayListExtra("model_wrappers");
                    presenter.mergeSelectedItems(modelWrappers);
                }
                break;
            default:
                break;
        }
    }

    private void startScan() {
        // The scan screen gets the confirm label as its button text, and its result returns under
        // REQUEST_CODE_SCAN.
        GoodsCodeScanMultiUnitActivity.start(this, REQUEST_CODE_SCAN, ResourceHelper.getString(R.string.queren), 1);
    }

    @Override
    public void resetFilters() {
        smMenu.openMenu();
    }

    @Override
    public void setClearFilterVisible(boolean visible) {
        mbCategory.setActive(visible);
    }

    @Override
    public void updateCategoryTab() {
        mlwBrand.collapse();
    }

    @Override
    public void updateBrandTab() {
        mlwTag.collapse();
    }

    @Override
    public void showCategoryFilter() {
        smMenu.toggleMenu();
    }

    @Override
    public void showBrandFilter() {
        mlwBrand.expand();
    }

    @Override
    public void showTagFilter() {
        mlwTag.expand();
    }

    @Override
    public void setBrandLoading(boolean loading) {
        mbBrand.setEnabled(loading);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showBrandNames(List<String> brandNames) {
        mlwBrand.setMenuItems(brandNames);
    }

    @Override
    public void setTagLoading(boolean loading) {
        mbTag.setEnabled(loading);
    }

    @Override
    public void showTagNames(List<String> tagNames) {
        mlwTag.setMenuItems(tagNames);
    }

    /**
     * With count 0 the button shows the plain label, turns gray and is disabled, and the summary
     * line is hidden; with count 3 it shows the formatted label with 3, turns red and is enabled,
     * and the summary line shows 3.
     */
    @Override
    public void showSelectedCount(int count) {
        if (count == 0) {
            tvConfirm.setText(R.string.queding);
        } else {
            tvConfirm.setText(String.format(ResourceHelper.getString(R.string.queding__d_), count));
        }

        int bgId = count == 0 ? R.drawable.shape_rect_solid_gray : R.drawable.shape_rect_solid_red;
        tvConfirm.setBackgroundResource(bgId);
        tvConfirm.setEnabled(count > 0);

        tvSelect.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // The summary text is set even while hidden, so it is already current when the count rises
        // above zero.
        tvSelect.setText(String.format(getString(R.string.yijingxuanzhong_d_geshangpin), count));
    }

    @Override
    public void updateItem(int position, DataItem item) {
        // The item goes as the change payload; when it reaches
        // CommodityModelListMultiUnitViewHolder.bindPayloads, that method casts the first payload
        // to DataItem and redraws only the select icon, leaving the unit pickers untouched.
        adapter.notifyItemChanged(position, item);
    }

    @Override
    public void returnSelection(List<ModelMultiUnitWrapper> modelWrappers) {
        // Opens the result screen with the current picks; when it comes back with RESULT_OK its
        // list replaces the presenter's selection.
        CommodityModelResultMultiUnitActivity.start(this, REQUEST_CODE_RESULT, modelWrappers);
    }

    @Override
    public void returnDetailedSelection(List<ModelMultiUnitWrapper> modelWrappers) {
        // Ends this screen, using the same key that the search and result screens use for their
        // results.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selected_goods_wrappers", new ArrayList<>(modelWrappers));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void returnSummarySelection(List<ModelMultiUnitWrapper> modelWrappers) {
        // The search screen gets the current picks plus the same warehouses, exclude ids and
        // inventory flag, so it applies the same constraints; its RESULT_OK list replaces the
        // selection.
        CommodityModelSearchMultiUnitActivity.start(this, REQUEST_CODE_SEARCH, modelWrappers, warehouses, excludeIds, showInventoryInfo);
    }

    @Override
    public void setTagName(int tabPosition, String tabName) {
        // Position 0 leaves the tab inactive and any other position marks it active; for example,
        // position 2 shows the tab active with tabName as its title.
        mbTag.setActive(tabPosition != 0);
        mbTag.setTitle(tabName);
    }

    @Override
    public void setBrandName(int tabPosition, String tabName) {
        // Same rule as setTagName, applied to the brand tab.
        mbBrand.setActive(tabPosition != 0);
        mbBrand.setTitle(tabName);
    }
}
