/*
 * Shows the orders for one code in either customer mode or contact mode, for sales orders or for
 * returns, based on three values passed in the launching Intent. The layout setup puts a list
 * fragment in place, picks a row adapter for the mode, adds a search header, and installs an
 * interceptor that adds section headers grouped by status or by day. The headers use summaries
 * that the presenter supplies through showSummary. The time, status and grouping menus pass each
 * choice to the presenter, which drives the view back through the filter, title and loading
 * methods. When a started screen returns RESULT_OK, the list refreshes and an update event goes
 * out on the event bus.
 */
package com.talnodex.purchase_sale_stock.order.page.customer_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.commodity.util.OrderNavigator;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.entity.DateRange;
import com.talnodex.purchase_sale_stock.order.page.customer_order.CustomerOrderContract.CustomerOrderPresenter;
import com.talnodex.purchase_sale_stock.order.page.customer_order.CustomerOrderContract.CustomerOrderView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.EventBusObject;
import com.talnodex.messages.EventBusUpdateObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsDescribable;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderDaySummary;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderPeriod;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.SummaryType;
import com.talnodex.purchase_sale_stock.order.page.cart.purchase.CartPurchaseActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderListViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.menu_window.menu_select.MenuSelectWindow;
import com.talnodex.widget.menu_window.menu_select.OnConfirmListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class CustomerOrContactOrderListActivity extends BaseActivity implements CustomerOrderView {
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.mb_time)
    MenuButton mbTime;
    @BindView(R.id.mlw_time)
    MenuListWindow mlwTime;
    @BindView(R.id.mb_group)
    MenuButton mbGroup;
    @BindView(R.id.mlw_group)
    MenuListWindow mlwGroup;
    @BindView(R.id.mb_status)
    MenuButton mbStatus;
    @BindView(R.id.msw_status)
    MenuSelectWindow mswStatus;
    @BindView(R.id.tv_create_order)
    TextView tv_create_order;

    /**
     * The list fragment is reused after recreation or created once in initLayout; every later list
     * call goes through it.
     */
    private DataListFragment dataListFragment;
    private LayoutInflater layoutInflater;
    private FragmentManager fragmentManager;

    private Activity activity;
    private CustomerOrderPresenter presenter;
    /**
     * The section decoration that is currently attached; it is kept so that each new data load or
     * an empty result can remove it before another one is added.
     */
    private SectionAdapter headerAdapter;

    /**
     * Grouping starts by status until the presenter calls setSummaryType.
     */
    private SummaryType groupType = SummaryType.STATUS;
    /**
     * Holds the summaries that section headers look up; it stays null until showSummary gets a
     * non-empty list.
     */
    private List<OrderDaySummary> groupItems;
    /**
     * The mode flags and the code are read from the launching Intent in initData and passed on to
     * the presenter, the search screen and the cart requests.
     */
    private boolean isReturn;
    private boolean isCustomer;
    private String code;

    /**
     * If context is null, the application context is used instead. An Activity context is sent to
     * the for-result launcher with request code 1000. Any other context starts the screen with
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside an
     * activity.
     */
    public static void startOrderList(Context context, String code, boolean isReturn) {
        if (null == context) {
            context = SOSApplication.getAppContext();
        }
        if (context instanceof Activity) {
            startOrderListForResult((Activity) context, code, isReturn, 1000);
        } else {
            Intent intent = new Intent(context, CustomerOrContactOrderListActivity.class);
            // These extra keys must match the ones initData reads; isCustomer false selects the
            // contact order row layout.
            intent.putExtra("key_code", code);
            intent.putExtra("isCustomer", false);
            intent.putExtra("isReturn", isReturn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the screen in contact mode for a result, so the calling Activity gets
     * onActivityResult with requestCode when it closes.
     */
    public static void startOrderListForResult(Activity context, String code, boolean isReturn, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CustomerOrContactOrderListActivity.class);
        intent.putExtra("key_code", code);
        intent.putExtra("isCustomer", false);
        intent.putExtra("isReturn", isReturn);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same routing as startOrderList, but the screen opens in customer mode, so it uses the
     * customer row layout and the buy-again action.
     */
    public static void startCustomerOrderList(Context context, String code, boolean isReturn) {
        if (null == context) {
            context = SOSApplication.getAppContext();
        }
        if (context instanceof Activity) {
            startCustomerOrderListForResult((Activity) context, code, isReturn, 1000);
        } else {
            Intent intent = new Intent(context, CustomerOrContactOrderListActivity.class);
            intent.putExtra("key_code", code);
            intent.putExtra("isCustomer", true);
            intent.putExtra("isReturn", isReturn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the screen in customer mode for a result; the extras are the same as in the other
     * launchers except that isCustomer is true.
     */
    public static void startCustomerOrderListForResult(Activity context, String code, boolean isReturn, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CustomerOrContactOrderListActivity.class);
        intent.putExtra("key_code", code);
        intent.putExtra("isCustomer", true);
        intent.putExtra("isReturn", isReturn);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * A missing boolean extra reads as false, so an Intent without flags opens the contact sales
     * order list. initLayout needs the presenter, fragmentManager and layoutInflater that are set
     * here.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        activity = this;

        code = getIntent().getStringExtra("key_code");
        isReturn = getIntent().getBooleanExtra("isReturn", false);
        isCustomer = getIntent().getBooleanExtra("isCustomer", false);
        presenter = new CustomerOrderPresenterImpl(this, code, isReturn, isCustomer);
        fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    public void setTitleText(String subtitle) {
        topActivityName.setText(subtitle);
    }

    /**
     * The view must be inflated and bound before any of the bound widgets are used below. The
     * presenter's start call comes last, after every list hook and menu listener is in place.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_or_contact_orider_list);
        ButterKnife.bind(this);

        mbStatus.setTitleRes(R.string.quanbuzhuangtai);
        // The bottom create bar is shown only if the user has the CREATE action (sales) or the
        // REFUND_CREATE action (returns) on F_PSI_ORDER. setCustomerMode can change this
        // visibility later.
        if (!isReturn) {
            tv_create_order.setText(ResourceHelper.getString2(R.string.xinjiandingdan));
            if (AuthorityManager.getInstance().isActionAllowed(
                    "F_PSI_ORDER", "CREATE")) {
                rlBottomBar.setVisibility(View.VISIBLE);
            } else {
                rlBottomBar.setVisibility(View.GONE);
            }
        } else {
            tv_create_order.setText(ResourceHelper.getString2(R.string.xinjiantuidan));
            if (AuthorityManager.getInstance().isActionAllowed(
                    "F_PSI_ORDER", "REFUND_CREATE")) {
                rlBottomBar.setVisibility(View.VISIBLE);
            } else {
                rlBottomBar.setVisibility(View.GONE);
            }
        }

        // After the activity is recreated, the fragment manager already holds the earlier list
        // fragment, so it is reused instead of adding a second one on top of it.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            dataListFragment = (DataListFragment) fragment;
        } else {
            dataListFragment = DataListFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_fragment_container, dataListFragment).commit();
        }
        // Customer mode uses CustomerOrderListViewHolder, which has a row click and a buy-again
        // click. Contact mode uses OrderListViewHolder with the inverted return flag and a row
        // click only. In both modes a row click opens the order detail.
        if (isCustomer) {
            dataListFragment.setAdapter(new DataListAdapter(this).setDefaultLayoutId(R.layout.view_customer_order_list_item)
                    .setViewHolderFactory(new ItemViewHolderFactory() {
                        @Override
                        public ItemViewHolder createViewHolder(View convertView, int layoutId) {
                            CustomerOrderListViewHolder viewHolder = new CustomerOrderListViewHolder(convertView, isReturn, isCustomer);
                            viewHolder.setItemClickListener(new ItemClickListener() {
                                @Override
                                public void onItemClick(int position, Object data) {
                                    openOrder(position, (Order) data);
                                }

                                public void openOrder(int position, Order data) {
                                    openOrderDetail(data);
                                }
                            });
                            viewHolder.setBuyAgainClickListener(new ItemClickListener() {
                                @Override
                                public void onItemClick(int position, Object data) {
                                    payAgainOrder(position, (Order) data);
                                }

                                public void payAgainOrder(int position, Order data) {
                                    // Buy-again is left to the presenter, which can answer through
                                    // showPayAgain and later onOrderSynced.
                                    presenter.payAgain(data);
                                }
                            });
                            return viewHolder;
                        }
                    }));
        } else {
            dataListFragment.setAdapter(new DataListAdapter(this).setDefaultLayoutId(R.layout.view_order_list_item)
                    .setViewHolderFactory(new ItemViewHolderFactory() {
                        @Override
                        public ItemViewHolder createViewHolder(View convertView, int layoutId) {
                            OrderListViewHolder viewHolder = new OrderListViewHolder(convertView, !isReturn);
                            viewHolder.setOnItemClickListener(new ItemClickListener() {
                                @Override
                                public void onItemClick(int position, Object data) {
                                    openOrder(position, (Order) data);
                                }

                                public void openOrder(int position, Order data) {
                                    openOrderDetail(data);
                                }
                            });
                            return viewHolder;
                        }
                    }));
        }

        // The search bar has a fixed height of 40dp and is added as a list header; tapping it
        // opens the search screen with the same code and mode flags.
        View searchBar = layoutInflater.inflate(R.layout.view_search_bar, null, false);
        searchBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this, 40.0F)));
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        dataListFragment.addHeaderView(searchBar);

        final View titleView = layoutInflater.inflate(R.layout.view_title_content_list_layout_title_view, null, false);
        titleView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        // The interceptor sets the page status layer on each load result (0 for data, 1 for empty,
        // 2 for error) and then passes the result on to the default handling.
        dataListFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                flStatus.setLayer(0);

                // Each DataItem's raw object is cast to Order, so the list must only carry Order
                // payloads or this conversion throws.
                final List orders = CollectionUtils.convertList(items, new CollectionUtils.Converter() {
                    @Override
                    public Object convert(int position, Object data) {
                        return toOrder(position, (DataItem) data);
                    }

                    public Order toOrder(int position, DataItem data) {
                        return (Order) data.getRaw();
                    }
                });

                // Without this removal, each reload would stack another decoration and draw
                // duplicate headers.
                if (headerAdapter != null) {
                    dataListFragment.removeItemDecoration(headerAdapter);
                }

                headerAdapter = new SectionAdapter(activity, titleView, new SectionAdapter.SectionCallback() {
                    @Override
                    public void buildSections(List<SectionItem> sectionItems) {
                        Order preOrder = null;
                        switch (groupType) {
                            case STATUS:
                                // In status grouping, a header starts whenever an order's status
                                // differs from the order just before it. For example, statuses A,
                                // A, B, A get headers at positions 2, 4 and 5, so a status can
                                // appear in more than one run.
                                int itemCount = orders.size();
                                for (int i = 0; i < itemCount; i++) {
                                    Order order = (Order) orders.get(i);
                                    if (preOrder == null || !order.getStatus().equals(preOrder.getStatus())) {
                                        // The header position is the order's index plus 2; for
                                        // example, the first order (index 0) gets its header at
                                        // position 2.
                                        SectionItem header = new SectionItem(i + 2);
                                        OrderDaySummary summary = findStatusGroup(order.getStatus());
                                        header.putExtra("group", summary);
                                        sectionItems.add(header);
                                    }
                                    preOrder = order;
                                }
                                break;
                            // In time grouping, a header starts when an order's creation day
                            // differs from the first order of the current group. For example,
                            // creation days D1, D1, D2 get headers at positions 2 and 4.
                            case TIME:
                                itemCount = orders.size();
                                for (int i = 0; i < itemCount; i++) {
                                    Order order = (Order) orders.get(i);
                                    // compared against the first order of the current group
                                    if (preOrder == null || !DateUtils2.isSameDay(preOrder.getCreatedOn(), order.getCreatedOn())) {
                                        SectionItem header = new SectionItem(i + 2);
                                        OrderDaySummary summary = findTimeGroup(order.getCreatedOn());
                                        header.putExtra("group", summary);
                                        sectionItems.add(header);
                                        preOrder = order;
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void bindSection(View view, SectionItem header) {
                        TextView leftText = (TextView) view.findViewById(R.id.tv_left);
                        TextView rightText = (TextView) view.findViewById(R.id.tv_right);

                        // The summary stored under "group" is an OrderDaySummary and is cast to
                        // GoodsDescribable here. A null summary gives an empty title and a hidden
                        // right-hand text, and so does a summary with an empty detail.
                        GoodsDescribable describable = (GoodsDescribable) header.getExtra("group");
                        leftText.setText(describable == null ? "" : describable.getTitle());
                        if (describable == null || TextUtils.isEmpty(describable.getDetail())) {
                            rightText.setVisibility(View.GONE);
                        } else {
                            rightText.setVisibility(View.VISIBLE);
                            rightText.setText(describable.getDetail());
                        }
                    }
                });
                dataListFragment.addItemDecoration(headerAdapter);
                return super.onDataLoaded(items);
            }

            // Removing the decoration keeps old headers from being drawn over the empty state.
            @Override
            protected boolean onEmpty() {
                if (headerAdapter != null) {
                    dataListFragment.removeItemDecoration(headerAdapter);
                }
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int errCode, String errMsg) {
                flStatus.setLayer(2);
                return super.onLoadError(errCode, errMsg);
            }
        });
        // The presenter gets the fragment only after the adapter and interceptor are set, so every
        // load it starts goes through the hooks above.
        presenter.bindListView(dataListFragment);

        // The time menu lists OrderPeriod labels in enum order, so the position given to
        // onPeriodSelected is that enum's index.
        mlwTime.setMenuItems(CollectionUtils.convertList(Arrays.asList(OrderPeriod.values()), new CollectionUtils.Converter() {
            @Override
            public Object convert(int position, Object item) {
                return toLabel(position, (OrderPeriod) item);
            }

            public String toLabel(int position, OrderPeriod item) {
                return item.getLabel();
            }
        }), 2);
        mlwTime.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                mlwTime.hide();
                presenter.onPeriodSelected(position);
            }
        });
        mlwTime.setMenuButton(mbTime);

        // The status choices are RefundStatus names for returns and OrderStatus names otherwise;
        // the indexes passed to onStatusesSelected and setSelectedStatuses refer to that list.
        if (isReturn)
            mswStatus.setItems(CollectionUtils.convertList(Arrays.asList(RefundStatus.values()), new CollectionUtils.Converter() {
                @Override
                public Object convert(int position, Object item) {
                    return toName(position, (RefundStatus) item);
                }

                public String toName(int position, RefundStatus item) {
                    return item.getName();
                }
            }));
        else {
            mswStatus.setItems(CollectionUtils.convertList(Arrays.asList(OrderStatus.values()), new CollectionUtils.Converter() {
                @Override
                public Object convert(int position, Object item) {
                    return toName(position, (OrderStatus) item);
                }

                public String toName(int position, OrderStatus item) {
                    return item.getName();
                }
            }));
        }
        mswStatus.setConfirmListener(new OnConfirmListener() {
            @Override
            public void onClick(View v, Set<Integer> selectItems) {
                presenter.onStatusesSelected(selectItems);
            }
        });
        mswStatus.bindMenuButton(mbStatus);

        // The grouping menu lists SummaryType names in enum order, and the chosen position is
        // passed to the presenter, which reports the result through setSummaryType.
        mlwGroup.setMenuItems(CollectionUtils.convertList(Arrays.asList(SummaryType.values()), new CollectionUtils.Converter() {
            @Override
            public Object convert(int position, Object item) {
                return toName(position, (SummaryType) item);
            }

            public String toName(int position, SummaryType item) {
                return item.getName();
            }
        }), 1);
        mlwGroup.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                mlwGroup.hide();
                // Short dates are turned on for all customer rows only when the first grouping
                // entry is chosen. This is a static switch on the holder class, set before the
                // presenter reloads, so the rebuilt rows use it.
                CustomerOrderListViewHolder.setShortDate(position == 0);
                presenter.onSummaryTypeSelected(position);
            }
        });
        presenter.start();
    }

    public OrderDaySummary findStatusGroup(String statusCode) {
        // groupItems must be set by showSummary before sections are built, because iterating a
        // null list throws. Returns null when no summary matches, and bindSection then shows an
        // empty title and hides the detail.
        for (OrderDaySummary summary : groupItems) {
            if (TextUtils.equals(statusCode, summary.getOrderStatus()))
                return summary;
        }
        return null;
    }

    /**
     * Uses the same lookup rules as findStatusGroup but matches by calendar day. It needs
     * groupItems to be set, and it returns null when no summary covers the timestamp.
     */
    public OrderDaySummary findTimeGroup(long timestamp) {
        for (OrderDaySummary summary : groupItems) {
            if (DateUtils3.isSameDay(timestamp, summary.getDateTime()))
                return summary;
        }
        return null;
    }

    /**
     * The new value is read the next time sections are built, which happens on the next data load;
     * headers already drawn do not change.
     */
    @Override
    public void setSummaryType(SummaryType summaryType) {
        this.groupType = summaryType;
    }

    /**
     * A null or empty list is ignored, so the earlier summaries stay in use and headers can still
     * find them.
     */
    @Override
    public void showSummary(List<OrderDaySummary> summaryList) {
        if (!CollectionUtils.isEmpty(summaryList)) {
            this.groupItems = summaryList;
        }
    }

    /**
     * Opens the detail by order number, not by order id.
     */
    private void openOrderDetail(Order data) {
        OrderNavigator.openOrderDetail(this, data.getOrderNO());
    }

    /**
     * The first data load is started here, after the base listeners are set up.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        presenter.refresh();
    }

    /**
     * The three filter buttons only tell the presenter about the click; the presenter then calls
     * the expand, collapse and title methods below.
     */
    @OnClick({R.id.iv_back, R.id.tv_create_order, R.id.mb_time, R.id.mb_status, R.id.mb_group})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_create_order:
                openCommodityPicker();
                break;
            case R.id.mb_time:
                presenter.onPeriodFilterClick();
                break;
            case R.id.mb_status:
                presenter.onStatusFilterClick();
                break;
            case R.id.mb_group:
                presenter.onSummaryTypeFilterClick();
                break;
        }
    }

    /**
     * Request 1000 falls through into 1004, so a RESULT_OK for either one refreshes the list (if
     * the presenter exists) and posts an update event of type 1035. Any other request code, or a
     * result that is not OK, does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    data.getStringExtra("code");
                }
                // falls through
            case 1004:
                if (resultCode == RESULT_OK) {
                    if (presenter != null) {
                        presenter.refresh();
                    }
                    EventBusUpdateObject updateObject = new EventBusUpdateObject(1035);
                    EventBus.getDefault().post(updateObject);
                }
        }
    }

    /**
     * The search screen opens with request code 1 and gets the same code and mode flags as this
     * list.
     */
    private void openSearch() {
        CustomerOrContactOrderSearchActivity.start(this,
                code, isReturn, isCustomer, 1);
    }

    @Override
    public void hideStatusFilter() {
        mswStatus.collapse();
    }

    @Override
    public void showPeriodFilter() {
        mlwTime.expand();
    }

    @Override
    public void showSummaryTypeFilter() {
        mlwGroup.expand();
    }

    @Override
    public void hideSummaryTypeFilter() {
        mlwGroup.collapse();
    }

    @Override
    public void hidePeriodFilter() {
        mlwTime.collapse();
    }

    @Override
    public void setPeriodText(String timeText) {
        mbTime.setTitle(timeText);
    }

    @Override
    public void setSummaryTypeText(String text) {
        mbGroup.setTitle(text);
    }

    @Override
    public void showStatusFilter() {
        mswStatus.expand();
    }

    @Override
    public void setStatusText(String filterText) {
        mbStatus.setTitle(filterText);
    }

    @Override
    public void setSelectedStatuses(Set<Integer> selectItems) {
        mswStatus.setSelectedIndexes(selectItems);
    }

    /**
     * Only a successful pick is sent to the presenter; on failure or cancel the current period is
     * left as it was.
     */
    @Override
    public void showCustomDateRangePicker(DateRange range) {
        DatePickerDialogs.showDateIntervalPickerWithOptions(activity, range, true, true, new CompletableCallback<DateRange>() {
            @Override
            public void onSuccess(DateRange obj) {
                presenter.onCustomDateRangeSelected(obj);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The order is final so that the anonymous click listener can keep it for the sheet's buttons.
     */
    @Override
    public void showPayAgain(final Order order) {
        DialogFragmentHelper.showBottomSheet(getSupportFragmentManager(), true,
                R.layout.dlg_customer_order_pay_again_chose_cart_type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sheet buttons act on the same order, passing mode 1 or 2 to syncOrder;
                // clicks on any other view do nothing.
                if (v.getId() == R.id.dlg_tv_tihuan) {
                    presenter.syncOrder(order.getOrderId(), 1);
                } else if (v.getId() == R.id.dlg_tv_zhuijia) {
                    presenter.syncOrder(order.getOrderId(), 2);
                }
            }
        }, new int[]{R.id.dlg_tv_tihuan, R.id.dlg_tv_zhuijia});
    }

    /**
     * Shows the bottom create bar when the flag is true and hides it otherwise, replacing the
     * permission-based visibility chosen in initLayout.
     */
    @Override
    public void setCustomerMode(boolean pullLoadEnabled) {
        rlBottomBar.setVisibility(pullLoadEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Request 1004 makes a RESULT_OK from the picker refresh this list. The cart request's sales
     * flag is the inverse of isReturn.
     */
    public void openCommodityPicker() {
        SelectCommodityActivity.launch(CustomerOrContactOrderListActivity.this, 1004, new CartRequest(code, !isReturn));
    }

    /**
     * Called when the presenter has synced an earlier order; it opens the cart directly with
     * request 1004, using the same code and inverted return flag plus a third true argument.
     */
    @Override
    public void onOrderSynced() {
        CartPurchaseActivity.launchForResult(CustomerOrContactOrderListActivity.this, 1004, new CartRequest(code, !isReturn, true));
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToastFromApp(this, msg);
    }

    /**
     * The more-data flag is passed straight to the fragment's setRefreshing.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        dataListFragment.setRefreshing(hasMore);
    }

    /**
     * Unregistering stops the event bus from sending onEventMainThread callbacks to this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Greenrobot EventBus calls this on the main thread; only event type 1032 opens the goods
     * picker, and all other types are ignored.
     */
    public void onEventMainThread(EventBusObject event) {
        if (event == null) return;
        switch (event.getType()) {
            case 1032:
                openCommodityPicker();
                break;
        }
    }

    /**
     * Only ORDER_DETAIL_REFRESH reloads the list; other OrderRefreshEvent values are ignored.
     */
    public void onEventMainThread(OrderRefreshEvent event) {
        if (event == null) return;
        switch (event) {
            case ORDER_DETAIL_REFRESH:
                presenter.refresh();
                break;
        }
    }

    /**
     * The presenter's loading calls are passed to the base activity's third loading indicator.
     */
    @Override
    public void showLoading() {
        showLoading3();
    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }
}
