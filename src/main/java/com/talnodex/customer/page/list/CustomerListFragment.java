/*
 * Shows a customer list whose widgets only report user actions to a presenter and redraw when the
 * presenter calls back through CustomerListContract.View2. Setup runs in onActivityCreated in a
 * fixed order: first the fields and the presenter from the abstract createPresenter, then the
 * header, footer, adapter and listeners, then the first load through presenter.onAddClick. Clicks,
 * pull-to-refresh, load-more, the index bar, the drop-down menu and EventBus events each go to one
 * presenter method. The view callbacks change colours, menus, dialogs and visibility. The
 * customers list is shared with the adapter, so updates replace its contents in place.
 */
package com.talnodex.customer.page.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.search.CustomerSearchActivity;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.QuickIndexBar;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.layout.RefreshEmptyView;
import com.talnodex.widget.popMenu.DropDownMenu;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomerListFragment extends BaseMainFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, CustomerListContract.View2,
        QuickIndexBar.ActionListener, RefreshEmptyView.RefreshListener,
        DropDownMenu.MenuListener, LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {
    @BindView(R.id.rl_sort_customer)
    RelativeLayout rlSortCustomer;

    @BindView(R.id.tv_sort)
    TextView tvSort;

    @BindView(R.id.iv_sort_arrow)
    ImageView ivSortArrow;
    @BindView(R.id.ll_custom_container)
    LinearLayout llCustomContainer;
    @BindView(R.id.rl_customer_filter)
    RelativeLayout rlCustomerFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilterCustomer;
    @BindView(R.id.iv_filter_icon)
    ImageView ivFilterIcon;
    @BindView(R.id.fl_pull_to_refresh_container)
    PtrClassicDefaultFrameLayout flPullToRefreshContainer;
    @BindView(R.id.lv_customer_list)
    ClassicLoadMoreListView lvCustomerList;
    @BindView(R.id.tv_selected_char)
    TextView tvSelectedChar;
    @BindView(R.id.tv_quick_top)
    TextView tvQuickTop;
    @BindView(R.id.qib_index_bar)
    QuickIndexBar qibIndexBar;
    @BindView(R.id.ll_empty_container)
    LinearLayout llEmptyContainer;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.ddm_menu)
    DropDownMenu ddmMenu;

    /**
     * Search header, inflated without a parent in onCreateView and attached to the list in
     * initViews, where searchLayout and searchedCountView are looked up inside it.
     */
    private View headerView;
    private FrameLayout searchLayout;
    private TextView searchedCountView;
    /**
     * Created on the first showSubtitle call and reused afterwards; showLoadingView dismisses it.
     */
    private LoadingDialog loadingDialog;
    private CustomerListContract.Presenter presenter;
    private CustomerListAdapter adapter;
    /**
     * Same instance the adapter was built with, so it must be changed in place, not reassigned,
     * for notifyDataSetChanged to show new rows.
     */
    private List<Customer> customers;
    /**
     * Tab views from showSortOptions in option order, so an index here equals the position passed
     * to presenter.onMenuItemClick and to setItemSelected.
     */
    private List<TextView> customTextViews;
    private View rootView;

    @BindView(R.id.suv_server_state)
    ServerUpdatingView suvServerState;


    /**
     * Application context set in initFields and used for the adapter and the tab views.
     */
    protected Context context;
    protected Fragment fragment;

    /**
     * Set by refreshWhenResumed when a reload event arrives while the fragment is not resumed;
     * onResume clears it and runs presenter.onSearchClick once.
     */
    private boolean pendingRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customer_list, container, false);
        // Inflated with a null parent because addHeaderView attaches it to the list later, in
        // initViews.
        headerView = inflater.inflate(R.layout.listview_headview_customer_list_search_customer, null, false);
        // Fills the @BindView fields and wires the @OnClick views; those fields stay null until
        // this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initFields creates the presenter and adapter that initViews and
        // loadData use, and initViews needs the views bound in onCreateView.
        initFields();
        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs presenter.onTransferClick on every resume, before any deferred reload starts.
        presenter.onTransferClick();
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.onSearchClick();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, whatever caused the fragment to leave the screen.
        presenter.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog, if one was created, before the fragment is destroyed.
        showLoadingView();
        EventBus.getDefault().unregister(this);
    }


    private void initFields() {
        fragment = this;

        this.context = activity.getApplicationContext();
        this.presenter = createPresenter();

        customers = new ArrayList<>();
        adapter = new CustomerListAdapter(context, customers);

        customTextViews = new ArrayList<>();
    }


    private void initViews() {
        lvCustomerList.addHeaderView(headerView);
        // The footer is added after the header, so list positions count the search header first.
        lvCustomerList.addFooterView(View.inflate(activity, R.layout.main_footer, null));
        searchLayout = (FrameLayout) headerView.findViewById(R.id.fl_search);
        searchedCountView = (TextView) headerView.findViewById(R.id.tv_searched_count);
        bindListeners();
        // The adapter is set only after the header and footer are added, because older Android
        // versions require headers to be added before setAdapter.
        lvCustomerList.setAdapter(adapter);
        suvServerState.setRefreshListener(this);
    }

    private void bindListeners() {
        // searchLayout sends its clicks to this fragment's onClick, where they reach the fl_search
        // case; the other three clickable views are wired by ButterKnife @OnClick.
        searchLayout.setOnClickListener(this);
        flPullToRefreshContainer.setOnRefreshListener(this);
        lvCustomerList.setOnMoreRefreshListener(this);
        qibIndexBar.setActionListener(this);
        lvCustomerList.setOnItemClickListener(this);
        ddmMenu.setMenuListener(this);
    }

    private void loadData() {
        presenter.onAddClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 601 goes to the presenter; any other result stops after the super
        // call.
        if (requestCode == 601) {
            presenter.onActivityResult(resultCode, data);
            return;
        }
    }

    /**
     * Each clickable area maps to one presenter call: the sort area to onRefresh, the filter area
     * to onScrollToTop, the quick-top text to onLoadMore and the search header to onEditClick.
     */
    @OnClick({R.id.rl_sort_customer, R.id.rl_customer_filter, R.id.tv_quick_top})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sort_customer:
                presenter.onRefresh();
                break;
            case R.id.rl_customer_filter:
                presenter.onScrollToTop();
                break;
            case R.id.tv_quick_top:
                presenter.onLoadMore();
                break;
            case R.id.fl_search:
                presenter.onEditClick();
                break;
            default:
                break;
        }
    }


    /**
     * Pull-to-refresh gesture; showNetworkError ends the indicator by calling refreshComplete.
     */
    @Override
    public void onRefresh(PtrFrameLayout frameLayout) {
        presenter.onSearchClick();
    }

    /**
     * Load-more from the list footer; onScrollUp ends it by calling onLoadComplete.
     */
    @Override
    public void onLoadMore() {
        presenter.onScanClick();
    }


    /**
     * Passes the chosen drop-down menu item id to the presenter as it is.
     */
    @Override
    public void onMenuItemClick(int id) {
        presenter.selectTab(id);
    }


    @Override
    public void onDetailClick() {
        presenter.onDetailClick();
    }

    @Override
    public void onFilterClick() {
        presenter.onFilterClick();
    }

    @Override
    public void onSmsClick() {
        presenter.onSmsClick();
    }

    @Override
    public void onSortClick() {
        presenter.onSortClick();
    }


    @Override
    public void setMenuVisible(boolean enabled) {
        rlSortCustomer.setEnabled(enabled);
    }


    /**
     * Passes the row id, not the position, since positions also count the search header added in
     * initViews.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.selectCustomer(id);
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollIdle() {
    }


    /**
     * Sends the letter chosen on the index bar straight to presenter.search as the search string.
     */
    @Override
    public void onIndexSelected(String indexString) {
        presenter.search(indexString);
    }


    @Override
    public void onMapClick() {
        presenter.onMapClick();
    }

    @Override
    public void onCallClick() {
        presenter.onCallClick();
    }


    /**
     * EventBus finds these handlers by the onEventMainThread name and calls them on the main
     * thread, so nothing in the code calls them directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(PlaceholderItem item) {
        presenter.setFilterType(item);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(StringItem item) {
        presenter.setSortType(item);
    }

    /**
     * The CustomerType value is ignored; any such event calls onDeleteClick, the same call that
     * event type 1016 makes.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CustomerType type) {
        presenter.onDeleteClick();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusObject object) {
        // Types 1028 and 1029 share the deferred reload; any other type is ignored.
        switch (object.getType()) {
            case 1016:
                presenter.onDeleteClick();
                break;

            case 1017:
                presenter.onShareClick();
                break;

            case 1028:
            case 1029:
                refreshWhenResumed();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ServerStateEvent event) {
        int code = event.getCode();
        // Only code 200 for the all module calls presenter.onImportClick; the literal comes first,
        // so a null module simply fails the test.
        if ("all".equals(event.getModule()) && code == 200) {
            presenter.onImportClick();
        }
    }

    // Reloads now if visible, otherwise defers the reload to onResume.
    private void refreshWhenResumed() {
        if (isResumed()) {
            presenter.onSearchClick();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void showFilterOptions(List<String> options) {
        ddmMenu.setMenuData(options);
    }

    @Override
    public void showTitle(String message) {
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void showMessage(String message) {
        tvSort.setText(message);
    }

    /**
     * Reuses one LoadingDialog: it is created on the first call, dismissed if it is already
     * showing and then shown again, so repeated calls leave one dialog up.
     */
    @Override
    public void showSubtitle(String hint) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override
    public void showLoadingView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens the drop-down menu and turns the sort arrow from 0 to 180 degrees about its centre
     * over 300 ms; fillAfter keeps the arrow turned after the animation ends.
     */
    @Override
    public void showEmptyView() {
        ddmMenu.openMenu();

        RotateAnimation ra = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(300);
        ra.setFillAfter(true);
        ivSortArrow.startAnimation(ra);
    }

    /**
     * Closes the menu and turns the arrow back from 180 to 0 degrees; without fillAfter the view
     * drops the transform at the end, and that unrotated state is also where the animation ends.
     */
    @Override
    public void hideEmptyView() {
        ddmMenu.closeMenu();

        RotateAnimation ra = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(300);
        ivSortArrow.startAnimation(ra);
    }

    /**
     * Does nothing while isActive() is false; otherwise the filter label and icon turn red when
     * the flag is true and gray when it is false.
     */
    @Override
    public void setRefreshing2(boolean refreshing) {
        if (!isActive()) {
            return;
        }

        if (refreshing) {
            tvFilterCustomer.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        } else {
            tvFilterCustomer.setTextColor(ResourceHelper.getColorValue(R.color.gray_normal));
        }

        if (refreshing) {
            ivFilterIcon.setImageResource(R.drawable.filter_red);
        } else {
            ivFilterIcon.setImageResource(R.drawable.filter_gray);
        }
    }

    /**
     * Turns the pull-to-refresh gesture on or off to match visible.
     */
    @Override
    public void setSearchVisible(boolean visible) {
        if (visible) {
            flPullToRefreshContainer.setPullRefreshEnable(true);
        } else {
            flPullToRefreshContainer.setPullRefreshEnable(false);
        }
    }

    /**
     * Ends the pull-to-refresh indicator that onRefresh(PtrFrameLayout) started.
     */
    @Override
    public void showNetworkError() {
        flPullToRefreshContainer.refreshComplete();
    }

    @Override
    public void setMoreEnabled(boolean enabled) {
        lvCustomerList.setPullLoadEnable(enabled);
    }

    /**
     * Ends the load-more state that onLoadMore started.
     */
    @Override
    public void onScrollUp() {
        lvCustomerList.onLoadComplete();
    }

    /**
     * Shows the search header and puts the number into the gong_jiakehu format, so tabIndex 25 is
     * formatted as 25.
     */
    @Override
    public void showTabIndex(int tabIndex) {
        searchLayout.setVisibility(View.VISIBLE);
        searchedCountView.setText(String.format(ResourceHelper.getString2(R.string.gong_jiakehu), tabIndex));
    }


    @Override
    public void hideLoadingView() {
        searchLayout.setVisibility(View.GONE);
    }


    /**
     * Scrolls only when the list holds customers; smoothScrollToPosition animates, and
     * setSelection(0) then places row 0, the search header, at the top at once.
     */
    @Override
    public void showProgress() {
        boolean isShowTop = CollectionUtils.size(customers) > 0;
        if (isShowTop) {
            lvCustomerList.smoothScrollToPosition(0);
            lvCustomerList.setSelection(0);
        }
    }

    /**
     * Null or empty options keep the current tabs. Otherwise the tabs are rebuilt in order, each
     * with weight 1, and the container gets a weight equal to the count, so with 3 options each
     * tab takes a third and the container has weight 3 beside its siblings.
     */
    @Override
    public void showSortOptions(List<String> options) {
        if (CollectionUtils.isEmpty(options)) {
            return;
        }

        llCustomContainer.removeAllViews();
        customTextViews.clear();

        for (int i = 0; i < options.size(); i ++) {
            TextView tv = createTabView(options.get(i));
            customTextViews.add(tv);
            llCustomContainer.addView(tv);

            // Copy of i for the anonymous listener, so tab i always reports position i.
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onMenuItemClick(position);
                }
            });
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, options.size());
        llCustomContainer.setLayoutParams(params);
    }

    /**
     * A width of 0 with weight 1 lets the tabs share the container's width evenly; setTextSize(13)
     * is in sp.
     */
    @NonNull
    private TextView createTabView(String label) {
        TextView tv = new TextView(context);

        tv.setGravity(Gravity.CENTER);
        tv.setLines(1);

        tv.setText(label);
        tv.setTextSize(13);
        tv.setTextColor(getResources().getColor(R.color.tab_bar_text_normal));
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_click_response));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Copies the rows into the list the adapter holds rather than replacing it, then redraws; an
     * empty result switches to the empty container through finishView.
     */
    @Override
    public void showCustomers(List<Customer> custom) {
        llEmptyContainer.setVisibility(View.GONE);
        lvCustomerList.setVisibility(View.VISIBLE);

        customers.clear();
        customers.addAll(custom);
        adapter.notifyDataSetChanged();

        if (CollectionUtils.size(custom) == 0) {
            finishView();
        }
    }

    /**
     * Hides the list and shows the empty container; showCustomers switches them back.
     */
    @Override
    public void finishView() {
        lvCustomerList.setVisibility(View.GONE);
        llEmptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFabVisible(boolean visible) {
        if (visible) {
            tvSelectedChar.setVisibility(View.VISIBLE);
        } else {
            tvSelectedChar.setVisibility(View.GONE);
        }
    }

    /**
     * Position indexes customTextViews, the tabs from showSortOptions; a selected tab turns red
     * and an unselected one gray.
     */
    @Override
    public void setItemSelected(int position, boolean selected) {
        TextView tv = CollectionUtils.get(customTextViews, position);

        if (tv != null) {
            if (selected) {
                tv.setTextColor(getResources().getColor(R.color.main_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.gray_normal));
            }
        }
    }

    /**
     * The sort label and arrow turn red while loading is true and gray otherwise.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            tvSort.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            tvSort.setTextColor(getResources().getColor(R.color.gray_normal));
        }

        if (loading) {
            ivSortArrow.setImageResource(R.drawable.arrow_red_down);
        } else {
            ivSortArrow.setImageResource(R.drawable.arrow_gray_down);
        }
    }

    /**
     * Opens the customer detail screen for a result returned to this fragment, passing hint.
     */
    @Override
    public void showHint(String hint) {
        CustomerDetailActivity.startForResultFromFragment(this, hint);
    }

    /**
     * Starts the customer search screen from the host activity.
     */
    @Override
    public void hideProgress() {
        CustomerSearchActivity.start(activity);
    }


    @Override
    public void setPageLayer(int pageLayer) {
        ddmMenu.setCurrentTab(pageLayer);
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        rlCustomerFilter.setEnabled(enabled);
    }

    @Override
    public void showServerDowngrade(boolean enabled) {
        // Shows the server state banner while the list is downgraded.
        suvServerState.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * This overload serves the refresh listener set on suvServerState in initViews and calls
     * presenter.onExportClick; pull-to-refresh uses the PtrFrameLayout overload.
     */
    @Override
    public void onRefresh(View view) {
        presenter.onExportClick();
    }

    @Override
    public void setServerStateRefreshing(boolean selectable) {
        suvServerState.setRefreshing(selectable);
    }

    /**
     * Each call builds and shows a new UpdatingDialog.
     */
    @Override
    public void refreshList() {
        new UpdatingDialog(activity).show();
    }

    /**
     * Called once from initFields, before any view callback can reach the presenter.
     */
    protected abstract CustomerListContract.Presenter createPresenter();


}
