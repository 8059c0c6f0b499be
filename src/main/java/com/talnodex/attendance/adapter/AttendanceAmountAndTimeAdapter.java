/*
 * Backs a collapsible list of days for one day-count statistic: attendance days, absence, short
 * hours or rest days. The header shows the statistic's label with its day count and unit. Each row
 * shows one day as a date with weekday. Tapping a row asks the hosting AttendanceActivity to
 * select that day in its calendar. Rows and count come from the DayCountStat given at
 * construction.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.IntDef;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期+天数
 */

public class AttendanceAmountAndTimeAdapter extends AttendanceStatisticsSimpleAdapter<Long> {

    /**
     * Shared by all instances; "（E）" adds the localized weekday in full-width brackets.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd （E）", Locale.getDefault());

    private final @AmountAndTimeType
    int type;
    private final AttendanceSummary.DayCountStat data;

    public AttendanceAmountAndTimeAdapter(@AmountAndTimeType int type, AttendanceSummary.DayCountStat data) {
        this.type = type;
        this.data = data;
        setItems(data.getList());
    }

    @Override
    protected void bindSimpleHolder(final Long date, SimpleHolder holder) {
        // The boxed Long goes through DateFormat.format(Object), which treats a Number as epoch
        // milliseconds.
        holder.tvLeft.setText(dateFormat.format(date));
        // Assumes an AttendanceActivity host; date is final so the listener selects the day this
        // row was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AttendanceActivity)view.getContext()).selectCalendarDate(date);
            }
        });
    }

    @Override
    protected void bindExtendViewHolder(AttendanceExtendViewHolder holder) {
        // Each case passes isShowing() as the holder's expandable flag; an unknown type leaves the
        // header as last bound.
        switch (type) {
            case AmountAndTimeType.CHUQIN:
                holder.update(
                        ResourceHelper.getString2(R.string.chuqintianshu),
                        data.getAmount() + ResourceHelper.getString2(R.string.tian),
                        this,
                        isExpanded(),
                        isShowing());
                // Zero days greys the text and fades the arrow to 0.6 alpha, as in every case
                // below.
                if (data.getAmount() > 0) {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
                    holder.imgArrow.setAlpha(1.0f);
                } else {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
                    holder.imgArrow.setAlpha(0.6f);
                }
                break;
            case AmountAndTimeType.KUANGGONG:
                holder.update(
                        ResourceHelper.getString2(R.string.kuanggong),
                        data.getAmount() + ResourceHelper.getString2(R.string.tian),
                        this,
                        isExpanded(),
                        isShowing());
                // A nonzero absence count is shown in red, not the dark colour used for attendance
                // and rest days.
                if (data.getAmount() > 0) {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                    holder.imgArrow.setAlpha(1.0f);
                } else {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
                    holder.imgArrow.setAlpha(0.6f);
                }
                break;
            case AmountAndTimeType.GONGSHIBUZU:
                holder.update(
                        ResourceHelper.getString2(R.string.gongshibuzu),
                        data.getAmount() + ResourceHelper.getString2(R.string.tian),
                        this,
                        isExpanded(),
                        isShowing());
                // Short-hours days are likewise red when any exist.
                if (data.getAmount() > 0) {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                    holder.imgArrow.setAlpha(1.0f);
                } else {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
                    holder.imgArrow.setAlpha(0.6f);
                }
                break;
            case AmountAndTimeType.XIUXI:
                holder.update(
                        ResourceHelper.getString2(R.string.xiuxitianshu),
                        data.getAmount() + ResourceHelper.getString2(R.string.tian),
                        this,
                        isExpanded(),
                        isShowing());
                if (data.getAmount() > 0) {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
                    holder.imgArrow.setAlpha(1.0f);
                } else {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
                    holder.imgArrow.setAlpha(0.6f);
                }
                break;
        }
    }

    @IntDef({AmountAndTimeType.CHUQIN, AmountAndTimeType.KUANGGONG, AmountAndTimeType.GONGSHIBUZU, AmountAndTimeType.XIUXI})
    @interface AmountAndTimeType {
        // Callers pass these values as type, and the switch above matches on them.
        int CHUQIN = 1;
        int KUANGGONG = 2;
        int GONGSHIBUZU = 3;
        int XIUXI = 4;
    }
}
