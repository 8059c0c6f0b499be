/*
 * Search screen that lists refunds, or orders when the is_order extra is true, that match the
 * keyword typed in the search bar, and pages the results through a list fragment and a presenter.
 * onCreate reads the launch extras, sets and binds the layout, then wires the status layers, the
 * list and the search bar in that order, because the data source and the listeners use fields set
 * by the earlier steps. Each page request reads the current keyword, queries the repository newest
 * first and wraps the orders as list items. The interceptor then switches the status layer to
 * match the outcome, and tapping a row opens the return order detail screen.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderRepository;
import com.talnodex.purchase_sale_stock.order.page.refund_list.RefundSearchListViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

/**
 * 销售退货单搜索页面
 *
 */
public class RefundSearchActivity extends UserTrackActivity {

    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    private FragmentManager fragmentManager;
    private OrderDataRouter orderRepository;
    private DataListPresenter pageLoader;
    /**
     * Optional customer filter passed unchanged to every query; null when the launcher gave none.
     */
    private String customerCode;
    /**
     * Picks which repository query loadPage runs; false unless a launcher put is_order true.
     */
    private boolean isOrder;

    /**
     * 启动搜索页面
     */
    public static void startForResult(Activity activity, int requestCode) {
        // Delegates with a null customer code, which is forwarded as-is to every query.
        startForResult(activity, null, requestCode);
    }

    /**
     * 启动搜索页面
     */
    public static void startForResult(Activity activity, String customerCode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, RefundSearchActivity.class);
        // is_order is not set here, so initData falls back to false and the screen searches
        // refunds.
        intent.putExtra("customer_code", customerCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only launcher that sets is_order; true makes loadPage query orders instead of refunds.
     */
    public static void startForResult(Activity activity, String customerCode, boolean isOrder, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, RefundSearchActivity.class);
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("is_order", isOrder);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!validateArgs(savedInstanceState)) {
            finish();
            return;
        }

        // initData must run first: initList needs fragmentManager, and the data source reads
        // isOrder and customerCode.
        initData();

        initViews();

        initExtras();
    }

    private boolean validateArgs(Bundle savedInstanceState) {
        return true;
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();

        // One router instance serves every page query this screen makes.
        orderRepository = OrderDataRouter.createDefault();

        customerCode = getIntent().getStringExtra("customer_code");
        isOrder = getIntent().getBooleanExtra("is_order", false);
    }

    private void initViews() {
        // The content view must be set before ButterKnife.bind, or the required views sbSearch and
        // flStatus cannot be found.
        setContentView(R.layout.activity_refund_search);
        ButterKnife.bind(this);

        initStatusLayer();

        initList();

        initSearchBar();
    }

    private void initStatusLayer() {
        // Layer 100 holds the initial hint view; it stays until the first load result arrives and
        // comes back whenever the search bar is cleared.
        flStatus.addLayer(100, R.layout.view_refund_search_init);
        flStatus.setLayer(100);
    }

    private void initList() {
        DataListFragment listFragment;

        // After a configuration change the fragment manager may already hold the restored list
        // fragment, and reusing it keeps a second one out of the container. The adapter,
        // interceptor and presenter are set on whichever instance is used, each time the activity
        // is created.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);

        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }

        // Every row uses one default layout and a RefundSearchListViewHolder, which forwards taps
        // to the listener set below.
        listFragment.setAdapter(new DataListAdapter(this).setDefaultLayoutId(R.layout.view_refund_list_item_search).setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View view, int viewType) {
                RefundSearchListViewHolder viewHolder = new RefundSearchListViewHolder(view);

                //传递点击事件
                viewHolder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        // The row object is cast to Order, and the detail screen opens with its
                        // code whether this screen lists orders or refunds.
                        openOrder(position, (Order) object);
                    }

                    public void openOrder(int position, Order entity) {
                        openDetail(entity);
                    }
                });

                return viewHolder;
            }
        }));

        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                // Each outcome picks a status layer: 0 after data arrives, 2 on error and 1 when
                // the result is empty; the base class's return value is passed through unchanged.
                flStatus.setLayer(0);

                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onLoadError(int code, String message) {
                flStatus.setLayer(2);

                return super.onLoadError(code, message);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);

                return super.onEmpty();
            }
        });

        pageLoader = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int pageNo, int pageSize, final DataCallback<List<DataItem>> callback) {
                // The keyword is read at load time, so every page, later ones included, uses what
                // the bar shows now; it is final so the converter can store it on each item.
                final String keyword = sbSearch.getKeyword();

                DataCallback<List<Order>> innerCallback = new DataCallback<List<Order>>() {
                    @Override
                    public void onSuccess(List<Order> data) {
                        // Maps each Order, in order, to a DataItem built from its code, its order
                        // number and the entity itself, and tags it with the keyword this page was
                        // queried with.
                        callback.onSuccess(CollectionUtils.map(data, new CollectionUtils.Converter<Order, DataItem>() {
                            @Override
                            public DataItem convert(int index, Order entity) {
                                DataItem dataItem = new DataItem(entity.getCode(), entity.getOrderNO(), entity);

                                dataItem.putExtra("keyword", keyword);

                                return dataItem;
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failures are forwarded with the same code and message.
                        callback.onFailure(code, message);
                    }
                };

                // Both branches take the same arguments and sort descending; only the query
                // differs.
                if (isOrder) {
                    orderRepository.queryOrdersSorted(
                            keyword,
                            customerCode,
                            pageNo,
                            pageSize,
                            OrderRepository.SortOrder.DESC,
                            innerCallback);
                } else {
                    orderRepository.queryRefundsSorted(
                            keyword,
                            customerCode,
                            pageNo,
                            pageSize,
                            OrderRepository.SortOrder.DESC,
                            innerCallback);
                }
            }
        });

        // Links the presenter and fragment both ways, so each holds the other.
        pageLoader.attachView(listFragment);
        listFragment.setPresenter(pageLoader);
    }

    private void openDetail(Order entity) {
        ReturnOrderDetailActivity.start(this, entity.getCode());
    }

    private void initSearchBar() {
        sbSearch.setOnSearchListener(new OnSearchListener() {
            // All three arguments are ignored; reloading the first page makes loadPage read the
            // keyword from the bar again.
            @Override
            public void onSearch(boolean inputComplete, boolean fromHistory, String keyword) {
                // 重新加载第一页
                pageLoader.loadFirstPage();
            }
        });

        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // 清空搜索
                flStatus.setLayer(100);
            }
        });

        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's back button closes the screen, and no result is set anywhere in this
                // class.
                finish();
            }
        });
    }

    private void initExtras() {

    }
}
