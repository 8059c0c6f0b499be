/*
 * Shows the off-work sheet as a plain ListView of names, each followed by a department when there
 * is one. setData can arrive before or after the view is created: the data is kept in locations
 * and copied into the adapter once it exists.
 */
package com.talnodex.report.empmap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.report.entity.EmpLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheet of the employees that are off work: a plain list of their names and departments.
 */
public class NoWorkListFragment extends EmpBaseFragment {

    /**
     * Kept apart from the adapter, so data set before onCreateView is not lost and getItemCount
     * works without a view.
     */
    private final List<EmpLocation> locations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static NoWorkListFragment newInstance() {
        return new NoWorkListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // Shows data that arrived through setData before the view existed.
        showLocations();
        return listView;
    }

    public void setData(List<EmpLocation> data) {
        locations.clear();
        if (data != null) {
            // The list is copied, so later changes to the caller's list do not reach this sheet.
            locations.addAll(data);
        }
        showLocations();
    }

    private void showLocations() {
        // Before onCreateView there is no adapter; the data waits in locations.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (EmpLocation location : locations) {
            // Example: a department "Sales" gives "name  Sales" with two spaces; a null department
            // gives only the name.
            String dept = location.getDeptName() == null ? "" : "  " + location.getDeptName();
            adapter.add(location.getEmployeeName() + dept);
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }
}
