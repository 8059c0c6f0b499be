/*
 * Shows a customer contact's work records in a refreshable, paged list and passes user actions to
 * a WorkRecordContract.Presenter that drives the data. The presenter calls back through the View2
 * methods to fill the list, toggle the loading and error views and stop refresh or load-more. The
 * records list is shared with the adapter, so each change is followed by notifyDataSetChanged.
 * EventBus events that arrive while the fragment is not resumed set a flag, and the refresh runs
 * in the next onResume. setPresenter must be called before onResume, because onResume uses the
 * presenter without a null check.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.page.detail.workrecord.CustomerWorkAdapter;
import com.talnodex.customer.page.detail.workrecord.ImageClickListener;
import com.talnodex.customer.page.detail.workrecord.NetStatusView;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.userdefined.photomsgs.PhotoMsgsDetailListActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Acts as the View2 side of the contract and as the listener for clicks, load-more,
 * pull-to-refresh and adapter item and image actions.
 */
public class CustomerContactWorkRecordFragment extends BaseFragment implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, WorkRecordContract.View2,
        CustomerWorkAdapter.OnItemClickListener, CustomerWorkAdapter.OnFollowClickListener,
        CustomerWorkAdapter.OnItemActionListener, ImageClickListener {
    @BindView(R.id.nst_status)
    NetStatusView netStatusView;
    @BindView(R.id.rv_work_records)
    IRecyclerView rvWorkRecords;
    @BindView(R.id.suv_work_progress)
    ServerUpdatingView suvWorkProgress;

    /**
     * Set only through setPresenter; most callbacks use it without a null check.
     */
    private WorkRecordContract.Presenter presenter;
    private LayoutInflater inflater;
    private CustomerWorkAdapter adapter;
    /**
     * Shared with the adapter by reference, so the list must be mutated in place and never
     * replaced.
     */
    private List<WorkRecord> records;
    private LoadMoreFooterView loadMoreFooterView;
    private WorkProgressViewHolder progressViewHolder;
    /**
     * True when a refresh event arrived while the fragment was not resumed; onResume consumes it.
     */
    private boolean pendingRefresh;

    /**
     * The arguments Bundle is empty, so the fragment carries no state of its own and depends on
     * the presenter for its contact.
     */
    public static CustomerContactWorkRecordFragment newInstance() {
        CustomerContactWorkRecordFragment contactWorkRecordFragment = new CustomerContactWorkRecordFragment();
        Bundle bundle = new Bundle();
        contactWorkRecordFragment.setArguments(bundle);
        return contactWorkRecordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before onCreateView because bindViews hands the adapter created there to
        // the RecyclerView.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_contact_work_record, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens here and unregistration happens in onDestroy, so events are
        // received even while the fragment is paused. That is why refreshIfResumed defers instead
        // of refreshing.
        registerEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.showFilterPanel();
        // For example, a 1018 event that arrives while another activity covers this one sets the
        // flag. Returning here triggers exactly one refresh and resets the flag.
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter may still be unset if the fragment is destroyed before setPresenter was
        // called.
        if (presenter != null) {
            presenter.onViewDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(WorkRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initData() {
        // Two pools are passed to the adapter. Each keeps up to 30 and 20 recycled views,
        // respectively, of view type 0.
        RecyclerView.RecycledViewPool topPool = new RecyclerView.RecycledViewPool();
        topPool.setMaxRecycledViews(0, 30);
        RecyclerView.RecycledViewPool bottomPool = new RecyclerView.RecycledViewPool();
        bottomPool.setMaxRecycledViews(0, 20);
        records = new ArrayList<>();
        adapter = new CustomerWorkAdapter(attachedActivity, records, topPool, bottomPool);
        adapter.setTitleClickListener(this);
        adapter.setSeeMoreClickListener(this);
        adapter.setToggleListener(this);
        adapter.setWorkItemListener(this);
        // Uses the application context, so views inflated with it do not hold the activity.
        inflater = LayoutInflater.from(SOSApplication.getAppContext());
        pendingRefresh = false;
    }

    private void bindViews(View rootView) {
        ButterKnife.bind(this, rootView);
        rvWorkRecords.setLayoutManager(new LinearLayoutManager(getContext()));
        rvWorkRecords.setIAdapter(adapter);
        rvWorkRecords.setOnLoadMoreListener(this);
        rvWorkRecords.setOnRefreshListener(this);
        loadMoreFooterView = (LoadMoreFooterView) rvWorkRecords.getLoadMoreFooterView();
        // Starts in the network-error state. The presenter's later calls to showLoading2,
        // showRecords or showError then decide which of the two status views is visible.
        netStatusView.setStatus(NetStatusView.Status.NET_ERROR);
    }


    private void registerEventBus() {
        // Guards against registering twice, since the method is called on every onActivityCreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == progressViewHolder.ivFilter) {
            presenter.onAddFilterClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4097 is routed to the presenter as a filter result; other results are
        // ignored here.
        if (requestCode == 4097) {
            presenter.onFilterResult(resultCode, data);
        }
    }
    /**
     * EventBus delivers onEventMainThread methods on the main thread, so the presenter can touch
     * views directly.
     */
    public void onEventMainThread(ServerStateEvent event) {
        presenter.onServerStateEvent(event);
    }

    public void onEventMainThread(EventBusObject object) {
        // Only types 1018 and 1020 trigger a refresh; all other event types are ignored.
        switch (object.getType()) {
            case 1018:
            case 1020:
                refreshIfResumed();
                break;
        }
    }


    public void onEventMainThread(VisitFlagHolder visitFlagHolder) {
        refreshIfResumed();
    }

    private void refreshIfResumed() {
        if (isResumed()) {
            presenter.onRefresh();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onTitleClick(View view, int position) {
        presenter.showRecordDetail(position);
    }

    @Override
    public void onSeeMoreClick(View view, CollapsibleLinearLayout container, int position) {
        presenter.onExpandRecord(view, container, position);
    }

    @Override
    public void onToggle(CollapsibleLinearLayout container, View view) {
        presenter.onCollapseRecord(container, view);
    }

    @Override
    public void onImageClick(List<WorkRecord.WorkRecordAttachment> urlList, int position, View view) {
        presenter.showImages(urlList, position);
    }

    @Override
    public void onLoadMore() {
        // Loads more only when the footer allows a retry and the list already has items, so an
        // empty list never starts paging. Setting LOADING before the call shows progress until the
        // presenter calls hideLoadMore.
        if (loadMoreFooterView.canRetry() && adapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.loadMoreRecords();
        }
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public void showRecords(List<WorkRecord> records, boolean isEmpty) {
        // Clears the shared list first, so a null or empty result leaves the adapter empty and
        // shows the network status view. Both branches hide the progress view.
        this.records.clear();
        if (CollectionUtils.isEmpty(records)) {
            netStatusView.setVisibility(View.VISIBLE);
            suvWorkProgress.setVisibility(View.GONE);
        } else {
            netStatusView.setVisibility(View.GONE);
            suvWorkProgress.setVisibility(View.GONE);
            this.records.addAll(records);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        rvWorkRecords.setLoadMoreEnabled(enabled);
    }


    @Override
    public void setFooterVisible(boolean visible) {

    }

    @Override
    public void showLoading2() {
        // Empties the list so the progress view is not shown on top of stale records.
        netStatusView.setVisibility(View.GONE);
        suvWorkProgress.setVisibility(View.VISIBLE);
        records.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        suvWorkProgress.setVisibility(View.GONE);
        netStatusView.setVisibility(View.VISIBLE);
        records.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        rvWorkRecords.setRefreshing(false);
    }

    @Override
    public void hideLoadMore() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void setRefreshEnabled(boolean enabled) {

    }

    @Override
    public void onRecordClick(WorkRecord workRecord) {
        int type = workRecord.getType();
        // Type 7 opens the follow detail, and type 28 opens the photo message list. Any other type
        // opens the schedule detail for exeScheduleId with the fixed arguments 1 and null.
        if (type == 7) {
            openFollowDetail(workRecord);
        } else if (28 == type) {
            // A type-28 record without an exeScheduleId does nothing on click.
            if (!TextUtils.isEmpty(workRecord.getExeScheduleId())) {
                Intent intent = new Intent();
                intent.putExtra("detailId",workRecord.getExeScheduleId());
                ActivityNavigator.startActivity(attachedActivity, PhotoMsgsDetailListActivity.class, intent);
            }
        } else {
            ScheduleNavigator.startDetail(attachedActivity, workRecord.getExeScheduleId(), 1, null);
        }
    }

    private void openFollowDetail(WorkRecord workRecord) {
        // Uses only the content of the first attachment of the first item, and falls back to ""
        // when either list is null or empty.
        List<WorkRecord.WorkRecordItem> workRecordItems = workRecord.getContent();
        String content = "";
        if (!CollectionUtils.isEmpty(workRecordItems)) {
            List<WorkRecord.WorkRecordAttachment> attachments = workRecordItems.get(0).getData();
            if (!CollectionUtils.isEmpty(attachments)) {
                content = attachments.get(0).getContent();
            }
        }
        CustomerFollowDetailActivity.start(attachedActivity, workRecord.getTitle(), workRecord.getSubTitle(), content, workRecord.getTime());
    }

    @Override
    public void collapseItem(CollapsibleLinearLayout container, View expandImage) {
        // Only the container collapses; expandImage is left unchanged here.
        container.collapse();
    }

    @Override
    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void refreshLayout() {
        rvWorkRecords.requestLayout();
    }

    @Override
    public void showImagePreview(List<String> urlList, int position) {
        // Opens the pager with request code 0, which the 4097 check in onActivityResult never
        // matches.
        ImagePagerActivity.openFromFragmentList(this, 0, urlList, position);
    }

    /**
     * Views are assigned by
     * CustomerContactWorkRecordFragment$CurrentScheduleViewHolder_ViewBinding, which requires
     * every id listed here.
     */
    static class CurrentScheduleViewHolder {
        @BindView(R.id.tv_all_schedule)
        TextView tvAllSchedule;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_schedule_title)
        TextView tvScheduleTitle;
        @BindView(R.id.tv_executor_name)
        TextView tvExecutorName;
        @BindView(R.id.rl_schedule_item)
        RelativeLayout rlScheduleItem;
        @BindView(R.id.ll_empty_view)
        LinearLayout llEmptyView;
        @BindView(R.id.sue_current_schedule)
        ServerUpdatingView suvCurrentSchedule;
        @BindView(R.id.nst_status)
        NetStatusView nstStatus;
    }

    /**
     * ivFilter is compared against the clicked view in onClick to start the filter flow.
     */
    static class WorkProgressViewHolder {

        @BindView(R.id.iv_filter)
        ImageView ivFilter;

    }
}
