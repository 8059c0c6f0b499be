/*
 * Shows one card per employee for a single day, listing that employee's clock records and approval
 * records. Taps lead to the employee's attendance calendar, their contact page or an approval
 * detail. setItems replaces the list contents and refreshes every row. setDayTimestamp stores the
 * day used by the calendar tap, and that value is read when the tap happens. Each bind rebuilds
 * the nested record views from scratch, because recycled holders still hold views from earlier
 * rows.
 */
package com.talnodex.report.module.attendance6point6.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.attendance6point6.model.EmployeeAttendanceReport;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDayDetailAdapter extends RecyclerView.Adapter<EmployeeDayDetailAdapter.DetailViewHolder> {

    /**
     * Created once and never reassigned here; setItems copies entries into it, so later changes to
     * the caller's list do not reach the adapter.
     */
    private List<EmployeeAttendanceReport> items = new ArrayList<>();

    private Activity activity;

    /**
     * Day handed to the employee calendar; it stays zero until setDayTimestamp is called.
     */
    private long dayTimestamp;

    public EmployeeDayDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sign_daydetail_list_660, parent, false);
        return new DetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DetailViewHolder holder, int position) {
        final EmployeeAttendanceReport report = items.get(position);
        // The listener reads dayTimestamp when clicked, not when bound, so a later setDayTimestamp
        // also applies to rows already on screen.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceActivity.startForUserCalendar(activity, report.getEmpCode(), dayTimestamp);
            }
        });

        HeadImageLoader.loadUserHead(report.getEmpCode(), holder.avatarView);
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactInfoActivity.start(activity, report.getEmpCode());
            }
        });
        // The name comes from a local employee lookup by user code; if no employee is found, the
        // name is shown blank instead of failing.
        Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, report.getEmpCode());
        holder.nameView.setText(emp == null ? "" : emp.getName());
        holder.departmentView.setText(report.getDeptNamePath());

        // Emptying the container first stops a recycled holder from showing the previous
        // employee's clock records next to this one's.
        holder.clockRecordsContainer.removeAllViews();
        for (EmployeeAttendanceReport.ClockRecord clockRecord : report.getClockRecords()) {
            View record = View.inflate(activity, R.layout.sign_item, null);
            TextView nameTextView = (TextView) record.findViewById(R.id.sign_tv);
            TextView timeTv = (TextView) record.findViewById(R.id.sign_time_tv);
            TextView signStatusTv = (TextView) record.findViewById(R.id.sign_status_tv);
            TextView signLocationTV = (TextView) record.findViewById(R.id.sign_location_tv);
            TextView signVisitTv = (TextView) record.findViewById(R.id.sign_visit_tv);
            nameTextView.setText(clockRecord.getName());
            timeTv.setText(clockRecord.getSignTime());
            String attendDesc = clockRecord.getAttendDesc();
            // The status badge appears only when a description exists, and then takes its
            // background from the record.
            if (TextUtils.isEmpty(attendDesc)) {
                signStatusTv.setVisibility(View.GONE);
            } else {
                signStatusTv.setVisibility(View.VISIBLE);
                signStatusTv.setText(attendDesc);
                signStatusTv.setBackgroundResource(clockRecord.getBackDrawable());
            }
            // Any nonzero location type shows the same fixed label and background, and zero hides
            // it. The visit type below follows the same rule.
            if (clockRecord.getClockLocationType() == 0) {
                signLocationTV.setVisibility(View.GONE);
            } else {
                signLocationTV.setVisibility(View.VISIBLE);

                signLocationTV.setText(ResourceHelper.getString2(R.string.waiqin));
                signLocationTV.setBackgroundResource(R.drawable.bg_icon_schedule_meeting_ii);
            }
            if (clockRecord.getVisitType() == 0) {
                signVisitTv.setVisibility(View.GONE);
            } else {
                signVisitTv.setVisibility(View.VISIBLE);
                signVisitTv.setText(ResourceHelper.getString2(R.string.baifang));
                signVisitTv.setBackgroundResource(R.drawable.bg_icon_schedule_meeting_ii);
            }
            holder.clockRecordsContainer.addView(record);
        }

        // Cleared for the same recycling reason as the clock records.
        holder.examineContainer.removeAllViews();
        // Each approval record becomes a TextView built in code. Tapping it opens the approval
        // detail with the examine id converted to a string.
        for (final EmployeeAttendanceReport.ExamineRecord examineRecord : report.getExamineRecords()) {
            TextView examineView = new TextView(activity);
            examineView.setTextColor(Color.parseColor("#70a6f5"));
            examineView.setTextSize(14);
            examineView.setText(examineRecord.getString());
            examineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApprovesDetailActivity.start(activity, examineRecord.getExamineId() + "");
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Values in dp are converted to pixels for the screen's density. This gives a 72 dp
            // left inset and 4 dp above and below each entry.
            layoutParams.topMargin = ViewUtils.dpToPx(activity, 4);
            layoutParams.leftMargin = ViewUtils.dpToPx(activity, 72);
            layoutParams.bottomMargin = ViewUtils.dpToPx(activity, 4);
            holder.examineContainer.addView(examineView, layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Finds each child view once per inflated row, so binding only sets content and listeners.
     */
    static class DetailViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;

        private RelativeLayout containerLayout;

        private LinearLayout contentLayout;

        private ImageView avatarView;

        private TextView nameView;

        private TextView departmentView;

        private LinearLayout clockRecordsContainer;

        private LinearLayout examineContainer;

        private View spacingView;

        private View dividerView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_categorydetail_head);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            departmentView = (TextView) itemView.findViewById(R.id.department_tv);
            clockRecordsContainer = (LinearLayout) itemView.findViewById(R.id.sign_ll);
            examineContainer = (LinearLayout) itemView.findViewById(R.id.examine_ll);
            spacingView = itemView.findViewById(R.id.spacing_view);
            dividerView = itemView.findViewById(R.id.line);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.categorydetail_container);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }

    }

    /**
     * Copies the given entries and redraws every row; passing null throws from addAll.
     */
    public void setItems(List<EmployeeAttendanceReport> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setDayTimestamp(long dayTimestamp) {
        this.dayTimestamp = dayTimestamp;
    }
}
