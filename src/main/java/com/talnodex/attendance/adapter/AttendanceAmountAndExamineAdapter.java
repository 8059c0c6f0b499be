/*
 * Backs a collapsible list of approved absence periods for one approval kind: leave, business trip
 * or going out. Its periods and total duration come from a BusinessStat. Both the header and each
 * row split millisecond durations into whole hours and leftover minutes and append the unit
 * strings. Each row also shows the period's start and end, and tapping it opens the approval's
 * detail screen by its examine id.
 */
package com.talnodex.attendance.adapter;

import android.app.Activity;
import android.support.annotation.IntDef;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AttendanceAmountAndExamineAdapter extends AttendanceStatisticsDescAdapter<AttendanceSummary.ApprovalPeriod> {

    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private final @AmountAndExamineType
    int type;
    private final AttendanceSummary.BusinessStat data;

    public AttendanceAmountAndExamineAdapter(@AmountAndExamineType int type, AttendanceSummary.BusinessStat data) {
        this.type = type;
        this.data = data;
        setItems(data.getList());
    }

    @Override
    protected void bindDescHolder(final AttendanceSummary.ApprovalPeriod approval, DescHolder holder) {
        // Durations are milliseconds and seconds are truncated. Example: 5,400,000 ms gives hours
        // 1 and minutes (5,400,000 − 3,600,000) / 60,000 = 30, shown as 1 with the hour unit
        // followed by 30 with the minute unit.
        long hours = approval.getDuration() / (60 * 60 * 1000);
        long minutes = (approval.getDuration() - hours * 60 * 60 * 1000) / (60 * 1000);
        final StringBuffer sb = new StringBuffer();
        // Zero parts are omitted, so a period under one minute leaves the left text empty.
        if (hours > 0) {
            sb.append(hours + ResourceHelper.getString2(R.string.xiaoshi));
        }
        if (minutes > 0) {
            sb.append(minutes + ResourceHelper.getString2(R.string.fenzhong));
        }
        holder.tvLeft.setText(sb.toString());
        final long start = approval.getStartTime();
        final long end = approval.getEndTime();
        holder.tvDesc.setText(dateTimeFormat.format(start) + " - " + dateTimeFormat.format(end));
        // Assumes the row's context is an Activity; the examine id is passed on as a string.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApprovesDetailActivity.start((Activity) view.getContext(), String.valueOf(approval.getExamineId()));
            }
        });
    }

    @Override
    protected void bindExtendViewHolder(AttendanceExtendViewHolder holder) {
        long time = data.getDuration();
        // Same split as the rows, divided as seconds then milliseconds; 7,200,000 ms gives 2 hours
        // and 0 minutes, so only the hour part appears.
        long hours = time / (60 * 60) / 1000;
        long minutes = (time - hours * 60 * 60 * 1000) / 60000;
        String timeStr = "";
        if (hours != 0 || minutes != 0) {
            if (hours > 0) {
                timeStr = hours + ResourceHelper.getString2(R.string.xiaoshi);
            }
            if (minutes > 0) {
                timeStr += minutes + ResourceHelper.getString2(R.string.fenzhong);
            }
        } else {
            // A total under one minute shows 0 with the hour unit instead of an empty string.
            timeStr = 0 + ResourceHelper.getString2(R.string.xiaoshi);
        }
        switch (type) {
            case AmountAndExamineType.QINGJIA:
                holder.update(ResourceHelper.getString2(R.string.qingjia), timeStr, this, isExpanded(), isShowing());
                break;
            case AmountAndExamineType.CHUCHAI:
                holder.update(ResourceHelper.getString2(R.string.chuchai), timeStr, this, isExpanded(), isShowing());
                break;
            case AmountAndExamineType.WAICHU:
                holder.update(ResourceHelper.getString2(R.string.waichu), timeStr, this, isExpanded(), isShowing());
                break;
        }
        // A positive total gets dark text and a full arrow; otherwise the header is greyed with a
        // 0.6 alpha arrow.
        if (hours > 0 || minutes > 0) {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
            holder.imgArrow.setAlpha(1.0f);
        } else {
            holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
            holder.imgArrow.setAlpha(0.6f);
        }
    }

    @IntDef({AmountAndExamineType.QINGJIA, AmountAndExamineType.CHUCHAI, AmountAndExamineType.WAICHU})
    @interface AmountAndExamineType {
        int QINGJIA = 3;
        int CHUCHAI = 2;
        int WAICHU = 1;
    }
}
