/*
 * Holds a single SummaryFilter as the current query state and reloads the summary through a
 * repository that combines remote and local sources whenever the time range, warehouse or restored
 * panel selections change. The filter panels are built on a background thread by
 * SendReceiveFilterBuilder and then synced with the filter on the main thread. Each change goes
 * through applySelection so the panels mirror the filter before the next load. Summary totals and
 * table rows come back through separate main-thread posts. restoreFilters reads warehouseOptions,
 * so loadFilters must have run first.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.SummaryMapper;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.SummaryRequestCallback;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.SummaryRepository;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery.SummaryFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.WarehouseOption;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.local.SummaryLocalSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.remote.SummaryRemoteSource;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget.GoodsDeliverSummaryTableView;
import com.talnodex.util.TimeUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 入/出库汇总表
 */
public class SendReceiveSummaryPresenter extends BasePresenter<SendReceiveSummaryContract.View> {

    private final SendReceiveFilterBuilder filterBuilder;
    /**
     * The single source of the query, shared by every load path; restoreFilters replaces it as a
     * whole.
     */
    private SummaryFilter filter = new SummaryFilter();
    /**
     * Null until the background build in loadFilters finishes or restoreFilters supplies panels,
     * and applySelection skips syncing while it is null.
     */
    private ArrayList<FilterData> filterItems;
    /**
     * Passed to querySummary unchanged on every load.
     */
    private int queryType;
    /**
     * Always starts with the "all warehouses" entry at index 0; the authorized warehouses are
     * appended after the panels are built.
     */
    private List<WarehouseOption> warehouseOptions;

    private SummaryRepository summaryService = SummaryRepository.combine(new SummaryRemoteSource(), new SummaryLocalSource());

    public SendReceiveSummaryPresenter(DateRange timeRange, int queryType) {
        this.queryType = queryType;
        filterBuilder = new SendReceiveFilterBuilder();
        // Runs before the panels exist, so this only sets the filter's time, and the panel sync
        // inside is a no-op.
        applyTimeRange(timeRange);
    }

