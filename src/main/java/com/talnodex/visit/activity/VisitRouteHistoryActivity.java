/*
 * Shows a paged list of history logs for one visit route and acts as the view for a
 * VisitHistoryPresenter. The activity owns the log list shared with its adapter. The presenter
 * pushes data in through showHistory and drives the pull-to-refresh frame and the load-more footer
 * through the enable and stop methods. Pull-to-refresh, load-more and back-view actions are each
 * forwarded to a presenter call, and the first page is requested at the end of onCreate.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.adapter.ScheduleDebugAdapter;
import com.talnodex.visit.contract.HistoryLogContract;
import com.talnodex.visit.presenter.VisitHistoryPresenter;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访路线历史记录
 */

public class VisitRouteHistoryActivity extends UserTrackActivity
        implements HistoryLogContract.HistoryLogView,
        LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {
    @BindView(R.id.lv_visit_history)
    ClassicLoadMoreListView lvVisitHistory;
    @BindView(R.id.fl_pull_to_refresh_container)
    PtrClassicDefaultFrameLayout flPullToRefreshContainer;

    private List<HistoryLog> logs;
    private ScheduleDebugAdapter adapter;
    private Context context;
    private Activity activity;
    private String routeId;
    private HistoryLogContract.HistoryLogPresenterView presenter;
    private String routeCode;

    /**
     * The id is not checked here; onCreate finishes the activity when route_id is empty.
     * route_code is only added when non-empty.
     */
    public static void start(Activity activity, int requestCode, String id, String routeCode) {
        Intent intent = new Intent();
        intent.putExtra("route_id", id);
        if (!TextUtils.isEmpty(routeCode)) {
            intent.putExtra("route_code", routeCode);
        }
        intent.setClass(activity, VisitRouteHistoryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        routeId = intent.getStringExtra("route_id");
        if (TextUtils.isEmpty(routeId)) {
            finish();
            // Returns right after finish, so a missing id creates no presenter, layout or request.
            return;
        }
        routeCode = intent.getStringExtra("route_code");
        // initFields must come before initViews, which hands the adapter created there to the list
        // view.
        initFields();
        initViews();
        loadData();
    }

    private void initFields() {
        activity = this;
        context = getApplicationContext();
        presenter = new VisitHistoryPresenter(this, routeId, routeCode);
        logs = new ArrayList<>();
        // The adapter gets the same list instance that showHistory later refills in place.
        adapter = new ScheduleDebugAdapter(context, logs);
    }

    private void initViews() {
        setContentView(R.layout.activity_visit_plan_history);
        ButterKnife.bind(this);
        lvVisitHistory.setAdapter(adapter);
        lvVisitHistory.setOnMoreRefreshListener(this);
        flPullToRefreshContainer.setOnRefreshListener(this);
    }

    private void loadData() {
        presenter.loadFirstPage();
    }

    @OnClick({R.id.tv_back})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            // The back view does not finish the activity itself; it calls presenter.loadHistory.
            presenter.loadHistory();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showHistory(List<HistoryLog> logs) {
        // logs must not be null, since addAll throws NullPointerException on a null argument.
        this.logs.clear();
        this.logs.addAll(logs);
        // The whole list content is replaced in the shared list, so the adapter is notified of
        // the change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // A pull on the refresh frame is forwarded as presenter.loadNextPage.
        presenter.loadNextPage();
    }

    @Override
    public void onLoadMore() {
        // The list's load-more trigger is forwarded as presenter.reloadAfterError.
        presenter.reloadAfterError();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        // This method and the three below let the presenter enable, disable and finish the
        // pull-to-refresh frame and the load-more footer.
        flPullToRefreshContainer.setPullRefreshEnable(enable);
    }

    @Override
    public void stopRefresh() {
        flPullToRefreshContainer.refreshComplete();
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        lvVisitHistory.setPullLoadEnable(enable);
    }

    @Override
    public void stopLoadMore() {
        lvVisitHistory.onLoadComplete();
    }
}
