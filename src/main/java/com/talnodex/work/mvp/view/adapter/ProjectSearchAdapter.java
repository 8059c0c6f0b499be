/*
 * Binds a fixed list of Project entities, given at construction, to rows in the same layout
 * ProjectListAdapter uses. getView reuses rows through a holder stored as the view tag and
 * resolves the manager and member codes through EmployeeManager. It differs from
 * ProjectListAdapter in showing the employee's plain name, dropping the "等" prefix when exactly
 * one member is found, and hiding the head label on every row. There is no setter, so the list
 * cannot be replaced after construction.
 */
package com.talnodex.work.mvp.view.adapter;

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
import com.talnodex.util.DateUtils2;

import java.util.List;

/**
 * Description :
 * <p>
 *     关联项目
 * </p>
 */
public class ProjectSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Project> projects;

    @Override
    public Object getItem(int i) {
        return getProject(i);
    }

    /**
     * The list is kept as given, so changes made to it elsewhere show after notifyDataSetChanged.
     */
    public ProjectSearchAdapter(Context context,List<Project> projects) {

        inflater = LayoutInflater.from(context);
        this.projects = projects;
    }

    @Override
    public int getCount() {
        return projects != null ? projects.size() : 0;
    }

    public Project getProject(int position) {
        // Returns null only when the list is null; an out-of-range position still throws.
        return projects != null ? projects.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProjectSearchViewHolder holder = null;
        // A null view means there is no row to recycle, so one is inflated and its holder cached
        // as the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.project_search_adapter_item, null);
            holder = new ProjectSearchViewHolder();
            holder.tvHead = (TextView) view.findViewById(R.id.tv_head);
            holder.tvProjectName = (TextView) view.findViewById(R.id.project_name);
            holder.tvProjectManager = (TextView) view.findViewById(R.id.project_manager);
            holder.tvProjectDesc = (TextView) view.findViewById(R.id.project_description);
            holder.tvCreateOn = (TextView) view.findViewById(R.id.createon_time);
            holder.tvProjectCreateTime = (TextView) view.findViewById(R.id.project_create_time);
            holder.bottomLine = view.findViewById(R.id.bottom_line);

            view.setTag(holder);
        } else {
            holder = (ProjectSearchViewHolder) view.getTag();
        }

        Project item = projects.get(i);

        holder.tvProjectName.setText(item.getProjectName());
        // Stays empty when the manager's code matches no known employee.
        String name = "";
        String projectManager = item.getProjectManager();

        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, projectManager);
        if (employee != null) {
            name = employee.getName();
        }

        // Only member codes found as employees are counted: "x,y" with y unknown gives 1, and an
        // empty or null list gives 0.
        int count = 0;
        if (!TextUtils.isEmpty(item.getEmployeeList())) {
            String[] ids = item.getEmployeeList().split(",");

            for (String id : ids) {
                Employee employee1 = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, id);
                if (employee1 != null) {
                    count++;
                }
            }
        }

        // A count of 1 reads "name | 1人"; 0 or more than 1 reads "name | 等N人".
        if (count == 1) {
            holder.tvProjectManager.setText(name + " | " + count +"人");
        } else {
            holder.tvProjectManager.setText(name + " | 等" + count +"人");
        }
        holder.tvProjectDesc.setText(item.getProjectDesc());
        // The resource is a format string whose placeholder receives the formatted creation time.
        holder.tvProjectCreateTime.setText(String.format(ResourceHelper.getString2(R.string.chuangjianyu_regex), DateUtils2.formatTime(item.getCreatedOn())));
        holder.tvCreateOn.setVisibility(View.GONE);
        holder.tvHead.setVisibility(View.GONE);
        return view;
    }

    static class ProjectSearchViewHolder {
        TextView tvHead;
        TextView tvProjectName;
        TextView tvProjectManager;
        TextView tvProjectDesc;
        TextView tvCreateOn;
        TextView tvProjectCreateTime;
        View bottomLine;
    }
}
