/*
 * Drives an order list screen through one OrderFilter that every user action changes in place. A
 * DataListPresenter's data source reads that same filter each time it fetches a page, so a handler
 * changes the filter and then calls loadFirstPage to apply it. Tab, sort and status choices arrive
 * as indices into the option lists built in the constructor, while applyFilter copies the fields
 * parsed from the filter panel into the held filter. Each page request also fetches a summary
 * whose count updates the view's tab index. The panel items are built on a background thread in
 * loadData and reused by later handlers.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderFilter;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderRecordsResponse;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderScope;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderListPresenter2
        extends BasePresenter<OrderListContract.OrderListView>
        implements OrderListContract.OrderListPresenter {

    /**
     * Builds the filter-panel items, parses panel parameters into an OrderFilter, and syncs the
     * panel's selection with the held filter.
     */
    private final OrderListFilterHelper filterHelper;

    /**
     * Tab options that selectTab indexes into; they start as every OrderScope value in declaration
     * order, and setSelectedItems can replace them.
     */
    private List<OrderScope> typeOptions;
    /**
     * Status options; indices in this list are the positions that setCheckedPositions receives and
     * that onCancel reports back, so both must see the same list.
     */
    private List<OrderStatus> statusOptions;
    /**
     * Sort options in OrderSortField declaration order; onItemDelete's position indexes into this
     * list.
     */
    private final List<OrderSortField> sortOptions;

    /**
     * Paging presenter for the list; its data source captures this instance's filter, so each page
     * request uses the filter as it is at request time.
     */
    private final DataListPresenter listProvider;

    /**
     * Current query state shared by all handlers and by the page data source; after construction
     * it is only changed through setters, never replaced.
     */
    private OrderFilter filter;

    /**
     * Filter-panel items; null until loadData's background task assigns them, and replaced by a
     * copy of the list each time applyFilter runs.
     */
    private ArrayList<FilterData> commonFilters;

    /**
     * Attaches the view and sets the defaults (scope ALL, sorted by TIME) before creating the data
     * source; no page is requested until loadData or a filter change calls loadFirstPage.
     */
    public OrderListPresenter2(OrderListContract.OrderListView view) {
        attachView(view);

        filter = new OrderFilter();
        filter.setType(OrderScope.ALL);
        filter.setSort(OrderSortField.TIME);

        typeOptions = Arrays.asList(OrderScope.values());
        sortOptions = Arrays.asList(OrderSortField.values());
        statusOptions = OrderStatus.getAvailableStatuses();

        filterHelper = new OrderListFilterHelper();

        // One repository instance is captured by the data source and used for every page.
        final OrderDataRouter repository = OrderDataRouter.createDefault();

        listProvider = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int page,
                                 int pageSize,
                                 final DataCallback<List<DataItem>> callback) {
                // Passes the live filter and the paging values; the first callback receives the
                // page rows and the second receives the summary.
                repository.queryOrdersWithSummary(filter,
                        page,
                        pageSize,
                        new DataCallback<List<Order>>() {
                            @Override
                            public void onSuccess(List<Order> data) {
                                callback.onSuccess(CollectionUtils.map(data,
                                        new CollectionUtils.Converter<Order, DataItem>() {
                                            @Override
                                            public DataItem convert(int i, Order order) {
                                                // Runs on every converted order before it is
                                                // wrapped, so each list item carries the result.
                                                order.determinStatusAuthority();
                                                // Only the STATUS and CUSTOMER_NAME sorts flag rows
                                                // to show their time; under the default TIME sort,
                                                // showTime is left as the order arrived.
                                                if (filter.getSort() == OrderSortField.STATUS || filter.getSort() == OrderSortField.CUSTOMER_NAME) {
                                                    order.setShowTime(true);
                                                }
                                                // Items are keyed by order code, with the order
                                                // number as the second value and the order itself as
                                                // the payload.
                                                return new DataItem(
                                                        order.getCode(),
                                                        order.getOrderNO(),
                                                        order);
                                            }
                                        }));
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Page failures are passed on unchanged to the list presenter's
                                // callback.
                                callback.onFailure(code, msg);
                            }
                        }, new DataCallback<OrderRecordsResponse>() {
                            @Override
                            public void onSuccess(OrderRecordsResponse summary) {
                                // A null summary leaves the tab index unchanged; summary failures
                                // are ignored and do not affect the page result.
                                if (summary != null) {
                                    getView().setTabIndex(summary.getWaitMeExiameNum());
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
            }
        });
    }

    /**
     * Pushes the current filter to the view: the sort goes to showOrderDetail and the search text,
     * and the scope name goes to showMessage. The title is the status names joined with commas,
     * with the quanbuzhuangtai string also passed to the join; its flag is true only when at least
     * one status is selected.
     */
    @Override
    public void onSubmit() {
        getView().showOrderDetail(filter.getSort());
        getView().showMessage(filter.getType().getName());
        getView().setSearchText(filter.getSort().getName());
        getView().showTitle(StringUtils.join(filter.getStatusList(),
                ",",
                ResourceHelper.getString(R.string.quanbuzhuangtai),
                new StringUtils.Converter<OrderStatus>() {
                    @Override
                    public String convert(OrderStatus orderStatus) {
                        return orderStatus.getName();
                    }
                }), !CollectionUtils.isEmpty(filter.getStatusList()));
    }

    /**
     * Links the external list view and the paging presenter in both directions.
     */
    @Override
    public void setListListener(DataListContract.DataListView listener) {
        listProvider.attachView(listener);
        listener.setPresenter(listProvider);
    }

    /**
     * Hides the refresh indicator, builds the panel items on a cached executor, then posts the
     * view updates back to the main thread. The first-page request at the end is issued at once
     * and does not wait for that task, so commonFilters may still be null while the page loads.
     */
    @Override
    public void loadData() {
        getView().setRefreshing(false);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commonFilters = filterHelper.buildFilterItems();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses hasFilter as it stands when the posted task runs, which may be
                        // after later filter changes.
                        getView().setLoadMoreEnabled(filter.hasFilter());
                        getView().setRefreshing(true);
                    }
                });
            }
        });
        listProvider.loadFirstPage();
    }

    /**
     * Same as loadData: it rebuilds the panel items and reloads the first page with the current
     * filter, which it does not reset.
     */
    @Override
    public void onClear() {
        loadData();
    }

    /**
     * Replaces the tab options and, if WAITING_APPROVE is among them, selects it as the scope;
     * otherwise the scope stays as it was. Nothing is reloaded here.
     */
    @Override
    public void setSelectedItems(List<OrderScope> typeOptions) {
        this.typeOptions = typeOptions;
        for (OrderScope option : this.typeOptions) {
            if (option == OrderScope.WAITING_APPROVE) {
                filter.setType(option);
                break;
            }
        }
    }

    /**
     * Issues a fixed sequence of view calls and hands the view the panel items cached by loadData
     * or applyFilter.
     */
    @Override
    public void onAddClick() {
        getView().showEmpty();
        getView().dismissDialog();
        getView().showError();
        getView().showFilterItems(commonFilters);
        getView().setRefreshing(false);
        getView().notifyDataChanged();
    }

    /**
     * Changes view state only; no data is requested.
     */
    @Override
    public void onSearch() {
        getView().showEmpty();
        getView().dismissDialog();
        getView().showContent();
    }

    /**
     * Changes view state only; no data is requested.
     */
    @Override
    public void onLoadMore() {
        getView().showError();
        getView().dismissDialog();
        getView().hideKeyboard();
    }

    /**
     * Reports the selected statuses back as positions in statusOptions. For example, with options
     * [A, B, C] and a filter holding [C], the checked set is {2}; a status missing from
     * statusOptions maps to -1 through indexOf.
     */
    @Override
    public void onCancel() {
        getView().showError();
        getView().showEmpty();
        getView().setCheckedItems(
                CollectionUtils.collectKeys(filter.getStatusList(),
                        new CollectionUtils.KeyExtractor<OrderStatus, Integer>() {
                            @Override
                            public Integer getKey(OrderStatus item) {
                                return statusOptions.indexOf(item);
                            }
                        }));
        getView().updateBadge();
    }

    /**
     * tabIndex must lie within typeOptions, or get throws IndexOutOfBoundsException; the new scope
     * is shown and paging restarts from the first page.
     */
    @Override
    public void selectTab(int tabIndex) {
        filter.setType(typeOptions.get(tabIndex));
        getView().showMessage(filter.getType().getName());
        listProvider.loadFirstPage();
    }

    /**
     * Uses position as an index into sortOptions, sets that sort, updates both sort displays and
     * reloads from the first page; an out-of-range position throws.
     */
    @Override
    public void onItemDelete(int position) {
        filter.setSort(sortOptions.get(position));
        getView().setSearchText(filter.getSort().getName());
        getView().showOrderDetail(filter.getSort());
        listProvider.loadFirstPage();
    }

    /**
     * Rebuilds the status list from the checked indices. For example, checked {2, 0} over options
     * [A, B, C] gives [A, C] in option order, whatever the set's order. It then syncs the panel,
     * refreshes the title and reloads.
     */
    @Override
    public void setCheckedPositions(final Set<Integer> checkedPositions) {
        filter.setStatusList(
                CollectionUtils.filter(statusOptions, new CollectionUtils.CollectionFilter<OrderStatus>() {
                    @Override
                    public boolean isFit(int index, OrderStatus item) {
                        return checkedPositions.contains(index);
                    }
                }));
        // Brings the panel items into line with the new status list, so the panel and the quick
        // status selection agree.
        filterHelper.syncFilterSelection(commonFilters, filter);
        getView().showTitle(StringUtils.join(filter.getStatusList(),
                ",",
                ResourceHelper.getString(R.string.quanbuzhuangtai),
                new StringUtils.Converter<OrderStatus>() {
                    @Override
                    public String convert(OrderStatus orderStatus) {
                        return orderStatus.getName();
                    }
                }), !CollectionUtils.isEmpty(filter.getStatusList()));
        getView().setLoadMoreEnabled(filter.hasFilter());
        listProvider.loadFirstPage();
    }

    /**
     * Copies the panel list, so later changes to the caller's list do not touch commonFilters,
     * then transfers each parsed criterion. Scope and sort are not among them, so the tab and sort
     * choices survive a panel apply.
     */
    @Override
    public void applyFilter(Map params, List<FilterData> filters) {
        commonFilters = new ArrayList<>(filters);

        // Parsed into a temporary filter so that only the fields listed below reach the held
        // filter.
        OrderFilter filterTemp = filterHelper.parseFilter(params);

        filter.setOrderNumber(filterTemp.getOrderNumber());
        filter.setOrderTime(filterTemp.getOrderTime());
        filter.setDeliveryDateStart(filterTemp.getDeliveryDateStart());
        filter.setDeliveryDateEnd(filterTemp.getDeliveryDateEnd());
        filter.setCustomerName(filterTemp.getCustomerName());
        filter.setCustomerLevels(filterTemp.getCustomerLevels());
        filter.setRecvInfo(filterTemp.getRecvInfo());
        filter.setCommodityInfo(filterTemp.getCommodityInfo());
        // Overwrites any status choice made through setCheckedPositions.
        filter.setStatusList(filterTemp.getStatusList());
        filter.setWarehouseOutStatusList(filterTemp.getWarehouseOutStatusList());
        filter.setShippingStatusList(filterTemp.getShippingStatusList());
        filter.setPayStatusList(filterTemp.getPayStatusList());
        filter.setPromotionList(filterTemp.getPromotionList());
        filter.setDepartmentCodeIncludeSub(filterTemp.isDepartmentCodeIncludeSub());
        filter.setDepartmentCodes(filterTemp.getDepartmentCodes());
        filter.setPenetrate(filterTemp.getPenetrate());
        filter.setNoAchieveOwner(filterTemp.isNoAchieveOwner());
        filter.setAchieveOwnerCodes(filterTemp.getAchieveOwnerCodes());
        filter.setOrderCreatorCodes(filterTemp.getOrderCreatorCodes());
        filter.setOrderCreateModes(filterTemp.getOrderCreateModes());
        // 商品品类 品牌
        filter.setCommodityTypeIds(filterTemp.getCommodityTypeIds());
        filter.setCommodityBrandIds(filterTemp.getCommodityBrandIds());

        getView().setLoadMoreEnabled(filter.hasFilter());
        getView().showTitle(StringUtils.join(filter.getStatusList(),
                ",",
                ResourceHelper.getString(R.string.quanbuzhuangtai),
                new StringUtils.Converter<OrderStatus>() {
                    @Override
                    public String convert(OrderStatus orderStatus) {
                        return orderStatus.getName();
                    }
                }), !CollectionUtils.isEmpty(filter.getStatusList()));

        // Restarts paging so the list reflects every copied criterion.
        listProvider.loadFirstPage();
    }

}
