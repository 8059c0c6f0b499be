/*
 * Shows a filterable, sortable list of orders in a DataListFragment and hands the list, sort,
 * status and filter buttons to an OrderListPresenter2, which answers through the OrderListView
 * callbacks near the end of the class. onCreate registers with EventBus, then runs initFields,
 * initViews and loadData in that order. initViews needs the presenter, the authority flag and the
 * inflater from initFields, and it connects the presenter to the fragment before the first load.
 * After each successful load, a section decoration is rebuilt that groups rows by the sort field
 * last passed to showOrderDetail, and a layered frame switches between content, empty and error.
 * Refresh events are queued on a MainThreadHandler that is paused and resumed with the activity.
 */
package com.talnodex.purchase_sale_stock.order.page.order_list;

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
import android.view.ViewGroup;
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
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.entity.ProcessNode;
import com.talnodex.commodity.entity.ProcessNodeConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderScope;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.page.order_search.OrderSearchActivity;
import com.talnodex.purchase_sale_stock.order.page.select.SelectFlowLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.queue.MainThreadHandler;
import com.talnodex.widget.menu_window.menu_button.FilterButton;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.menu_window.menu_list.MenuItem2;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.menu_window.menu_select.MenuSelectWindow;
import com.talnodex.widget.menu_window.menu_select.OnConfirmListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.recyclerView.decoration.section.SectionAdapter;
import com.talnodex.widget.recyclerView.decoration.section.SectionItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides the list view contract, it serves as the CommodityProvider that hands the presenter the
 * process node config built from the cached order flow.
 */
public class OrderListActivity extends UserTrackActivity implements OrderListContract.CommodityProvider, OrderListContract.OrderListView {
    private Activity activity;
    private FragmentManager fragmentManager;
    private LayoutInflater layoutInflater;
    private DataListFragment dataListFragment;
    private SectionAdapter groupAdapter;
    /**
     * Stays null until the presenter calls showOrderDetail; buildSections switches on it, so it
     * must be set before the first load delivers rows.
     */
    private OrderSortField sortType;
    private FilterLauncher filterManager;
    /**
     * Pauses in onPause and resumes in onResume; refresh requests from events are enqueued here.
     */
    private MainThreadHandler taskQueue;
    private ProcessNodeConfig nodeConfig;
    private OrderListContract.OrderListPresenter presenter;
    /**
     * Computed once in initFields; it decides which scopes appear in the type menu and whether the
     * pending-approval badge is shown.
     */
    private boolean hasApprovalAuthority;

    @BindView(R.id.mb_list_type) MenuButton mbListType;
    @BindView(R.id.mb_sort) MenuButton mbSort;
    @BindView(R.id.fb_filter) FilterButton fbFilter;
    @BindView(R.id.mb_status) MenuButton mbStatus;
    @BindView(R.id.mlw_type) MenuListWindow mlwType;
    @BindView(R.id.mlw_sort) MenuListWindow mlwSort;
    @BindView(R.id.msw_status) MenuSelectWindow mswStatus;
    @BindView(R.id.rl_bottom_bar) RelativeLayout rlBottomBar;
    @BindView(R.id.fl_status) HLayerFrameLayout flStatus;

