/*
 * Drives a customer-picking list used to build a visit route. It loads customer pages from the
 * repository on worker threads, merges them with customers already in the visit schedule, and
 * posts each result to the main thread, where the shared customers list is rebuilt and handed to
 * the view. Sort codes 0 to 3 use the paged, filterable query, code 4 queries by the current
 * employee code, and code 5 first waits for a location fix and then queries nearby customers. Each
 * of these paths has a first-load, pull-refresh and load-more variant, and all of them share
 * pageNo, pageSize and customers. The chosen customers are kept in selectedCodes and
 * selectedCustomers, which stay in step with the row flags and the attached
 * SelectCustomerCallback, while CustomerListStatus records which sort control is active.
 */
package com.talnodex.visit.visitroute.selectcustomer.listmode.selectcustomerlist;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.customer.data.event.PlaceholderItem;
import com.talnodex.customer.data.event.StringItem;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerFilter;
import com.talnodex.customer.data.entity.CustomerSortType;
import com.talnodex.customer.data.entity.QueryCustomerListResult;
import com.talnodex.customer.data.entity.QueryLatestViewCustomerResult;
import com.talnodex.customer.data.entity.QueryNearCustomersByPOIResult;
import com.talnodex.customer.data.util.CustomerFilterBuilder;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.data.UserInfo;
import com.talnodex.device.location.LocationCallback;
import com.talnodex.device.location.LocationPoint;
import com.talnodex.device.location.LocationProvider;
import com.talnodex.device.location.baidu.BaiduLocationProvider;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.util.CollectionMapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;
import com.talnodex.util.StringUtils;
import com.talnodex.visit.schedule.VisitDataRepository;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.visitroute.selectcustomer.SelectCustomerCallback;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as both the list contract and the filter dialog callback, which is why the constructor
 * stores itself as filterCallback. Subclasses can change the default sort, the page type and the
 * starting list status through the three protected factory methods. These factory methods are
 * called from the constructor, so an override sees a partly built object.
 */
public class SelectCustomerListPresenter implements FilterCallback, SelectCustomerListContract.Presenter {
    protected final CustomerRepository      customerRepo;
    protected final CustomerListStatus      listStatus;
    private final   VisitDataRepository     customerLoader;
    private final   LocationProvider        locationProvider;
    /**
     * Holds the codes of customers picked for the route. It is public and is changed in place by
     * clicks, by select-all and by route reloads. applySelection reads it to decide each row's
     * checked flag.
     */
    public          Set<String>             selectedCodes;
    private         SelectCustomerCallback  listener;
    /**
     * Written only by setSearchMode.
     */
    private         int                     currentIndex;
    private         SelectCustomerListContract.IView view;
    /**
     * Bound to the main looper. Every view call made from a background callback is routed through
     * postToMain and this handler.
     */
    private         Handler                 mainHandler;
    /**
     * Built from customerRepo.getDefaultSortTypes(); onDropDownSelected indexes it by dropdown
     * position.
     */
    private final   List<CustomerSortType>  sortGroups;                    // dropdown sort types
    private         Fragment                fragment;
    /**
     * Built from customerRepo.getLocationSortTypes(); onCustomTabClick indexes it by tab position.
     */
    private final   List<CustomerSortType>  sortGroupItems;                // tab sort types
    /**
     * currentSort is the sort used by every load. defaultSort is the last sort picked from the
     * dropdown, and onSortClick and onFilterChanged restore it when they leave tab mode.
     */
    private         CustomerSortType        currentSort, defaultSort;
    /**
     * Replaced by onFilterChanged and reset by resetAndReload. hasFilter() on this value decides
     * whether buildCustomerList merges scheduled and top customers.
     */
    private         CustomerFilter          filterParams;                  // filterData
    /**
     * Builds the dialog's filter items and turns a dialog result map back into a CustomerFilter of
     * the same type and template id.
     */
    private final   CustomerFilterBuilder   filterStore;                   // query filterData
    private         FilterLauncher          filterHelper;                  // filter dialog loader
    private         FilterCallback          filterCallback;
    /**
     * Stays null until the first background build finishes; onFilterClick checks it to decide
     * whether it must build the items before opening the dialog.
     */
    private         ArrayList<FilterData>   filterItems;
    /**
     * Codes from VisitScheduleHelper. They are sent with list queries, set pageSize through
     * calcPageSize, and are kept out of the top and queried rows in buildCustomerList.
     */
    private         Set<String>             selectedIds;                   // customer codes of the visit schedule
    /**
     * Route items the user has picked. loadCustomers appends to this list, loadCustomerList
     * replaces it on success, and clicks add or remove single items.
     */
    private         List<VisitCustomerItem2> selectedCustomers; // visit selected customers
    /**
     * pageNo is the next page to request. It is 1 for every first load and 2 after a successful
     * refresh, and is advanced only on success.
     */
    private         int                     pageSize, pageNo;
    /**
     * Set by schedule changes, string-item updates, removals and resetAndReload. It is cleared and
     * acted on only in onResumeRefresh, which then runs a pull refresh.
     */
    private         boolean                 needRefresh;
    /**
     * Stops onLoadMoreRequested from starting a second load-more while one is running. Every
     * load-more success, failure and location-error path sets it back to false on the main thread.
     */
    private         boolean                 loading;
    /**
     * The list handed to the view. distinctByKey replaces the instance, so the view gets the
     * current instance on each showCustomers call.
     */
    private         List<Customer>          customers;             // listView datasource
    /**
     * Codes of the top customers from the latest unfiltered merge. buildCustomerList clears and
     * refills it on every unfiltered call.
     */
    private final   Set<String>             topIds;

    /**
     * The view is cast to Fragment for the filter launcher, so the view must be a Fragment or the
     * cast throws ClassCastException. The call order matters: the view is set first, the
     * repository exists before the sort lists are read, and listStatus is created before
     * loadCustomers reads its dropdown index.
     */
    public SelectCustomerListPresenter(SelectCustomerListContract.IView view) {
        setView(view);
        // Read once, and the same page type goes to both the filter params and the filter builder,
        // so getType() agrees between them.
        int pageType = getDefaultPageType();
        mainHandler = new Handler(Looper.getMainLooper());
        customerRepo = new CustomerRepository();
        customerLoader = new VisitDataRepository();
        filterCallback = this;
        fragment = (Fragment) view;
        filterHelper = new FilterLauncher();
        customers = new ArrayList<>();

        // create presenter status helper
        listStatus = createListStatus();

        // dropdown sort types
        sortGroups = customerRepo.getDefaultSortTypes();
        // tab sort types
        sortGroupItems = customerRepo.getLocationSortTypes();
        // defaultSort starts equal to currentSort. After that only onDropDownSelected moves both
        // at once, while tab clicks change currentSort alone.
        currentSort = createDefaultSortType();
        defaultSort = currentSort;
        filterParams = new CustomerFilter(pageType);
        filterStore = new CustomerFilterBuilder(pageType);

        // Uses the application context, not the fragment, so the provider does not depend on the
        // view's lifecycle.
        locationProvider = new BaiduLocationProvider(SOSApplication.getAppContext());
        selectedIds = new HashSet<>();
        topIds = new HashSet<>();
        selectedCodes = new HashSet<>();
        selectedCustomers = new ArrayList<>();
        needRefresh = false;
        loading = false;
    }

    private void setView(SelectCustomerListContract.IView view) {
        this.view = view;
    }

    @Override
    public void setSearchMode(int index) {
        currentIndex = index;
    }

    @Override
    public void attachCallback(SelectCustomerCallback listener) {
        this.listener = listener;
    }

    private SelectCustomerListContract.IView getView() {
        return view;
    }

