/*
 * Shows one row per attendance status with a label, a headcount, up to six employee avatars and an
 * optional share icon. The constructor binds authority rules to the adapter (hasDuang) and passes
 * the same repository to each ViewHolder. setData replaces the status list and rebuilds
 * communicateInfos, one entry per status, which row taps pass on. Tapping a row opens
 * SignManageCategoryListActivity when AttendanceUtil reports attendance enabled, and
 * SignManageCategoryActivity otherwise. Both screens receive their data through static setters,
 * not through the intent.
 */
package com.talnodex.report.module.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.lib.authority.rule.RuleRepository;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.manager.AuthorityManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.chart.AttendanceStatusMapper;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.report.module.sign.entity.TodayStatusBean;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SignTodayEmpStatusListAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private List<TodayStatusBean> statusList;

    private Context context;
    /**
     * Set by AuthorityBinder.bind in the constructor from both rules taken together. It decides
     * per row whether the share icon is shown.
     */
    @AuthorityRulesAnd({
            @AuthorityRule(action = "CREATE", value = "F_BIDA"),
            @AuthorityRule("M_BIDA")
    })
    boolean hasDuang;

    /**
     * Kept in step with statusList only by setData. Data passed only through the constructor
     * leaves this list empty.
     */
    private ArrayList<CommunicateInfo> communicateInfos = new ArrayList<CommunicateInfo>();
    private RuleRepository authority;

    public SignTodayEmpStatusListAdapter(List<TodayStatusBean> todayStatusBeen, Context context) {
        this.statusList = todayStatusBeen;
        this.context = context;
        // The same repository is bound to the adapter here and to every holder in createHolder.
        authority = AuthorityManager.getInstance(context);
        AuthorityBinder.bind(this, AuthorityManager.getInstance(context));
    }

    public ViewHolder createHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.signmanage_today_listitem, parent, false);

        return new ViewHolder(view, authority);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        final TodayStatusBean status = statusList.get(position);
        // The title is the label, a space, the headcount and R.string.ren. Example: label "X" with
        // 3 employees gives "X 3" followed by that string.
        int length = status.getEmps().size();
        String text = status.getLabel() + " "
                + length + ResourceHelper.getString(R.string.ren);
        holder.title.setText(text);
        // Visibility is set in both branches because holders are recycled between rows with
        // different permissions.
        if (hasDuang) {
            holder.signmanage_todaylistitem_clock.setVisibility(View.VISIBLE);
            holder.signmanage_todaylistitem_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportShareHelper.shareEmployees(context, status.getEmps());
                }
            });
        } else {
            holder.signmanage_todaylistitem_clock.setVisibility(View.GONE);
        }
        // The position is stored on the root view as a tag, and the click handler reads it back as
        // the selected position.
        holder.rootLayout.setTag(R.id.signmanage_todaylistitem, position);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AttendanceUtil.isAttendanceEnabled()) {
                    int tag = (int) v.getTag(R.id.signmanage_todaylistitem);

                    Intent intent = new Intent(context, SignManageCategoryListActivity.class);
                    Bundle bundle = new Bundle();
                    // Only a SignManageChartActivity host adds the filter details. A department
                    // filter adds deptCode. A today or yesterday time filter adds the day, with
                    // yesterday taken as 86400000 ms (24 hours) before now. Week and month filters
                    // add no day.
                    if (context instanceof SignManageChartActivity) {
                        SignManageChartActivity signManageChartActivity = (SignManageChartActivity) context;
                        ReportFilter reportFilter = signManageChartActivity.getReportConfig();
                        if (reportFilter.isDept) {
                            bundle.putString("deptCode", reportFilter.code);
                        }

                        //周，月 不能指定天
                        if (ReportFilter.getTodayName().equals(reportFilter.time))
                            bundle.putString("day", DateUtils2.formatDay(System.currentTimeMillis()));
                        else if (ReportFilter.getYesterdayName().equals(reportFilter.time))
                            bundle.putString("day", DateUtils2.formatDay(System.currentTimeMillis() - 86400000L));
                        bundle.putInt("selecte_pos", tag);
                    }
                    // The employee list goes through a static setter rather than the bundle, and
                    // it must be set before the activity starts.
                    SignManageCategoryListActivity.setEmployees((ArrayList<ReportEmployee>) status.getEmps());
                    bundle.putParcelableArrayList("attendStatusList", communicateInfos);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SignManageCategoryActivity.class);
                    // The cast requires statusList to be an ArrayList, and the categories are
                    // likewise handed over through a static setter.
                    SignManageCategoryActivity.setCategories((ArrayList<TodayStatusBean>) statusList);
                    intent.putExtra("selectIndex", position);
                    context.startActivity(intent);
                }
            }
        });
        // Drops avatar views beyond this row's headcount so that a recycled row shows none left
        // over from a larger group. Example: 6 children and 2 employees remove 4 views starting at
        // index 2.
        int childCount = holder.avatarContainer.getChildCount();
        if (childCount > length) {
            holder.avatarContainer.removeViews(length, childCount - length);
        }
        // At most six avatars are drawn. Existing child views are reused, and missing ones are
        // inflated at 50dp wide and full height.
        for (int i = 0; i < 6; i++) {

            if (status.getEmps().size() > i) {
                ReportEmployee employee = status.getEmps().get(i);

                View v;
                if (holder.avatarContainer.getChildCount() > i) {
                    v = holder.avatarContainer.getChildAt(i);
                } else {
                    v = LayoutInflater.from(SOSApplication.getAppContext())
                            .inflate(R.layout.recycler_view_report_grid_adapter_insign, null, false);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(TimeUtils.dpToPx(context, 50.0F), -1);
                    holder.avatarContainer.addView(v, layoutParams);
                }

                TextView name = (TextView) v.findViewById(R.id.tv_iv_work_execute_head);

                // Looks up the employee in the local employee store by user code. A record marked
                // deleted shows R.string.yilizhi and its matching drawable instead of the name and
                // head image.
                Employee dbEmp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, employee.getEmployeeCode());

                if (dbEmp != null && dbEmp.isDeleted()) {
                    name.setText(ResourceHelper.getString(R.string.yilizhi));
                } else {
                    String text2 = employee.getEmployeeName();
                    if (TextUtils.isEmpty(text2)) {
                        text2 = "";
                    } else if (text2.length() > 3) {
                        text2 = text2.substring(0, 2) + "…";
                    }
                    name.setText(text2);
                }

                ImageView head = (ImageView) v.findViewById(R.id.iv_work_execute_head_icon);
                if (dbEmp != null && dbEmp.isDeleted()) {
                    head.setImageResource(R.drawable.yilizhi);
                } else {
                    HeadImageLoader.loadUserHead(employee.getEmployeeCode(), head);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        @AuthorityRule(action = "CREATE", value = "F_BIDA")
        public final ImageView signmanage_todaylistitem_clock;
        public final ImageView moreIcon;
        public final LinearLayout avatarContainer;
        public final LinearLayout bottomLayout;
        public final LinearLayout rootLayout;

        public ViewHolder(View itemView,RuleRepository repository) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.signmanage_todaylistitem_title);
            signmanage_todaylistitem_clock = (ImageView) itemView.findViewById(R.id.signmanage_todaylistitem_clock);
            moreIcon = (ImageView) itemView.findViewById(R.id.signmanage_todaylistitem_more);
            // avatarContainer and bottomLayout are looked up by the same id, so both fields refer
            // to one view.
            avatarContainer = (LinearLayout) itemView.findViewById(R.id.bottomLinear);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottomLinear);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.signmanage_todaylistitem);
            // Applies the annotated rule on the clock icon to this holder, using the repository
            // the adapter received.
            AuthorityBinder.bind(this,repository);
        }
    }

    /**
     * Each CommunicateInfo pairs AttendanceStatusMapper's name for the type with "label | count"
     * plus R.string.ren. Example: label "X" with 2 employees gives "X | 2". A null or empty list
     * leaves communicateInfos empty.
     */
    public void setData(List<TodayStatusBean> todayStatusBeen) {
        this.statusList = todayStatusBeen;
        communicateInfos.clear();
        if (!CollectionUtils.isEmpty(this.statusList)) {
            for (TodayStatusBean todayStatusBean : statusList) {
                CommunicateInfo communicateInfo = new CommunicateInfo(AttendanceStatusMapper.getStatusName(todayStatusBean.getType()),
                        todayStatusBean.getLabel() + " | " + todayStatusBean.getEmps().size() + ResourceHelper.getString(R.string.ren));
                communicateInfos.add(communicateInfo);
            }
        }

        SignTodayEmpStatusListAdapter.this.notifyDataSetChanged();
    }
    /**
     * Clears the list held by the adapter. If the caller still holds that same list, the caller's
     * list is emptied too.
     */
    public void clear() {
        statusList.clear();
        SignTodayEmpStatusListAdapter.this.notifyDataSetChanged();
    }
}
