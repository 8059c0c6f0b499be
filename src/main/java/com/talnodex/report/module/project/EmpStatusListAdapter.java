/*
 * Lists employee schedule groups in a RecyclerView, one row per group. Each row shows a title with
 * the group's description and head count, plus up to six avatars with names. setData replaces the
 * groups and rebuilds a parallel CommunicateInfo list, one entry per group. A row click hands that
 * list to EmployeeStatusActivity with the clicked position and the current filter. The share icon
 * shows only when hasDuang is true; that field carries rule annotations and is passed with the
 * adapter to AuthorityBinder.bind. Avatar views are reused from the row's bottom layout and
 * inflated only when missing.
 */
package com.talnodex.report.module.project;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.manager.AuthorityManager;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.lib.authority.rule.RuleRepository;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.stats.EmployeeScheduleGroup;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmpStatusListAdapter extends RecyclerView.Adapter<EmpStatusListAdapter.ViewHolder> {
    private List<EmployeeScheduleGroup> items = new ArrayList<>();
    private Context context;
    /**
     * Set by setData and passed on to EmployeeStatusActivity when a row is clicked.
     */
    private ReportFilter reportFilter;
    private RuleRepository authorityChecker;

    @AuthorityRulesAnd({
        @AuthorityRule(action = "CREATE", value = "F_BIDA"),
        @AuthorityRule("M_BIDA")
    })
    boolean hasDuang;

    /**
     * Built in setData in the same order as items, so a row position indexes both lists.
     */
    private ArrayList<CommunicateInfo> communicateInfos = new ArrayList<>();

    public EmpStatusListAdapter(Context context) {
        this.context = context;
        // The repository is kept for ViewHolder construction and is also passed to
        // AuthorityBinder.bind along with this adapter.
        authorityChecker = AuthorityManager.getRepository(context);
        AuthorityBinder.bind(this, AuthorityManager.getRepository(context));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.schedule_today_listitem, parent, false);
        return new ViewHolder(view,authorityChecker);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final EmployeeScheduleGroup group = items.get(position);
        final int count = group.getEmpCount();
        // For example, description "Visited" and count 3 give "Visited 3" followed by the ren
        // string.
        String desc = group.getDesc() + " " + count + ResourceHelper.getString(R.string.ren);
        holder.titleView.setText(desc);
        // A raw list; each entry is cast to ReportEmployee below.
        final List employees = group.getEmployeeArr();

        if (hasDuang) {
            holder.signmanage_todaylistitem_clock.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so it shares the employees of the group now
            // shown and not those of a recycled earlier row.
            holder.signmanage_todaylistitem_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportShareHelper.shareEmployees(context, employees);
                }
            });
        } else {
            holder.signmanage_todaylistitem_clock.setVisibility(View.GONE);
        }

        final Context context = this.context;

        // The position is read back from the tag at click time, so a recycled row opens the group
        // it currently shows.
        holder.itemLayout.setTag(R.id.signmanage_todaylistitem, position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag(R.id.signmanage_todaylistitem);
                EmployeeStatusActivity.start(context, communicateInfos, pos, reportFilter);
            }
        });

        // Trims avatar views beyond the group's count. With 6 children and a count of 2,
        // removeViews(2, 4) leaves the first two for reuse.
        int childCount = holder.bottomLayout.getChildCount();
        if (childCount > count) {
            holder.bottomLayout.removeViews(count, childCount - count);
        }

        // Fills at most six avatars, one for each employee present. A slot that already has a
        // child reuses it; otherwise a new view 50dp wide is inflated and appended.
        for (int i = 0;i < 6;i++) {
            if (employees.size() > i) {
                ReportEmployee employee = (ReportEmployee) employees.get(i);
                View childView = null;
                if (holder.bottomLayout.getChildCount() > i) {
                    childView = holder.bottomLayout.getChildAt(i);
                } else {
                    // Inflated with the application context and no parent; the layout params are
                    // supplied by addView.
                    childView = LayoutInflater.from(SOSApplication.getAppContext()).
                        inflate(R.layout.recycler_view_report_grid_adapter_insign, null, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        TimeUtils.dpToPx(context,50.0F),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                    holder.bottomLayout.addView(childView,params);
                }
                TextView textView = (TextView) childView
                    .findViewById(R.id.tv_iv_work_execute_head);
                ImageView imageView = (ImageView) childView
                    .findViewById(R.id.iv_work_execute_head_icon);

                // The local employee record is looked up by user code to detect deleted employees.
                Employee employeeInfo = EmployeeManager.getInstance()
                    .findEmployee(EmployeeField.USER_CODE, employee.getEmployeeCode());

                //设置头像
                if (employeeInfo != null && employeeInfo.isDeleted()) {
                    textView.setText(ResourceHelper.getString(R.string.yilizhi));
                    imageView.setImageResource(R.drawable.yilizhi);
                } else {
                    String employeeName = employee.getEmployeeName();
                    if (TextUtils.isEmpty(employeeName)) {
                        employeeName = "";
                    } else if (employeeName.length() > 3) {
                        employeeName = employeeName.substring(0, 2) + "…";
                    }
                    textView.setText(employeeName);
                    HeadImageLoader.loadUserHead(employee.getEmployeeCode(), imageView);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies data into items instead of keeping the caller's list. data must not be null, since
     * addAll is called on it.
     */
    public void setData(ReportFilter filter, List<EmployeeScheduleGroup> data) {
        this.reportFilter = filter;
        items.clear();
        items.addAll(data);

        communicateInfos.clear();

        if (!CollectionUtils.isEmpty(items)) {
            for (EmployeeScheduleGroup group : items) {
                // These titles put " | " between the description and the count, unlike the space
                // used in the row title.
                CommunicateInfo info = new CommunicateInfo(group.getType(),
                        group.getDesc() + " | " + group.getEmpCount() + ResourceHelper.getString(R.string.ren));
                communicateInfos.add(info);
            }
        }

        // Rebinds all rows because the whole list was replaced.
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views. The constructor passes the holder to AuthorityBinder.bind with the
     * repository, together with the rule annotation on the clock icon.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        @AuthorityRule(action = "CREATE", value = "F_BIDA")
        public final ImageView signmanage_todaylistitem_clock;
        public final ImageView moreView;
        public final LinearLayout bottomLayout;
        public final LinearLayout bottomLayout2;
        public final LinearLayout itemLayout;

        public ViewHolder(View itemView, RuleRepository authorityChecker) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.signmanage_todaylistitem_title);
            signmanage_todaylistitem_clock = (ImageView) itemView.findViewById(R.id.signmanage_todaylistitem_clock);
            moreView = (ImageView) itemView.findViewById(R.id.signmanage_todaylistitem_more);
            bottomLayout = (LinearLayout)itemView.findViewById(R.id.bottomLinear);
            bottomLayout2 = (LinearLayout)itemView.findViewById(R.id.bottomLinear);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.signmanage_todaylistitem);
            AuthorityBinder.bind(this,authorityChecker);
        }
    }
}