    /**
     * Every view update in the async callbacks goes through here, so view methods are only called
     * on the main thread.
     */
    private void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Gives sort code 0 to 3 or a later code through dispatchLoad; subclasses override it to start
     * on another sort.
     */
    protected CustomerSortType createDefaultSortType() {
        return CustomerSortType.ACTIVITY;
    }

    protected int getDefaultPageType() {
        return 1;
    }

    /**
     * With the one-argument constructor, index 1 gives group 0, dropdown status 1 and dropdown
     * item 1, so loadCustomers selects dropdown entry 1 at start.
     */
    protected CustomerListStatus createListStatus() {
        return new CustomerListStatus(1);
    }

    // ==============================================================================================
    // =============================================  init layout/data  =============================
    // ==============================================================================================
    @Override
    public void loadCustomers() {
        // 1. set view state/data
        getView().showDropDownMenu(CustomerSortType.getSortTypeTexts(sortGroups));
        // Tab labels come from the location sort types, in the same order onCustomTabClick uses to
        // look up a position.
        getView().setCustomTabs(CustomerSortType.getSortTypeTexts(sortGroupItems));
        getView().setSortActive(true);
        getView().setSortText(currentSort.getText());
        getView().showLoading(currentSort.getLoadingText());
        // Shows the stored dropdown index, which is 1 by default according to createListStatus.
        getView().setDropDownSelection(listStatus.getSortGroupItemIndex());

        // 2. load data
        customers.clear();

        // Filter building, schedule lookup and the network request all run off the main thread;
        // only the posted runnables touch the view.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // 2-1. prepare the filter dialog
                filterItems = filterStore.buildFilters();
                // Preparing the dialog here fills filterItems early, so a later onFilterClick can
                // open the dialog right away without building on a worker first.
                filterHelper.prepareForFragment(fragment, filterCallback, filterItems, "customer_filter");

                // 2-2. codes already in the visit schedule
                selectedIds.addAll(VisitScheduleHelper.getInstance().getVisitCustomerCodes());
                // Page size tracks the schedule: for example, 12 scheduled codes give 12 + 50 = 62
                // rows per request.
                pageSize = calcPageSize(selectedIds.size());
                // First load always asks for page 1. The success callback then moves pageNo to 2
                // for load-more.
                pageNo = 1;

                // 2-2-1. customers already selected for the visit
                customerLoader.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override
                    public void onSuccess(List<VisitCustomerItem2> visitSelectedCustomers) {
                        // Adds to the existing selection rather than replacing it. The codes go
                        // into the public selectedCodes set, and applySelection later reads that
                        // set.
                        selectedCustomers.addAll(visitSelectedCustomers);
                        selectedCodes.addAll(CollectionUtils.toKeySet(visitSelectedCustomers,
                                new CollectionUtils.KeyExtractor<VisitCustomerItem2, String>() {
                            @Override
                            public String getKey(VisitCustomerItem2 item) {
                                return item.getCode();
                            }
                        }));
                        // The listener is told on the main thread; it is null until attachCallback
                        // has been called, so the call is guarded.
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (null != listener) {
                                    listener.setCustomers(visitSelectedCustomers);
                                }
                            }
                        });
                    }

                    // Failure is ignored here, and the earlier selection and list load carry on
                    // unchanged.
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });

                // 2-3. remote customer list
                customerRepo.loadCustomersWithFallback(pageNo, pageSize, currentSort.getSortType(),
                        CollectionMapper.toStringList(selectedIds), filterParams.toJSONObject(),
                        new CustomerService.CustomerItemCallback() {
                    @Override
                    public void onResult(@NonNull QueryCustomerListResult customerListResult) {
                        // pageNo moves only on success, so a failed request leaves the same page
                        // to be requested again.
                        pageNo++;
                        List<Customer> listData = customerListResult.getRecords();
                        List<Customer> topCustomers = customerListResult.getTopList();
                        List<Customer> extraSelectedCus = customerListResult.getExtraList();
                        // Compares the raw record count with the requested size before merging.
                        // With pageSize 62, 62 records enable load-more and 40 records disable it,
                        // whatever the merged size turns out to be.
                        final boolean more = CollectionUtils.size(listData) >= pageSize;

                        // update UI data
                        final List<Customer> merged = buildCustomerList(listData, extraSelectedCus, topCustomers);
                        // The merge and its sorting run on the worker thread; only the finished
                        // list crosses to the main thread.
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                // Treats the success as code 200, which clears the list
                                // server-updating flag and hides the server state view before the
                                // rows are drawn.
                                finishLoad(0);
                                if (!CollectionUtils.isEmpty(merged)) {
                                    customers.addAll(merged);
                                    // Removes duplicate codes, so a customer returned both as an
                                    // extra or top row and as a record appears once. The field now
                                    // points to a new list instance.
                                    customers = CollectionUtils.distinctByKey(customers,
                                            new CollectionUtils.KeyExtractor<Customer, String>() {
                                        @Override
                                        public String getKey(Customer customer) {
                                            return customer.getCode();
                                        }
                                    });
                                }

                                // Runs after the dedupe so that the checked flags match
                                // selectedCodes on the exact rows the view will receive.
                                applySelection(customers);
                                // notifyDataChanged
                                getView().hideLoading();
                                getView().setLoadMoreEnabled(more);
                                getView().showSearchCount(customerListResult.getRecordCount());
                                getView().showCustomers(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // A code of 520 sets the server state view, and then the toast and
                                // empty view are skipped; any other code shows the message and an
                                // empty list.
                                boolean serverUpdating = handleLoadResult(code, 0);
                                if (!serverUpdating) {
                                    getView().showToast(message);
                                    getView().showEmptyView();
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Called when the screen resumes. The schedule check runs on a worker. When refresh is true,
     * needRefresh is set and the route is reloaded, which is itself async and can pull-refresh on
     * a code change, and a pull refresh is also posted right away.
     */
    @Override
    public void onResumeRefresh(final boolean refresh) {
        // Re-enables the filter button that onFilterClick disabled while the dialog was being
        // opened.
        getView().setFilterEnabled(true);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // sync the schedule codes, a change marks the list for refresh
                syncSelectedCodes();

                // refresh forces needRefresh on even when the schedule codes have not changed.
                if (refresh) {
                    needRefresh = true;
                    loadCustomerList();
                }

                if (needRefresh) {
                    // Cleared before the refresh is posted, so a later resume does nothing unless
                    // a change sets the flag again.
                    needRefresh = false;
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // The filter indicator is refreshed from filterParams before the
                            // reload, because resetAndReload may have cleared the filter.
                            getView().setFilterActive(filterParams.hasFilter());
                            onPullRefresh();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResumedRefresh() {
        // Only reloads the route; the list is refreshed if the selected codes turn out to have
        // changed.
        loadCustomerList();
    }

    /**
     * Reloads the saved route on a worker. selectedCustomers is replaced on every success, but the
     * list refresh and listener update run only when the route's code set differs from
     * selectedCodes.
     */
    private void loadCustomerList() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerLoader.loadRouteList(new DataCallback<List<VisitCustomerItem2>>() {
                    @Override
                    public void onSuccess(List<VisitCustomerItem2> visitSelectedCustomers) {
                        selectedCustomers = visitSelectedCustomers;
                        Set<String> selected = CollectionUtils.toKeySet(visitSelectedCustomers,
                                new CollectionUtils.KeyExtractor<VisitCustomerItem2, String>() {
                            @Override
                            public String getKey(VisitCustomerItem2 item) {
                                return item.getCode();
                            }
                        });
                        // Compares as sets, so order does not matter: {A,B} against {B,A} counts
                        // as equal and nothing is refreshed.
                        if (!CollectionUtils.isEqual(selected, selectedCodes)) {
                            // Changes the set in place instead of assigning a new one, so anyone
                            // holding the public set sees the new codes.
                            selectedCodes.clear();
                            selectedCodes.addAll(selected);
                            postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    onPullRefresh();
                                    if (null != listener) {
                                        listener.setCustomers(visitSelectedCustomers);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }
        });
    }

    /**
     * Runs on the worker in onResumeRefresh. When the schedule's codes differ from selectedIds, it
     * copies them in, resizes the page and marks the list for refresh; equal sets leave everything
     * as it was.
     */
    private void syncSelectedCodes() {
        Set<String> visitCodes = VisitScheduleHelper.getInstance().getVisitCustomerCodes();
        if (!CollectionUtils.isEqual(selectedIds, visitCodes)) {
            selectedIds.clear();
            selectedIds.addAll(visitCodes);
            // Resized here so the next pull refresh asks for scheduled count plus 50 rows.
            pageSize = calcPageSize(CollectionUtils.size(selectedIds));
            needRefresh = true;
        }
    }

    /**
     * Adds 50 rows on top of the scheduled count: 0 scheduled gives 50 and 30 scheduled gives 80.
     * The scheduled rows may come back alongside the ordinary records.
     */
    private int calcPageSize(int size) {
        final int range = size + 50;
        return range;
    }

    // ==============================================================================================
    // ================================================  filter  ====================================
    // ==============================================================================================
    @Override
    public void onFilterClick() {
        // allChecked is set only by handleLoadResult for list loads, and it is true after a list
        // request answered 520; in that state the dialog is not opened and the server state is
        // shown instead.
        if (listStatus.isAllChecked()) {
            getView().showServerUpdating();
        } else {
            // Stays disabled until onFilterChanged or the next onResumeRefresh turns it back on.
            getView().setFilterEnabled(false);
            // When the items have not been built yet, building, preparing and launching all happen
            // on the worker in that order, because launching needs a prepared launcher.
            if (null == filterItems) {
                // build the filter items in background thread
                ThreadPools.getCachedExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        filterItems = filterStore.buildFilters();
                        // The cache key suffix depends on filter type: type 0 gives "customer1"
                        // and any other type gives "customer2".
                        AreaChooseActivity.setCacheKey("customer" + (filterParams.getType() == 0 ? "1" : "2"));
                        filterHelper.prepareForFragment(fragment, filterCallback, filterItems, "customer_filter");
                        // Uses the same request code as the direct launch below.
                        filterHelper.startFilterForResult(65282);
                    }
                });
            } else {
                // When the items already exist, the key is set and the dialog is launched
                // directly, without rebuilding.
                AreaChooseActivity.setCacheKey("customer" + (filterParams.getType() == 0 ? "1" : "2"));
                filterHelper.startFilterForResult(65282);
            }
        }
    }

    @Override
    public void onSelectCustomerResult(int resultCode, Intent data) {
        // Hands the result to the launcher with request code 0; the launcher's registered
        // FilterCallback is this presenter, whose onFilterChanged applies the chosen filter.
        filterHelper.onFilterResult(0, resultCode, data);
    }

    @Override
    public void onFilterChanged(Map map) {
        // A new filter always returns to the dropdown's default sort, so an active tab is
        // uncolored first.
        if (listStatus.getGroupIndex() == 1) {
            getView().setCustomTabColor(listStatus.getItemIndex(), false);
        }
        currentSort = defaultSort;
        // Status 1 means the dropdown sort is active and collapsed, which is the state onSortClick
        // expands from.
        listStatus.setSortGroupStatus(1);
        listStatus.setGroupIndex(0);
        // Puts itemIndex back to the stored dropdown position, because it pointed at a tab
        // position while group 1 was active.
        listStatus.setItemIndex(listStatus.getSortGroupItemIndex());
        getView().setSortActive(true);

        // Builds the filter from the dialog map but keeps the current type and template id.
        filterParams = filterStore.buildQuery(map, filterParams.getType(), filterParams.getTemplateId());
        getView().setFilterActive(filterParams.hasFilter());
        getView().setFilterEnabled(true);
        // Starts a fresh first-page load using the default sort and the new filter.
        dispatchLoad(currentSort, filterParams);
    }

    @Override
    public void onCustomerUpdated(PlaceholderItem customerItem) {
        // Resets the filter; the reload itself waits for the next onResumeRefresh.
        resetAndReload();
    }

    @Override
    public void onStringItemUpdated(StringItem item) {
        // Only marks the list; onResumeRefresh performs the refresh.
        needRefresh = true;
    }

    @Override
    public void onCustomerTypeChanged() {
        resetAndReload();
    }

    @Override
    public void onCustomerRemoved() {
        needRefresh = true;
    }

    /**
     * Marks the list for refresh, clears the filter params and rebuilds the dialog items on a
     * worker. No load starts here: the needRefresh flag is consumed by the next onResumeRefresh.
     */
    private void resetAndReload() {
        needRefresh = true;
        filterParams.reset();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // refresh data
                filterItems = filterStore.buildFilters();
                filterHelper.prepareForFragment(fragment, filterCallback, filterItems, "customer_filter");
            }
        });
    }

    // ==============================================================================================
    // ======================================== data load manager ===================================
    // ==============================================================================================
    private void dispatchLoad(CustomerSortType sortType, CustomerFilter loadMode) {
        // Codes 0 to 3 go to the paged query, 4 to the employee query and 5 to the nearby query;
        // any other code starts no load. The loadMode parameter is the current filter.
        switch (sortType.getCode()) {
            case 0:
            case 1:
            case 2:
            case 3:
                fetchCustomerPage(sortType, loadMode);
                break;
            case 4:
                fetchEmpPage(sortType, loadMode.getType());
                break;
            case 5:
                fetchNearbyPage(sortType, loadMode.getType());
                break;
        }
    }

    // ==============================================================================================
    // ========================================= data first load ====================================
    // ==============================================================================================

    /**
     * First page load for the sort types 0-3.
     */
    private synchronized void fetchCustomerPage(final CustomerSortType type, final CustomerFilter loadMode) {
        // synchronized holds the presenter's monitor only while the work is being scheduled; the
        // request and its callbacks run later without it.
        getView().showLoading(type.getLoadingText());
        pageNo = 1;
        // Cleared up front so that the success callback appends onto an empty list.
        customers.clear();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Replaces selectedIds with the set the schedule helper returns, instead of
                // copying into the existing set.
                selectedIds = VisitScheduleHelper.getInstance().getVisitCustomerCodes();

                pageSize = calcPageSize(CollectionUtils.size(selectedIds));

                // Asks for page 1, since pageNo was just reset, and sends the scheduled codes so
                // the result can include top and extra lists.
                customerRepo.loadCustomersWithFallback(pageNo, pageSize, type.getSortType(),
                        CollectionMapper.toStringList(selectedIds), loadMode.toJSONObject(), new CustomerService.CustomerItemCallback() {
                    @Override
                    public void onResult(@NonNull QueryCustomerListResult customerListResult) {
                        pageNo++;
                        final List<Customer> listData = customerListResult.getRecords();
                        List<Customer> topCustomers = customerListResult.getTopList();
                        List<Customer> extraSelectedCus = customerListResult.getExtraList();

                        // Load-more is enabled when the raw records fill the requested page size.
                        final boolean more = CollectionUtils.size(listData) >= pageSize;
                        final List<Customer> merged = buildCustomerList(listData, extraSelectedCus, topCustomers);
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                // Success clears the list server-updating state before the rows
                                // are shown.
                                finishLoad(0);

                                if (!CollectionUtils.isEmpty(merged)) {
                                    customers.addAll(merged);
                                    customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor<Customer, String>() {
                                        @Override
                                        public String getKey(Customer customer) {
                                            return customer.getCode();
                                        }
                                    });
                                }

                                // Checked flags come from selectedCodes after the dedupe.
                                applySelection(customers);
                                getView().hideLoading();
                                getView().setLoadMoreEnabled(more);
                                getView().showSearchCount(customerListResult.getRecordCount());
                                getView().showCustomers(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // Code 520 suppresses the toast and empty view, because the server
                                // state view is shown instead.
                                boolean serverUpdating = handleLoadResult(code, 0);
                                if (!serverUpdating) {
                                    getView().showToast(message);
                                    getView().showEmptyView();
                                }
                            }
                        });
                    }

                });
            }
        });
    }

    /**
     * First page load for the nearby sort type.
     */
    private synchronized void fetchNearbyPage(final CustomerSortType type, final int typeValue) {
        // pageSize is not recalculated here; the size from the latest schedule-based calculation
        // is used.
        getView().showLoading(type.getLoadingText());
        pageNo = 1;
        customers.clear();

        // The query starts from the location callback, so one nearby request is sent for each
        // location that the provider delivers after start().
        locationProvider.setCallback(new LocationCallback() {
            @Override
            public void onLocation(final LocationPoint point) {
                ThreadPools.getCachedExecutor().submit(new Runnable() {
                    @Override
                    public void run() {

                        // Queries around the delivered point using the fixed value 3.0 together
                        // with the current page number and size.
                        customerRepo.loadNearbyCustomers(
                                point.getLatitude(), point.getLongitude(), (float)3.0, pageNo, pageSize,
                                typeValue, new DataCallback<QueryNearCustomersByPOIResult>() {
                            @Override
                            public void onSuccess(QueryNearCustomersByPOIResult result) {
                                // pageNo moves only on success, from 1 to 2 on a first load.
                                pageNo++;
                                List<Customer> listData = null;
                                if (null != result) {
                                    listData = result.getRecords();
                                    if (!CollectionUtils.isEmpty(listData)) {
                                        // Distances are computed from this fix first, because sort
                                        // code 5 orders rows by getDistance.
                                        calculateDistances(listData, point);
                                        sortCustomers(listData, type);
                                        // View types follow currentSort, while the sort uses the
                                        // type passed in.
                                        assignViewType(listData, currentSort);
                                    }
                                }

                                final List<Customer> merged = listData;
                                // The returned record count is compared with pageSize to decide
                                // whether load-more is offered.
                                final boolean more = CollectionUtils.size(merged) >= pageSize;
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Type 1 clears the nearby server-updating flag.
                                        finishLoad(1);
                                        if (!CollectionUtils.isEmpty(merged)) {
                                            // The nearby first load appends rows without
                                            // deduplicating by code.
                                            customers.addAll(merged);
                                        }
                                        applySelection(customers);
                                        getView().hideLoading();
                                        // The nearby result gives no record count, so the count
                                        // label is hidden.
                                        getView().hideSearchCount();
                                        getView().setLoadMoreEnabled(more);
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading();
                                        boolean serverUpdating = handleLoadResult(code, 1);
                                        if (!serverUpdating) {
                                            getView().showEmptyView();
                                            getView().showToast(message);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

            // A location error skips handleLoadResult, so the server-state flags and view stay as
            // they were.
            @Override
            public void onError(final int code, final String message) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().showEmptyView();
                        getView().showToast(message);
                    }
                });
            }
        }).start();
    }

    /**
     * First page load for the employee sort type.
     */
    private synchronized void fetchEmpPage(final CustomerSortType type, final int typeValue) {
        // Load-more is turned off before the request and this path never turns it back on, so the
        // employee view shows a single batch.
        getView().setLoadMoreEnabled(false);
        getView().showLoading(type.getLoadingText());
        pageNo = 1;
        customers.clear();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The request is keyed by the user's employee code and the filter type as a
                // string; no page number or size is sent.
                customerRepo.loadCustomerItem(UserInfo.getUserInfo().getEmpCode(),
                        String.valueOf(typeValue), new DataCallback<QueryLatestViewCustomerResult>() {
                    @Override
                    public void onSuccess(QueryLatestViewCustomerResult result) {
                        // pageNo still advances even though the request takes no page argument.
                        pageNo++;  // page after load success
                        List<Customer> listData = null;
                        if (result != null) {
                            listData = result.getRecords();
                            if (!CollectionUtils.isEmpty(listData)) {
                                // View types follow the passed sort type.
                                assignViewType(listData, type);
                            }
                        }

                        final List<Customer> merged = listData;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                // Type 2 clears the employee server-updating flag.
                                finishLoad(2);

                                if (!CollectionUtils.isEmpty(merged)) {
                                    customers.addAll(merged);
                                    customers = CollectionUtils.distinctByKey(customers,
                                            new CollectionUtils.KeyExtractor<Customer, String>() {
                                        @Override
                                        public String getKey(Customer customer) {
                                            return customer.getCode();
                                        }
                                    });
                                }

                                applySelection(customers);
                                getView().hideLoading();
                                getView().hideSearchCount();
                                getView().showCustomers(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                boolean serverUpdating = handleLoadResult(code, 2);
                                if (!serverUpdating) {
                                    getView().showEmptyView();
                                    getView().showToast(message);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    // ==============================================================================================
    // ========================================= data refresh load ==================================
    // ==============================================================================================
    @Override
    public void onPullRefresh() {
        // Dispatches on the same sort codes as dispatchLoad. Unlike a first load, the current list
        // is kept until a refresh succeeds.
        switch (currentSort.getCode()) {
            case 0:
            case 1:
            case 2:
            case 3:
                refreshPage(currentSort, filterParams);
                break;
            case 4:
                refreshEmpPage(currentSort, filterParams.getType());
                break;
            case 5:
                refreshNearbyPage(currentSort, filterParams.getType());
                break;
        }
    }

    /**
     * Pull-to-refresh stays disabled until the callback returns, so a second pull cannot start
     * while one is in flight.
     */
    private synchronized void refreshPage(final CustomerSortType type, final CustomerFilter loadMode) {
        getView().setPullRefreshEnabled(false);

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Reads the schedule again so that a changed schedule changes both the codes sent
                // and the page size.
                selectedIds = VisitScheduleHelper.getInstance().getVisitCustomerCodes();
                pageSize = calcPageSize(CollectionUtils.size(selectedIds));

                // Always asks for page 1, whatever pageNo is, so a refresh after loading three
                // pages restarts from the top.
                customerRepo.loadCustomersWithFallback(1, pageSize, type.getSortType(), CollectionMapper.toStringList(selectedIds),
                        loadMode.toJSONObject(), new CustomerService.CustomerItemCallback() {
                    @Override
                    public void onResult(@NonNull QueryCustomerListResult customerListResult) {
                        // Set directly to 2 instead of incremented, so load-more continues from
                        // the refreshed first page.
                        pageNo = 2; // page after load success
                        List<Customer> listData = customerListResult.getRecords();
                        List<Customer> topCustomers = customerListResult.getTopList();
                        List<Customer> extraSelectedCus = customerListResult.getExtraList();

                        final boolean more = CollectionUtils.size(listData) >= pageSize;
                        final List<Customer> merged = buildCustomerList(listData, extraSelectedCus, topCustomers);
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                finishLoad(0);
                                // Cleared only on success, so a failed refresh keeps the rows
                                // already shown.
                                customers.clear();
                                if (!CollectionUtils.isEmpty(merged)) {
                                    customers.addAll(merged);
                                    customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor<Customer, String>() {
                                        @Override
                                        public String getKey(Customer customer) {
                                            return customer.getCode();
                                        }
                                    });
                                }

                                applySelection(customers);
                                getView().setPullRefreshEnabled(true);
                                getView().stopRefresh();
                                getView().setLoadMoreEnabled(more);
                                getView().showSearchCount(customerListResult.getRecordCount());
                                getView().showCustomers(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                getView().setPullRefreshEnabled(true);
                                getView().stopRefresh();
                                // On 520 the server state is shown and no toast appears; either
                                // way the refresh spinner has already stopped.
                                boolean serverUpdating = handleLoadResult(code, 0);
                                if (!serverUpdating) {
                                    getView().showToast(message);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Refresh for the employee sort type.
     */
    private synchronized void refreshEmpPage(final CustomerSortType type, final int typeValue) {
        // pageNo goes to 1 before the request and to 2 on success.
        pageNo = 1;
        getView().setLoadMoreEnabled(false);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepo.loadCustomerItem(UserInfo.getUserInfo().getEmpCode(),
                        String.valueOf(typeValue), new DataCallback<QueryLatestViewCustomerResult>() {
                    @Override
                    public void onSuccess(QueryLatestViewCustomerResult result) {
                        pageNo++;
                        List<Customer> listData = null;

                        if (result != null) {
                            listData = result.getRecords();
                            if (!CollectionUtils.isEmpty(listData)) {
                                // View types follow currentSort here, not the passed type.
                                assignViewType(listData, currentSort);
                            }
                        }

                        final List<Customer> merged = listData;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                finishLoad(2);

                                // The old rows are dropped only once new data has arrived.
                                customers.clear();
                                if (!CollectionUtils.isEmpty(merged)) {
                                    customers.addAll(merged);
                                    customers = CollectionUtils.distinctByKey(customers,
                                            new CollectionUtils.KeyExtractor<Customer, String>() {
                                        @Override
                                        public String getKey(Customer customer) {
                                            return customer.getCode();
                                        }
                                    });
                                }

                                applySelection(customers);
                                getView().setPullRefreshEnabled(true);
                                getView().stopRefresh();
                                getView().hideSearchCount();
                                getView().showCustomers(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                getView().setPullRefreshEnabled(true);
                                getView().stopRefresh();
                                boolean serverUpdating = handleLoadResult(code, 2);
                                if (!serverUpdating) {
                                    getView().showToast(message);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Refresh for the nearby sort type, needs a location fix first.
     */
    private synchronized void refreshNearbyPage(final CustomerSortType type, final int typeValue) {
        // Both pull and load-more are disabled while the location fix and the query are pending. A
        // success re-enables both, while a query failure or location error re-enables only pull.
        getView().setPullRefreshEnabled(false);
        getView().setLoadMoreEnabled(false);
        // Reset before the location wait, so the first nearby page is requested with pageNo 1.
        pageNo = 1;
        locationProvider.setCallback(new LocationCallback() {
            @Override
            public void onLocation(final LocationPoint point) {
                ThreadPools.getCachedExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        customerRepo.loadNearbyCustomers(point.getLatitude(), point.getLongitude(),
                                (float)3.0, pageNo, pageSize, typeValue,
                                new DataCallback<QueryNearCustomersByPOIResult>() {
                            @Override
                            public void onSuccess(QueryNearCustomersByPOIResult result) {
                                // Moves to 2 after a successful refresh, which lines up with the
                                // field's documented rule.
                                pageNo++; // page after load success
                                List<Customer> listData = null;

                                if (null != result) {
                                    listData = result.getRecords();
                                    if (!CollectionUtils.isEmpty(listData)) {
                                        calculateDistances(listData, point);
                                        sortCustomers(listData, type);
                                        assignViewType(listData, type);
                                    }
                                }

                                final List<Customer> merged = listData;
                                // The returned record count is compared with pageSize to decide
                                // whether load-more is offered.
                                final boolean more = CollectionUtils.size(merged) >= pageSize;
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishLoad(1);

                                        // The list is replaced outright, and nearby rows are not
                                        // deduplicated on refresh.
                                        customers.clear();
                                        if (!CollectionUtils.isEmpty(merged)) {
                                            customers.addAll(merged);
                                        }
                                        applySelection(customers);

                                        getView().setPullRefreshEnabled(true);
                                        getView().setLoadMoreEnabled(more);
                                        getView().stopRefresh();
                                        getView().hideSearchCount();
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().setPullRefreshEnabled(true);
                                        getView().stopRefresh();
                                        boolean serverUpdating = handleLoadResult(code, 1);
                                        if (!serverUpdating) {
                                            getView().showToast(message);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

            // A location error only stops the spinner and shows the message; the current rows
            // stay.
            @Override
            public void onError(final int code, final String message) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        getView().setPullRefreshEnabled(true);
                        getView().stopRefresh();
                        getView().showToast(message);
                    }
                });
            }
        }).start();
    }

    // ==============================================================================================
    // ==========================================   load more ========================================
    // ==============================================================================================
    @Override
    public void onLoadMoreRequested() {
        // The guard is set before dispatch and reset in the callbacks, so repeated scroll events
        // cannot send a second request for the same page.
        if (!loading) {
            loading = true;
            switch (currentSort.getCode()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    loadMorePage(currentSort, filterParams);
                    break;
                case 4:
                    loadMoreEmpPage(currentSort, filterParams.getType());
                    break;
                case 5:
                    loadMoreNearbyPage(currentSort, filterParams.getType());
                    break;
            }
        }
    }

    /**
     * Sends null scheduled codes, and passes no extra or top lists into the merge, so only queried
     * records are appended.
     */
    private synchronized void loadMorePage(final CustomerSortType type, final CustomerFilter loadMode) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Uses the pageNo left by the last success; for example, after a first load pageNo
                // is 2.
                customerRepo.loadCustomersWithFallback(pageNo, pageSize,
                        type.getSortType(), null, loadMode.toJSONObject(), new CustomerService.CustomerItemCallback() {
                    @Override
                    public void onResult(@NonNull QueryCustomerListResult customerListResult) {
                        pageNo++; // page after load success
                        List<Customer> listData = customerListResult.getRecords();
                        final boolean more = CollectionUtils.size(listData) >= pageSize;
                        // With no filter and null top and extra lists, buildCustomerList clears
                        // topIds and excludes only selectedIds. Example: records [A, D] with A
                        // scheduled give [D], and the dedupe below removes any code already
                        // listed.
                        final List<Customer> merged = buildCustomerList(listData, null, null);

                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                finishLoad(0);

                                if (!CollectionUtils.isEmpty(merged)) {
                                    customers.addAll(merged);
                                    customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor<Customer, String>() {
                                        @Override
                                        public String getKey(Customer customer) {
                                            return customer.getCode();
                                        }
                                    });
                                }

                                // Reset before the view updates so that the next scroll can
                                // request the following page.
                                loading = false;
                                applySelection(customers);
                                getView().stopLoadMore();
                                getView().setLoadMoreEnabled(more);
                                getView().showSearchCount(customerListResult.getRecordCount());
                                getView().showCustomers(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                // A failure leaves pageNo alone, so the next attempt asks for the
                                // same page.
                                getView().stopLoadMore();
                                boolean serverUpdating = handleLoadResult(code, 0);
                                if (!serverUpdating) {
                                    getView().showToast(message);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends the same request as the employee first load, because it takes no page arguments; any
     * repeated rows collapse in the dedupe by code.
     */
    private synchronized void loadMoreEmpPage(final CustomerSortType type, final int typeValue) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepo.loadCustomerItem(UserInfo.getUserInfo().getEmpCode(),
                        String.valueOf(typeValue), new DataCallback<QueryLatestViewCustomerResult>() {
                    @Override
                    public void onSuccess(QueryLatestViewCustomerResult result) {
                        pageNo++; // page after load success
                        List<Customer> listData = null;

                        if (null != result) {
                            listData = result.getRecords();
                            if (!CollectionUtils.isEmpty(listData)) {
                                assignViewType(listData, type);
                            }
                        }

                        // Offers more only when the batch reaches pageSize.
                        final boolean more = CollectionUtils.size(listData) >= pageSize;
                        final List<Customer> merged = listData;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                finishLoad(2);
                                if (!CollectionUtils.isEmpty(merged)) {
                                    customers.addAll(merged);
                                    customers = CollectionUtils.distinctByKey(customers,
                                            new CollectionUtils.KeyExtractor<Customer, String>() {
                                        @Override
                                        public String getKey(Customer customer) {
                                            return customer.getCode();
                                        }
                                    });
                                }
                                applySelection(customers);
                                loading = false;
                                getView().setLoadMoreEnabled(more);
                                getView().stopLoadMore();
                                getView().hideSearchCount();
                                getView().showCustomers(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                // An employee load-more failure turns load-more off until another
                                // load turns it back on.
                                getView().setLoadMoreEnabled(false);
                                getView().stopLoadMore();
                                boolean serverUpdating = handleLoadResult(code, 2);
                                if (!serverUpdating) {
                                    getView().showToast(message);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Waits for a new location fix before requesting the next nearby page, using the pageNo left
     * by the last success.
     */
    private synchronized void loadMoreNearbyPage(final CustomerSortType type, final int typeValue) {
        locationProvider.setCallback(new LocationCallback() {
            @Override
            public void onLocation(final LocationPoint point) {
                ThreadPools.getCachedExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        customerRepo.loadNearbyCustomers(point.getLatitude(), point.getLongitude(),
                                (float)3.0, pageNo, pageSize, typeValue,
                                new DataCallback<QueryNearCustomersByPOIResult>() {
                            @Override
                            public void onSuccess(QueryNearCustomersByPOIResult result) {
                                pageNo++; // page after load success
                                List<Customer> listData = null;
                                if (result != null) {
                                    listData = result.getRecords();
                                    if (!CollectionUtils.isEmpty(listData)) {
                                        // Distances are recomputed from this fix before sorting,
                                        // so a moving device gets updated distances for these rows
                                        // only.
                                        calculateDistances(listData, point);
                                        sortCustomers(listData, type);
                                        assignViewType(listData, type);
                                    }
                                }

                                final boolean more = CollectionUtils.size(listData) >= pageSize;
                                final List<Customer> merged = listData;
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishLoad(1);

                                        if (!CollectionUtils.isEmpty(merged)) {
                                            customers.addAll(merged);
                                            // Unlike the nearby first load and refresh, appended
                                            // rows are deduplicated by code here.
                                            customers = CollectionUtils.distinctByKey(customers,
                                                    new CollectionUtils.KeyExtractor<Customer, String>() {
                                                @Override
                                                public String getKey(Customer customer) {
                                                    return customer.getCode();
                                                }
                                            });
                                        }
                                        applySelection(customers);
                                        loading = false;
                                        getView().setLoadMoreEnabled(more);
                                        getView().stopLoadMore();
                                        getView().hideSearchCount();
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        loading = false;
                                        getView().setLoadMoreEnabled(false);
                                        getView().stopLoadMore();
                                        boolean serverUpdating = handleLoadResult(code, 1);
                                        if (!serverUpdating) {
                                            getView().showToast(message);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

            // A location error resets the guard and disables load-more, so the user must refresh
            // before paging again.
            @Override
            public void onError(final int code, final String message) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        getView().setLoadMoreEnabled(false);
                        getView().stopLoadMore();
                        getView().showToast(message);
                    }
                });
            }
        }).start();
    }

    // ==============================================================================================
    // ==========================================   sync select with visitList ======================
    // ==============================================================================================
    private void applySelection(List<Customer> customers) {
        // The parameter hides the field, and callers pass the field. Rows missing from
        // selectedCodes are set to unchecked, so a deselection made elsewhere is reflected too.
        if (null == customers) {
            return;
        }

        for (Customer customer : customers) {
            if (null == customer) {
                continue;
            }
            boolean selected = selectedCodes.contains(customer.getCode());
            customer.setSelected(selected);
        }
    }

    @Override
    public void onSearchClick() {
        // Copied on the main thread, so a click made while the save runs does not change what is
        // saved.
        final List<VisitCustomerItem2> snapshot = new ArrayList<>(selectedCustomers);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The search page opens only after the route is saved; a failed save shows a toast
                // and stays on this screen.
                customerLoader.saveRoutes(snapshot, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                getView().openSearchPage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onSortClick() {
        // leave the tab selection and go back to the dropdown sort
        if (listStatus.getGroupIndex() != 0) {
            getView().setCustomTabColor(listStatus.getItemIndex(), false);
            getView().setSortActive(true);
            listStatus.setGroupIndex(0);
            // Restores the dropdown's remembered position, which a tab had replaced.
            listStatus.setItemIndex(listStatus.getSortGroupItemIndex());
        }

        // Status 0 means the dropdown sort is inactive, set after a tab click, 1 means active and
        // collapsed, and 2 means expanded. Each click moves 0 to 1 with a load, 1 to 2, and 2 back
        // to 1.
        switch (listStatus.getSortGroupStatus()) {
            // activate the default sort and load
            case 0:
                listStatus.setSortGroupStatus(1);
                // Goes back to the last dropdown choice instead of the constructor default.
                currentSort = defaultSort;
                getView().setFilterActive(filterParams.hasFilter());
                dispatchLoad(currentSort, filterParams);
                break;
            // show dropDownMenu
            case 1:
                listStatus.setSortGroupStatus(2);
                getView().expandDropDown();
                break;
            // hide dropDownMenu
            case 2:
                listStatus.setSortGroupStatus(1);
                getView().collapseDropDown();
                break;
        }
    }

    @Override
    public void onCustomTabClick(int position) {
        // Leaving dropdown mode: status 1 greys out the sort button, status 2 closes the open
        // menu, and both end at status 0.
        if (listStatus.getGroupIndex() == 0) {
            // reset the dropdown sort state
            switch (listStatus.getSortGroupStatus()) {
                case 1:
                    getView().setSortActive(false);
                    break;
                case 2:
                    getView().collapseDropDown();
                    break;
            }
            listStatus.setSortGroupStatus(0);
            // The filter indicator is turned off while a tab is active; filterParams itself is
            // kept and still goes to the load.
            getView().setFilterActive(false);
        } else if (listStatus.getGroupIndex() == 1) {
            // deselect the previous tab
            getView().setCustomTabColor(listStatus.getItemIndex(), false);
        }

        getView().setSortActive(false);
        getView().setCustomTabColor(position, true);
        listStatus.setItemIndex(position);
        listStatus.setGroupIndex(1);

        // The position must fall within sortGroupItems; an out-of-range position throws from
        // List.get.
        currentSort = sortGroupItems.get(position);
        // Hidden because the chosen tab sort may not report a count; the paged sorts show it again
        // when they load.
        getView().hideSearchCount();
        dispatchLoad(currentSort, filterParams);
    }

    @Override
    public void onDropDownSelected(int position) {
        // Acts only while the menu is open (status 2); a selection in any other state is ignored.
        if (listStatus.getSortGroupStatus() == 2) {
            // Choosing the current position skips the updates but still collapses and reloads.
            if (listStatus.getItemIndex() != position) {
                listStatus.setItemIndex(position);
                listStatus.setSortGroupItemIndex(position);

                currentSort = CollectionUtils.get(sortGroups, position);
                // Stops with an exception when no sort exists at that position, instead of loading
                // with a null sort.
                Preconditions.checkNotNull(currentSort);

                // Becomes the sort that onSortClick and onFilterChanged return to later.
                defaultSort = currentSort;
                getView().setSortText(currentSort.getText());
                getView().setDropDownSelection(position);
            }
            listStatus.setSortGroupStatus(1);
            getView().collapseDropDown();

            dispatchLoad(currentSort, filterParams);
        }
    }

    @Override
    public void onSearchOpen() {
        // Opening search closes an expanded dropdown so that the two do not overlap.
        if (listStatus.getSortGroupStatus() == 2) {
            listStatus.setSortGroupStatus(1);
            getView().collapseDropDown();
        }
    }

    @Override
    public void onLoadMore() {
        getView().setSelectedCharVisible(false);
    }

    @Override
    public void onIndexBarChanged() {
        getView().setSelectedCharVisible(false);
    }

    @Override
    public void onIndexBarSelect() {
        getView().setSelectedCharVisible(true);
    }

    @Override
    public void onCustomerClick(long position) {
        // The position arrives as a long and is narrowed to int; when no customer comes back,
        // nothing happens.
        Customer customer = CollectionUtils.get(customers, (int) position);
        if (customer != null) {
            boolean selected;
            if (!customer.isSelected()) {
                selected = true;
            } else {
                selected = false;
            }
            customer.setSelected(selected);
            final String code = customer.getCode();
            if (selected) {
                // A new route item is built from the row and kept in both selection collections
                // before the listener is told.
                VisitCustomerItem2 selectedCustomer = new VisitCustomerItem2(customer);
                selectedCodes.add(code);
                selectedCustomers.add(selectedCustomer);
                if (listener != null) {
                    listener.addCustomer(selectedCustomer);
                }
            } else {
                // Deselection finds the route item by code, because the route item is a different
                // object from the row.
                VisitCustomerItem2 selectedCustomer = CollectionUtils.find(selectedCustomers,
                        new CollectionUtils.Predicate<VisitCustomerItem2>() {
                    @Override
                    public boolean test(int pos, VisitCustomerItem2 item) {
                        return code.equals(item.getCode());
                    }
                });
                // With no matching route item, the method returns after clearing the row flag,
                // without changing selectedCodes or redrawing.
                if (null == selectedCustomer) {
                    return;
                }
                selectedCodes.remove(code);
                selectedCustomers.remove(selectedCustomer);
                if (listener != null) {
                    listener.removeCustomer(selectedCustomer);
                }
            }
            // Redraws the whole list so the toggled row shows its new state.
            getView().showCustomers(customers);
        }
    }

    @Override
    public void onKeywordChanged(String keyword) {
    }

    @Override
    public void onListScrollToTop() {
        // Shows the quick-top button.
        getView().setQuickTopVisible(true);
    }

    @Override
    public void onCustomTabsCleared() {
        // Hides the quick-top button.
        getView().setQuickTopVisible(false);
    }

    @Override
    public void onQuickTopClick() {
        getView().scrollToTop();
    }

    // merges visiting and top customers in front of the queried list unless a filter is active
    private List<Customer> buildCustomerList(List<Customer> listData, // queryData
                                             List<Customer> extraSelectedCus, // customers being visited
                                             List<Customer> topCustomers) {  // customers fixed on top
        // Example without a filter: extras [A], top [B,C], selectedIds {A,C} and records
        // [A,D,B,E]. Then A is marked visiting, C is dropped from top as scheduled, B is marked
        // top, A and B are sorted, and records minus {A,C,B} append D and E, giving [A,B,D,E].
        final List<Customer> merged = new ArrayList<>();
        // With a filter active only the queried records are returned: no visiting or top marks, no
        // sort and no view type, and topIds keeps its earlier codes.
        if (filterParams.hasFilter()) {
            if (!CollectionUtils.isEmpty(listData)) {
                merged.addAll(listData);
            }
        } else {
            if (!CollectionUtils.isEmpty(extraSelectedCus)) {
                merged.addAll(extraSelectedCus);
                // At this point merged holds only the extras, so only those rows are marked
                // visiting.
                CollectionUtils.forEach(merged, new CollectionUtils.ItemOperator<Customer>() {
                    @Override
                    public void operate(Customer item, int i) {
                        item.setVisiting(true);
                    }
                });
            }

            // Cleared on every unfiltered call, so a result without a top list leaves topIds
            // empty.
            topIds.clear();
            if (!CollectionUtils.isEmpty(topCustomers)) {
                topIds.addAll(CollectionUtils.toKeySet(topCustomers,
                        new CollectionUtils.KeyExtractor<Customer, String>() {
                    @Override
                    public String getKey(Customer customer) {
                        return customer.getCode();
                    }
                }));
                // Scheduled codes are removed from the top list, so a top customer that is also
                // scheduled appears only through the extras.
                merged.addAll(CollectionUtils.excludeByKeys(topCustomers, selectedIds,
                        new CollectionUtils.KeyExtractor<Customer, String>() {
                    @Override
                    public String getKey(Customer customer) {
                        return customer.getCode();
                    }
                }));

                // Scans the extras as well, so an extra whose code is also in the top list gets
                // both marks.
                CollectionUtils.forEach(merged, new CollectionUtils.ItemOperator<Customer>() {
                    @Override
                    public void operate(Customer item, int i) {
                        if (topIds.contains(item.getCode())) {
                            item.setTop(true);
                        }
                    }
                });
            }

            if (!CollectionUtils.isEmpty(merged)) {
                // Only the visiting and top block is sorted; the queried rows appended next keep
                // the server's order.
                sortCustomers(merged, currentSort);
            }

            // append the queried customers that are neither scheduled nor on top
            Set<String> selectedFilterIds = new HashSet<>();
            // The append below leaves out both scheduled and top codes, so neither group shows up
            // twice.
            selectedFilterIds.addAll(selectedIds);
            selectedFilterIds.addAll(topIds);
            merged.addAll(CollectionUtils.excludeByKeys(listData, selectedFilterIds,
                    new CollectionUtils.KeyExtractor<Customer, String>() {
                @Override
                public String getKey(Customer customer) {
                    return customer.getCode();
                }
            }));

            // View type follows currentSort for every row, including the appended ones.
            assignViewType(merged, currentSort);
        }

        return merged;
    }

    private void sortCustomers(List<Customer> merged, final CustomerSortType type) {
        // Nulls go last, then visiting rows first, then top rows, then a per-code order. Because
        // Collections.sort is stable, rows the comparator calls equal keep their input order; code
        // 4 returns 0 once those checks tie.
        Collections.sort(merged, new Comparator<Customer>() {
            @Override
            public int compare(Customer c1, Customer c2) {
                if (c1 == c2) {
                    return 0;
                } else if (c1 == null) {
                    return 1;
                } else if (c2 == null) {
                    return -1;
                }

                // visiting customers first
                if (c1.isVisiting() && !c2.isVisiting()) {
                    return -1;
                } else if (!c1.isVisiting() && c2.isVisiting()) {
                    return 1;
                }

                // then top customers
                if (c1.isTop() && !c2.isTop()) {
                    return -1;
                } else if (!c1.isTop() && c2.isTop()) {
                    return 1;
                }

                String p1 = c1.getName_py();
                String p2 = c2.getName_py();
                // Creation times are parsed with 0L as the fallback, and they are the final
                // tie-breaker with newest first.
                long createTime1 = StringUtils.parseLong(c1.getCreateon(), 0L);
                long createTime2 = StringUtils.parseLong(c2.getCreateon(), 0L);

                int code = type.getCode();
                switch (code) {
                    // Code 1 puts the newer latest-dynamic time first: times 100 and 200 give 1,
                    // which places the 200 row first. Ties drop into the block below.
                    case 1: {
                        long active1 = StringUtils.parseLong(c1.getLatestDynamicTime(), 0L);
                        long active2 = StringUtils.parseLong(c2.getLatestDynamicTime(), 0L);
                        if (active1 != active2) {
                            return active2 > active1 ? 1 : -1;
                        }
                    }
                    // falls through
                    case 3:
                        // Reached from code 1 or 3; only code 1 compares follow times, with the
                        // smaller time placed first, before falling through to the name check.
                        if (code != 3) {
                            long latestFollowTime1 = StringUtils.parseLong(c1.getLatestFollowTime(), 0L);
                            long latestFollowTime2 = StringUtils.parseLong(c2.getLatestFollowTime(), 0L);
                            if (latestFollowTime1 != latestFollowTime2) {
                                return latestFollowTime1 > latestFollowTime2 ? 1 : -1;
                            }
                        }
                        // falls through
                    case 0:
                        // Codes 0, 1 and 3 order by name_py ascending, placing rows without a
                        // name_py last; equal names fall back to creation time.
                        if (p1 == null && p2 != null) {
                            return 1;
                        }
                        if (p1 != null && p2 == null) {
                            return -1;
                        }
                        if (p1 != null && !p1.equals(p2)) {
                            return p1.compareTo(p2);
                        }
                        break;
                    // Code 2 skips the name check and uses creation time alone.
                    case 2:
                        break;
                    case 5:
                        // Code 5 puts the smallest distance first, using the distances set by
                        // calculateDistances.
                        return c1.getDistance() - c2.getDistance();
                    default:
                        return 0;
                }
                // newest created first
                return createTime2 > createTime1 ? 1 : (createTime2 < createTime1 ? -1 : 0);
            }
        });
    }

    /**
     * Each sort code 0 to 5 maps to the view type with the same number; any other code leaves the
     * row's view type unchanged.
     */
    private void assignViewType(List<Customer> merged, final CustomerSortType type) {
        CollectionUtils.forEach(merged, new CollectionUtils.ItemOperator<Customer>() {
            @Override
            public void operate(Customer item, int index) {
                switch (type.getCode()) {
                    case 0:
                        item.setViewType(0);
                        break;
                    case 1:
                        item.setViewType(1);
                        break;
                    case 2:
                        item.setViewType(2);
                        break;
                    case 3:
                        item.setViewType(3);
                        break;
                    case 4:
                        item.setViewType(4);
                        break;
                    case 5:
                        item.setViewType(5);
                        break;
                }
            }
        });
    }

    private void calculateDistances(List<Customer> customers, final LocationPoint point) {
        CollectionUtils.forEach(customers, new CollectionUtils.ItemOperator<Customer>() {
            @Override
            public void operate(Customer customer, int index) {
                // Each row's distance is set from the same fix, so the nearby sort compares them
                // consistently.
                customer.calculateDistance(point.getLatitude(), point.getLongitude());
            }
        });
    }

    @Override
    public void onSearchActivityResult(int resultCode, Intent data) {
        // Result code 200 closes this screen; any other result reloads the route, because the
        // search page may have changed the selection.
        if (resultCode == 200) {
            getView().finishActivity();
        } else {
            loadCustomerList();
        }
    }

    @Override
    public void onSelectAllClick(CheckBox cb) {
        // A checked box clears the selection for the rows shown, and an unchecked box selects
        // them. Customers not in the current list keep their selection either way.
        if (cb.isChecked()) {
            for (Customer customer : customers) {
                final String code = customer.getCode();
                // The row flag is cleared even when no route item matches, and the loop then moves
                // on without touching the collections.
                customer.setSelected(false);
                VisitCustomerItem2 selectedCustomer = CollectionUtils.find(selectedCustomers,
                        new CollectionUtils.Predicate<VisitCustomerItem2>() {
                    @Override
                    public boolean test(int pos, VisitCustomerItem2 item) {
                        return code.equals(item.getCode());
                    }
                });
                if (null == selectedCustomer) {
                    continue;
                }
                selectedCodes.remove(code);
                selectedCustomers.remove(selectedCustomer);
                if (listener != null) {
                    listener.removeCustomer(selectedCustomer);
                }
            }
        } else {
            for (Customer customer : customers) {
                customer.setSelected(true);
                // Codes that are already selected are skipped, so select-all never adds a second
                // route item for the same customer.
                if (selectedCodes.contains(customer.getCode())) {
                    continue;
                }
                VisitCustomerItem2 selectedCustomer =  new VisitCustomerItem2(customer);
                selectedCodes.add(customer.getCode());
                selectedCustomers.add(selectedCustomer);
                if (listener != null) {
                    listener.addCustomer(selectedCustomer);
                }
            }
        }
        // One redraw covers the whole batch instead of one redraw per row.
        getView().showCustomers(customers);
    }

    private boolean finishLoad(int type) {
        // Success is reported as code 200, which can never be 520, so the flag for this type is
        // cleared and the server state hidden.
        boolean serverUpdating = handleLoadResult(200, type);
        return serverUpdating;
    }

    // code 520 means the server is updating; type 0: list, 1: nearby, 2: employee
    private boolean handleLoadResult(int sCode, int type) {
        // Example: code 520 with type 1 sets expanded, shows the server state, posts -902 for
        // "M_CUSTOMER_LIST" and, when the filter type is 0, also for "M_CUSTOMER_LIST_MY". Any
        // other code clears the flag and posts 200 only for type 0.
        boolean serverUpdating = sCode == 520;
        if (type == 0) {
            listStatus.setAllChecked(serverUpdating);
        } else if (type == 2) {
            listStatus.setFiltered(serverUpdating);
        } else if (type == 1) {
            listStatus.setExpanded(serverUpdating);
        }
        getView().setServerStateVisible(serverUpdating);

        // The per-list event goes out on every result for filter type 0, so subscribers see
        // recovery as well as the updating state.
        if (filterParams.getType() == 0) {
            EventBus.getDefault().post(new ServerStateEvent("M_CUSTOMER_LIST_MY", serverUpdating ? -902 : 200));
        }

        if (serverUpdating) {
            EventBus.getDefault().post(new ServerStateEvent("M_CUSTOMER_LIST", -902));
        }

        return serverUpdating;
    }


    /**
     * Plain holder for sort-control state. groupIndex picks dropdown (0) or tab (1), itemIndex is
     * the position within that group, and sortGroupStatus is 0, 1 or 2 as onSortClick uses it. Of
     * the three flags written by handleLoadResult, only allChecked has a getter.
     */
    public static class CustomerListStatus {
        private boolean allChecked;
        private boolean expanded;
        private boolean filtered;
        private int groupIndex;
        private int itemIndex;
        private int sortGroupStatus;
        private int sortGroupItemIndex; // default dropdown index

        public CustomerListStatus(int itemIndex) {
            // Starts in group 0 with the dropdown collapsed and active (status 1), and remembers
            // itemIndex as the dropdown position.
            this(0, itemIndex, 1);
        }

        public CustomerListStatus(int groupIndex, int itemIndex, int sortGroupStatus) {
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
            this.sortGroupStatus = sortGroupStatus;
            // When a tab group starts the state, sortGroupItemIndex stays 0 until a dropdown
            // selection sets it.
            if (groupIndex == 0) {
                sortGroupItemIndex = itemIndex;
            }
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public int getSortGroupStatus() {
            return sortGroupStatus;
        }

        public void setSortGroupStatus(int sortGroupStatus) {
            this.sortGroupStatus = sortGroupStatus;
        }

        public int getItemIndex() {
            return itemIndex;
        }

        public void setItemIndex(int itemIndex) {
            this.itemIndex = itemIndex;
        }

        public int getSortGroupItemIndex() {
            return sortGroupItemIndex;
        }

        public void setSortGroupItemIndex(int sortGroupItemIndex) {
            this.sortGroupItemIndex = sortGroupItemIndex;
        }

        public boolean isAllChecked() {
            return allChecked;
        }

        public void setAllChecked(boolean allChecked) {
            this.allChecked = allChecked;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public void setFiltered(boolean filtered) {
            this.filtered = filtered;
        }

        @Override
        public String toString() {
            // Prints the sort state only; the three boolean flags are left out.
            return "CustomerListStatus{" +
                    "sortGroupStatus=" + sortGroupStatus +
                    ", groupIndex=" + groupIndex +
                    ", itemIndex=" + itemIndex +
                    ", sortGroupItemIndex=" + sortGroupItemIndex +
                    '}';
        }

        /**
         * A marker annotation with no members, kept only in source.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemStatus {
        }
    }
}
