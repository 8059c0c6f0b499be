/*
 * Shows a list of per-customer order summaries with pull-to-refresh and load-more. It is launched
 * with a date range, a customer code and name, and a mode carried in the Intent. initData reads
 * these extras into an OrderListPresenter, and initListeners triggers the first refresh. The
 * presenter answers through setHeader, showFirstPage and appendPage. Pulling down calls refresh,
 * reaching the list end calls loadMore, and tapping a row asks the presenter to open that
 * customer's orders.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary2;
import com.talnodex.purchase_sale_stock.order.page.view.CustomerCountAdapter;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.NestedClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;

public class CustomerListWithOrderActivity extends BaseActivity implements OrderListView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.rl_title_bar)
    ConstraintLayout rlTitleBar;
    @BindView(R.id.rv_customer_list)
    NestedClassicLoadMoreListView rvCustomerList;
    @BindView(R.id.refreshLayout)
    PtrClassicDefaultFrameLayout refreshLayout;

    private CustomerCountAdapter adapter;
    private OrderListView.OrderListPresenterActions presenter;
    /**
     * Either 1 or 2, read from the type extra: start writes 1 and startSecondary writes 2. It sets
     * the adapter's mode and the flag passed to openCustomerOrders.
     */
    private int listType = 1;

    /**
     * Launches with type 1. The code and name travel as depCode and depName and the mode as
     * penetrate, the keys initData reads back.
     */
    public static void start(Context context, long startTime, long endTime, String customerCode, String customerNo, int onMode) {
        Intent intent = new Intent(context, CustomerListWithOrderActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("depCode", customerCode);
        intent.putExtra("depName", customerNo);
        intent.putExtra("penetrate", onMode);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but with type 2.
     */
    public static void startSecondary(Context context, long startTime, long endTime, String customerCode, String customerNo, int onMode) {
        Intent intent = new Intent(context, CustomerListWithOrderActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("depCode", customerCode);
        intent.putExtra("depName", customerNo);
        intent.putExtra("penetrate", onMode);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_list);
        ButterKnife.bind(this);
        // The adapter's flag is the value listType holds when initLayout runs; the field starts at
        // 1 until initData reads the extra.
        adapter = new CustomerCountAdapter(this, 1 == listType);
        rvCustomerList.setAdapter(adapter);
        rvCustomerList.setOnItemClickListener(adapter);
        adapter.setClickListener(new CustomerCountAdapter.OnCustomerClickListener() {
            @Override
            public void onCustomerClick(int position, OrderSummary customer) {
                // The flag is evaluated on each tap, so it uses listType as last assigned.
                presenter.openCustomerOrders(1 == listType, position, customer);
            }
        });
        rvCustomerList.setOnMoreRefreshListener(new LoadMoreListView.OnMoreRefreshListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }

            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScrollIdle() {

            }
        });
        rvCustomerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        rvCustomerList.setPullLoadEnable(true);
        refreshLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
        refreshLayout.setOnRefreshListener(new PtrFrameLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                presenter.refresh();
            }
        });

        refreshLayout.setPullRefreshEnable(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        listType = getIntent().getIntExtra("type", 1);
        String customerCode = getIntent().getStringExtra("depCode");
        String customerName = getIntent().getStringExtra("depName");
        int dataMode = getIntent().getIntExtra("penetrate", 0);
        presenter = new OrderListPresenter(this);
        presenter.setKeywords(customerCode, customerName);
        presenter.setOrderType(listType);
        presenter.setMode(dataMode);
        // A time extra is applied only when positive; zero or an absent extra sets no single date.
        long time = getIntent().getLongExtra("time", 0L);
        if (time > 0) {
            presenter.setDate(time);
        }
        long startTime = getIntent().getLongExtra("startTime", 0L);
        long endTime = getIntent().getLongExtra("endTime", 0L);
        // The range is applied only when both bounds are positive, so a zero start or end leaves
        // it unset here.
        if (startTime > 0 && endTime > 0) {
            presenter.setDateRange(startTime, endTime);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loads the first page; the presenter must already exist, so initData has to have run
        // before this.
        presenter.refresh();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void setHeader(String title, String subTitle) {
        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
    }

    @Override
    public void showFirstPage(ArrayList<OrderSummary2> customers, boolean canLoadMore) {
        // Replaces all items and ends the pull-to-refresh animation.
        adapter.setItems(customers);
        refreshLayout.refreshComplete();
        // Load-more follows the first page's flag, so a refresh can switch it back on.
        rvCustomerList.setHasMore(canLoadMore);
    }

    @Override
    public void appendPage(ArrayList<OrderSummary2> customers, boolean canLoadMore) {
        // Appends items and ends the load-more indicator. It only ever turns load-more off; a
        // later first page can turn it back on.
        adapter.addItems(customers);
        rvCustomerList.onLoadComplete();
        if (!canLoadMore) {
            rvCustomerList.setHasMore(false);
        }
    }

}
