/*
 * Implements OrderReportApi by first turning each parameter object into RequestParams through
 * RequestParamsFactory.createAsync and then flatMapping the emitted value into an HTTP call.
 * getOrderReceipt and getOrderAndBackStatistics hand the request to CrmRequest.fetch. The other
 * three methods post synchronously inside Observable.fromCallable and turn each kind of failure
 * into a RuntimeException that carries a localized message, which subscribers receive through
 * onError. Endpoint URLs are rebuilt from ApiUrls.getEntApiBaseUrl() on every call.
 */
package com.talnodex.report.order;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.CustomerOrderDetailParams;
import com.talnodex.report.entity.JXCCustomerListByLevelWithOrderResponse;
import com.talnodex.report.entity.JXCCustomerOrderDetailResponse;
import com.talnodex.report.entity.OrderAndBackStatisticsParams;
import com.talnodex.report.entity.OrderAndBackStatisticsResponse;
import com.talnodex.report.entity.OrderReceiptResponse;
import com.talnodex.report.entity.OrderReceiveMoneyParams;
import com.talnodex.report.entity.SaleProfitStatisticsParams;
import com.talnodex.report.entity.SaleProfitStatisticsResponse;
import com.talnodex.util.RequestParamsFactory;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class OrderReportApiImpl implements OrderReportApi {

    /**
     * The URL getters recompute on each call instead of caching, so a change to the base URL
     * applies to the next request.
     */
    private static String getOrderReturnReportUrl() {
        return ApiUrls.getEntApiBaseUrl() +"report/orderReturnReport.do";
    }

    private static String getSaleProfitReportUrl() {
        return ApiUrls.getEntApiBaseUrl() + "report/saleProfitReportList.do";
    }

    private static String getOrderFundUrl() {
        return ApiUrls.getEntApiBaseUrl() + "report/orderFund.do";
    }

    private static String getCustomerOrderDetailUrl() {
        return ApiUrls.getEntApiBaseUrl() + "report/customerOrderReportDetail.do";
    }

    private static String getCustomerListUrl() {
        return ApiUrls.getEntApiBaseUrl() + "report/customerOrderReport/customerList.do";
    }

    @Override
    public Observable<OrderReceiptResponse> getOrderReceipt(OrderReceiveMoneyParams params) {

        // Sending the request and handling its result are left to CrmRequest.fetch; this method
        // only supplies the URL, the params and the response class.
        return toRequestParams(params)
            .flatMap((RequestParams v) -> CrmRequest.fetch(getOrderFundUrl(), v, OrderReceiptResponse.class));
    }

    /**
     * Every method in this class goes through this conversion. It takes Object so that each
     * report's own parameter type can be passed in.
     */
    private Observable<RequestParams> toRequestParams(Object params) {
        return RequestParamsFactory.createAsync(params);
    }

    @Override
    public Observable<OrderAndBackStatisticsResponse> getOrderAndBackStatistics(OrderAndBackStatisticsParams params) {
        return toRequestParams(params)
                .flatMap((RequestParams v) -> CrmRequest.fetch(getOrderReturnReportUrl(), v, OrderAndBackStatisticsResponse.class));
    }

    @Override
    public Observable<SaleProfitStatisticsResponse> getSaleProfitStatistics(SaleProfitStatisticsParams params) {
        // fromCallable defers the blocking post until the params are emitted and the inner
        // Observable is subscribed, so it runs on whatever scheduler the subscriber chooses.
        return toRequestParams(params)
            .flatMap((RequestParams v) -> Observable.fromCallable(new Callable<SaleProfitStatisticsResponse>() {
                @Override
                public SaleProfitStatisticsResponse call() throws Exception {
                    return fetchResult();
                }

                public SaleProfitStatisticsResponse fetchResult() throws java.lang.Exception {
                    {
                        HttpResult<SaleProfitStatisticsResponse> result = SOSApplication.getInstance().getSyncHttpClient()
                            .postSync(getSaleProfitReportUrl(), v, SaleProfitStatisticsResponse.class);
                        // A failed transport result maps to R.string.wangluolianjieshibai.
                        if (!result.isSuccess()) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                        }

                        ApiResponse<SaleProfitStatisticsResponse> response = result.data;
                        // A missing response body maps to R.string.return_erro.
                        if (response == null) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                        }
                        if (!response.isSuccess()) {
                            // Only result code "-2" gets its own message,
                            // R.string.liangcishurudemimabuyizhi. Code "-1" and any other or null
                            // code fall back to R.string.wangluolianjieshibai.
                            String errorCode = response.getResult();
                            if ("-1".equals(errorCode)) {
                                throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                            } else if ("-2".equals(errorCode)) {
                                throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                            } else {
                                throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                            }
                        }
                        SaleProfitStatisticsResponse data = response.getConvertedData();
                        // RxJava 2 does not allow fromCallable to return null, so a missing
                        // payload becomes an error with R.string.wufahuoqushuju instead of a
                        // NullPointerException.
                        if (data == null) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.wufahuoqushuju));
                        }
                        return data;
                    }
                }
            }));
    }

    @Override
    public Observable<JXCCustomerOrderDetailResponse> getCustomerOrderDetail(CustomerOrderDetailParams params) {
        // Performs the same post and the same four checks as getSaleProfitStatistics, changing
        // only the customer order detail URL and the response class.
        return toRequestParams(params)
            .flatMap((RequestParams v) -> Observable.fromCallable(new Callable<JXCCustomerOrderDetailResponse>() {
                @Override
                public JXCCustomerOrderDetailResponse call() throws Exception {
                    return fetchResult();
                }

                public JXCCustomerOrderDetailResponse fetchResult() throws java.lang.Exception {
                    {
                        HttpResult<JXCCustomerOrderDetailResponse> result = SOSApplication.getInstance().getSyncHttpClient()
                            .postSync(getCustomerOrderDetailUrl(), v, JXCCustomerOrderDetailResponse.class);
                        if (!result.isSuccess()) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                        }

                        ApiResponse<JXCCustomerOrderDetailResponse> response = result.data;
                        if (response == null) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                        }
                        if (!response.isSuccess()) {
                            String errorCode = response.getResult();
                            if ("-1".equals(errorCode)) {
                                throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                            } else if ("-2".equals(errorCode)) {
                                throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                            } else {
                                throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                            }
                        }
                        // A null payload is turned into an error here, because fromCallable cannot
                        // emit null.
                        JXCCustomerOrderDetailResponse data = response.getConvertedData();
                        if (data == null) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.wufahuoqushuju));
                        }
                        return data;
                    }
                }
            }));
    }

    @Override
    public Observable<JXCCustomerListByLevelWithOrderResponse> getCustomerListByLevel(CustomerOrderDetailParams params) {
        // Performs the same post and the same checks again, for the customer list URL and its
        // response class; it takes the same parameter type as getCustomerOrderDetail.
        return toRequestParams(params)
            .flatMap((RequestParams v) -> Observable.fromCallable(new Callable<JXCCustomerListByLevelWithOrderResponse>() {
                @Override
                public JXCCustomerListByLevelWithOrderResponse call() throws Exception {
                    return fetchResult();
                }

                public JXCCustomerListByLevelWithOrderResponse fetchResult() throws java.lang.Exception {
                    {
                        HttpResult<JXCCustomerListByLevelWithOrderResponse> result = SOSApplication.getInstance().getSyncHttpClient()
                            .postSync(getCustomerListUrl(), v, JXCCustomerListByLevelWithOrderResponse.class);
                        if (!result.isSuccess()) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                        }

                        ApiResponse<JXCCustomerListByLevelWithOrderResponse> response = result.data;
                        if (response == null) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.return_erro));
                        }
                        if (!response.isSuccess()) {
                            // The error code mapping is the same as in the other two methods, so a
                            // change to the messages has to be made in all three places.
                            String errorCode = response.getResult();
                            if ("-1".equals(errorCode)) {
                                throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                            } else if ("-2".equals(errorCode)) {
                                throw new RuntimeException(ResourceHelper.getString(R.string.liangcishurudemimabuyizhi));
                            } else {
                                throw new RuntimeException(ResourceHelper.getString(R.string.wangluolianjieshibai));
                            }
                        }
                        JXCCustomerListByLevelWithOrderResponse data = response.getConvertedData();
                        if (data == null) {
                            throw new RuntimeException(ResourceHelper.getString(R.string.wufahuoqushuju));
                        }
                        return data;
                    }
                }
            }));
    }
}
