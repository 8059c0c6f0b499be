/*
 * Shows employee location records in a six-column vertical grid. The list may arrive before or
 * after the view exists. setEmployees always stores it and, once the adapter exists, pushes it in
 * or clears the adapter. onViewCreated builds the adapter from the stored list, or from an empty
 * one.
 */
package com.talnodex.report.module.location;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.EmpLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务于栅格化,定位轨迹情况
 */
public class LocationFenceGridFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private EmpLocationAdapter adapter;
    private List<EmpLocation> employees;

    public List<EmpLocation> getEmployees() {
        return employees;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedulereport_vp, null, false);
        bindViews(view);
        setupLayoutManager();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty list stands in when setEmployees has not been called yet, so the adapter always
        // gets a non-null list.
        if (employees == null) {
            employees = new ArrayList<EmpLocation>();
        }
        adapter = new EmpLocationAdapter(getActivity(), employees);
        recyclerView.setAdapter(adapter);
    }

    private void setupLayoutManager() {
        // 6 spans per row, vertical orientation, not reversed.
        layoutManager = new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_rank_list1);
        recyclerView.setPadding(0, 0, 0, 0);
    }

    public void setEmployees(List<EmpLocation> item) {
        this.employees = item;
        if (adapter != null) {
            // A null or empty list clears the adapter instead of handing it an empty list. Before
            // onViewCreated the list is only stored and is used later when the adapter is built.
            if (item != null && item.size() > 0) {
                adapter.setLocations(item);
            } else {
                adapter.clear();
            }
        }
    }
}
