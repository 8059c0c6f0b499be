/*
 * Hosts a search box above three child fragments (a tree, a search result list and a selection
 * bar) and lets one presenter wire each child to its own sub-presenter. Creating the view finds or
 * adds each child in its container and hands it to the presenter, so setPresenter must run before
 * onCreateView. Typing a keyword hides the tree and shows the result list, and clearing the box
 * reverses that.
 */
package com.talnodex.common.page.data.select.combination;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.BaseBaseFragment;
import com.talnodex.common.page.data.select.bar.DataBarFragment;
import com.talnodex.common.page.data.select.search.DataSearchFragment;
import com.talnodex.common.page.data.select.tree.DataTreeFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchEditText;

public class DataSelectFragment extends BaseBaseFragment implements DataSelectContract.DataSelectView {
    @BindView(R.id.et_search)
    SearchEditText etSearch;
    private FragmentManager fragmentManager;
    private DataSelectContract.DataSelectPresenter presenter;
    private DataTreeFragment treeFragment;
    private DataSearchFragment searchFragment;
    private DataBarFragment barFragment;
    /**
     * Read from the arguments in onCreate, defaulting to true, and passed to the tree fragment
     * only when this fragment creates it.
     */
    private boolean selectAllEnabled;

    /**
     * 创建Fragment
     */
    public static DataSelectFragment newInstance() {
        return newInstance(true);
    }

    /**
     * Stores the flag under the key select_all_enable, which initArguments reads back; the
     * no-argument newInstance passes true.
     */
    public static DataSelectFragment newInstance(boolean selectAlEnabled) {
        DataSelectFragment fragment = new DataSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("select_all_enable", selectAlEnabled);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_data_select_combination, container, false);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initArguments() {
        // The child manager is used so the embedded fragments can be found again by container id
        // when this fragment's view is rebuilt.
        fragmentManager = getChildFragmentManager();

        Bundle bundle = getArguments();
        if (bundle != null) {
            selectAllEnabled = bundle.getBoolean("select_all_enable", true);
        } else {
            selectAllEnabled = true;
        }
    }

    private void initViews(View rootView) {
        ButterKnife.bind(this, rootView);

        // Each of these three steps calls the presenter, which is why it must already be set.
        initTreeFragment();
        initSearchFragment();
        initResultFragment();

        // The result list starts hidden, so only the tree shows until a search is made.
        setFragmentVisible(searchFragment, false);
        etSearch.setAutoSearchEnable(true);
        etSearch.setSearchDelayMills(500);
        etSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                setFragmentVisible(searchFragment, false);
                setFragmentVisible(treeFragment, true);
            }
        });
        etSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean autoSearch, boolean searchNow, String keyword) {
                // Each search swaps the tree out for the result list before forwarding the
                // keyword, so the results land in the visible pane.
                setFragmentVisible(treeFragment, false);
                setFragmentVisible(searchFragment, true);
                searchFragment.search(keyword);
            }
        });
    }

    /**
     * A transaction is committed only when the current state differs from the wanted one:
     * isHidden() equal to visible means a change is needed. For example, visible=true on a hidden
     * fragment shows it, and visible=true on a shown one does nothing. commit() runs later, so
     * isHidden() may not change at once.
     */
    private void setFragmentVisible(Fragment fragment, boolean visible) {
        if (fragment.isHidden() == visible) {
            if (visible) {
                fragmentManager.beginTransaction().show(fragment).commit();
            } else {
                fragmentManager.beginTransaction().hide(fragment).commit();
            }
        }
    }

    private void initData() {

    }

    @Override
    public boolean back() {
        // A non-empty keyword is cleared first and the press counts as handled. Only when the box
        // is empty does the tree get to step back, and its answer is returned.
        if (!TextUtils.isEmpty(etSearch.getKeyword())) {
            etSearch.setText("");
        } else {
            if (!treeFragment.back()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Kept only for wiring the children; this fragment calls it nowhere except during view
     * creation.
     */
    public void setPresenter(DataSelectContract.DataSelectPresenter presenter) {
        this.presenter = presenter;
    }


    private void initTreeFragment() {
        // A fragment already in the container, such as one restored by the child manager, is
        // reused instead of adding a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_tree_fragment_container);
        if (fragment != null && fragment instanceof DataTreeFragment) {
            treeFragment = (DataTreeFragment) fragment;
        } else {
            treeFragment = DataTreeFragment.newInstance(selectAllEnabled);
            fragmentManager.beginTransaction().add(R.id.fl_tree_fragment_container, treeFragment).commit();
        }
        // Skipped when the reused tree already has a presenter, so a surviving child is not
        // attached twice; the search step below does the same.
        if (!treeFragment.hasPresenter()) {
            presenter.attachTreeView(treeFragment);
        }
    }

    private void initSearchFragment() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_list_fragment_container);
        if (fragment != null && fragment instanceof DataSearchFragment) {
            searchFragment = (DataSearchFragment) fragment;
        } else {
            searchFragment = DataSearchFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_list_fragment_container, searchFragment).commit();
        }
        if (!searchFragment.hasPresenter()) {
            presenter.attachSearchView(searchFragment);
        }
    }

    private void initResultFragment() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_select_result_fragment_container);
        // Unlike the tree and the search list, the bar is attached to the presenter every time,
        // whether it was just added or reused. An instance built by an earlier pass is kept when
        // the container is empty.
        if (fragment == null) {
            if (barFragment == null) {
                barFragment = DataBarFragment.newInstance();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_select_result_fragment_container, barFragment);
            transaction.commit();
        } else {
            barFragment = (DataBarFragment) fragment;
        }
        presenter.attachBarView(barFragment);
    }
}
