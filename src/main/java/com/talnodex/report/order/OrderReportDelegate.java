/*
 * Implements OrderReportApi by forwarding every call unchanged to another OrderReportApi and
 * returning that implementation's Observable. create() wires it to OrderReportApiImpl, while the
 * constructor accepts any implementation. This lets callers keep one entry point when the
 * implementation behind it changes.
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

public class OrderReportDelegate implements OrderReportApi {
    /**
     * The delegate is not null-checked, so a null passed to the constructor makes every call throw
     * a NullPointerException.
     */
    private OrderReportApi delegate;

    public OrderReportDelegate(OrderReportApi delegate) {
        this.delegate = delegate;
    }

    /**
     * This is the default wiring, which sends every report request through OrderReportApiImpl.
     */
    public static OrderReportDelegate create() {
        return new OrderReportDelegate(new OrderReportApiImpl());
    }

    @Override
    public Observable<OrderReceiptResponse> getOrderReceipt(OrderReceiveMoneyParams params) {
        // No parameters are changed and no results are transformed; error and threading behaviour
        // all come from the delegate.
        return delegate.getOrderReceipt(params);
    }

    @Override
    public Observable<OrderAndBackStatisticsResponse> getOrderAndBackStatistics(OrderAndBackStatisticsParams params) {
        return delegate.getOrderAndBackStatistics(params);
    }

    @Override
    public Observable<SaleProfitStatisticsResponse> getSaleProfitStatistics(SaleProfitStatisticsParams params) {
        return delegate.getSaleProfitStatistics(params);
    }

    @Override
    public Observable<JXCCustomerOrderDetailResponse> getCustomerOrderDetail(CustomerOrderDetailParams params) {
        return delegate.getCustomerOrderDetail(params);
    }

    @Override
    public Observable<JXCCustomerListByLevelWithOrderResponse> getCustomerListByLevel(CustomerOrderDetailParams params) {
        return delegate.getCustomerListByLevel(params);
    }
}
