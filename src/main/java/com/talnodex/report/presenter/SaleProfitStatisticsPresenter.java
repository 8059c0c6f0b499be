/*
 * Drives a paged sales-profit statistics report. It keeps one mutable params object whose filters
 * (keyword, stat type, time range) are filled only when a request is subscribed. Pages are fetched
 * on an IO thread and handed to the view on the main thread, with later pages appended to the
 * stored first-page response. Keyword searches reuse the same params through a lazily built
 * searcher. The filter screen is seeded from the current time selection, and its result comes back
 * through onFilterChanged, which rebuilds the filters, updates the view's time selector and
 * reloads from page one.
 */
package com.talnodex.report.presenter;

import android.content.Intent;
import android.graphics.Color;

import com.talnodex.ResourceHelper;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterView;
import com.talnodex.commonfilters.entity.TimeFilterItem;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.JXCBaseReportDetailActivity;
import com.talnodex.report.SaleProfitView;
import com.talnodex.report.chart.ProfitFilterBuilder;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.chart.TimeInfoUtil;
import com.talnodex.report.order.OrderReportDelegate;
import com.talnodex.report.entity.SaleProfitStatisticsFilter;
import com.talnodex.report.entity.SaleProfitStatisticsParams;
import com.talnodex.report.entity.SaleProfitStatisticsResponse;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.DebouncedSearch;
import com.talnodex.util.SearchContract;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.hyphenate.util.TimeInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SaleProfitStatisticsPresenter extends ReportBasePresenter<SaleProfitView> implements FilterCallback {
    private FilterLauncher filterManager = new FilterLauncher();
    /**
     * When null, fillParams writes no keyword, stat type or time range, so the request goes out
     * with whatever filters params already holds.
     */
    private ReportFilter timeSelector;
    /**
     * Non-null once the launcher has been prepared, so preparation happens only on the first
     * setupFilterItems call.
     */
    private List<FilterData> filterItems;
    private ProfitFilterBuilder filterBuilder = new ProfitFilterBuilder();
    /**
     * Copied into the request filter on each fill while timeSelector is set; also picks the column
     * groups and first column title.
     */
    private String statType;
    private OrderReportDelegate repository = OrderReportDelegate.create();
    /**
     * The only params instance: fillParams, loadNextPage, the error rollback and onFilterChanged
     * all mutate it in place.
     */
    private SaleProfitStatisticsParams params;
    /**
     * Holds the page-one result; later pages are appended to its list rather than replacing it.
     */
    private SaleProfitStatisticsResponse response;
    private SearchContract keywordSearcher;
    /**
     * Written by queryByKeyword and read by every later fill, so a searched keyword also applies
     * to later page loads.
     */
    private CharSequence keyword;

    /**
     * Defaults are page 1, page size 30, statistics flag 1 and stat type "1". The statType field
     * stays null until setStatType, and once timeSelector is set a fill overwrites the filter's
     * "1" with that field.
     */
    public SaleProfitStatisticsPresenter(SaleProfitView view) {
        super(view);
        SaleProfitStatisticsFilter filters = new SaleProfitStatisticsFilter();
        filters.setStatType("1");
        params = new SaleProfitStatisticsParams();
        params.setPageNum(1);
        params.setPageSize(30);
        params.setIsStatistics(1);
        params.setFilters(filters);
    }

    public void setTimeSelector(ReportFilter timeSelector) {
        this.timeSelector = timeSelector;
    }

    public void setStatType(String statType) {
        this.statType = statType;
    }

    public String loadDepartmentNames() {
        return statType;
    }

    public void loadNextPage() {
        // Advances only when a first page has arrived and more pages remain: with pageNum 2 and
        // totalPage 3 it requests page 3; at page 3 it does nothing. loadPage(false) keeps
        // fillParams from resetting the page.
        if (response != null && params.getPageNum() < response.getTotalPage()) {
            params.setPageNum(params.getPageNum() + 1);
            loadPage(false);
        }
    }

    /**
     * firstPage both resets the page number inside fillParams and selects what the error handler
     * undoes.
     */
    public void loadPage(final boolean firstPage) {
        addDisposable(createParamsObservable(firstPage)
                .flatMap(new Function<SaleProfitStatisticsParams, ObservableSource<SaleProfitStatisticsResponse>>() {
                    @Override
                    public ObservableSource<SaleProfitStatisticsResponse> apply(SaleProfitStatisticsParams params) throws Exception {
                        return repository.getSaleProfitStatistics(params);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable subscription) throws Exception {
                        getView().showLoading3();
                    }
                })
                .subscribe(new Consumer<SaleProfitStatisticsResponse>() {
                    @Override
                    public void accept(SaleProfitStatisticsResponse response) throws Exception {
                        // Checks the shared params, which fillParams returned as the request
                        // object, so this is the page just requested.
                        if (params.getPageNum() == 1) {
                            SaleProfitStatisticsPresenter.this.response = response;
                        } else {
                            SaleProfitStatisticsPresenter.this.response.getList().addAll(response.getList());
                        }
                        getView().onDataLoaded(SaleProfitStatisticsPresenter.this.response);
                        getView().hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed first page makes the view reset its report data. A failed later
                        // page steps the page number back, e.g. a failed page 3 returns pageNum to
                        // 2, so the next loadNextPage asks for page 3 again.
                        getView().hideLoading();
                        getView().showMessage(throwable.getMessage());
                        if (firstPage) {
                            getView().initReportData();
                        } else {
                            params.setPageNum(params.getPageNum() - 1);
                        }
                    }
                })
        );
    }

    /**
     * Creates the searcher on first use, then passes the keyword on; results reach the view
     * through the source's accept.
     */
    public void search(CharSequence keyword) {
        ensureKeywordSearcher();
        keywordSearcher.search(keyword);
    }

    private void ensureKeywordSearcher() {
        if (keywordSearcher == null) {
            keywordSearcher = new DebouncedSearch<>(new SearchContract.Source<SaleProfitStatisticsResponse>() {
                @Override
                public Observable<SaleProfitStatisticsResponse> query(CharSequence keyword) {
                    return queryByKeyword(keyword).toObservable();
                }

                @Override
                public void accept(SaleProfitStatisticsResponse salesReportSearchResponse) {
                    // The search result is shown but not stored in response, so loadNextPage still
                    // uses the previously stored response's page count and list.
                    getView().onDataLoaded(salesReportSearchResponse);
                }
            });
        }
    }

    private Maybe<SaleProfitStatisticsResponse> queryByKeyword(CharSequence keyword) {
        // Stored before the params are built so the deferred fill picks it up.
        this.keyword = keyword;
        // Resets to page 1; firstElement turns the request into a Maybe carrying only the first
        // response.
        return createParamsObservable(true)
                .flatMap(new Function<SaleProfitStatisticsParams, ObservableSource<SaleProfitStatisticsResponse>>() {
                    @Override
                    public ObservableSource<SaleProfitStatisticsResponse> apply(SaleProfitStatisticsParams params) throws Exception {
                        return repository.getSaleProfitStatistics(params);
                    }
                }).firstElement();
    }

    public SaleProfitStatisticsResponse getResponse() {
        return response;
    }

    private Observable<SaleProfitStatisticsParams> createParamsObservable(final boolean reset) {
        // fromCallable defers fillParams until subscription, so the filters reflect the state at
        // that moment and the fill runs on the subscribeOn thread.
        return Observable.fromCallable(new Callable<SaleProfitStatisticsParams>() {
            @Override
            public SaleProfitStatisticsParams call() throws Exception {
                return fillParams(reset);
            }
        });
    }

    public SaleProfitStatisticsParams getParams() {
        return params;
    }

    private SaleProfitStatisticsParams fillParams(boolean reset) {
        // Works on the shared instance, not a copy; reset changes only the page number and leaves
        // filters as last set.
        SaleProfitStatisticsParams params = this.params;
        if (reset) {
            params.setPageNum(1);
        }
        if (timeSelector != null) {
            SaleProfitStatisticsFilter filters = params.getFilters();
            filters.setOrderNoOrCustomerName(keyword == null ? null : keyword.toString());
            filters.setStatType(statType);
            // The custom-date label uses the stored start/end range; any other label is turned
            // into a range by TimeInfoUtil.
            if (ReportFilter.getSelectDateName().equals(timeSelector.time)) {
                DateRange rangeDate = timeSelector.startEndTimeBean;
                filters.setTimeRange(rangeDate.startTime, rangeDate.endTime);
            } else {
                TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(timeSelector.time);
                filters.setTimeRange(timeInfo.getStartTime(), timeInfo.getEndTime());
            }
        }

        return params;
    }

    /**
     * Requires timeSelector to be set, since its time label is read without a null check.
     */
    public void setupFilterItems() {
        if (filterItems == null) {
            filterItems = createFilterItems();
            filterManager.prepareForActivityWithCallback(getActivity(), this, filterItems, "SaleProfitStatisticsReport");
        }
        List<FilterData> infoList = filterManager.getEntity().getData();
        // Only the last filter entry is synced, and only if it is a TimeFilterItem; other types
        // are left as they are.
        FilterData item = infoList.get(infoList.size() - 1);
        if (item instanceof TimeFilterItem) {
            TimeFilterItem timeFilterItem = (TimeFilterItem) item;
            // A custom-date label maps to -1, and its range is then copied from the stored
            // DateRange instead of being derived.
            timeFilterItem.setCheckedIndex(timeLabelToIndex(timeSelector.time));
            if (ReportFilter.getSelectDateName().equals(timeSelector.time)) {
                DateRange rangeDate = timeSelector.startEndTimeBean;
                timeFilterItem.setStartTimeStamp(rangeDate.startTime);
                timeFilterItem.setEndTimeStamp(rangeDate.endTime);
            } else {
                TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(timeSelector.time);
                timeFilterItem.setStartTimeStamp(timeInfo.getStartTime());
                timeFilterItem.setEndTimeStamp(timeInfo.getEndTime());
            }
            infoList.set(infoList.size() - 1, item);
        }
        // request code of the filter screen
        filterManager.startFilterForResult(66);
    }

    /**
     * Indexes 0 to 4 give the preset labels; any other value, including -1, gives the custom-date
     * label, mirroring timeLabelToIndex.
     */
    public String getTimeLabel(int position) {
        return position == 0 ? ReportFilter.getTodayName() :
                position == 1 ? ReportFilter.getYesterdayName() :
                        position == 2 ? ReportFilter.getThisWeekName() :
                                position == 3 ? ReportFilter.getThisMonthName() :
                                        position == 4 ? ReportFilter.getLastMonthName() : ReportFilter.getSelectDateName();
    }

    @Override
    public void onFilterChanged(Map infoMap) {
        SaleProfitStatisticsFilter paramsFilters = params.getFilters();
        SaleProfitStatisticsFilter filters = filterBuilder.buildProfitFilter(infoMap);
        filters.setStatType(paramsFilters.getStatType());
        filters.setOrderNoOrCustomerName(paramsFilters.getOrderNoOrCustomerName());
        params.setFilters(filters);

        ReportFilter filter = getView().getFilter();
        // Without a view filter or a chosen time there is no label to update, so it just reloads
        // page one.
        if (filter == null || filters.getTime() == null) {
            loadPage(true);
            return;
        }
        int timeIndex = TimeChooseFilterView.getTimeIndex(infoMap, 3);
        // -1 means a custom range: the start/end strings are parsed to longs, stored on the view's
        // filter, and the formatted range is passed to the view's showError. A preset index stores
        // and passes its label instead.
        if (timeIndex == -1) {
            DateRange dateRange = new DateRange(StringUtils.parseLong(filters.getTime().getStartTime()), StringUtils.parseLong(filters.getTime().getEndTime()));
            filter.time = ReportFilter.getSelectDateName();
            filter.startEndTimeBean = dateRange;
            getView().showError(JXCBaseReportDetailActivity.formatTimeRange(dateRange.startTime, dateRange.endTime));
        } else {
            filter.time = getTimeLabel(timeIndex);
            getView().showError(getTimeLabel(timeIndex));
        }
        loadPage(true);
    }

    public List<FilterData> createFilterItems() {
        return filterBuilder.buildFilterList();
    }

    /**
     * Passes the activity result to the launcher, which was prepared with this presenter as its
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        filterManager.onFilterResult(requestCode, resultCode, data);
    }

    @Override
    public void onBack() {
        super.onBack();
        // The searcher exists only after the first search, hence the null check.
        if (keywordSearcher != null) {
            keywordSearcher.clear();
        }
    }

    public ArrayList<MenuItem> getMenuItems() {
        // Three unchecked entries in fixed order: default, by customer and by goods merge modes.
        ArrayList<MenuItem> menus = new ArrayList<>();
        menus.add(new MenuItem(false, ResourceHelper.getString2(R.string.data_merge_mode_default), null));
        menus.add(new MenuItem(false, ResourceHelper.getString2(R.string.data_merge_mode_by_customer), null));
        menus.add(new MenuItem(false, ResourceHelper.getString2(R.string.data_merge_mode_by_goods), null));
        return menus;
    }

    // -1 stands for a custom date range
    public int timeLabelToIndex(String timeLabel) {
        // A null or unrecognised label matches no branch and falls back to 0, the today index.
        if (ReportFilter.getTodayName().equals(timeLabel)) {
            return 0;
        } else if (ReportFilter.getYesterdayName().equals(timeLabel)) {
            return 1;
        } else if (ReportFilter.getThisWeekName().equals(timeLabel)) {
            return 2;
        } else if (ReportFilter.getThisMonthName().equals(timeLabel)) {
            return 3;
        } else if (ReportFilter.getLastMonthName().equals(timeLabel)) {
            return 4;
        } else if (ReportFilter.getSelectDateName().equals(timeLabel)) {
            return -1;
        }
        return 0;
    }

    public ArrayList<ArrayList<String>> getMergeModeGroups() {
        ArrayList<ArrayList<String>> groups = new ArrayList<>();
        ArrayList<String> group = new ArrayList<>();
        // Switching on a null statType throws NullPointerException, so setStatType must run first.
        // "1" gives nine columns, "2" five and "3" eight, always in one group; any other value
        // returns an empty outer list.
        switch (statType) {
            case "1":
                group.add(com.talnodex.ResourceHelper.getString2(R.string.shangpinbianma));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.shangpinmingcheng));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.guige));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.danwei));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshoushuliang));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshoushouru));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshouchengben));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.maoli));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.maolilv));
                groups.add(group);
                break;
            case "2":
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshoushuliang));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshoushouru));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshouchengben));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.maoli));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.maolilv));
                groups.add(group);
                break;
            case "3":
                group.add(com.talnodex.ResourceHelper.getString2(R.string.shangpinmingcheng));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.guige));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.danwei));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshoushuliang));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshoushouru));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.xiaoshouchengben));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.maoli));
                group.add(com.talnodex.ResourceHelper.getString2(R.string.maolilv));
                groups.add(group);
                break;
        }
        return groups;
    }

    public String getFirstColumnTitle() {
        // Stat type "3" gets one resource string as the header; every other value, including null,
        // gets the other.
        return "3".equals(statType) ? com.talnodex.ResourceHelper.getString2(R.string.shangpinbianma)
                : com.talnodex.ResourceHelper.getString2(R.string.kehumingcheng);
    }

    public CharSequence formatNumberCell(String key, String value) {
        // Differs from formatPercentCell only in the "number" format argument; colour and sizes
        // are the same.
        return ReportSpanUtil.buildAmountSpan(key, value, "", "number", "", Color.parseColor("#333333"), 20, 12);
    }

    public CharSequence formatPercentCell(String key, String value) {
        return ReportSpanUtil.buildAmountSpan(key, value, "", "percent", "", Color.parseColor("#333333"), 20, 12);
    }
}
