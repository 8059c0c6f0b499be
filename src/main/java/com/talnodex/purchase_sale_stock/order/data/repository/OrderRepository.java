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
 * 订单仓库
 */
public interface OrderRepository {

    /**
     * 同步订单数据
     * @throws IOException IO异常
     */
    void syncOrders(long accountId, int pageIndex, int size) throws IOException;

    /**
     * 查询订单概览
     */
    void loadOrderItems(long accountId, long teamId, String startDate, int endDate, int type, int pageIndex, int pageSize, final DataCallback<List<OrderSummary>> callback);

    /**
     * 根据条件查询订单
     */
    void queryOrders(OrderFilter orderFilter, final int startIndex, final int length, final DataCallback<List<Order>> callback);

    /**
     * Uses the same paging as queryOrders, and a second callback receives an OrderRecordsResponse
     * alongside the record list.
     */
    void queryOrdersWithSummary(OrderFilter orderFilter, final int startIndex, final int length, DataCallback<List<Order>> recordCallback, DataCallback<OrderRecordsResponse> summaryCallback);

    /**
     * Refund counterpart of queryOrders, with rows selected by a RefundFilter.
     */
    void queryRefunds(RefundFilter refundFilter, final int startIndex, final int length, final DataCallback<List<Order>> callback);

    /**
     * Refund counterpart of queryOrdersWithSummary, with separate callbacks for the records and
     * the OrderRecordsResponse.
     */
    void queryRefundsWithSummary(RefundFilter refundFilter, final int startIndex, final int length, DataCallback<List<Order>> recordCallback, DataCallback<OrderRecordsResponse> summaryCallback);

    /**
     * Looks up orders by a list of ids and takes no paging arguments.
     */
    void queryOrdersByIds(List<Long> ordersIdList, final DataCallback<List<Order>> callback);

    /**
     * 查询订单列表
     */
    public void queryOrdersSorted(String keyword, String customerName, int startIndex, int length, SortOrder sortBy, final DataCallback<List<Order>> callback);

    /**
     * The refund and outbound variants share the keyword, customer name, paging and SortOrder
     * arguments of queryOrdersSorted.
     */
    void queryRefundsSorted(String keyword, String customerName, int startIndex, int length, SortOrder sortBy, DataCallback<List<Order>> callback);

    void queryOutboundSorted(String keyword, String customerName, int startIndex, int length, SortOrder sortBy, DataCallback<List<Order>> callback);

    /**
     * 统计按照条件过滤后的订单情况
     * @param query <code>OrderQuery</code> 查询条件
     */
    void queryOrderStatistics(OrderQuery query, final int startIndex, final int pageSize, final DataCallback<OrderPage> callback);

    /**
     * 查询订单明细
     */
  void loadOrderItemDetails(final long accountId, final long teamId, final String entityCode, final int orderIdOrigin,
                            final int entityType, final int orderType, final int orderId, final DataCallback<List<OrderEntity>> callback);

    /**
     * Sort direction whose toString yields the lowercase keyword "desc" or "asc", so string
     * conversion gives the bare keyword instead of the constant name.
     */
    public enum SortOrder {

        DESC("desc"),

        ASC("asc");

        /**
         * The field is package-private and non-final, so code in this package can still reassign
         * it, and toString would then follow the new value.
         */
        String value;

        SortOrder(String value) {
            this.value = value;
        }

        @Override public String toString() {
            return value;
        }
    }

    /**
     * 检测订单是否已经同步
     */
    boolean isSynced(String customerCode) throws IOException;
}
