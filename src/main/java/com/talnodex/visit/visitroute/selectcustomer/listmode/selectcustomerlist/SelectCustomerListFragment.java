/*
 * Shows the customer list used when picking customers for a visit route, and acts as the view side
 * of a presenter pair. Clicks, pull-to-refresh, load-more, index-bar, drop-down and EventBus
 * events are forwarded to SelectCustomerListPresenter, and the presenter drives the screen back
 * through the IView methods. Setup runs in onActivityCreated in a fixed order: initPresenter reads
 * the search mode and builds the presenter, adapter and lists; initViews attaches the header,
 * footer and listeners; then loadData asks the presenter for customers. The adapter and
 * showCustomers share one list, visibleCustomers, which is refilled in place. A refresh event that
 * arrives while the page is hidden is held in pendingRefresh and handed over on resume.
 */
package com.talnodex.visit.visitroute.selectcustomer.listmode.selectcustomerlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.event.PlaceholderItem;
import com.talnodex.customer.data.event.StringItem;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.visitroute.selectcustomer.SelectCustomerCallback;
import com.talnodex.visit.visitroute.selectcustomer.listmode.CustomerListAdapter;
import com.talnodex.visit.visitroute.selectcustomer.search.SearchSelectCustomerActivity;
import com.talnodex.widget.QuickIndexBar;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.popMenu.DropDownMenu;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces of its own widgets so that each widget callback can be a
 * one-line forward to a presenter method.
 */
