/*
 * Implements the order repository by forwarding each query, load and sync call unchanged to the
 * remote source given at construction. Query methods pass their arguments and callbacks straight
 * through, so results reach the caller however the remote source delivers them. The two blocking
 * methods, isSynced and syncOrders, return the remote value or let its IOException escape. The
 * static factory wires an OrderRemoteDataSource as the remote source and an EmptyOrderRepository
 * as the second source.
 */
package com.talnodex.purchase_sale_stock.order.data.repository;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderEntity;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderFilter;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderPage;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderQuery;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderRecordsResponse;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;

import java.io.IOException;
import java.util.List;

/**
 * 订单数据仓库，所有请求都交给第一个数据源处理
 */
public class OrderDataRouter implements OrderRepository {

    /**
     * Target of every delegated call; if it is null, each method here throws NullPointerException
     * on first use.
     */
    private OrderRepository remoteSource;
    /**
     * Second repository passed to the constructor; createDefault fills it with an
     * EmptyOrderRepository.
     */
    private OrderRepository fallbackSource;

    /**
     * Each call creates fresh source instances, so routers built by separate calls share no source
     * objects.
     */
    public static OrderDataRouter createDefault() {
        OrderRepository remoteSource = new OrderRemoteDataSource();
        OrderRepository localSource = new EmptyOrderRepository();
        return new OrderDataRouter(remoteSource, localSource);
    }

    /**
     * Both sources are stored as given, with no null checks. Argument order matters because only
     * the first one receives the forwarded calls.
     */
    public OrderDataRouter(OrderRepository remoteSource,
                           OrderRepository fallbackSource) {
        this.remoteSource = remoteSource;
        this.fallbackSource = fallbackSource;
    }

    /**
     * Page and page size are passed as-is; the remote implementation writes them into the query
     * object before sending.
     */
    @Override
    public void queryOrderStatistics(OrderQuery query, int page, int pageSize, DataCallback<OrderPage> callback) {
        remoteSource.queryOrderStatistics(query, page, pageSize, callback);
    }

    @Override
    public void queryOrders(OrderFilter filter, int page, int pageSize, DataCallback<List<Order>> callback) {
        remoteSource.queryOrders(filter, page, pageSize, callback);
    }

    /**
     * Both callbacks are forwarded. In the remote implementation they are filled from a single
     * request, and the summary callback may be null there.
     */
    @Override
    public void queryOrdersWithSummary(OrderFilter filter, int page, int pageSize,
                                       DataCallback<List<Order>> callback,
                                       DataCallback<OrderRecordsResponse> summaryCallback) {
        remoteSource.queryOrdersWithSummary(filter, page, pageSize, callback, summaryCallback);
    }

    @Override
    public void queryRefunds(RefundFilter filter, int page, int pageSize, DataCallback<List<Order>> callback) {
        remoteSource.queryRefunds(filter, page, pageSize, callback);
    }

    @Override
    public void queryOrdersByIds(List<Long> ids, DataCallback<List<Order>> callback) {
        remoteSource.queryOrdersByIds(ids, callback);
    }

    @Override
    public void queryRefundsWithSummary(RefundFilter filter, int page, int pageSize,
                                        DataCallback<List<Order>> callback,
                                        DataCallback<OrderRecordsResponse> summaryCallback) {
        remoteSource.queryRefundsWithSummary(filter, page, pageSize, callback, summaryCallback);
    }

    @Override
    public void queryOrdersSorted(String keyword, String shopId, int pageIndex, int pageSize,
                                  SortOrder sortRule, DataCallback<List<Order>> callback) {
        remoteSource.queryOrdersSorted(keyword, shopId, pageIndex, pageSize, sortRule, callback);
    }

    @Override
    public void queryRefundsSorted(String keyword, String shopId, int pageIndex, int pageSize, SortOrder sortRule, DataCallback<List<Order>> callback) {
        remoteSource.queryRefundsSorted(keyword, shopId, pageIndex, pageSize, sortRule, callback);
    }

    @Override
    public void queryOutboundSorted(String keyword, String shopId, int pageIndex, int pageSize, SortOrder sortRule, DataCallback<List<Order>> callback) {
        remoteSource.queryOutboundSorted(keyword, shopId, pageIndex, pageSize, sortRule, callback);
    }

    @Override
    public void loadOrderItemDetails(long startTime, long endTime, String subCode, int page, int pageSize, int userType, int penetrate, DataCallback<List<OrderEntity>> callback) {
        remoteSource.loadOrderItemDetails(startTime, endTime, subCode, page, pageSize, userType, penetrate, callback);
    }

    @Override
    public void loadOrderItems(long startTime, long endTime, String subCode, int page, int pageSize, int userType, int penetrate, DataCallback<List<OrderSummary>> callback) {
        remoteSource.loadOrderItems(startTime, endTime, subCode, page, pageSize, userType, penetrate, callback);
    }

    /**
     * Blocking call: the boolean and any IOException come straight from the remote source, with no
     * retry or fallback here.
     */
    @Override
    public boolean isSynced(String shopId) throws IOException {
        return remoteSource.isSynced(shopId);
    }

    /**
     * Same pass-through as isSynced. Nothing is returned, and a failed sync surfaces only as the
     * IOException thrown by the remote source.
     */
    @Override
    public void syncOrders(long stockOrderId, int showDetail, int coverOrAppend) throws IOException {
        remoteSource.syncOrders(stockOrderId, showDetail, coverOrAppend);
    }
}
