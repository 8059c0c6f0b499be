/*
 * Shows beginning, in-storage, out-storage and final cost figures, plus a clickable row table, for
 * a chosen time range and warehouse. The header holds time, warehouse, filter and search controls.
 * User choices go to SendReceiveSummaryPresenter, which answers through the view methods such as
 * showWarehouseOptions, showSummary and showRows. initView reads the timeType and dateRange that
 * initData sets. The DateRange given to the presenter's constructor is the same object that preset
 * time picks later change in place, while a custom pick or showTimeRange swaps in a new instance.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.entity.DateRange;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.SummaryMapper;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.constant.SummaryMode;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.WarehouseOption;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.GoodsSendReceiveSummaryDetailActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsCostItemHorizontalView;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsDeliverSummaryTableView;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.SwitchTextButton;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search.GoodsDeliverSummarySearchActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.dialogfragment.listener.DialogListener;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GoodsDeliverSummaryListFragment extends BaseFragment implements SendReceiveSummaryContract.View, GoodsDeliverSummaryTableView.CellClickListener {

    Unbinder unbinder;
    private SendReceiveSummaryPresenter presenter;
    /**
     * Refilled in place by showRows and then handed to detailTable.setData.
     */
    private List<GoodsDeliverSummaryTableView.SummaryRow> tableRows;
    /**
     * Menu labels and click indices line up one-to-one with this list. showWarehouseOptions
     * refills it and rebuilds the menu together so the two stay in step.
     */
    private volatile List<WarehouseOption> warehouses;
    /**
     * Starts as an option with id -1 built in initData. showWarehouse's >= -1 check admits that id
     * when it syncs the menu.
     */
    private WarehouseOption selectedWarehouse;
    /**
     * Index into timeOptions and the time menu: 0 to 4 are the presets computed in initTimeMenu's
     * switch, and 5 opens the custom interval picker. Defaults to 5.
     */
    private int timeType;
    /**
     * Read from the arguments (0 when absent) and passed unchanged to the presenter, the search
     * screen and the detail screen.
     */
    private int fromType;
    private DateRange dateRange;
    // 筛选头View

    @BindView(R.id.menu_time_window)
    MenuListWindow menuTimeWindow;
    @BindView(R.id.mb_sift_time)
    MenuButton mb_sift_time;
    @BindView(R.id.menu_list_window)
    MenuListWindow mlwListFilter;
    @BindView(R.id.mb_sift_warehouse)
    MenuButton mb_sift_warehouse;
    @BindView(R.id.fb_filter)
    FilterButton filterMenuButton;
    @BindView(R.id.tv_unit_change)
    SwitchTextButton tvUnitChange;
    @BindView(R.id.summary_info_container)
    View summary_info_container;

    @BindView(R.id.beginning_cost_item)
    GoodsCostItemHorizontalView beginningCostItemView;
    @BindView(R.id.in_storage_cost_item)
    GoodsCostItemHorizontalView inStorageCostItemView;
    @BindView(R.id.out_storage_cost_item)
    GoodsCostItemHorizontalView outStorageCostItemView;
    @BindView(R.id.final_cost_item)
    GoodsCostItemHorizontalView finalCostItemView;

    private String[] timeOptions;

    // 表格
    @BindView(R.id.detail_table)
    GoodsDeliverSummaryTableView detailTable;

    /**
     * Last summary shown, kept so a unit toggle can redraw without a new load. It is null until
     * the first showSummary.
     */
    private SummaryResponse.Summary costData;
    // 默认单位
    private SummaryMode unitMode = SummaryMode.NORMAL;

    /**
     * Holds the prepared filter state between showFilterItems, showContent and onActivityResult.
     */
    private FilterLauncher filterManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_send_receive_summary;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These defaults cover a launch without start/end extras: from the start of today up to
        // now, with time type 5.
        long startTime = TimeUtils.getDayStartMillis(System.currentTimeMillis());
        long endTime = System.currentTimeMillis();
        timeType = 5;
        if (getArguments() != null) {
            timeType = getArguments().getInt("type", 5);
            startTime = getArguments().getLong("start",startTime);
            endTime = getArguments().getLong("end", endTime);
            fromType = getArguments().getInt("from_type",0);
        }
        this.warehouses = new ArrayList<>();
        this.tableRows = new ArrayList<>();
        this.dateRange = new DateRange(startTime, endTime);
        this.selectedWarehouse = WarehouseOption.create(-1, getString(R.string.quanbuchangku));
        // The presenter receives this same dateRange instance, which preset picks later change in
        // place. attachView then registers this fragment as its view.
        this.presenter = new SendReceiveSummaryPresenter(dateRange, fromType);
        presenter.attachView(this);
        filterManager = new FilterLauncher();
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        detailTable.setListener(this);
        ViewCompat.setBackground(detailTable, new WatermarkDrawable(Color.WHITE));
        ViewCompat.setBackground(summary_info_container, new WatermarkDrawable(Color.WHITE));
        // initTimeMenu has to come first, because updateTimeText indexes timeOptions, which that
        // method fills.
        initTimeMenu();
        updateTimeText();
    }

    private void initWarehouseMenu() {
        // Finds the position of the current selection using equals, skipping null entries. It is
        // used as the menu's initially checked row.
        int selectedIndex = CollectionUtils.findIndex(warehouses, new CollectionUtils.Predicate<WarehouseOption>() {
            @Override
            public boolean test(int position, WarehouseOption element) {
                return element != null && element.equals(selectedWarehouse);
            }
        });
        // Labels are built in list order, so a clicked menu index is also an index into
        // warehouses.
        List<String> labels = CollectionUtils.convertAll(warehouses, new CollectionUtils.Converter<WarehouseOption, String>() {
            @Override
            public String convert(int index, WarehouseOption element) {
                return element.getDesc();
            }
        });
        mlwListFilter.setMenuItems(labels, selectedIndex);
        mlwListFilter.setMenuButton(mb_sift_warehouse);
        mlwListFilter.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int itemIndex) {
                selectedWarehouse = warehouses.get(itemIndex);
                mb_sift_warehouse.setTitle(selectedWarehouse.getDesc());
                presenter.onWarehouseSelected(selectedWarehouse);
            }
        });
    }

    private void initTimeMenu() {
        timeOptions = new String[]{ResourceHelper.getString(R.string.jinri),ResourceHelper.getString(R.string.zuori),ResourceHelper.getString(R.string.benzhou),ResourceHelper.getString(R.string.benyue),ResourceHelper.getString(R.string.shangyue),ResourceHelper.getString(R.string.zidingyi)};
        // timeType is passed as the initially selected row among the six options.
        menuTimeWindow.setMenuItemsFromArray(timeOptions, timeType);
        menuTimeWindow.setMenuButton(mb_sift_time);
        menuTimeWindow.setMenuClickListener(new OnMenuClickListener() {

            @Override
            public void onMenuItemClick(int itemIndex) {
                // Recorded before the branch. Choosing custom and then cancelling the picker
                // leaves timeType at 5 while dateRange and the title stay unchanged.
                timeType = itemIndex;
                if (itemIndex == 5) {
                    // The picker opens on the current dateRange. Only onSuccess applies the
                    // result: it replaces the dateRange reference, notifies the presenter and
                    // rebuilds the title. Failure and cancel do nothing.
                    DatePickerDialogs.showDateIntervalPickerWithOptions(activity, dateRange,
                            true, true, new CompletableCallback<DateRange>() {
                                @Override
                                public void onSuccess(DateRange customDateRange) {
                                    dateRange = customDateRange;
                                    presenter.onTimeRangeChanged(dateRange);
                                    updateTimeText();
                                }

                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    mb_sift_time.setTitle(timeOptions[itemIndex]);

                    // Preset bounds are written into the existing dateRange object rather than a
                    // new one.
                    switch (itemIndex) {
                        case 0:
                            dateRange.startTime = CommonUtils.getTodayStart();
                            dateRange.endTime = CommonUtils.getTodayEnd();
                            break;
                        case 1:
                            // Yesterday is today's start and end each shifted back by
                            // CommonUtils.getDayMillis().
                            dateRange.startTime = CommonUtils.getTodayStart() - CommonUtils.getDayMillis();
                            dateRange.endTime = CommonUtils.getTodayEnd() - CommonUtils.getDayMillis();
                            break;
                        case 2:
                            dateRange.startTime = CommonUtils.getWeekStart();
                            dateRange.endTime = CommonUtils.getWeekEnd();
                            break;
                        case 3:
                            dateRange.startTime = CommonUtils.getMonthStart();
                            dateRange.endTime = CommonUtils.getMonthEnd();
                            break;
                        case 4:
                            dateRange.startTime = CommonUtils.getLastMonthStart();
                            dateRange.endTime = CommonUtils.getLastMonthEnd();
                            break;
                        default:
                            break;
                    }

                    // Runs for every preset, including a repeat pick of the one already shown, and
                    // passes the same mutated object.
                    presenter.onTimeRangeChanged(dateRange);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load only calls presenter.loadFilters(); no other request is made here.
        presenter.loadFilters();
    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @OnClick(R.id.mb_sift_time)
    void clickListMenuItem(View view) {
        // Collapsing the warehouse menu first keeps the two dropdowns from being open together.
        mlwListFilter.collapse();
        menuTimeWindow.show();
    }

    @OnClick(R.id.tv_unit_change)
    void clickUnitChange(View view) {
        // Any mode other than WAN counts as NORMAL here, so from the default NORMAL the first tap
        // switches to WAN.
        if (unitMode == SummaryMode.WAN) {
            unitMode = SummaryMode.NORMAL;
            tvUnitChange.setValueStatus(false);
        } else {
            unitMode = SummaryMode.WAN;
            tvUnitChange.setValueStatus(true);
        }
        // Redraws from the cached summary without a new request. Before the first showSummary,
        // only the button state changes.
        if (costData != null) {
            showSummary(costData);
        }
    }

    /**
     * Derives the selected row and title from dateRange, not from timeType, because the custom
     * picker and showTimeRange change only dateRange. Each preset must match both bounds to the
     * exact millisecond, checked in the order today, week, month, yesterday, last month; anything
     * else selects row 5.
     */
    private void updateTimeText() {
        if (dateRange.startTime == CommonUtils.getTodayStart()
                && dateRange.endTime == CommonUtils.getTodayEnd()) {
            menuTimeWindow.selectMenuItem(0);
            mb_sift_time.setTitle(timeOptions[0]);
        } else if (dateRange.startTime == CommonUtils.getWeekStart()
                && dateRange.endTime == CommonUtils.getWeekEnd()) {
            menuTimeWindow.selectMenuItem(2);
            mb_sift_time.setTitle(timeOptions[2]);
        } else if (dateRange.startTime == CommonUtils.getMonthStart()
                && dateRange.endTime == CommonUtils.getMonthEnd()) {
            menuTimeWindow.selectMenuItem(3);
            mb_sift_time.setTitle(timeOptions[3]);
        } else if (dateRange.startTime == DateUtils4.getYesterdayStart(new Date())
                && dateRange.endTime == DateUtils4.getYesterdayEnd(new Date())) {
            menuTimeWindow.selectMenuItem(1);
            mb_sift_time.setTitle(timeOptions[1]);
        } else if (dateRange.startTime == DateUtils4.getLastMonthStart(new Date())
                && dateRange.endTime == DateUtils4.getLastMonthEnd(new Date())) {
            menuTimeWindow.selectMenuItem(4);
            mb_sift_time.setTitle(timeOptions[4]);
        } else {
            menuTimeWindow.selectMenuItem(5);
            // For a custom range, each bound shows month-day when it lies in the current year and
            // a full date otherwise. A range that starts last year and ends this year therefore
            // mixes the two formats around the dash.
            String startYear = TimeUtils.formatMillis(dateRange.startTime, "yyyy");
            String currentYear = TimeUtils.formatMillis(CommonUtils.getCurrentMillis(), "yyyy");
            String startDate = currentYear.equals(startYear) ? DateUtils2.formatMonthDay(dateRange.startTime)
                    : DateUtils2.formatDate(dateRange.startTime);
            String endYear = TimeUtils.formatMillis(dateRange.endTime, "yyyy");
            String endDate = currentYear.equals(endYear) ? DateUtils2.formatMonthDay(dateRange.endTime)
                    : DateUtils2.formatDate(dateRange.endTime);
            String customTitle = startDate + "-" + endDate;
            mb_sift_time.setTitle(customTitle);
        }
    }

    @OnClick(R.id.mb_sift_warehouse)
    void clickStorageMenuItem(View view) {
        menuTimeWindow.collapse();
        mlwListFilter.show();
    }

    @OnClick(R.id.info_desc_container)
    void clickHelpGuize() {
        // Shows a single-button dialog with long text from string resources. The null listener
        // means dismissing it does nothing more.
        DialogFragmentHelper.showSingleConfirmLongContent(getFragmentManager(),
                ResourceHelper.getString(R.string.chengbenhesuanguize),
                (CharSequence) ResourceHelper.getString(R.string.chengbenhesuanguizedesc),
                ResourceHelper.getString(R.string.zhidaole),
                (DialogListener) null);
    }

    @OnClick(R.id.fb_filter)
    void clickFilterMenuItem(View view) {
        // Both dropdowns are closed before control passes to presenter.bindView().
        menuTimeWindow.collapse();
        mlwListFilter.collapse();
        presenter.bindView();
    }

    @OnClick(R.id.et_search)
    void clickSearchView(View view) {
        presenter.bindFilter();
    }

    /********** view methods **********/

    @Override
    public void showWarehouseOptions(List<WarehouseOption> warehouses) {
        // Copies the entries into the fragment's own list rather than keeping the caller's, then
        // rebuilds the menu from that list.
        this.warehouses.clear();
        this.warehouses.addAll(warehouses);
        initWarehouseMenu();
    }

    @Override
    public void showWarehouse(WarehouseOption warehouse) {
        // Ids below -1 skip menu syncing. Matching uses the id, not equals, and stops at the first
        // hit. The title and selectedWarehouse are updated even when no entry matches.
        if (warehouse.getWarehouseId() >= -1) {
            for (int i = 0; i < warehouses.size(); i++) {
                if (warehouse.getWarehouseId() == warehouses.get(i).getWarehouseId()) {
                    mlwListFilter.selectMenuItem(i);
                    break;
                }
            }
        }
        this.selectedWarehouse = warehouse;
        mb_sift_warehouse.setTitle(selectedWarehouse.getDesc());
    }

    @Override
    public void showTimeRange(DateRange timeRange) {
        // Replaces the reference, so later preset picks change this new object and onCellClick
        // reads its bounds.
        this.dateRange = timeRange;
        updateTimeText();
    }

    @Override
    public void showSummary(SummaryResponse.Summary summary) {
        // Cached before rendering so clickUnitChange can redraw the same data in the other unit.
        this.costData = summary;
        SummaryMapper.CostInfoProvider costInfoProvider;
        if (unitMode == SummaryMode.WAN) {
            costInfoProvider = SummaryMapper.buildCostInfos(summary, true);
        } else {
            costInfoProvider = SummaryMapper.buildCostInfos(summary, false);
        }
        beginningCostItemView.setData(costInfoProvider.getBeginningCostInfo());
        inStorageCostItemView.setData(costInfoProvider.getInStorageCostInfo());
        outStorageCostItemView.setData(costInfoProvider.getOutStorageCostInfo());
        finalCostItemView.setData(costInfoProvider.getFinalCostInfo());
    }

    @Override
    public void showRows(List<GoodsDeliverSummaryTableView.SummaryRow> rows) {
        // Cleared and refilled rather than reassigned, so tableRows keeps pointing at the list the
        // table received.
        tableRows.clear();
        tableRows.addAll(rows);
        detailTable.setData(tableRows);
    }

    /********** component methods **********/

    @Override
    public void showFilterItems(ArrayList<FilterData> dataList) {
        // The callback registered here gets the chosen filter map and passes it, with the
        // launcher's current entity data, to presenter.restoreFilters.
        filterManager.prepareForFragment(this, new FilterCallback() {
            @Override
            public void onFilterChanged(Map data) {
                presenter.restoreFilters(data, filterManager.getEntity().getData());
            }
        }, dataList, "goods_list");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 602, the code showContent uses, is forwarded. Loading is flagged
        // before the launcher handles the result.
        if (requestCode == 602) {
            setLoading(true);
            filterManager.onFilterResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void showContent() {
        // Opens the filter screen for a result using request code 602, which onActivityResult
        // matches.
        filterManager.startFilterForResult(602);
    }

    @Override
    public void setLoading(boolean loading) {
        filterMenuButton.setEnabled(loading);
    }

    @Override
    public void showFilter(SummaryQuery.SummaryFilter filter) {
        // The search screen receives the given filter and the fromType read at launch.
        GoodsDeliverSummarySearchActivity.start(activity, filter, fromType);
    }

    @Override
    public void onCellClick(GoodsDeliverSummaryTableView.SummaryRow row,
                            com.bin.david.form.data.column.Column column, int columnIndex) {
        // Column and index are ignored, so any cell of a row opens the same detail for that row's
        // model and warehouse over the current dateRange.
        GoodsSendReceiveSummaryDetailActivity.start(getActivity(), row.getModelId(),
                row.getWarehouseId(), dateRange.startTime, dateRange.endTime, fromType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This Unbinder is the one released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter.onBack runs before unbind, while the bound views are still set. After unbind,
        // every bound view field is null.
        presenter.onBack();
        unbinder.unbind();
    }


    @Override
    public void showError(String message) {
        showToast(message);
    }
}
