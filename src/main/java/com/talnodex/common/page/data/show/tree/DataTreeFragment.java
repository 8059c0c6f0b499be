/*
 * Hosts the data tree screen: a navigation bar for the current path above a list of the current
 * level's children, driven by a presenter handed in through setPresenter. onCreate reads the
 * navigation-bar flag and builds the adapter before onCreateView binds the views, sends row clicks
 * to expandItem and sends bar taps to navigateTo. The presenter then fills the screen through the
 * TreeView methods, while the host can call openItem to jump to an item and back to step the bar
 * back.
 */
package com.talnodex.common.page.data.show.tree;

import android.os.Bundle;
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
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.navigation.NavigationBar;

import java.util.List;

public class DataTreeFragment extends BaseBaseFragment implements DataTreeContract.TreeView {

    @BindView(R.id.nb_navigation)
    NavigationBar nbNavigation;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private LoadingDialog loadingDialog;

    private DataTreeContract.TreePresenter presenter;

    private DataTreeAdapter adapter;

    private boolean showNavigationBar;

    /**
     * Default factory: the navigation bar is shown.
     */
    public static DataTreeFragment newInstance() {
        return newInstanceWithNavigation(true);
    }

    public static DataTreeFragment newInstanceWithNavigation(boolean showNavigationBar) {
        DataTreeFragment fragment = new DataTreeFragment();
        Bundle args = new Bundle();
        // This key must match the one initData reads.
        args.putBoolean("has_navigation_bar", showNavigationBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_show_tree, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void setPresenter(DataTreeContract.TreePresenter presenter) {
        this.presenter = presenter;
    }

    private void initData() {
        // Relies on the arguments set by the factory methods; a fragment made with the plain
        // constructor has none.
        showNavigationBar = getArguments().getBoolean("has_navigation_bar");
        // Built once per fragment instance, so each later onCreateView attaches the same adapter
        // and its current items.
        adapter = new DataTreeAdapter(activity);
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setAdapter(adapter);
        // This provider returns an empty string for every item, so the children description text
        // stays blank.
        adapter.setDescriptionProvider(new DataTreeAdapter.DescriptionProvider() {
            @Override
            public String getDescription(DataItem item) {
                return "";
            }
        });
        adapter.setItemClickListener(new ItemClickListener<DataItem>() {
            @Override
            public void onItemClick(int position, DataItem data) {
                // The presenter must be set before the first click; it ignores items without
                // children.
                presenter.expandItem(data);

            }
        });
        nbNavigation.setNavigationListener(new NavigationBar.NavigationListener() {
            @Override
            public void onNavigate(int position, NavigationBar.NavigationItem item) {
                // The tag holds the DataItem stored by pushNavigation or setNavigationItems, which
                // is how a bar entry maps back to its tree item.
                presenter.navigateTo((DataItem) item.getTag());
            }
        });
        nbNavigation.setVisibility(showNavigationBar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // Skipped while the fragment is inactive or detached; the dialog is created once and then
        // reused.
        if (!isActive() || activity == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Only dismisses a dialog that showLoading created earlier.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showItems(List<DataItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showToast(String message) {
        if (!isActive() || activity == null) {
            return;
        }
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void pushNavigation(DataItem dataItem) {
        // The item's name is the label and its code the second value; the tag keeps the whole item
        // for later taps.
        NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(dataItem.getName(), dataItem.getCode());
        item.setTag(dataItem);
        nbNavigation.addItem(item);
    }

    public void openItem(DataItem item) {
        presenter.openItem(item);
    }

    /**
     * Returns whatever the navigation bar reports for its own back step.
     */
    public boolean back() {
        return nbNavigation.back();
    }

    @Override
    public void setNavigationItems(List<DataItem> navigationStack) {
        // Replaces the whole bar, one entry per stack item in the same order, each carrying its
        // item.
        nbNavigation.setItems(CollectionUtils.convert(navigationStack, new CollectionUtils.Converter<DataItem, NavigationBar.NavigationItem>() {
            @Override
            public NavigationBar.NavigationItem convert(int index, DataItem dataItem) {
                return new NavigationBar.NavigationItem(dataItem.getName(), dataItem.getCode(), dataItem);
            }
        }));
    }

}
