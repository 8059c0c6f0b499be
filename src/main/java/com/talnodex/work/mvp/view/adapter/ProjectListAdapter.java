/*
 * Binds a list of Project entities to rows, resolving the manager and member codes against
 * EmployeeManager. The list starts null and is replaced by setProjects or extended by addProjects,
 * each of which refreshes the list view. getView reuses rows through a holder stored as the view
 * tag, shows the manager's display name with the number of members found as employees, hides the
 * created-on field, shows the head label only for status 2, and formats the creation time through
 * a string resource.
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
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;

import java.util.List;

/**
 * Description :
 * <p>
 *     关联项目
 * </p>
 */
public class ProjectListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until setProjects is called; getCount then reports 0, so getView is not asked for rows.
     */
    private List<Project> projects;

    @Override
    public Object getItem(int i) {
        return getProject(i);
    }

    public ProjectListAdapter(Context context) {

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return projects != null ? projects.size() : 0;
    }

    public Project getProject(int position) {
        // Returns null only when no list is set; an out-of-range position still throws.
        return projects != null ? projects.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProjectViewHolder holder = null;
        // A null view means there is no row to recycle, so one is inflated and its holder cached
        // as the tag; a recycled row reuses that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.project_search_adapter_item, null);
            holder = new ProjectViewHolder();
            holder.tvHead = (TextView) view.findViewById(R.id.tv_head);
            holder.tvProjectName = (TextView) view.findViewById(R.id.project_name);
            holder.tvProjectManager = (TextView) view.findViewById(R.id.project_manager);
            holder.tvProjectDesc = (TextView) view.findViewById(R.id.project_description);
            holder.tvCreateOn = (TextView) view.findViewById(R.id.createon_time);
            holder.tvProjectCreateTime = (TextView) view.findViewById(R.id.project_create_time);
            holder.bottomLine = view.findViewById(R.id.bottom_line);

            view.setTag(holder);
        } else {
            holder = (ProjectViewHolder) view.getTag();
        }

        Project item = projects.get(i);

        holder.tvProjectName.setText(item.getProjectName());
        // Stays empty when the manager's code matches no known employee.
        String name = "";
        String projectManager = item.getProjectManager();

        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, projectManager);
        if (employee != null) {
            name = ImMessageUtil.getEmployeeDisplayName(employee);
        }

        // Only codes that resolve to an employee are counted: "a,b,c" with b unknown gives 2, and
        // an empty or null list gives 0.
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
        // The "等" prefix is used for every count, including 1 and 0.
        holder.tvProjectManager.setText(name + " | 等" + count +"人");
        holder.tvProjectDesc.setText(item.getProjectDesc());
        holder.tvCreateOn.setVisibility(View.GONE);
        // Status 2 shows the head label; any other status hides it.
        if (item.getStatus() == 2) {
            holder.tvHead.setVisibility(View.VISIBLE);
        } else {
            holder.tvHead.setVisibility(View.GONE);
        }
        // The resource is a format string whose placeholder receives the formatted creation time.
        holder.tvProjectCreateTime.setText(String.format(ResourceHelper.getString2(R.string.chuangjianyu_regex), DateUtils2.formatTime(item.getCreatedOn())));
        return view;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }

    public void addProjects(List<Project> items) {
        // Requires a list already set by setProjects that supports addAll.
        projects.addAll(items);
        notifyDataSetChanged();
    }

    static class ProjectViewHolder {
        TextView tvHead;
        TextView tvProjectName;
        TextView tvProjectManager;
        TextView tvProjectDesc;
        TextView tvCreateOn;
        TextView tvProjectCreateTime;
        View bottomLine;
    }
}
