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

import io.reactivex.o;

/**
 * Order report queries. Each method takes its params object and returns an o of the matching
 * response. OrderReportApiImpl and OrderReportDelegate implement it.
 */
public interface OrderReportApi {
    o<OrderReceiptResponse> getOrderReceipt(OrderReceiveMoneyParams v);

    o<OrderAndBackStatisticsResponse> getOrderAndBackStatistics(OrderAndBackStatisticsParams params);

    o<SaleProfitStatisticsResponse> getSaleProfitStatistics(SaleProfitStatisticsParams params);

    o<JXCCustomerOrderDetailResponse> getCustomerOrderDetail(CustomerOrderDetailParams params);

    o<JXCCustomerListByLevelWithOrderResponse> getCustomerListByLevel(CustomerOrderDetailParams params);
}
