/*
 * Shows one industry's plugin list inside the market pager, with pull-to-refresh, paged loading
 * and install actions for each item. The industry code travels in the fragment arguments. onCreate
 * builds the presenter and adapter and registers with EventBus, onCreateView binds and wires the
 * views, and onViewCreated starts the first load. Install or uninstall events refresh the list at
 * once if the fragment is resumed, and otherwise mark a reload that onResume performs. The
 * presenter calls back through the IndustryView methods, which switch the status layer and fill
 * the adapter.
 */
package com.talnodex.ent_plugin.page.market.industry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.ent_plugin.page.market.ItemFilter;
import com.talnodex.ent_plugin.page.market.industry.IndustryContract.IndustryPresenter;
import com.talnodex.ent_plugin.page.market.industry.IndustryContract.IndustryView;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.report.view.ContactManagerActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IndustryFragment extends BaseFragment implements IndustryView {
  private View rootView;
  private IndustryPresenter presenter;
  private PluginListAdapter adapter;
  private LoadMoreFooterView footerView;
  /**
   * Set when an install change arrives while the fragment isn't resumed. onResume consumes it and
   * refreshes once.
   */
  private boolean reloadPending;

  @BindView(R.id.fl_status) HLayerFrameLayout flStatus;
  @BindView(R.id.rv_plugins) IRecyclerView rvPlugins;

  /**
   * initData reads the industry code from the arguments set here, so the fragment needs to be
   * created through this method.
   */
  public static IndustryFragment newInstance(String industryCode) {
    IndustryFragment fragment = new IndustryFragment();
    Bundle bundle = new Bundle();
    bundle.putString("industry_code", industryCode);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs before onCreateView, so the adapter already exists when initView attaches it to
    // the list.
    initData();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_plugin_market_industry, container, false);
    initView();
    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The first load starts only after the views are bound, so its results can be shown in
    // flStatus and rvPlugins.
    loadData();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (reloadPending) {
      reloadPending = false;
      presenter.refresh();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in initData. Without it, the bus would keep delivering events
    // to a destroyed fragment.
    EventBus.getDefault().unregister(this);
  }

  private void initData() {
    final String industryCode = getArguments().getString("industry_code");
    // The host activity must implement ItemFilter, or this cast throws.
    presenter = new IndustryListPresenter(this, industryCode, (ItemFilter) getActivity());
    adapter = new PluginListAdapter(attachedActivity, industryCode);
    EventBus.getDefault().register(this);
  }

  private void initView() {
    ButterKnife.bind(this, rootView);

    rvPlugins.setLayoutManager(new LinearLayoutManager(attachedActivity));
    rvPlugins.setIAdapter(adapter);
    // Kept so the load-more listener and hideLoadMore can read and set the footer status.
    footerView = (LoadMoreFooterView) rvPlugins.getLoadMoreFooterView();

    bindListeners();
  }

  private void bindListeners() {
    rvPlugins.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        presenter.refresh();
      }
    });
    rvPlugins.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // A load-more starts only when the footer allows a retry and the list already has items,
        // so an empty list never asks for a next page. The footer is switched to loading before
        // the request goes out.
        if (footerView.canRetry() && adapter.getItemCount() > 0) {
          footerView.setStatus(LoadMoreFooterView.Status.LOADING);
          presenter.loadMore();
        }
      }
    });

    adapter.setItemClickListener(new ItemClickListener<PluginInfo2>() {
      @Override
      public void onItemClick(int position, PluginInfo2 item) {
        openPluginDetail(item);
      }
    });

    adapter.setInstallClickListener(new ItemClickListener<PluginInfo2>() {
      @Override
      public void onItemClick(int position, PluginInfo2 item) {
        onInstallClick(item);
      }
    });
  }

  private void loadData() {
    // Clears any pending reload, because this load already fetches the current state.
    reloadPending = false;
    if (presenter != null) presenter.loadPlugins();
  }

  ////////////////////////插件安装状态改变事件监听方法//////////////////////
  public void onEventMainThread(PluginPushAction action) {
    // Only install and uninstall change the list. Other actions are ignored.
    switch (action) {
      case INSTALL:
      case UNINSTALL:
        onPluginChanged();
        break;
      default:
        break;
    }
  }

  private void onPluginChanged() {
    if (isResumed()) {
      presenter.refresh();
    } else {
      reloadPending = true;
    }
  }

  @Override
  public void showPlugins(List<PluginInfo2> plugins) {
    // Layer 0 shows the list and layer 1 the empty state, and showError uses layer 2. For example,
    // a null or empty list has size 0, which gives layer 1.
    int layer = CollectionUtils.size(plugins) > 0 ? 0 : 1;
    flStatus.setLayer(layer);
    adapter.setPlugins(plugins);
  }

  @Override
  public void setLoadMoreEnabled(boolean enabled) {
    rvPlugins.setLoadMoreEnabled(enabled);
  }

  @Override
  public void showToast(String message) {
    ToastUtil.showToast(attachedActivity, message);
  }

  @Override
  public void showError() {
    flStatus.setLayer(2);
  }

  @Override
  public void hideRefreshing() {
    rvPlugins.setRefreshing(false);
  }

  @Override
  public void appendPlugins(List<PluginInfo2> plugins) {
    adapter.appendPlugins(plugins);
  }

  @Override
  public void hideLoadMore() {
    footerView.setStatus(LoadMoreFooterView.Status.GONE);
  }

  private void openPluginDetail(PluginInfo2 info) {
    if (attachedActivity != null) PluginDetailActivity.start(attachedActivity, info.getPluginId());
  }

  private void onInstallClick(PluginInfo2 item) {
    // A tap on an installed plugin does nothing. Only an enterprise admin goes to the install
    // screen. Other users get a dialog whose right button opens the contact-manager screen.
    if (!item.isInstalled()) {
      if (UserInfo.getUserInfo().isEntAdmin()) {
        if (attachedActivity != null) {
          PluginInstallActivity.start(attachedActivity, 300, item.getPluginId());
        }
      } else {
        showPermissionDialog();
      }
    }
  }

  private void showPermissionDialog() {
    // Skips the dialog when the fragment is no longer active or has no activity to attach it to.
    if (!isActive() || attachedActivity == null) return;

    new ConfirmDialog(attachedActivity).setTitleText(R.string.wenxintishi)
        .setContentText(R.string.ninzanwuquanxiananzhuanggaichajian_).setLeftButtonText(R.string.quxiao)
        .setRightButtonText(R.string.lianxiguanliyuan).setOnRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openContactManager();
      }
    }).show();
  }

  private void openContactManager() {
    if (attachedActivity != null) ContactManagerActivity.start(attachedActivity);
  }
}
