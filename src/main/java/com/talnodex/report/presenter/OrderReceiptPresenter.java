/*
 * Drives a paged list of order receipts. One request parameter object is kept, and filtering,
 * search and paging each change its filter, search key or page index before reloading.
 * loadReceipts fetches one page through the OrderReportDelegate and appends it to the stored
 * response. loadDepartmentNames opens the filter screen through a FilterLauncher that receives
 * this presenter as its FilterCallback, and activity results reach the launcher through
 * onActivityResult. onFilterChanged rebuilds the filter, updates the shared ReportFilter and the
 * header texts, and reloads from the first page. deptTimeFilter is shared by applyFilter,
 * syncFilterSelection and onFilterChanged and must be set before the filter screen is opened.
 */
package com.talnodex.report.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.commonfilters.entity.TimeFilterItem;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.JXCBaseReportDetailActivity;
import com.talnodex.report.OrderReceiptView;
import com.talnodex.report.chart.ReportFilterFactory;
import com.talnodex.report.chart.TimeInfoUtil;
import com.talnodex.report.order.OrderReportDelegate;
import com.talnodex.report.entity.OrderReceiptFilter;
import com.talnodex.report.entity.OrderReceiptResponse;
import com.talnodex.report.entity.OrderReceiveMoneyParams;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.SearchContract;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.hyphenate.util.TimeInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderReceiptPresenter extends ReportBasePresenter<OrderReceiptView> implements FilterCallback {

    /**
     * Current time and pay status selection, also returned by getModule; it is null until
     * applyFilter is called.
     */
    private ReportFilter deptTimeFilter;
    private FilterLauncher filterManager = new FilterLauncher();
    private ReportFilterFactory filterBuilder = new ReportFilterFactory();
    private OrderReportDelegate repository = OrderReportDelegate.create();
    private SearchContract disposable;
    /**
     * Single parameter object reused for every request; paging, search and filter calls all change
     * it in place.
     */
    private OrderReceiveMoneyParams params = new OrderReceiveMoneyParams();
    private List<FilterData> filterItems;
    /**
     * All pages loaded since the last refresh, with later pages appended to the first page's
     * result list.
     */
    private OrderReceiptResponse response;

    public OrderReceiptPresenter(OrderReceiptView view) {
        super(view);
        // Page size is 10 per request. The index starts at 0, but a refresh sets it to 1 before
        // the first request.
        params.setPageIndex(0);
        params.setPageSize(10);
    }

    /**
     * A refresh drops the stored pages and requests page 1. Otherwise the next page is requested
     * only when nothing is stored yet or the stored pagination reports more. For example, after
     * pages 1 and 2 with hasMore true, the index becomes 3; once hasMore is false, the call
     * returns without a request.
     */
    public void loadReceipts(boolean isRefresh) {
        if (isRefresh) {
            response = null;
            params.setPageIndex(1);
        } else {
            if (response == null || response.getPagination().hasMore()) {
                params.setPageIndex(params.getPageIndex() + 1);
            } else {
                return;
            }
        }


        addDisposable(repository.getOrderReceipt(params).subscribeOn
                (Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                getView().showLoading3();
            }
        }).subscribe(new Consumer<OrderReceiptResponse>() {
            @Override
            public void accept(OrderReceiptResponse response) throws Exception {
                // The first page becomes the stored response and later pages are appended to its
                // result list, so the view always receives the whole accumulated list.
                if (OrderReceiptPresenter.this.response == null) {
                    OrderReceiptPresenter.this.response = response;
                } else {
                    OrderReceiptPresenter.this.response.getPagination().getResult().addAll(response.getPagination().getResult());
                }
                getView().showReceipt(OrderReceiptPresenter.this.response);
                getView().hideLoading();

            }
        }, new Consumer<Throwable>()

        {
            @Override
            public void accept (Throwable throwable) throws Exception
            {
                getView().hideLoading();
                // The view gets null to clear the list. The stored response is kept and the page
                // index steps back so the failed page is requested again.
                params.setPageIndex(params.getPageIndex() - 1);
                getView().showReceipt(null);
                getView().showMessage(throwable.getMessage());
            }
        }

        ));
    }

    private List<FilterData> buildFilterItems() {
        return filterBuilder.createFilterItems();
    }

    /**
     * Forwards activity results to the FilterLauncher, which handles the result of the filter
     * screen started in loadDepartmentNames.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        filterManager.onFilterResult(requestCode, resultCode, data);
    }

    @Override
    public void onBack() {
        super.onBack();
        if (disposable != null) {
            disposable.clear();
        }
    }

    /**
     * Returns the selection set by applyFilter, so base presenter logic reads the same filter this
     * class uses.
     */
    @Override
    public ReportFilter getModule() {
        return deptTimeFilter;
    }

    /**
     * Stores the selection first, even when it is null, and then copies it into the request
     * filter. The custom-date name takes the stored DateRange, and other names are resolved by
     * TimeInfoUtil. An empty code leaves the previous pay status in place. Nothing is reloaded
     * here.
     */
    public void applyFilter(ReportFilter module) {
        this.deptTimeFilter = module;
        if (module == null) {
            return;
        }
        OrderReceiptFilter f = params.getFilter();
        if (ReportFilter.getSelectDateName().equals(module.time)) {
            DateRange bean = module.startEndTimeBean;
            f.setTimeRange(bean.startTime, bean.endTime);
        } else {
            TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(module.time);
            f.setTimeRange(timeInfo.getStartTime(), timeInfo.getEndTime());
        }

        if (!TextUtils.isEmpty(module.code)) {
            f.setPayStatus(module.code);
        }

    }

    //设置搜索关键字
    public void search(String text) {
        // The key is kept in the shared parameters, so later page loads and filter reloads keep
        // using it until it is changed.
        params.setSearchKey(text);
        loadReceipts(true);
    }

    /**
     * Filter items are built, the cache key set and the launcher prepared only on the first call;
     * later calls reuse them. Every call copies the current selection into the launcher's data and
     * then starts the filter screen with request code 66.
     */
    public void loadDepartmentNames() {
        //获取所有控件所需的信息，重新构造筛选器
        if (filterItems == null) {
            filterItems = buildFilterItems();
            AreaChooseActivity.setCacheKey("orderReceiptReport");
            filterManager.prepareForActivityWithCallback(getActivity2(), this, filterItems, "orderReceiptReport");
        }
        syncFilterSelection();
        filterManager.startFilterForResult(66);
    }

    /**
     * Writes deptTimeFilter into the launcher's data so the screen opens with the current choice,
     * and deptTimeFilter must be non-null here. The data list is read by position: entry 2 is the
     * time filter and entry 3 the pay status list, and an entry of another type is left unchanged.
     * For the custom-date name, getTimeTypeIndex gives -1 and the stamps come from the stored
     * DateRange; other names get their range from TimeInfoUtil.
     */
    private void syncFilterSelection() {
        if (filterItems != null) {
            FilterData filterData = filterManager.getEntity().getData().get(2);
            if (filterData instanceof TimeFilterItem) {
                TimeFilterItem item = (TimeFilterItem) filterData;
                item.setCheckedIndex(getTimeTypeIndex(deptTimeFilter.time));
                if (ReportFilter.getSelectDateName().equals(deptTimeFilter.time)) {
                    DateRange bean = deptTimeFilter.startEndTimeBean;
                    item.setStartTimeStamp(bean.startTime);
                    item.setEndTimeStamp(bean.endTime);
                } else {
                    TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(deptTimeFilter.time);
                    item.setStartTimeStamp(timeInfo.getStartTime());
                    item.setEndTimeStamp(timeInfo.getEndTime());
                }
                filterManager.getEntity().getData().set(2,item);
            }
            FilterData statusData = filterManager.getEntity().getData().get(3);
            if (statusData instanceof ListFilterData) {
                ListFilterData statusFilter = (ListFilterData) statusData;
                // Items whose code equals the stored code are checked and all others are cleared;
                // item codes must be non-null.
                for (ListFilterData.FilterItem it : statusFilter.getItems()) {
                    if (it.code.equals(deptTimeFilter.code)) {
                        it.isChecked = true;
                    } else {
                        it.isChecked = false;
                    }
                }
                filterManager.getEntity().getData().set(3,statusFilter);
            }
        }
    }

    /**
     * Maps a time name to its position in the time filter: today 0, yesterday 1, this week 2, this
     * month 3, last month 4 and custom date -1. Any other name, including null, falls back to 0.
     */
    public int getTimeTypeIndex(String timeStr) {
        int result = 0;
        if (ReportFilter.getTodayName().equals(timeStr)) {
            result = 0;
        } else if (ReportFilter.getYesterdayName().equals(timeStr)) {
            result = 1;
        } else if (ReportFilter.getThisWeekName().equals(timeStr)) {
            result = 2;
        } else if (ReportFilter.getThisMonthName().equals(timeStr)) {
            result = 3;
        } else if (ReportFilter.getLastMonthName().equals(timeStr)) {
            result = 4;
        } else if (ReportFilter.getSelectDateName().equals(timeStr)) {
            result = -1;
        }
        return result;
    }

    /**
     * Inverse of getTimeTypeIndex for 0 to 4. Every other index, including -1, gives the
     * custom-date name; for example, 3 gives the this-month name.
     */
    public String getTimeTypeCode(int index) {
        return index == 0 ? ReportFilter.getTodayName() : index == 1 ? ReportFilter.getYesterdayName() : index == 2 ? ReportFilter.getThisWeekName() : index == 3 ? ReportFilter.getThisMonthName() : index == 4 ? ReportFilter.getLastMonthName() : ReportFilter.getSelectDateName();
    }

    /**
     * The new filter replaces the old one in the parameters and the stored pages are dropped;
     * loadReceipts(true) at the end sets page 1 again. Header updates and writes to deptTimeFilter
     * are skipped when deptTimeFilter is null.
     */
    @Override
    public void onFilterChanged(Map map) {
        OrderReceiptFilter filter = filterBuilder.buildFilter(map);
        params.setFilter(filter);
        params.setPageIndex(0);
        response = null;

        //处理headerView显示的时间段文字和支付状态
        if (deptTimeFilter != null && filter.getTimeFilter() != null) {
            int index = TimeChooseFilterView.getTimeIndex(map, 2);
            // Index -1 means a custom range. The start and end strings are parsed to longs and
            // stored as a new DateRange, and the header shows that range formatted by
            // JXCBaseReportDetailActivity.formatTimeRange. Otherwise the header shows the preset's
            // name.
            if (index == -1) {
                long startStamp = StringUtils.parseLong(filter.getTimeFilter().getStartTime());
                long endStamp = StringUtils.parseLong(filter.getTimeFilter().getEndTime());
                DateRange bean = new DateRange(startStamp, endStamp);
                deptTimeFilter.time = ReportFilter.getSelectDateName();
                deptTimeFilter.startEndTimeBean = bean;
                String content = JXCBaseReportDetailActivity.formatTimeRange(bean.startTime, bean.endTime);
                getView().showReceiptError(content);
            } else {
                deptTimeFilter.time = getTimeTypeCode(index);
                getView().showReceiptError(getTimeTypeCode(index));
            }
        }
        if (deptTimeFilter != null && filter.getPayStatus() != null) {
            deptTimeFilter.code = filter.getPayStatus();
            // Only the first valid item of the status list at position 3 names the header tip; if
            // there is none, the tip is left as it was.
            List<ListFilterData.FilterItem> statusList = filterBuilder.getValidItems(map, 3);
            if (statusList.size() > 0) {
                ListFilterData.FilterItem statusItem = statusList.get(0);
                getView().showReceiptTip(statusItem.name);
            }
        }

        // applyFilter copies the updated deptTimeFilter back into the new request filter, so the
        // time range and pay status sent come from the stored selection.
        applyFilter(deptTimeFilter);
        loadReceipts(true);
    }

    /**
     * response must already be loaded. A position at or beyond the number of loaded rows does
     * nothing. The order id is passed as text, with 0 as the last argument.
     */
    public void openDetail(Activity activity, int position) {
        List<OrderReceiptResponse.PaginationBean.ResultBean> orderReceiptPaginationList = response.getTableData();
        if (orderReceiptPaginationList.size() > position) {
            OrderReceiptResponse.PaginationBean.ResultBean item = orderReceiptPaginationList.get(position);
            OrderDetailActivity.start(activity, String.valueOf(item.getOrderId()), 0);
        }
    }

    /**
     * Three entries, none checked: all statuses with code "-1", then codes "1" and "3", each
     * labelled from a string resource.
     */
    public ArrayList<MenuItem> buildPayStatusMenu() {
        MenuItem item;
        ArrayList<MenuItem> menuItems = new ArrayList();
        item = new MenuItem(false, ResourceHelper.getString2(R.string.quanbufukuanzhangtai), null);
        item.setCode("-1");
        menuItems.add(item);

        item = new MenuItem(false, ResourceHelper.getString2(R.string.weiquanbufukuan), null);
        item.setCode("1");
        menuItems.add(item);

        item = new MenuItem(false, ResourceHelper.getString2(R.string.yiquanbufukuan), null);
        item.setCode("3");
        menuItems.add(item);
        return menuItems;
    }
}
