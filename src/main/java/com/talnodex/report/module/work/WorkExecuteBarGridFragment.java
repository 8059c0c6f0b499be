/*
 * Shows employees in a five-column, vertically scrolling grid and opens a contact screen when one
 * is tapped. onCreateView builds the grid. onViewCreated then attaches a WorkExecuteGridAdapter
 * over an initially empty list, together with the tap handler. A tap resolves the tapped item's
 * employee code through EmployeeManager and starts ContactInfoActivity with that employee's uid.
 */
package com.talnodex.report.module.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.EmployeeItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class WorkExecuteBarGridFragment extends Fragment {
    private RecyclerView recyclerView;
    private WorkExecuteGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_test_rv);
        // Five columns, vertical, not reversed, so items fill rows of five from the top.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and its listener are built only the first time a view is created for this
        // fragment instance.
        if (adapter == null) {
            // The adapter holds this same list, so it starts with no cells.
            List<EmployeeItem> items = new ArrayList<>();
            adapter = new WorkExecuteGridAdapter(getContext(), items);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new WorkExecuteGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, EmployeeItem employeeItem) {
                    Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
                    // The item's employee code is matched against the USER_CODE field. If no
                    // employee matches, the tap does nothing.
                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, employeeItem.getEmployeeCode());

                    if (employee != null) {
                        intent.putExtra("im_contact_id", employee.getUid());
                        startActivity(intent);
                    }
                }
            });
        }

    }

}
