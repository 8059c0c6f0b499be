/*
 * Hosts the tree picker list and forwards user actions to a presenter that is set from outside.
 * The adapter is created in onCreate, and the list, back text and see-all text are bound in
 * onCreateView. The root level is requested in onActivityCreated. The presenter then drives the
 * screen back through the view methods: loading dialog, toast, items, and the visibility and text
 * of the two header controls.
 */
package com.talnodex.common.page.data.menu.tree;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.List;

public class DataTreeFragment extends BaseBaseFragment implements DataTreeContract.DataTreeView {

    @BindView(R.id.tv_super)
    TextView tvSuper;
    @BindView(R.id.v_super_line)
    View vSuperLine;
    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    @BindView(R.id.v_see_all_line)
    View vSeeAllLine;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Must be set through setPresenter before onActivityCreated, because loadData and every click
     * handler dereference it without a null check.
     */
    private DataTreeContract.DataTreePresenterContract presenter;
    private LoadingDialog loadingDialog;

    private DataTreeAdapter adapter;

    /**
     * Builds the fragment with an empty argument bundle; the fragment reads no arguments.
     */
    public static DataTreeFragment showLoading2() {
        Bundle bundle = new Bundle();
        DataTreeFragment fragment = new DataTreeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before any view exists, so initViews can attach it to the
        // list.
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_menu_tree, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void setPresenter(@NonNull DataTreeContract.DataTreePresenterContract presenter) {
        this.presenter = presenter;
    }

    private void initAdapter() {
        adapter = new DataTreeAdapter(activity);
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setAdapter(adapter);
        // Row taps are only forwarded. The presenter decides whether the item is a leaf to select
        // or a branch to open.
        adapter.setItemClickListener(new ItemClickListener<DataItem>() {
            @Override
            public void onItemClick(int position, DataItem item) {
                select(position, item);
            }

            public void select(int position, DataItem item) {
                presenter.onItemClick(item);
            }
        });
    }

    private void loadData() {
        presenter.loadRoot();
    }

    /**
     * The back text steps up one level, and the see-all text selects the level currently open.
     */
    @OnClick({R.id.tv_super, R.id.tv_see_all})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_super) {
            presenter.goBack();
        } else if (id == R.id.tv_see_all) {
            presenter.confirmSelection();
        }
    }

    @Override
    public void showLoading() {
        // Skips the dialog when the fragment is not active or has no activity, since the dialog
        // needs a live activity.
        if (!isActive() || activity == null) {
            return;
        }
        // A single dialog is created on first use and reused for every later load.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if no load ever showed the dialog.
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
        if (!isActive() || activity == null) {
            return;
        }
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void setSuperVisible(boolean visible) {
        // The text and its divider line are toggled together so the header never shows a line
        // without its text.
        tvSuper.setVisibility(visible ? View.VISIBLE : View.GONE);
        vSuperLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSeeAllVisible(boolean visible) {
        tvSeeAll.setVisibility(visible ? View.VISIBLE : View.GONE);
        vSeeAllLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSeeAllText(CharSequence title) {
        tvSeeAll.setText(title);
    }

    /**
     * Lets a caller outside the presenter reset the tree to root through the view.
     */
    @Override
    public void backToRoot() {
        presenter.resetToRoot();
    }

    @Override
    public void checkItem(DataItem item) {
        presenter.checkItem(item);
    }

}
