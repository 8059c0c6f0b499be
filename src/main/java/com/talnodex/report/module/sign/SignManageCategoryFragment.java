/*
 * Lists the categories given by setData in a RecyclerView through CategoryDetailAdapter, which
 * receives the list and the selected index each time refreshList runs.
 */
package com.talnodex.report.module.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.base.BaseBaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.report.module.sign.entity.TodayStatusBean;

import java.util.ArrayList;
import java.util.List;

public class SignManageCategoryFragment extends BaseBaseFragment {
    private static final String TAG = SignManageCategoryFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private CategoryDetailAdapter adapter;

    /**
     * Held by reference, so changes the caller makes to the list show up on the next refreshList.
     */
    private List<TodayStatusBean> categories;
    private int selectedIndex;

    /**
     * Only stores the values, without copying the list; nothing is shown until refreshList or
     * onCreateView runs.
     */
    public void setData(ArrayList<TodayStatusBean> categories, int index) {
        this.categories = categories;
        this.selectedIndex = index;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categorydetail, container, false);
        initViews(view);
        initData();
        return view;
    }

    private void initData() {
        refreshList();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.categorydetail_recycler);

        // The adapter must exist before refreshList runs, so refreshList is only valid after
        // onCreateView. A recreated view gets the existing adapter.
        if (adapter == null) {
            adapter = new CategoryDetailAdapter(getContext());
        }
        // The RecyclerView is new for every created view, so the adapter is attached each time
        // even when it already exists.
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                0, 1, getContext().getResources().getColor(R.color.report_divider_line)));
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    public void refreshList() {
        // A null or empty list clears the adapter; selectedIndex is not checked against the list
        // size here.
        if (categories != null && categories.size() > 0) {
            adapter.setData(categories, selectedIndex);
        } else {
            adapter.clear();
        }
    }
}
