/*
 * Loads one customer's work records into a view, page by page, and reloads them when the filters,
 * the server state or the customer change. loadData builds follower filter items off the main
 * thread, then fetches the customer settings, and only after that the first page. A filter change
 * runs the same two steps through refreshDetail and refreshRecords, which replace the list instead
 * of appending to it. onRefresh appends the next page. Every fetch is submitted to a cached thread
 * pool, and its result is posted to the main thread, where records, pageIndex and loadingMore are
 * changed and the view is updated.
 */
package com.talnodex.customer.page.detail.workrecord;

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
import com.talnodex.customer.data.entity.CustomerAddress;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerWorkRecordPresenter extends BasePresenter<WorkRecordContract.View2>
        implements WorkRecordContract.Presenter {

    private final String customerCode;
    private final WorkRecordFilterBuilder filterResolver;
    private final Fragment fragment;
    private final CustomerService dataSource;

    private FilterLauncher filterHelper;
    /**
     * Every record loaded so far, in server order. Positions from the view index into this list,
     * and it is changed only inside runnables posted to the main thread.
     */
    private List<WorkRecord> records;
    private CustomerDetail customer;
    /**
     * Settings returned by loadCustomerSettings. It stays null until the first successful call,
     * and onTypeChanged reads its schedule items.
     */
    private CustomerAddress customerDetail;
    /**
     * Follower filter items built from the customer's follower codes in initData and handed to the
     * filter launcher.
     */
    private ArrayList<FilterData> followers;
    /**
     * Current filter. It starts empty and is replaced whole on each filter change, and every
     * search reads its time, schedule-type, employee and department fields.
     */
    private WorkRecordFilter filterCondition;

    /**
     * Next page to request. It is reset to 0 before a first-page load and incremented after each
     * successful page, so a successful first page leaves it at 1 for onRefresh.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Set while an onRefresh page is in flight, so a second pull does not request the same page
     * again. It is cleared on both success and failure.
     */
    private boolean loadingMore;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onFilterChanged(Map filters) {
            // The previous condition is kept so that the reload below also runs when a filter is
            // cleared.
            WorkRecordFilter lastCondition = filterCondition;
            filterCondition = filterResolver.toFilter(filters);
            getView().setEmptyVisible(filterCondition.hasFilter());
            getView().setRefreshing(true);
            // Reloads when either the new or the old condition filters something. Going from no
            // filter to no filter sends no request, while clearing a filter still reloads so the
            // unfiltered records come back.
            if (filterCondition.hasFilter() || lastCondition.hasFilter()) {
                onFilterClick();
            }
        }
    };


    public CustomerWorkRecordPresenter(WorkRecordContract.View2 view, String customerCode, CustomerDetail customer) {
        // attachView comes first so that getView works for every later call.
        attachView(view);
        this.customerCode = customerCode;
        this.customer = customer;
        this.dataSource = new CustomerRepository();

        this.pageIndex = 0;
        // The page size of 30 is sent with each search and also decides whether the load-more
        // control stays visible.
        this.pageSize = 30;
        this.loadingMore = false;
        this.records = new ArrayList<>();
        this.filterCondition = new WorkRecordFilter();
        this.filterResolver = new WorkRecordFilterBuilder();
        this.filterHelper = new FilterLauncher();
        // The view must also be a Fragment, or this cast throws ClassCastException; the filter
        // launcher is prepared against this fragment.
        this.fragment = (Fragment) view;
    }

    @Override
    public void loadData() {
        initData();
    }

    private void initData() {
        getView().showLoading3();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. customer must not be null by now, since its follower
                // codes are read directly.
                followers = new ArrayList<>(
                        filterResolver.buildFilterItems(customer.getFollowerCodes()));
                // The launcher is prepared here, before the first settings request is made.
                filterHelper.prepareForFragment(fragment, filterCallback, followers, "customer_work_record_filter");
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        // Settings, then the first page, start only after the filter setup above
                        // has finished.
                        loadDetailAndFirstPage();
                    }
                });
            }
        });
    }

    private void loadDetailAndFirstPage() {
        getView().showLoading3();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Records are requested only after this callback fires, on success or failure, so
                // the first page always waits for the settings.
                dataSource.loadCustomerSettings(customerCode, new DataCallback<CustomerAddress>() {
                    @Override
                    public void onSuccess(final CustomerAddress detail) {
                        customerDetail = detail;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showCustomerInfo(detail);
                                loadRecords();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 520 and other failures take different view paths, but both
                                // still go on to load the first page.
                                if (code == 520) {
                                    getView().showNoMore();
                                } else {
                                    getView().showPicker();
                                }
                                loadRecords();
                            }
                        });
                    }
                });
            }
        });

    }

    public void loadRecords() {
        // Set before submitting so the pool thread reads page 0.
        this.pageIndex = 0;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.searchCustomers(customerCode, pageIndex, pageSize, filterCondition.getTimeType(),
                        filterCondition.getStartTime(), filterCondition.getEndTime(), filterCondition.getScheduleTypes(),
                        filterCondition.getEmpCodes(), filterCondition.getDeptCodes(), PluginSwitch.isEnabled(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> data) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int size = CollectionUtils.size(data);
                                        // Appended, not replaced. The view is given only this
                                        // page's data, while records holds the running total.
                                        records.addAll(data);
                                        pageIndex++;
                                        getView().hideLoading();
                                        getView().showExecutors(data, filterCondition.hasFilter());
                                        // With pageSize 30, a page of 30 leaves the load-more
                                        // control visible, and a page of 12 hides it.
                                        getView().setLoadingVisible(size >= pageSize);
                                        // The filter bar stays visible whenever a filter is set,
                                        // even if nothing matched.
                                        getView().setFilterVisible(filterCondition.hasFilter() || !CollectionUtils.isEmpty(records));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, String message) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading();
                                        // Only code 520 shows the error state; other failures just
                                        // dismiss the dialog.
                                        if (code == 520) {
                                            getView().showError();
                                        } else {
                                            getView().dismissDialog();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void onFilterClick() {
        // Also reached from the filter callback and from server state events, not only from a
        // click.
        refreshDetail();
    }

    /**
     * Same settings-then-records sequence as loadDetailAndFirstPage, but without the loading
     * indicator. It ends in refreshRecords, which replaces the list.
     */
    private void refreshDetail() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerSettings(customerCode, new DataCallback<CustomerAddress>() {
                    @Override
                    public void onSuccess(final CustomerAddress detail) {
                        customerDetail = detail;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showCustomerInfo(detail);
                                refreshRecords();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the first load, failures other than 520 show nothing here
                                // before the records reload.
                                if (code == 520) {
                                    getView().showNoMore();
                                }
                                refreshRecords();
                            }
                        });
                    }
                });

            }
        });
    }

    private void refreshRecords() {
        // Restarts paging so that the replacement list begins at page 0.
        this.pageIndex = 0;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.searchCustomers(customerCode, pageIndex, pageSize, filterCondition.getTimeType(),
                        filterCondition.getStartTime(), filterCondition.getEndTime(), filterCondition.getScheduleTypes(),
                        filterCondition.getEmpCodes(), filterCondition.getDeptCodes(), PluginSwitch.isEnabled(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> data) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageIndex++;
                                        int size = CollectionUtils.size(data);
                                        // The old records are dropped so that only results for the
                                        // current filter remain.
                                        records.clear();
                                        records.addAll(data);
                                        getView().showExecutors(records, filterCondition.hasFilter());
                                        getView().hideLoading5();
                                        getView().setLoadingVisible(size >= pageSize);
                                        getView().setFilterVisible(filterCondition.hasFilter() || !CollectionUtils.isEmpty(records));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, String message) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading5();
                                        if (code == 520) {
                                            getView().showError();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Returns at once while a page load is in flight. The flag is cleared in the posted
        // main-thread runnables below.
        if (loadingMore) return;
        loadingMore = true;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Uses the current pageIndex, so after a first page it asks for page 1, then 2,
                // and so on.
                dataSource.searchCustomers(customerCode, pageIndex, pageSize, filterCondition.getTimeType(),
                        filterCondition.getStartTime(), filterCondition.getEndTime(), filterCondition.getScheduleTypes(),
                        filterCondition.getEmpCodes(), filterCondition.getDeptCodes(), PluginSwitch.isEnabled(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> data) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int size = CollectionUtils.size(data);
                                        loadingMore = false;
                                        pageIndex++;
                                        // Appended to the list, and the whole list is then passed
                                        // to the view.
                                        records.addAll(data);
                                        getView().finishLoadMore();
                                        getView().showExecutors(records, filterCondition.hasFilter());
                                        getView().setLoadingVisible(size >= pageSize);
                                        getView().setFilterVisible(filterCondition.hasFilter() || !CollectionUtils.isEmpty(records));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, String message) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is cleared on failure too, or every later pull
                                        // would return early.
                                        loadingMore = false;
                                        getView().finishLoadMore();
                                        if (code == 520) {
                                            getView().showError();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void onResume() {
        getView().setRefreshing(true);
        getView().setEmptyVisible(filterCondition.hasFilter());
    }

    @Override
    public void onTypeChanged(int type) {
        // Nothing is shown until the settings have loaded once, or when they hold no items.
        if (customerDetail != null) {
            List<ScheduleEntity> items = customerDetail.getItems();
            if (!CollectionUtils.isEmpty(items)) {
                // type is used as an index into the schedule items, and only a non-null entry
                // reaches the view.
                ScheduleEntity schedule = CollectionUtils.get(items, type);
                if (schedule != null) {
                    getView().showSchedule(schedule);
                }
            }
        }
    }

    @Override
    public void onAddRecord() {
        // Refreshing is switched off before the filter screen opens; onResume sets it back to
        // true.
        getView().setRefreshing(false);
        AreaChooseActivity.setCacheKey("customer_work_record");
        // The result comes back through onActivityResult, which passes the request code on to the
        // launcher.
        filterHelper.startFilterForResult(4097);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        filterHelper.onFilterResult(0, requestCode, data);
    }

    @Override
    public void onDeleteRecord(int position) {
        // position must be a valid index into records.
        WorkRecord record = records.get(position);
        // Plugin records are opened by their URL, and other records by passing the whole record.
        if (!record.isPlugin()) {
            getView().showExecutor(record);
        } else {
            getView().showTitle(record.getUrl());
        }
    }

    @Override
    public void onAllScheduleClick() {
        getView().showCustomerHeader(customerCode, customer);
    }

    @Override
    public void onItemExpand(View executor, CollapsibleLinearLayout actionView, int position) {
        // Clears the collapsed flag on the record itself before the view expands the item.
        records.get(position).setCollapsed(false);
        getView().expandItem(actionView, executor);
    }

    @Override
    public void onItemToggle(CollapsibleLinearLayout actionView, View executor) {
        getView().showMenu(executor);
        getView().finishView();
    }

    @Override
    public void onServerStateChanged(ServerStateEvent event) {
        int code = event.getCode();
        String type = event.getModule();
        // Only code 200 for the module "all" reacts, and it then reruns the settings-and-records
        // refresh.
        if (code == 200 && "all".equals(type)) {
            getView().showError();
            getView().showNoMore();
            onFilterClick();
        }
    }


    @Override
    public void onCustomerLoaded(CustomerDetail customer) {
        // Only the records reload here. The settings and the follower filter items built in
        // initData are left as they were.
        this.customer = customer;
        refreshRecords();
    }

    @Override
    public void onDestroy() {
        Log.i("CustomerWorkRelated", "onViewDestroy");
        onBack();
    }

    @Override
    public void onImageClick(List<WorkRecord.WorkRecordAttachment> data, int index) {
        // An empty list shows nothing.
        if (!CollectionUtils.isEmpty(data)) {
            List<String> files = new ArrayList<>();
            // The URLs keep the attachment order, so index points at the same image in files.
            for (WorkRecord.WorkRecordAttachment member : data) {
                files.add(member.getUrl());
            }
            getView().showFilterItems(files, index);
        }
    }



}
