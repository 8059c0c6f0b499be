/*
 * Shows a vertical list of per-employee attendance rows for one day, taking the day from the
 * "dataStr" argument and giving it to the adapter. The host activity supplies rows by calling
 * setData and then refresh. setData only stores the list reference, and refresh pushes that list
 * into the adapter. clearData empties the same list in place, so the host's reference sees the
 * change too.
 */
package com.talnodex.report.module.attendance6point6;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.attendance6point6.adapter.EmployeeDayDetailAdapter;
import com.talnodex.report.module.attendance6point6.model.EmployeeAttendanceReport;

import java.util.List;

public class SignDayDetailListFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private List<EmployeeAttendanceReport> dataList;
    private EmployeeDayDetailAdapter adapter;
    private long day;

    public void setData(List<EmployeeAttendanceReport> dataList) {
        this.dataList = dataList;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_list, container, false);

        Bundle bundle = getArguments();
        if(bundle != null){
            // day stays 0 when the fragment has no arguments. Both host activities store the day
            // under this key.
            day = bundle.getLong("dataStr");
        }

        initRecyclerView(rootView);

        return rootView;
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.categorydetail_recycler);

        if (adapter == null) {
            adapter = new EmployeeDayDetailAdapter ( activity );
            recyclerView.setAdapter(adapter);
        }

        adapter.setDayTimestamp ( day );
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    public void refresh() {
        adapter.setItems(dataList);
    }

    public void clearData() {
        // A null or already empty list is left alone, so the adapter is not refreshed for nothing.
        if ( dataList != null && dataList.size() > 0 ) {
            dataList.clear();
            adapter.setItems(dataList);
        }
    }
}
