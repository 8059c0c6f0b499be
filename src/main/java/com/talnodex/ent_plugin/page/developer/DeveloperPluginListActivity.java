/*
 * Shows one developer's plugins in a paged list with pull-to-refresh, and reacts to taps on each
 * row. onCreate reads the developer code from the intent, builds the presenter and adapter, wires
 * the list listeners and starts the first load; from then on the presenter drives the screen
 * through the view methods. Install and uninstall events from EventBus refresh the list at once
 * while the screen is resumed; otherwise they set pendingReload and onResume does the refresh.
 * Tapping a row opens its details, and tapping its status button lets the presenter choose between
 * the install page and a no-permission dialog.
 */
package com.talnodex.ent_plugin.page.developer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.report.view.ContactManagerActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeveloperPluginListActivity extends UserTrackActivity implements DeveloperPluginContract.DeveloperPluginView {

    @BindView(R.id.rv_list)
    IRecyclerView rvList;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private DeveloperPluginListAdapter adapter;
    private LoadMoreFooterView loadMoreFooter;

    /**
     * Required; onCreate finishes the screen when it is missing or empty.
     */
    private String developerCode;

    /**
     * Set when a plugin changes while the screen is not resumed, consumed by onResume and cleared
     * again by loadData.
     */
    private boolean pendingReload;

    private LoadingDialog loadingDialog;
    private DeveloperPluginContract.DeveloperPluginPresenter presenter;

    /**
     * The caller gets a result under requestCode; the extra key must match the one readExtras
     * reads back.
     */
    public static void start(Activity activity, int requestCode, String developerCode) {
        Intent intent = new Intent();
        intent.setClass(activity, DeveloperPluginListActivity.class);
        intent.putExtra("parma_developer_code", developerCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing before initData means no presenter or adapter is built, and nothing loads, for
        // a screen without a developer code.
        if (!readExtras(savedInstanceState)) {
            finish();
            return;
        }

        // initData must run first: initView attaches the adapter to the list, and the listeners it
        // installs call into the presenter.
        initData();
        initView();

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so any number of changes that arrive while paused
        // lead to a single refresh.
        if (pendingReload) {
            pendingReload = false;
            presenter.refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only the launching intent is read; savedInstanceState is ignored, so a recreated screen
     * takes its code from the same intent.
     */
    private boolean readExtras(Bundle savedInstanceState) {
        developerCode = getIntent().getStringExtra("parma_developer_code");

        return !TextUtils.isEmpty(developerCode);
    }

    private void initData() {
        presenter = new DeveloperPluginPresenterImpl(this, developerCode);

        adapter = new DeveloperPluginListAdapter(this);

        EventBus.getDefault().register(this);
    }

    private void initView() {
        // The layout must be set before ButterKnife.bind, which looks up rvList, flStatus and the
        // back button in it.
        setContentView(R.layout.activity_developer_plugin_list);
        ButterKnife.bind(this);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setIAdapter(adapter);
        // Kept so the load-more listener and hideLoadMoreFooter can change the footer's status.
        loadMoreFooter = (LoadMoreFooterView) rvList.getLoadMoreFooterView();

        initListeners();
    }

    private void initListeners() {
        rvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshData();
            }
        });
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A page load starts only when the footer allows another attempt and the list
                // already has rows. The presenter calls hideLoadMoreFooter on both success and
                // failure, which clears the LOADING status set here.
                if (loadMoreFooter.canRetry() && adapter.getItemCount() > 0) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);

                    presenter.loadMore();
                }
            }
        });
        adapter.setStatusClickListener(new ItemClickListener<PluginInfo2>() {
            @Override
            public void onItemClick(int position, PluginInfo2 item) {
                presenter.onPluginClick(item);
            }
        });
        adapter.setRootClickListener(new ItemClickListener<PluginInfo2>() {
            @Override
            public void onItemClick(int position, PluginInfo2 item) {
                openPluginDetail(item);
            }
        });
    }

    private void loadData() {
        pendingReload = false;
        presenter.loadData();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * EventBus delivers this method on the main thread because of its onEventMainThread name. Only
     * INSTALL and UNINSTALL reload the list; any other action is ignored.
     */
    public void onEventMainThread(PluginPushAction action) {
        switch (action) {
            case INSTALL:
            case UNINSTALL: {
                onPluginChanged();
            }
            break;
        }
    }

    private void onPluginChanged() {
        // When resumed, the list refreshes now; otherwise the refresh waits for onResume, so a
        // screen in the background starts no fetch.
        if (isResumed) {
            presenter.refreshData();
        } else {
            pendingReload = true;
        }
    }

    private void openPluginDetail(PluginInfo2 pluginInfo) {
        PluginDetailActivity.start(this, pluginInfo.getPluginId());
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused by later calls; nothing is shown when
        // isActivityAlive returns false.
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPlugins(List<PluginInfo2> plugins) {
        // Uses layer 1 when the list is empty and layer 0 otherwise; showEmpty uses layer 2
        // instead.
        flStatus.setLayer(CollectionUtils.isEmpty(plugins) ? 1 : 0);
        adapter.setItems(plugins);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        rvList.setLoadMoreEnabled(enable);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showEmpty() {
        flStatus.setLayer(2);
    }

    @Override
    public void stopRefresh() {
        rvList.setRefreshing(false);
    }

    @Override
    public void hideLoadMoreFooter() {
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void appendPlugins(List<PluginInfo2> plugins) {
        adapter.appendItems(plugins);
    }

    @Override
    public void openInstallPage(PluginInfo2 pluginInfo) {
        PluginInstallActivity.start(this, 300, pluginInfo.getPluginId());
    }

    @Override
    public void showNoPermissionDialog() {
        if (isActivityAlive()) {
            // Only the right button gets a listener here, and it opens ContactManagerActivity.
            new ConfirmDialog(this)
                    .setTitleText(R.string.wenxintishi)
                    .setContentText(R.string.ninzanwuquanxiananzhuanggaichajian_)
                    .setLeftButtonText(R.string.quxiao)
                    .setRightButtonText(R.string.lianxiguanliyuan)
                    .setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openContactManager();
                        }
                    }).show();
        }
    }

    private void openContactManager() {
        ContactManagerActivity.start(this);
    }
}
