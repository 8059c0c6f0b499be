/*
 * Displays search results in a vertical list and forwards row taps and keyword searches to its
 * presenter. The presenter pushes back loading state, items, messages and row refreshes. The
 * adapter is made in onCreate, before any view, while the presenter arrives from outside through
 * setPresenter. hasPresenter lets the host skip a second attach when this fragment is reused.
 */
package com.talnodex.common.page.data.select.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.page_status.HLayerLinearLayout;

import java.util.List;

public class DataSearchFragment extends BaseBaseFragment implements DataSearchContract.DataSearchView {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.psv_root)
    HLayerLinearLayout psvRoot;

    /**
     * Null until setPresenter runs; search and row taps both call it without a check.
     */
    private DataSearchContract.DataSearchPresenter presenter;
    private DataSearchAdapter adapter;
    private LoadingDialog loadingDialog;

    /**
     * 创建Fragment
     */
    public static DataSearchFragment newInstance() {
        DataSearchFragment fragment = new DataSearchFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_data_select_list, container, false);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initAdapter() {
        // Built once per fragment instance, so a rebuilt view reattaches the same adapter and its
        // rows.
        adapter = new DataSearchAdapter(activity);
    }

    private void initViews(View rootView) {
        ButterKnife.bind(this, rootView);

        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setAdapter(adapter);
        // Taps go straight to toggleItem; the adapter has already filtered out rows that cannot be
        // checked.
        adapter.setOnItemClickListener(new ItemClickListener<DataItem>() {
            @Override
            public void onItemClick(int position, DataItem item) {
                presenter.toggleItem(position, item);
            }
        });
    }

    private void initData() {

    }

    public void search(String keyword) {
        presenter.search(keyword);
    }

    @Override
    public void setPresenter(@NonNull DataSearchContract.DataSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean hasPresenter() {
        return presenter != null;
    }

    @Override
    public void showLoading() {
        // No dialog appears while the fragment is inactive or has no activity. The dialog is
        // created on first use and reused after that.
        if (isActive() && activity != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created, as when showLoading ran while the fragment
        // was inactive.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showItems(List<DataItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showToast(String msg) {
        // Messages are dropped when there is no activity to show them in.
        if (activity != null) {
            ToastUtil.showToast(activity, msg);
        }
    }

    @Override
    public void refreshItem(int position) {
        // Only the check icon of that row is redrawn.
        adapter.refreshChecked(position);
    }
}
