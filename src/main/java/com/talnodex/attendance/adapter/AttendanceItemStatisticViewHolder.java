/*
 * Shows one summary row of attendance statistics. bind casts the item's raw object to
 * AttendanceDayInfo and sets the title to the text the day-info helper builds from it. The icon
 * view is bound, but bind leaves it unchanged.
 */
package com.talnodex.attendance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;

public class AttendanceItemStatisticViewHolder extends ItemViewHolder {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public AttendanceItemStatisticViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind(DataItem item, int pos) {
        AttendanceDayInfo dayInfo = (AttendanceDayInfo) item.getRaw();
        tvTitle.setText(AttendanceDayInfo.DayInfoHelper.formGeneralStatis(dayInfo));
    }
}
