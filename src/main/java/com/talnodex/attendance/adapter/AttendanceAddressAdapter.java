/*
 * Backs a collapsible list of clock-in records for one kind of address statistic, field work or
 * visits, taken from the ClockStat given at construction. The header shows the kind's label and
 * its count with a unit, dimmed when the count is zero. Each record row shows the date with
 * clock-in time and a place name. Tapping a record asks the hosting AttendanceActivity to jump its
 * calendar to that day.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AttendanceAddressAdapter extends AttendanceStatisticsDescAdapter<AttendanceSummary.ClockRecord> {

    /**
     * Shared by every instance; "（E）" appends the localized weekday name in full-width brackets.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd （E）", Locale.getDefault());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private final @AttendanceAddressType
    int addressType;
    private final AttendanceSummary.ClockStat addressData;

    public AttendanceAddressAdapter(@AttendanceAddressType int addressType, AttendanceSummary.ClockStat addressData) {
        this.addressType = addressType;
        this.addressData = addressData;
        setItems(addressData.getList());
    }

    @Override
    protected void bindDescHolder(AttendanceSummary.ClockRecord data, DescHolder holder) {
        final StringBuffer sb = new StringBuffer();
        sb.append(dateFormat.format(data.getAttendDate()));
        // A clock-on of zero or less counts as no clock-in, so only the date is shown; otherwise
        // the time follows the bracket with no separator.
        if (data.getClockOn() > 0) {
            sb.append(timeFormat.format(data.getClockOn()));
        }
        holder.tvLeft.setText(sb.toString());
        // Prefers the POI name and falls back to the clock area address when the name is null or
        // empty.
        holder.tvDesc.setText(TextUtils.isEmpty(data.getPoiName()) ? data.getClockAreaAddress() : data.getPoiName());
        final long attendDate = data.getAttendDate();
        // Assumes the row's context is an AttendanceActivity; any other host throws
        // ClassCastException on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AttendanceActivity) view.getContext()).selectCalendarDate(attendDate);
            }
        });
    }

    @Override
    protected void bindExtendViewHolder(AttendanceExtendViewHolder holder) {
        // An addressType other than the two constants leaves the header as it was last bound.
        switch (addressType) {
            case AttendanceAddressType.WAIQIN:
                // isShowing() is passed as the holder's expandable flag, so the header only
                // toggles while the superclass reports the list as showing.
                holder.update(ResourceHelper.getString2(R.string.waiqin), addressData.getAmount() + ResourceHelper.getString2(R.string.ci), this, isExpanded(), isShowing());
                // A zero count greys the text and fades the arrow to 0.6 alpha.
                if (addressData.getAmount() > 0) {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
                    holder.imgArrow.setAlpha(1.0f);
                } else {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
                    holder.imgArrow.setAlpha(0.6f);
                }
                break;
            case AttendanceAddressType.BAIFANG:
                holder.update(ResourceHelper.getString2(R.string.baifang), addressData.getAmount() + ResourceHelper.getString2(R.string.ci), this, isExpanded(), isShowing());
                if (addressData.getAmount() > 0) {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
                    holder.imgArrow.setAlpha(1.0f);
                } else {
                    holder.tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.hint_edittext_value));
                    holder.imgArrow.setAlpha(0.6f);
                }
                break;
        }
    }

    @IntDef({AttendanceAddressType.WAIQIN, AttendanceAddressType.BAIFANG})
    @interface AttendanceAddressType {
        int WAIQIN = 2;
        int BAIFANG = 1;
    }
}
