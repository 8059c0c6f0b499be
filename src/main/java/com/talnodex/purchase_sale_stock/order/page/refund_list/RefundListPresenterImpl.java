/*
 * Drives the refund list screen around one RefundFilter, whose type, sort, text fields and status
 * lists change with user actions. Each change ends in listProvider.loadFirstPage(), which pages
 * data through the DataSource built in the constructor. That source reads the current filter on
 * every load, converts each returned order into a DataItem and passes a summary value to the view.
 * Panel items come from RefundListFilterBuilder, either rebuilt in the background by refresh or
 * replaced by applyFilter. Status selection needs one of these to have run first, because it
 * writes checked states into filterItems.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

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
import com.talnodex.purchase_sale_stock.order.data.entity.OrderRecordsResponse;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundTab;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 退货列表页面 Presenter 实现
 */
public class RefundListPresenterImpl extends BasePresenter<RefundListContract.RefundListView>
        implements RefundListContract.RefundListPresenter {

    /**
     * One instance for the presenter's lifetime; actions change its fields rather than replacing
     * it, and the data source reads it at each page load.
     */
    private RefundFilter filter;
    /**
     * Null until a refresh completes or applyFilter runs; after that, it holds the panel entries
     * last built or applied.
     */
    private ArrayList<FilterData> filterItems;
    /**
     * Positions in this list are what selectType receives; it starts as every RefundTab constant
     * and can be replaced by setTypeOptions.
     */
    private List<RefundTab> typeList;
    private final List<RefundSortField> sortList;
    /**
     * Fixed order used to translate between status positions in the view and RefundStatus values.
     */
    private final List<RefundStatus> statusList;

    private final RefundListFilterBuilder filterBuilder;
    private final DataListPresenter listProvider;

    RefundListPresenterImpl(RefundListContract.RefundListView view) {
        super.attachView(view);
        filter = new RefundFilter();
        filter.setType(RefundTab.ALL);
        filter.setSort(RefundSortField.TIME);

        typeList = Arrays.asList(RefundTab.values());
        sortList = Arrays.asList(RefundSortField.values());
        statusList = RefundStatus.availableStatuses();

        filterBuilder = new RefundListFilterBuilder();

        OrderDataRouter orderRouter = OrderDataRouter.createDefault();
        listProvider = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int page, int size, DataCallback<List<DataItem>> callback) {
                // Passes the field's state at call time, so a load after any filter change uses
                // the new criteria. The first callback receives the page of orders and the second
                // receives a summary.
                orderRouter.queryRefundsWithSummary(filter, page, size,
                        new DataCallback<List<Order>>() {
                            @Override
                            public void onSuccess(List<Order> orders) {
                                callback.onSuccess(CollectionUtils.convertList(orders,
                                        new CollectionUtils.Converter<Order, DataItem>() {
                                            @Override
                                            public DataItem convert(int index, Order entry) {
                                                return toDataItem(index, entry);
                                            }

                                            private DataItem toDataItem(int index, Order entry) {
                                                Order refundOrder = entry;
                                                // Each order is prepared via determinStatusAuthority
                                                // before it is wrapped; the order object itself is
                                                // modified, not a copy.
                                                refundOrder.determinStatusAuthority();
                                                // Time is flagged for display only under the
                                                // customer name or status sort; under other sorts
                                                // setShowTime is not called here, so the order keeps
                                                // whatever value it had.
                                                if (filter.getSort() == RefundSortField.CUSTOMER_NAME
                                                        || filter.getSort() == RefundSortField.STATUS) {
                                                    refundOrder.setShowTime(true);
                                                }
                                                DataItem dataItem = new DataItem(refundOrder.getCode(), refundOrder.getOrderNO(), refundOrder);
                                                return dataItem;
                                            }
                                        }));
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                callback.onFailure(errorCode, errorMsg);
                            }
                        },
                        new DataCallback<OrderRecordsResponse>() {
                            @Override
                            public void onSuccess(OrderRecordsResponse response) {
                                // Only a non-null summary reaches the view, and its
                                // getWaitMeExiameNum() value becomes the type index. The summary's
                                // failure callback has an empty body, so a failed summary does not
                                // affect the page rows.
                                if (response != null) {
                                    getView().setTypeIndex(response.getWaitMeExiameNum());
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {

                            }
                        });
            }
        });
    }

    @Override
    public void initView() {
        // Puts the view into its starting state and hands it filterItems, which is still null if
        // neither refresh nor applyFilter has run.
        getView().showProgress();
        getView().resetView();
        getView().showList();
        getView().setFilterItems(filterItems);
        getView().setRefreshing(false);
        getView().showDefault();
    }

    @Override
    public void bindList(DataListContract.DataListView listView) {
        // Wires both directions, so listProvider and the list view each hold a reference to the
        // other.
        listProvider.attachView(listView);
        listView.setPresenter(listProvider);
    }

    @Override
    public void openFilter() {
        getView().showProgress();
        getView().resetView();
        getView().showFilterPanel();
    }

    @Override
    public void refreshFilterLabels() {
        // Re-sends every label derived from the filter at once; the sort name also serves as the
        // title text, and the type name goes to the status text.
        getView().setSortOption(filter.getSort());
        getView().setStatusText(filter.getType().getName());
        getView().setTitleText(filter.getSort().getName());
        // Status names are joined by commas, with the R.string.quanbuzhuangtai text passed as the
        // fallback; the active flag is true only when at least one status is chosen.
        getView().setStatusLabel(
                StringUtils.join(filter.getRefundStatusList(), ",",
                        ResourceHelper.getString(R.string.quanbuzhuangtai),
                        new StringUtils.Converter<RefundStatus>() {
                            @Override
                            public String convert(RefundStatus obj) {
                                RefundStatus status = obj;
                                return status.getName();
                            }
                        }),
                !CollectionUtils.isEmpty(filter.getRefundStatusList()));
    }

    @Override
    public void closeFilter() {
        getView().showList();
        getView().resetView();
        getView().hideList();
    }

    @Override
    public void openStatusFilter() {
        getView().showList();
        getView().showProgress();
        // The view gets positions in statusList, not codes. For example, if the filter holds the
        // status at position 2, the view receives {2}; applyStatusSelection maps positions back
        // the same way.
        getView().setCheckedStatuses(CollectionUtils.toKeySet(filter.getRefundStatusList(),
                new CollectionUtils.KeyExtractor<Object, Integer>() {
                    @Override
                    public Integer getKey(Object obj) {
                        RefundStatus status = (RefundStatus) obj;
                        return statusList.indexOf(status);
                    }
                }));
        getView().showStatusFilter();
    }

    @Override
    public void selectType(int typeIndex) {
        // typeIndex must be a valid position in the current typeList, which setTypeOptions may
        // have shortened or reordered.
        filter.setType(typeList.get(typeIndex));
        getView().setStatusText(filter.getType().getName());
        listProvider.loadFirstPage();
    }

    @Override
    public void setTypeOptions(List<RefundTab> tabs) {
        // Preselects WAIT_FOR_HANDLE when it is among the tabs; otherwise the current type stays,
        // even if it is not in the new list. Nothing is sent to the view and nothing reloads here.
        typeList = tabs;
        for (RefundTab tab : typeList) {
            if (tab == RefundTab.WAIT_FOR_HANDLE) {
                filter.setType(tab);
                break;
            }
        }
    }

    @Override
    public void selectSort(int sortIndex) {
        // Positions follow the order of RefundSortField.values().
        filter.setSort(sortList.get(sortIndex));
        getView().setTitleText(filter.getSort().getName());
        getView().setSortOption(filter.getSort());
        listProvider.loadFirstPage();
    }

    @Override
    public void applyStatusSelection(final Set<Integer> selection) {
        // Keeps, in statusList order, the statuses whose position is in selection; for example,
        // {0,2} keeps the first and third statuses, and an empty set yields an empty list.
        filter.setRefundStatusList(CollectionUtils.filter(statusList, new CollectionUtils.CollectionFilter<RefundStatus>() {
            @Override
            public boolean isFit(int index, RefundStatus entry) {
                return selection.contains(index);
            }
        }));
        // Copies the new selection into the panel's status grid so both show the same statuses;
        // filterItems must already hold items from refresh or applyFilter.
        filterBuilder.syncCheckedStatus(filterItems, filter);
        getView().setStatusLabel(
                StringUtils.join(filter.getRefundStatusList(), ",",
                        ResourceHelper.getString(R.string.quanbuzhuangtai),
                        new StringUtils.Converter<RefundStatus>() {
                            @Override
                            public String convert(RefundStatus obj) {
                                RefundStatus status = obj;
                                return status.getName();
                            }
                        }),
                !CollectionUtils.isEmpty(filter.getRefundStatusList()));
        getView().setFilterActive(filter.hasFilter());
        listProvider.loadFirstPage();
    }

    @Override
    public void refresh() {
        // The refreshing flag is cleared now and set to true on the main thread once the rebuilt
        // items are in place.
        getView().setRefreshing(false);
        // Captured before the background build so the main-thread step can detect whether
        // filterItems was replaced in the meantime.
        final ArrayList<FilterData> previousItems = filterItems;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Built off the main thread; the result is applied only inside the runnable posted
                // via postToMainThread, so filterItems is not written from the executor.
                final ArrayList<FilterData> builtItems = filterBuilder.buildFilterItems();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Items applied by the user in the meantime are kept.
                        if (filterItems == previousItems) {
                            filterItems = builtItems;
                        }
                        getView().setFilterActive(filter.hasFilter());
                        getView().setRefreshing(true);
                    }
                });
            }
        });
        // The list reload starts right away and does not wait for the filter items to be rebuilt.
        listProvider.loadFirstPage();
    }

    /**
     * Copies the list, so later changes to the caller's list itself do not alter filterItems. Only
     * the six panel fields are copied into the existing filter, so the type and sort chosen
     * elsewhere are kept.
     */
    @Override
    public void applyFilter(Map map, List<FilterData> newFilterItems) {
        // 复制 filter item 列表给当前类使用
        filterItems = new ArrayList<>(newFilterItems);

        // 解析 filter
        RefundFilter newFilter = filterBuilder.parseFilter(map);

        // 根据解析结果更新 filter 与界面
        filter.setRefundNumber(newFilter.getRefundNumber());
        filter.setRefundTime(newFilter.getRefundTime());
        filter.setCustomerName(newFilter.getCustomerName());
        filter.setCommodityInfo(newFilter.getCommodityInfo());
        filter.setRefundStatusList(newFilter.getRefundStatusList());
        filter.setRefundPayStatusList(newFilter.getRefundPayStatusList());
        getView().setFilterActive(filter.hasFilter());
        getView().setStatusLabel(
                StringUtils.join(filter.getRefundStatusList(), ",",
                        ResourceHelper.getString(R.string.quanbuzhuangtai),
                        new StringUtils.Converter<RefundStatus>() {
                            @Override
                            public String convert(RefundStatus obj) {
                                RefundStatus status = obj;
                                return status.getName();
                            }
                        }),
                !CollectionUtils.isEmpty(filter.getRefundStatusList()));
        listProvider.loadFirstPage();
    }
}
