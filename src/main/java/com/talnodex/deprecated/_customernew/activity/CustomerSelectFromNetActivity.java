/*
 * Customer picker variant that fetches candidates through loadRelatedCustomers instead of
 * loadCustomerSummary. It keeps its own repository and page counter and carries each customer's
 * level name into the ProjectItem. start launches it for a result with the customers already
 * chosen, which the inherited onCreate and initViews pre-check. queryFirstPage and queryNextPage
 * collect the callback's customers into SearchInfo objects and then convert those into
 * ProjectItems. searchProjects does the same on a cached-pool thread and applies the result to the
 * adapter and the empty-state layouts on the UI thread.
 */
package com.talnodex.deprecated._customernew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.dao.SearchInfo;
import com.talnodex.entity.ItemModel;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;
import com.talnodex.work.entity.ProjectItem;

import java.util.ArrayList;
import java.util.List;

public class CustomerSelectFromNetActivity extends CustomerSelectActivity {
    private static final String TAG = CustomerSelectFromNetActivity.class.getSimpleName();
    /**
     * Page requested from loadRelatedCustomers. It is separate from the parent's pageNo, which
     * these overrides never touch.
     */
    private int pageNo2 = 1;
    /**
     * The parent's repository field is private, so this class keeps its own instance.
     */
    private CustomerRepository repository;

    /**
     * Passes the chosen customers under selected_customers so that the inherited initViews
     * pre-checks them.
     */
    public static void start(Activity activity, ArrayList<ItemModel> selectedCustomers, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerSelectFromNetActivity.class);
        intent.putParcelableArrayListExtra("selected_customers", selectedCustomers);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the overridden query methods have a repository even if
        // the base class calls them during its setup.
        repository = new CustomerRepository();
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<ProjectItem> queryFirstPage(int pageSize) {
        pageNo2 = 1;
        final List<SearchInfo> results = new ArrayList<>();
        // Uses the caller's pageSize and the base class keyword. A null or empty list, or a
        // failure (which is only logged), leaves results empty.
        repository.loadRelatedCustomers(pageNo2, pageSize, getKeyword(), new DataCallback<List<Customer>>() {
            @Override
            public void onSuccess(List<Customer> customers) {
                if (CollectionUtils.isEmpty(customers)) {
                    return;
                }
                for (Customer e : customers) {
                    SearchInfo searchInfo = new SearchInfo();
                    searchInfo.setName(e.getName());
                    searchInfo.setCode(e.getCode());
                    searchInfo.setLevelName(e.getLevelName());
                    results.add(searchInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Logs.error(TAG, errorMsg);
            }
        });

        List<ProjectItem> items = new ArrayList<>();
        // Converts only what the callback has put into results by the time loadRelatedCustomers
        // returns. A code that is null or the text "null" becomes id 0.
        for (SearchInfo info : results) {
            ProjectItem projectItem = new ProjectItem();
            String customerRemoteId = info.getCode();
            if (customerRemoteId == null || TextUtils.equals(customerRemoteId, "null")) {
                customerRemoteId = "0";
            }
            projectItem.setProjectId(Long.parseLong(customerRemoteId));
            projectItem.setProjectName(info.getName());
            projectItem.setLevelName(info.getLevelName());
            items.add(projectItem);
        }

        return items;
    }

    @Override
    public List<ProjectItem> queryNextPage(int pageSize) {
        // Advances the page before the request is made.
        pageNo2++;
        final List<SearchInfo> results = new ArrayList<>();
        repository.loadRelatedCustomers(pageNo2, pageSize, getKeyword(), new DataCallback<List<Customer>>() {
            @Override
            public void onSuccess(List<Customer> customers) {
                if (CollectionUtils.isEmpty(customers)) {
                    return;
                }
                for (Customer e : customers) {
                    SearchInfo searchInfo = new SearchInfo();
                    searchInfo.setName(e.getName());
                    searchInfo.setCode(e.getCode());
                    searchInfo.setLevelName(e.getLevelName());
                    results.add(searchInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Steps the page back on failure: if page 3 fails, pageNo2 returns to 2 and the
                // next call asks for page 3 again.
                pageNo2--;
                Logs.error(TAG, errorMsg);
            }
        });

        List<ProjectItem> items = new ArrayList<>();
        for (SearchInfo info : results) {
            ProjectItem projectItem = new ProjectItem();
            String customerRemoteId = info.getCode();
            if (customerRemoteId == null || TextUtils.equals(customerRemoteId, "null")) {
                customerRemoteId = "0";
            }
            projectItem.setProjectId(Long.parseLong(customerRemoteId));
            projectItem.setProjectName(info.getName());
            projectItem.setLevelName(info.getLevelName());
            items.add(projectItem);
        }

        return items;
    }

    @Override
    public void searchProjects(final String keyword) {
        // Restarts paging and runs the request on a cached-pool thread. The adapter and layouts
        // are touched only inside runOnUiThread.
        pageNo2 = 1;
        final List<SearchInfo> results = new ArrayList<>();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Always asks for 20 customers and uses the keyword argument rather than
                // getKeyword.
                repository.loadRelatedCustomers(pageNo2, 20, keyword, new DataCallback<List<Customer>>() {
                    @Override
                    public void onSuccess(List<Customer> customers) {
                        // Only a null list returns early without touching the screen. An empty
                        // list still runs through and shows the no-data layout.
                        if (customers == null) {
                            return;
                        }
                        for (Customer customer : customers) {
                            SearchInfo item = new SearchInfo();
                            item.setName(customer.getName());
                            item.setCode(customer.getCode());
                            item.setLevelName(customer.getLevelName());
                            results.add(item);
                        }

                        final List<ProjectItem> items = new ArrayList<ProjectItem>();
                        for (SearchInfo info : results) {
                            ProjectItem projectItem = new ProjectItem();
                            String customerRemoteId = info.getCode();
                            if (customerRemoteId == null || TextUtils.equals(customerRemoteId, "null")) {
                                customerRemoteId = "0";
                            }
                            projectItem.setProjectId(Long.parseLong(customerRemoteId));
                            projectItem.setProjectName(info.getName());
                            projectItem.setLevelName(info.getLevelName());
                            items.add(projectItem);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setItems(items);
                                if (items.size() == 0) {
                                    dataLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    dataLayout.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);
                                }
                                // Passes the number of customers received to updateHasMore; the
                                // failure path passes 0.
                                updateHasMore(CollectionUtils.size(results));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Logs.error(TAG, errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed search empties the list and shows the no-data layout.
                                adapter.setItems(new ArrayList<ProjectItem>());
                                dataLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                updateHasMore(0);
                            }
                        });
                    }
                });
            }
        });
    }
}
