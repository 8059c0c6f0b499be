/*
 * Displays employee rows for the activity in a vertical RecyclerView. The day string comes from
 * the dataStr argument and goes to the adapter when it is created. The activity then pushes data
 * with setEmployees followed by refreshAdapter, or empties the list with clearEmployees.
 */
package com.talnodex.report.module.sign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.adapter.SignManageCategoryAdapter;
import com.talnodex.report.module.sign.entity.EmployeeInfo;

import java.util.List;

public class SignManageCategoryListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Held by reference, not copied; the activity passes its own list here.
     */
    private List<EmployeeInfo> employees;
    private SignManageCategoryAdapter adapter;
    private String dataString;

    public void setEmployees(List<EmployeeInfo> employees) {
        this.employees = employees;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        Bundle bundle = getArguments();
        if (bundle != null){
            dataString = bundle.getString("dataStr");
        }
        initRecyclerView(rootView);
        return rootView;
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.categorydetail_recycler);
        // The adapter is built only once per fragment instance.
        if (adapter == null) {
            adapter = new SignManageCategoryAdapter(activity, dataString);
            recyclerView.setAdapter(adapter);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Needs onCreateView to have run, since the adapter is created there.
     */
    public void refreshAdapter() {
        adapter.setItems(employees);
    }

    public void clearEmployees() {
        // A null or already empty list leaves the adapter untouched; otherwise the shared list is
        // emptied and the adapter is given the empty list.
        if (employees != null && employees.size() > 0) {
            employees.clear();
            adapter.setItems(employees);
        }
    }
}