    /**
     * A null context falls back to the application context. An Activity is started for result with
     * request code 1000. Any other context needs FLAG_ACTIVITY_NEW_TASK, because it has no task of
     * its own to start into.
     */
    public static void start(Context context){
        if(context == null){
            context = SOSApplication.getAppContext();
        }
        if(context instanceof Activity){
            startForResult((Activity) context, 1000);
        }else{
            Intent intent = new Intent(context,OrderListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startForResult(Activity activity,int reqCode){
        Intent intent = new Intent();
        intent.setClass(activity,OrderListActivity.class);
        activity.startActivityForResult(intent,reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the validity check keeps things balanced, because finish() still
        // leads to onDestroy, which unregisters.
        EventBus.getDefault().register(this);
        if(!isDataValid()){
            finish();
            return;
        }
        initFields();
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        taskQueue.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        taskQueue.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean isDataValid() {
        return true;
    }

    private void initFields(){
        activity = this;
        presenter = new OrderListPresenter2(this);
        this.fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
        filterManager = new FilterLauncher();
        this.taskQueue = new MainThreadHandler();
        initNodeConfig();
        // This must run before initViews, because the scope filter there reads
        // hasApprovalAuthority.
        hasApprovalAuthority = hasOrderAuthority();
    }

    /**
     * Copies each purchase node whose code matches one of seven known codes into its slot on a new
     * ProcessNodeConfig and skips unknown codes. A later node with the same code replaces the
     * earlier one. When the cache or its purchase list is null, the config is left empty but is
     * never null.
     */
    private void initNodeConfig() {
        PurchaseChargebackList chargebackList = PurchaseSaleCache.getOrderFlowConfig();
        nodeConfig = new ProcessNodeConfig();
        if (chargebackList != null && chargebackList.getPurchase() != null) {
            for (ProcessNode node : chargebackList.getPurchase()) {
                if ("DH_CREATE".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_CREATE(node);
                } else if ("DH_DELIVER_CONFIRM".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_DELIVER_CONFIRM(node);
                } else if ("DH_FINANCE_EXAMINE".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_FINANCE_EXAMINE(node);
                } else if ("DH_FINISHED".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_FINISHED(node);
                } else if ("DH_ORDER_EXAMINE".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_ORDER_EXAMINE(node);
                } else if ("DH_RECEIVE_CONFIRM".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_RECEIVE_CONFIRM(node);
                } else if ("DH_WAREHOUSE_OUT_EXAMINE".equals(node.getNodeCode())) {
                    nodeConfig.setNODE_CODE_DH_WAREHOUSE_OUT_EXAMINE(node);
                }
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_orider_list);
        ButterKnife.bind(this);

        mbListType.setTitleRes(R.string.wodedingdan);
        mbListType.setActive(true);
        mbSort.setTitleRes(R.string.xiadanshijian);
        mbSort.setActive(true);

        mlwType.setMenuButton(mbListType);
        mlwSort.setMenuButton(mbSort);

        mswStatus.bindMenuButton(mbStatus);

        mbStatus.setTitleRes(R.string.quanbuzhuangtai);


        // After the activity is recreated, the fragment is already in the container, so it is
        // reused instead of adding a second copy.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            dataListFragment = (DataListFragment) fragment;
        } else {
            dataListFragment = DataListFragment.newInstanceWithTag("订单列表");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_fragment_container, dataListFragment).commit();
        }
        // Every row uses the same order item layout, and a click casts the bound item to Order and
        // opens its detail screen by code.
        dataListFragment.setAdapter(new DataListAdapter(this).setDefaultLayoutId(R.layout.view_order_list_item).setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View itemView, int viewType) {
                OrderListViewHolder viewHolder = new OrderListViewHolder(itemView);
                viewHolder.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item) {
                        openOrder(position, (Order) item);
                    }

                    public void openOrder(int position, Order item) {
                        openOrderDetail(item);
                    }
                });
                return viewHolder;
            }
        }));

        // The search bar is a header row that only acts as a button: a tap opens
        // OrderSearchActivity with request code 2000.
        View header = layoutInflater.inflate(R.layout.view_search_bar, null, false);
        ((TextView) header.findViewById(R.id.et_search)).setHint(R.string.sousuodingdanhaokehu);
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this, 40.0F)));
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        dataListFragment.addHeaderView(header);

        // One header view is inflated once and handed to every SectionAdapter built below, so all
        // section headers are drawn through this single view.
        final View groupView = layoutInflater.inflate(R.layout.view_order_list_item_group_item, null, false);
        groupView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The three load outcomes map to layers of flStatus: 0 for content, 1 for empty and 2 for
        // error.
        dataListFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> items) {
                flStatus.setLayer(0);

                // Every DataItem's raw object must be an Order, or the cast throws.
                final List<Order> orders = CollectionUtils.map(items, new CollectionUtils.Converter<DataItem, Order>() {
                    @Override
                    public Order convert(int index, DataItem dataItem) {
                        return (Order) dataItem.getRaw();
                    }
                });

                //添加adapter,保证数据更新时,可以对数据做出分组
                if (groupAdapter != null) {
                    // The old decoration is removed first; otherwise each reload would stack
                    // another set of section headers.
                    dataListFragment.removeItemDecoration(groupAdapter);
                }

                groupAdapter = new SectionAdapter(activity, groupView, new SectionAdapter.SectionCallback() {
                    @Override
                    public void buildSections(List<SectionItem> sectionItems) {
                        // perv holds the first order of the current group, and a row opens a new
                        // section only when it differs from perv.
                        Order perv = null;
                        final int size = orders.size();
                        switch (sortType){
                            case TIME:

                                // For example, with orders created Mon, Mon, Tue, only indexes 0
                                // and 2 start sections, at list positions 2 and 4; positions are
                                // always the order index plus 2.
                                for (int i = 0; i < size; i++) {
                                    Order current = orders.get(i);
                                    if (perv != null && DateUtils2.isSameDay(perv.getCreatedOn(), current.getCreatedOn())) {
                                        continue;
                                    }
                                    perv = current;
                                    //更新time
                                    SectionItem sectionItem = new SectionItem(i + 2);
                                    long timestamp = current.getCreatedOn();
                                    String timeStr = DateUtils2.formatDate(timestamp);
                                    // A section for the current day gets the "today" string
                                    // appended to the formatted date.
                                    boolean today = DateUtils2.isSameDay(DateUtils2.now(), timestamp);
                                    if(today){
                                        timeStr = timeStr + " " + ResourceHelper.getString2(R.string.jintian);
                                    }
                                    sectionItem.putExtra("text", timeStr);
                                    sectionItems.add(sectionItem);
                                }


                                break;
                            case CUSTOMER_NAME:
                                for (int i = 0; i < size; i++) {
                                    Order current = orders.get(i);
                                    // Groups consecutive orders by the first letter of the
                                    // customer pinyin, ignoring case.
                                    if (perv != null && StringUtils.equalsFirstCharIgnoreCase(current.getCustomerNamePy(), perv.getCustomerNamePy())) {
                                        continue;
                                    }
                                    perv = current;
                                    //更新
                                    SectionItem sectionItem = new SectionItem(i + 2);
                                    String customerNamePy = current.getCustomerNamePy();
                                    // An empty or null pinyin gives an empty header. Otherwise the
                                    // first letter is upper-cased, so "zhang" becomes "Z".
                                    String text = TextUtils.isEmpty(customerNamePy) ? "" : customerNamePy.substring(0, 1).toUpperCase();
                                    sectionItem.putExtra("text", text);
                                    sectionItems.add(sectionItem);
                                }

                                break;
                            case STATUS:
                                for (int i = 0; i < size; i++) {
                                    Order current = orders.get(i);
                                    String status = current.getStatus();
                                    // Consecutive orders with equal status codes share one
                                    // section. A code that OrderStatus.fromCode cannot resolve
                                    // gives an empty header.
                                    if (perv != null && current.getStatus().equals(perv.getStatus())) {
                                        continue;
                                    }
                                    perv = current;

                                    SectionItem sectionItem = new SectionItem(i + 2);
                                    OrderStatus orderStatus = OrderStatus.fromCode(status);
                                    String text = orderStatus == null ? "" : orderStatus.getName();
                                    sectionItem.putExtra("text", text);
                                    sectionItems.add(sectionItem);
                                }
                                break;
                        }
                    }

                    @Override
                    public void bindSection(View view, SectionItem sectionItem) {
                        ((TextView) view.findViewById(R.id.tv_text)).setText((String) sectionItem.getExtra("text"));
                    }
                });
                dataListFragment.addItemDecoration(groupAdapter);
                // The decoration is set up first, then the default handling runs so the rows are
                // shown.
                return super.onDataLoaded(items);
            }

            @Override
            protected boolean onEmpty() {
                //删除groupAdapter
                if (groupAdapter != null) {
                    // Stale section headers are removed when nothing is left to group.
                    dataListFragment.removeItemDecoration(groupAdapter);
                }
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int errorCode, String errMsg) {
                flStatus.setLayer(2);
                return super.onLoadError(errorCode, errMsg);
            }
        });

        // From here on, the presenter pushes loaded pages straight into the fragment.
        presenter.setListListener(dataListFragment);

        // Without approval authority, WAITING_APPROVE and AUTHORITYAPPROVE are dropped; every
        // other scope is kept in enum order.
        List<OrderScope> values = CollectionUtils.filter(OrderScope.values(), new CollectionUtils.CollectionFilter<OrderScope>() {
            @Override
            public boolean isFit(int index, OrderScope orderScope) {
                return isFitType(index, orderScope);
            }
            public boolean isFitType(int index, OrderScope orderScope) {
                if(!hasApprovalAuthority) {
                    switch (orderScope) {
                        case WAITING_APPROVE:
                        case AUTHORITYAPPROVE:
                            return false;
                    }
                }
                return true;
            }
        });
        // The presenter gets the same filtered list, so menu indexes from mlwType line up with its
        // scopes.
        presenter.setSelectedItems(values);
        // The WAITING_APPROVE entry starts selected when it is in the list, and the first scope
        // otherwise.
        int index = values.indexOf(OrderScope.WAITING_APPROVE) == -1 ? 0 : values.indexOf(OrderScope.WAITING_APPROVE);
        mlwType.setMenuItems(CollectionUtils.map(values, new CollectionUtils.Converter<OrderScope, String>() {

            @Override
            public String convert(int index, OrderScope orderScope) {
                return orderScope.getName();
            }
        }), index);
        mlwType.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                mlwType.hide();
                // This index points into the filtered scope list, not into OrderScope.values().
                presenter.selectTab(index);
            }
        });

        //生成mlwSort中的数据
        List<OrderSortField> sortFields = Arrays.asList(OrderSortField.values());
        // Names follow OrderSortField.values() order, so the index that reaches the presenter is
        // the enum ordinal.
        List<String> sortNames = CollectionUtils.map(sortFields, new CollectionUtils.Converter<OrderSortField, String>() {
            @Override
            public String convert(int index, OrderSortField dataItem) {
                return dataItem.getName();
            }
        });
        mlwSort.setMenuItems(sortNames);
        mlwSort.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                mlwSort.hide();
                presenter.onItemDelete(index);
            }
        });

        //生成mswStatus中的数据
        List<OrderStatus> availableStatuses = OrderStatus.getAvailableStatuses();
        // The order of availableStatuses fixes the meaning of the indexes later returned by the
        // status window.
        List<String> statusNames = CollectionUtils.map(availableStatuses, new CollectionUtils.Converter<OrderStatus, String>() {
            @Override
            public String convert(int index, OrderStatus dataItem) {
                return dataItem.getName();
            }
        });
        mswStatus.setItems(statusNames);

        mswStatus.setConfirmListener(new OnConfirmListener() {
            @Override
            public void onClick(View v, Set<Integer> indexes) {
                // The confirmed set holds indexes into availableStatuses; an empty set is passed
                // on as it is.
                presenter.setCheckedPositions(indexes);
            }
        });

        //设置 bottomBar 是否显示
        boolean authorized = AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "CREATE");
        // The create-order bar is shown only with the CREATE action on F_PSI_ORDER.
        rlBottomBar.setVisibility(authorized ? View.VISIBLE : View.GONE);

        // Runs last, after every menu, listener and the fragment connection are in place.
        presenter.onSubmit();
    }

    private void openOrderDetail(Order item) {
        OrderDetailActivity.start(this,item.getCode(),0);
    }

    private void loadData(){
        presenter.loadData();
    }

    /**
     * Back finishes and create opens customer selection. The other four buttons each call a
     * presenter method named in the branches below, and the presenter then drives the menu windows
     * through the view callbacks.
     */
    @OnClick({
            R.id.iv_back
            , R.id.tv_create_order
            , R.id.fb_filter
            , R.id.mb_list_type
            , R.id.mb_sort
            , R.id.mb_status
    })
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_back) {
            finish();
        } else if(id == R.id.tv_create_order) {
            openCreateOrder();
        } else if(id == R.id.fb_filter) {
            presenter.onAddClick();
        } else if(id == R.id.mb_list_type) {
            presenter.onSearch();
        } else if(id == R.id.mb_sort) {
            presenter.onLoadMore();
        } else if(id == R.id.mb_status) {
            presenter.onCancel();
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name. Type 1031 queues one
     * reload, and type 1032 starts order creation.
     */
    public void onEventMainThread(EventBusObject busObject){
        if (busObject != null) {
            switch (busObject.getType()) {
                case 1031:
                    // The same refreshTask instance is always enqueued, so this check folds
                    // repeated refresh events into one pending reload.
                    if(!taskQueue.getQueue().contains(refreshTask)) {
                        taskQueue.enqueue(refreshTask);
                    }
                    break;
                case 1032:
                    openCreateOrder();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Code 200 is the filter screen launched by notifyDataChanged. Its result goes back
            // into filterManager, which fires the callback set in showFilterItems.
            case 200:{
                //筛选
                setRefreshing(true);
                filterManager.onFilterResult(requestCode,resultCode,data);
            }break;
            // The customer selection result is handed to SelectFlowLauncher to go on with the
            // create flow.
            case 1000:{
                //选择客户
                SelectFlowLauncher.handleCustomerResult(this,requestCode,resultCode,data);
            }break;
        }
    }

    /**
     * A single field instance lets the queue's contains check recognise it as the same task.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            presenter.loadData();
        }
    };

    private void openSearch() {
        OrderSearchActivity.start(this, 2000);
    }

    private void openCreateOrder() {
        SelectFlowLauncher.startCustomerSelection(this);
    }

    @Override
    public void showEmpty() {
        // The presenter calls these view methods to open or close the menu windows: showEmpty
        // collapses the sort menu.
        mlwSort.collapse();
    }

    @Override
    public void dismissDialog() {
        // Collapses the status selection window.
        mswStatus.collapse();
    }

    @Override
    public void showContent() {
        // Expands the scope menu.
        mlwType.expand();
    }

    @Override
    public void showError() {
        // Collapses the scope menu.
        mlwType.collapse();
    }

    @Override
    public void hideKeyboard() {
        // Expands the sort menu.
        mlwSort.expand();
    }

    @Override
    public void updateBadge() {
        // Expands the status selection window.
        mswStatus.expand();
    }

    @Override
    public void showMessage(String text) {
        // The presenter's text becomes the scope button title.
        mbListType.setTitle(text);
    }

    @Override
    public void setSearchText(String text) {
        // Sets the sort button title.
        mbSort.setTitle(text);
    }

    @Override
    public void showTitle(String title, boolean active) {
        mbStatus.setTitle(title);
        mbStatus.setActive(active);
    }

    @Override
    public void showOrderDetail(OrderSortField sortField) {
        // Stores the field that the next buildSections groups by; it does not reload by itself.
        sortType = sortField;
    }

    @Override
    public void setCheckedItems(Set<Integer> selectedIndexes) {
        mswStatus.setSelectedIndexes(selectedIndexes);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // Only enables or disables the filter button; onActivityResult passes true when a filter
        // result arrives.
        fbFilter.setEnabled(refresh);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Switches the filter button's active look.
        fbFilter.setFilterActive(enabled);
    }

    @Override
    public void showFilterItems(ArrayList<FilterData> data) {
        // Must run before notifyDataChanged, which launches the filter screen this prepares. A
        // changed filter goes to the presenter together with the launcher entity's current data.
        filterManager.prepareForActivityWithCallback(this, new FilterCallback() {
            @Override
            public void onFilterChanged(Map map) {
                presenter.applyFilter(map,filterManager.getEntity().getData());
            }
        },data,"order_list");
    }

    @Override
    public void notifyDataChanged(){
        filterManager.startFilterForResult(200);
    }

    @Override
    public void setTabIndex(final int i){
        // Posted to the UI thread so the presenter may call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mbListType != null && hasApprovalAuthority){
                    mbListType.setUnreadCount(i);
                }
                List<MenuItem2> menuList = mlwType.getMenuList();
                for(MenuItem2 mi : menuList){
                    // The pending-approval item is found by its text, so it only matches while the
                    // label equals that string resource. The count is written onto the first
                    // match.
                    if(mi.getText().equals(ResourceHelper.getString2(R.string.daiwoshenhe))){
                        mi.setNum(i);
                        break;
                    }
                }
                // A new list copy is passed so the window is refreshed with the updated count.
                mlwType.updateMenuItems(new ArrayList<>(menuList));
            }
        });
    }

    @Override
    public ProcessNodeConfig getCommodityModel() {
        // Returns the config built once in initNodeConfig; it is never null after initFields.
        return nodeConfig;
    }

    private boolean hasOrderAuthority() {
        AuthorityManager manager = AuthorityManager.getInstance();
        // Approval authority means any one of the four approval or shipping actions on
        // F_PSI_ORDER.
        return manager.isActionAllowed("F_PSI_ORDER", "APPROVAL")
                || manager.isActionAllowed("F_PSI_ORDER","FINANCE_APPROVAL")
                || manager.isActionAllowed("F_PSI_ORDER","OUTSTOCK_APPROVAL")
                || manager.isActionAllowed("F_PSI_ORDER","SHIP_CONFIRM");
    }
}
