/*
 * Loads the customer order report for a view and turns each server reply into a
 * CustomerOrderEntity the view can render. loadOrders drives the flow: it builds request
 * parameters with buildParams, asks OrderReportDelegate for the data, converts the reply with
 * buildOrderEntity and hands the result to the view on the main thread. The view's getOrderCount
 * picks one of three paged lists (1, 2 or -1), and orderParams keeps a separate page number and
 * has-more flag for each list. Statistics loads rebuild orderEntity from scratch, while other
 * loads append to the lists it already holds. The detail map builders read the parameters of the
 * last load, so they need at least one load to have run first.
 */
package com.talnodex.report.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.CustomerOrderView;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.chart.TimeInfoUtil;
import com.talnodex.report.entity.CustomerOrderDetailParams;
import com.talnodex.report.entity.CustomerOrderEntity;
import com.talnodex.report.entity.JXCCustomerOrderDetailResponse;
import com.talnodex.report.entity.JxcCustomerOrderLevelTableData;
import com.talnodex.report.entity.JxcCustomerOrderPieItem;
import com.talnodex.report.entity.JxcCustomerOrderTableData;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.order.OrderReportDelegate;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.hyphenate.util.TimeInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class CustomerOrderDetailPresenter extends ReportBasePresenter<CustomerOrderView> {

    private CustomerOrderView orderView;
    /**
     * Paging and filter state shared by successive loads: replaced on refresh, changed in place on
     * load-more, updated with has-more flags by buildOrderEntity and read by the detail map
     * builders.
     */
    private CustomerOrderDetailParams orderParams;
    private OrderReportDelegate repository;
    /**
     * Entity built by the last statistics load. It is only created when isStatistics is 1; later
     * loads append into its lists, so it stays null until such a load has been converted.
     */
    private CustomerOrderEntity orderEntity;
    /**
     * Sort settings from the setters; they are copied into orderParams on every buildParams call,
     * so a change applies from the next request on.
     */
    private String orderByType;
    private String sortRule;

    public CustomerOrderDetailPresenter(CustomerOrderView view) {
        super(view);
        this.orderView = view;
        repository = OrderReportDelegate.create();
    }

    /**
     * Reloads from page one. The argument is passed on as isStatistics, where 1 makes
     * buildOrderEntity rebuild the whole entity, cards and charts included.
     */
    public void refreshOrders(int cumputeStatistics) {
        loadOrders(true, cumputeStatistics);
    }

    /**
     * Returns the parameters of the last load, or null if no load has built them yet.
     */
    public CustomerOrderDetailParams loadDepartmentNames() {
        return orderParams;
    }

    public void loadOrders(final boolean refresh, final int isStatistics) {
        // Load-more guards: skip the request when the active list (1, 2 or -1, as coded in
        // buildParams) is already flagged as having no more pages. A null orderParams lets the
        // request through, and buildParams then starts fresh parameters.
        if (!refresh && getView().getOrderCount() == 1 && (orderParams != null && !orderParams.isHasOrderHasMore())) {
            return;
        }
        if (!refresh && getView().getOrderCount() == 2 && (orderParams != null && !orderParams.isNoOrderHasMore())) {
            return;
        }
        if (!refresh && getView().getOrderCount() == -1 && (orderParams != null && !orderParams.isLevelHasMore())) {
            return;
        }
        // The request wrapper wraps the parameter-and-request stream; subscribeOn puts the
        // deferred buildParams and the repository call on the io scheduler, and observeOn moves
        // only the subscriber callbacks to the main thread.
        addDisposable(getRequestWrapper().wrap(createParamsObservable(refresh, isStatistics)
                .flatMap((CustomerOrderDetailParams orderDetailParams) -> repository.getCustomerOrderDetail(orderDetailParams)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).map((JXCCustomerOrderDetailResponse data) ->
                {
                    // Conversion runs before the switch to the main thread; it also updates the
                    // has-more flags in orderParams that the guards above read.
                    return buildOrderEntity(data, refresh, isStatistics);
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable) ->
                {
                    getView().showLoading3();
                })
                .subscribe((CustomerOrderEntity data) ->
                {
                    // Only statistics loads hand the entity to the view; other successful loads
                    // call clearOrders instead.
                    if (isStatistics == 1) {
                        getView().onDataLoaded(data);
                        getView().hideLoading();
                    } else {
                        getView().clearOrders();
                        getView().hideLoading();
                    }
                }, (final Throwable throwable) ->
                {
                    getView().hideLoading();
                    getView().showMessage(throwable.getMessage());
                    // A failed refresh resets the report in the view; a failed load-more undoes
                    // the page advance made in buildParams.
                    if (refresh) {
                        getView().initReportData();
                    } else {
                        // roll back the page number that was advanced for this failed load
                        if (getView().getOrderCount() == 1) {
                            // buildParams raised the page number before the request, e.g. from 2
                            // to 3; subtracting one restores 2 so the next load-more asks for page
                            // 3 again.
                            orderParams.setHasOrderPageNum(orderParams.getHasOrderPageNum() - 1);
                        } else if (getView().getOrderCount() == 2) {
                            orderParams.setNoOrderPageNum(orderParams.getNoOrderPageNum() - 1);
                        } else if (getView().getOrderCount() == -1) {
                            orderParams.setLevelPageNum(orderParams.getLevelPageNum() - 1);
                        }
                    }
                }));
    }

    @Override
    protected ReportFilter createModule() {
        // Both filters start with the same first two values and differ only in the third and fifth
        // arguments, which depend on the geo-fence permission check.
        if (ReportPermissions.isEmployeeGeoFenceViewOnly()) {
            return new ReportFilter(
                    ResourceHelper.getString2(R.string.quanbu),
                    ReportFilter.getTodayName(),
                    ResourceHelper.getString2(R.string.chakanfanwei),
                    "",
                    true,
                    false);
        } else {
            return new ReportFilter(
                    ResourceHelper.getString2(R.string.quanbu),
                    ReportFilter.getTodayName(),
                    "",
                    "",
                    false,
                    false);
        }
    }

    /**
     * 获取客户级别菜单选项
     *
     * @return 客户级别筛选菜单选项集合
     */
    public ArrayList<MenuItem> getCustomerTypeMenuItems() {
        // One menu entry per cached customer type, in cache order, each built with a false flag,
        // the type name and a null third argument.
        List<CustomerType> customerTypes = CustomerTypeCache.getInstance().getAllTypes();
        ArrayList<MenuItem> results = new ArrayList<>();
        for (CustomerType cType : customerTypes) {
            MenuItem menuItem = new MenuItem(false, cType.getName(), null);
            results.add(menuItem);
        }
        return results;
    }

    public Observable<CustomerOrderDetailParams> createParamsObservable(final boolean refresh, final int totype) {
        // fromCallable defers buildParams until subscription, so the parameters reflect the view
        // state and sort settings at the moment the request starts.
        return Observable.fromCallable(new Callable<CustomerOrderDetailParams>() {
            @Override public CustomerOrderDetailParams call() throws Exception {
                return buildParams(refresh, totype);
            }
        });
    }

    public CustomerOrderDetailParams buildParams(boolean refresh, int isStatistics) {
        // Fresh parameters are built on refresh and on the very first load; otherwise the existing
        // object is advanced by one page.
        if (refresh || orderParams == null) {
            // Kept so paging progress of the other customer list can be carried into the new
            // object.
            CustomerOrderDetailParams oldParams = orderParams;
            orderParams = new CustomerOrderDetailParams();
            ReportFilter module = getModule();
            // With no filter module, the new object gets none of the filter or paging values
            // below, only the sort and statistics fields set after this block.
            if (module != null) {
                orderParams.setDeptCode(module.code);
                CustomerOrderDetailParams.TimeFilterBean timeFilter = new CustomerOrderDetailParams.TimeFilterBean();
                // A custom date choice uses the range stored in the filter; any named period is
                // turned into start and end times by TimeInfoUtil.
                if (ReportFilter.getSelectDateName().equals(module.time)) {
                    DateRange dateRange = module.startEndTimeBean;
                    timeFilter.setStartTime(dateRange.startTime);
                    timeFilter.setEndTime(dateRange.endTime);
                } else {
                    TimeInfo dateRange = TimeInfoUtil.getTimeInfo(module.time);
                    timeFilter.setStartTime(dateRange.getStartTime());
                    timeFilter.setEndTime(dateRange.getEndTime());
                }
                // The type is "customize" in both cases because explicit start and end times are
                // always sent.
                timeFilter.setType("customize");
                // buildOrderEntity reads this value: 1 fills the customer level table and 2 fills
                // the per-customer tables.
                orderParams.setStatType(getView().getPageCount());
                orderParams.setTimeFilter(timeFilter);
                // The selected customer types are sent as their codes, in the same order as
                // module.customerlevels.
                orderParams.setCustomerLevels(CollectionUtils.convertList(module.customerlevels, new CollectionUtils.Converter<CustomerType, String>() {
                    @Override public String convert(int index, CustomerType obj) {
                        return getCustomerCode(index, obj);
                    }

                    public String getCustomerCode(int index, CustomerType obj) {
                        return obj.getCode();
                    }
                }));
                // Page size 20 is also the unit of the has-more check in buildOrderEntity, which
                // expects pageNum * pageSize rows after a full page.
                orderParams.setPageSize(20);
                orderParams.setPageNum(1);
                // Refreshing list 1 restarts its paging at page one but copies list 2's page
                // number and has-more flag, and list 2 does the same for list 1, so the two lists
                // page independently.
                if (getView().getOrderCount() == 1) {
                    orderParams.setHasOrderPageNum(orderParams.getPageNum());
                    if (oldParams != null) {
                        orderParams.setNoOrderHasMore(oldParams.isNoOrderHasMore());
                        orderParams.setNoOrderPageNum(oldParams.getNoOrderPageNum());
                    }
                } else if (getView().getOrderCount() == 2) {
                    orderParams.setNoOrderPageNum(orderParams.getPageNum());
                    if (oldParams != null) {
                        orderParams.setHasOrderHasMore(oldParams.isHasOrderHasMore());
                        orderParams.setHasOrderPageNum(oldParams.getHasOrderPageNum());
                    }
                } else if (getView().getOrderCount() == -1) {
                    // The level list restarts at page one and copies nothing from the old object,
                    // so both customer lists' paging state takes the new object's initial values.
                    orderParams.setLevelPageNum(orderParams.getPageNum());
                }
            }
        } else {
            // Load-more: the active list's page number is raised and also used as the request
            // page, e.g. hasOrderPageNum 2 gives pageNum 3 and hasOrderPageNum 3.
            if (getView().getOrderCount() == 1) {
                orderParams.setPageNum(orderParams.getHasOrderPageNum() + 1);
                orderParams.setHasOrderPageNum(orderParams.getPageNum());
            } else if (getView().getOrderCount() == 2) {
                orderParams.setPageNum(orderParams.getNoOrderPageNum() + 1);
                orderParams.setNoOrderPageNum(orderParams.getPageNum());
            } else if (getView().getOrderCount() == -1) {
                orderParams.setPageNum(orderParams.getLevelPageNum() + 1);
                orderParams.setLevelPageNum(orderParams.getPageNum());
            }
        }
        // Applied on both branches, so a sort change also affects the next load-more request.
        orderParams.setSortRule(this.sortRule);
        orderParams.setOrderByType(this.orderByType);
        orderParams.setIsStatistics(isStatistics);

        // 客户级别：-1
        // 成交客户：1
        // 未成交客户：2
        if (getView().getOrderCount() != -1) {
            // For the level list no customer type is set: fresh parameters keep their initial
            // value, and load-more keeps whatever value an earlier call set.
            orderParams.setCustomerType(getView().getOrderCount());
        }

        return orderParams;
    }

    private CustomerOrderEntity buildOrderEntity(JXCCustomerOrderDetailResponse data, boolean refresh, int isStatistics) {
        // Statistics loads replace the whole entity; any rows appended by earlier load-more calls
        // are dropped with it.
        if (isStatistics == 1) {
            orderEntity = new CustomerOrderEntity();
            if (data.getCard() != null) {
                if (data.getCard().getTotalAmount() != null) {
                    // Each card metric follows the same pattern: its number and compare flag are
                    // always copied, and its percentage only when comparison is possible; a
                    // missing metric leaves the entity's fields untouched.
                    orderEntity.setAllMoney(data.getCard().getTotalAmount().getNum());
                    orderEntity.setAllMoneyCompare(data.getCard().getTotalAmount().canCompare());
                    if (data.getCard().getTotalAmount().canCompare()) {
                        orderEntity.setAllMoneyPercent(data.getCard().getTotalAmount().getDoubleValue());
                    }
                }
                if (data.getCard().getOrderNum() != null) {
                    orderEntity.setOrderNum(data.getCard().getOrderNum().getNum());
                    orderEntity.setOrderNumCompare(data.getCard().getOrderNum().canCompare());
                    if (data.getCard().getOrderNum().canCompare()) {
                        orderEntity.setPerOrderNum(data.getCard().getOrderNum().getDoubleValue());
                    }
                }
                if (data.getCard().getOrderAmount() != null) {
                    orderEntity.setOrderMoney(data.getCard().getOrderAmount().getNum());
                    orderEntity.setOrderMoneyCompare(data.getCard().getOrderAmount().canCompare());
                    if (data.getCard().getOrderAmount().canCompare()) {
                        orderEntity.setPerOrderMoney(data.getCard().getOrderAmount().getDoubleValue());
                    }
                }
                if (data.getCard().getReturnNum() != null) {
                    orderEntity.setCancelOrderNum(data.getCard().getReturnNum().getNum());
                    orderEntity.setCancelOrderNumCompare(data.getCard().getReturnNum().canCompare());
                    if (data.getCard().getReturnNum().canCompare()) {
                        orderEntity.setPerCancelOrderNum(data.getCard().getReturnNum().getDoubleValue());
                    }
                }
                if (data.getCard().getReturnAmount() != null) {
                    orderEntity.setCancelOrderMoney(data.getCard().getReturnAmount().getNum());
                    orderEntity.setCancelOrderMoneyCompare(data.getCard().getReturnAmount().canCompare());
                    if (data.getCard().getReturnAmount().canCompare()) {
                        orderEntity.setPerCancelOrderMoney(data.getCard().getReturnAmount().getDoubleValue());
                    }
                }
            }
            // Purchase and return summaries become pie slices with the level name, the formatted
            // amount and the rate as a percentage; missing lists give empty slice lists rather
            // than null.
            List<JxcCustomerOrderPieItem> pieItems = new ArrayList<>();
            List<JxcCustomerOrderPieItem> cancelPieItems = new ArrayList<>();
            if (data.getSummary() != null) {
                List<JXCCustomerOrderDetailResponse.SummaryBean.PurchaseListBean> purchaseList = data.getSummary().getPurchaseList();
                if (purchaseList != null) {
                    for (JXCCustomerOrderDetailResponse.SummaryBean.PurchaseListBean item : purchaseList) {
                        // The rate is scaled by 100 before formatting, e.g. 0.253 becomes 25.3.
                        pieItems.add(new JxcCustomerOrderPieItem(item.getLevelName(), NumberFormatUtil.formatDecimal(item.getAmount()),
                                NumberFormatUtil.formatDecimal(item.getRate() * 100.0)));
                    }
                }
                List<JXCCustomerOrderDetailResponse.SummaryBean.ReturnListBean> returnList = data.getSummary().getReturnList();
                if (returnList != null) {
                    for (JXCCustomerOrderDetailResponse.SummaryBean.ReturnListBean item : returnList) {
                        cancelPieItems.add(new JxcCustomerOrderPieItem(item.getLevelName(), NumberFormatUtil.formatDecimal(item.getAmount()),
                                NumberFormatUtil.formatDecimal(item.getRate() * 100.0)));
                    }
                }
            }
            orderEntity.setPieItemList(pieItems);
            orderEntity.setPieCancelItemList(cancelPieItems);
            if (data.getCard().getPricePerCustomer() != null) {
                orderEntity.setPurchaseAverage(data.getCard().getPricePerCustomer().getNum());
            }
            if (data.getCard().getPricePerCustomerReturn() != null) {
                orderEntity.setReturnAverage(data.getCard().getPricePerCustomerReturn().getNum());
            }

            // The level table is always set for stat type 1, empty when the reply has no list.
            if (orderParams.getStatType() == 1) {
                List<JXCCustomerOrderDetailResponse.ListBean> list = data.getList();
                List<JxcCustomerOrderLevelTableData> levelTableDataList = new ArrayList<>();
                if (list != null) {
                    for (JXCCustomerOrderDetailResponse.ListBean listBean : list) {
                        levelTableDataList.add(toLevelTableData(listBean));
                    }
                }
                orderEntity.setCustomerLevelTableData(levelTableDataList);
            } else if (orderParams.getStatType() == 2) {
                // Per-customer data: every row goes into one table, and customers with orders also
                // feed the two bar charts.
                List<JXCCustomerOrderDetailResponse.ListBean> list = data.getList();
                List<JxcCustomerOrderTableData> tableDataList = new ArrayList<>();
                List<JxcCustomerOrderPieItem> pieItemList = new ArrayList<>();
                List<JxcCustomerOrderPieItem> pieItemCancelList = new ArrayList<>();
                if (list != null) {
                    for (JXCCustomerOrderDetailResponse.ListBean listBean : list) {
                        JxcCustomerOrderTableData customerTableData = toCustomerTableData(listBean);
                        tableDataList.add(customerTableData);
                        // Bar items take the customer name, the money amount turned into text by
                        // string concatenation, and an empty third field.
                        if (orderParams.getCustomerType() == 1) {//成交客户
                            pieItemList.add(new JxcCustomerOrderPieItem(customerTableData.getCustomerName(), customerTableData.getOrderMoney() + "",
                                    ""));
                            pieItemCancelList.add(new JxcCustomerOrderPieItem(customerTableData.getCustomerName(), customerTableData.getCancelOrderMoney() + "",
                                    ""));
                        }
                    }

                    // The tables are assigned only when the reply has a list, so a reply without
                    // one leaves them unset on the fresh entity.
                    if (orderParams.getCustomerType() == 1) {
                        orderEntity.setHasOrderCustomerTableData(tableDataList);
                        orderEntity.setBarItemList(pieItemList);
                        orderEntity.setBarCancelItemList(pieItemCancelList);
                        // Bar lists are sorted here as they are set; the step after this branch
                        // then applies the user's chosen bar order.
                        orderEntity.sortBarItemsNegative();
                        orderEntity.sortCancelBarItemsNegative();
                    } else if (orderParams.getCustomerType() == 2) {//未成交客户
                        orderEntity.setNoOrderCustomerTableData(tableDataList);
                    }
                }

                orderEntity.getNoOrderCustomerTableData();
            }
        } else if (orderEntity != null) {
            // Non-statistics load on an existing entity: rows are added to the lists already held,
            // so each list accumulates every page loaded so far.
            List<JxcCustomerOrderLevelTableData> levelTableDataList = orderEntity.getCustomerLevelTableData();
            if (levelTableDataList == null) {
                levelTableDataList = new ArrayList<>();
                orderEntity.setCustomerLevelTableData(levelTableDataList);
            }
            // A refresh empties the level list before this page is added, so it starts again from
            // page one.
            if (refresh) {
                levelTableDataList.clear();
            }
            List<JXCCustomerOrderDetailResponse.ListBean> list = data.getList();
            if (orderParams.getStatType() == 1) {
                if (list != null) {
                    for (JXCCustomerOrderDetailResponse.ListBean listBean : list) {
                        levelTableDataList.add(toLevelTableData(listBean));
                    }

                }
            } else if (orderParams.getStatType() == 2) {
                if (list != null) {
                    List<JxcCustomerOrderTableData> noOrderCustomerTableData = orderEntity.getNoOrderCustomerTableData();
                    List<JxcCustomerOrderTableData> hasOrderCustomerTableData = orderEntity.getHasOrderCustomerTableData();
                    List<JxcCustomerOrderPieItem> barItemList = orderEntity.getBarItemList();
                    List<JxcCustomerOrderPieItem> barCancelItemList = orderEntity.getBarCancelItemList();
                    // For customers with orders, the table and both bar lists are cleared on
                    // refresh; only the table is created when missing.
                    if (orderParams.getCustomerType() == 1) {
                        if (hasOrderCustomerTableData != null && refresh) {
                            hasOrderCustomerTableData.clear();
                        }
                        if (barItemList != null && refresh) {
                            barItemList.clear();
                        }
                        if (barCancelItemList != null && refresh) {
                            barCancelItemList.clear();
                        }
                        if (hasOrderCustomerTableData == null) {
                            hasOrderCustomerTableData = new ArrayList<>();
                            orderEntity.setHasOrderCustomerTableData(hasOrderCustomerTableData);
                        }
                    } else if (orderParams.getCustomerType() == 2) {
                        if (noOrderCustomerTableData != null && refresh) {
                            noOrderCustomerTableData.clear();
                        }
                        if (noOrderCustomerTableData == null) {
                            noOrderCustomerTableData = new ArrayList<>();
                            orderEntity.setNoOrderCustomerTableData(noOrderCustomerTableData);
                        }
                    }
                    // Each row is appended to the list matching the customer type; other customer
                    // types add nothing.
                    for (JXCCustomerOrderDetailResponse.ListBean listBean : list) {
                        JxcCustomerOrderTableData customerTableData = toCustomerTableData(listBean);
                        if (orderParams.getCustomerType() == 1) {//成交客户
                            hasOrderCustomerTableData.add(customerTableData);
                            barItemList.add(new JxcCustomerOrderPieItem(customerTableData.getCustomerName(), customerTableData.getOrderMoney() + "",
                                    ""));
                            barCancelItemList.add(new JxcCustomerOrderPieItem(customerTableData.getCustomerName(), customerTableData.getCancelOrderMoney() + "",
                                    ""));
                        } else if (orderParams.getCustomerType() == 2) {//未成交客户
                            noOrderCustomerTableData.add(customerTableData);
                        }
                    }
                }
            }
        }

        if (orderEntity != null) {
            // Applies the chosen bar order after every load, so appended rows are sorted with the
            // rest: 2 and 1 pick the two sort directions, any other value keeps the current order.
            if (orderEntity.getBarOrderType() == 2) {
                orderEntity.sortBarItemsNegative();
            } else if (orderEntity.getBarOrderType() == 1) {
                orderEntity.sortBarItemsPositive();
            }
            if (orderEntity.getBarCancelOrderType() == 2) {
                orderEntity.sortCancelBarItemsNegative();
            } else if (orderEntity.getBarCancelOrderType() == 1) {
                orderEntity.sortCancelBarItemsPositive();
            }
        }
        // a page shorter than pageNum * pageSize means there is nothing more to load
        if (orderParams != null) {
            // The accumulated list is compared with pageNum * pageSize, e.g. page 3 with size 20
            // expects 60 rows; 47 rows means the last page was short, so the flag is cleared.
            // Flags are only ever cleared here, never set back to true.
            if (getView().getOrderCount() == 1 && orderEntity.getHasOrderCustomerTableData() != null && orderEntity.getHasOrderCustomerTableData().size() != orderParams.getPageNum() * orderParams.getPageSize()) {
                orderParams.setHasOrderHasMore(false);
            } else if (getView().getOrderCount() == 2 && orderEntity.getNoOrderCustomerTableData() != null && orderEntity.getNoOrderCustomerTableData().size() != orderParams.getPageNum() * orderParams.getPageSize()) {
                orderParams.setNoOrderHasMore(false);
            } else if (getView().getOrderCount() == -1 && orderEntity.getCustomerLevelTableData() != null && orderEntity.getCustomerLevelTableData().size() != orderParams.getPageNum() * orderParams.getPageSize()) {
                orderParams.setLevelHasMore(false);
            }
        }
        return orderEntity;
    }

    @Override
    protected String getEntityCode() {
        // Fixed entity code for this report, returned to the base presenter.
        return "F_PSI_CUSTOMER_ORDER_STATIS";
    }

    /**
     * 构造详情参数
     *
     * @param customerCode code
     * @param custLevel    级别
     * @return 参数集合
     */
    public HashMap<String, Object> buildParamMap(String customerCode, String custLevel) {
        // Copies the filter, sort and statistics settings of the last load into a detail request
        // map; orderParams must already exist.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("timeFilter", orderParams.getTimeFilter());
        params.put("statType", orderParams.getStatType());
        params.put("isStatistics", orderParams.getIsStatistics());
        params.put("deptCode", orderParams.getDeptCode());
        // The customer type is always sent as 1 here, whatever list is active.
        params.put("customerType", 1);
        params.put("orderByType", orderParams.getOrderByType());
        params.put("sortRule", orderParams.getSortRule());
        // Customer code and level are added only when non-empty, so null or empty arguments leave
        // those keys out.
        if (!TextUtils.isEmpty(customerCode)) {
            params.put("customerCode", customerCode);
        }
        if (!TextUtils.isEmpty(custLevel)) {
            params.put("custLevel", custLevel);
        }
        return params;
    }

    /**
     * 构造成交详情参数
     *
     * @param customerCode code
     * @param custLevel    级别
     * @return 参数集合
     */
    public HashMap<String, Object> buildHasOrderParamMap(String customerCode, String custLevel) {
        HashMap<String, Object> params = buildParamMap(customerCode, custLevel);
        // Same map as buildParamMap with orderType 1.
        params.put("orderType", 1);
        return params;
    }

    /**
     * 构造未成交详情参数
     *
     * @param customerCode code
     * @param custLevel    级别
     * @return 参数集合
     */
    public HashMap<String, Object> buildNoOrderParamMap(String customerCode, String custLevel) {
        HashMap<String, Object> params = buildParamMap(customerCode, custLevel);
        // Same map as buildParamMap with orderType 2.
        params.put("orderType", 2);
        return params;
    }

    public void setOrderByType(String orderByType) {
        // Only stored; it reaches the server when buildParams next copies it into orderParams.
        this.orderByType = orderByType;
    }

    public void setSortRule(String sortRule) {
        this.sortRule = sortRule;
    }

    private JxcCustomerOrderLevelTableData toLevelTableData(JXCCustomerOrderDetailResponse.ListBean listBean) {
        // Builds one customer level row from the reply's counts and amounts, in the constructor's
        // argument order.
        JxcCustomerOrderLevelTableData levelTableData = new JxcCustomerOrderLevelTableData(listBean.getCustomerNum(),
                listBean.getCustomerOrderNum(), listBean.getCustomerReturnNum(),
                listBean.getLevelName(), listBean.getOrderNum(), listBean.getReturnNum(),
                listBean.getOrderAmount(), listBean.getReturnAmount(), listBean.getTotalAmount());
        // The level code is set separately because the constructor takes only the level name.
        levelTableData.setCustomerLevelCode(listBean.getLevelCode());
        return levelTableData;
    }

    private JxcCustomerOrderTableData toCustomerTableData(JXCCustomerOrderDetailResponse.ListBean listBean) {
        // Builds one per-customer row with name, code, department, level, counts and amounts.
        JxcCustomerOrderTableData tableData = new JxcCustomerOrderTableData(listBean.getCustomerName(), listBean.getCustomerCode(),
                listBean.getDeptName(), listBean.getLevelName(), listBean.getOrderNum(),
                listBean.getReturnNum(), listBean.getOrderAmount(), listBean.getReturnAmount(), listBean.getTotalAmount());
        // Only the first follow entry's name is used; with no follow entries the follow name is
        // left unset.
        if (listBean.getFollows() != null && listBean.getFollows().size() > 0) {
            tableData.setFollowName(listBean.getFollows().get(0).followName);
        }
        return tableData;
    }
}
