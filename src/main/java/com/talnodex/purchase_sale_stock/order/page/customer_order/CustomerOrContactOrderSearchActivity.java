/*
 * Shows a paged list of orders or return orders for one customer code or one employee code,
 * filtered by the text in a search bar. onCreate reads the intent extras into an OrderQuery, then
 * builds the screen: a status layer, a DataListFragment fed by a DataListPresenter, and the search
 * bar. For each page request the bar's current text goes into the shared OrderQuery, the
 * OrderDataRouter is asked for that page, and the returned Order records are turned into
 * DataItems. An interceptor switches the status layer according to the load outcome. Tapping a row
 * opens the order or return detail page, depending on the isReturn extra.
 */
package com.talnodex.purchase_sale_stock.order.page.customer_order;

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
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.common.page.data.custom.list.MultiTypeSupport;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.enums.BillType;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderPage;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderQuery;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderSearchListViewHolder;
import com.talnodex.purchase_sale_stock.order.page.refund_list.RefundSearchListViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

/**
 * 客户或联系人的订单/退货单搜索页面
 */
public class CustomerOrContactOrderSearchActivity extends UserTrackActivity {

    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    /**
     * isReturn chooses both the bill type that is queried and the row layout; isCustomer decides
     * whether the passed code fills the customer code or the employee code of the query.
     */
    private boolean isReturn;
    private boolean isCustomer;
    /**
     * Holds the code passed in through the "key_code" extra, not the search-bar text, which is
     * read again on each page load.
     */
    private String keyword;
    private DataListPresenter pageLoader;
    private OrderQuery orderQuery;
    private OrderDataRouter orderRepository;
    private FragmentManager fragmentManager;

