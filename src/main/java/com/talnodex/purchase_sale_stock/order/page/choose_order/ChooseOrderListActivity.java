/*
 * Lets the user pick one or several orders from a paged order list and returns the picks to the
 * caller as an ArrayList of OrderNoWithId under the "selected" extra. The activity acts as the
 * view for OrderListPresenter2: its menu and filter button clicks are forwarded to the presenter,
 * and the presenter calls back into the view methods to set button titles and to expand or
 * collapse the type, sort and status menu windows. Loaded rows reach a DataListFragment through
 * the presenter, and an interceptor swaps the page-status layer and rebuilds section headers
 * grouped by the current sort field. One selection list is shared by the row view holders, the
 * bottom bar and the search and chosen-list screens, which return replacements through
 * onActivityResult.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.ProcessNode;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderNoWithId;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderScope;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderListContract;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderListPresenter2;
import com.talnodex.purchase_sale_stock.order.page.select.SelectFlowLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuItem2;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_select.MenuSelectWindow;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择订单列表
 */

public class ChooseOrderListActivity extends UserTrackActivity implements OrderListContract.CommodityProvider, OrderListContract.OrderListView {

    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.tv_selected_customers)
    TextView tvSelectedCustomers;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Set to this in initData so the anonymous section callback can pass it to SectionAdapter.
     */
    private Activity activity;
    @BindView(R.id.mb_list_type)
    MenuButton mbListType;
    @BindView(R.id.mb_sort)
    MenuButton mbSort;
    @BindView(R.id.fb_filter)
    FilterButton fbFilter;
    @BindView(R.id.mb_status)
    MenuButton mbStatus;
    @BindView(R.id.mlw_sort)
    MenuListWindow mlwSort;
    @BindView(R.id.mlw_type)
    MenuListWindow mlwType;
    @BindView(R.id.msw_status)
    MenuSelectWindow mswStatus;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    /**
     * Created in initData; every menu click, filter result and load request goes through it.
     */
    private OrderListContract.OrderListPresenter presenter;
    private FragmentManager fragmentManager;
    private LayoutInflater layoutInflater;
    private FilterLauncher filterHelper;

    private DataListFragment dataListFragment;
    /**
     * Purchase workflow nodes filled by initWorkflowNodes and handed to the presenter through
     * getCommodityModel.
     */
    private ProcessNodeConfig workflowNodes;
    /**
     * Computed once at start; it decides whether the approval scopes appear in the type menu and
     * whether the unread badge is shown.
     */
    private boolean hasApprovalAuthority;
    private boolean multiSelect;
    /**
     * Never null after initData; this one list object is passed to every row view holder, so it
     * must be changed in place (clear, add, remove) rather than reassigned, or rows would keep
     * showing the old selection.
     */
    private ArrayList<OrderNoWithId> selectedOrders;
    /**
     * Kept so the previous decoration can be removed before a new one is added; without that,
     * section headers from earlier loads would pile up.
     */
    private SectionAdapter headerDecoration;

    /**
     * Stays null until the presenter calls showOrderDetail; buildSections switches on it.
     */
    private OrderSortField sortType;

    private DataListAdapter listAdapter;

    /**
     * A null context falls back to the application context. An Activity context is routed to
     * startForResult with request code 1000. Any other context can only start the screen in a new
     * task (FLAG_ACTIVITY_NEW_TASK is required outside an activity), so no result can come back to
     * it.
     */
    public static void start(Context context, boolean multi, ArrayList<OrderNoWithId> selected) {
        if (context == null) {
            context = SOSApplication.getAppContext();
        }

        if (context instanceof Activity) {
            startForResult((Activity) context, multi, selected, 1000);
        } else {
            Intent starter = new Intent(context, ChooseOrderListActivity.class);
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            starter.putExtra("multi", multi);
            starter.putParcelableArrayListExtra("selected", selected);
            context.startActivity(starter);
        }

    }

    public static void startForResult(Activity activity, boolean multi, ArrayList<OrderNoWithId> selected, int requestCode) {
        Intent starter = new Intent();
        starter.setClass(activity, ChooseOrderListActivity.class);
        starter.putExtra("multi", multi);
        starter.putParcelableArrayListExtra("selected", selected);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * The result is delivered to the given fragment's onActivityResult. If the fragment has no
     * context, for example when it is detached, nothing is started.
     */
    public static void startFromFragment(Fragment activity, boolean multi, ArrayList<OrderNoWithId> selected, int requestCode) {
        Context ctx = activity.getContext();
        if (ctx != null) {
            Intent starter = new Intent();
            starter.setClass(ctx, ChooseOrderListActivity.class);
            starter.putExtra("multi", multi);
            starter.putParcelableArrayListExtra("selected", selected);
            activity.startActivityForResult(starter, requestCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Refreshes the amount decimal setting before any views or rows are built.
        AmountFormat.refreshDecimals();

        if (!canOpen()) {
            finish();
        } else {
            // The order matters: initViews reads multiSelect, selectedOrders, presenter and
            // hasApprovalAuthority, which initData sets.
            initData();
            initViews();
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean canOpen() {
        return true;
    }

    private void initData() {
        activity = this;

        multiSelect = getIntent().getBooleanExtra("multi", false);
        // A caller may leave out the extra; the empty list that replaces it keeps every later size
        // and indexOf call working.
        selectedOrders = getIntent().getParcelableArrayListExtra("selected");
        if (selectedOrders == null) {
            selectedOrders = new ArrayList<>();
        }

        presenter = new OrderListPresenter2(this);
        fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
        filterHelper = new FilterLauncher();
        initWorkflowNodes();
        hasApprovalAuthority = checkApprovalAuthority();//1.审核权限
    }

    /**
     * Maps each purchase process node into the config slot for its node code; codes not listed are
     * ignored, and a repeated code keeps the last node seen. With no cached config, or no purchase
     * list in it, the config stays empty.
     */
    private void initWorkflowNodes() {
        PurchaseChargebackList configGroup = PurchaseSaleCache.getOrderFlowConfig();
        workflowNodes = new ProcessNodeConfig();

        if (configGroup != null && configGroup.getPurchase() != null) {
            for (ProcessNode node : configGroup.getPurchase()) {
                if ("DH_CREATE".equals(node.getNodeCode())) {
                    workflowNodes.setNODE_CODE_DH_CREATE(node);
                } else if ("DH_DELIVER_CONFIRM".equals(node.getNodeCode())) {
                    workflowNodes.setNODE_CODE_DH_DELIVER_CONFIRM(node);
                } else if ("DH_FINANCE_EXAMINE".equals(node.getNodeCode())) {
                    workflowNodes.setNODE_CODE_DH_FINANCE_EXAMINE(node);
                } else if ("DH_FINISHED".equals(node.getNodeCode())) {
                    workflowNodes.setNODE_CODE_DH_FINISHED(node);
                } else if ("DH_ORDER_EXAMINE".equals(node.getNodeCode())) {
                    workflowNodes.setNODE_CODE_DH_ORDER_EXAMINE(node);
                } else if ("DH_RECEIVE_CONFIRM".equals(node.getNodeCode())) {
                    workflowNodes.setNODE_CODE_DH_RECEIVE_CONFIRM(node);
                } else if ("DH_WAREHOUSE_OUT_EXAMINE".equals(node.getNodeCode())) {
                    workflowNodes.setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(node);
                }
            }
        }
    }

    /**
     * A positive count shows the formatted count on both the label and the confirm button; zero
     * shows the "weixuanze" text with plain confirm text. Both cases leave confirm enabled, so
     * confirming with nothing chosen returns an empty list. A negative count changes nothing.
     */
    public void updateSelectionCount(int count) {
        if (count > 0) {
            String selected = String.format(ResourceHelper.getString2(R.string.yixuanze_ddingdan), count);
            tvSelectedCustomers.setText(selected);
            String confirm = String.format(ResourceHelper.getString2(R.string.queding__d_), count);
            tvConfirm.setText(confirm);
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_red);
        } else if (count == 0) {
            String unselected = getString(R.string.weixuanze);
            tvSelectedCustomers.setText(unselected);
            tvConfirm.setText(ResourceHelper.getString2(R.string.queding));
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_red);
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            presenter.onClear();
        }
    };

    private void initViews() {

        // ButterKnife must bind after setContentView, or every @BindView field stays null.
        setContentView(R.layout.activity_choose_order_list);
        ButterKnife.bind(this);

        // 初始化 bottom bar
        if (multiSelect) {
            rlBottomBar.setVisibility(View.VISIBLE);
            updateSelectionCount(selectedOrders.size());
        }

        // 初始化 menu button
        mbListType.setTitleRes(R.string.wodedingdan);
        mbListType.setActive(true);

        mbSort.setTitleRes(R.string.xiadanshijian);
        mbSort.setActive(true);

        mlwType.setMenuButton(mbListType);
        mlwSort.setMenuButton(mbSort);

        mswStatus.bindMenuButton(mbStatus);
        mbStatus.setTitleRes(R.string.quanbuzhuangtai);

        // After the activity is recreated, the fragment manager already holds the list fragment,
        // so it is reused here rather than added a second time.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            dataListFragment = (DataListFragment) fragment;
        } else {
            dataListFragment = DataListFragment.newInstanceWithTag("订单列表");
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, dataListFragment).commit();
        }

        listAdapter = new DataListAdapter(this);
        listAdapter.setDefaultLayoutId(R.layout.view_choose_order_list_item);
        listAdapter.setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View view, int type) {
                // Each holder gets the multi flag and the shared selection list to render checked
                // state.
                ChooseOrderListViewHolder holder = new ChooseOrderListViewHolder(view, multiSelect, selectedOrders);
                // Rows are matched by order id. In multi mode a tap toggles the order in or out of
                // the list and refreshes the count. In single mode a tap on the already selected
                // order returns an empty list, and a tap on any other order returns a list holding
                // only that order; either way the activity finishes.
                holder.setItemClickListener((position, item) -> {
                    if (multiSelect) {
                        // 多选
                        int index = OrderNoWithId.indexOf(selectedOrders, item.getOrderId());
                        if (index >= 0) {
                            selectedOrders.remove(index);
                        } else {
                            OrderNoWithId o = new OrderNoWithId();
                            o.setOrderId(item.getOrderId());
                            o.setOrderNo(item.getOrderNO());
                            selectedOrders.add(o);
                        }
                        updateSelectionCount(selectedOrders.size());
                    } else {
                        // 单选
                        if (OrderNoWithId.indexOf(selectedOrders, item.getOrderId()) >= 0) {
                            // 取消选择
                            selectedOrders.clear();
                            finishWithSelection();
                        } else {
                            // 选择
                            selectedOrders.clear();
                            OrderNoWithId o = new OrderNoWithId();
                            o.setOrderId(item.getOrderId());
                            o.setOrderNo(item.getOrderNO());
                            selectedOrders.add(o);
                            finishWithSelection();
                        }
                    }

                    // Redraws only the tapped row so its checked state follows the change.
                    listAdapter.notifyItemChanged(position);
                });
                return holder;
            }
        });

        dataListFragment.setAdapter(listAdapter);

        // 添加一个搜索框
        View searchBar = layoutInflater.inflate(R.layout.view_search_bar, null, false);
        TextView searchHint = (TextView) searchBar.findViewById(R.id.et_search);
        searchHint.setHint(R.string.sousuodingdanhaokehu);
        searchBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this, 40.0F)));
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        dataListFragment.addHeaderView(searchBar);

        // One inflated header view is reused by SectionAdapter to draw every section title.
        View groupItemView = layoutInflater.inflate(R.layout.view_order_list_item_group_item, null, false);
        groupItemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        dataListFragment.setInterceptor(new DataListInterceptor() {

            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                // Layer 0 of the status frame shows the list; onEmpty uses layer 1 and onLoadError
                // layer 2.
                flStatus.setLayer(0);
                final List<Order> orderList = CollectionUtils.map(data, new CollectionUtils.Converter<DataItem, Order>() {
                    @Override
                    public Order convert(int index, DataItem item) {
                        // Each item's raw payload is cast to Order, so the list is expected to
                        // hold only orders.
                        return (Order) (item.getRaw());
                    }
                });

                if (headerDecoration != null) {
                    dataListFragment.removeItemDecoration(headerDecoration);
                }

                headerDecoration = new SectionAdapter(activity, groupItemView, new SectionAdapter.SectionCallback() {
                    @Override
                    public void buildSections(List<SectionItem> result) {
                        Order last = null;
                        // sortType must already be set through showOrderDetail when data arrives,
                        // since a switch on a null enum throws NullPointerException.
                        switch (sortType) {
                            // A new section starts whenever an order's creation day differs from
                            // that of the order that opened the current section. Section positions
                            // are the order index plus two. For example, orders 0 and 1 on one day
                            // and order 2 on the next give sections at positions 2 and 4. A
                            // section for today also gets the "jintian" text appended.
                            case TIME: {
                                int n = orderList.size();
                                for (int i = 0; i < n; ++i) {
                                    Order cur = orderList.get(i);
                                    if (last == null || !DateUtils2.isSameDay(last.getCreatedOn(), cur.getCreatedOn())) {
                                        last = cur;
                                        SectionItem section = new SectionItem(i + 2);
                                        long createdOn = cur.getCreatedOn();
                                        String date = DateUtils2.formatDate(createdOn);
                                        if (DateUtils2.isSameDay(DateUtils2.currentTime(), createdOn)) {
                                            date += " " + ResourceHelper.getString2(R.string.jintian);
                                        }
                                        section.putExtra("text", date);
                                        result.add(section);
                                    }
                                }
                                break;
                            }
                            // Orders are grouped by the first character of the customer name
                            // pinyin, compared ignoring case. The title is that character in upper
                            // case, or blank when the pinyin is empty.
                            case CUSTOMER_NAME: {
                                int n = orderList.size();
                                for (int i = 0; i < n; ++i) {
                                    Order cur = orderList.get(i);
                                    if (last == null || !StringUtils.equalsFirstCharIgnoreCase(cur.getCustomerNamePy(), last.getCustomerNamePy())) {
                                        last = cur;
                                        SectionItem section = new SectionItem(i + 2);
                                        String py = cur.getCustomerNamePy();
                                        section.putExtra("text", TextUtils.isEmpty(py) ? "" : py.substring(0, 1).toUpperCase());
                                        result.add(section);
                                    }
                                }
                                break;
                            }
                            // A section starts whenever the status code differs from that of the
                            // order that opened the current section. The title is the OrderStatus
                            // name for that code, or blank when fromCode finds no match.
                            case STATUS: {
                                int n = orderList.size();
                                for (int i = 0; i < n; ++i) {
                                    Order cur = orderList.get(i);
                                    if (last == null || !cur.getStatus().equals(last.getStatus())) {
                                        last = cur;
                                        SectionItem section = new SectionItem(i + 2);
                                        OrderStatus os = OrderStatus.fromCode(cur.getStatus());
                                        section.putExtra("text", os == null ? "" : os.getName());
                                        result.add(section);
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    @Override
                    public void bindSection(View convertView, SectionItem item) {
                        ((TextView) convertView.findViewById(R.id.tv_text)).setText((String) item.getExtra("text"));
                    }
                });
                dataListFragment.addItemDecoration(headerDecoration);
                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onEmpty() {
                // Without removing the decoration, an empty list would still draw section headers
                // from the last load.
                if (headerDecoration != null) {
                    dataListFragment.removeItemDecoration(headerDecoration);
                }
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int code, String msg) {
                flStatus.setLayer(2);
                return super.onLoadError(code, msg);
            }
        });
        // The presenter pushes loaded, empty and error results into the fragment, which passes
        // them through the interceptor above.
        presenter.setListListener(dataListFragment);

        // Without approval authority the WAITING_APPROVE and AUTHORITYAPPROVE scopes are dropped.
        // Because the menu is built from this filtered list in the same order, the menu indexes
        // given to selectTab index scopeList.
        List<OrderScope> scopeList = CollectionUtils.filter(OrderScope.values(), new CollectionUtils.CollectionFilter<OrderScope>() {
            @Override
            public boolean isFit(int index, OrderScope scope) {
                if (hasApprovalAuthority) {
                    return true;
                } else {
                    // 没有审核权限则不将其中部分状态的订单列表添加进 tab
                    switch (scope) {
                        case WAITING_APPROVE:
                        case AUTHORITYAPPROVE:
                            return false;
                        default:
                            return true;
                    }
                }
            }
        });
        presenter.setSelectedItems(scopeList);
        mlwType.setMenuItems(CollectionUtils.map(scopeList, new CollectionUtils.Converter<OrderScope, String>() {
            @Override
            public String convert(int index, OrderScope orderScope) {
                return orderScope.getName();
            }
        }), scopeList.indexOf(OrderScope.WAITING_APPROVE) == -1 ? 0 : scopeList.indexOf(OrderScope.WAITING_APPROVE));
        // 订单类型
        mlwType.setMenuClickListener(index -> {
            mlwType.hide();
            presenter.selectTab(index);
        });

        // 排序类型
        mlwSort.setMenuItems(CollectionUtils.map(Arrays.asList(OrderSortField.values()), new CollectionUtils.Converter<OrderSortField, String>() {
            @Override
            public String convert(int index, OrderSortField orderSortField) {
                return orderSortField.getName();
            }
        }));
        mlwSort.setMenuClickListener(index -> {
            mlwSort.hide();
            // The index points into OrderSortField.values(), the same order the sort menu was
            // built from.
            presenter.onItemDelete(index);
        });

        // 状态
        mswStatus.setItems(CollectionUtils.map(OrderStatus.getAvailableStatuses(), new CollectionUtils.Converter<OrderStatus, String>() {
            @Override
            public String convert(int index, OrderStatus orderStatus) {
                return orderStatus.getName();
            }
        }));
        mswStatus.setConfirmListener((view, checkedPositions) -> {
            // The positions checked in the status window are indexes into
            // OrderStatus.getAvailableStatuses(), the list the window was built from.
            presenter.setCheckedPositions(checkedPositions);
        });

        presenter.loadData();
    }

    /**
     * Returns the shared selection list with RESULT_OK and closes. Every exit that hands back a
     * selection uses this method; the back button finishes without setting a result.
     */
    private void finishWithSelection() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected", selectedOrders);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadData() {
        presenter.loadData();
    }


    /**
     * Menu and filter buttons are forwarded to presenter methods (filter to onAddClick, type to
     * onSearch, sort to onLoadMore, status to onCancel); the presenter then calls back into the
     * view methods below.
     */
    @OnClick({R.id.iv_back, R.id.fb_filter, R.id.mb_list_type, R.id.mb_sort, R.id.mb_status, R.id.tv_confirm, R.id.tv_selected_customers})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.fb_filter) {
            presenter.onAddClick();

        } else if (id == R.id.mb_list_type) {
            presenter.onSearch();

        } else if (id == R.id.mb_sort) {
            presenter.onLoadMore();

        } else if (id == R.id.mb_status) {
            presenter.onCancel();

        } else if (id == R.id.tv_confirm) {
            finishWithSelection();

        } else if (id == R.id.tv_selected_customers) {
            // The chosen-orders screen opens only when something is selected, using request code
            // 201.
            if (!selectedOrders.isEmpty()) {
                ChosenOrderListActivity.start(this, selectedOrders, 201);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:// 筛选
                // Re-enables the filter button before the result goes back to the same launcher
                // that started the filter screen.
                setRefreshing(true);
                filterHelper.onFilterResult(requestCode, resultCode, data);
                break;
            case 201:// 已选列表
                // The chosen-orders screen returns the list after the user's edits; it replaces
                // the current selection in place so the view holders see it, and all rows are
                // rebound.
                ArrayList<OrderNoWithId> selected = data.getParcelableArrayListExtra("selected");
                selectedOrders.clear();
                selectedOrders.addAll(selected);
                updateSelectionCount(selectedOrders.size());
                listAdapter.notifyDataSetChanged();
                break;
            case 202:// 搜索
                ArrayList<OrderNoWithId> s = data.getParcelableArrayListExtra("selected");
                selectedOrders.clear();
                selectedOrders.addAll(s);

                // In single mode a pick made in search ends this screen right away with that pick.
                if (!multiSelect) {
                    finishWithSelection();
                }

                updateSelectionCount(selectedOrders.size());
                listAdapter.notifyDataSetChanged();
                break;
            // Request code 1000 is the same code start uses when it calls startForResult; the
            // result is handed to SelectFlowLauncher.
            case 1000:
                SelectFlowLauncher.handleCustomerResult(this, requestCode, resultCode, data);
                break;
        }
    }

    private void openSearch() {
        // The search screen gets the current mode and selection and returns its result under
        // request code 202.
        ChooseOrderSearchActivity.start(this, multiSelect, selectedOrders, 202);
    }


    /**
     * In this screen showEmpty, dismissDialog, showContent, showError, hideKeyboard and
     * updateBadge only expand or collapse the type, sort and status menu windows.
     */
    @Override
    public void showEmpty() {
        mlwSort.collapse();
    }

    @Override
    public void dismissDialog() {
        mswStatus.collapse();
    }


    @Override
    public void showContent() {
        mlwType.expand();
    }

    @Override
    public void showError() {
        mlwType.collapse();
    }


    @Override
    public void hideKeyboard() {
        mlwSort.expand();
    }

    @Override
    public void updateBadge() {
        mswStatus.expand();
    }

    /**
     * The presenter's title callbacks set the button captions: showMessage the type button,
     * setSearchText the sort button, and showTitle the status button with its active state.
     */
    @Override
    public void showMessage(String title) {
        mbListType.setTitle(title);
    }

    @Override
    public void setSearchText(String text) {
        mbSort.setTitle(text);
    }

    @Override
    public void showTitle(String title, boolean active) {
        mbStatus.setTitle(title);
        mbStatus.setActive(active);
    }

    /**
     * The sort field kept here decides how the next data load is split into sections.
     */
    @Override
    public void showOrderDetail(OrderSortField sortType) {
        this.sortType = sortType;
    }

    @Override
    public void setCheckedItems(Set<Integer> checked) {
        mswStatus.setSelectedIndexes(checked);
    }


    /**
     * Enables or disables the filter button; onActivityResult turns it back on when a filter
     * result arrives.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        fbFilter.setEnabled(refreshing);
    }

    /**
     * Toggles the filter button's active indicator, not the list's paging.
     */
    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        fbFilter.setFilterActive(enabled);
    }

    @Override
    public void showFilterItems(ArrayList<FilterData> filterData) {
        // Registers the filter items and a callback that passes the changed filter map, together
        // with the launcher entity's data, to presenter.applyFilter.
        filterHelper.prepareForActivityWithCallback(this, new FilterCallback() {
            @Override
            public void onFilterChanged(Map data) {
                presenter.applyFilter(data, filterHelper.getEntity().getData());
            }
        }, filterData, "order_list");
    }

    @Override
    public void notifyDataChanged() {
        // Opens the filter screen under request code 200, which onActivityResult hands back to the
        // same launcher.
        filterHelper.startFilterForResult(200);
    }

    //设置 待我审核的小红点
    @Override
    public void setTabIndex(final int index) {
        // Posted to the UI thread so the badge and menu views are only touched on the main thread,
        // whatever thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mbListType != null && hasApprovalAuthority) {
                    // The value passed in is shown as the unread count, and only for users with
                    // approval authority.
                    mbListType.setUnreadCount(index);//1.小红点数字
                }
                List<MenuItem2> menuItems = mlwType.getMenuList();

                for (MenuItem2 menu : menuItems) {
                    // The menu entry is found by its display text matching the "daiwoshenhe"
                    // string, so it stays in sync only while that text matches.
                    if (menu.getText().equals(ResourceHelper.getString2(R.string.daiwoshenhe))) {
                        menu.setNum(index);
                        break;
                    }
                }
                // A fresh copy of the menu list is passed so the window rebinds the updated
                // numbers.
                mlwType.updateMenuItems(new ArrayList<>(menuItems));
            }
        });
    }

    @Override
    public ProcessNodeConfig getCommodityModel() {
        return workflowNodes;
    }

    /**
     * True when any one of the four actions on the F_PSI_ORDER resource is enabled for the current
     * user.
     */
    private boolean checkApprovalAuthority() {
        AuthorityManager authorityManager = AuthorityManager.getInstance();
        return authorityManager.isActionEnabled("F_PSI_ORDER", "APPROVAL")
                || authorityManager.isActionEnabled("F_PSI_ORDER", "FINANCE_APPROVAL")
                || authorityManager.isActionEnabled("F_PSI_ORDER", "OUTSTOCK_APPROVAL")
                || authorityManager.isActionEnabled("F_PSI_ORDER", "SHIP_CONFIRM");
    }
}
