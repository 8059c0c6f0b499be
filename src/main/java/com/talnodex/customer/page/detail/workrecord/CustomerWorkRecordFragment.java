/*
 * Shows a customer's work records in a pull-to-refresh, load-more list whose header area holds a
 * current-schedule block and a work-progress bar with a filter icon. The fragment acts as a
 * passive view for CustomerWorkRecordPresenter. onCreate builds the presenter, both adapters and
 * the EventBus registration from the arguments set by newInstance. onCreateView then binds views
 * and inflates the headers, and onActivityCreated asks the presenter to load. Clicks and bus
 * events go to the presenter, which calls back through the View2 methods to choose the visible
 * state view, refill the shared records list, or open another screen. Refreshes that arrive while
 * not resumed wait for onResume.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.customer.data.entity.CustomerAddress;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.page.detail.schedulelist.ScheduleListActivity;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.userdefined.photomsgs.PhotoMsgsDetailListActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 客户工作记录
 */
public class CustomerWorkRecordFragment extends BaseFragment implements
        View.OnClickListener, com.aspsine.irecyclerview.OnLoadMoreListener, com.aspsine.irecyclerview.OnRefreshListener, CustomerWorkAdapter.OnItemClickListener,
        CustomerWorkAdapter.OnFollowClickListener, CustomerWorkAdapter.OnItemActionListener, WorkRecordContract.View2, ImageClickListener {

    /**
     * Only results for this request code reach the presenter. The image pager opened in
     * showFilterItems uses code 0, so its results are not forwarded.
     */
    private static final int REQ_ADD_SCHEDULE = 0x1001;

    @BindView(R.id.rv_work_records)
    IRecyclerView rvWorkRecords;
    /**
     * In the list body, showExecutors, dismissDialog and showError each leave at most one of
     * netStatusView, ll_empty_view and suvWorkProgress visible.
     */
    @BindView(R.id.nst_status)
    NetStatusView netStatusView;
    @BindView(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    @BindView(R.id.suv_work_progress)
    ServerUpdatingView suvWorkProgress;

    private WorkProgressViewHolder workProgressHolder;
    private CurrentScheduleViewHolder currentScheduleHolder;
    private TextView emptyText;

    LoadMoreFooterView loadMoreFooter;

    /**
     * Handed to the adapter in initData. The view methods clear and refill this same instance
     * before notifyDataSetChanged and never assign a new list.
     */
    private List<WorkRecord> records;
    private CustomerWorkAdapter adapter;
    private CurrentScheduleAdapter currentScheduleAdapter;

    private LayoutInflater inflater;
    private Context context;
    private WorkRecordContract.Presenter presenter;

    /**
     * Set when a refresh event comes in while the fragment is not resumed. onResume clears it and
     * refreshes once, so several such events collapse into a single refresh.
     */
    private boolean pendingRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the presenter and both adapters exist when initViews wires
        // them into the views.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_work_record, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views, so presenter callbacks during loading can
        // touch them.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // presenter.onResume runs first, then any deferred refresh. The flag is cleared before the
        // call, so the refresh is not repeated on a later resume.
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.onFilterClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is set in onCreate, and this guard keeps onDestroy from throwing if that never
        // happened. The EventBus unregister below pairs with the register in initData.
        if (presenter != null) {
            presenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADD_SCHEDULE) {
            presenter.onActivityResult(resultCode, data);
        }
    }

    /**
     * The keys customer_code and customer_detail are read back by initData. The detail goes in as
     * a Parcelable and may be null.
     */
    public static CustomerWorkRecordFragment newInstance(String customerCode, CustomerDetail detail) {
        CustomerWorkRecordFragment fragment = new CustomerWorkRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("customer_code", customerCode);
        bundle.putParcelable("customer_detail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData() {
        // Relies on the arguments set by newInstance. A fragment created without them gets a null
        // bundle here and throws.
        Bundle bundle = getArguments();
        String customerCode = bundle.getString("customer_code");
        CustomerDetail detail = bundle.getParcelable("customer_detail");

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 30 recycled views of view type 0; other view types keep the RecycledViewPool
        // default of 5. The second pool below allows 20.
        recycledViewPool.setMaxRecycledViews(0, 30);

        RecyclerView.RecycledViewPool workItemViewPool = new RecyclerView.RecycledViewPool();
        workItemViewPool.setMaxRecycledViews(0, 20);

        context = getContext();
        // Registered in onCreate and unregistered in onDestroy. The onEventMainThread methods
        // receive posted events on the main thread.
        EventBus.getDefault().register(this);
        presenter = new CustomerWorkRecordPresenter(this, customerCode, detail);
        // The headers are inflated with the application context, so they take the application
        // theme, not the activity's.
        inflater = LayoutInflater.from(SOSApplication.getAppContext());

        records = new ArrayList<>();
        adapter = new CustomerWorkAdapter(attachedActivity, records, recycledViewPool, workItemViewPool);
        adapter.setTitleClickListener(this);
        adapter.setSeeMoreClickListener(this);
        adapter.setToggleListener(this);
        adapter.setWorkItemListener(this);

        pendingRefresh = false;

        currentScheduleAdapter = new CurrentScheduleAdapter(context);
        // The clicked row position is passed to the presenter as the new type. No bounds check is
        // done here.
        currentScheduleAdapter.setItemClickListener(new CurrentScheduleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onTypeChanged(position);
            }
        });
    }

    private void initViews(View view) {
        // Fills the four bound fields before any use below.
        ButterKnife.bind(this, view);

        rvWorkRecords.setLayoutManager(new LinearLayoutManager(context));
        rvWorkRecords.setIAdapter(adapter);
        rvWorkRecords.setOnLoadMoreListener(this);
        rvWorkRecords.setOnRefreshListener(this);
        // Children cannot take focus, so a focusable view inside an item or header does not pull
        // the list's scroll position toward itself.
        rvWorkRecords.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // current schedule header
        View currentView = inflater.inflate(R.layout.item_customer_work_record_current_schedule, rvWorkRecords.getHeaderContainer(), true);
        // Because attachToRoot is true, inflate returns the header container itself. The holder
        // looks up its ids in that whole container.
        currentScheduleHolder = new CurrentScheduleViewHolder(currentView);
        currentScheduleHolder.rvCurrentSchedules.setLayoutManager(new LinearLayoutManager(context));
        currentScheduleHolder.rvCurrentSchedules.setAdapter(currentScheduleAdapter);
        // With nested scrolling off, the inner schedule list does not scroll on its own; the outer
        // record list does the scrolling.
        currentScheduleHolder.rvCurrentSchedules.setNestedScrollingEnabled(false);
        currentScheduleHolder.tvAllSchedule.setOnClickListener(this);
        currentScheduleHolder.llEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty schedule block retries by asking the hosting activity to refresh, and
                // only if that activity implements Refreshable. Otherwise the click does nothing.
                if (null != attachedActivity && attachedActivity instanceof Refreshable) {
                    ((Refreshable) attachedActivity).refresh();
                }
            }
        });

        //work progress header
        View progressView = inflater.inflate(R.layout.item_customer_work_record_work_progress, rvWorkRecords.getHeaderContainer(), true);
        // progressView is the header container again, now holding both headers. findViewById
        // searches earlier children first, so an iv_filter in the schedule header would be found
        // before this one.
        workProgressHolder = new WorkProgressViewHolder(progressView);
        workProgressHolder.ivFilter.setOnClickListener(this);

        // Kept so the load-more callback and finishLoadMore can read and set the footer
        // status.
        loadMoreFooter = (LoadMoreFooterView) rvWorkRecords.getLoadMoreFooterView();
        // This text view sits inside netStatusView. showExecutors and dismissDialog reuse it for
        // different empty messages.
        emptyText = (TextView) netStatusView.findViewById(R.id.tv_empty_text);
    }

    private void loadData() {
        presenter.loadData();
    }

    @Override
    public void onClick(View view) {
        // Matches by identity against the two header views. Clicks from any other view are
        // ignored.
        if (view == workProgressHolder.ivFilter) {
            presenter.onAddRecord();
        } else if (view == currentScheduleHolder.tvAllSchedule) {
            presenter.onAllScheduleClick();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ServerStateEvent event) {
        presenter.onServerStateChanged(event);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusObject object) {
        // Only the types 1018 and 1020 trigger a refresh. All other types are dropped.
        switch (object.getType()) {
            case 1018:
            case 1020:
                refreshIfResumed();
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(VisitFlagHolder hold) {
        // Any VisitFlagHolder event refreshes, whatever its contents.
        refreshIfResumed();
    }

    @Override
    public void onTitleClick(View view, int position) {
        presenter.onDeleteRecord(position);
    }

    @Override
    public void onSeeMoreClick(View maxView, CollapsibleLinearLayout toggleView, int position) {
        presenter.onItemExpand(maxView, toggleView, position);

    }

    @Override
    public void expandItem(CollapsibleLinearLayout ll, View button) {
        // Toggles the layout directly, without a round trip to the presenter, unlike onToggle
        // below.
        ll.toggle();
    }

    @Override
    public void onToggle(CollapsibleLinearLayout ll, View button) {
        presenter.onItemToggle(ll, button);
    }

    @Override
    public void finishView() {
        rvWorkRecords.requestLayout();
    }

    @Override
    public void showCustomerInfo(CustomerAddress customerAddress) {
        CurrentScheduleViewHolder holder = this.currentScheduleHolder;
        // customerAddress must not be null. With data, only the schedule list is shown and filled.
        // Without data, only the empty block is shown, and an empty or null title falls back to
        // the zanwuweilairicheng string.
        if (customerAddress.hasData()) {
            holder.nstStatus.setVisibility(View.GONE);
            holder.suvCurrentSchedule.setVisibility(View.GONE);
            holder.llEmptyView.setVisibility(View.GONE);
            holder.tvTitle.setText(customerAddress.getTitle());
            holder.rvCurrentSchedules.setVisibility(View.VISIBLE);
            currentScheduleAdapter.setSchedules(customerAddress.getItems());
        } else {
            holder.nstStatus.setVisibility(View.GONE);
            holder.suvCurrentSchedule.setVisibility(View.GONE);
            holder.rvCurrentSchedules.setVisibility(View.GONE);
            holder.llEmptyView.setVisibility(View.VISIBLE);
            String title = customerAddress.getTitle();
            title = TextUtils.isEmpty(title) ? ResourceHelper.getString2(R.string.zanwuweilairicheng) : title;
            holder.tvTitle.setText(title);
        }
    }

    @Override
    public void showExecutors(List<WorkRecord> workRecords, boolean isHasSchedule) {
        // The list is cleared in every branch, so no stale rows stay after a reload. An empty
        // result shows netStatusView with the wupipeidegongzuojilu text when isHasSchedule is
        // true. Otherwise it shows ll_empty_view. A non-empty result hides all three state views
        // and refills records.
        records.clear();
        if (CollectionUtils.isEmpty(workRecords)) {
            if (isHasSchedule) {
                netStatusView.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.wupipeidegongzuojilu);
                ll_empty_view.setVisibility(View.GONE);
                suvWorkProgress.setVisibility(View.GONE);
            } else {
                ll_empty_view.setVisibility(View.VISIBLE);
                netStatusView.setVisibility(View.GONE);
                suvWorkProgress.setVisibility(View.GONE);
            }
        } else {
            ll_empty_view.setVisibility(View.GONE);
            netStatusView.setVisibility(View.GONE);
            suvWorkProgress.setVisibility(View.GONE);
            records.addAll(workRecords);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMenu(View contentView) {
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void showExecutor(WorkRecord workRecord) {
        // Type 7 opens the follow detail screen. Type 28 opens the photo message list, but only
        // when the exe schedule id is non-empty, and does nothing otherwise. Every other type
        // opens the schedule detail with that id, even an empty one.
        int type = workRecord.getType();
        if (type == 7) {
            openRecordDetail(workRecord);
        } else if (28 == type) {
            if (!TextUtils.isEmpty(workRecord.getExeScheduleId())) {
                Intent intent = new Intent();
                intent.putExtra("detailId", workRecord.getExeScheduleId());
                ActivityNavigator.startActivity(attachedActivity, PhotoMsgsDetailListActivity.class, intent);
            }
        } else {
            ScheduleNavigator.startDetail(attachedActivity, workRecord.getExeScheduleId(), 1, null);
        }
    }

    private void openRecordDetail(WorkRecord workRecord) {
        List<WorkRecord.WorkRecordItem> workRecordItems = workRecord.getContent();
        List<WorkRecord.WorkRecordAttachment> data;
        String content = "";
        // Short-circuit order matters: data is assigned only when the item list is non-empty. The
        // content comes from the first attachment of the first item. For example, one item with
        // two attachments yields the first attachment's content. If either list is empty, content
        // stays "".
        if (!CollectionUtils.isEmpty(workRecordItems) && !CollectionUtils.isEmpty(data = workRecordItems.get(0).getData())) {
            content = data.get(0).getContent();
        }
        CustomerFollowDetailActivity.start(attachedActivity, workRecord.getTitle(), workRecord.getSubTitle(), content, workRecord.getTime());
    }

    @Override
    public void showSchedule(ScheduleEntity schedule) {
        ScheduleNavigator.startDetailForResult(attachedActivity, schedule, null);
    }

    @Override
    public void showCustomerHeader(String customerCode, CustomerDetail detail) {
        ScheduleListActivity.start(attachedActivity, customerCode, detail);
    }

    @Override
    public void hideLoading5() {
        // Stops the pull-to-refresh indicator.
        rvWorkRecords.setRefreshing(false);
    }

    @Override
    public void setLoadingVisible(boolean hasMore) {
        // When false, scrolling to the end no longer triggers onLoadMore.
        rvWorkRecords.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void finishLoadMore() {
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void onLoadMore() {
        // Loads more only when the footer allows a retry and the adapter reports at least one
        // item. The footer shows LOADING until finishLoadMore sets it back to GONE.
        if (loadMoreFooter.canRetry() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            presenter.onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh takes the same presenter path as the event-driven refresh in
        // refreshIfResumed.
        presenter.onFilterClick();
    }

    @Override
    public void setRefreshing(boolean loading) {
        // do nothing
    }

    @Override
    public void setFilterVisible(boolean enable) {
        // The icon stays visible but stops taking clicks when disabled.
        workProgressHolder.ivFilter.setEnabled(enable);
    }

    @Override
    public void setEmptyVisible(boolean hasFilter) {
        // The icon image reflects whether a filter is active: red with a filter, gray without.
        if (hasFilter) {
            workProgressHolder.ivFilter.setImageResource(R.drawable.filter_red);
        } else {
            workProgressHolder.ivFilter.setImageResource(R.drawable.filter_gray);
        }
    }

    @Override
    public void dismissDialog() {
        // Reuses netStatusView with the zanwuxiangguanneirong text and empties the list, in
        // contrast to the no-match text set in showExecutors.
        ll_empty_view.setVisibility(View.GONE);
        suvWorkProgress.setVisibility(View.GONE);
        netStatusView.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.zanwuxiangguanneirong);
        records.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        netStatusView.setVisibility(View.GONE);
        ll_empty_view.setVisibility(View.GONE);
        // Shows the server updating view in the body and drops any rows on screen.
        suvWorkProgress.setVisibility(View.VISIBLE);
        records.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        // Each of the four header methods shows exactly one of rvCurrentSchedules, nstStatus,
        // llEmptyView and suvCurrentSchedule. Here that is suvCurrentSchedule.
        CurrentScheduleViewHolder holder = this.currentScheduleHolder;
        holder.rvCurrentSchedules.setVisibility(View.GONE);
        holder.nstStatus.setVisibility(View.GONE);
        holder.llEmptyView.setVisibility(View.GONE);
        holder.suvCurrentSchedule.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPicker() {
        CurrentScheduleViewHolder holder = this.currentScheduleHolder;
        holder.rvCurrentSchedules.setVisibility(View.GONE);
        holder.suvCurrentSchedule.setVisibility(View.GONE);
        holder.llEmptyView.setVisibility(View.GONE);
        // nstStatus was set to NET_ERROR when the holder was created, so showing it displays the
        // network error layout.
        holder.nstStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageClick(List<WorkRecord.WorkRecordAttachment> attachList, int index, View view) {
        presenter.onImageClick(attachList, index);
    }

    @Override
    public void showFilterItems(List<String> imageUrls, int index) {
        // Opened with request code 0, which onActivityResult does not forward to the presenter.
        ImagePagerActivity.openFromFragmentList(this, 0, imageUrls, index);
    }

    @Override
    public void showTitle(String status) {
        // status is passed to PluginManager as a URL to open. The call is skipped when no activity
        // is attached.
        if (attachedActivity != null) {
            PluginManager.openUrl(attachedActivity, status);
        }
    }


    public void updateCustomerDetail(CustomerDetail detail) {
        // Entry point for the host to pass a newly loaded detail on to the presenter.
        presenter.onCustomerLoaded(detail);
    }


    private void refreshIfResumed() {
        // Refreshes now when resumed. Otherwise it only sets pendingRefresh, and onResume
        // refreshes later.
        if (isResumed()) {
            presenter.onFilterClick();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * Views of the current-schedule header, bound from the header container. The constructor also
     * sets nstStatus to show the network error layout whenever it becomes visible.
     */
    static class CurrentScheduleViewHolder {
        @BindView(R.id.tv_all_schedule)
        TextView tvAllSchedule;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rv_current_schedules)
        RecyclerView rvCurrentSchedules;
        @BindView(R.id.ll_empty_view)
        LinearLayout llEmptyView;
        @BindView(R.id.sue_current_schedule)
        ServerUpdatingView suvCurrentSchedule;
        @BindView(R.id.nst_status)
        NetStatusView nstStatus;

        CurrentScheduleViewHolder(View view) {
            ButterKnife.bind(this, view);
            nstStatus.setStatus(NetStatusView.Status.NET_ERROR);
        }
    }

    /**
     * Holds the filter icon of the work-progress header. Clicks on it go to presenter.onAddRecord
     * through onClick.
     */
    static class WorkProgressViewHolder {
        @BindView(R.id.iv_filter)
        ImageView ivFilter;

        WorkProgressViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
