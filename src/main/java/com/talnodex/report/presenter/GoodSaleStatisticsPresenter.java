/*
 * Drives a goods sales statistics report by keeping five request parameter objects (summary, pie
 * chart, tendency chart, bar chart and paged list) in step and merging their network results into
 * one cached JxcGoodSaleEntity that is handed to the view. The setters fan each filter (time
 * range, statistics type, type ids, chart data type, order type) out to every parameter object
 * that carries it, and changing the type or the type ids clears the cache and both page numbers.
 * loadAll zips four requests, choosing the pie variant for statistics type 3 and the bar variant
 * otherwise; setOrderByIndex reloads only a chart plus the tendency; loadPage and loadBarPage
 * append later pages to the cached entity. Each request runs on the io scheduler, delivers on the
 * Android main thread and is registered through addDisposable.
 */
package com.talnodex.report.presenter;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportSetup;
import com.talnodex.report.entity.JxcGoodSaleBarChartRequestParam;
import com.talnodex.report.entity.JxcGoodSaleBarResultData;
import com.talnodex.report.entity.JxcGoodSaleChart;
import com.talnodex.report.entity.JxcGoodSaleEntity;
import com.talnodex.report.entity.JxcGoodSalePage;
import com.talnodex.report.entity.JxcGoodSalePageRequestParam;
import com.talnodex.report.entity.JxcGoodSalePieChartRequestParam;
import com.talnodex.report.entity.JxcGoodSaleStatistics;
import com.talnodex.report.entity.JxcGoodSaleStatisticsRequestParam;
import com.talnodex.report.entity.JxcGoodSaleTendencyChartRequestParam;
import com.talnodex.report.firstpage.TimePeriodPicker;
import com.talnodex.util.RequestParamsFactory;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class GoodSaleStatisticsPresenter extends ReportBasePresenter<GoodSaleStatisticsPresenter.GoodSaleView> {

    /**
     * Carries only the time range and the type id list; setStatisticsType never writes into it.
     */
    private JxcGoodSaleStatisticsRequestParam statisticsParam;

    /**
     * Sent only when statisticsType is 3, in place of the bar chart parameters.
     */
    private JxcGoodSalePieChartRequestParam pieChartParam;

    private JxcGoodSaleTendencyChartRequestParam tendencyChartParam;

    /**
     * Paged separately from pageParam, so the bar chart and the record list each keep their own
     * page number.
     */
    private JxcGoodSaleBarChartRequestParam barChartParam;

    private JxcGoodSalePageRequestParam pageParam;

    /**
     * The same object passed to super, kept under this interface type for the loading and show
     * callbacks.
     */
    private GoodSaleView goodSaleView;

    /**
     * Null after construction and after resetQuery; full loads replace it, chart loads merge into
     * it, and next-page loads append records to it.
     */
    private JxcGoodSaleEntity entity; //已加载的报表数据

    /**
     * Values 1, 2 and 3 match tabNames indices 0, 1 and 2 through getTypeName and getTypeFromName;
     * 3 selects the pie requests, any other value the bar requests.
     */
    public int statisticsType = 1; //统计类型

    public String[] tabNames;

    public interface GoodSaleView extends ReportSetup {

        void showLoading3();

        void showChartData(JxcGoodSaleEntity task);

        void showData(JxcGoodSaleEntity task);

        void hideLoading();

        void showBarData(JxcGoodSaleEntity task);
    }

    /**
     * The five parameter objects must exist before initParams runs, because it writes its defaults
     * into all of them.
     */
    public GoodSaleStatisticsPresenter(GoodSaleView view) {
        super(view);

        statisticsParam = new JxcGoodSaleStatisticsRequestParam();
        pieChartParam = new JxcGoodSalePieChartRequestParam();
        barChartParam = new JxcGoodSaleBarChartRequestParam();
        tendencyChartParam = new JxcGoodSaleTendencyChartRequestParam();
        pageParam = new JxcGoodSalePageRequestParam();

        this.tabNames = new String[]{
                ResourceHelper.getString(R.string.anguigeshangpintongji),
                ResourceHelper.getString(R.string.anshangpintongji),
                ResourceHelper.getString(R.string.anshangpinfenleitongji)};

        goodSaleView = view;
        initParams();
    }

    /**
     * Returns the live object rather than a copy, so a caller's changes go into the next request
     * built from it.
     */
    public JxcGoodSalePageRequestParam getPageParam() {
        return pageParam;
    }

    public JxcGoodSaleBarChartRequestParam getBarChartParam() {
        return barChartParam;
    }

    public JxcGoodSaleStatisticsRequestParam getStatisticsParam() {
        return statisticsParam;
    }

    @Override
    protected String getEntityCode() {
        return "F_PSI_SALE_STATIS";
    }

    /**
     * Defaults cover the last 30 days up to today, statistics type 1, order type 1 and chart data
     * type 1; setStatisticsType also calls resetQuery, so after construction entity is null and
     * both page numbers are 1.
     */
    private void initParams() {
        long startTime = TimePeriodPicker.getLast30DaysStartMillis();
        long endTime = TimePeriodPicker.getTodayMillis();
        setTimeRange(startTime, endTime);
        this.setStatisticsType(1);
        this.setPisOrderType(1);
        this.setChartDataType(1);
        pieChartParam.setPieChartGroupCount(20);
        tendencyChartParam.setTendencyChartTimeType(1);

        barChartParam.setPageNum(1);
        barChartParam.setOrderType(2);

        pageParam.setPageNum(1);
        pageParam.setPageSize(20);
        pageParam.setOrderField(1);
    }

    /**
     * 清空已加载数据并重置分页页码
     */
    public void resetQuery() {
        // While entity is null, loadPage(false) and loadBarPage(false) return without sending a
        // request, until a first-page or full load fills it again.
        entity = null;
        pageParam.setPageNum(1);
        barChartParam.setPageNum(1);
    }

    /**
     * Resets only the bar chart page; the cached entity and the list page are left as they are.
     */
    public void resetBarPageNum() {
        barChartParam.setPageNum(1);
    }

    public boolean isStatisticsTypeThree() {
        return this.statisticsType == 3;
    }

    /**
     * 设置通用 统计类型
     */
    public void setStatisticsType(int statisticsType) {
        // Clearing first means no page loaded under the old type can have records of the new type
        // appended to it. The type reaches the pie, bar and page parameters only.
        resetQuery();

        this.statisticsType = statisticsType;
        pieChartParam.setStatisticsType(statisticsType);
        barChartParam.setStatisticsType(statisticsType);
        pageParam.setStatisticsType(statisticsType);
    }

    /**
     * Not given to the page or summary parameters, so only the three charts change when this value
     * changes.
     */
    public void setChartDataType(int chartDataType) {
        pieChartParam.setChartDataType(chartDataType);
        barChartParam.setChartDataType(chartDataType);
        tendencyChartParam.setChartDataType(chartDataType);
    }

    /**
     * Goes to the pie and tendency parameters only; the bar chart keeps the separate order type
     * set in initParams.
     */
    private void setPisOrderType(int pisOrderType) {
        pieChartParam.setPisOrderType(pisOrderType);
        tendencyChartParam.setPisOrderType(pisOrderType);
    }

    /**
     * Resets paging before the new filter reaches all five parameter objects, for the same reason
     * as setStatisticsType.
     */
    public void setTypeIdList(List<String> typeIdList) {
        resetQuery();

        statisticsParam.setTypeIdList(typeIdList);
        pieChartParam.setTypeIdList(typeIdList);
        tendencyChartParam.setTypeIdList(typeIdList);
        barChartParam.setTypeIdList(typeIdList);
        pageParam.setTypeIdList(typeIdList);
    }

    /**
     * Creates the list on first use, touches only pageParam and leaves paging and the cache alone,
     * so the caller decides when to reload.
     */
    public void addTypeId(String typeId) {
        if (pageParam.getTypeIdList() == null) {
            pageParam.setTypeIdList(new ArrayList<String>());
        }
        pageParam.getTypeIdList().add(typeId);
    }

    /**
     * Replaces pageParam's list with a one-element list; the other four parameter objects keep
     * whatever list they had.
     */
    public void setTypeId(String typeId) {
        pageParam.setTypeIdList(new ArrayList<String>());
        pageParam.getTypeIdList().add(typeId);
    }

    /**
     * Unlike the type setters this does not call resetQuery; the new range takes effect on the
     * next load.
     */
    public void setTimeRange(long startTime, long endTime) {
        statisticsParam.setStartTime(startTime);
        statisticsParam.setEndTime(endTime);
        pieChartParam.setStartTime(startTime);
        pieChartParam.setEndTime(endTime);
        tendencyChartParam.setStartTime(startTime);
        tendencyChartParam.setEndTime(endTime);
        barChartParam.setStartTime(startTime);
        barChartParam.setEndTime(endTime);
        pageParam.setStartTime(startTime);
        pageParam.setEndTime(endTime);
    }


    /**
     * Inverse of getTypeName: the label at tabNames[1] gives 2, and a null or unknown label falls
     * through to the default 1.
     */
    public int getTypeFromName(String typeName) {
        int type = 1;
        if (tabNames[0].equals(typeName)) {
            type = 1;
        } else if (tabNames[1].equals(typeName)) {
            type = 2;
        } else if (tabNames[2].equals(typeName)) {
            type = 3;
        }
        return type;
    }

    /**
     * Any value outside 1 to 3 also gives tabNames[0], the same label as type 1.
     */
    public String getTypeName(int statisticsType) {
        String name = tabNames[0];
        if (statisticsType == 1) {
            name = tabNames[0];
        } else if (statisticsType == 2) {
            name = tabNames[1];
        } else if (statisticsType == 3) {
            name = tabNames[2];
        }
        return name;
    }

    public void loadAll() {
        if (3 == statisticsType) {
            loadAllByPie(statisticsParam, pieChartParam, tendencyChartParam, pageParam);
        } else {
            loadAllByBar(statisticsParam, barChartParam, tendencyChartParam, pageParam);
        }
    }

    /**
     * Index-to-value table for (order type, chart data type): 0 gives (1, 2), 1 gives (1, 1), 2
     * gives (2, 2), 3 gives (2, 1). Any other index changes nothing but still triggers the reload
     * below, which refreshes only a chart and the tendency, never the summary or the record list.
     */
    public void setOrderByIndex(int index) {
        switch (index) {
            case 0:
                setPisOrderType(1);
                setChartDataType(2);
                break;
            case 1:
                setPisOrderType(1);
                setChartDataType(1);
                break;
            case 2:
                setPisOrderType(2);
                setChartDataType(2);
                break;
            case 3:
                setPisOrderType(2);
                setChartDataType(1);
                break;
        }

        if (3 == statisticsType) {
            loadPieAndTendency(pieChartParam, tendencyChartParam);
        } else {
            loadBarAndTendency(barChartParam, tendencyChartParam);
        }
    }


    /**
     * Each query method turns its parameter object into request params with RequestParamsFactory
     * and fetches from its URL; the list responses use an anonymous TypeToken because a class
     * literal cannot carry a generic element type.
     */
    public ObservableSource<JxcGoodSaleStatistics> queryStatistics(JxcGoodSaleStatisticsRequestParam param) {
        return CrmRequest.fetch(ApiUrls.getCommoditysStatisticsUrl(), RequestParamsFactory.create(param), JxcGoodSaleStatistics.class);
    }

    public ObservableSource<List<JxcGoodSaleChart.PieBean>> queryPieChart(JxcGoodSalePieChartRequestParam param) {
        return CrmRequest.fetch(ApiUrls.getCommodityPieUrl(), RequestParamsFactory.create(param), new TypeToken<List<JxcGoodSaleChart.PieBean>>() {
        });
    }

    public ObservableSource<List<JxcGoodSaleChart.LineBean>> queryTendencyChart(JxcGoodSaleTendencyChartRequestParam param) {
        return CrmRequest.fetch(ApiUrls.getCommodityTendencyUrl(), RequestParamsFactory.create(param), new TypeToken<List<JxcGoodSaleChart.LineBean>>() {
        });
    }

    public Observable<JxcGoodSaleBarResultData> queryBarChart(JxcGoodSaleBarChartRequestParam param) {
        return CrmRequest.fetch(ApiUrls.getCommodityBarUrl(), RequestParamsFactory.create(param), JxcGoodSaleBarResultData.class);
    }

    public Observable<JxcGoodSalePage> queryPage(JxcGoodSalePageRequestParam param) {
        return CrmRequest.fetch(ApiUrls.getCommodityPageUrl(), RequestParamsFactory.create(param), JxcGoodSalePage.class);
    }

    /**
     * On a first page the number goes back to 1; on a later page it moves forward only while pages
     * remain, for example pageCount 3 with pageNum 2 requests page 3, while pageNum 3 returns at
     * once.
     */
    public void loadBarPage(final boolean isFirstPage) {
        //重置barPageNum
        if (isFirstPage) {
            barChartParam.setPageNum(1);
        } else {
            //加载下一页
            if ((entity == null) || (entity.getOrderChart() == null) || (entity.getOrderChart().getBarResultData() == null)) {
                return;
            }
            JxcGoodSaleBarResultData data = entity.getOrderChart().getBarResultData();
            if (data.getPageCount() <= barChartParam.getPageNum()) {
                return;
            }
            barChartParam.setPageNum(barChartParam.getPageNum() + 1);
        }

        // Captured so that the failure handler rolls back only its own page increment, not one
        // made by a later call.
        final int requestedBarPage = barChartParam.getPageNum();
        addDisposable(queryBarChart(barChartParam)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    goodSaleView.showLoading3();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<JxcGoodSaleBarResultData>() {
                @Override
                public void accept(JxcGoodSaleBarResultData data) throws Exception {
                    goodSaleView.hideLoading();
                    // A first page replaces the bar data on the cached chart; a later page appends
                    // its records to the bar data already shown.
                    if (isFirstPage) {
                        entity.getOrderChart().setBarResultData(data);
                    } else {
                        entity.getOrderChart().getBarResultData().getRecords().addAll(data.getRecords());
                    }
                    goodSaleView.showBarData(entity);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    goodSaleView.hideLoading();
                    // Example: a request for page 3 fails while pageNum is still 3, so it drops
                    // back to 2 and the next call asks for page 3 again.
                    if (!isFirstPage && barChartParam.getPageNum() == requestedBarPage) {
                        barChartParam.setPageNum(requestedBarPage - 1);
                    }
                }
            }));
    }

    public void loadNextPage() {
        loadPage(false);
    }

    /**
     * A first-page load swaps the cached entity for an empty one, so the entity passed to showData
     * then holds only the new page, without the summary or charts loaded before.
     */
    public void loadPage(final boolean isFirstPage) {
        if (isFirstPage) {
            entity = new JxcGoodSaleEntity();
            pageParam.setPageNum(1);
        } else {
            //加载下一页
            if ((entity == null) || (entity.getPage() == null)) {
                return;
            }
            JxcGoodSalePage pageData = entity.getPage();
            // Stops when the loaded page count has been reached, e.g. pageCount 2 with pageNum 2
            // sends nothing.
            if (pageData.getPageCount() <= pageParam.getPageNum()) {
                return;
            }
            pageParam.setPageNum(pageParam.getPageNum() + 1);
        }
        // Same rollback scheme as loadBarPage: only a failed later page whose number is still
        // current is undone.
        final int requestedPage = pageParam.getPageNum();
        addDisposable(queryPage(pageParam)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    goodSaleView.showLoading3();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<JxcGoodSalePage>() {
                @Override
                public void accept(JxcGoodSalePage page) throws Exception {
                    goodSaleView.hideLoading();

                    if (isFirstPage) {
                        entity.setPage(page);
                    } else {
                        entity.getPage().getRecords().addAll(page.getRecords());
                    }
                    goodSaleView.showData(entity);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    goodSaleView.hideLoading();
                    if (!isFirstPage && pageParam.getPageNum() == requestedPage) {
                        pageParam.setPageNum(requestedPage - 1);
                    }
                }
            }));
    }


    /**
     * The parameters hide the fields of the same names. zip waits for both responses; the merge
     * keeps the cached entity's summary and page and replaces only the pie and tendency data, or
     * starts a new entity when nothing is cached.
     */
    public void loadPieAndTendency(JxcGoodSalePieChartRequestParam pieChartParam, JxcGoodSaleTendencyChartRequestParam tendencyChartParam) {

        //重置barPageNum
        resetBarPageNum();

        addDisposable(Observable.zip(queryPieChart(pieChartParam), queryTendencyChart(tendencyChartParam),
            new BiFunction<List<JxcGoodSaleChart.PieBean>, List<JxcGoodSaleChart.LineBean>, JxcGoodSaleEntity>() {
                @Override
                public JxcGoodSaleEntity apply(List<JxcGoodSaleChart.PieBean> pieList, List<JxcGoodSaleChart.LineBean> tendencyList) throws Exception {
                    JxcGoodSaleEntity task = entity;
                    if (task == null) {
                        task = new JxcGoodSaleEntity();
                    }
                    JxcGoodSaleChart orderChart = task.getOrderChart();
                    if (orderChart == null) {
                        orderChart = new JxcGoodSaleChart();
                    }

                    orderChart.setPieChart(pieList);
                    orderChart.setTendencyChartList(tendencyList);
                    task.setOrderChart(orderChart);
                    return task;
                }
            }).subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    goodSaleView.showLoading3();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<JxcGoodSaleEntity>() {
                @Override
                public void accept(JxcGoodSaleEntity jxcGoodSaleEntity) throws Exception {
                    goodSaleView.hideLoading();

                    // When the cache was non-null this is the same object, now carrying the new
                    // chart data.
                    entity = jxcGoodSaleEntity;

                    goodSaleView.showChartData(entity);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    goodSaleView.hideLoading();
                }
            }));
    }

    /**
     * Replacing the bar data drops any bar pages appended by loadBarPage, which is why the bar
     * page number is first reset to 1.
     */
    public void loadBarAndTendency(JxcGoodSaleBarChartRequestParam barChartParam, JxcGoodSaleTendencyChartRequestParam tendencyChartParam) {
        //重置barPageNum
        resetBarPageNum();

        addDisposable(Observable.zip(queryBarChart(barChartParam), queryTendencyChart(tendencyChartParam),
            new BiFunction<JxcGoodSaleBarResultData, List<JxcGoodSaleChart.LineBean>, JxcGoodSaleEntity>() {
                @Override
                public JxcGoodSaleEntity apply(JxcGoodSaleBarResultData barList, List<JxcGoodSaleChart.LineBean> tendencyList) throws Exception {
                    JxcGoodSaleEntity task = entity;
                    if (task == null) {
                        task = new JxcGoodSaleEntity();
                    }
                    JxcGoodSaleChart orderChart = task.getOrderChart();
                    if (orderChart == null) {
                        orderChart = new JxcGoodSaleChart();
                    }

                    orderChart.setBarResultData(barList);
                    orderChart.setTendencyChartList(tendencyList);
                    task.setOrderChart(orderChart);
                    return task;
                }
            }).subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    goodSaleView.showLoading3();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<JxcGoodSaleEntity>() {
                @Override
                public void accept(JxcGoodSaleEntity jxcGoodSaleEntity) throws Exception {
                    goodSaleView.hideLoading();

                    entity = jxcGoodSaleEntity;

                    goodSaleView.showChartData(entity);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    goodSaleView.hideLoading();
                }
            }));
    }

    /**
     * zip emits only when all four requests succeed, building a fresh entity from them; if any one
     * fails, nothing is merged and the error handler runs once.
     */
    public void loadAllByPie(JxcGoodSaleStatisticsRequestParam statisticsParam,
                                JxcGoodSalePieChartRequestParam pieChartParam,
                                JxcGoodSaleTendencyChartRequestParam tendencyChartParam,
                                JxcGoodSalePageRequestParam pageParam) {
        //重置barPageNum
        resetBarPageNum();

        addDisposable(Observable.zip(queryStatistics(statisticsParam), queryPieChart(pieChartParam), queryTendencyChart(tendencyChartParam), queryPage(pageParam),
            new Function4<JxcGoodSaleStatistics, List<JxcGoodSaleChart.PieBean>, List<JxcGoodSaleChart.LineBean>, JxcGoodSalePage, JxcGoodSaleEntity>() {
                @Override
                public JxcGoodSaleEntity apply(JxcGoodSaleStatistics statistics, List<JxcGoodSaleChart.PieBean> pieList, List<JxcGoodSaleChart.LineBean> tendencyList, JxcGoodSalePage page) throws Exception {
                    JxcGoodSaleEntity task = new JxcGoodSaleEntity();
                    task.setStatistics(statistics);

                    JxcGoodSaleChart orderChart = new JxcGoodSaleChart();
                    orderChart.setPieChart(pieList);
                    orderChart.setTendencyChartList(tendencyList);
                    task.setOrderChart(orderChart);
                    task.setPage(page);
                    return task;
                }
            }).subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    goodSaleView.showLoading3();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<JxcGoodSaleEntity>() {
                @Override
                public void accept(JxcGoodSaleEntity task) throws Exception {
                    goodSaleView.hideLoading();
                    entity = task;

                    goodSaleView.showData(entity);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    goodSaleView.hideLoading();
                    // This variant shows the error message as a long toast before asking the view
                    // to reset its report data; loadAllByBar resets without a toast.
                    ToastUtils.showLongToast(SOSApplication.getAppContext(), throwable.getMessage());

                    goodSaleView.initReportData();
                }
            }));
    }

    /**
     * Same four-way zip as loadAllByPie with bar chart data in place of the pie; the result
     * replaces the cache outright.
     */
    public void loadAllByBar(JxcGoodSaleStatisticsRequestParam statisticsParam,
                                JxcGoodSaleBarChartRequestParam barChartParam,
                                JxcGoodSaleTendencyChartRequestParam tendencyChartParam,
                                JxcGoodSalePageRequestParam pageParam) {
        //重置barPageNum
        resetBarPageNum();

        addDisposable(Observable.zip(queryStatistics(statisticsParam),
            queryBarChart(barChartParam),
            queryTendencyChart(tendencyChartParam),
            queryPage(pageParam),
            new Function4<JxcGoodSaleStatistics, JxcGoodSaleBarResultData, List<JxcGoodSaleChart.LineBean>, JxcGoodSalePage, JxcGoodSaleEntity>() {
                @Override
                public JxcGoodSaleEntity apply(JxcGoodSaleStatistics statistics, JxcGoodSaleBarResultData barList, List<JxcGoodSaleChart.LineBean> tendencyList, JxcGoodSalePage page) throws Exception {
                    JxcGoodSaleEntity task = new JxcGoodSaleEntity();
                    task.setStatistics(statistics);

                    JxcGoodSaleChart orderChart = new JxcGoodSaleChart();
                    orderChart.setBarResultData(barList);
                    orderChart.setTendencyChartList(tendencyList);
                    task.setOrderChart(orderChart);
                    task.setPage(page);
                    return task;
                }
            }).subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    goodSaleView.showLoading3();
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<JxcGoodSaleEntity>() {
                @Override
                public void accept(JxcGoodSaleEntity task) throws Exception {
                    goodSaleView.hideLoading();
                    entity = task;

                    goodSaleView.showData(entity);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    goodSaleView.hideLoading();
                    goodSaleView.initReportData();
                }
            }));
    }

    /**
     * 按时间范围及型号、商品、分类构建查询参数
     *
     * @param modelId  型号ID
     * @param typeName 分类ID
     */
    public HashMap<String, Object> buildQueryMap(String modelId, String goodId, String typeName) {
        // The time range always comes from statisticsParam and pisOrderType defaults to 1.
        HashMap<String, Object> queryParamMap = new HashMap<String, Object>();
        queryParamMap.put("startTime", statisticsParam.getStartTime());
        queryParamMap.put("endTime", statisticsParam.getEndTime());
        queryParamMap.put("pisOrderType", 1);
        if (!TextUtils.isEmpty(modelId)) {
            // Each non-empty id is sent as a JSON array string with one element, e.g. modelId "m1"
            // becomes showModelIdList set to ["m1"]; null or empty ids leave their key out.
            JsonArray value = new JsonArray();
            value.add(modelId);

            queryParamMap.put("showModelIdList", value.toString());
        }
        if (!TextUtils.isEmpty(goodId)) {
            JsonArray value = new JsonArray();
            value.add(goodId);

            queryParamMap.put("showCommodityIdList", value.toString());
        }
        if (!TextUtils.isEmpty(typeName)) {
            JsonArray value = new JsonArray();
            value.add(typeName);

            queryParamMap.put("showTypeIdList", value.toString());
        }
        return queryParamMap;
    }

    public HashMap<String, Object> buildQueryMapType1(String modelId, String goodId, String typeName) {
        HashMap<String, Object> queryParamMap = buildQueryMap(modelId, goodId, typeName);
        queryParamMap.put("pisOrderType", 1);
        return queryParamMap;
    }

    /**
     * HashMap.put replaces the pisOrderType of 1 set by buildQueryMap with 2; the rest of the map
     * is unchanged.
     */
    public HashMap<String, Object> buildQueryMapType2(String modelId, String goodId, String typeName) {
        HashMap<String, Object> queryParamMap = buildQueryMap(modelId, goodId, typeName);
        queryParamMap.put("pisOrderType", 2);
        return queryParamMap;
    }

    /**
     * Both ends are formatted by DateUtils2.formatDate and joined with a single comma.
     */
    public static String formatTimeRange(long start, long end) {
        return DateUtils2.formatDate(start) + "," + DateUtils2.formatDate(end);
    }

    /**
     * Item position plus one equals the statistics type that getTypeFromName returns for its
     * label, e.g. the item at position 2 maps to type 3, the pie chart mode.
     */
    public ArrayList<MenuItem> getMenuItems() {
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem(false, tabNames[0], null));
        menuItems.add(new MenuItem(false, tabNames[1], null));
        menuItems.add(new MenuItem(false, tabNames[2], null));
        return menuItems;
    }
}