public class SelectCustomerListFragment extends BaseMainFragment implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        SelectCustomerListContract.IView,
        QuickIndexBar.ActionListener,
        DropDownMenu.MenuListener,
        LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {
    /**
     * Argument key written by newInstance and read back in initPresenter.
     */
    private static final String KEY_SEARCH_MODE = "key_search_mode";
    /*查询模式*/
    private int searchMode;
    /*筛选按钮text view*/
    @BindView(R.id.tv_filter)
    TextView tvFilterCustomer;
    /*筛选按钮的容器*/
    @BindView(R.id.rl_customer_filter)
    RelativeLayout rlCustomerFilter;
    /*排序按钮的容器*/
    @BindView(R.id.rl_sort_customer)
    RelativeLayout rlSortCustomer;
    /*排序的上下箭头*/
    @BindView(R.id.iv_sort_arrow)
    ImageView ivSortArrow;
    /*筛选图标*/
    @BindView(R.id.iv_filter_icon)
    ImageView ivFilterIcon;
    /*自定义选项卡（按钮）的容器*/
    @BindView(R.id.ll_custom_container)
    LinearLayout llCustomContainer;
    /*回到顶部*/
    @BindView(R.id.tv_quick_top)
    TextView tvQuickTop;
    /*客户列表*/
    @BindView(R.id.lv_customer_list)
    ClassicLoadMoreListView lvCustomerList;
    /*刷新容器*/
    @BindView(R.id.fl_pull_to_refresh_container)
    PtrClassicDefaultFrameLayout flPullToRefreshContainer;
    /*屏幕中间的indexer*/
    @BindView(R.id.tv_selected_char)
    TextView tvSelectedChar;
    /*快速索引*/
    @BindView(R.id.qib_index_bar)
    QuickIndexBar qibIndexBar;
    /*排序下拉菜单*/
    @BindView(R.id.ddm_menu)
    DropDownMenu ddmMenu;
    /*空数据的容器*/
    @BindView(R.id.ll_empty_container)
    LinearLayout llEmptyContainer;
    /*空数据的提示*/
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    /*排序按钮*/
    @BindView(R.id.tv_sort)
    TextView tvSort;
    /*服务器更新状态*/
    @BindView(R.id.suv_server_state)
    ServerUpdatingView suvServerState;

    private SelectCustomerListContract.Presenter presenter;
    private CustomerListAdapter adapter;
    private FrameLayout searchLayout;
    private TextView searchedCountView;
    private LoadingDialog progressDialog;
    // 全选
    private CheckBox allSelectCheckBox;
    private RelativeLayout allSelectLayout;
    private RelativeLayout allSelectOtherLayout;

    public List<Customer> customers;
    /**
     * Backing list handed to the adapter in initPresenter. showCustomers clears and refills this
     * same instance, so the adapter always reads the current rows.
     */
    private List<Customer> visibleCustomers;
    /**
     * Tab views in the same order as the names passed to setCustomTabs, so an index from the
     * presenter reaches the matching tab in setCustomTabColor.
     */
    private List<TextView> customTabViews;
    // 头布局
    private View headerView;
    /**
     * Holds a callback given to setCallback before the presenter exists; initPresenter attaches
     * it. If setCallback runs several times before that, only the last callback is kept.
     */
    private SelectCustomerCallback pendingCallback;
    private View contentView;
    /**
     * Set when a type 1021 event arrives while the fragment is not resumed; onResume passes it to
     * the presenter and then resets it.
     */
    private boolean pendingRefresh;
    /**
     * Read by showCustomers to decide whether the select-all row is shown. The filter button and
     * setFilterActive(true) set it; a custom tab click and setFilterActive(false) clear it.
     */
    private boolean filterActive = false;
    protected Fragment fragment;
    protected Context context;

    /**
     * The search mode goes into the arguments Bundle rather than a field, so the framework
     * restores it when it recreates the fragment.
     */
    public static SelectCustomerListFragment newInstance(int searchMode) {
        SelectCustomerListFragment fragment = new SelectCustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEARCH_MODE, searchMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Works both before and after the presenter is built: it attaches directly if the presenter
     * exists, otherwise it parks the callback in pendingCallback.
     */
    public void setCallback(SelectCustomerCallback callback) {
        if (presenter != null) {
            presenter.attachCallback(callback);
        } else {
            pendingCallback = callback;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_customer_list, container, false);
        // Inflated without a parent and bound outside ButterKnife (which only binds contentView),
        // so its children are looked up by hand in initViews.
        headerView = inflater.inflate(R.layout.listview_headview_customer_list_search_customer, null, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs the adapter and presenter that initPresenter creates, and loadData needs
        // both the presenter and the bound listeners, so this order must stay.
        initPresenter();
        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter exists by now because onActivityCreated runs before onResume; the flag
        // tells it whether a refresh came in while hidden.
        presenter.onResumeRefresh(pendingRefresh);
        pendingRefresh = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册eventbus
        EventBus.getDefault().unregister(this);
        // 关闭加载dialog
        hideLoading();
    }


    private void initPresenter() {
        // 处理参数
        Bundle arguments = getArguments();
        // Without arguments, searchMode keeps its default of 0.
        if (null != arguments) {
            searchMode = arguments.getInt(KEY_SEARCH_MODE);
        }
        // 初始化类变量
        fragment = this;
        // The application context is what the adapter and the custom tab views created later
        // receive.
        context = activity.getApplicationContext();
        // 创建presenter
        presenter = new SelectCustomerListPresenter(this);
        // 设置查询模式
        presenter.setSearchMode(searchMode);
        // 注册回调
        if (null != pendingCallback) {
            presenter.attachCallback(pendingCallback);
        }
        //创建集合
        visibleCustomers = new ArrayList<>();
        //创建adapter
        adapter = new CustomerListAdapter(context, visibleCustomers);
        //创建自定义列表
        customTabViews = new ArrayList<>();
        //创建数据集合
        customers = new ArrayList<>();
    }

    private void initViews() {
        // 添加header view
        lvCustomerList.addHeaderView(headerView);
        // 添加footer view
        lvCustomerList.addFooterView(View.inflate(activity, R.layout.main_footer, null));

        // 查找子View并赋值
        searchLayout = (FrameLayout) headerView.findViewById(R.id.fl_search);
        searchedCountView = (TextView) headerView.findViewById(R.id.tv_searched_count);
        // 全选布局
        allSelectLayout = (RelativeLayout) headerView.findViewById(R.id.all_select_rl);
        allSelectCheckBox = (CheckBox) headerView.findViewById(R.id.iv_all_check);
        allSelectOtherLayout = (RelativeLayout) headerView.findViewById(R.id.all_select_other_rl);
        // The select-all row is handled by this fragment's onClick under the all_select_other_rl
        // branch.
        allSelectOtherLayout.setOnClickListener(this);
        // 绑定listener
        bindListeners();
        // 配置LoadMoreListView
        lvCustomerList.setAdapter(adapter);
        // 设置ServerUpdatingView内部不可刷新
        suvServerState.setRefreshEnable(false);
    }

    /**
     * 绑定listeners
     */
    private void bindListeners() {
        // The search box is not among the @OnClick views, so its clicks reach onClick only through
        // this listener.
        searchLayout.setOnClickListener(this);
        flPullToRefreshContainer.setOnRefreshListener(this);
        lvCustomerList.setOnMoreRefreshListener(this);
        qibIndexBar.setActionListener(this);
        lvCustomerList.setOnItemClickListener(this);
        ddmMenu.setMenuListener(this);
    }

    private void loadData() {
        presenter.loadCustomers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the presenter has handled the selection result, the select-all box is cleared.
        if (requestCode == 65282) {
            presenter.onSelectCustomerResult(resultCode, data);
            // 将全选按钮设置到未全选的状态
            allSelectCheckBox.setChecked(false);
        } else if (requestCode == 1003) {
            // 搜索客户返回
            presenter.onSearchActivityResult(resultCode, data);
        }
    }

    @Override
    @OnClick({R.id.rl_sort_customer, R.id.rl_customer_filter, R.id.tv_quick_top})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_sort_customer) {
            presenter.onSortClick();
        } else if (viewId == R.id.rl_customer_filter) {
            // Set before the presenter runs, so a list shown as a result of this click already
            // displays the select-all row.
            filterActive = true;
            presenter.onFilterClick();
        } else if (viewId == R.id.tv_quick_top) {
            presenter.onQuickTopClick();
        } else if (viewId == R.id.fl_search) {
            presenter.onSearchClick();
        } else if (v.getId() == R.id.all_select_other_rl) {
            // 全选点击
            presenter.onSelectAllClick(allSelectCheckBox);
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        presenter.onPullRefresh();
    }

    /**
     * Called by the list when it wants the next page, and forwarded as onLoadMoreRequested.
     * presenter.onLoadMore is reached from onFilterClick below instead.
     */
    @Override
    public void onLoadMore() {
        presenter.onLoadMoreRequested();
    }

    @Override
    public void onMenuItemClick(int position) {
        presenter.onDropDownSelected(position);
    }

    @Override
    public void onDetailClick() {
        presenter.onSearchOpen();
    }

    @Override
    public void onFilterClick() {
        presenter.onLoadMore();
    }

    @Override
    public void onMapClick() {
        presenter.onListScrollToTop();
    }

    @Override
    public void onSortClick() {
        presenter.onIndexBarChanged();
    }

    @Override
    public void setSortEnabled(boolean enable) {
        rlSortCustomer.setEnabled(enable);
    }

    /***********listview item回调**********/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the adapter's row id, not the row position, and the presenter takes it as the
        // customer id.
        presenter.onCustomerClick(id);
    }

    @Override
    public void onScrollStart() {
        // do nothing
    }

    @Override
    public void onScrollIdle() {
        // do nothing
    }

    @Override
    public void onIndexSelected(String s) {
        // The letter picked on the index bar becomes the presenter's keyword.
        presenter.onKeywordChanged(s);
    }

    @Override
    public void onSmsClick() {
        presenter.onIndexBarSelect();
    }

    @Override
    public void onCallClick() {
        presenter.onCustomTabsCleared();
    }
    /*************eventbus回调*********************/
    public void onEventMainThread(PlaceholderItem clue) {
        presenter.onCustomerUpdated(clue);
    }

    public void onEventMainThread(StringItem item) {
        presenter.onStringItemUpdated(item);
    }

    public void onEventMainThread(CustomerType customerType) {
        presenter.onCustomerTypeChanged();
    }

    public void onEventMainThread(EventBusObject eventBusObject) {
        // Only types 1016, 1017 and 1021 are acted on; any other type is ignored.
        switch (eventBusObject.getType()) {
            case 1016:
                presenter.onCustomerTypeChanged();
                break;
            case 1017:
                presenter.onCustomerRemoved();
                break;
            case 1021:
                // A refresh is run at once only while the page is resumed; otherwise it waits for
                // onResume.
                if (isResumed()) {
                    presenter.onResumedRefresh();
                } else {
                    // 页面不可见时，等到onResume再刷新
                    pendingRefresh = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showDropDownMenu(List<String> menus) {
        ddmMenu.setMenuData(menus);
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showToast(activity, content);
    }

    @Override
    public void setSortText(String text) {
        tvSort.setText(text);
    }

    @Override
    public void showLoading(String title) {
        // The dialog is created lazily on first use and then reused.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        // An already open dialog is dismissed first, so show() always starts from a closed dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void expandDropDown() {
        ddmMenu.openMenu();
        // Turns the arrow 180 degrees about its own center over 300 ms. fillAfter keeps it flipped
        // once the animation ends.
        RotateAnimation animation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        ivSortArrow.startAnimation(animation);
    }

    @Override
    public void collapseDropDown() {
        ddmMenu.closeMenu();
        RotateAnimation animation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        // No fillAfter here, since the end of this animation is the arrow's normal orientation.
        ivSortArrow.startAnimation(animation);
    }

    @Override
    public void setFilterActive(boolean isActive) {
        // Text color, icon and the filterActive flag all follow the same isActive value.
        if (isActive) {
            tvFilterCustomer.setTextColor(Color.parseColor("#e15151"));
        } else {
            tvFilterCustomer.setTextColor(Color.parseColor("#666666"));
        }
        if (isActive) {
            ivFilterIcon.setImageResource(R.drawable.filter_red);
        } else {
            ivFilterIcon.setImageResource(R.drawable.filter_gray);
        }
        if (isActive) {
            filterActive = true;
        } else {
            filterActive = false;
        }
    }

    @Override
    public void setPullRefreshEnabled(boolean isEnabled) {
        flPullToRefreshContainer.setPullRefreshEnable(isEnabled);
    }

    @Override
    public void stopRefresh() {
        flPullToRefreshContainer.refreshComplete();
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnabled) {
        lvCustomerList.setPullLoadEnable(isEnabled);
    }

    @Override
    public void stopLoadMore() {
        lvCustomerList.onLoadComplete();
    }

    @Override
    public void showSearchCount(int count) {
        searchLayout.setVisibility(View.VISIBLE);
        // Inserts the count into the format string, and the search box is made visible before the
        // text is set.
        searchedCountView.setText(String.format(
                ResourceHelper.getString(R.string.gong_jiakehu),
                count));
    }

    @Override
    public void hideSearchCount() {
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when there are rows to scroll to.
        if (CollectionUtils.size(visibleCustomers) > 0) {
            lvCustomerList.smoothScrollToPosition(0);
            // setSelection follows the smooth scroll so the list lands exactly on the first row.
            lvCustomerList.setSelection(0);
        }
    }

    @Override
    public void setCustomTabs(List<String> tabs) {
        // An empty tab list leaves the existing tabs and their listeners in place.
        if (!CollectionUtils.isEmpty(tabs)) {
            llCustomContainer.removeAllViews();
            customTabViews.clear();
            for (int i = 0; i < tabs.size(); i++) {
                TextView button = createCustomTabView(tabs.get(i));
                customTabViews.add(button);
                llCustomContainer.addView(button);
                // Copied into a final local so each listener reports its own tab index rather than
                // the final loop value.
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterActive = false;
                        presenter.onCustomTabClick(index);
                    }
                });
            }
            // Width 0, height MATCH_PARENT (-1) and a weight equal to the tab count. For example,
            // three tabs give the container weight 3 in its parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, tabs.size());
            llCustomContainer.setLayoutParams(layoutParams);
        }
    }

    @NonNull
    private TextView createCustomTabView(String title) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setLines(1);
        button.setText(title);
        button.setTextSize(13);
        button.setTextColor(getResources().getColor(R.color.tab_bar_text_normal));
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_click_response));
        // Each tab takes width 0 and weight 1, so all tabs share the container's width equally.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1));
        return button;
    }

    @Override
    public void showCustomers(List<Customer> newCustomers) {
        // The select-all row is shown only in filter mode; it is hidden again below if the list
        // turns out empty.
        if (filterActive) {
            allSelectLayout.setVisibility(View.VISIBLE);
        } else {
            allSelectLayout.setVisibility(View.GONE);
        }
        llEmptyContainer.setVisibility(View.GONE);
        lvCustomerList.setVisibility(View.VISIBLE);
        // Refills the adapter's own list in place so notifyDataSetChanged reflects the new rows.
        visibleCustomers.clear();
        visibleCustomers.addAll(newCustomers);
        adapter.notifyDataSetChanged();
        // An empty result hides both the select-all row and the list, and shows the empty view
        // instead.
        if (CollectionUtils.size(newCustomers) == 0) {
            allSelectLayout.setVisibility(View.GONE);
            showEmptyView();
        }
        // Syncs the select-all box with the rows: it is checked only if every visible customer is
        // selected.
        if (isAllSelected()) {
            allSelectCheckBox.setChecked(true);
        } else {
            allSelectCheckBox.setChecked(false);
        }
    }

    /**
     * Returns false at the first unselected customer. An empty list has no such customer, so it
     * returns true.
     */
    private boolean isAllSelected() {
        for (Customer customer : visibleCustomers) {
            if (!customer.isSelected()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showEmptyView() {
        lvCustomerList.setVisibility(View.GONE);
        llEmptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setQuickTopVisible(boolean visible) {
        tvQuickTop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectedCharVisible(boolean isVisible) {
        if (isVisible) {
            tvSelectedChar.setVisibility(View.VISIBLE);
        } else {
            tvSelectedChar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCustomTabColor(int index, boolean isMatched) {
        // A null result for the index is skipped, so a call for a tab that does not exist changes
        // nothing.
        TextView tabView = CollectionUtils.getItem(customTabViews, index);
        if (tabView != null) {
            if (isMatched) {
                tabView.setTextColor(getResources().getColor(R.color.main_red));
            } else {
                tabView.setTextColor(getResources().getColor(R.color.gray_normal));
            }
        }
    }

    @Override
    public void setSortActive(boolean isActive) {
        if (isActive) {
            tvSort.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            tvSort.setTextColor(getResources().getColor(R.color.gray_normal));
        }
        if (isActive) {
            ivSortArrow.setImageResource(R.drawable.arrow_red_down);
        } else {
            ivSortArrow.setImageResource(R.drawable.arrow_gray_down);
        }
    }

    @Override
    public void openSearchPage() {
        // Uses the fragment and request code 1003 so the result comes back to this fragment's
        // onActivityResult.
        SearchSelectCustomerActivity.start(fragment, 1003, searchMode);
    }

    @Override
    public void setDropDownSelection(int position) {
        ddmMenu.setCurrentTab(position);
    }

    @Override
    public void setFilterEnabled(boolean enable) {
        rlCustomerFilter.setEnabled(enable);
    }

    @Override
    public void setServerStateVisible(boolean isVisible) {
        suvServerState.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showServerUpdating() {
        new UpdatingDialog(activity).show();
    }

    @Override
    public void finishActivity() {
        // Does nothing once the fragment is no longer attached to an activity.
        if (activity != null) {
            activity.finish();
        }
    }
}
