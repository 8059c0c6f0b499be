/*
 * Hosts one contact's schedule list inside a pull-to-refresh, load-more IRecyclerView and serves
 * as the View2 that a presenter drives. onCreate builds the adapter and registers on the default
 * EventBus before any view exists. onCreateView binds the recycler and status view and connects
 * the pull and load-more gestures to the presenter, and onDestroy unregisters from the EventBus. A
 * VisitFlagHolder event reloads at once while the fragment is resumed; otherwise it sets
 * needsRefresh so that onResume reloads once later. Results arrive through showSchedules and the
 * state methods, which switch between the list and the NetStatusView. setPresenter must be called
 * before any gesture, event or resume reaches the presenter.
 */
package com.talnodex.customer.contact.detail.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.ScheduleListWrapper;
import com.talnodex.customer.page.detail.workrecord.NetStatusView;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CustomerContactScheduleFragment extends BaseFragment implements CustomerContactScheduleContract.View2 {
    private CustomerContactScheduleAdapter adapter;
    /**
     * This is the text view inside nstStatus, and showState rewrites it for states 1 and 3.
     */
    private TextView emptyText;
    private LoadMoreFooterView loadMoreFooter;
    @BindView(R.id.nst_status)
    NetStatusView nstStatus;
    /**
     * Set when an event arrives while the fragment is not resumed, so that the reload happens
     * once, on the next onResume.
     */
    private boolean needsRefresh;
    private CustomerContactScheduleContract.Presenter presenter;
    @BindView(R.id.rv_schedules)
    IRecyclerView rvSchedules;

    /**
     * An empty arguments bundle is attached, and no extras are read, since initExtras does
     * nothing.
     */
    public static CustomerContactScheduleFragment newInstance() {
        CustomerContactScheduleFragment fm = new CustomerContactScheduleFragment();
        fm.setArguments(new Bundle());
        return fm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate so the adapter already exists when initViews gives it to the
        // recycler.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_customer_contact_schedule, container, false);
        initViews(content);
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needsRefresh) {
            // The flag is cleared before reloading, so any number of missed events leads to
            // exactly one reload.
            this.needsRefresh = false;
            this.presenter.reload();
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with the register call in init. Because both sit in onCreate and onDestroy,
        // the subscription stays active while the view is destroyed and recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setPresenter(CustomerContactScheduleContract.Presenter presenter2) {
        this.presenter = presenter2;
    }

    private void init() {
        this.needsRefresh = false;
        this.adapter = new CustomerContactScheduleAdapter(getContext());
        this.adapter.setScheduleClickListener(new CustomerContactScheduleAdapter.OnScheduleClickListener() {
            @Override
            public void onScheduleClick(ScheduleEntity entity) {
                CustomerContactScheduleFragment.this.openDetail(entity);
            }
        });
        EventBus.getDefault().register(this);
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        this.rvSchedules.setLayoutManager(new LinearLayoutManager(getContext()));
        this.rvSchedules.setIAdapter(this.adapter);
        // The footer from IRecyclerView is cast to LoadMoreFooterView so its status can be checked
        // and set.
        this.loadMoreFooter = (LoadMoreFooterView) this.rvSchedules.getLoadMoreFooterView();
        this.rvSchedules.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                CustomerContactScheduleFragment.this.presenter.refresh();
            }
        });
        this.rvSchedules.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging starts only when the footer allows a retry and at least one row is shown,
                // so an empty list never triggers loadMore. The footer is set to LOADING before
                // the request goes out.
                if (CustomerContactScheduleFragment.this.loadMoreFooter.canRetry() && CustomerContactScheduleFragment.this.adapter.getItemCount() > 0) {
                    CustomerContactScheduleFragment.this.loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                    CustomerContactScheduleFragment.this.presenter.loadMore();
                }
            }
        });
        // The status view starts in its NET_ERROR status. After this, only showState shows or
        // hides it.
        this.nstStatus.setStatus(NetStatusView.Status.NET_ERROR);
        this.emptyText = (TextView) this.nstStatus.findViewById(R.id.tv_empty_text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initExtras();
    }

    private void initExtras() {
    }

    /**
     * The name follows the greenrobot EventBus convention, under which this event is delivered on
     * the main thread. A resumed fragment reloads immediately; otherwise the reload waits for
     * onResume.
     */
    public void onEventMainThread(VisitFlagHolder flagHolder) {
        if (isResumed()) {
            this.presenter.reload();
        } else {
            this.needsRefresh = true;
        }
    }

    @Override
    public void showSchedules(List<ScheduleListWrapper> schedules) {
        // State 0 shows the list and hides the status view before the rows are replaced and
        // redrawn.
        showState(0);
        this.adapter.setItems(schedules);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading2() {
        // This shows the status view with the state 1 prompt text. The presenter uses it when a
        // load returns no rows.
        showState(1);
    }

    @Override
    public void showNoContent() {
        // State 3 shows the status view with the no-content text. The presenter uses it when the
        // first load fails.
        showState(3);
    }

    @Override
    public void showMessage2(String message) {
        // attachedActivity comes from BaseFragment. While it is null, the message is dropped and
        // not shown.
        if (this.attachedActivity != null) {
            ToastUtil.showToast(this.attachedActivity, message);
        }
    }

    @Override
    public void stopRefresh() {
        this.rvSchedules.setRefreshing(false);
    }

    @Override
    public void hideLoadMore() {
        // This hides the footer that the load-more listener set to LOADING.
        this.loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.rvSchedules.setLoadMoreEnabled(loadMoreEnabled);
    }

    // 0: list, 1: empty with prompt, 3: nothing to show
    private void showState(int state) {
        // Any other value, such as 2, falls through to default and changes nothing.
        switch (state) {
            case 0:
                this.rvSchedules.setVisibility(View.VISIBLE);
                this.nstStatus.setVisibility(View.GONE);
                return;
            case 1:
                this.rvSchedules.setVisibility(View.GONE);
                this.nstStatus.setVisibility(View.VISIBLE);
                this.emptyText.setText(ResourceHelper.getString2(R.string.zuoyigeqinfenderen_ganjintianjiadiyitiaogongzuojiluba));
                return;
            case 3:
                this.rvSchedules.setVisibility(View.GONE);
                this.nstStatus.setVisibility(View.VISIBLE);
                this.emptyText.setText(ResourceHelper.getString2(R.string.zanwuxiangguanneirong));
                return;
            default:
                return;
        }
    }

    private void openDetail(ScheduleEntity item) {
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            // This does nothing once the fragment has no activity. The third argument is always
            // passed as null.
            ScheduleNavigator.startDetailForResult(activity2, item, null);
        }
    }
}
