/*
 * Shows a customer's history records as a paged list, for the customer code passed in the
 * launching intent under "code". onCreate calls getMapType2, which wires the adapter and
 * repository, starts at page 1 with a page size of 30 and calls showEmpty to fetch the first page.
 * getMapType2 uses listView, so initView must already have assigned it by then. showEmpty runs the
 * repository load on a cached thread pool, then moves to the UI thread to append rows or turn off
 * load-more. onLoadMore works out the next page from how many rows the adapter holds and calls
 * showEmpty again.
 */
package com.talnodex.customer.page.history_records;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户历史记录
 */
public class CustomerHistoryRecordsActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnMoreRefreshListener {

    private TextView topLeftText;
    private TextView topRightText;
    private TextView titleText;
    private PtrClassicDefaultFrameLayout ptrFrame;
    private ClassicLoadMoreListView listView;

    private HistoryRecordsAdapter adapter;
    private CustomerRepository historySource;
    private String customerCode;
    /**
     * One-based page number sent with each request; onLoadMore overwrites it before every further
     * fetch.
     */
    private int pageIndex;
    /**
     * Only this value goes to the repository, while the short-page check and the page arithmetic
     * use a literal 30, so the two agree only while this stays 30.
     */
    private int pageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapType2();
    }

    public void getMapType2() {
        // The code is passed to the repository unchanged, even when the extra is missing and it is
        // null.
        customerCode = getIntent().getStringExtra("code");
        adapter = new HistoryRecordsAdapter(context);
        listView.setAdapter(adapter);
        historySource = new CustomerRepository();
        pageSize = 30;
        pageIndex = 1;
        showEmpty();
    }

    private void showEmpty() {
        // Adapter and list changes are posted with runOnUiThread, so they reach the views on the
        // main thread whatever thread the callback runs on.
        ThreadPools.getCachedExecutor().submit(() -> historySource.loadCustomerHistory(customerCode, pageSize,
                pageIndex, new DataCallback<List<HistoryLog>>() {
                    @Override
                    public void onSuccess(List<HistoryLog> data) {
                        // A null result counts as an empty page: nothing is appended, and the size
                        // check below then turns off load-more.
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        final List<HistoryLog> tabs1 = data;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.appendRecords(tabs1);
                                adapter.notifyDataSetChanged();
                                // A page shorter than 30 is taken as the last one; for example, 12
                                // returned rows set hasMore to false.
                                if (tabs1.size() < 30) {
                                    listView.setHasMore(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed load turns off load-more for the rest of this screen's
                                // life, and nothing retries it.
                                listView.setHasMore(false);
                            }
                        });

                    }
                }));
    }

    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        ptrFrame = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        setupViews();
    }

    private void setupViews() {
        titleText.setText(ResourceHelper.getString2(R.string.lishijilu));
        topLeftText.setOnClickListener(this);
        topRightText.setVisibility(View.GONE);
        // Paging happens only through load-more at the bottom of the list.
        ptrFrame.setPullRefreshEnable(false);
        listView.setOnMoreRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_history_records;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onLoadMore() {
        int count = adapter.getCount();
        if (count > 0) {
            // For example, 60 rows already shown gives 60 / 30 + 1 = page 3.
            pageIndex = (count / 30) + 1;
        } else {
            pageIndex = 1;
        }
        showEmpty();
    }

    @Override
    public void onScrollStart() {

    }
}
