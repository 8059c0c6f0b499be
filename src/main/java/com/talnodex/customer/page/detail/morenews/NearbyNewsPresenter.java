/*
 * Loads keyword news and the customers near a set location for one customer, and uploads a new
 * location for that customer. loadData starts one or both loader tasks on the cached thread pool
 * from an AsyncTask, waits on a CountDownLatch sized to the number of tasks, then reports to the
 * view in onPostExecute. The loaders return results through shared fields (newsList, customerList,
 * newsLoaded, customersLoaded, limitReached), which onPostExecute reads after the latch opens.
 * setCustomerDetail, setLocation and setKeyword must come first, because the loaders and
 * uploadLocation read those fields.
 */
package com.talnodex.customer.page.detail.morenews;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.QueryNearCustomersByPOIResult;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.dao.News;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.NewsFetcher;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NearbyNewsPresenter extends BasePresenter<CustomerMoreNewsContract.CustomerNewsView> {

    private CustomerRepository dataSource;
    private List<News> newsList;
    private List<Customer> customerList;
    private String keyword;
    private double latitude;
    private double longitude;
    private boolean newsLoaded;
    private boolean customersLoaded;
    /**
     * Fixed radius and page size sent with every nearby-customers query.
     */
    private final float searchRadius = 3.0F;
    private final int pageSize = 10;
    /**
     * Set only when the last nearby query failed with code 520; a successful query resets it, and
     * the view receives it with the nearby results.
     */
    private boolean limitReached;

    private CustomerDetail customerDetail;

    public NearbyNewsPresenter(final CustomerMoreNewsContract.CustomerNewsView view) {
        attachView(view);
        dataSource = new CustomerRepository();
        this.limitReached = false;
    }

    /**
     * With both flags false nothing runs and the view gets no callbacks; page is used only by the
     * customer query.
     */
    public void loadData(final boolean isLoadNews, final boolean isLoadNearby, final int page) {
        if (!isLoadNews && !isLoadNearby) {
            return;
        }

        // && binds tighter than ||, so the spinner shows for any news load, but for a nearby-only
        // load only on page 1; loadData(false, true, 2) shows none, yet hideLoading is still
        // called afterwards.
        if (isLoadNews || isLoadNearby && page == 1) {
            getView().showLoading();
        }

        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // The latch count must equal the number of tasks started, since each task counts
                // down once in its finally block.
                CountDownLatch downLatch = null;
                if (isLoadNews && isLoadNearby) {
                    downLatch = new CountDownLatch(2);
                    ThreadPools.getCachedExecutor().execute(new LoadNewsTask(downLatch));
                    ThreadPools.getCachedExecutor().execute(new LoadCustomersTask(downLatch, page));

                } else if (isLoadNews && !isLoadNearby) {
                    downLatch = new CountDownLatch(1);
                    ThreadPools.getCachedExecutor().execute(new LoadNewsTask(downLatch));

                } else if (isLoadNearby) {
                    downLatch = new CountDownLatch(1);
                    ThreadPools.getCachedExecutor().execute(new LoadCustomersTask(downLatch, page));

                } else if (!isLoadNearby) {
                    return null;
                }

                try {
                    // If interrupted, the trace is printed and onPostExecute still runs with
                    // whatever the fields hold.
                    downLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Each callback carries its loaded flag, so the view can tell a failed load from
                // an empty list.
                getView().hideLoading();

                if (isLoadNews && isLoadNearby) {
                    getView().onNewsLoaded(newsLoaded, newsList);
                    getView().onNearbyLoaded(customersLoaded, customerList, limitReached);

                } else if (isLoadNews && !isLoadNearby) {
                    getView().onNewsLoaded(newsLoaded, newsList);

                } else if (isLoadNearby) {
                    getView().onNearbyLoaded(customersLoaded, customerList, limitReached);
                }
            }
        };
        asyncTask.execute();
    }

    public void setCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
    }

    public void setLocation(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sends customerDetail's code with the new position; failure messages go through
     * postToMainThread before touching the view.
     */
    public void uploadLocation(final double lat, final double lng, final String poiName, final String address) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerLocation(customerDetail.getCode(), lat, lng, poiName, address,
                        new DataCallback<UpdateCustomerPoiResult>() {
                            @Override
                            public void onSuccess(UpdateCustomerPoiResult data) {
                                EventBus.getDefault().post(new EventBusObject(1017));
                            }

                            @Override
                            public void onFailure(int errCode, final String errMsg) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().showMessage(errMsg);
                                    }
                                });
                            }
                        });
            }
        });
    }

    class LoadCustomersTask extends Thread {

        private CountDownLatch latch;
        private int page;

        public LoadCustomersTask(CountDownLatch latch, int page) {
            this.latch = latch;
            this.page = page;
        }

        @Override
        public void run() {
            try {
                dataSource.loadNearbyCustomers(latitude, longitude, searchRadius, page, pageSize, 1,
                        new DataCallback<QueryNearCustomersByPOIResult>() {
                            @Override
                            public void onSuccess(QueryNearCustomersByPOIResult data) {
                                customerList = data.getRecords();
                                if (!CollectionUtils.isEmpty(customerList)) {
                                    // Walks backward so removing index i leaves unvisited items in
                                    // place: in [A, self, B], removing index 1 keeps A at index 0,
                                    // still to be visited.
                                    for (int i = customerList.size() - 1; i >= 0; i--) {
                                        Customer appraise = customerList.get(i);
                                        if (TextUtils.equals(appraise.getCode(), customerDetail.getCode())) {
                                            // 去除列表中自己
                                            customerList.remove(i);
                                            continue;
                                        }
                                        appraise.calculateDistance(latitude, longitude);
                                    }
                                }
                                customersLoaded = true;
                                limitReached = false;
                            }

                            @Override
                            public void onFailure(int errCode, final String errMsg) {
                                // Only code 520 sets limitReached; any failure leaves
                                // customersLoaded false.
                                limitReached = (errCode == 520);
                                customersLoaded = false;
                            }
                        });
            } catch (Exception e) {
                customersLoaded = false;
                e.printStackTrace();
            } finally {
                // Counting down in finally releases the waiting AsyncTask even when the call
                // throws.
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }

    private class LoadNewsTask extends Thread {

        private CountDownLatch latch;

        public LoadNewsTask(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            // Cleared first so a failed fetch reports null, not an earlier list.
            newsList = null;
            try {
                newsList = NewsFetcher.fetchNews(keyword, 0);
                newsLoaded = true;
            } catch (Exception e) {
                newsLoaded = false;
                e.printStackTrace();
            } finally {
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }
}
