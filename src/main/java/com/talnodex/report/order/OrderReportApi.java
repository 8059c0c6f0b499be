/*
 * Declares five order and sales report queries. Each takes a parameter object and returns an
 * RxJava Observable of its response type. OrderReportApiImpl implements them, and
 * OrderReportDelegate forwards them to any other implementation.
 */
package com.talnodex.report.order;

import com.talnodex.report.entity.CustomerOrderDetailParams;
import com.talnodex.report.entity.JXCCustomerListByLevelWithOrderResponse;
import com.talnodex.report.entity.JXCCustomerOrderDetailResponse;
import com.talnodex.report.entity.OrderAndBackStatisticsParams;
import com.talnodex.report.entity.OrderAndBackStatisticsResponse;
import com.talnodex.report.entity.OrderReceiptResponse;
import com.talnodex.report.entity.OrderReceiveMoneyParams;
import com.talnodex.report.entity.SaleProfitStatisticsParams;
import com.talnodex.report.entity.SaleProfitStatisticsResponse;

import io.reactivex.Observable;

public interface OrderReportApi {
    /**
     * The parameter name v differs from params in the other methods but has no effect on
     * implementers.
     */
    Observable<OrderReceiptResponse> getOrderReceipt(OrderReceiveMoneyParams v);

    Observable<OrderAndBackStatisticsResponse> getOrderAndBackStatistics(OrderAndBackStatisticsParams params);

    Observable<SaleProfitStatisticsResponse> getSaleProfitStatistics(SaleProfitStatisticsParams params);

    /**
     * getCustomerOrderDetail and getCustomerListByLevel take the same CustomerOrderDetailParams
     * type and differ only in the response they return.
     */
    Observable<JXCCustomerOrderDetailResponse> getCustomerOrderDetail(CustomerOrderDetailParams params);

    Observable<JXCCustomerListByLevelWithOrderResponse> getCustomerListByLevel(CustomerOrderDetailParams params);
}
