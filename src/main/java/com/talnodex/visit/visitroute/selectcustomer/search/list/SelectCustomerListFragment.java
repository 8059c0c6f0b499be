/*
 * Shows the keyword search box and result list for choosing customers. It passes each user action
 * to SelectCustomerPresenter and draws whatever that presenter asks for through the
 * SelectCustomerContract.View2 methods. Typing, the search button, the clear button, row taps,
 * pull-to-refresh and load-more each become a single presenter call. showState switches between
 * three states: the start layout, the result list and the empty view. The host's
 * SelectCustomerCallback may be set before or after onCreate, and either way it ends up with the
 * presenter.
 */
package com.talnodex.visit.visitroute.selectcustomer.search.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.visitroute.selectcustomer.SelectCustomerCallback;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访路线-拜访客户选择-搜索
 *
 */

public class SelectCustomerListFragment extends BaseBaseFragment implements TextWatcher, AdapterView.OnItemClickListener,
        SelectCustomerContract.View2, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    private static final int STATE_BEFORE_SEARCH = 0;
    private static final int STATE_RESULT = 1;
    private static final int STATE_EMPTY = 2;

    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.fl_result_container)
    PtrClassicDefaultFrameLayout flResultContainer;
    @BindView(R.id.lv_search_results)
    ClassicLoadMoreListView lvSearchResults;
    @BindView(R.id.ll_start_layout)
    LinearLayout llStartLayout;
    @BindView(R.id.fl_empty_view)
    FrameLayout flEmptyView;

    private Context appContext;
    private View view;
    private SelectCustomerPresenter presenter;
    private SelectCustomerCallback callback;
    /**
     * Backing list shared with the adapter; showCustomers replaces its contents in place so the
     * adapter keeps the same reference.
     */
    private List<CustomerRecord> customers;
    private SelectCustomerListAdapter adapter;

    /**
     * Created lazily on the first showLoading that has an activity, then reused.
     */
    private LoadingDialog loadingDialog;

    public static SelectCustomerListFragment newInstance() {
        SelectCustomerListFragment fragment = new SelectCustomerListFragment();

        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * When called before onCreate, as the host does right after newInstance, the callback is held
     * until initData passes it to the presenter; later calls go straight to the presenter.
     */
    public void setCallback(SelectCustomerCallback callback) {
        Preconditions.checkNotNull(callback);
        if (presenter != null) {
            presenter.setListener(callback);
        } else {
            this.callback = callback;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_customer, container, false);

        initView();

        return view;
    }

    /**
     * presenter.syncSelected runs on every resume, including the return from a screen opened on
     * top of this one.
     */
    @Override
    public void onResume() {
        super.onResume();

        presenter.syncSelected();
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that may still be showing so it does not outlive the fragment.
        super.onDestroy();

        hideLoading();
    }

    /**
     * Runs in onCreate, before onCreateView, so the presenter and adapter exist before initView
     * attaches them to the list.
     */
    private void initData() {
        appContext = SOSApplication.getAppContext();
        presenter = new SelectCustomerPresenter(this);
        if (callback != null) {
            presenter.setListener(callback);
        }

        customers = new ArrayList<>();
        adapter = new SelectCustomerListAdapter(appContext, customers);
    }

    private void initView() {
        ButterKnife.bind(this, view);

        lvSearchResults.setAdapter(adapter);
        lvSearchResults.setOnItemClickListener(this);
        lvSearchResults.setOnMoreRefreshListener(this);
        // Load-more starts off; the presenter turns it on through setLoadMoreEnabled.
        lvSearchResults.setHasMore(false);

        flResultContainer.setOnRefreshListener(this);

        etKeyword.addTextChangedListener(this);
    }

    /**
     * The keyword is trimmed before searching, so "  abc " searches "abc" and a box holding only
     * spaces searches an empty string.
     */
    @OnClick({R.id.iv_back, R.id.tv_search, R.id.iv_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            presenter.loadVisits();
        } else if (id == R.id.tv_search) {
            String keyword = etKeyword.getText().toString().trim();
            presenter.search(keyword);
        } else if (id == R.id.iv_delete) {
            presenter.clearKeyword();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative ids, which ListView reports for header and footer rows, are ignored;
        // toggleSelection receives the row id, not the position.
        if (id < 0) {
            return;
        }

        presenter.toggleSelection((int) id);
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Fires on every edit, including the setText("") in clearKeyword, so clearing the box sends
     * onKeywordChanged("") to the presenter.
     */
    @Override
    public void afterTextChanged(Editable edit) {
        if (edit != null) {
            String content = edit.toString().trim();
            presenter.onKeywordChanged(content);
        }
    }

    @Override
    public void showEmptyView() {
        showState(STATE_EMPTY);
    }

    @Override
    public void showLoading() {
        // Skipped when the fragment is inactive or detached, since the dialog needs a live
        // activity.
        if (!isActive()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }

        // A dialog that is already showing is dismissed and shown again, so repeated calls leave a
        // single dialog on screen.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean canLoadMore) {
        lvSearchResults.setPullLoadEnable(canLoadMore);
    }

    @Override
    public void stopRefresh() {
        flResultContainer.refreshComplete();
    }

    @Override
    public void stopLoadMore() {
        lvSearchResults.onLoadComplete();
    }

    @Override
    public void showCustomers(List<CustomerRecord> customers) {
        // An empty result shows the start layout, not the empty view, which appears only through
        // showEmptyView. Example: a list of 5 shows the result container with those 5 rows.
        if (CollectionUtils.isEmpty(customers)) {
            showState(STATE_BEFORE_SEARCH);
        } else {
            showState(STATE_RESULT);
        }

        this.customers.clear();
        this.customers.addAll(customers);
        adapter.notifyDataSetChanged();
    }

    private void showState(int state) {
        switch (state) {
            case STATE_BEFORE_SEARCH:
                llStartLayout.setVisibility(View.VISIBLE);
                flResultContainer.setVisibility(View.GONE);
                flEmptyView.setVisibility(View.GONE);
                break;
            case STATE_RESULT:
                llStartLayout.setVisibility(View.GONE);
                flResultContainer.setVisibility(View.VISIBLE);
                flEmptyView.setVisibility(View.GONE);
                break;
            case STATE_EMPTY:
                llStartLayout.setVisibility(View.GONE);
                flResultContainer.setVisibility(View.GONE);
                flEmptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void clearKeyword() {
        etKeyword.setText("");
    }

    @Override
    public void hideClearButton() {
        ivDelete.setVisibility(View.GONE);
    }

    @Override
    public void showClearButton() {
        ivDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        // Toasts are dropped while the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastUtil.showToast(activity, msg);
        }
    }

    /**
     * Ends the host activity with RESULT_CANCELED, so the caller sees the search as cancelled.
     */
    @Override
    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
