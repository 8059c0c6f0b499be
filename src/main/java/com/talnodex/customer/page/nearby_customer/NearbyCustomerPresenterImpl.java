/*
 * Loads customers near a point, 30 per page with the fixed distance argument 3.0F, and feeds them
 * to the view. When asked to locate first, it reads the device position, converts it to WGS84 and
 * only then fetches page one. Each fetch runs on a pooled thread: records are filtered to drop the
 * anchor customer, given distances, sorted, and posted to the main thread before the shared
 * customers list or the view is touched. First load, refresh and retry replace the list from page
 * 1, while loadMore appends the page named by pageIndex. A failure code of 520 goes to the
 * server-state handling instead of the empty view and toast.
 */
package com.talnodex.customer.page.nearby_customer;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.helper.CustomerDetailHelper;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.QueryNearCustomersByPOIResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class NearbyCustomerPresenterImpl extends BasePresenter<NearbyCustomerContract.View2> implements NearbyCustomerContract.Presenter {

    /**
     * Backing list for the screen; onItemClick indexes it by adapter position. It is modified only
     * inside runnables posted to the main thread.
     */
    private final List<Customer> customers;
    private final MapLocator mapLocator;
    private final CustomerRepository customerRepository;
    private final int type;
    private final String customerCode;

    /**
     * Copied from needLocation at construction. It stays true after a successful locate clears
     * needLocation, so clicks keep starting a visit.
     */
    private boolean selectMode;

    /**
     * Next page number for loadMore. Pages start at 1, so each full reload sets this to 2.
     * Example: load fetches page 1 and sets it to 2, then loadMore fetches page 2 and sets it to
     * 3.
     */
    private int pageIndex;
    /**
     * Also the threshold for further pages: a reply with at least 30 raw records turns load-more
     * on.
     */
    private int pageSize;

    private double latitude;
    private double longitude;
    /**
     * Cleared after a successful locate, so reload() fetches at the stored position instead of
     * locating again.
     */
    private boolean needLocation;

    NearbyCustomerPresenterImpl(NearbyCustomerContract.View2 view, String customerCode, double latitude, double longitude, boolean needLocation, int type) {
        attachView(view);
        this.customerCode = customerCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.needLocation = needLocation;
        selectMode = needLocation;

        customerRepository = new CustomerRepository();

        pageIndex = 0;
        pageSize = 30;

        customers = new ArrayList<>();

        mapLocator = new MapLocator(SOSApplication.getAppContext(), MapNavigation.getStoredMapType());
    }

    @Override
    public void load() {
        // Either locates the device first or fetches straight away at the constructor coordinates.
        if (needLocation) {
            locateThenLoad();
        } else {
            loadFirstPage();
        }
    }

    private void locateThenLoad() {
        getView().showLoading();

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mapLocator.locateCurrent(new MapCallback<Address>() {
                    @Override
                    public void onResult(Address address) {
                        // Coordinates are converted to WGS84 before storing, because every later
                        // fetch sends them unchanged.
                        MapPoint mapPoint = address.getMapPoint().copy(CoordinateType.WGS84);
                        latitude = mapPoint.getLatitude();
                        longitude = mapPoint.getLongitude();

                        needLocation = false;

                        // View work is posted to the main thread instead of running on the
                        // locator's callback thread.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                loadFirstPage();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed locate shows the empty panel and the error text. needLocation
                        // stays true, so a later reload tries to locate again.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showEmptyView();
                                getView().showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }

    private void loadFirstPage() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Requests page 1; note that the arguments pass longitude before latitude.
                customerRepository.loadNearbyCustomers(longitude, latitude, 3.0F, 1, pageSize, type, new DataCallback<QueryNearCustomersByPOIResult>() {
                    @Override
                    public void onSuccess(QueryNearCustomersByPOIResult result) {
                        pageIndex = 2;
                        // The anchor customer is removed before distances are computed and the
                        // list is sorted.
                        List<Customer> remote = excludeCustomer(customerCode, result.getRecords());
                        if (!CollectionUtils.isEmpty(remote)) {
                            CustomerDetailHelper.calculateDistances(remote, latitude, longitude);
                            CustomerDetailHelper.sortByDistance(remote);
                        }
                        // Uses the raw record count, so dropping the anchor does not hide a next
                        // page. Example: 30 records that include the anchor show 29 rows but keep
                        // load-more on.
                        final boolean hasNextPage = CollectionUtils.size(result.getRecords()) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared instead of appended to, because this reply is page one.
                                customers.clear();
                                // markServerOk switches to the server panel first; the later
                                // showCustomerList call replaces it with the list or empty panel,
                                // so this order must stay.
                                markServerOk();
                                if (!CollectionUtils.isEmpty(remote)) {
                                    customers.addAll(remote);
                                }
                                getView().hideLoading();
                                getView().setLoadMoreEnabled(hasNextPage);
                                getView().showCustomerList(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String content) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // A 520 keeps the server panel showing; any other code falls back
                                // to the empty view plus the message.
                                if (!updateServerState(code)) {
                                    getView().showEmptyView();
                                    getView().showToast(content);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void refresh() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepository.loadNearbyCustomers(longitude, latitude, 3.0F, 1, pageSize, type, new DataCallback<QueryNearCustomersByPOIResult>() {
                    @Override
                    public void onSuccess(QueryNearCustomersByPOIResult result) {
                        pageIndex = 2;
                        List<Customer> remote = excludeCustomer(customerCode, result.getRecords());
                        if (!CollectionUtils.isEmpty(remote)) {
                            CustomerDetailHelper.calculateDistances(remote, latitude, longitude);
                            CustomerDetailHelper.sortByDistance(remote);
                        }
                        final boolean hasNextPage = CollectionUtils.size(result.getRecords()) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                customers.clear();
                                markServerOk();
                                if (!CollectionUtils.isEmpty(remote)) {
                                    customers.addAll(remote);
                                }
                                getView().showLoading2();
                                getView().setLoadMoreEnabled(hasNextPage);
                                getView().showCustomerList(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String content) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showLoading2();
                                if (!updateServerState(code)) {
                                    getView().showEmptyView();
                                    getView().showToast(content);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepository.loadNearbyCustomers(longitude, latitude, 3.0F, pageIndex, pageSize, type, new DataCallback<QueryNearCustomersByPOIResult>() {
                    @Override
                    public void onSuccess(QueryNearCustomersByPOIResult result) {
                        // Advanced only on success, so a failed page is requested again on the
                        // next attempt.
                        pageIndex++;
                        List<Customer> remote = excludeCustomer(customerCode, result.getRecords());
                        if (!CollectionUtils.isEmpty(remote)) {
                            CustomerDetailHelper.calculateDistances(remote, latitude, longitude);
                            CustomerDetailHelper.sortByDistance(remote);
                        }
                        final boolean hasNextPage = CollectionUtils.size(result.getRecords()) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                markServerOk();
                                if (!CollectionUtils.isEmpty(remote)) {
                                    customers.addAll(remote);
                                }
                                getView().setLoadMoreEnabled(hasNextPage);
                                getView().hideLoadMore();
                                getView().showCustomerList(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String content) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoadMore();
                                // Unlike the full reloads, a non-520 failure here does not call
                                // showEmptyView; it only shows the message.
                                if (!updateServerState(code)) {
                                    getView().showToast(content);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void reload() {
        // Called when the fragment receives a server-recovered event. It locates again only if
        // needLocation is still true.
        load();
    }

    @Override
    public void retry() {
        // Started from the server panel. That panel's own spinner stands in for the loading
        // dialog, and the fetch restarts at page 1 like a full reload.
        getView().setServerRefreshing(true);

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepository.loadNearbyCustomers(longitude, latitude, 3.0F, 1, pageSize, type, new DataCallback<QueryNearCustomersByPOIResult>() {
                    @Override
                    public void onSuccess(QueryNearCustomersByPOIResult result) {
                        pageIndex = 2;
                        List<Customer> remote = excludeCustomer(customerCode, result.getRecords());
                        if (!CollectionUtils.isEmpty(remote)) {
                            CustomerDetailHelper.calculateDistances(remote, latitude, longitude);
                            CustomerDetailHelper.sortByDistance(remote);
                        }
                        final boolean hasNextPage = CollectionUtils.size(result.getRecords()) >= pageSize;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                customers.clear();
                                markServerOk();
                                if (!CollectionUtils.isEmpty(remote)) {
                                    customers.addAll(remote);
                                }
                                getView().setServerRefreshing(false);
                                getView().setLoadMoreEnabled(hasNextPage);
                                getView().showCustomerList(customers);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code, final String content) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setServerRefreshing(false);
                                if (!updateServerState(code)) {
                                    getView().showEmptyView();
                                    getView().showToast(content);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // position must be a valid index into customers, which holds what showCustomerList last
        // passed to the view.
        Customer customer = customers.get(position);
        // Select mode starts the visit flow with a detail built from the row; otherwise the
        // customer's detail screen opens.
        if (selectMode) {
            getView().showCustomerVisit(CustomerDetailHelper.toCustomerDetail(customer));
        } else {
            getView().openCustomerDetail(customer.getCode());
        }
    }

    private boolean markServerOk() {
        return updateServerState(200);
    }

    private boolean updateServerState(int code) {
        // Only 520 counts as the server case; 200 from markServerOk and every other code do not.
        boolean server = code == 520;
        getView().showServerState(server);
        // When type is 0, the state is also broadcast for M_CUSTOMER_LIST_MY, with -902 in the
        // server case and 200 otherwise.
        if (type == 0) {
            EventBus.getDefault().post(new ServerStateEvent("M_CUSTOMER_LIST_MY", server ? -902 : 200));
        }
        if (server) {
            EventBus.getDefault().post(new ServerStateEvent("M_CUSTOMER_LIST", -902));
        }
        // Callers use the result to skip the empty view and toast when the server case applies.
        return server;
    }


    private List<Customer> excludeCustomer(String customerCode, List<Customer> remote) {
        // With no anchor code, the records pass through unchanged, even when null. Otherwise a new
        // list is built without null entries or the anchor, and a null input gives an empty list.
        if (!TextUtils.isEmpty(customerCode)) {
            List<Customer> copy = new ArrayList<>();
            if (!CollectionUtils.isEmpty(remote)) {
                for (Customer customer : remote) {
                    if (customer != null && !customerCode.equals(customer.getCode())) {
                        copy.add(customer);
                    }
                }
            }
            remote = copy;
        }
        return remote;
    }
}
