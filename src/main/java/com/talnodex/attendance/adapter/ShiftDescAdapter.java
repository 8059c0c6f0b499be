/*
 * Drives an expandable section whose header shows the total count from AttendClassSummary. Each
 * row shows one class name and that class's own count.
 */
package com.talnodex.attendance.adapter;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.mgm.jdy.R;

public class ShiftDescAdapter extends AttendanceStatisticsDescAdapter<AttendanceSummary.AttendClassItem> {

    private final AttendanceSummary.AttendClassSummary summary;

    public ShiftDescAdapter(AttendanceSummary.AttendClassSummary summary) {
        this.summary = summary;
        setItems(summary.getList());
    }

    @Override
    protected void bindExtendViewHolder(AttendanceExtendViewHolder holder) {
        // The header shows the total count between the gong and ci strings.
        holder.update(ResourceHelper.getString2(R.string.chuqinbanci), ResourceHelper.getString2(R.string.gong) + summary.getAmount() + ResourceHelper.getString2(R.string.ci),
                this, isExpanded(), isShowing());

        // Unlike the clock sections, a positive count uses light_black rather than red. Zero uses
        // the hint color and a dimmed arrow.
        if (summary.getAmount() > 0) {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
            holder.imgArrow.setAlpha(1.0f);
        } else {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
            holder.imgArrow.setAlpha(0.6f);
        }
    }

    @Override
    protected void bindDescHolder(AttendanceSummary.AttendClassItem item, DescHolder holder) {
        // Each label is prefixed with a fixed resource string, and the row's count is followed by
        // the ci string.
        holder.tvLeft.setText(ResourceHelper.getString2(R.string.banci_) + item.getAttendClassName());
        holder.tvDesc.setText(ResourceHelper.getString2(R.string.chuqin_) + item.getAmount() + ResourceHelper.getString2(R.string.ci));
    }
}
