/*
 * Presents the work records of one customer contact. It builds the filter options off the main
 * thread and then pages work records out of the repository for the view. Each fetch is submitted
 * to the cached executor, and its result is handled inside postToMainThread, so changes to records
 * and calls on the view happen on the main thread. setCustomerContact must be called first,
 * because every fetch reads the contact id from customerContact. Changing the filter, pulling to
 * refresh, load-more and server-state events all reuse the same repository search with the current
 * query.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.detail.workrecord.WorkRecordFilter;
import com.talnodex.customer.page.detail.workrecord.WorkRecordFilterBuilder;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view passed in serves as the MVP view and, cast, as the Fragment that hosts the filter
 * screen. Paging state is pageIndex plus a fixed pageSize, and the active filter is query.
 */
public class CustomerWorkRecordPresenter extends BasePresenter<WorkRecordContract.View2> implements WorkRecordContract.Presenter {

    private final CustomerRepository repository;
    private final WorkRecordFilterBuilder model;
    /**
     * Work records in display order. showRecordDetail and onExpandRecord index into this list by
     * adapter position, so it must line up with what the view shows.
     */
    private List<WorkRecord> records;
    /**
     * The current filter. filterCallback replaces it with a new object built from the chosen
     * condition.
     */
    private WorkRecordFilter query;
    private CustomerContactDetail customerContact;
    private String customerCode;
    private final Fragment fragment;

    private ArrayList<FilterData> filterItems;
    private FilterLauncher filterHelper;

    /**
     * Next page to request, counted from 0. A load or reload resets it to 0 and each success adds
     * one, so after page 0 comes back with 30 items, the next load-more asks for page 1.
     */
    private int pageIndex;
    private int pageSize;

    public CustomerWorkRecordPresenter(WorkRecordContract.View2 view) {
        attachView(view);
        view.setPresenter(this);

        // The cast throws ClassCastException if the view is not a Fragment.
        fragment = (Fragment) view;

        records = new ArrayList<>();
        query = new WorkRecordFilter();
        model = new WorkRecordFilterBuilder();
        repository = new CustomerRepository();
        filterHelper = new FilterLauncher();

        pageIndex = 0;
        pageSize = 30;
    }

    @Override
    public void setCustomerContact(CustomerContactDetail customerContact) {
        this.customerContact = customerContact;
        this.customerCode = customerContact.getCustomerCode();

        loadFilters();
    }

