/*
 * Lists projects with name, people, description and creation date. For each row, getView resolves
 * the manager code and the comma-separated participant codes to Employee records through
 * EmployeeManager and passes them to an AutoEllipsisTextView. The constructor starts with an empty
 * list. setItems and clear change the data without notifying, while refreshItems, setItemsWithFlag
 * and appendItems also call notifyDataSetChanged.
 */
package com.talnodex.work.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.Project;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProjectListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Project> items;

    private boolean selectable = true;
    public ProjectListAdapter(Context context) {
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public Project getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectViewHolder viewHolder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.my_project_adapter_item, null);
            viewHolder = new ProjectViewHolder();
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.project_name);
            viewHolder.managerView = (AutoEllipsisTextView)convertView.findViewById(R.id.project_manager);
            viewHolder.descView = (TextView)convertView.findViewById(R.id.project_description);
            viewHolder.createdOnView = (TextView)convertView.findViewById(R.id.createon_time);
            viewHolder.createTimeView = (TextView)convertView.findViewById(R.id.project_create_time);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProjectViewHolder)convertView.getTag();
        }
        Project project = items.get(position);
        viewHolder.nameView.setText(project.getProjectName());
        String managerCode = project.getProjectManager();
        // Looked up on every bind; null when no employee has that code.
        Employee managerEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, managerCode);
        //维护参与者、负责人列表
        if (!TextUtils.isEmpty(project.getEmployeeList())){
            List<Employee> employeeList = new ArrayList<>();
            if (managerEmployee != null){
                employeeList.add(managerEmployee);
            }
            // split keeps surrounding spaces, so a code written as " u2" is looked up with the
            // space.
            String[] splits = project.getEmployeeList().split(",");
            for (String userCode : splits){
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE,userCode);
                if (employee != null && !TextUtils.equals(userCode,managerCode)){
                    employeeList.add(employee);
                }
            }
            viewHolder.managerView.setAutoEllipsisData(employeeList);
        } else {
            viewHolder.managerView.setAutoEllipsisData(null);
        }
        viewHolder.descView.setText(project.getProjectDesc());
        long createdOn = project.getCreatedOn();
        // The chuangjianyu_regex string is a String.format pattern that takes the formatted date
        // as its single argument.
        viewHolder.createTimeView.setText(String.format(ResourceHelper.getString2( R.string.chuangjianyu_regex), formatDate(createdOn)));
        return convertView;
    }

    public void setItems(List<Project> items) {
        this.items = items;
    }

    /**
     * Appends to the current list in place, which is also the caller's list if one came through
     * setItems.
     */
    public void appendItems(List<Project> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the list in place without redrawing, which also empties the list passed to setItems.
     */
    public void clear() {
        if(items != null) {
            items.clear();
        }
    }
    public void refreshItems(List<Project> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    /**
     * Stores the flag, then replaces the list and redraws through refreshItems.
     */
    public void setItemsWithFlag(List<Project> items, boolean selectable) {
        this.selectable = selectable;
        refreshItems(items);
    }

    /**
     * Creates a new SimpleDateFormat on each call and formats in the device's default time zone.
     * Example: 0 ms gives 1970-01-01 when that zone is UTC.
     */
    private String formatDate(long millTime){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date(millTime));
    }

    static class ProjectViewHolder {
            TextView nameView;
            AutoEllipsisTextView managerView;
            TextView descView;
            TextView createdOnView;
            TextView createTimeView;
            View bottomLine;
    }
}