    /**
     * The extra keys written here must match the keys read back in initData.
     */
    public static void start(Activity activity, String keyword, boolean isReturn, boolean isCustomer, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerOrContactOrderSearchActivity.class);
        intent.putExtra("key_code", keyword);
        intent.putExtra("is_return", isReturn);
        intent.putExtra("is_customer", isCustomer);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these calls matters: initData must run before initView, because initList's
        // data source and item factory read orderQuery, orderRepository, fragmentManager and
        // isReturn.
        if (!checkIntent(savedInstanceState)) {
            finish();
            return;
        }
        initData();
        initView();
        initReserved();
    }

    private boolean checkIntent(Bundle savedInstanceState) {
        return true;
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();
        orderRepository = OrderDataRouter.createDefault();

        keyword = getIntent().getStringExtra("key_code");
        isReturn = getIntent().getBooleanExtra("is_return", false);
        // An intent without these extras searches normal orders (isReturn defaults to false) by
        // customer code (isCustomer defaults to true).
        isCustomer = getIntent().getBooleanExtra("is_customer", true);

        orderQuery = new OrderQuery();
        // The bill type is set once here; every later page load reuses this same query object and
        // changes only its search key.
        orderQuery.setOrderType(isReturn ? BillType.REFOUND : BillType.ORDER);
        if (isCustomer) {
            orderQuery.setCustomerCode(keyword);
        } else {
            orderQuery.setEmployeeCode(keyword);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_order_search);
        ButterKnife.bind(this);

        initStatusLayer();
        initList();
        initSearchBar();
    }


    private void initStatusLayer() {
        // Layer 100 holds the initial placeholder layout and is shown until a load outcome
        // replaces it; the clear listener switches back to it.
        flStatus.addLayer(100, R.layout.view_order_search_init);
        flStatus.setLayer(100);
    }

    private void initList() {

        // After a configuration change the fragment manager may already hold a restored
        // DataListFragment in the container, so that fragment is reused instead of adding a second
        // one. The adapter, interceptor and presenter below are built and attached again on every
        // creation.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        DataListFragment pageFragment;
        if (fragment != null && fragment instanceof DataListFragment) {
            pageFragment = (DataListFragment) fragment;
        } else {
            pageFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, pageFragment).commit();
        }

        DataListAdapter listAdapter = new DataListAdapter(this).setLayoutProvider(new MultiTypeSupport() {

            // All rows on one screen get the same view type, because it depends only on isReturn:
            // 1 for returns and 0 for orders, matching the layouts registered below and the holder
            // chosen in createViewHolder.
            @Override
            public int getItemViewType(List<DataItem> dataItemList, int position) {
                if (isReturn) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }.registerLayout(0, R.layout.view_order_list_item_search)
                .registerLayout(1, R.layout.view_refund_list_item_search))
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        // Type 0 builds an order holder whose tap opens OrderDetailActivity; any
                        // other type builds a refund holder whose tap opens
                        // ReturnOrderDetailActivity.
                        if (viewType == 0) {
                            OrderSearchListViewHolder orderSearchListViewHolder = new OrderSearchListViewHolder(itemView);
                            orderSearchListViewHolder.setItemClickListener(new ItemClickListener<Order>() {
                                @Override
                                public void onItemClick(int position, Order order) {
                                    openOrderDetail(order);
                                }
                            });
                            return orderSearchListViewHolder;
                        } else {
                            RefundSearchListViewHolder refundSearchListViewHolder = new RefundSearchListViewHolder(itemView);
                            refundSearchListViewHolder.setItemClickListener(new ItemClickListener<Order>() {
                                @Override
                                public void onItemClick(int position, Order order) {
                                    openReturnDetail(order);
                                }
                            });
                            return refundSearchListViewHolder;
                        }
                    }
                });
        pageFragment.setAdapter(listAdapter);
        pageFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> list) {
                // The layer follows the outcome: 0 after data arrives, 1 when the result is empty,
                // 2 after a load error. Each override still returns the superclass result, so the
                // fragment's usual handling is kept.
                flStatus.setLayer(0);
                return super.onDataLoaded(list);
            }

            @Override
            protected boolean onLoadError(int i, String s) {
                flStatus.setLayer(2);
                return super.onLoadError(i, s);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        });
        pageLoader = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int pageNumber, int pageSize, final DataCallback<List<DataItem>> callback) {
                // The bar text is read at request time, so a refresh after editing queries the new
                // text; later pages of the same list also use whatever the bar holds at that
                // moment.
                final String keyword = sbSearch.getKeyword();
                orderQuery.setSearchKey(keyword);

                // On failure the server's code and message are passed unchanged to the list
                // callback.
                orderRepository.queryOrderStatistics(orderQuery, pageNumber, pageSize, new DataCallback<OrderPage>() {
                    @Override
                    public void onSuccess(OrderPage orderPage) {
                        List<Order> list = orderPage.getRecords();
                        // Each Order becomes a DataItem built from its code, its order number and
                        // the Order object itself.
                        callback.onSuccess(CollectionUtils.convert(list, new CollectionUtils.Converter<Order, DataItem>() {
                            @Override
                            public DataItem convert(int i, Order order) {
                                // The highlight keyword is the text the query used, even if the
                                // bar changed in the meantime.
                                DataItem dataItem = new DataItem(order.getCode(), order.getOrderNO(), order);
                                dataItem.putExtra("keyword", keyword);
                                return dataItem;
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onError(code, message);
                    }
                });

            }
        });
        // The presenter is attached to the fragment as its view and is also handed to the
        // fragment, linking the two in both directions.
        pageLoader.attachView(pageFragment);
        //将presenter注入到pageFragment
        pageFragment.setPresenter(pageLoader);

    }

    private void openOrderDetail(Order order) {
        OrderDetailActivity.start(this, order.getCode(), 0);
    }

    private void openReturnDetail(Order order) {
        ReturnOrderDetailActivity.start(this, order.getCode());
    }

    private void initSearchBar() {
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean fromUser, boolean fromKeyboard, String keyword) {
                // Every search restarts paging through refresh, whether it came from the user or
                // the keyboard. The flags and the keyword passed in are ignored, because loadPage
                // reads the bar directly.
                pageLoader.refresh();
            }
        });
        {
            sbSearch.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
            sbSearch.setOnClearListener(new ClearListener() {
                @Override
                public void onClear() {
                    // Clearing the bar shows the placeholder layer again but does not reload the
                    // list.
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
    }

    private void initReserved() {
    }
}
