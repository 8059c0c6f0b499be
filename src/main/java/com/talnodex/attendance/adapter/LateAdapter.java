/*
 * Drives an expandable section whose header shows the ClockStat count and total duration, and
 * whose rows show one ClockRecord each. Its header text comes from the chidao string. Tapping a
 * row asks the hosting AttendanceActivity to select that record's attendance date.
 */
package com.talnodex.attendance.adapter;

import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LateAdapter extends AttendanceStatisticsDescAdapter<AttendanceSummary.ClockRecord> {

    /**
     * The pattern includes the weekday between full-width parentheses, followed by hours and
     * minutes.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd （E）HH:mm", Locale.getDefault());
    private final AttendanceSummary.ClockStat summary;

    public LateAdapter(AttendanceSummary.ClockStat summary) {
        this.summary = summary;
        setItems(summary.getList());
    }

    @Override
    protected void bindExtendViewHolder(AttendanceExtendViewHolder holder) {
        // The duration is read as milliseconds, then split into whole hours and remaining minutes,
        // and seconds are discarded. For example, 7,260,000 ms gives 7260 s, so 2 hours and
        // (7260-7200)/60 = 1 minute, using the three-argument string. For 2,700,000 ms, hour is 0
        // and minute is 45, so the two-argument string is used.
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
            // A zero count skips the duration and shows zero with the count-unit string.
            desc = "0" + ResourceHelper.getString2(R.string.ci);
        }
        holder.update(ResourceHelper.getString2(R.string.chidao), desc,
                this, isExpanded(), isShowing());

        // A positive count is shown in red with an opaque arrow; zero uses the hint color and an
        // arrow at 0.6 alpha.
        if (summary.getAmount() > 0) {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
            holder.imgArrow.setAlpha(1.0f);
        } else {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
            holder.imgArrow.setAlpha(0.6f);
        }
    }

    @Override
    protected void bindDescHolder(final AttendanceSummary.ClockRecord record, DescHolder holder) {
        holder.tvLeft.setText(dateTimeFormat.format(record.getClockOn()));
        holder.tvDesc.setText(record.getClockResult());
        // Requires the row's context to be an AttendanceActivity; otherwise the cast throws on
        // tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AttendanceActivity)v.getContext()).selectCalendarDate(record.getAttendDate());
            }
        });
    }
}
