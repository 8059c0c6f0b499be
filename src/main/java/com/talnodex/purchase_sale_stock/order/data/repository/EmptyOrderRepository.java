/*
 * Implements OrderRepository without any data source. Every query method at once reports failure
 * to its callback, on the calling thread, with code -256 and a localized cannot-fetch-data
 * message. The two load methods and syncOrders do nothing, and isSynced answers false. Callers of
 * the query methods therefore take their ordinary failure path.
 */
package com.talnodex.purchase_sale_stock.order.data.repository;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderEntity;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderFilter;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderPage;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderQuery;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderRecordsResponse;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;

import java.util.List;

public class EmptyOrderRepository implements OrderRepository {

    @Override public void queryOrderStatistics(OrderQuery query, int startIndex, int pageSize,
            DataCallback<OrderPage> callback) {
        // The message is looked up on each call rather than stored in a field. -256 is the failure
        // code that every failing method here passes.
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        callback.onFailure(-256, string);//无法获取数据
    }

    @Override public void queryOrders(OrderFilter orderFilter, int startIndex, int size, DataCallback<List<Order>> callback) {
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        callback.onFailure(-256, string);//无法获取数据
    }

    @Override public void queryOrdersWithSummary(OrderFilter orderFilter, int startIndex, int length, DataCallback<List<Order>> recordCallback, DataCallback<OrderRecordsResponse> summaryCallback) {
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        // Both callbacks fail, the record callback first and then the summary callback, so a
        // caller waiting on either one still gets an answer.
        recordCallback.onFailure(-256, string);//无法获取数据
        summaryCallback.onFailure(-256, string);//无法获取数据
    }

    @Override public void queryRefunds(RefundFilter refundFilter, int startIndex, int size, DataCallback<List<Order>> callback) {
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        callback.onFailure(-256, string);//无法获取数据
    }

    @Override public void queryRefundsWithSummary(RefundFilter refundFilter, int startIndex, int length, DataCallback<List<Order>> recordCallback, DataCallback<OrderRecordsResponse> summaryCallback) {
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        // As in queryOrdersWithSummary, both callbacks receive the same code and message, records
        // first.
        recordCallback.onFailure(-256, string);//无法获取数据
        summaryCallback.onFailure(-256, string);//无法获取数据
    }

    @Override public void queryOrdersSorted(String keyword, String customerName, int startIndex, int length, SortOrder sortBy, DataCallback<List<Order>> callback) {
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        callback.onFailure(-256, string);//无法获取数据
    }

    @Override public void queryRefundsSorted(String keyword, String customerName, int startIndex, int length, SortOrder sortBy, DataCallback<List<Order>> callback) {
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        callback.onFailure(-256, string);//无法获取数据
    }

    @Override public void queryOutboundSorted(String keyword, String customerName, int startIndex, int length, SortOrder sortBy, DataCallback<List<Order>> callback) {
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        callback.onFailure(-256, string);//无法获取数据
    }

    /**
     * Unlike the query methods, this leaves the callback uninvoked, so no result and no error
     * arrive through it.
     */
    @Override
    public void loadOrderItemDetails(long accountId, long teamId, String entityCode, int orderIdOrigin, int entityType, int orderType, int orderId, DataCallback<List<OrderEntity>> callback) {

    }

    @Override public void queryOrdersByIds(List<Long> ordersIdList, DataCallback<List<Order>> callback) {
        String string = ResourceHelper.getString2(R.string.wufahuoqushuju);
        callback.onFailure(-256, string);//无法获取数据
    }

    /**
     * The callback is never invoked here either, so no OrderSummary list or failure is delivered.
     */
    @Override
    public void loadOrderItems(long accountId, long teamId, String startDate, int endDate,
                                                    int type, int pageIndex, int pageSize, final DataCallback<List<OrderSummary>> callback) {

    }

    /**
     * Reports every customer code as not synced, including null, and never throws.
     */
    @Override public boolean isSynced(String customerCode){

        return false;
    }

    /**
     * Does nothing and never throws the IOException that the interface allows.
     */
    @Override public void syncOrders(long accountId, int pageIndex, int size) {

    }
}
