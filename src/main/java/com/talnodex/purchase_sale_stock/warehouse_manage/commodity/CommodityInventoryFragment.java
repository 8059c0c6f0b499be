/*
 * Shows one commodity stock list inside a child DataListFragment, in per-warehouse or total mode
 * as chosen by the extra_isEach argument, with a search bar and a totals bar as headers. A
 * warehouse multi-select menu, a sort menu and a filter dialog each change the query. filterParams
 * holds the filter, sortParams holds the sort, and pager reloads the list through refresh2. The
 * warehouse choice is kept in step both ways: from menu to dialog through restoreWarehouseChecks,
 * and from dialog to menu in applyFilter. onCreate sets isEach and presenter, onCreateView builds
 * pager, and onActivityCreated then runs the first load.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource.StockSelector;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.edit.CommodityInventoryEditActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.CommodityInventorySort;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockPage;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.search.CommodityInventorySearchActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseDetailsActivity;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_button.MenuButtonWithTwoArrow;
import com.talnodex.widget.menu_window.menu_list.MenuListMultiSelectWindow;
import com.talnodex.widget.menu_window.menu_list_extend.MenuItem2;
import com.talnodex.widget.menu_window.menu_list_extend.MenuListExtendWindow;
import com.talnodex.widget.menu_window.menu_list_extend.MenuSelectListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommodityInventoryFragment extends BaseFragment implements ItemClickListener, CommodityInventoryViewHolder.CommodityItemSettingsListener {
    private FilterLauncher filterManager;
    private FragmentManager childFragmentManager;
    /**
     * True for the per-warehouse list and false for the total list. It is read from extra_isEach
     * in onCreate, with true as the default.
     */
    private boolean isEach;
    /**
     * Loads pages of stock into dataListFragment. It is created in initList, so it is null until
     * onCreateView has run.
     */
    private CommodityInventoryPresenter pager;
    private DataListFragment dataListFragment;
    private DataListAdapter listAdapter;
    /**
     * Current query. applyFilter replaces it as a whole, and the warehouse menu edits it in place.
     * refreshList hands it to pager before each reload.
     */
    private StockFilter filterParams = new StockFilter();

    @BindView(R.id.fb_filter)
    FilterButton fbFilter;
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.v_menu_bar_back)
    View vMenuBarBack;
    @BindView(R.id.mb_warehouse)
    MenuButton mbWarehouse;
    @BindView(R.id.menu_list_line)
    View menuListLine;
    @BindView(R.id.mb_order)
    MenuButtonWithTwoArrow mbOrder;
    @BindView(R.id.mlw_warehouse)
    MenuListMultiSelectWindow mlwWarehouse;
    @BindView(R.id.mlw_order)
    MenuListExtendWindow mlwOrder;

    private StockSelector warehouseSelector;
    /**
     * Entry shown as the whole-set option in the warehouse window, and whose name is the title
     * when no warehouse is chosen.
     */
    private Warehouse allWarehouse;
    /**
     * A single instance reused for every sort choice: its column and direction are overwritten and
     * it is passed to pager again.
     */
    private CommodityInventorySort sortParams = new CommodityInventorySort();
    private LayoutInflater inflater;
    private SummaryBarHolder summaryHolder;
    private CommodityFilterFactory presenter;
    /**
     * Row whose stock limits are being edited. onSettingsClick remembers it so onActivityResult
     * can write the edit result back into it.
     */
    private StockItem selectedItem;
    private int selectedPosition;
    Unbinder unbinder;

    /**
     * presenter already exists from onCreate, so buildFilters can run here. initList creates
     * pager, which the menu callbacks and onActivityCreated later use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_commodity_inventory, container, false);
        unbinder = ButterKnife.bind(this, view);
        this.inflater = inflater;
        showFilterDialog(presenter.buildFilters());
        initList();
        setupMenus();
        return view;
    }

    /**
     * Builds the warehouse multi-select window and the sort menu. Each choice in either one
     * updates the query state and triggers pager.refresh2.
     */
    private void setupMenus() {
        presenter.getWarehouses();
        warehouseSelector = new StockSelector();
        allWarehouse = new Warehouse();
        allWarehouse.setCode("-11");
        allWarehouse.setId(-11L);
        allWarehouse.setName(ResourceHelper.getString(R.string.quanbucangku));
        DataItem allItem = new DataItem(allWarehouse.getCode(), allWarehouse.getName(), allWarehouse);
        //仓库选择
        mlwWarehouse.setup(getChildFragmentManager(), new ArrayList<String>(), allItem, warehouseSelector, warehouseSelector, warehouseSelector, new ResultCallback() {
            @Override
            public void onResult(List<DataItem> list) {
                List<Long> warehouseIds;
                // An empty selection means all warehouses: the button turns inactive and an empty
                // id list is sent.
                if (CollectionUtils.isEmpty(list)) {
                    //选择为空 全部仓库
                    mbWarehouse.setActive(false);
                    mbWarehouse.setTitle(allWarehouse.getName());
                    warehouseIds = new ArrayList<>();
                } else {
                    mbWarehouse.setActive(true);
                    // Each selected item's code is parsed as a warehouse id. A code that is not
                    // numeric would throw NumberFormatException here.
                    warehouseIds = CollectionUtils.convert(list, new CollectionUtils.Converter<DataItem, Long>() {
                        @Override
                        public Long convert(int i, DataItem item) {
                            return Long.parseLong(item.getCode());
                        }
                    });
                    if (CollectionUtils.size(list) >= 1) {
                        mbWarehouse.setActive(true);
                        // When warehouseSelector.isSameSelection reports the selection as the
                        // same, the all-warehouse title is shown even though ids are still sent.
                        // Otherwise two or more picks show the first name plus the denggecangku
                        // text; for example, three picks format that text with 3.
                        if (warehouseSelector.isSameSelection(list)) {
                            mbWarehouse.setTitle(ResourceHelper.getString(R.string.quanbucangku));
                        } else if (CollectionUtils.size(list) > 1) {
                            mbWarehouse.setTitle(list.get(0).getName() + ResourceHelper.getStringWithArgs(R.string.denggecangku, list.size()));
                        } else {
                            mbWarehouse.setTitle(list.get(0).getName());
                        }
                    }
                }
                // The menu choice is written into filterParams and then copied back into the
                // filter dialog's data, so the dialog matches the menu before the list reloads.
                filterParams.setWarehouseIds(warehouseIds);
                presenter.restoreWarehouseChecks((ArrayList<FilterData>) filterManager.getEntity().getData(), filterParams);
                pager.refresh2();
            }

        });
        mlwWarehouse.setMenuButton(mbWarehouse);

        final ArrayList<MenuItem2> menuItems = new ArrayList<>();
        MenuItem2 defaultOrderItem = new MenuItem2(ResourceHelper.getString(R.string.morenpaixu));
        MenuItem2 kcslItem = new MenuItem2(ResourceHelper.getString(R.string.dangqiankucun));
        kcslItem.setExtra("storageAmount");
        kcslItem.setSubItems(createSortSubItems());
        MenuItem2 zlItem = new MenuItem2(ResourceHelper.getString(R.string.zaituliang));
        zlItem.setExtra("transmitAmount");
        zlItem.setSubItems(createSortSubItems());
        MenuItem2 kcxxItem = new MenuItem2(ResourceHelper.getString(R.string.kucunxiaxian));
        kcxxItem.setExtra("lowerLimit");
        kcxxItem.setSubItems(createSortSubItems());
        MenuItem2 kcsxItem = new MenuItem2(ResourceHelper.getString(R.string.kucunshangxian));
        kcsxItem.setExtra("upperLimit");
        kcsxItem.setSubItems(createSortSubItems());

        menuItems.add(defaultOrderItem);
        menuItems.add(kcslItem);
        // The total list offers only default order and current stock. The transit amount and both
        // limit columns are added only in per-warehouse mode.
        if (isEach) {
            menuItems.add(zlItem);
            menuItems.add(kcxxItem);
            menuItems.add(kcsxItem);
        }

        // 设置菜单默认显示
        mbOrder.setTitle(defaultOrderItem.getName());
        mbWarehouse.setTitle(allWarehouse.getName());
        mbWarehouse.setActive(false);

        // In total mode the warehouse button hides its arrow, and onMbWarehouseClicked ignores
        // clicks on it.
        if (!isEach) {
            mbWarehouse.setArrowVisible(false);
        }

        mlwOrder.setMenus(menuItems, 0, -1);
        mlwOrder.setMenuClickListener(new MenuSelectListener() {
            @Override
            public void onItemSelected(int parent, int child) {
                MenuItem2 currentItem = menuItems.get(parent);
                mbOrder.setTitle(currentItem.getName());
                // Parent 0 is the default order and clears sorting by passing null. The other
                // parents use the column key stored with setExtra.
                if (parent == 0) {
                    mbOrder.setActive(false);
                    pager.setSortOrder(null);
                } else {
                    sortParams.setColumn(currentItem.getExtra());
                    // createSortSubItems lists descending first, so child 0 means descending and
                    // child 1 ascending. For example, current stock with child 0 sends column
                    // storageAmount with desc true.
                    if (child == 0) {
                        sortParams.setDesc(true);
                        mbOrder.setArrowState(false);
                    } else {
                        sortParams.setDesc(false);
                        mbOrder.setArrowState(true);
                    }

                    pager.setSortOrder(sortParams);
                }
                pager.refresh2();
            }
        });
    }

    /**
     * Returns a fresh two-entry list for each column, with descending at index 0 and ascending at
     * index 1. The sort listener depends on this order.
     */
    private ArrayList<MenuItem2.MenuSubItem> createSortSubItems() {
        ArrayList<MenuItem2.MenuSubItem> subItems = new ArrayList<>();
        MenuItem2.MenuSubItem asc = new MenuItem2.MenuSubItem();
        asc.setName(ResourceHelper.getString(R.string.shengxu));
        MenuItem2.MenuSubItem desc = new MenuItem2.MenuSubItem();
        desc.setName(ResourceHelper.getString(R.string.jiangxu));

        subItems.add(desc);
        subItems.add(asc);
        return subItems;
    }

    /**
     * Runs before onCreateView, which calls presenter.buildFilters and reads isEach in setupMenus,
     * so both must be set here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        filterManager = new FilterLauncher();
        isEach = getArguments().getBoolean("extra_isEach", true);
        presenter = new CommodityFilterFactory(isEach);
    }

    /**
     * pager exists by now because onCreateView built it. The status filter is 0 for per-warehouse
     * and 1 for total, and refreshList then loads with the current filterParams.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pager.setStatusFilter(isEach ? 0 : 1);
        refreshList();
    }

    /**
     * Reuses a DataListFragment that is already in the container, as after the fragment is
     * recreated, instead of adding a second one.
     */
    private void initList() {
        Fragment fragment = childFragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            dataListFragment = (DataListFragment) fragment;
        } else {
            dataListFragment = DataListFragment.newInstanceWithTag("商品库存");
            childFragmentManager.beginTransaction().add(R.id.fl_fragment_container, dataListFragment).commit();
        }

        // The search bar (40dp) and the summary bar (70dp) become the list's first two headers, in
        // that order. The offset of 2 in onActivityResult matches these two headers.
        View searchBar = inflater.inflate(R.layout.view_search_bar, null);
        searchBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(attachedActivity, 40)));
        searchBar.setOnClickListener(new InventoryClickListener(this));
        View summaryBar = inflater.inflate(R.layout.view_commodity_inventory_summary_bar, null);
        summaryBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(attachedActivity, 70)));
        summaryHolder = new SummaryBarHolder(summaryBar);
        dataListFragment.addHeaderView(searchBar);
        dataListFragment.addHeaderView(summaryBar);
        // This fragment is passed to each view holder twice, once as the item click listener and
        // once as the settings listener.
        listAdapter = new DataListAdapter(attachedActivity)
                .setDefaultLayoutId(R.layout.item_commodity_inventory)
                .setViewHolderFactory((parent, viewType) -> new CommodityInventoryViewHolder(parent, isEach, this, this));
        dataListFragment.setAdapter(listAdapter);

        // pager is wired both ways: it gets the list view to fill and this fragment, and the list
        // gets it as its presenter.
        pager = new CommodityInventoryPresenter(1, 30);
        pager.attachView(dataListFragment);
        pager.setFragment(this);
        dataListFragment.setPresenter(pager);

    }

    @Override
    public void onItemClick(int i, Object o) {
        openDetails(i, (StockItem) o);
    }

    final void onSearchBarClick(View v) {
        openSearch();
    }

    private void openSearch() {
        CommodityInventorySearchActivity.start(attachedActivity, isEach);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the code passed by startFilter. The filter button, disabled when the dialog was
        // opened, is re-enabled before the result goes to filterManager, whatever the result code.
        if (requestCode == 200) {
            setFilterEnabled(true);
            filterManager.onFilterResult(requestCode, resultCode, data);
        } else if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            // 库存上下限回调
            String upperLimit = data.getStringExtra("up");
            String lowerLimit = data.getStringExtra("down");
            selectedItem.setUpperLimit(upperLimit);
            selectedItem.setLowerLimit(lowerLimit);
            // Row positions count the two header views, so 2 is subtracted to get the adapter item
            // index.
            listAdapter.notifyItemChanged(selectedPosition - 2);
        }
    }

    public void setFilterEnabled(boolean enabled) {
        fbFilter.setEnabled(enabled);
    }

    /**
     * Prepares the filter dialog with the given items but does not open it; startFilter opens it
     * later. The dialog's result reaches applyFilter through onFilterChanged.
     */
    public void showFilterDialog(ArrayList<FilterData> filterItems) {
        filterManager.prepareForFragment(this, new FilterCallback() {
            @Override
            public void onFilterChanged(Map map) {
                applyFilter(map);
            }
        }, filterItems, "order_list");
    }

    /**
     * Replaces filterParams with the dialog's query. It then copies the warehouse ids onto the
     * warehouse menu's checks and title, marks the filter button, and reloads the list.
     */
    private void applyFilter(Map map) {
        filterParams = presenter.buildQuery(map);
        List<Long> warehouseIds = filterParams.getWarehouseIds();
        List<String> checkIds = CollectionUtils.convert(warehouseIds, new CollectionUtils.Converter<Long, String>() {
            @Override
            public String convert(int i, Long aLong) {
                return aLong.toString();
            }
        });
        mlwWarehouse.setSelected(checkIds);
        if (CollectionUtils.size(warehouseIds) >= 1) {
            mbWarehouse.setActive(true);
            if (CollectionUtils.size(warehouseIds) > 1) {
                // Titles here look warehouses up by id, while the menu callback uses the names of
                // the selected items. One id shows its name, and several show the first name with
                // the count.
                mbWarehouse.setTitle(warehouseSelector.findWarehouseById(warehouseIds.get(0)).getName() + ResourceHelper.getStringWithArgs(R.string.denggecangku, warehouseIds.size()));
            } else {
                mbWarehouse.setTitle(warehouseSelector.findWarehouseById(warehouseIds.get(0)).getName());
            }
        } else if (CollectionUtils.isEmpty(warehouseIds)) {
            mbWarehouse.setActive(false);
            mbWarehouse.setTitle(allWarehouse.getName());
        }

        fbFilter.setFilterActive(filterParams.hasFilter());
        refreshList();
    }

    /**
     * Every reload goes through setQuery, so pager gets the current filterParams object even after
     * applyFilter has replaced it.
     */
    private void refreshList() {
        pager.setQuery(filterParams);
        pager.refresh2();
    }

    public void startFilter() {
        filterManager.startFilterForResult(200);
    }

    public void openDetails(int position, StockItem item) {
        InOutWarehouseDetailsActivity.launchWithParams(attachedActivity, isEach ? 1 : 0, item.getWarehouseId(), item.getModelCode());
    }

    /**
     * When no upper limit is set, the current storage amount is offered as the starting upper
     * value. The item and position are stored for onActivityResult.
     */
    @Override
    public void onSettingsClick(StockItem item, int position) {
        CommodityInventoryEditActivity.start(this, 1, item.getUnitName(), item.getWarehouseId(), item.getModelId(),
                item.getUpperLimit() == null ? item.getStorageAmount() : item.getUpperLimit(), item.getLowerLimit());
        selectedItem = item;
        selectedPosition = position;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Closes the warehouse window first, then toggles the sort menu.
     */
    @OnClick(R.id.mb_order)
    public void onMbOrderClicked() {
        mlwWarehouse.resetMenu();
        if (mlwOrder.isShown()) {
            mlwOrder.collapse();
        } else {
            mlwOrder.expand();
        }
    }

    @OnClick(R.id.mb_warehouse)
    public void onMbWarehouseClicked() {
        if (isEach) {
            mlwOrder.collapse();
            // Before the window opens, its checks are reset from filterParams, so ids set through
            // the filter dialog are shown too.
            if (!mlwWarehouse.isShown()) {
                mlwWarehouse.setSelected(CollectionUtils.convert(filterParams.getWarehouseIds(), new CollectionUtils.Converter<Long, String>() {
                    @Override
                    public String convert(int i, Long aLong) {
                        return aLong.toString();
                    }
                }));
            }
            mlwWarehouse.expandMenu();
        }
    }


    /**
     * Closes both menus and disables the button until onActivityResult sees request code 200, so a
     * second tap cannot start the dialog again before then.
     */
    @OnClick(R.id.fb_filter)
    public void onFbFilterClicked() {
        mlwOrder.collapse();
        mlwWarehouse.resetMenu();
        setFilterEnabled(false);
        startFilter();
    }

    /**
     * Writes the page totals into the summary header: the stock quantity through
     * StockItem.convertToShowValue and the total cost through NumberFormatUtil.formatMoney.
     * tvKccbUnit is left as it is.
     */
    public void showSummary(StockPage data) {
        summaryHolder.tvKcsl.setText(StockItem.convertToShowValue(data.getTotalStorageNum()));
        summaryHolder.tvKccb.setText(NumberFormatUtil.formatMoney(data.getTotalCost()));
    }

    /**
     * Holds the summary header's text views, which the constructor binds once and showSummary
     * fills.
     */
    static class SummaryBarHolder {
        @BindView(R.id.tv_kcsl)
        TextView tvKcsl;
        @BindView(R.id.tv_kccb)
        TextView tvKccb;
        @BindView(R.id.tv_kccb_unit)
        TextView tvKccbUnit;

        SummaryBarHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
