/*
 * Shows the tree screen: a navigation bar holding the path of opened items, above a list of the
 * current level's children. onCreate reads the arguments and builds the adapter. onCreateView
 * binds the views and sends every click to the presenter. onActivityCreated calls presenter.start.
 * So setPresenter must be called before onActivityCreated. The View methods the presenter calls
 * are passed on to the adapter, the navigation bar, a loading dialog or a toast.
 */
package com.talnodex.common.page.data.select.tree;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.navigation.NavigationBar;

import java.util.List;

/**
 *
 * 级联数据展示和选择列表
 *
 */
public class DataTreeFragment extends BaseBaseFragment implements DataTreeContract.View {


    @BindView(R.id.nb_navigation)
    NavigationBar nbNavigation;
    @BindView(R.id.rv_list)
    IRecyclerView rvList;

    /**
     * Read from the "select_all_enable" argument. When it is false, no header row and no
     * select-all checkbox are created.
     */
    private boolean selectAllEnabled;
    private LoadingDialog loadingDialog;
    private DataTreeAdapter adapter;
    /**
     * Stays null unless selectAllEnabled, because the header is inflated only in that case.
     */
    private ImageView checkAllView;
    private LayoutInflater inflater;
    private DataTreeContract.Presenter presenter;

    /**
     * The flag is stored in the arguments bundle, so it is still available when the system
     * recreates the fragment.
     */
    public static DataTreeFragment newInstance(boolean selectAllEnabled) {
        DataTreeFragment fragment = new DataTreeFragment();
        Bundle args = new Bundle();
        args.putBoolean("select_all_enable", selectAllEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before onCreateView, because initView attaches it to the list.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_data_select_tree, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // start pushes the root item onto the navigation bar right away, so it must run only after
        // initView has bound the views.
        loadData();
    }

    private void initData() {
        // getArguments must not be null here, so the fragment has to be created through
        // newInstance.
        selectAllEnabled = getArguments().getBoolean("select_all_enable");
        adapter = new DataTreeAdapter(activity);
        inflater = LayoutInflater.from(activity);
    }

    private void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setIAdapter(adapter);
        if (selectAllEnabled) {
            // Passing rvList as parent with attachToRoot false gives the header the right layout
            // params, and addHeaderView then adds it to the list.
            View header = inflater.inflate(R.layout.view_data_tree_list_header, rvList, false);
            checkAllView = (ImageView) header.findViewById(R.id.iv_checkbox);
            rvList.addHeaderView(header);
            checkAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter is read at click time, not when the listener is made, so it
                    // only has to be set before the first click.
                    presenter.toggleSelectAll();
                }
            });
        }
        adapter.setCheckClickListener(new ItemClickListener<DataItem>() {
            @Override
            public void onItemClick(int position, DataItem item) {
                presenter.toggleItem(position, item);
            }
        });
        adapter.setItemClickListener(new ItemClickListener<DataItem>() {
            @Override
            public void onItemClick(int position, DataItem item) {
                // The presenter opens the item only when it has children, so clicks on leaf rows
                // do nothing.
                presenter.expandItem(item);
            }
        });
        nbNavigation.setNavigationListener(new NavigationBar.NavigationListener() {
            @Override
            public void onNavigate(int position, NavigationBar.NavigationItem item) {
                // The tag is the DataItem stored by pushItem, so choosing an entry on the path
                // reloads that item's children.
                presenter.navigateToItem((DataItem) item.getTag());
            }
        });
    }

    private void loadData() {
        presenter.start();
    }

    public boolean hasPresenter() {
        return presenter != null;
    }

    @Override
    public void setPresenter(@NonNull DataTreeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Nothing is shown when the fragment is not active or has no activity.
        if (!isActive() || activity == null) {
            return;
        }
        // The dialog is created on first use and reused for every later load.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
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
    public void showItems(List<DataItem> items) {
        adapter.setData(items);
    }

    @Override
    public void showMessage(String message) {
        if (!isActive() || activity == null) {
            return;
        }
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void pushItem(DataItem item) {
        // The item's name and code build the path entry, and the item itself goes along as the tag
        // that onNavigate reads back.
        NavigationBar.NavigationItem navigationItem = new NavigationBar.NavigationItem(item.getName(), item.getCode());
        navigationItem.setTag(item);
        nbNavigation.addItem(navigationItem);
    }

    @Override
    public void refreshItem(int position) {
        adapter.refreshCheckbox(position);
    }

    @Override
    public boolean back() {
        return nbNavigation.back();
    }

    @Override
    public void setSelectAllChecked(boolean selected) {
        // Does nothing when no select-all header was created.
        if (!selectAllEnabled || checkAllView == null) {
            return;
        }
        checkAllView.setImageResource(selected ? R.drawable.icon_checkbox_select2 : R.drawable.icon_checkbox_unselect2);
    }
}
