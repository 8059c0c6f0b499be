/*
 * Shows a list of refund orders in a DataListFragment, with menu windows for list type, sort field
 * and status, a filter button, a search header and a bottom bar for creating a refund. Taps on the
 * menus and buttons go to a RefundListContract presenter, which calls back into the view methods
 * to expand or collapse windows, set button titles and store the sort field. On each load, an
 * interceptor rebuilds a SectionAdapter decoration. It groups consecutive orders by day, status or
 * first pinyin letter, following the stored sort field, and switches the status frame between
 * layers 0, 1 and 2 for data, empty and error. An EventBus event of type 1033 reloads the list.
 */
package com.talnodex.purchase_sale_stock.order.page.refund_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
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
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.customer.contact.selectcustomer.SelectCustomerActivity;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundTab;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_search.RefundSearchActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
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

public class RefundListActivity extends UserTrackActivity implements RefundListContract.RefundListView {

    /**
     * A null context falls back to the application context. An Activity context opens this screen
     * for a result with request code 1000. Any other context needs FLAG_ACTIVITY_NEW_TASK, because
     * Android refuses to start an activity from a non-Activity context without it.
     */
    public static void  start(Context context) {
        if (context == null) {
            context = SOSApplication.getAppContext();
        }

        if (context instanceof Activity) {
            startForResult((Activity) context, 1000);
        } else {
            Intent intent = new Intent(context, RefundListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Uses an explicit intent, so the result comes back to the caller's onActivityResult under the
     * given requestCode.
     */
    public static void startForResult(final Activity activity, final int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, RefundListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.mb_list_type)
    MenuButton mbListType;
    @BindView(R.id.mb_sort)
    MenuButton mbSort;
    @BindView(R.id.mb_status)
    MenuButton mbStatus;
    @BindView(R.id.fb_filter)
    FilterButton fbFilter;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.mlw_type)
    MenuListWindow mlwType;
    @BindView(R.id.mlw_sort)
    MenuListWindow mlwSort;
    @BindView(R.id.msw_status)
    MenuSelectWindow mswStatus;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    /**
     * Computed once in initFields. When false, the WAIT_FOR_HANDLE and AUTHORITY_APPROVE tabs are
     * hidden and the unread badge on the type button is never set.
     */
    private boolean hasApprovalAuthority;

    private RefundListContract.RefundListPresenter presenter;
    private DataListFragment dataListFragment;
    private LayoutInflater layoutInflater;
    private Activity activity;

    /**
     * Holds the decoration added on the last load, so the next load or an empty result can remove
     * it first and only one set of section headers is drawn.
     */
    private SectionAdapter sectionAdapter;
    /**
     * Written only through setSortOption and read by buildSections. The switch there needs a
     * non-null value, so the presenter must call setSortOption before the first load delivers
     * data.
     */
    private RefundSortField sortType;

    /**
     * Prepared with filter items in setFilterItems and launched in showDefault with request code
     * 200; its result is passed back in onActivityResult.
     */
    private FilterLauncher filterHelper;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the finish check; onDestroy unregisters on every path, including the
        // early finish.
        EventBus.getDefault().register(this);

        if (!isValid()) {
            finish();
            return;
        }

        // Fields must come first, because initViews uses the presenter, inflater, fragment manager
        // and authority flag. loadData runs only after the list is bound to the presenter.
        initFields();
        initViews();
        loadData();
    }

    private boolean isValid() {
        return true;
    }

    private void initFields() {
        activity = this;
        presenter = new RefundListPresenterImpl(this);
        fragmentManager = getSupportFragmentManager();
        layoutInflater = LayoutInflater.from(this);
        filterHelper = new FilterLauncher();
        hasApprovalAuthority = hasApprovalAuthority();
    }

    private void initViews() {
        setContentView(R.layout.activity_refund_list);
        // ButterKnife.bind must follow setContentView, because the generated binding looks the
        // views up in the inflated layout.
        ButterKnife.bind(this);


        mbListType.setTitleRes(R.string.wodedingdan);
        mbListType.setActive(true);
        mbSort.setTitleRes(R.string.xiadanshijian);
        mbSort.setActive(true);

        mbStatus.setTitleRes(R.string.quanbuzhuangtai);

        mlwType.setMenuButton(mbListType);
        mlwSort.setMenuButton(mbSort);
        mswStatus.bindMenuButton(mbStatus);

        // Reuses a DataListFragment that is already in the container, for example one restored
        // after the activity is recreated, instead of adding a second one on top of it.
        Fragment observerListFragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (observerListFragment != null && observerListFragment instanceof DataListFragment) {
            dataListFragment = (DataListFragment) observerListFragment;
        } else {
            dataListFragment = DataListFragment.newInstanceWithTag("退单列表");
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, dataListFragment).commit();
        }

        // Each row uses view_refund_list_item with a RefundListViewHolder. A tap casts the row
        // data to Order and opens its return detail by order code.
        dataListFragment.setAdapter(new DataListAdapter(this).setDefaultLayoutId(R.layout.view_refund_list_item).setViewHolderFactory(new ItemViewHolderFactory() {
            @Override
            public ItemViewHolder createViewHolder(View itemView, int viewType) {
                RefundListViewHolder holder = new RefundListViewHolder(itemView);
                holder.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        onOrderClick(position, (Order) data);
                    }

                    public void onOrderClick(int position, final Order item) {
                        openReturnDetail(item);
                    }
                });
                return holder;
            }
        }));

        // Inflated without a parent, so the layout params are set by hand to full width and 40dp
        // high. A tap anywhere on the bar opens RefundSearchActivity with request code 2000.
        View searchHeaderView = layoutInflater.inflate(R.layout.view_search_bar, null, false);
        TextView tvSearch = (TextView) searchHeaderView.findViewById(R.id.et_search);
        tvSearch.setHint(R.string.sousuotuidanhaokehu);
        searchHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this, 40.0F)));
        searchHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        dataListFragment.addHeaderView(searchHeaderView);

        // One view is shared by every section header; bindSection rewrites its text for each
        // section before it is drawn.
        final View groupItemView = layoutInflater.inflate(R.layout.view_order_list_item_group_item, null, false);
        groupItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dataListFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                flStatus.setLayer(0);
                // Unwraps each DataItem to its raw Order. The cast assumes the presenter fills the
                // list only with Order objects.
                final List<Order> orders = CollectionUtils.convert(data, new CollectionUtils.Converter<DataItem, Order>() {
                    @Override
                    public Order convert(int index, DataItem data) {
                        return (Order) data.getRaw();
                    }
                });
                // With no orders it returns false straight away, leaving the decoration alone and
                // skipping the super call.
                if (CollectionUtils.isEmpty(orders)) {
                    return false;
                }
                if (sectionAdapter != null) {
                    dataListFragment.removeItemDecoration(sectionAdapter);
                }
                sectionAdapter = new SectionAdapter(activity, groupItemView, new SectionAdapter.SectionCallback() {

                    @Override
                    public void buildSections(List<SectionItem> sections) {
                        SectionItem sectionItem;
                        // first order of the current group; a new section starts when the group key changes
                        Order preOrder = null;

                        // A section starts at the first order and wherever the group key differs
                        // from the key of the first order in the current group. The list must
                        // already be ordered by that key, or one key would produce several
                        // sections.
                        switch (sortType) {
                            case TIME:
                                for (int i = 0, size = orders.size(); i < size; i++) {
                                    final Order order = orders.get(i);
                                    if (preOrder == null || !DateUtils2.isSameDay(preOrder.getCreatedOn(), order.getCreatedOn())) {
                                        // The section position is the order index plus 2. Orders
                                        // created on days A, A and B give sections at positions 2
                                        // and 4.
                                        sectionItem = new SectionItem(i + 2);
                                        final long time = order.getCreatedOn();
                                        String text = DateUtils2.formatDate(time);
                                        // A header for today's date gets the jintian string
                                        // appended after a space.
                                        if (DateUtils2.isSameDay(DateUtils2.getToday(), time)) {
                                            text += " " + ResourceHelper.getString2(R.string.jintian);
                                        }
                                        sectionItem.putExtra("text", text);
                                        sections.add(sectionItem);
                                        preOrder = order;
                                    }
                                }
                                break;
                            case STATUS:

                                for (int i = 0, size = orders.size(); i < size; i++) {
                                    final Order order = orders.get(i);
                                    // Statuses are compared by code. A code that
                                    // RefundStatus.findByCode does not know is logged, and its
                                    // header shows the weizhizhuangtai text instead of a name.
                                    if (preOrder == null || !order.getStatus().equals(preOrder.getStatus())) {
                                        sectionItem = new SectionItem(i + 2);
                                        final RefundStatus status = RefundStatus.findByCode(order.getStatus());
                                        if (status != null) {
                                            sectionItem.putExtra("text", status.getName());
                                        } else {
                                            Logs.debug("psi_refund_status_code", order.getStatus());
                                            sectionItem.putExtra("text", ResourceHelper.getString2(R.string.weizhizhuangtai));
                                        }
                                        sections.add(sectionItem);
                                        preOrder = order;
                                    }
                                }
                                break;
                            case CUSTOMER_NAME:
                                for (int i = 0, size = orders.size(); i < size; i++) {
                                    final Order order = orders.get(i);
                                    // Grouping uses only the first character of the pinyin,
                                    // ignoring case, so "li" and "Liu" share the header "L".
                                    // substring(0, 1) needs a non-empty pinyin for every order.
                                    if (preOrder == null || !StringUtils.equalsFirstCharIgnoreCase(order.getCustomerNamePy(), preOrder.getCustomerNamePy())) {
                                        sectionItem = new SectionItem(i + 2);
                                        sectionItem.putExtra("text", order.getCustomerNamePy().substring(0, 1).toUpperCase());
                                        sections.add(sectionItem);
                                        preOrder = order;
                                    }
                                }
                                break;
                            // Any other sort field adds no sections, so the list draws without
                            // headers.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void bindSection(View groupItemView, SectionItem sectionItem) {
                        final TextView tvText = (TextView) groupItemView.findViewById(R.id.tv_text);
                        tvText.setText((String) sectionItem.getExtra("text"));
                    }
                });
                dataListFragment.addItemDecoration(sectionAdapter);
                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onEmpty() {
                if (sectionAdapter != null) {
                    dataListFragment.removeItemDecoration(sectionAdapter);
                }
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int error, String errorMessage) {
                // Shows layer 2 and leaves any existing decoration in place.
                flStatus.setLayer(2);
                return super.onLoadError(error, errorMessage);
            }
        });

        // From here on the presenter drives loading and refreshing of the fragment's data.
        presenter.bindList(dataListFragment);

        // Without approval authority, the WAIT_FOR_HANDLE and AUTHORITY_APPROVE tabs are dropped.
        // The presenter receives the same filtered list, so menu indexes match its options.
        List<RefundTab> options = CollectionUtils.filter(RefundTab.values(), new CollectionUtils.CollectionFilter<RefundTab>() {
            @Override
            public boolean isFit(int index, RefundTab item) {
                boolean visible = true;
                if(false == hasApprovalAuthority){
                    switch (item){
                        case WAIT_FOR_HANDLE:
                        case AUTHORITY_APPROVE:
                            visible = false;
                            break;
                    }
                }
                return visible;
            }
        });
        presenter.setTypeOptions(options);

        // The first selection is the WAIT_FOR_HANDLE tab when it is present, otherwise index 0.
        // For example, a user without approval authority starts on the first remaining tab.
        mlwType.setMenuItems(CollectionUtils.convert(options, new CollectionUtils.Converter<RefundTab, String>() {
            @Override
            public String convert(int index, RefundTab item) {
                return item.getName();
            }
        }), options.indexOf(RefundTab.WAIT_FOR_HANDLE) == -1 ? 0 : options.indexOf(RefundTab.WAIT_FOR_HANDLE));

        // Hides the window before handing the tapped index, a position in the filtered options
        // list, to the presenter.
        mlwType.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int i) {
                mlwType.hide();
                presenter.selectType(i);
            }
        });

        // Lists every RefundSortField in declaration order, so the index passed to selectSort is
        // the enum ordinal.
        mlwSort.setMenuItems(CollectionUtils.convert(Arrays.asList(RefundSortField.values()), new CollectionUtils.Converter<RefundSortField, String>() {
            @Override
            public String convert(int index, RefundSortField item) {
                return item.getName();
            }
        }));

        mlwSort.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int i) {
                mlwSort.hide();
                presenter.selectSort(i);
            }
        });

        mswStatus.setItems(CollectionUtils.convert(RefundStatus.availableStatuses(), new CollectionUtils.Converter<RefundStatus, String>() {
            @Override
            public String convert(int index, RefundStatus item) {
                return item.getName();
            }
        }));
        // The confirm handler passes the set of selected indexes, positions in
        // availableStatuses(), to the presenter.
        mswStatus.setConfirmListener(new OnConfirmListener() {
            @Override
            public void onClick(View view, Set<Integer> selections) {
                presenter.applyStatusSelection(selections);
            }
        });

        boolean hasCreateActionAllow = AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "REFUND_CREATE");
        // The bottom bar with the create button is shown only when the REFUND_CREATE action is
        // allowed.
        rlBottomBar.setVisibility(hasCreateActionAllow ? View.VISIBLE : View.GONE);



        // Runs after all menus have their items, so the presenter can set button titles that match
        // them.
        presenter.refreshFilterLabels();
    }

    private void openReturnDetail(final Order item) {
        ReturnOrderDetailActivity.start(this, item.getCode());
    }

    private void loadData() {
        presenter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Filter screen result: the filter button is enabled again before the result is handed
            // to filterHelper, which may then call onFilterChanged.
            case 200:
                setRefreshing(true);
                filterHelper.onFilterResult(requestCode, resultCode, data);
                break;
            // Customer picker result, started with code 1000 by openSelectCustomer. Its "code"
            // extra seeds a CartRequest, and commodity selection opens with request code 1004.
            // Other request codes, including 2000 from search, fall through with nothing done.
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    final String customerCode = data.getStringExtra("code");
                    SelectCommodityActivity.launch(this, 1004, new CartRequest(customerCode, false));
                }
                break;
        }
    }

    private void openSearch() {
        RefundSearchActivity.startForResult(this, 2000);
    }


    @OnClick({R.id.iv_back, R.id.tv_create_order, R.id.fb_filter, R.id.mb_list_type, R.id.mb_sort, R.id.mb_status})
    public void onClick(View view) {
        // Back and create are handled here; the four menu and filter buttons are each routed to
        // one presenter call, which answers through the view methods below.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_create_order:
                openSelectCustomer();
                break;
            case R.id.fb_filter:
                presenter.initView();
                break;
            case R.id.mb_list_type:
                presenter.openFilter();
                break;
            case R.id.mb_sort:
                presenter.closeFilter();
                break;
            case R.id.mb_status:
                presenter.openStatusFilter();
                break;
        }
    }

    private void openSelectCustomer() {
        // Request code 1000 matches the case in onActivityResult that continues to goods
        // selection.
        SelectCustomerActivity.start(this, 1000, 1);
    }

    //region RefundListView

    @Override
    public void showProgress() {
        // These callbacks map presenter requests onto the three windows. The sort window collapses
        // here and expands in hideList; the type window expands in showFilterPanel and collapses
        // in showList; the status window expands in showStatusFilter and collapses in resetView.
        mlwSort.collapse();
    }

    @Override
    public void resetView() {
        mswStatus.collapse();
    }

    @Override
    public void showFilterPanel() {
        mlwType.expand();
    }

    @Override
    public void showList() {
        mlwType.collapse();
    }

    @Override
    public void hideList() {
        mlwSort.expand();
    }

    @Override
    public void showStatusFilter() {
        mswStatus.expand();
    }

    @Override
    public void setStatusText(String text) {
        // Writes the type button's title, while setTitleText writes the sort button's title.
        mbListType.setTitle(text);
    }

    @Override
    public void setTitleText(String text) {
        mbSort.setTitle(text);
    }

    @Override
    public void setStatusLabel(String text, boolean active) {
        mbStatus.setTitle(text);
        mbStatus.setActive(active);
    }

    @Override
    public void setSortOption(RefundSortField option) {
        // Only stored; it takes effect when the next data load rebuilds the sections.
        sortType = option;
    }

    @Override
    public void setCheckedStatuses(Set<Integer> selections) {
        mswStatus.setSelectedIndexes(selections);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Enables or disables the filter button; onActivityResult passes true when a filter result
        // arrives.
        fbFilter.setEnabled(refreshing);
    }

    @Override
    public void setFilterActive(boolean active) {
        fbFilter.setFilterActive(active);
    }

    @Override
    public void setFilterItems(ArrayList<FilterData> filterItems) {
        // Registers the filter items under the "order_list" key. Each change forwards the rule map
        // and the entity's data to the presenter.
        filterHelper.prepareForActivityWithCallback(this, new FilterCallback() {
            @Override
            public void onFilterChanged(Map filterRule) {
                presenter.applyFilter(filterRule, filterHelper.getEntity().getData());
            }
        }, filterItems, "order_list");
    }

    @Override
    public void showDefault() {
        // The filter screen's result returns to onActivityResult under request code 200.
        filterHelper.startFilterForResult(200);
    }

    @Override
    public void setTypeIndex(final int unreadCount) {
        // Posted to the UI thread so the presenter may call it from another thread. The badge is
        // set only with approval authority, but the count is still written to the menu item whose
        // text equals the daiwoshenhe string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mbListType != null) {
                    if (hasApprovalAuthority) {
                        mbListType.setUnreadCount(unreadCount);
                    }
                }
                List<MenuItem2> menuList = mlwType.getMenuList();
                for (MenuItem2 item : menuList) {
                    if (item.getText().equals(ResourceHelper.getString2(R.string.daiwoshenhe))) {
                        item.setNum(unreadCount);
                        break;
                    }
                }
                // Passes a new list copy to updateMenuItems so the window redraws with the changed
                // count.
                mlwType.updateMenuItems(new ArrayList<>(menuList));
            }
        });
    }

    //endregion

    //region 处理 EventBus

    public void onEventMainThread(EventBusObject event) {

        // Runs on the main thread through EventBus's onEventMainThread naming. Type 1033 reloads
        // the list, and all other types and null events are ignored.
        if (event != null) {
            switch (event.getType()) {
                case 1033:
                    loadData();
                    break;
            }
        }

    }

    //endregion

    private boolean hasApprovalAuthority() {
        final AuthorityManager authorityManager = AuthorityManager.getInstance();

        // Approval authority means any one of the three refund actions is enabled for F_PSI_ORDER.
        return authorityManager.isActionEnabled("F_PSI_ORDER", "REFUND_APPROVAL")
                || authorityManager.isActionEnabled("F_PSI_ORDER", "REFUND_RECEIPT_CONFIRM")
                || authorityManager.isActionEnabled("F_PSI_ORDER", "REFUND_CONFIRM");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
