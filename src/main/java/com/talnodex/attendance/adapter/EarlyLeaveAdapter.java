/*
 * Drives an expandable section whose header shows the ClockStat count and total duration, and
 * whose rows show one ClockRecord each. The header text and color depend on whether the count is
 * positive. Tapping a row asks the hosting AttendanceActivity to select that record's attendance
 * date.
 */
package com.talnodex.attendance.adapter;

import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EarlyLeaveAdapter extends AttendanceStatisticsDescAdapter<AttendanceSummary.ClockRecord> {

    /**
     * The pattern includes the weekday between full-width parentheses, followed by hours and
     * minutes.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd （E）HH:mm", Locale.getDefault());
    private final AttendanceSummary.ClockStat summary;

    public EarlyLeaveAdapter(AttendanceSummary.ClockStat summary) {
        this.summary = summary;
        setItems(summary.getList());
    }

    @Override
    protected void bindExtendViewHolder(AttendanceExtendViewHolder holder) {
        // The duration is treated as milliseconds and split into whole hours and leftover minutes;
        // leftover seconds are dropped. For example, 5,430,000 ms gives 5430 s, so 1 hour and
        // (5430-3600)/60 = 30 minutes. That selects the three-argument string with count, 1 and
        // 30. For 1,800,000 ms the hour is 0, so the two-argument string gets count and 30.
        String desc;
        if (summary.getAmount() > 0) {
            long time = summary.getDuration();
            time /= 1000;
            long hour = time / 3600;
            long minute = (time - hour * 3600) / 60;
            if (hour > 0) {
                desc = ResourceHelper.getStringWithArgs(R.string.attendance_title_desc_1, summary.getAmount(), hour, minute);
            } else {
                desc = ResourceHelper.getStringWithArgs(R.string.attendance_title_desc, summary.getAmount(), minute);
            }
        } else {
            // With no records, the header shows zero followed by the count-unit string, and no
            // duration.
            desc = "0" + ResourceHelper.getString2(R.string.ci);
        }
        holder.update(ResourceHelper.getString2(R.string.zaotui), desc,
                this, isExpanded(), isShowing());

        // A positive count is highlighted in red with a fully opaque arrow. Zero uses the hint
        // color and dims the arrow.
        if (summary.getAmount() > 0) {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
            holder.imgArrow.setAlpha(1.0f);
        } else {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
            holder.imgArrow.setAlpha(0.8f);
        }
    }

    @Override
    protected void bindDescHolder(final AttendanceSummary.ClockRecord record, DescHolder holder) {
        holder.tvLeft.setText(dateTimeFormat.format(record.getClockOn()));
        holder.tvDesc.setText(record.getClockResult());
        // The cast requires the row's context to be an AttendanceActivity; any other host throws
        // ClassCastException on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AttendanceActivity)v.getContext()).selectCalendarDate(record.getAttendDate());
            }
        });
    }
}
