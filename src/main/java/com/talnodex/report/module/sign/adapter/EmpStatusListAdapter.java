/*
 * Lists employees with a stacked attendance bar per row, and every bar receives the largest total
 * found in the current list. The constructor fixes leave mode from AttendanceUtil. That flag
 * chooses both which counts computeMaxTotal sums and which four legend items each bar gets.
 * maxTotal is recomputed whenever the list is replaced through the constructor, setEmployees or
 * setEmployeesWithMode. The mode from setEmployeesWithMode is passed to each StackBarView. A row
 * tap opens a per-employee screen chosen by leave mode, and a look-more link appears on the last
 * row of a ten-item list.
 */
package com.talnodex.report.module.sign.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.manager.AuthorityManager;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.project.ChartColors;
import com.talnodex.report.module.sign.SignManagePersonalState;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.report.view.BadgeView;
import com.talnodex.report.view.LegendItem;
import com.talnodex.report.view.StackBarView;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EmpStatusListAdapter extends RecyclerView.Adapter<EmpStatusListAdapter.EmpViewHolder> {
    private Context context;
    private List<ReportEmployee> employees;
    /**
     * Largest per-employee total over the current list, handed to every row's bar.
     */
    private int maxTotal;
    private boolean showStatus = true;
    /**
     * Defaults to the moment the adapter is built; it is used only as the time passed to
     * AttendDetailActivity in leave mode.
     */
    private long startTime = Calendar.getInstance().getTimeInMillis();
    /**
     * Set only by setEmployeesWithMode and handed unchanged to StackBarView.setData.
     */
    private int mode;
    /**
     * Read from AttendanceUtil once in the constructor and not changed afterwards in this class.
     */
    boolean leaveMode;
    private LookMoreListener lookMoreListener;
    /**
     * hasDuang carries an AND of two authority rules, the CREATE action on F_BIDA and M_BIDA;
     * outside leave mode it decides whether the share icon shows.
     */
    @AuthorityRulesAnd({
            @AuthorityRule(action = "CREATE", value = "F_BIDA"),
            @AuthorityRule("M_BIDA")
    })
    boolean hasDuang;

    public interface LookMoreListener {
        void onLookMore();
    }

    public void setStartTime(long startTimme) {
        this.startTime = startTimme;
    }

    public EmpStatusListAdapter(Context context, List<ReportEmployee> employees) {
        this.context = context;
        this.employees = employees;
        // leaveMode must be set before computeMaxTotal, which reads it to pick the fields to sum.
        leaveMode = AttendanceUtil.isAttendanceEnabled();
        computeMaxTotal();
        // Passes this adapter and the context's AuthorityManager to AuthorityBinder after the
        // fields above are set.
        AuthorityBinder.bind(this, AuthorityManager.getInstance(context));
    }

    private void computeMaxTotal() {
        // A null or empty list returns before maxTotal is reset to 0, so the previous maximum
        // stays in place.
        if (employees == null || employees.size() <= 0) {
            return;
        }
        maxTotal = 0;
        for (ReportEmployee e : employees) {
            int total;
            // Leave mode sums unnormal as the fifth count and the other mode sums lateEarly; for
            // example, counts 2, 10, 1, 0 and 3 give 16, and maxTotal keeps the largest such sum
            // over all employees.
            if (leaveMode) {
                total = e.getVisit()
                        + e.getNormal()
                        + e.getVacation()
                        + e.getAbsent()
                        + e.getUnnormal();
            } else {
                total = e.getVisit()
                        + e.getNormal()
                        + e.getVacation()
                        + e.getAbsent()
                        + e.getLateEarly();
            }
            maxTotal = Math.max(maxTotal, total);
        }
    }

    public void setLookMoreListener(LookMoreListener lookMoreListener) {
        this.lookMoreListener = lookMoreListener;
    }

    @Override
    public EmpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_report_list_adapter2, parent, false);
        return new EmpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmpViewHolder holder, final int position) {
        final ReportEmployee employee = employees.get(position);
        HeadImageLoader.loadUserHead(employee.getEmployeeCode(), holder.headIcon);
        String employeeName = employee.getEmployeeName();
        // Names longer than three characters keep their first two plus an ellipsis, so a
        // four-character name becomes two characters and …; names of three or fewer characters
        // show whole, and a null or empty name shows as "".
        if (TextUtils.isEmpty(employeeName)) {
            employeeName = "";
        } else if (employeeName.length() > 3) {
            employeeName = employeeName.substring(0, 2) + "…";
        }
        holder.nameText.setText(employeeName);
        List<LegendItem> targets = new ArrayList<LegendItem>();
        // Leave mode folds accommodation into the normal count and shows unnormal; the other mode
        // shows lateEarly and folds accommodation into vacation. Both modes use colour slots 0, 3,
        // 2 and 1 in the same order.
        if (leaveMode) {
            targets.add(new LegendItem(ResourceHelper.getString(R.string.normal_leave),
                    employee.getNormal() + employee.getAccommodation(), ChartColors.rankColors[0]));
            targets.add(new LegendItem(ResourceHelper.getString(R.string.yichangchuqin),
                    employee.getUnnormal(), ChartColors.rankColors[3]));
            targets.add(new LegendItem(ResourceHelper.getString(R.string.queqin),
                    employee.getAbsent(), ChartColors.rankColors[2]));
            targets.add(new LegendItem(ResourceHelper.getString(R.string.qingjia),
                    employee.getVacation(), ChartColors.rankColors[1]));
        } else {
            targets.add(new LegendItem(ResourceHelper.getString(R.string.zhengchang),
                    employee.getNormal(), ChartColors.rankColors[0]));
            targets.add(new LegendItem(ResourceHelper.getString(R.string.chidaozaotui),
                    employee.getLateEarly(), ChartColors.rankColors[3]));
            targets.add(new LegendItem(ResourceHelper.getString(R.string.queqin),
                    employee.getAbsent(), ChartColors.rankColors[2]));
            targets.add(new LegendItem(ResourceHelper.getString(R.string.qingjiachucha),
                    employee.getVacation() + employee.getAccommodation(),
                    ChartColors.rankColors[1]));
        }

        // Every row gets the same maxTotal, together with leaveMode and the mode from
        // setEmployeesWithMode.
        holder.stackBar.setData(targets, maxTotal, leaveMode, mode);
        // The share icon appears only outside leave mode with hasDuang set; the else branch hides
        // it again on recycled rows.
        if (!leaveMode && hasDuang) {
            holder.activeIcon.setVisibility(View.VISIBLE);
            holder.activeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares a one-element list holding just this row's employee.
                    List<ReportEmployee> list = new ArrayList<ReportEmployee>();
                    list.add(employee);
                    ReportShareHelper.shareEmployees(context, list);
                }
            });
        } else {
            holder.activeIcon.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leave mode opens the day detail for startTime; otherwise the employee goes to
                // SignManagePersonalState as an extra under the key emp.
                if (leaveMode) {
                    AttendDetailActivity.startForDate(context, employee, startTime);
                } else {
                    Intent intent = new Intent(context, SignManagePersonalState.class);
                    // The cast selects the Parcelable overload of putExtra.
                    intent.putExtra("emp", (Parcelable) employee);
                    context.startActivity(intent);
                }
            }
        });
        // 数据恰好为10条时在最后一条显示查看更多
        holder.lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lookMoreListener != null) {
                    lookMoreListener.onLookMore();
                }
            }
        });
        // The look-more listener is attached on every row, but the link is visible only at index 9
        // when the list holds exactly 10 items; lists of 9 or 11 never show it.
        if (getItemCount() == 10 && position == 9) {
            holder.lookMore.setVisibility(View.VISIBLE);
        } else {
            holder.lookMore.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    /**
     * Stores the given list object itself and recomputes maxTotal before redrawing.
     */
    public void setEmployees(List<ReportEmployee> list) {
        employees = list;
        computeMaxTotal();
        notifyDataSetChanged();
    }

    public void setEmployeesWithMode(int mode, List<ReportEmployee> list) {
        this.mode = mode;
        this.employees = list;
        computeMaxTotal();
        notifyDataSetChanged();
    }

    /**
     * Clears the stored list in place without recomputing maxTotal; getItemCount drops to 0.
     */
    public void clearEmployees() {
        this.employees.clear();
        notifyDataSetChanged();
    }

    /**
     * Row view cache; the badge is built in code, with white 9 sp text on a rounded #666666
     * background, rather than found in the layout.
     */
    static class EmpViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final ImageView headIcon;
        public final TextView nameText;
        public final StackBarView stackBar;
        public final ImageView activeIcon;
        public final LinearLayout lookMore;
        public final BadgeView badge;
        public final RelativeLayout headLayout;

        public EmpViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_container);
            headIcon = (ImageView) view.findViewById(R.id.iv_work_execute_head_icon);
            nameText = (TextView) view
                    .findViewById(R.id.tv_iv_work_execute_head);
            stackBar = (StackBarView) view.findViewById(R.id.stackbar);
            activeIcon = (ImageView) view.findViewById(R.id.emp_active);
            badge = new BadgeView(SOSApplication.getAppContext());
            badge.setTypeface(Typeface.DEFAULT);
            badge.setTextColor(Color.parseColor("#FFFFFF"));
            badge.setRoundBackground(
                    9,
                    Color.parseColor("#666666"));
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
            headLayout = (RelativeLayout) view.findViewById(R.id.relative_head);
            lookMore = (LinearLayout) view.findViewById(R.id.lookMore);
        }
    }
}
