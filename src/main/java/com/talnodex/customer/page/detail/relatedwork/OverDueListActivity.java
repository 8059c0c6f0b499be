/*
 * Shows a paged list of a customer's overdue entries. initViews reuses or adds a DataListFragment
 * and gives it an interceptor that switches the status layer and an adapter whose view holders
 * open a detail screen on tap. It also links a DataListPresenter whose DataSource posts the
 * customer code and page values to the overdue-list endpoint. Every onStart asks that presenter
 * for the first page again.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.detail.relatedwork.entity.OverdueListResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class OverDueListActivity extends BaseActivity {

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private Activity activity;
    private FragmentManager fragmentManager;
    private DataListFragment dataListFragment;
    /**
     * Created in initViews, so refreshList works only after onCreate has run.
     */
    private DataListPresenter pageLoader;
    private String customerCode;

    /**
     * Puts the code under "customer_code", the key readIntentData reads.
     */
    public static void start(Activity activity, String customerCode) {
        Intent intent = new Intent(activity, OverDueListActivity.class);
        intent.putExtra("customer_code", customerCode);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkLaunchParams()) {
            finish();
            return;
        }
        // readIntentData must run first, because initViews uses fragmentManager and loadPage reads
        // customerCode.
        readIntentData();
        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on each onStart refreshes the list when the user comes back from the detail
        // screen.
        refreshList();
    }

    private void refreshList() {
        pageLoader.loadFirstPage();
    }

    private boolean checkLaunchParams() {
        return true;
    }

    private void readIntentData() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        customerCode = getIntent().getStringExtra("customer_code");

    }

    private void initViews() {
        setContentView(R.layout.activity_overdue_list);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.yuqimingxi);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused instead of adding a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            dataListFragment = (DataListFragment) fragment;
        } else {
            dataListFragment = DataListFragment.newInstanceWithTag(ResourceHelper.getString(R.string.yuqimingxi));
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, dataListFragment).commit();
        }
        // Runs the pending add now rather than later, before the interceptor, adapter and
        // presenter are attached.
        fragmentManager.executePendingTransactions();
        // Maps load outcomes to status layers: 0 when data arrives, 1 when empty, 2 on error. Each
        // returns the base result unchanged.
        dataListFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> list) {
                flStatus.setLayer(0);
                return super.onDataLoaded(list);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int code, String message) {
                flStatus.setLayer(2);
                return super.onLoadError(code, message);
            }
        });
        dataListFragment.setAdapter(new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.item_overdue)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int viewType) {
                        CustomerOverDueListViewHolder orderDetailViewHolder = new CustomerOverDueListViewHolder(view);
                        orderDetailViewHolder.setActivity(OverDueListActivity.this);
                        orderDetailViewHolder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(int posotion, Object itemData) {
                                // The tapped item's data must be a String, or this cast throws
                                // ClassCastException. It is passed on as the code to
                                // CommodityDetailNavigator.start.
                                String conde = (String) itemData;
                                openDetail(posotion, conde);
                            }

                            public void openDetail(int posotion, String code) {
                                CommodityDetailNavigator.start(OverDueListActivity.this, code, 2);
                            }
                        });
                        return orderDetailViewHolder;
                    }
                })
        );
        // The constructor takes 1 and 100. Whatever page number and size it passes to loadPage are
        // sent unchanged, with queryAll set to true.
        pageLoader = new DataListPresenter(1, 100, new DataSource() {
            @Override
            public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> callback) {
                RequestParams params = RequestBuilder.create()
                        .put("customerCode", customerCode)
                        .put("queryAll", true)
                        .put("pageNum", pageNum)
                        .put("pageSize", pageSize)
                        .buildParams();
                SOSApplication.getInstance().getHttpClient().post(ApiUrls.getOverdueListUrl(), params,
                        new ApiResponseHandler<OverdueListResponse>() {
                            @Override
                            protected void onSuccess(ApiResponse<OverdueListResponse> returnObject, String content) {
                                ApiResponse response = (ApiResponse) returnObject;
                                handleSuccess(response, content);
                            }

                            protected void handleSuccess(ApiResponse<OverdueListResponse> response, String content) {
                                // Each entry becomes a DataItem built from its customer code and
                                // name, with the whole entry kept as the item's data for the view
                                // holder.
                                List<OverdueListResponse.OverdueListEntry> list = response.getConvertedData().getList();
                                List<DataItem> items = CollectionUtils.convert(list, new CollectionUtils.Converter<OverdueListResponse.OverdueListEntry, DataItem>() {
                                    @Override
                                    public DataItem convert(int i, OverdueListResponse.OverdueListEntry overdueListEntry) {
                                        return new DataItem(overdueListEntry.getCustomerCode(), overdueListEntry.getCustomerName(), overdueListEntry);
                                    }

                                });
                                // The converted page goes back through the callback the paging
                                // presenter supplied.
                                callback.onResult(items);
                            }

                            @Override
                            protected void onFailure(int status, boolean fromCache, String content) {
                                // A failed request reports its HTTP status and raw content through
                                // onError.
                                callback.onError(status, content);
                            }
                        });
            }
        });
        // The presenter and fragment are linked both ways here, before onStart calls
        // loadFirstPage.
        pageLoader.attachView(dataListFragment);
        dataListFragment.setPresenter(pageLoader);
    }
}
