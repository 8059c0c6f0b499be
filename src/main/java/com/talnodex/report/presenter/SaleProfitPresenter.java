/*
 * Loads pages of sale profit detail rows, formats their numbers and texts for display, and keeps
 * all loaded rows so one can be found by order number. loadDetail turns the statistics parameters
 * into RequestParams asynchronously and posts them to the detail endpoint through CrmRequest. It
 * then formats each row on the main thread and appends it to the stored detail before showing it.
 * findBeanByOrderNo searches that accumulated list.
 */
package com.talnodex.report.presenter;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.report.SaleProfitDetailView;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.entity.SaleProfitStatisticDetail;
import com.talnodex.report.entity.SaleProfitStatisticsParams;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.RequestParamsFactory;
import com.talnodex.util.StringUtils;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SaleProfitPresenter extends DisposablePresenter<SaleProfitDetailView> {
    /**
     * The first successful response becomes this detail, and later responses only append their
     * rows, so its fields other than the list stay those of the first response.
     */
    private SaleProfitStatisticDetail detail;


    //相关接口
    private static String getDetailUrl() {
        // Endpoint path appended to the enterprise API base URL, which is read at call time.
        return ApiUrls.getEntApiBaseUrl() + "report/saleProfitReportDetail.do";
    }

    public SaleProfitPresenter(SaleProfitDetailView view) {
        super(view);
    }

    private Observable<RequestParams> buildRequestParams(Object data) {
        return RequestParamsFactory.createAsync(data);
    }

    /**
     * Searches every loaded row in order and returns the first whose order number equals orderNo.
     * It returns null when nothing is loaded, nothing matches or orderNo is null.
     */
    public SaleProfitStatisticDetail.ListBean findBeanByOrderNo(String orderNo) {
        if (detail != null && detail.getList() != null) {
            for (SaleProfitStatisticDetail.ListBean item : detail.getList()) {
                if (item.getOrderNo() != null && item.getOrderNo().equals(orderNo)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Parameter building and the request are chained and both run on the IO thread, and the
     * response is handled on the main thread. showLoading3 runs on the thread that subscribes.
     */
    public void loadDetail(SaleProfitStatisticsParams statisticsParams) {
        addDisposable(buildRequestParams(statisticsParams)
                .flatMap(new Function<RequestParams, ObservableSource<? extends SaleProfitStatisticDetail>>() {
                    @Override
                    public ObservableSource<? extends SaleProfitStatisticDetail> apply(RequestParams params) throws Exception {
                        return CrmRequest.fetch(getDetailUrl(), params, SaleProfitStatisticDetail.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading3();
                    }
                })
                .subscribe(new Consumer<SaleProfitStatisticDetail>() {
                    @Override
                    public void accept(SaleProfitStatisticDetail result) throws Exception {
                        // An empty page reports false to setLoadingState and any other page
                        // reports true; the result's list must be non-null.
                        if (result.getList().size() == 0) {
                            getView().setLoadingState(false);
                        } else {
                            getView().setLoadingState(true);
                        }
                        for (int i = 0; i < result.getList().size(); i++) {
                            SaleProfitStatisticDetail.ListBean it = result.getList().get(i);
                            // Each row gets display strings: the order time formatted by
                            // DateUtils2, and profit and profit rate to two decimals, with %
                            // appended to the rate.
                            it.setOrderTimeStr(DateUtils2.formatDateTime(it.getOrderTime()));
                            it.setProfit_twopoints(NumberFormatUtil.formatTwoDecimals(it.getProfit()));
                            it.setProfitRate_twopoints(NumberFormatUtil.formatTwoDecimals(it.getProfitRate()) + "%");
                            // Specs become name:value pairs joined by commas; for example, two
                            // specs give "Color:Red,Size:L". A row without specs gets the join of
                            // an empty list.
                            List<String> specs = new ArrayList<>();
                            if (!CollectionUtils.isEmpty(it.getSpecList())) {
                                for (SaleProfitStatisticDetail.ListBean.SpecListBeanX specItem : it.getSpecList()) {
                                    specs.add(specItem.getSpecName() + ":" + specItem.getSpecVal());
                                }
                            }
                            it.setSpecStr(StringUtils.join(specs, ","));

                            // Cost and income info are read without a null check, so every row
                            // must carry both; their amounts are formatted to two decimals in
                            // place.
                            SaleProfitStatisticDetail.ListBean.CostInfoBean costInfo = it.getCostInfo();
                            costInfo.setSubTotalCost_twopoints(NumberFormatUtil.formatTwoDecimals(costInfo.getSubTotalCost()));
                            costInfo.setUnitCost_twopoints(NumberFormatUtil.formatTwoDecimals(costInfo.getUnitCost()));
                            it.setCostInfo(costInfo);

                            SaleProfitStatisticDetail.ListBean.IncomeInfoBean incomeInfo = it.getIncomeInfo();
                            incomeInfo.setDiscountPrice_twopoints(NumberFormatUtil.formatTwoDecimals(incomeInfo.getDiscountPrice()));
                            incomeInfo.setIncome_twopoints(NumberFormatUtil.formatTwoDecimals(incomeInfo.getIncome()));
                            incomeInfo.setSubTotalPrice_twopoints(NumberFormatUtil.formatTwoDecimals(incomeInfo.getSubTotalPrice()));
                            incomeInfo.setUnitPrice_twopoints(NumberFormatUtil.formatTwoDecimals(incomeInfo.getUnitPrice()));
                            it.setIncomeInfo(incomeInfo);
                        }
                        // Rows are appended, never replaced, so each call's rows add to those
                        // already shown, and the view always receives the whole accumulated
                        // detail.
                        if (detail == null) {
                            detail = result;
                        } else {
                            detail.getList().addAll(result.getList());
                        }
                        getView().showDetail(detail);
                        getView().hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure reports false to setLoadingState and keeps the rows already
                        // loaded.
                        getView().setLoadingState(false);
                        getView().hideLoading();
                        getView().showMessage(throwable.getMessage());
                    }
                }));
    }

    private SaleProfitStatisticDetail test() {
        SaleProfitStatisticDetail detail = new SaleProfitStatisticDetail();
        List<SaleProfitStatisticDetail.ListBean> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            SaleProfitStatisticDetail.ListBean item = new SaleProfitStatisticDetail.ListBean();
            item.setOrderTime(123L);
            item.setSerialNum("abc");
            item.setBusinessTypeDesc("ddd");
            item.setOrderNo("908");
            item.setUnitId(45L);
            item.setUnitName("ddf");
            item.setNum(3);
            item.setCustomerCode("fds");
            item.setCustomerName("kkk");
            item.setCommodityCode("908");
            item.setCommodityName("678");
            list.add(item);
        }
        detail.setList(list);
        return detail;
    }

}
