/*
 * Binds each selectable schedule type to a list row, showing its name and its selection mark.
 */
package com.talnodex.personaldesign;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.entity.schedule.ScheduleTypeSelectable;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * @描述 类型选择adapter
 */
class ScheduleTypeAdapter extends BaseQuickAdapter<ScheduleTypeSelectable, BaseViewHolder> {


    public ScheduleTypeAdapter(@Nullable List<ScheduleTypeSelectable> data) {
        super(R.layout.item_select_schedule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleTypeSelectable item) {
        helper.setText(R.id.tv_name, item.getName());
        // In this adapter library the flag of setGone means visible, so the mark shows only for
        // selected items and is removed from layout otherwise.
        helper.setGone(R.id.iv_selected, item.isSelected());
    }
}
