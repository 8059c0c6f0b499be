/*
 * Shows employee fence records in a vertical list with one-pixel dividers. onCreateView reads the
 * fence type and date from the fragment arguments and builds the adapter from the stored employee
 * list, or from an empty one. setEmployees only stores a list, so it matters only before the view
 * is created. updateEmployees then pushes new data into the adapter that onCreateView created.
 */
package com.talnodex.report.module.location;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.report.module.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LocationFenceListFragment extends BaseFragment
        implements LocationFenceAdapter.OnDetailClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DividerItemDecoration decoration;
    private LocationFenceAdapter adapter;
    private List<EmpLocation> employees;

    public List<EmpLocation> getEmployees() {
        return employees;
    }

    public void setEmployees(List<EmpLocation> employees) {
        this.employees = employees;
    }

    private int fenceType;
    private String fenceDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedulereport_vp, null, false);
        // Arguments must be set with these keys before the view is created, because they are read
        // here without a null check.
        fenceType = getArguments().getInt("locationFenceType");
        fenceDate = getArguments().getString("locationFenceDate");
        bindViews(view);
        showLoading2();
        return view;
    }

    private void showLoading2() {
        // 具体业务数据
        if (employees == null) {
            employees = new ArrayList<>();
        }
        adapter = new LocationFenceAdapter(getActivity(), employees, fenceType, fenceDate);
        adapter.setDetailListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        // Divider setup takes a 1-pixel thickness and the report_divider_line color.
        decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                getContext().getResources().getColor(R.color.report_divider_line), false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_rank_list1);
    }

    /**
     * Needs onCreateView to have run, since it uses the adapter created there. A null or empty
     * list clears the adapter and keeps the previous employees reference.
     */
    public void updateEmployees(List<EmpLocation> item) {
        if (item != null && item.size() > 0) {
            // 具体业务数据
            this.employees = item;
            adapter.setLocations(this.employees);
        } else {
            adapter.clear();
        }
    }

    @Override
    public void onDetailClick() {

    }
}
