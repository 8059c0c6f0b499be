/*
 * Loads pages of order summaries for a list screen and hands them to an OrderListView. Setters
 * store the query (order type, day or date range, keyword, mode) in fields. refresh and loadMore
 * then post a loading state to the main thread, run the repository query on a cached background
 * executor, and post the result or a toast back to the main thread. The page counter is shared:
 * refresh resets it to 1, loadMore advances it, and a failed loadMore steps it back.
 * openCustomerOrders opens a per-customer order list for the same date range and mode.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary;
import com.talnodex.purchase_sale_stock.order.data.repository.EmptyOrderRepository;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderRemoteDataSource;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderRepository;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends BasePresenter<OrderListView> implements OrderListView.OrderListPresenterActions {

    /**
     * The view is attached first so that getView works in the later posted runnables.
     */
    public OrderListPresenter(OrderListView view) {
        attachView(view);

        repository = new OrderDataRouter(new OrderRemoteDataSource(), new EmptyOrderRepository());
    }

    private OrderRepository repository;

    /**
     * Stays 0 until refresh sets it to 1. It is changed on the calling thread and rolled back
     * inside a main-thread runnable; worker threads use only the captured requestPage copy.
     */
    private int page = 0;

    private String keyword;

    private long startTime;

    private long endTime;

    /**
     * A value of 1 picks the first header title in refresh, and any other value picks the second;
     * the value is also passed to the repository unchanged.
     */
    private int orderType = 1;

    private String orderCode;

    private int mode = 0;

    @Override
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    public void setDate(long currentDate) {
        startTime = DateUtils3.getDayStartMillis(currentDate);
        endTime = DateUtils3.getDayStartMillis(currentDate + 86400000L);
    }

    @Override
    public void setDateRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void setKeywords(String keywords, String orderCode) {
        this.keyword = keywords;
        this.orderCode = orderCode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void refresh() {
        // Header and loading state are posted to the main thread. The subtitle shows both bounds
        // as yyyy.MM.dd, joined by a resource string.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
                getView().setHeader(orderType == 1 ? ResourceHelper.getString2(R.string.dinghukehu) : ResourceHelper.getString2(R.string.tuihukehu), DateUtils3.formatMillis(startTime, "yyyy.MM.dd") + ResourceHelper.getString2(R.string.zhi) + DateUtils3.formatMillis(endTime, "yyyy.MM.dd"));
            }
        });
        page = 1;
        // Captured so that the request uses the page number from the time of the call, even if
        // page changes before the worker runs.
        final int requestPage = page;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // startTime, endTime, keyword, orderType and mode are read from the fields when
                // the worker runs, not when refresh was called. The page size is 50.
                repository.loadOrderItems(startTime, endTime, keyword,requestPage, 50, orderType, mode, new DataCallback<List<OrderSummary>>() {
                    @Override
                    public void onSuccess(List<OrderSummary> list) {
                        // A null or empty result becomes an empty list, so the view still gets a
                        // first page and the loading state is cleared.
                        final ArrayList data = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(list)) {
                            for (OrderSummary summary : list) {
                                data.add(summary);
                            }
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // hasMore is true only when a full page came back: 50 items give
                                // true, 37 give false.
                                getView().showFirstPage(data, data.size() >= 50);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        // The error code is ignored. Only the message is shown, after loading is
                        // hidden.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtil.showToast(getActivity2(), s);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        // Advances before the request, so two quick calls ask for consecutive pages.
        page++;
        final int requestPage = page;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                repository.loadOrderItems(startTime, endTime, keyword,requestPage, 50, orderType, mode, new DataCallback<List<OrderSummary>>() {
                    @Override
                    public void onSuccess(List<OrderSummary> list) {
                        final ArrayList data = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(list)) {
                            for (OrderSummary summary : list) {
                                data.add(summary);
                            }
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().appendPage(data, data.size() >= 50);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rolls back only if no later refresh or loadMore has changed page
                                // since this request. If page 3 fails while page is still 3, page
                                // becomes 2 and the next loadMore asks for 3 again. If a refresh
                                // has already reset page to 1, it is left alone.
                                if (page == requestPage) {
                                    page = requestPage - 1;
                                }
                                getView().hideLoading3();
                                ToastUtil.showToast(getActivity2(), s);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void openCustomerOrders(boolean allowSaveOrder, int type, OrderSummary item) {
        // Chooses the sale list (request code 102) or the return list (103). Each gets the current
        // date range as subtitle and bounds, the tapped item's customer code, and the current
        // mode.
        if (allowSaveOrder) {
            CustomerOrderListActivity.startSaleOrderList(
                    getActivity2(),
                    102,
                    ResourceHelper.getString2(R.string.chaxunjieguo),
                    DateUtils3.formatMillis(startTime, "yyyy.MM.dd") + ResourceHelper.getString2(R.string.zhi) +DateUtils3.formatMillis(endTime, "yyyy.MM.dd"),
                    startTime,
                    endTime,
                    item.getCustomerCode(),
                    mode
            );
        } else {
            CustomerOrderListActivity.startReturnOrderList(
                    getActivity2(),
                    103,
                    ResourceHelper.getString2(R.string.chaxunjieguo),
                    DateUtils3.formatMillis(startTime, "yyyy.MM.dd") + ResourceHelper.getString2(R.string.zhi) +DateUtils3.formatMillis(endTime, "yyyy.MM.dd"),
                    startTime,
                    endTime,
                    item.getCustomerCode(),
                    mode
            );
        }
    }
}
