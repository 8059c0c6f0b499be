/*
 * Runs the nearby-customer list screen. Arguments from newInstance configure a presenter that
 * fetches pages, and the fragment renders each result by switching among a list, an empty panel
 * and a server-state panel. Pull-to-refresh, scroll-to-end paging and the server panel's retry
 * each hand off to the presenter. An item click either opens customer detail or starts a visit
 * flow through a helper, which first loads draft schedules off the main thread. EventBus handlers,
 * registered in onCreate and dropped in onDestroy, trigger reloads and route visit events to that
 * helper, whose state is saved and restored with the fragment.
 */
package com.talnodex.customer.page.nearby_customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.schedule3.CustomerVisitHelper;
import com.talnodex.visit.state.LegacyIntentHolder;
import com.talnodex.visit.state.VisitIntentState;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.layout.RefreshEmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NearbyCustomerFragment extends BaseBaseFragment implements NearbyCustomerContract.View2 {

    @BindView(R.id.rv_customers)
    IRecyclerView rvCustomers;
    @BindView(R.id.ll_empty_container)
    LinearLayout llEmptyContainer;
    @BindView(R.id.suv_server_state)
    ServerUpdatingView suvServerState;

    /**
     * Created in initData with this fragment as its view, so any presenter callback that touches
     * widgets assumes initViews has already bound them.
     */
    private NearbyCustomerPresenterImpl presenter;
    private Context context;
    /**
     * Click positions from the adapter go straight to the presenter, which uses them as indexes
     * into its own customer list.
     */
    private NearbyCustomerAdapter adapter;

    private LayoutInflater layoutInflater;
    private LoadMoreFooterView loadMoreFooter;
    /**
     * Holds whatever inflate returned at setup; it is shown or hidden by setLoadMoreEnabled.
     */
    private View noMoreFooterView;
    /**
     * Drives the visit flow; restoreState in onCreate and saveState in onSaveInstanceState carry
     * its state across recreation.
     */
    private CustomerVisitHelper visitHelper;
    private CustomerRepository customerRepository;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * Packs the arguments into a bundle; initData reads the same keys back, so these key strings
     * must match in both places.
     */
    public static NearbyCustomerFragment newInstance(String customerCode, double latitude, double longitude, boolean needLocation, int type) {
        NearbyCustomerFragment fragment = new NearbyCustomerFragment();
        Bundle args = new Bundle();
        args.putString("customer_code", customerCode);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putInt("type", type);
        args.putBoolean("need_location", needLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because it creates the visit helper that restoreState uses.
        initData();
        visitHelper.restoreState(savedInstanceState);
        // Paired with the unregister in onDestroy, so the onEventMainThread handlers below receive
        // events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_customer, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after onCreateView has bound the views, because presenter callbacks
        // touch the list and the loading dialog.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes helper dialogs and the loading dialog, so none stays on screen after the fragment
        // is gone.
        visitHelper.dismissDialogs();
        EventBus.getDefault().unregister(this);
        hideLoading();
    }

    private void initData() {
        // getArguments returns null when no bundle was set, so the reads below depend on the
        // fragment having been built through newInstance.
        Bundle bundle = getArguments();
        String customerCode = bundle.getString("customer_code");
        double latitude = bundle.getDouble("latitude");
        double longitude = bundle.getDouble("longitude");
        int type = bundle.getInt("type");
        boolean needLocation = bundle.getBoolean("need_location");
        // needLocation decides two things: whether the presenter locates the device first, and
        // whether item clicks start a visit instead of opening detail.
        presenter = new NearbyCustomerPresenterImpl(this, customerCode, latitude, longitude, needLocation, type);
        visitHelper = new CustomerVisitHelper(activity);
        customerRepository = new CustomerRepository();
        visitHelper.setCustomerSource(customerRepository);
        context = getContext();
        adapter = new NearbyCustomerAdapter(context);
        adapter.setOnItemClickListener(new NearbyCustomerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onItemClick(position);
            }
        });
        layoutInflater = LayoutInflater.from(context);
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        rvCustomers.setLayoutManager(new LinearLayoutManager(context));
        rvCustomers.setIAdapter(adapter);
        loadMoreFooter = (LoadMoreFooterView) rvCustomers.getLoadMoreFooterView();
        rvCustomers.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        rvCustomers.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging runs only when the footer allows another attempt and the list already has
                // rows, so an empty list never asks for a later page. The footer stays LOADING
                // until the presenter calls hideLoadMore.
                if (loadMoreFooter.canRetry() && adapter.getItemCount() > 0) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                    presenter.loadMore();
                }
            }
        });
        // With attachToRoot set to true, LayoutInflater returns the root it attached to, which is
        // the footer container here. The visibility changes on this field therefore act on that
        // container.
        noMoreFooterView = layoutInflater.inflate(R.layout.item_recycler_view_text_no_more_footer, rvCustomers.getFooterContainer(), true);
        TextView tvNoMoreFooter = (TextView) noMoreFooterView.findViewById(R.id.tv_no_more_footer);
        tvNoMoreFooter.setText(R.string.sangonglineiyimeiyougengduokehu);
        // Hidden until setLoadMoreEnabled(false) reports that no further page exists.
        noMoreFooterView.setVisibility(View.GONE);
        suvServerState.setRefreshListener(new RefreshEmptyView.RefreshListener() {
            @Override
            public void onRefresh(View view) {
                presenter.retry();
            }
        });
        visitHelper.setListener(new CustomerVisitHelper.VisitHelperListener() {

            @Override
            public void showLoading() {
                hideLoading();
            }

            @Override
            public void onVisitDialogDismiss() {
                hideLoading();
            }

            @Override
            public void onConfirm() {
                hideLoading();
            }

            @Override
            public void onError(String msg) {
                // Helper errors are shown as toasts on the host activity.
                ToastUtils.showToast(activity, msg);
            }

            @Override
            public void onLocationUpdated() {

            }
        });
    }

    private void loadData() {
        presenter.load();
    }

    /**
     * 服务器状态更新
     */
    public void onEventMainThread(ServerStateEvent event) {
        int code = event.getCode();
        // Reloads only for module "all" with code 200; any other module or code is ignored.
        if ("all".equals(event.getModule()) && code == 200) {
            presenter.reload();
        }
    }

    @Override
    public void showLoading() {
        // Skips the dialog while the fragment is inactive; otherwise it reuses one dialog and
        // never shows it twice.
        if (isActive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog exists or it is already hidden, so onDestroyView and
        // onDestroy can both call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void setLoadMoreEnabled(boolean has) {
        rvCustomers.setLoadMoreEnabled(has);
        // The "no more" footer is visible exactly when paging is off: true hides it, false shows
        // it.
        noMoreFooterView.setVisibility(has ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCustomerList(List<Customer> customers) {
        adapter.setCustomers(customers);
        // A null or empty list selects the empty panel (state 1); any other list shows the list
        // (state 0).
        showState(CollectionUtils.isEmpty(customers) ? 1 : 0);
    }

    /**
     * Keeps at most one panel visible: 0 shows the list, 1 the empty container and 2 the
     * server-state view, while any other value hides all three.
     */
    private void showState(int state) {
        rvCustomers.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        llEmptyContainer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        suvServerState.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyView() {
        showState(1);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showLoading2() {
        // Ends the pull-to-refresh animation; the presenter calls it when a refresh finishes,
        // whether it succeeded or failed.
        rvCustomers.setRefreshing(false);
    }

    @Override
    public void hideLoadMore() {
        // Hides the paging footer once a load-more request has finished, whichever way it ended.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void openCustomerDetail(String customerCode) {
        // Starts detail for a result; onActivityResult below forwards every result to the visit
        // helper.
        CustomerDetailActivity.startForResultFromFragment(this, customerCode);
    }

    @Override
    public void showServerState(boolean server) {
        // Switches to the server panel without reading the flag. Where the server is fine, a
        // following showCustomerList or showEmptyView call from the presenter replaces this panel.
        showState(2);
    }

    @Override
    public void setServerRefreshing(boolean refresh) {
        suvServerState.setRefreshing(refresh);
    }

    @Override
    public void showCustomerVisit(final CustomerDetail customerDetail) {
        // The loading dialog stays up while draft schedules load; the helper's listener callbacks
        // are what call hideLoading.
        showLoading();
        visitHelper.setCustomerDetail(customerDetail);

        // Contacts load on a pooled thread. Both callbacks store the drafts (null on failure),
        // then move to the UI thread to check for a visit already in progress.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerRepository.loadCustomerContacts(customerDetail.getCode(), new DataCallback<List<ScheduleDraft>>() {
                    @Override
                    public void onSuccess(List<ScheduleDraft> data) {
                        visitHelper.setDraftSchedules(data);
                        Activity host = getActivity();
                        // The fragment may have detached while loading; with no host activity
                        // there is nothing to post to, so the check is skipped.
                        if (host == null) {
                            return;
                        }
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                visitHelper.checkVisitingSchedule();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String content) {
                        visitHelper.setDraftSchedules(null);
                        Activity host = getActivity();
                        if (host == null) {
                            return;
                        }
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                visitHelper.checkVisitingSchedule();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate, so the visit flow survives recreation.
        visitHelper.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        visitHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(EventBusObject object) {
        // Only type 1022 is forwarded to the visit helper; every other type is ignored.
        switch (object.getType()) {
            case 1022:
                visitHelper.onEvent(object);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(VisitIntentState state) {
        // Acts only on states titled for the visit helper. A started state posts a
        // LegacyIntentHolder; a finished state with an intent passes that intent on as the
        // selected template.
        if ("CustomerVisitHelper".equals(state.getTitle())) {
            if (state.isStarted()) {
                EventBus.getDefault().post(new LegacyIntentHolder());
            } else {
                Intent data = state.getIntent();
                if (data != null) {
                    if (visitHelper != null) {
                        visitHelper.onTemplateSelected(data);
                    }
                }
            }
        }
    }

}
