/*
 * Runs a keyword search over orders, optionally limited to a customer code passed in the launch
 * intent, and is always started with startActivityForResult. onCreate reads the intent, inflates
 * the layout and binds the views, then builds a list fragment whose paging presenter reads the
 * search bar's keyword each time it loads a page. Each search event restarts paging from the first
 * page. An interceptor switches the status layers between the initial hint, the list, the empty
 * view and the error view according to each load result. Tapping a result opens the order's detail
 * screen by its code.
 */
package com.talnodex.purchase_sale_stock.order.page.order_search;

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
import com.talnodex.commodity.order.activity.OrderDetailActivity;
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
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderSearchListViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class OrderSearchActivity extends UserTrackActivity {

    /**
     * Starts without a customer restriction; the null code is stored as the extra and read back as
     * null in initFields.
     */
    public static void start(Activity context, int requestCode) {
        OrderSearchActivity.start(context, null, requestCode);
    }

    /**
     * The customer code travels in the customer_code extra; the caller's onActivityResult receives
     * requestCode when this screen finishes.
     */
    public static void start(Activity context, String customerCode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, OrderSearchActivity.class);
        intent.putExtra("customer_code", customerCode);

        context.startActivityForResult(intent, requestCode);
    }


    /**
     * Left package-private so the binding class in the same package can assign these fields during
     * ButterKnife.bind.
     */
    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private FragmentManager fragmentManager;
    private OrderDataRouter orderRepository;
    /**
     * Created in setupList; search events call its loadFirstPage.
     */
    private DataListPresenter pageLoader;


    /**
     * Null when the screen was started through the two-argument start.
     */
    private String customerCode;

    /**
     * initFields runs before initViews so that the repository and the customer code exist before
     * the list and the search bar can trigger a page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!checkParams(savedInstanceState)) {
            finish();
            return;
        }

        initFields();
        initViews();
        initExtras();
    }

    private boolean checkParams(Bundle savedInstanceState) {
        return true;
    }

    private void initFields() {
        fragmentManager = getSupportFragmentManager();
        orderRepository = OrderDataRouter.createDefault();

        // 需要在新建列表前获取请求参数
        customerCode = getIntent().getStringExtra("customer_code");
    }

    private void initViews() {
        // setContentView must come before ButterKnife.bind, which looks the views up in the
        // inflated layout.
        setContentView(R.layout.activity_order_search);
        ButterKnife.bind(this);

        setupStatusLayers();
        setupList();
        setupSearchBar();
    }

    // 层级：100 初始提示，0 列表，1 空结果，2 加载失败
    private void setupStatusLayers() {
        // The initial hint stays visible until the first load result switches layers, and clearing
        // the search bar returns to it.
        flStatus.addLayer(100, R.layout.view_order_search_init);
        flStatus.setLayer(100);
        flStatus.addLayer(1);
        flStatus.addLayer(1, R.layout.view_search_common_empty);
    }

    private void setupList() {
        DataListFragment listFragment;

        // Reuses a fragment already in the container, such as one the fragment manager restored
        // after recreation, instead of adding a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment == null || !(fragment instanceof DataListFragment)) {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        } else {
            listFragment = (DataListFragment) fragment;
        }

        // Every row uses the search item layout and an OrderSearchListViewHolder whose click opens
        // the order's detail.
        DataListAdapter listAdapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_order_list_item_search)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        OrderSearchListViewHolder viewHolder = new OrderSearchListViewHolder(itemView);

                        viewHolder.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(int position, Object data) {
                                // The cast relies on each row's payload being an Order, which
                                // holds because the data source wraps only orders.
                                onOrderClick(position, (Order) data);
                            }

                            public void onOrderClick(int position, Order order) {
                                openDetail(order);
                            }
                        });

                        return viewHolder;
                    }
                });

        listFragment.setAdapter(listAdapter);


        //自定义交互样式
        DataListInterceptor interceptor = new DataListInterceptor() {
            // Each hook switches the layer and then delegates, returning the default result so the
            // normal list handling still runs.
            @Override
            protected boolean onDataLoaded(List<DataItem> pageData) {
                flStatus.setLayer(0);
                return super.onDataLoaded(pageData);
            }

            @Override
            protected boolean onLoadError(int code, String msg) {
                flStatus.setLayer(2);
                return super.onLoadError(code, msg);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        };
        listFragment.setInterceptor(interceptor);

        pageLoader =
                new DataListPresenter(
                        1,
                        30,
                        new DataSource() {
                            @Override
                            public void loadPage(
                                    int pageNo,
                                    int pageSize,
                                    final DataCallback<List<DataItem>> callback) {
                                // Read at request time, so a later page uses whatever the search
                                // bar holds at that moment.
                                final String keyword = sbSearch.getKeyword();
                                // Results are requested in descending order; customerCode may be
                                // null here.
                                orderRepository.queryOrdersSorted(
                                        keyword,
                                        customerCode,
                                        pageNo,
                                        pageSize,
                                        OrderRepository.SortOrder.DESC,
                                        new DataCallback<List<Order>>() {
                                            @Override
                                            public void onSuccess(List<Order> data) {
                                                callback.onSuccess(CollectionUtils.map(data,
                                                        new CollectionUtils.Converter<Order, DataItem>() {
                                                            @Override
                                                            public DataItem convert(int i, Order order) {
                                                                //订单的状态权限
                                                                order.determinStatusAuthority();
                                                                DataItem dataItem = new DataItem(
                                                                        order.getCode(),
                                                                        order.getOrderNO(),
                                                                        order);
                                                                // Each item keeps the keyword it was fetched with,
                                                                // so the row sees that exact query even if the bar's
                                                                // text changes later.
                                                                dataItem.putExtra("keyword", keyword);
                                                                return dataItem;
                                                            }
                                                        }));
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                callback.onFailure(code, msg);
                                            }
                                        });
                            }
                        });
        // The presenter and the fragment reference each other, and both links are set before any
        // search can start a load.
        pageLoader.attachView(listFragment);
        listFragment.setPresenter(pageLoader);
    }

    private void openDetail(Order order) {
        // Opens the detail screen by order code with request code 0.
        OrderDetailActivity.start(this, order.getCode(), 0);
    }

    /**
     * The search handler ignores its flags and text argument, because the data source reads the
     * keyword from the bar itself.
     */
    private void setupSearchBar() {
        //监听点击搜索事件
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean isManual, boolean isChanged, String searchText) {
                pageLoader.loadFirstPage();
            }
        });
        //监听点击返回事件
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //搜索框内容清空后回调
        sbSearch.setOnClearListener(new ClearListener() {

            @Override
            public void onClear() {
                // Returns to the initial hint layer without reloading the list.
                flStatus.setLayer(100);
            }
        });
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initExtras() {
    }

}
