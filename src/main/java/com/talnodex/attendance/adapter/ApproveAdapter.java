/*
 * Binds each ExamineListData item to one row of the attendance_item_approve layout. Its title,
 * time range and icon all come from ExamineListHelper.
 */
package com.talnodex.attendance.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.attendance.helper.ExamineListHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.approve.entity.ExamineListData;

import java.util.List;

public class ApproveAdapter extends BaseQuickAdapter<ExamineListData, BaseViewHolder> {
    public ApproveAdapter(@Nullable List<ExamineListData> data) {
        super(R.layout.attendance_item_approve, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamineListData item) {
        helper.setText(R.id.tv_title, ExamineListHelper.getExamineTitle(item));
        helper.setText(R.id.tv_time, ExamineListHelper.getExamineTimeRange(item));
        helper.setImageResource(R.id.iv_icon, ExamineListHelper.getExamineIcon(item));
    }
}
