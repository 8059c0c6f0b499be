/*
 * Shows a paged list of orders that match an OrderFilter passed in the intent, with a sticky date
 * header over each run of orders created on the same day. Pages come from OrderDataRouter through
 * a DataListPresenter attached to a DataListFragment. An interceptor on the fragment rebuilds the
 * date sections and switches the status layer for data, empty and error results. The first page
 * reloads on every onResume, and EventBus events trigger refreshes between onCreate and onDestroy.
 * fromType chooses between two item layouts and holders, and it also gates a bottom bar that
 * starts customer selection.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderFilter;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.purchase_sale_stock.order.page.select.SelectFlowLauncher;
import com.talnodex.report.presenter.GoodSaleStatisticsPresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SimpleOrderListActivity extends UserTrackActivity {

    /**
     * @param fromType 为 1 时使用可选项条目布局，并在有新建权限时显示底部栏
     */
    public static void start(Activity activity, int reqCode, OrderFilter filter, String title, String subTitle, int fromType) {
        // The filter travels as a Parcelable; readIntent reads it back and falls back to an empty
        // filter if it is absent.
        Intent intent = new Intent(activity, SimpleOrderListActivity.class);
        intent.putExtra("sub_title", subTitle);
        intent.putExtra("title", title);
        intent.putExtra("filter", (Parcelable) filter);
        intent.putExtra("from", fromType);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void start(Activity activity, int reqCode, OrderFilter filter, String title, String subTitle) {
        // Uses fromType 0, so the plain item layout is used and the bottom bar stays hidden.
        start(activity, reqCode, filter, title, subTitle, 0);
    }

    public static void startWithStatus(Activity activity, OrderStatus status) {
        // Builds a filter holding only the given status, with an order time range from the end of
        // last year to the end of today. It then opens the list with request code 0 and an empty
        // subtitle, which initViews hides.
        OrderFilter filter = new OrderFilter();
        List<OrderStatus> list = new ArrayList<>();
        list.add(status);
        filter.setStatusList(list);
        filter.setOrderTime(GoodSaleStatisticsPresenter.formatTimeRange(CommonUtils.getLastYearEnd(), CommonUtils.getTodayEnd()));
        start(activity, 0, filter, ResourceHelper.getString2(R.string.dingdanliebiao), "");
    }

    private OrderFilter orderFilter;
    private String title;
    private String subTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;

    private LayoutInflater inflater;
    private FragmentManager fragmentManager;
    private DataListFragment listFragment;
    /**
     * Null until initViews runs; the event handlers check it before use.
     */
    private DataListPresenter dataLoader;
    private OrderDataRouter orderRepository;
    private SectionAdapter sectionAdapter;

    /**
     * A value of 1 selects the option layout and holder and allows the bottom bar; any other value
     * selects the plain ones.
     */
    private int fromType;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readIntent(savedInstanceState)) {
            finish();
            return;
        }
        // Registration happens only after the intent is read and before the views are built;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initComponents();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean readIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing filter extra is replaced with an empty OrderFilter, so queryOrders never
        // receives null from here.
        orderFilter = intent.getParcelableExtra("filter");
        if (orderFilter == null) {
            orderFilter = new OrderFilter();
        }
        title = intent.getStringExtra("title");
        subTitle = intent.getStringExtra("sub_title");
        fromType = intent.getIntExtra("from", 0);
        return true;
    }

    private void initComponents() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
        orderRepository = OrderDataRouter.createDefault();
    }

    private void initViews() {
        setContentView(R.layout.activity_simple_order_list);
        ButterKnife.bind(this);

        // After a recreation, the fragment manager may already hold the list fragment. Reusing it
        // avoids adding a second fragment to the same container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }

        listFragment.setAdapter(
                new DataListAdapter(this)
                        .setDefaultLayoutId(getLayoutId())
                        .setViewHolderFactory(new ItemViewHolderFactory() {
                            // The factory ignores viewType, so every item uses the default layout
                            // from getLayoutId. That layout must match the holder chosen in
                            // createItemViewHolder.
                            @Override
                            public ItemViewHolder createViewHolder(View itemView, int viewType) {
                                return SimpleOrderListActivity.this.createItemViewHolder(itemView);
                            }
                        }));

        // Inflated without a parent, so the XML layout params are not applied; full-width,
        // wrap-content params are set here instead. The same view is handed to each SectionAdapter
        // built below.
        final View groupItemView = inflater.inflate(R.layout.view_order_list_item_group_item, null, false);
        groupItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listFragment.setInterceptor(new DataListInterceptor() {

            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                flStatus.setLayer(0);
                // Turns each DataItem back into the Order that loadPage stored as its raw value.
                final List<Order> orders = CollectionUtils.map(data, new CollectionUtils.Converter() {
                    @Override
                    public Object convert(int index, Object data) {
                        return toOrder(index, (DataItem) data);
                    }

                    public Order toOrder(int index, DataItem data) {
                        return (Order) data.getRaw();
                    }
                });
                boolean hasHandled = false;
                // For an empty list, no sections are built and false is returned without calling
                // super.
                if (!CollectionUtils.isEmpty(orders)) {
                    // The previous decoration is removed first, so decorations from earlier loads
                    // do not stack up.
                    if (sectionAdapter != null) {
                        listFragment.removeItemDecoration(sectionAdapter);
                    }
                    sectionAdapter = new SectionAdapter(
                            activity,
                            groupItemView,
                            new SectionAdapter.SectionCallback() {
                                @Override
                                public void buildSections(List<SectionItem> sectionItems) {
                                    // 连续同一天创建的订单只生成一个日期分组头
                                    Order prevOrder = null;
                                    Order curOrder;
                                    int size = orders.size();
                                    for (int i = 0; i < size; i++) {
                                        curOrder = orders.get(i);
                                        // A header is added at the first order and wherever the
                                        // creation day differs from the previous order's. Orders
                                        // created Mon, Mon, Tue give headers at indexes 0 and 2,
                                        // stored with the +2 offset as 2 and 4.
                                        if (prevOrder == null || !DateUtils2.isSameDay(prevOrder.getCreatedOn(), curOrder.getCreatedOn())) {
                                            SectionItem sectionItem = new SectionItem(i + 2);
                                            long createdOn = curOrder.getCreatedOn();
                                            String dateStr = DateUtils2.formatDate(createdOn);
                                            // When the day is today, a resource string is appended
                                            // after a space.
                                            if (DateUtils2.isSameDay(DateUtils2.now(), createdOn)) {
                                                dateStr += " " + ResourceHelper.getString2(R.string.jintian);
                                            }
                                            sectionItem.putExtra("text", dateStr);
                                            sectionItems.add(sectionItem);
                                        } else {
                                            // This keeps prevOrder on the first order of the run.
                                            // All orders in the run share that day, so later
                                            // comparisons give the same answer.
                                            curOrder = prevOrder;
                                        }
                                        prevOrder = curOrder;

                                    }
                                }

                                @Override
                                public void bindSection(View itemView, SectionItem item) {
                                    // Each header shows the text that buildSections stored under
                                    // "text".
                                    TextView stickyHeader = (TextView) itemView.findViewById(R.id.tv_text);
                                    stickyHeader.setText((String) item.getExtra("text"));
                                }
                            }
                    );
                    listFragment.addItemDecoration(sectionAdapter);
                    hasHandled = super.onDataLoaded(data);
                }
                return hasHandled;
            }

            @Override
            protected boolean onEmpty() {

                // An empty result drops the old date headers before switching to status layer 1.
                if (sectionAdapter != null) {
                    listFragment.removeItemDecoration(sectionAdapter);
                }
                flStatus.setLayer(1);

                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int errcode, String errmsg) {

                // Errors switch to layer 2 and leave any existing date decoration in place.
                flStatus.setLayer(2);

                return super.onLoadError(errcode, errmsg);
            }
        });

        dataLoader = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int page, int pageSize, final DataCallback<List<DataItem>> callback) {
                // The fragment's page and page size go straight to queryOrders with the current
                // orderFilter. Each Order is wrapped in a DataItem keyed by code and order number,
                // and the Order is kept as raw data for the interceptor.
                orderRepository.queryOrders(orderFilter, page, pageSize, new DataCallback<List<Order>>() {

                    @Override
                    public void onSuccess(List<Order> orders) {
                        callback.onSuccess(CollectionUtils.map(orders, new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object orderObj) {
                                return toDataItem(index, (Order) orderObj);
                            }

                            public DataItem toDataItem(int index, Order order) {
                                return new DataItem(order.getCode(), order.getOrderNO(), order);
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Error code and message are passed to the list presenter unchanged.
                        callback.onFailure(errCode, errMsg);
                    }
                });
            }
        });
        // The list presenter and fragment are linked both ways here, before onResume asks for the
        // first page.
        dataLoader.attachView(listFragment);
        listFragment.setPresenter(dataLoader);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        }

        // The bar is visible only when the user may create orders and fromType is 1; its click
        // starts customer selection.
        boolean canCreate = AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "CREATE");
        rlBottomBar.setVisibility((canCreate && fromType == 1) ? View.VISIBLE : View.GONE);
        rlBottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectFlowLauncher.startCustomerSelection(SimpleOrderListActivity.this);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handed to SelectFlowLauncher; other results get only the
        // default handling.
        switch (requestCode) {
            case 1000:
                SelectFlowLauncher.handleCustomerResult(SimpleOrderListActivity.this, requestCode, resultCode, data);
                break;
        }
    }

    @NonNull
    private ItemViewHolder createItemViewHolder(View itemView) {
        ItemViewHolder viewHolder;
        // The holder type follows fromType, as getLayoutId does. Both kinds of holder open the
        // tapped order's detail by its code.
        if (fromType == 1) {
            viewHolder = new OrderListOptionViewHolder(itemView);
            ((OrderListOptionViewHolder) viewHolder).setActivity(this);
            ((OrderListOptionViewHolder) viewHolder).setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position, Object d) {
                    openOrder(position, (Order) d);
                }

                public void openOrder(int position, Order order) {
                    openOrderDetail(order);
                }
            });
        } else {
            viewHolder = new OrderListViewHolder(itemView);
            ((OrderListViewHolder) viewHolder).setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position, Object d) {
                    openOrder(position, (Order) d);
                }

                public void openOrder(int position, Order order) {
                    openOrderDetail(order);
                }
            });
        }
        return viewHolder;
    }

    private int getLayoutId() {
        return fromType == 1 ? R.layout.view_order_list_item_option : R.layout.view_order_list_item;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers the first load and also shows fresh data after
        // returning from a screen opened here, such as order detail.
        reloadData();
    }

    private void reloadData() {
        dataLoader.loadFirstPage();
    }

    private void openOrderDetail(Order order) {
        OrderDetailActivity.start(this, order.getCode(), 0);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusObject. Only type 1031
     * triggers a refresh, and only once the list presenter exists.
     */
    public void onEventMainThread(EventBusObject ev) {
        if (ev == null) {
            return;
        }
        switch (ev.getType()) {
            case 1031:
                if (dataLoader != null) {
                    dataLoader.refresh();
                }
                break;
        }
    }

    /**
     * Refreshes only on ORDER_DETAIL_REFRESH; other values are ignored.
     */
    public void onEventMainThread(OrderRefreshEvent ev) {
        if (ev == null || dataLoader == null) {
            return;
        }
        switch (ev) {
            case ORDER_DETAIL_REFRESH:
                if (dataLoader != null) {
                    dataLoader.refresh();
                }
                break;
        }
    }
}
