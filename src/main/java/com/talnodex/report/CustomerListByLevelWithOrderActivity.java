/*
 * Shows the customers of one customer level who placed orders, or made returns, in a time window,
 * as a paged list with counts and amounts. start packs a CustomerOrderDetailParams into the
 * intent. onCreate reads it back, builds helpers, binds views and sets the titles, then wires a
 * DataListFragment to a DataListPresenter. That presenter's loader writes the page number and size
 * into the same params object and asks OrderReportDelegate for records. Each record becomes a
 * DataItem shown by CustomerWithOrderViewHolder, and tapping a row opens the matching sale or
 * return order list for that customer over the same dates.
 */
package com.talnodex.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.order_list.CustomerOrderListActivity;
import com.talnodex.report.entity.CustomerOrderDetailParams;
import com.talnodex.report.entity.JXCCustomerListByLevelWithOrderResponse;
import com.talnodex.report.order.OrderReportDelegate;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class CustomerListByLevelWithOrderActivity extends UserTrackActivity {
    @BindView(R.id.fl_status) HLayerFrameLayout flStatus;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_sub_title) TextView tvSubTitle;
    @BindView(R.id.rl_bottom_bar) RelativeLayout rlBottomBar;

    private FragmentManager fragmentManager;
    private DataListFragment listFragment;

    private LayoutInflater inflater;
    private OrderReportDelegate repository;
    private DataListPresenter pageLoader;
    private CustomerOrderDetailParams params;


    /**
     * The params travel as a Parcelable extra under the key "PARAMS", and readParams reads them
     * back with the same key.
     */
    public static void start(Activity activity, CustomerOrderDetailParams params) {
        Intent starter = new Intent(activity, CustomerListByLevelWithOrderActivity.class);
        starter.putExtra("PARAMS", params);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any row is bound, so every AmountFormat.formatWithRmb call in the holders
        // uses the refreshed decimals.
        AmountFormat.refreshDecimals();

        // Order matters here. setupViews uses the fragmentManager, inflater and repository built
        // in initComponents, and refreshList needs the pageLoader built in setupViews.
        if (!readParams(savedInstanceState)) {
            finish();
            return;
        }
        initComponents();

        setupViews();

        refreshList();
    }

    private boolean readParams(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Intent extras are kept across recreation, so the same params come back here without
        // reading savedInstanceState.
        params = intent.getParcelableExtra("PARAMS");
        return true;
    }

    private void initComponents() {
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
        repository = OrderReportDelegate.create();
    }

    private void setupViews() {
        setContentView(R.layout.activity_simple_order_list);
        ButterKnife.bind(this);

        //region 设置标题栏
        String subCategory = params.getCustLevelName();

        String orderType;
        // Only the exact string "1" selects order mode; any other value, null included, falls to
        // return mode. For example, level "VIP" with type "1" gives the title "VIP-" plus the
        // R.string.dinghuokehu text. The flag also picks the row figures and which order list a
        // tap opens.
        boolean ordered = "1".equals(params.getOrderType());
        if(ordered) {
            orderType = ResourceHelper.getString(R.string.dinghuokehu);
            tvTitle.setText(subCategory + "-" + orderType);
        } else {
            orderType = ResourceHelper.getString(R.string.tuihuokehu);
            tvTitle.setText(subCategory + "-" + orderType);
        }

        // The sub title joins both ends, formatted as yyyy.MM.dd, with R.string.zhi between them.
        // The same string and millis are passed on when a customer is tapped.
        long start = params.getTimeFilter().getStartTime();
        long end = params.getTimeFilter().getEndTime();
        String format = DateUtils3.formatMillis(start, "yyyy.MM.dd")
                + ResourceHelper.getString(R.string.zhi)
                + DateUtils3.formatMillis(end, "yyyy.MM.dd");

        tvSubTitle.setText(format);
        // endregion

        // region 设置其他 View
        rlBottomBar.setVisibility(View.GONE);
        // endregion

        // region 设置列表
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        // After recreation the fragment manager already holds the list fragment in
        // fl_fragment_container, so it is reused instead of a second one being added on top.
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_fragment_container, listFragment).commit();
        }

        // The cast to ListBean holds because the loader builds every DataItem around a ListBean.
        // Only the customer code, the dates and the formatted range come from this screen; the
        // other arguments are fixed.
        CustomerWithOrderViewHolder.OnCustomerClickListener onCustomerClickListener = item -> {
            JXCCustomerListByLevelWithOrderResponse.ListBean customer = (JXCCustomerListByLevelWithOrderResponse.ListBean) item.getRaw();
            if(ordered){
                CustomerOrderListActivity.startSaleOrderList(
                        CustomerListByLevelWithOrderActivity.this
                        ,0
                        ,""
                        ,format
                        ,start
                        ,end
                        ,customer.getCustomerCode()
                        ,0
                );
            }else {
                CustomerOrderListActivity.startReturnOrderList(
                        CustomerListByLevelWithOrderActivity.this
                        ,0
                        ,""
                        ,format
                        ,start
                        ,end
                        ,customer.getCustomerCode()
                        ,0
                );
            }
        };
        listFragment.setAdapter(new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_order_customer_list_item)
                .setViewHolderFactory((parent, viewType) -> {
                    // Every holder gets the same mode flag and the shared click listener, so all
                    // rows behave alike.
                    CustomerWithOrderViewHolder holder = new CustomerWithOrderViewHolder(parent, ordered);
                    holder.setClickListener(onCustomerClickListener);
                    return holder;
                }));

        View listItem = inflater.inflate(R.layout.view_order_list_item_group_item, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        listItem.setLayoutParams(layoutParams);

        pageLoader = new DataListPresenter((page, count, view) -> {
            // Paging is written into the shared params before each request. The request therefore
            // carries the page and count the presenter asked for, and params keeps the last page
            // requested.
            params.setPageNum(page);
            params.setPageSize(count);
            io.reactivex.Observable oData = repository.getCustomerListByLevel(params);
            try {
                // blockingFirst waits for the first emission and rethrows a stream error. The
                // catch turns that error into onFailure with code -1 and the exception message.
                JXCCustomerListByLevelWithOrderResponse data = (JXCCustomerListByLevelWithOrderResponse) oData.blockingFirst();
                List<DataItem> items = CollectionUtils.convertList(data.getRecords(),
                        (index, bean)
                                -> new DataItem(bean.getCustomerCode(), bean.getCustomerName(), bean));
                view.onSuccess(items);
            } catch (Exception e) {
                view.onFailure(-1, e.getMessage());
            }
        });
        // The presenter takes the fragment as its view and the fragment takes the presenter, so
        // list requests and loader results meet.
        pageLoader.attachView(listFragment);
        listFragment.setPresenter(pageLoader);
        // endregion
    }

    private void refreshList() {
        // Asks the presenter for its first page, which runs the loader above.
        pageLoader.loadFirstPage();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * Row holder for one customer. orderMode is fixed at construction and decides whether the row
     * shows order or return figures.
     */
    public static class CustomerWithOrderViewHolder extends ItemViewHolder {
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_money) TextView tvMoney;
        @BindView(R.id.tv_count) TextView tvCount;

        private DataItem item;
        private final boolean orderMode;

        public CustomerWithOrderViewHolder(View itemView, boolean orderMode) {
            super(itemView);
            this.orderMode = orderMode;
            ButterKnife.bind(this, itemView);

            // The item field is read at tap time, so a recycled holder reports the row it was
            // bound to last, and a tap before any bind passes null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });
        }

        @Override
        protected void bind(DataItem item, int position) {
            this.item = item;
            JXCCustomerListByLevelWithOrderResponse.ListBean bean = (JXCCustomerListByLevelWithOrderResponse.ListBean) item.getRaw();
            if (orderMode) {
                // The count text is the number followed by R.string.bi, so 3 orders show "3" plus
                // that string. The amount goes through formatWithRmb.
                tvCount.setText(bean.getOrderNum() + ResourceHelper.getString(R.string.bi));
                tvMoney.setText(AmountFormat.formatWithRmb(bean.getOrderAmount()));
            } else {
                tvCount.setText(bean.getReturnNum() + ResourceHelper.getString(R.string.bi));
                tvMoney.setText(AmountFormat.formatWithRmb(bean.getReturnAmount()));
            }
            tvName.setText(bean.getCustomerName());
        }

        public interface OnCustomerClickListener {
            void onItemClick(DataItem item);
        }

        /**
         * Stays null until setClickListener is called; taps are ignored until then.
         */
        private OnCustomerClickListener clickListener;

        public void setClickListener(OnCustomerClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
