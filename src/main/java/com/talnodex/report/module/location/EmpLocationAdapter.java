/*
 * Shows each EmpLocation as one grid cell with an avatar and a name, looked up against
 * EmployeeManager by the location's employee code. An employee who is found and flagged deleted
 * gets the yilizhi string and drawable instead of their own name and head image. Everyone else
 * uses the name carried by the location and a head image loaded by code. Tapping an avatar opens
 * ContactInfoActivity for the matching employee's uid, and the adapter holds the caller's list by
 * reference, so clear() empties that same list.
 */
package com.talnodex.report.module.location;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.List;

public class EmpLocationAdapter extends RecyclerView.Adapter<EmpLocationAdapter.EmployeeViewHolder> {
    /**
     * Held by reference as passed in. getItemCount and binding read it directly, so changes the
     * owner makes show only after a notify call.
     */
    private List<EmpLocation> locations;
    private Activity activity;
    
    public EmpLocationAdapter(Activity activity, List<EmpLocation> locations) {
        super();
        this.activity = activity;
        this.locations = locations;
    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public EmployeeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.recycler_view_report_grid_adapter, parent, false);
        return new EmployeeViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(EmployeeViewHolder holder, int position) {
        bindEmployee(holder, position);
    }

    public void bindEmployee(EmployeeViewHolder holder, int position) {
        final EmpLocation location = locations.get(position);
        // An employee code with no match yields null, which falls through to the location's own
        // name and a head image loaded by code.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, location.getEmployeeCode());
        if (employee != null && employee.isDeleted()) {
            holder.nameText.setText(ResourceHelper.getString2(R.string.yilizhi));
        } else {
            holder.nameText.setText(location.getEmployeeName());
        }
        if (employee != null && employee.isDeleted()) {
            holder.avatarIcon.setImageResource(R.drawable.yilizhi);
        } else {
            HeadImageLoader.loadUserHead(location.getEmployeeCode(), holder.avatarIcon);
        }
        holder.avatarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup is repeated at tap time instead of reusing the bound result, so the
                // uid comes from the employee list as it is when tapped. If no match exists then,
                // the tap does nothing.
                Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, location.getEmployeeCode());
                if (emp != null) {
                    ContactInfoActivity.start(activity, emp.getUid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Replaces the list reference and redraws every row, since no per-item change is known.
     */
    public void setLocations(List<EmpLocation> locations) {
        this.locations = locations;
        this.notifyDataSetChanged();
    }

    public void clear() {
        locations.clear();
        this.notifyDataSetChanged();
    }

    static class EmployeeViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView avatarIcon;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            avatarIcon = (ImageView) itemView.findViewById(R.id.iv_work_execute_head_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_iv_work_execute_head);
        }
    }
}
