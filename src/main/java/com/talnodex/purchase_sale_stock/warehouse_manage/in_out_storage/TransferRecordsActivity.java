/*
 * Lists the operation history of one warehouse transfer, identified by the transferID extra.
 * getMapType2 runs from onCreate: it reads the id, attaches a StorageHistoryAdapter and calls
 * loadHistory, which posts the id to the transfer history endpoint. On a successful response, each
 * record's title gets its operator's employee name in front before the records are appended to the
 * adapter. An unsuccessful response or a failed request shows a failure toast. Pull-to-refresh is
 * turned off, and load-more starts out with no more pages.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.StorageRecord;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

import java.util.List;

/**
 * 转仓记录
 */
public class TransferRecordsActivity extends BaseActivity
        implements View.OnClickListener, LoadMoreListView.OnMoreRefreshListener {
    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private PtrClassicDefaultFrameLayout ptrFrame;
    private ClassicLoadMoreListView listView;

    private StorageHistoryAdapter adapter;
    private long transferId;
    private int pageSize; // 分页加载的每页大小
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_history_records;
    }

    @Override
    public void initView() {
        this.leftText = (TextView) findViewById(R.id.top_left_text);
        this.rightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);

        this.ptrFrame = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        this.listView = (ClassicLoadMoreListView) findViewById(R.id.listview);

        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getMapType2 uses listView, so initView must already have looked up the views before this
        // line runs.
        this.getMapType2();
    }

    public void getMapType2() {
        // A missing extra gives transferId 0.
        transferId = getIntent().getLongExtra("transferID",0l);
        adapter = new StorageHistoryAdapter(context);
        listView.setAdapter(adapter);
        listView.setHasMore(false);
        // In this class, pageSize and currentPage are read only by the page calculation in
        // onLoadMore.
        pageSize = 30;
        currentPage = 1;
        loadHistory();
    }

    public static void start(Activity activity, long transferId) {
        Intent intent = new Intent(activity, TransferRecordsActivity.class);
        intent.putExtra("transferID", transferId);
        activity.startActivity(intent);
    }

    private void showEmpty() {
        ToastUtil.showToast(this, ResourceHelper.getString(R.string.caozuoshibai));
    }

    private void loadHistory() {
        // transferId is the only request parameter. Both outcomes switch to the UI thread with
        // runOnUiThread before touching the adapter or showing a toast, since Android views may
        // only be changed on the main thread.
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getEntApiBaseUrl() + "psi/inventory/transferOperationHistory.do",
                RequestBuilder.create().put("transferId", Long.valueOf(transferId)).buildParams(),
                new ApiResponseHandler<List<StorageRecord>>() {
                    protected void handleResponse(final ApiResponse<List<StorageRecord>> response, String originalResponse) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccess()) {
                                    List<StorageRecord> data = response.getConvertedData();
                                    CollectionUtils.forEach(data, new CollectionUtils.ItemOperator<StorageRecord>() {
                                        @Override
                                        public void operate(StorageRecord item, int index) {
                                            prependOperatorName(item, index);
                                        }

                                        private void prependOperatorName(StorageRecord item, int index) {
                                            String operatorCode = item.getOperatorCode();
                                            // The operator is found by user code, and the name is
                                            // joined directly in front of the existing title with
                                            // no separator.
                                            item.setTitle(EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, operatorCode).getName() + item.getTitle());
                                        }
                                    });
                                    // The records are appended to what the adapter already holds
                                    // rather than replacing it, and then the list is redrawn.
                                    adapter.addRecords(data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showEmpty();
                                }
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int errorCode, boolean networkFail, String desc) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEmpty();
                            }
                        });
                    }

                    @Override
                    protected void onSuccess(ApiResponse<List<StorageRecord>> o, String responseString) {
                        // onSuccess passes straight to handleResponse, which still checks
                        // isSuccess, so a success callback can still end in the failure toast.
                        handleResponse(o, responseString);
                    }
                });
    }
    private void setupViews() {
        titleText.setText(ResourceHelper.getString(R.string.operate_log));
        leftText.setOnClickListener(this);
        rightText.setVisibility(View.GONE);
        // Pull-to-refresh is disabled, and only load-more is wired to this activity.
        ptrFrame.setPullRefreshEnable(false);
        listView.setOnMoreRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is derived from the rows already shown: 45 rows with pageSize 30 give page
        // 2, 60 rows give page 3, and an empty list gives page 1.
        int count = adapter.getCount();
        if (count > 0) {
            currentPage = count / pageSize  + 1;
        } else {
            currentPage = 1;
        }
        loadHistory();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }
}
