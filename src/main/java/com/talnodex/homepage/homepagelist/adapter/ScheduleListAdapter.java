/*
 * Binds each ScheduleExtension's ScheduleEntity into a schedule row. Each part of the row is
 * handed to a static ScheduleViewHelper binder: time, title, type icon, participants, delay block
 * and state. The only work done here is to adjust the report status on the entity before the state
 * is bound.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.homepage.data.entity.ScheduleExtension;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.List;

/**
 * 工作日程 item
 */

public class ScheduleListAdapter extends BaseQuickAdapter<ScheduleExtension, BaseViewHolder> {

    public ScheduleListAdapter(List<ScheduleExtension> data) {
        super(R.layout.homepage_schedule_list_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleExtension item) {
        ScheduleEntity scheduleEntity = item.getExt();

        // 设置时间
        ScheduleViewHelper.bindScheduleTime(scheduleEntity, (TextView) helper.getView(R.id.tv_schedule_time));

        // 设置标题
        ScheduleViewHelper.bindScheduleName(scheduleEntity, (TextView) helper.getView(R.id.tv_schedule_name));

        // 设置日程icon
        ScheduleViewHelper.bindScheduleIcon(scheduleEntity, (TextView) helper.getView(R.id.iv_schedule_type));

        // 设置参与人
        ScheduleViewHelper.bindScheduleJoins(scheduleEntity, (AutoEllipsisTextView) helper.getView(R.id.tv_schedule_joins));

        // 设置日程拖期状态
        ScheduleViewHelper.bindDelayInfo(scheduleEntity, (LinearLayout) helper.getView(R.id.ll_delay),
                (TextView) helper.getView(R.id.tv_delay), (TextView) helper.getView(R.id.tv_delay_unit));

        // The status is written onto the entity itself, so the change stays in the adapter's data
        // after binding. It must happen before bindScheduleState, which reads it. When isReport is
        // not "1", the existing reportStatus is left as it is.
        if ("1".equals(scheduleEntity.getIsReport())) {
            // 已报告的日程显示报告状态
            scheduleEntity.setReportStatus("12");
        }
        // 设置状态
        ScheduleViewHelper.bindScheduleState(scheduleEntity, (TextView) helper.getView(R.id.tv_schedule_state), true);
    }
}