    public void loadFilters() {
        // The dropdown shows "all" and the first load starts at once, without waiting for the
        // panels to be built.
        warehouseOptions = createAllWarehouseOptions();
        getView().showWarehouse(warehouseOptions.get(0));
        loadSummary();
        getView().setLoading(false);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Built on a cached pool thread; the result is used only inside the main-thread
                // post below.
                filterItems = filterBuilder.buildFilters();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().setLoading(true);
                        // Syncs the newly built panels with whatever the filter already holds,
                        // such as the constructor's time range.
                        filterBuilder.applySelection(filterItems, filter);

                        List<Warehouse> warehouses = filterBuilder.getWarehouses();
                        // Appends to the same list, so "all" stays at index 0, which
                        // restoreFilters and the first showWarehouse rely on.
                        for (Warehouse warehouse : warehouses) {
                            warehouseOptions.add(WarehouseOption.create(warehouse.getId(), warehouse.getName()));
                        }
                        getView().showWarehouseOptions(warehouseOptions);
                    }
                });
            }
        });
    }

    private List<WarehouseOption> createAllWarehouseOptions() {
        List<WarehouseOption> options = new ArrayList<>();
        // Id -1 is the marker that onWarehouseSelected turns into "no warehouse restriction".
        options.add(WarehouseOption.create(-1L, ResourceHelper.getString(R.string.quanbuchangku)));
        return options;
    }

    public void onTimeRangeChanged(DateRange timeRange) {
        applyTimeRange(timeRange);
        loadSummary();
    }

    private void applyTimeRange(DateRange timeRange) {
        SummaryFilter.TimeFilter timeFilter = filter.getTimeFilter();
        if (timeFilter == null) {
            timeFilter = new SummaryFilter.TimeFilter();
            filter.setTimeFilter(timeFilter);
        }
        // Overwrites the type and both bounds but leaves the default flag as it was.
        timeFilter.setTimeFilterType("range");
        timeFilter.setStartTime(timeRange.startTime);
        timeFilter.setEndTime(timeRange.endTime);
        filterBuilder.applySelection(filterItems, filter);
    }

    public void onWarehouseSelected(WarehouseOption warehouseOption) {
        // Choosing "all" clears the ids to null, so applySelection unchecks every warehouse panel
        // item.
        if (warehouseOption.getWarehouseId() == -1L) {
            filter.setWarehouseIds(null);
        } else {
            ArrayList<Long> warehouseIds = new ArrayList<>();
            warehouseIds.add(warehouseOption.getWarehouseId());
            filter.setWarehouseIds(warehouseIds);
        }
        filterBuilder.applySelection(filterItems, filter);
        loadSummary();
    }

    private SummaryQuery buildSummaryQuery() {
        SummaryQuery query = new SummaryQuery();
        query.setFilters(filter);
        query.setPageNum(1);
        // Only the first page of up to 200 rows is requested, and nothing here fetches further
        // pages.
        query.setPageSize(200);
        return query;
    }

    private void loadSummary() {
        getView().showLoading();
        SummaryQuery summaryQuery = buildSummaryQuery();
        summaryService.querySummary(summaryQuery, new SummaryRequestCallback.SummaryCallback() {
            @Override
            public void onSuccess(final SummaryResponse response) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        SummaryResponse.Summary summary = response.getSummary();
                        if (summary != null) {
                            getView().showSummary(summary);
                        }
                    }
                });

                // Rows are mapped and posted separately from the totals above, so showSummary and
                // showRows may reach the view in either order.
                convertAndShowRows(response);
            }

            @Override
            public void onError(int code, final String msg) {
                if (isViewAttached()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            // A null or empty message is replaced by the generic network error
                            // text.
                            getView().showError(TextUtils.isEmpty(msg) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : msg);
                        }
                    });
                }
            }
        }, queryType);
    }

    private void convertAndShowRows(SummaryResponse response) {
        // SummaryMapper runs on the computation scheduler and the rows are delivered on the
        // Android main thread.
        Maybe.just(response)
                .map(new io.reactivex.functions.Function<SummaryResponse, List<GoodsDeliverSummaryTableView.SummaryRow>>() {
                    @Override
                    public List<GoodsDeliverSummaryTableView.SummaryRow> apply(SummaryResponse summaryResponse) throws Exception {
                        return SummaryMapper.toSummaryRows(summaryResponse);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsDeliverSummaryTableView.SummaryRow>>() {
                    @Override
                    public void accept(List<GoodsDeliverSummaryTableView.SummaryRow> summaryRows) throws Exception {
                        getView().showRows(summaryRows);
                    }
                });
    }

    public void bindView() {
        getView().showFilterItems(filterItems);
        getView().setLoading(false);
        getView().showContent();
    }

    public void bindFilter() {
        getView().showFilter(filter);
    }

    @SuppressWarnings("unchecked")
    public void restoreFilters(Map data, List<FilterData> filterDatas) {
        filterItems = (ArrayList<FilterData>) filterDatas;
        filter = filterBuilder.parseFilter(data);

        //时间默认为今天
        SummaryFilter.TimeFilter timeFilter = filter.getTimeFilter();
        // If either bound is 0, the range becomes today's start up to the current moment and is
        // marked default; for example, start 0 and end 0 give today at 00:00 until now.
        if (timeFilter.getStartTime() == 0 || timeFilter.getEndTime() == 0) {
            long todayStartTime = TimeUtils.getDayStartMillis(System.currentTimeMillis());
            long todayEndTime = System.currentTimeMillis();
            timeFilter.setStartTime(todayStartTime);
            timeFilter.setEndTime(todayEndTime);
            timeFilter.setDefault(true);

            filterBuilder.applySelection(filterItems, filter);
        }
        DateRange timeRange = new DateRange(timeFilter.getStartTime(), timeFilter.getEndTime());

        WarehouseOption warehouseOption;
        List<Long> warehouseIds = filter.getWarehouseIds();
        // Several ids [5, 8] produce id -2 with option 5's name plus the "denggecangku" text
        // formatted with 2; a single id keeps its own id and name. An id not found among the
        // options adds no name.
        if (!warehouseIds.isEmpty()) {
            StringBuilder warehouseNameBuilder = new StringBuilder();
            Long warehouseId = warehouseIds.get(0);
            for (WarehouseOption option : warehouseOptions) {
                if (warehouseId.longValue() == option.getWarehouseId()) {
                    warehouseNameBuilder.append(option.getDesc());
                    break;
                }
            }
            if (warehouseIds.size() > 1) {
                String warehouseName = ResourceHelper.getStringWithArgs(R.string.denggecangku, new Object[]{warehouseIds.size()});
                warehouseOption = WarehouseOption.create(-2L, warehouseNameBuilder.append(warehouseName).toString());
            } else {
                warehouseOption = WarehouseOption.create(warehouseId.longValue(), warehouseNameBuilder.toString());
            }
        } else {
            // With no warehouse selected, the "all warehouses" entry is shown.
            warehouseOption = warehouseOptions.get(0);
        }

        getView().showWarehouse(warehouseOption);
        getView().showTimeRange(timeRange);
        // The view is updated with the restored warehouse and range before the summary reloads
        // with the rebuilt filter.
        loadSummary();
    }
}