    /**
     * Builds the filter items with no preset condition and registers them with the launcher under
     * a fixed key, with filterCallback as the receiver. Back on the main thread, it hides the
     * loading view and starts the first page load. Because of this order, the filter exists before
     * any records are shown.
     */
    private void loadFilters() {
        getView().showLoading3();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                filterItems = new ArrayList<>(model.buildFilterItems(null));

                filterHelper.prepareForFragment(fragment, filterCallback, filterItems, "customer_contact_work_record_filter");

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        loadRecords();
                    }
                });
            }
        });

    }

    /**
     * Fetches page 0 with the current query. On success it appends the page to records but passes
     * only the new page to showRecords. The footer is shown when a filter is active or records is
     * non-empty.
     */
    public void loadRecords() {
        // Reset before submitting, because the background task reads pageIndex only when it runs.
        pageIndex = 0;

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.searchCustomersAll(customerContact.getContactId(), pageIndex, pageSize,
                        query.getTimeType(), query.getStartTime(), query.getEndTime(),
                        query.getScheduleTypes(), query.getEmpCodes(), query.getDeptCodes(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> list) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int listCount = CollectionUtils.sizeOf(list);
                                        records.addAll(list);
                                        pageIndex++;
                                        getView().hideLoading();
                                        getView().showRecords(list, query.hasFilter());
                                        // Load-more stays on only when a full page came back. With
                                        // pageSize 30, a page of 30 keeps it on and a page of 29
                                        // turns it off.
                                        getView().setLoadMoreEnabled(listCount >= pageSize);
                                        getView().setFooterVisible(query.hasFilter() || !CollectionUtils.isEmpty(records));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading();
                                        // A failure code of 520 switches to the second loading
                                        // state, and any other code shows the error view.
                                        if (code == 520) {
                                            getView().showLoading2();
                                        } else {
                                            getView().showError();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Refetches page 0 and makes records hold only that page. Refresh, filter changes and
     * server-state events all use it. The refresh indicator is stopped on both success and
     * failure, and a failure leaves the shown list as it was.
     */
    private void reloadRecords() {
        pageIndex = 0;

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.searchCustomersAll(customerContact.getContactId(), pageIndex, pageSize,
                        query.getTimeType(), query.getStartTime(), query.getEndTime(),
                        query.getScheduleTypes(), query.getEmpCodes(), query.getDeptCodes(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> list) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageIndex++;

                                        int listCount = CollectionUtils.sizeOf(list);
                                        // Clearing before adding drops every previously loaded
                                        // page, so load-more starts again from page 1.
                                        records.clear();
                                        records.addAll(list);
                                        getView().showRecords(records, query.hasFilter());
                                        getView().stopRefresh();
                                        getView().setLoadMoreEnabled(listCount >= pageSize);
                                        getView().setFooterVisible(query.hasFilter() || CollectionUtils.isEmpty(records));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().stopRefresh();
                                        if (code == 520) {
                                            getView().showLoading2();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void loadMoreRecords() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.searchCustomersAll(customerContact.getContactId(), pageIndex, pageSize,
                        query.getTimeType(), query.getStartTime(), query.getEndTime(),
                        query.getScheduleTypes(), query.getEmpCodes(), query.getDeptCodes(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> list) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int listCount = CollectionUtils.sizeOf(list);
                                        pageIndex++;
                                        records.addAll(list);
                                        getView().hideLoadMore();
                                        getView().showRecords(records, query.hasFilter());
                                        getView().setLoadMoreEnabled(listCount >= pageSize);
                                        getView().setFooterVisible(query.hasFilter() || CollectionUtils.isEmpty(records));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoadMore();
                                        if (code == 520) {
                                            getView().showLoading2();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void showFilterPanel() {
        getView().setRefreshEnabled(true);
        getView().setRefreshing(query.hasFilter());
    }

    @Override
    public void onAddFilterClick() {
        // Refresh is turned off while the filter screen is open. showFilterPanel and
        // filterCallback turn it back on.
        getView().setRefreshEnabled(false);
        AreaChooseActivity.setCacheKey("customer_work_record");
        // Request code 4097 is passed to the launcher. The result comes back to this presenter
        // through onFilterResult.
        filterHelper.startFilterForResult(4097);
    }

    @Override
    public void onFilterResult(int resultCode, Intent data) {
        // Hands the result to the launcher that was prepared in loadFilters, where filterCallback
        // was registered as the receiver.
        filterHelper.onFilterResult(0, resultCode, data);
    }

    @Override
    public void showRecordDetail(int position) {
        // position must be a valid index into records, or get throws.
        WorkRecord record = records.get(position);
        getView().onRecordClick(record);
    }

    @Override
    public void onExpandRecord(View v, CollapsibleLinearLayout content, int position) {
        // Stores the expanded state on the record itself before asking the view to animate the
        // content.
        records.get(position).setCollapsed(false);
        getView().collapseItem(content, v);
    }

    @Override
    public void onCollapseRecord(CollapsibleLinearLayout content, View collapseBtn) {
        getView().hideView(collapseBtn);
        getView().refreshLayout();
    }

    /**
     * Rebuilds query from the chosen condition, then reloads only when the new or the previous
     * query filters anything. Going from no filter to no filter sends no request.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onFilterChanged(final Map condition) {
            // The old query is kept so that clearing an active filter still reloads the unfiltered
            // list.
            WorkRecordFilter oldQuery = query;
            query = model.toFilter(condition);
            getView().setRefreshing(query.hasFilter());
            getView().setRefreshEnabled(true);
            if (query.hasFilter() || oldQuery.hasFilter()) {
                reloadRecords();
            }
        }
    };

    @Override
    public void onServerStateEvent(ServerStateEvent event) {
        int state = event.getCode();
        String type = event.getModule();
        // Only code 200 for the module "all" triggers a reload, with the second loading state
        // shown first. Other events are ignored.
        if (state == 200 && "all".equals(type)) {
            getView().showLoading2();
            reloadRecords();
        }
    }

    @Override
    public void onViewDestroy() {
        Log.i("CustomerWorkRelated", "onViewDestroy");
        // Logs the call, then hands teardown to onBack.
        onBack();
    }

    @Override
    public void showImages(List<WorkRecord.WorkRecordAttachment> attachments, int position) {
        if (CollectionUtils.isEmpty(attachments)) {
            return;
        }
        List<String> imageUrls = new ArrayList<>();
        for (WorkRecord.WorkRecordAttachment attachment : attachments) {
            imageUrls.add(attachment.getUrl());
        }

        getView().showImagePreview(imageUrls, position);
    }

    @Override
    public void onRefresh() {
        reloadRecords();
    }
}
