/*
 * Runs the plugin list screen. onCreate reads the intent, creates the presenter and the list
 * adapter, registers with EventBus, inflates and binds the views, and then asks the presenter for
 * the first load. The presenter drives the screen back through the View2 callbacks: the loading
 * dialog, the sort and industry menus, the list contents, the paging footer and the refresh
 * indicator. User actions such as menu picks, load-more, pull-to-refresh and clicks go either to
 * the presenter or to other activities. Plugin change events refresh the list at once while the
 * activity is resumed; otherwise pendingRefresh defers the refresh to onResume.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.ent_plugin.page.market.PluginMarketActivity;
import com.talnodex.ent_plugin.page.search.PluginSearchActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.menu_window.MenuState;
import com.talnodex.widget.menu_window.MenuStateListener;
import com.talnodex.widget.menu_window.menu_list.MenuListWindow;
import com.talnodex.widget.menu_window.menu_list.OnMenuClickListener;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PluginCenterActivity extends UserTrackActivity implements PluginCenterContract.View2 {

    /**
     * Shown or hidden according to showBottomButton; a click on it opens the plugin market.
     */
    @BindView(R.id.tv_bottom_text)
    TextView tvBottomButton;
    @BindView(R.id.mlw_sort)
    MenuListWindow mlwSort;
    @BindView(R.id.mlw_industry)
    MenuListWindow mlwIndustry;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.iv_industry)
    ImageView ivIndustry;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.rv_plugins)
    IRecyclerView rvPlugins;

    // loading
    private LoadingDialog loadingDialog;

    // 分页组件
    private PluginListAdapter adapter;
    /**
     * Obtained from rvPlugins after the adapter is set; its status decides whether a load-more
     * request may start.
     */
    private LoadMoreFooterView loadMoreFooter;

    private PluginCenterContract.Presenter presenter;

    /**
     * Comes from the intent extra and defaults to true when the extra is missing.
     */
    private boolean showBottomButton;
    // 返回时是否需要刷新列表
    private boolean pendingRefresh;

    public static void start(Activity context) {
        // Opens the center with request code 100 and the bottom button shown.
        startForResult(context, 100, true);
    }

    /**
     * 以指定请求码启动插件中心，并设置是否显示底部按钮
     */
    public static void startForResult(Activity context, int requestCode, boolean showBottomButton) {
        Intent intent = new Intent();
        intent.setClass(context, PluginCenterActivity.class);
        // This key must match the one parseIntent reads; otherwise the flag silently falls back to
        // true.
        intent.putExtra("param_show_bottom_button", showBottomButton);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!parseIntent(savedInstanceState)) {
            // 参数异常直接关闭
            finish();
            return;
        }

        // The presenter and the adapter must exist before initViews, because initViews attaches
        // the adapter and registers listeners that call the presenter.
        initPresenter();
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 重载刷新插件列表
        if (pendingRefresh) {
            // The flag is cleared before the refresh, so several events that arrived while paused
            // lead to a single refresh.
            pendingRefresh = false;
            presenter.refreshPlugins();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops EventBus delivery, matching the registration made in initPresenter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean parseIntent(Bundle savedInstanceState) {
        showBottomButton = getIntent().getBooleanExtra("param_show_bottom_button", true);
        return true;
    }

    private void initPresenter() {
        presenter = new ManageCenterPresenter(this);
        adapter = new PluginListAdapter(this);

        // Registers this activity for onEventMainThread(PluginPushAction) callbacks from here
        // until onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        // The layout must be set before ButterKnife.bind, because binding looks up views in it;
        // every @BindView field is null until then.
        setContentView(R.layout.activity_plugin_center);
        ButterKnife.bind(this);

        // 显示内容
        tvBottomButton.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);

        // 分页信息
        rvPlugins.setLayoutManager(new LinearLayoutManager(this));
        rvPlugins.setIAdapter(adapter);
        // The cast assumes the recycler's load-more footer is a LoadMoreFooterView.
        loadMoreFooter = (LoadMoreFooterView) rvPlugins.getLoadMoreFooterView();

        initListeners();
    }

    private void initListeners() {
        // 排序菜单
        mlwSort.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                presenter.selectSortOption(index);
            }
        });
        mlwSort.setStatusChangeListener(new MenuStateListener() {
            @Override
            public void onStateChanged(MenuState state) {
                // The label and arrow turn red while the menu is opening or showing, and return to
                // the gray title look in any other state.
                tvSort.setTextColor((state == MenuState.SHOWING) || state == MenuState.OPENING ?
                        ResourceHelper.getColorValue(R.color.main_red) : ResourceHelper.getColorValue(R.color.common_title));
                ivSort.setImageResource((state == MenuState.SHOWING) || state == MenuState.OPENING ?
                        R.drawable.arrow_red_down : R.drawable.arrow_gray_down);
            }
        });

        // 行业菜单
        mlwIndustry.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                presenter.selectIndustryOption(index);
            }
        });
        mlwIndustry.setStatusChangeListener(new MenuStateListener() {
            @Override
            public void onStateChanged(MenuState state) {
                tvIndustry.setTextColor((state == MenuState.SHOWING) || state == MenuState.OPENING ?
                        ResourceHelper.getColorValue(R.color.main_red) : ResourceHelper.getColorValue(R.color.common_title));
                ivIndustry.setImageResource((state == MenuState.SHOWING) || state == MenuState.OPENING ?
                        R.drawable.arrow_red_down : R.drawable.arrow_gray_down);
            }
        });

        // 列表项的点击事件
        adapter.setOnItemClickListener(new ItemClickListener<PluginInfo2>() {
            @Override
            public void onItemClick(int position, PluginInfo2 pluginInfo) {
                // The position is passed along but not used; only the plugin reaches
                // openPluginManager.
                openPlugin(position, pluginInfo);
            }

            /**
             * 打开插件
             */
            public void openPlugin(int position, PluginInfo2 pluginInfo) {
                openPluginManager(pluginInfo);
            }
        });

        // 列表的分页加载回掉事件
        rvPlugins.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No page is requested while the list is empty or while the footer reports it
                // cannot retry. The footer is set to LOADING before presenter.loadMore runs.
                if (loadMoreFooter.canRetry() && adapter.getItemCount() > 0) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                    presenter.loadMore();
                }
            }
        });

        // 列表的刷新事件
        rvPlugins.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshPlugins();
            }
        });
    }

    private void loadData() {
        // The first load fetches fresh data, so any refresh queued before it is dropped.
        pendingRefresh = false;
        presenter.loadPlugins();
    }

    @OnClick({R.id.iv_back, R.id.iv_search, R.id.ll_sort, R.id.ll_industry_filter, R.id.tv_bottom_text})
    public void onViewClicked(View view) {
        // Each case matches one id listed in @OnClick; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }

            case R.id.iv_search: {
                openSearch();
                break;
            }

            case R.id.ll_sort: {
                toggleSortMenu();
                break;
            }

            case R.id.ll_industry_filter: {
                toggleIndustryMenu();
                break;
            }

            case R.id.tv_bottom_text: {
                openMarket();
                break;
            }

            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted PluginPushAction. The five listed
     * actions trigger a refresh, and all other actions do nothing.
     */
    public void onEventMainThread(PluginPushAction action) {
        switch (action) {
            case INSTALL:
            case UNINSTALL:
            case ENABLE:
            case DISABLE:
            case UPDATE_ALIAS_NAME: {
                refreshIfNeeded();
            }

            default:
                break;
        }
    }

    private void refreshIfNeeded() {
        // When isResumed is set the list refreshes now; otherwise onResume performs the refresh
        // later through pendingRefresh.
        if (isResumed) {
            presenter.refreshPlugins();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the plugin manager screen, request code 200 used in openPluginManager,
        // that return RESULT_OK with data are passed to the presenter. Results for other request
        // codes, such as 100 from the market, are ignored here.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            presenter.handleResult(data);
        }
    }

    @Override
    public void showSortOptions(String[] options, int checked) {
        // checked must be a valid index into options. For example, three options with checked 3
        // would throw at options[checked].
        mlwSort.setMenuItemsFromArray(options, checked);
        tvSort.setText(options[checked]);
    }

    @Override
    public void showIndustryOptions(String[] options, int checked) {
        mlwIndustry.setMenuItemsFromArray(options, checked);
        tvIndustry.setText(options[checked]);
    }

    @Override
    public void setSortText(String text) {
        tvSort.setText(text);
    }

    @Override
    public void setIndustryText(String text) {
        tvIndustry.setText(text);
    }

    /**
     * 打开插件搜索界面
     */
    private void openSearch() {
        PluginSearchActivity.start(this, 2);
    }

    private void toggleSortMenu() {
        // The industry menu is collapsed first, so at most one of the two dropdowns is expanded at
        // a time.
        mlwIndustry.collapse();
        mlwSort.expand();
    }

    private void toggleIndustryMenu() {
        mlwSort.collapse();
        mlwIndustry.expand();
    }

    /**
     * 打开插件市场
     */
    private void openMarket() {
        PluginMarketActivity.start(this, 100, false);
    }

    @Override
    public void showLoading() {
        // No dialog is shown when isActivityAlive reports false.
        if (!isActivityAlive()) {
            return;
        }

        // The dialog is created lazily on first use and then reused; the isShowing check keeps
        // repeated calls from showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Before any showLoading the dialog is still null, so this call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPlugins(List<PluginInfo2> plugins) {
        // A null or empty list selects layer 1 and clears the adapter; any other list selects
        // layer 0. showEmpty uses layer 2.
        flStatus.setLayer(CollectionUtils.isEmpty(plugins) ? 1 : 0);
        adapter.setItems(plugins);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    /**
     * 打开插件
     */
    private void openPluginManager(PluginInfo2 plugin) {
        // Request code 200 is the one onActivityResult checks, so a result from this screen
        // reaches presenter.handleResult.
        PluginManagerActivity.start(this, 200, plugin.getPluginId());
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        rvPlugins.setLoadMoreEnabled(enabled);
    }

    @Override
    public void appendPlugins(List<PluginInfo2> plugins) {
        // Adds to the rows already shown, whereas showPlugins replaces them.
        adapter.addItems(plugins);
    }

    @Override
    public void hideLoadMore() {
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void stopRefreshing() {
        rvPlugins.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        flStatus.setLayer(2);
    }

    @Override
    public void filterPlugins(String keyword) {
        adapter.setKeyword(keyword);
    }
}
