/*
 * Shows bar-chart rows in a vertical linear list through WorkExecuteBarAdapter. onCreateView sets
 * up the RecyclerView with a LinearLayoutManager. The first time a view is created, onViewCreated
 * attaches the adapter over an empty list.
 */
package com.talnodex.report.module.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class WorkExecuteBarListFragment extends Fragment {

    private RecyclerView recyclerView;
    private WorkExecuteBarAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_test_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created once per fragment instance and starts with no rows. Calling
        // setItems on it replaces the list and redraws.
        if (adapter == null) {
            List<WorkExecuteBarData> dataList = new ArrayList<>();
            adapter = new WorkExecuteBarAdapter(dataList);
            recyclerView.setAdapter(adapter);
        }

    }



}
