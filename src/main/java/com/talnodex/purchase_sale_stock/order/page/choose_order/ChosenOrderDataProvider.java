/*
 * Feeds a list fragment with the full Order records of the orders the user has picked.
 * bindFragment builds a DataListPresenter over an anonymous DataSource. That source turns the
 * shared selection list into ids, asks the default OrderDataRouter for those orders and wraps each
 * one as a DataItem. refresh then asks the presenter for its first page. bindFragment must run
 * before refresh, because refresh uses the presenter that bindFragment creates.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderNoWithId;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class ChosenOrderDataProvider {

    private DataListPresenter loader;
    /**
     * The caller's list is stored by reference, not copied, so entries the caller removes are left
     * out of the next load.
     */
    private ArrayList<OrderNoWithId> selectedOrders;

    public ChosenOrderDataProvider(ArrayList<OrderNoWithId> orders) {
        selectedOrders = orders;
    }

    public void bindFragment(DataListFragment fragment) {
        final OrderDataRouter repository = OrderDataRouter.createDefault();
        loader = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int pageIndex, int limit, final DataCallback<List<DataItem>> callback) {

                // Ids are rebuilt from the selection on every load. pageIndex and limit are not
                // used, so each page request returns every selected order at once.
                ArrayList<Long> orderIds = new ArrayList<>();
                for(OrderNoWithId nowWithId: selectedOrders) {
                    orderIds.add(nowWithId.getOrderId());
                }
                repository.queryOrdersByIds(orderIds, new DataCallback<List<Order>>() {
                    @Override
                    public void onSuccess(List<Order> raws) {
                        List<DataItem> items = CollectionUtils.transform(raws, new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object item) {
                                Order order = (Order) item;
                                order.determinStatusAuthority();
                                // Each item carries the order's code and number, plus the Order
                                // itself as the raw object that the view holder reads back.
                                return new DataItem(order.getCode(), order.getOrderNO(), order);
                            }
                        });
                        callback.onSuccess(items);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Failures are forwarded with the same code and message.
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
            }

        });
        loader.attachView(fragment);
        fragment.setPresenter(loader);
    }

    public void refresh() {
        loader.loadFirstPage();
    }

}
