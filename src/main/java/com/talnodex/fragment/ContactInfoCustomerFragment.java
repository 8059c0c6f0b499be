/*
 * Shows a paged, pull-to-refresh customer list for the employee code in the arguments, but only
 * when CustomerAuthority grants access. Otherwise it inflates a failure layout and does nothing
 * more. Refresh and load-more queue repository loads of 20 per page on a cached thread pool. Their
 * callbacks run off the main thread and post messages to messageHandler, and handleMessage2 then
 * replaces or appends the list and updates paging, the empty view and the count. pageIndex is
 * shared by refresh, load-more, late-result dropping and failure rollback. Server-state events
 * from EventBus show an updating banner or trigger a reload.
 */
package com.talnodex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.QueryCustomerListResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.list.CustomerListAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.OffsetCallback;
import com.talnodex.widget.ptrListview.OffsetHost;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoCustomerFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {

    /**
     * Values for msg.what: 106 replaces the list with page 1, 107 appends a page, and 108 carries
     * the total count.
     */
    private static final int MSG_FIRST_PAGE = 106;
    private static final int MSG_LOAD_MORE = 107;
    private static final int MSG_COUNT = 108;

    private Activity hostActivity;
    private PtrClassicDefaultFrameLayout ptrLayout;
    private ClassicLoadMoreListView listView;
    private CustomerListAdapter adapter;
    /**
     * Shared with the adapter, which wraps this same list, so changes here show after
     * notifyDataSetChanged.
     */
    private List<Customer> customers = new ArrayList<Customer>();
    private CustomerRepository dataSource;
    private LinearLayout toTopView;
    private RelativeLayout noDataView;
    /**
     * 1-based page number. 1 means the list holds only the first page.
     */
    private int pageIndex = 1;
    private ServerUpdatingView serverUpdatingView;
    /**
     * Incremented by every requestData call. Read by the server-state handler.
     */
    private int requestCount;
    private String empCode;
    private LinearLayout countLayout;
    private TextView countText;
    /**
     * Computed once in onCreate. It gates the layout choice, view setup, loading and event
     * handling.
     */
    private boolean authorized2;

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_FIRST_PAGE:
                // Stops the pull indicator. Page 1 replaces the list instead of appending.
                ptrLayout.refreshComplete();
                List<Customer> temp = (List<Customer>) msg.obj;
                customers.clear();
                customers.addAll(temp);
                adapter.notifyDataSetChanged();
                updateLoadState(temp.size());
                break;
            case MSG_LOAD_MORE: {
                ptrLayout.setPullRefreshEnable(true);
                // onLoadMore has moved pageIndex past 1, so at 1 the list went back to page 1 while
                // this page was on its way, and it is dropped.
                if (pageIndex == 1) {
                    break;
                }
                List<Customer> temp2 = (List<Customer>) msg.obj;
                customers.addAll(temp2);
                adapter.notifyDataSetChanged();
                updateLoadState(temp2.size());
                break;
            }
            case MSG_COUNT: {
                // Boxed Integer: the result's record count, or 0 on empty or failed loads.
                int count = (Integer) msg.obj;
                if (count == 0) {
                    countLayout.setVisibility(View.GONE);
                } else {
                    countLayout.setVisibility(View.VISIBLE);
                    // For example, a count of 37 sets the text "共37家客户". A count of 0 hides the
                    // whole row instead.
                    countText.setText("共" + count + "家客户");
                }
                break;
            }
            default:
                break;
        }
    }

    private void updateLoadState(int size) {
        // A short page marks the end. With 20 then 7 records, load-more turns off after the second
        // page. A full page of 20 keeps it on, and an empty next page then ends it.
        if (size < 20) {
            listView.setHasMore(false);
        } else {
            listView.setHasMore(true);
        }
        // The empty view follows the adapter's total, so an empty appended page never shows it
        // while earlier pages hold rows.
        if (adapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * The code travels in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static ContactInfoCustomerFragment newInstance(String empCode) {
        ContactInfoCustomerFragment fragment = new ContactInfoCustomerFragment();
        Bundle args = new Bundle();
        args.putString("empCode", empCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive between those two.
        EventBus.getDefault().register(this);
        Bundle data = getArguments();
        if (data != null) {
            empCode = data.getString("empCode");
        }
        // empCode is null when no arguments were set, and canAccess receives that null.
        authorized2 = new CustomerAuthority().canAccess(empCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that implements OffsetHost gets a callback that forwards its vertical offset to
        // the pull layout. The null check covers offsets that arrive before initViews, and the
        // unauthorized case, where ptrLayout is never set.
        if (activity instanceof OffsetHost) {
            if (!activity.isFinishing()) {
                ((OffsetHost) activity).setOffsetCallback(new OffsetCallback() {
                    @Override
                    public void onOffsetChanged(int offset) {
                        if (ptrLayout != null) {
                            ptrLayout.setVerticalOffset(offset);
                        }
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The unauthorized layout is inflated, but none of its views are looked up.
        View view = authorized2 ? inflater.inflate(R.layout.fragment_contactinfo_customer,
                container, false) : inflater.inflate(R.layout.layout_fragment_authorize_failure,
                container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked so unregistering never runs for an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without access, no views are bound, no requests are made, and the delayed auto-refresh
        // is never posted.
        if (authorized2) {
            hostActivity = getActivity();
            initViews();
            showLoading2();
            // The pull layout's auto-refresh starts 200 ms after showLoading2 has already issued
            // the first page request.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.autoRefresh();
                }
            }, 200);
        }
    }

    private void showLoading2() {
        // The adapter must exist before any MSG_FIRST_PAGE arrives, because handleMessage2 calls
        // it without a null check.
        adapter = new CustomerListAdapter(getActivity(), customers);
        listView.setAdapter(adapter);
        dataSource = new CustomerRepository();
        requestData();
    }

    private void requestData() {
        requestCount++;
        // Captured on the main thread so the pool task loads the page that was current when it was
        // queued.
        final int page = pageIndex;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Results go to firstPageCallback, which replaces the list even when page is not
                // 1.
                dataSource.loadCustomerSnapshot(page, 20, empCode, firstPageCallback);
            }
        });
    }

    private void initViews() {
        // Views are found through the host activity's window, so these ids must be unique across
        // the activity, not only within this fragment's layout.
        serverUpdatingView = (ServerUpdatingView) hostActivity.findViewById(R.id.server_updating_view);
        toTopView = (LinearLayout) hostActivity.findViewById(R.id.tv_totop);
        toTopView.setVisibility(View.GONE);
        toTopView.setOnClickListener(this);
        ptrLayout = (PtrClassicDefaultFrameLayout) hostActivity.findViewById(R.id.listview_ptr);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setNested(true);
        listView = (ClassicLoadMoreListView) hostActivity.findViewById(R.id.listview_contactinfo_customer);
        listView.setOnMoreRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses attachedActivity, which BaseFragment sets in onAttach.
                CustomerDetailActivity.checkAndStartActivity(attachedActivity, adapter.getCustomer(position).getCode());
            }
        });
        listView.setOnScrollListener(this);
        noDataView = (RelativeLayout) hostActivity.findViewById(R.id.nodata);
        countLayout = (LinearLayout) hostActivity.findViewById(R.id.ll_count);
        countText = (TextView) hostActivity.findViewById(R.id.tv_count);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The to-top button shows as soon as the first row scrolls out of view and hides again at
        // the top.
        if (firstVisibleItem == 0) {
            toTopView.setVisibility(View.GONE);
        } else {
            toTopView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_totop) {
            scrollToTop();
        }
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh stays off while a page loads. MSG_LOAD_MORE or the failure path turns it
        // back on.
        ptrLayout.setPullRefreshEnable(false);
        // The pool task uses the page number captured when it is queued.
        pageIndex++;
        final int page = pageIndex;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerSnapshot(page, 20, empCode, loadMoreCallback);
            }
        });
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Resetting to 1 also makes any late MSG_LOAD_MORE for an older page get dropped in
        // handleMessage2.
        pageIndex = 1;
        requestData();
    }

    private DataCallback<QueryCustomerListResult> firstPageCallback = new DataCallback<QueryCustomerListResult>() {
        @Override
        public void onSuccess(QueryCustomerListResult result) {
            if (result != null && !CollectionUtils.isEmpty(result.getRecords())) {
                // The count is queued before the page, so the count row updates first. Both go
                // through the same handler in order.
                messageHandler.obtainMessage(MSG_COUNT, result.getRecordCount()).sendToTarget();
                messageHandler.obtainMessage(MSG_FIRST_PAGE, result.getRecords()).sendToTarget();
            } else {
                messageHandler.obtainMessage(MSG_COUNT, 0).sendToTarget();
                messageHandler.obtainMessage(MSG_FIRST_PAGE, new ArrayList<Customer>()).sendToTarget();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // A failure is shown as an empty first page: the list is cleared, the count is hidden,
            // and load-more turns off.
            messageHandler.obtainMessage(MSG_COUNT, 0).sendToTarget();
            messageHandler.obtainMessage(MSG_FIRST_PAGE, new ArrayList<Customer>()).sendToTarget();
        }
    };
    private DataCallback<QueryCustomerListResult> loadMoreCallback = new DataCallback<QueryCustomerListResult>() {
        @Override
        public void onSuccess(QueryCustomerListResult result) {
            // Empty load-more results send an empty page, which ends paging.
            if (result != null && !CollectionUtils.isEmpty(result.getRecords())) {
                messageHandler.obtainMessage(MSG_LOAD_MORE, result.getRecords()).sendToTarget();
            } else {
                messageHandler.obtainMessage(MSG_LOAD_MORE, new ArrayList<Customer>()).sendToTarget();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // Posted to the main thread because pageIndex and the views are only changed there.
            // For example, if page 3 fails, pageIndex goes back to 2 and the next load-more asks
            // for page 3 again.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ptrLayout.setPullRefreshEnable(true);
                    // Load-more is turned back on so the user can retry the failed page.
                    listView.setHasMore(true);
                }
            });
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2449 that carry data are handled. "update" true reloads
        // from page 1. Otherwise a non-empty address is patched in place for the customer with
        // that code.
        if (2449 == requestCode && data != null) {
            boolean modifyChanged = data.getBooleanExtra("update", false);
            String address = data.getStringExtra("address");
            String code = data.getStringExtra("code");
            if (modifyChanged) {
                pageIndex = 1;
                requestData();
            } else if (!TextUtils.isEmpty(address)) {
                updateAddress(code, address);
            }
        }
    }

    private void updateAddress(String code, String address) {
        for (Customer customer : customers) {
            if (customer.getCode().equals(code)) {
                // The address is replaced only when the address type is empty or "0". The loop
                // stops at the first customer with the code, whether or not it was patched.
                if (TextUtils.isEmpty(customer.getAddressType()) || "0".equals(customer.getAddressType())) {
                    customer.setAddress(address);
                }
                break;
            }
        }
        // The adapter is notified even when no customer matched.
        adapter.notifyDataSetChanged();
    }

    private void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the views can be
     * touched directly.
     */
    public void onEventMainThread(ServerStateEvent event) {
        if (!authorized2) {
            return;
        }
        if (TextUtils.equals("M_CONTACT_CUSTOMER", event.getModule())) {
            // -902: module is being updated on the server; 200: back to normal
            if (event.getCode() == -902) {
                serverUpdatingView.setVisibility(View.VISIBLE);
            } else if (event.getCode() == 200) {
                if (requestCount != 1) {
                    serverUpdatingView.setVisibility(View.GONE);
                    // requestData reuses the current pageIndex, and firstPageCallback replaces the
                    // list with that page.
                    requestData();
                }
            }
        }
    }
}
