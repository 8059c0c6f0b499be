/*
 * Presenter for a search screen that lists refund orders linked to one order. The constructor
 * fixes a RefundFilter and wraps OrderDataRouter's refund query in a DataListPresenter. The filter
 * covers all tabs, is sorted by time and is tied to the given id. The list presenter asks for
 * pages through the anonymous DataSource. onSearchResult attaches the list view to the list
 * presenter, and onSearchEnd loads its first page.
 */
package com.talnodex.commodity.order.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.order.callback.OrderSearchContract;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundTab;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class RelatedReturnListPresenter extends BasePresenter<OrderSearchContract.OrderSearchListener> implements OrderSearchContract.OrderSearchView {

    private final DataListPresenter listPresenter;
    private final String orderId;
    private final OrderDataRouter dataSource;

    /**
     * Built once in the constructor and read on every page request, so each page uses the same
     * criteria.
     */
    private RefundFilter filter;

    public RelatedReturnListPresenter(OrderSearchContract.OrderSearchListener view, String refundOrderId) {
        attachView(view);
        this.orderId = refundOrderId;
        filter = new RefundFilter();
        filter.setType(RefundTab.ALL);
        filter.setSort(RefundSortField.TIME);
        filter.setAssociateOrderId(refundOrderId);

        dataSource = OrderDataRouter.createDefault();
        listPresenter = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int page, int size, final DataCallback<List<DataItem>> callback) {

                dataSource.queryRefunds(
                        filter,
                        page,
                        size,
                        new DataCallback<List<Order>>() {
                            @Override
                            public void onSuccess(List<Order> data) {
                                callback.onSuccess(CollectionUtils.convert(data, new CollectionUtils.Converter<Order, DataItem>() {
                                    @Override
                                    public DataItem convert(int index, Order order) {
                                        // determinStatusAuthority runs on each order before
                                        // wrapping. The order itself is kept as the DataItem's
                                        // payload beside its code and order number.
                                        order.determinStatusAuthority();
                                        return new DataItem(order.getCode(), order.getOrderNO(), order);
                                    }
                                }));
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                callback.onFailure(errCode, errMsg);
                            }
                        }
                );
            }
        });
    }

    @Override
    public void onSearchStart() {
        // Sets the view's search keyword to a fixed string resource.
        getView().onKeywordChange(ResourceHelper.getString2(R.string.guanliantuidan));
    }

    @Override
    public void onSearchResult(DataListContract.DataListView dataListView) {
        // The list presenter and the list view are linked both ways, so each holds a reference to
        // the other.
        listPresenter.attachView(dataListView);
        dataListView.setPresenter(listPresenter);
    }

    @Override
    public void onSearchEnd() {
        // Loads page one through the anonymous DataSource defined in the constructor.
        listPresenter.loadFirstPage();
    }
}
