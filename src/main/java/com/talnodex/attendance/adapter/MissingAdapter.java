/*
 * Drives a section whose header shows only the ClockStat record count, without any duration. Each
 * row shows the record's date, plus the time when one is present. Tapping a row asks the hosting
 * AttendanceActivity to select that record's attendance date.
 */
package com.talnodex.attendance.adapter;

import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MissingAdapter extends AttendanceStatisticsSimpleAdapter<AttendanceSummary.ClockRecord> {

    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd （E）HH:mm", Locale.getDefault());
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd （E）", Locale.getDefault());
    private final AttendanceSummary.ClockStat summary;

    public MissingAdapter(AttendanceSummary.ClockStat summary) {
        this.summary = summary;
        setItems(summary.getList());
    }

    @Override
    protected void bindExtendViewHolder(AttendanceExtendViewHolder holder) {
        // Zero records produce "0" followed by the count-unit string, the same as any other count.
        String desc = summary.getAmount() + ResourceHelper.getString2(R.string.ci);

        holder.update(ResourceHelper.getString2(R.string.queka), desc,
                this, isExpanded(), isShowing());

        if (summary.getAmount() > 0) {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
            holder.imgArrow.setAlpha(1.0f);
        } else {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
            holder.imgArrow.setAlpha(0.6f);
        }
    }

    @Override
    protected void bindSimpleHolder(final AttendanceSummary.ClockRecord record, SimpleHolder holder) {
        // A positive attendTime is formatted with hours and minutes. Zero or a negative value
        // falls back to attendDate without a time.
        if (record.getAttendTime() > 0) {
            holder.tvLeft.setText(dateTimeFormat.format(record.getAttendTime()));
        } else {
            holder.tvLeft.setText(dateFormat.format(record.getAttendDate()));
        }
        // The cast requires an AttendanceActivity context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AttendanceActivity)v.getContext()).selectCalendarDate(record.getAttendDate());
            }
        });
    }
}
