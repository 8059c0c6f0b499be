/*
 * Keeps one OrderQuery for a customer's or an employee's orders or refunds. Each user choice
 * changes that query and then reloads from the first page. The DataListPresenter built in the
 * constructor fetches pages through OrderDataRouter.queryOrderStatistics, reading orderFilter at
 * request time, and sends the summary block to the view. It also wraps every Order in a DataItem.
 * startTime and endTime mirror the query's range so the custom picker opens on it. Pay-again and
 * sync run the repository on the io scheduler and report back on the Android main thread.
 */
package com.talnodex.purchase_sale_stock.order.page.customer_order;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.enums.BillStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.BillType;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderPeriod;
import com.talnodex.purchase_sale_stock.order.data.enums.SummaryType;
import com.talnodex.purchase_sale_stock.order.data.enums.DateRange;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderDaySummary;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderPage;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderQuery;
import com.talnodex.purchase_sale_stock.order.data.entity.TimeFilter2;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class CustomerOrderPresenterImpl extends BasePresenter<CustomerOrderContract.CustomerOrderView> implements CustomerOrderContract.CustomerOrderPresenter {

    /**
     * Owns paging; every filter change calls loadFirstPage on it so results restart from page one.
     */
    private final DataListPresenter pageLoader;
    private final OrderDataRouter orderRepository;
    /**
     * Fixed list of statuses the filter can use. The status panel refers to entries by their index
     * here, so this order must match between onStatusFilterClick and onStatusesSelected.
     */
    private final List<BillStatus> orderStatuses;
    private final boolean isRefund;
    /**
     * Holds a customer code or an employee code depending on isCustomerMode, and is also the key
     * passed to isSynced in payAgain.
     */
    private final String customerCode;
    private final boolean isCustomerMode;
    /**
     * Mutable query shared by the paging callback and every filter handler; a change takes effect
     * on the next page request.
     */
    private OrderQuery orderFilter;
    /**
     * Current range bounds, kept beside the query so the custom picker can be seeded with them.
     */
    private long startTime;
    private long endTime;

    /**
     * Builds the default query. The order type comes from isRefund, and the code goes to the
     * customer or employee field. The time range is a CUSTOMER-type range from
     * CommonUtils.getYearStart to getYearEnd. The summary type ends as STATUS, because the later
     * setSummaryType call replaces the TIME set earlier.
     */
    CustomerOrderPresenterImpl(CustomerOrderContract.CustomerOrderView view, String customerCode, boolean isRefund, boolean isCustomerMode) {
        attachView(view);
        this.customerCode = customerCode;
        this.isRefund = isRefund;
        this.isCustomerMode = isCustomerMode;

        orderFilter = new OrderQuery();
        orderFilter.setOrderType(isRefund ? BillType.REFOUND : BillType.ORDER);
        orderFilter.setSummaryType(SummaryType.TIME);

        if (isCustomerMode) {
            orderFilter.setCustomerCode(customerCode);
        } else {
            orderFilter.setEmployeeCode(customerCode);
        }
        // Reuses the query's time filter if it already has one, otherwise creates a new one;
        // applyPeriod and onCustomDateRangeSelected follow the same pattern.
        TimeFilter2 time = orderFilter.getTimeFilter();
        if (time == null) {
            time = new TimeFilter2();
        }
        time.setType(DateRange.CUSTOMER);
        startTime = CommonUtils.getYearStart();
        endTime = CommonUtils.getYearEnd();
        time.setStartTime(startTime);
        time.setEndTime(endTime);
        orderFilter.setTimeFilter(time);

        orderFilter.setSummaryType(SummaryType.STATUS);
        if (isRefund) {
            orderStatuses = BillStatus.getRefundStatuses();
        } else {
            orderStatuses = BillStatus.getOrderStatuses();
        }

        orderRepository = OrderDataRouter.createDefault();
        pageLoader = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int pageNo, final int pageSize, final DataCallback<List<DataItem>> callback) {
                // Passes the live orderFilter, so a page requested after a filter change uses the
                // new criteria.
                orderRepository.queryOrderStatistics(orderFilter, pageNo, pageSize, new DataCallback<OrderPage>() {
                    @Override
                    public void onSuccess(OrderPage data) {
                        final List<Order> orders = data.getRecords();
                        List<OrderDaySummary> summary = data.getSummary();
                        getView().showSummary(summary);
                        // The has-more flag is posted to the main thread. Example: with pageSize
                        // 20, 20 records leave load-more on and 19 records turn it off.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // a full page means more records may follow
                                getView().setHasMore(pageSize <= CollectionUtils.size(orders));
                            }
                        });
                        List<DataItem> dataItems = CollectionUtils.convertAll(orders, new CollectionUtils.Converter<Order, DataItem>() {
                            @Override
                            public DataItem convert(int idx, Order order) {
                                // Each order computes its own status permissions and, under STATUS
                                // summarising, is marked to show its time. It is then wrapped with
                                // its code, its order number and the order itself.
                                order.determinStatusAuthority();
                                if (orderFilter.getSummaryType() == SummaryType.STATUS) {
                                    order.setShowTime(true);
                                }
                                return new DataItem(order.getCode(), order.getOrderNO(), order);
                            }
                        });
                        callback.onSuccess(dataItems);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failures go to the list presenter's callback unchanged.
                        callback.onFailure(code, message);
                    }
                });
            }
        });
    }

    @Override
    public void start() {
        // The status label joins the selected status names with commas, passing the
        // quanbuzhuangtai string to StringUtils.join as its default text.
        getView().setStatusText(
                StringUtils.join(
                        orderFilter.getOrderStatus(),
                        ",",
                        ResourceHelper.getString(R.string.quanbuzhuangtai),
                        new StringUtils.Converter<BillStatus>() {
                            @Override
                            public String convert(BillStatus status) {
                                return status.getName();
                            }
                        }
                )
        );

        // Writes the JINNIAN range into the query and its label to the view. start itself loads
        // nothing; the first page comes from refresh or a later filter change.
        applyPeriod(OrderPeriod.JINNIAN);
        if (isRefund) {
            getView().setTitleText(ResourceHelper.getString(R.string.tuihuodan));
        }

        if (isRefund) {
            getView().setSummaryTypeText(ResourceHelper.getString(R.string.antuidanzhuangtaihuizong));
        } else {
            getView().setSummaryTypeText(SummaryType.STATUS.getName());
        }

        // Tells the view whether the code is a customer's or an employee's.
        getView().setCustomerMode(isCustomerMode);
    }

    @Override
    public void bindListView(DataListContract.DataListView dataListView) {
        pageLoader.attachView(dataListView);
        dataListView.setPresenter(pageLoader);
    }

    @Override
    public void refresh() {
        pageLoader.loadFirstPage();
    }

    @Override
    public void onPeriodFilterClick() {
        getView().hideStatusFilter();
        getView().hideSummaryTypeFilter();
        getView().showPeriodFilter();
    }

    @Override
    public void onStatusFilterClick() {
        // Converts the current selection back into indices in orderStatuses so the panel can
        // pre-check them; a status missing from that list maps to -1 through indexOf.
        getView().hidePeriodFilter();
        getView().hideSummaryTypeFilter();
        getView().setSelectedStatuses(
                CollectionUtils.toKeySet(
                        orderFilter.getOrderStatus(),
                        new CollectionUtils.KeyExtractor<BillStatus, Integer>() {
                            @Override
                            public Integer getKey(BillStatus status) {
                                return orderStatuses.indexOf(status);
                            }
                        }
                )
        );
        getView().showStatusFilter();
    }

    @Override
    public void onSummaryTypeFilterClick() {
        getView().hideStatusFilter();
        getView().hidePeriodFilter();
        getView().showSummaryTypeFilter();
    }

    @Override
    public void onPeriodSelected(int position) {
        // position indexes OrderPeriod.values(), so the panel's item order must match the enum's
        // declaration order. For a custom period nothing reloads yet: the picker opens on the
        // current range, and onCustomDateRangeSelected loads afterwards.
        boolean isCustom = applyPeriod(OrderPeriod.values()[position]);
        if (isCustom) {
            com.talnodex.entity.DateRange orderDateRange = new com.talnodex.entity.DateRange(startTime, endTime);
            getView().showCustomDateRangePicker(orderDateRange);
        } else {
            pageLoader.loadFirstPage();
        }
    }

    @Override
    public void onSummaryTypeSelected(int position) {
        // position indexes SummaryType.values(). The label, the view's summary type and the query
        // are all updated before the reload, so the paging callback sees the new type.
        getView().setSummaryTypeText(SummaryType.values()[position].getName());
        getView().setSummaryType(SummaryType.values()[position]);
        orderFilter.setSummaryType(SummaryType.values()[position]);
        pageLoader.loadFirstPage();
    }

    @Override
    public void onCustomDateRangeSelected(com.talnodex.entity.DateRange dateRange) {
        // Stores the picked bounds and writes them into the query as a CUSTOMER-type range. The
        // label shows both dates formatted by DateUtils2 and joined by a hyphen.
        startTime = dateRange.startTime;
        endTime = dateRange.endTime;
        TimeFilter2 time = orderFilter.getTimeFilter();
        if (time == null) {
            time = new TimeFilter2();
        }
        time.setType(DateRange.CUSTOMER);
        time.setStartTime(startTime);
        time.setEndTime(endTime);
        orderFilter.setTimeFilter(time);
        String start = DateUtils2.formatDate(startTime);
        String end = DateUtils2.formatDate(endTime);
        getView().setPeriodText(start + "-" + end);
        pageLoader.loadFirstPage();
    }

    @Override
    public void payAgain(final Order orderDetail) {
        // Checks the sync state for customerCode off the main thread. If synced, the pay-again
        // view opens; otherwise the order is synced with status 0, and the view hears back through
        // onOrderSynced instead.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return orderRepository.isSynced(customerCode);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean synced) throws Exception {
                if (synced) {
                    getView().showPayAgain(orderDetail);
                } else {
                    syncOrder(orderDetail.getOrderId(), 0);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showError(throwable.getMessage());
            }
        });
    }

    @Override
    public void syncOrder(final long orderId, final int status) {
        // Loading is shown before the repository call and hidden on both the success and the error
        // path; the middle argument to syncOrders is fixed at 1.
        getView().showLoading();
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                orderRepository.syncOrders(orderId, 1, status);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoading();
                getView().onOrderSynced();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading();
                getView().showError(throwable.getMessage());
            }
        });
    }

    /**
     * Applies a preset period to the time filter.
     *
     * @return true when the period is custom and the range has to be picked by the user
     */
    private boolean applyPeriod(OrderPeriod period) {
        TimeFilter2 time = orderFilter.getTimeFilter();
        if (time == null) {
            time = new TimeFilter2();
        }
        // Each preset recomputes startTime and endTime from CommonUtils and writes them with type
        // CUSTOMER. CUSTOMIZE falls through to default and returns true before the filter is
        // stored or the label set, so the range is left to the picker.
        switch (period) {
            case BENYUE:
                time.setType(DateRange.CUSTOMER);
                startTime = CommonUtils.getMonthStart();
                endTime = CommonUtils.getMonthEnd();
                time.setStartTime(startTime);
                time.setEndTime(endTime);
                break;
            case SHANGYUE:
                time.setType(DateRange.CUSTOMER);
                startTime = CommonUtils.getLastMonthStart();
                endTime = CommonUtils.getLastMonthEnd();
                time.setStartTime(startTime);
                time.setEndTime(endTime);
                break;
            case JINNIAN:
                time.setType(DateRange.CUSTOMER);
                startTime = CommonUtils.getYearStart();
                endTime = CommonUtils.getYearEnd();
                time.setStartTime(startTime);
                time.setEndTime(endTime);
                break;
            case QUNIAN:
                time.setType(DateRange.CUSTOMER);
                startTime = CommonUtils.getLastYearStart();
                endTime = CommonUtils.getLastYearEnd();
                time.setStartTime(startTime);
                time.setEndTime(endTime);
                break;
            case CUSTOMIZE:
                time.setType(DateRange.CUSTOMER);
            default:
                return true;
        }
        // Reached only by the four presets, which also update the period label.
        orderFilter.setTimeFilter(time);
        getView().setPeriodText(period.getLabel());
        return false;
    }

    @Override
    public void onStatusesSelected(final Set<Integer> statuses) {
        // Keeps the entries of orderStatuses whose index is in the chosen set; for example,
        // indices {0, 2} keep the first and third statuses.
        orderFilter.setOrderStatus(CollectionUtils.filterList(orderStatuses, new CollectionUtils.CollectionFilter<BillStatus>() {
            @Override
            public boolean isFit(int idx, BillStatus item) {
                return statuses.contains(idx);
            }
        }));

        // The label is rebuilt the same way as in start, then the list reloads from page one.
        getView().setStatusText(
                StringUtils.join(
                        orderFilter.getOrderStatus(),
                        ",",
                        ResourceHelper.getString(R.string.quanbuzhuangtai),
                        new StringUtils.Converter<BillStatus>() {
                            @Override
                            public String convert(BillStatus status) {
                                return status.getName();
                            }
                        }
                )
        );
        pageLoader.loadFirstPage();
    }
}
