/*
 * Task agenda item that uses the base status rules unchanged and titles its detail view with
 * R.string.renwuxiangqing. It answers true to all four action checks: start, edit, report and
 * revoke.
 */
package com.talnodex.visit.agenda;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleEntity;

public class TaskScheduleItem extends AbstractScheduleItem {

    public TaskScheduleItem(int type, String title, int mode, ScheduleEntity schedule) {
        super(type, title, mode, schedule);
    }

    @Override
    public String getDetailTitle() {
        return com.talnodex.ResUtil.getString2(R.string.renwuxiangqing);
    }

    @Override
    public boolean isStartable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isReportable() {
        return true;
    }

    @Override
    public boolean isRevocable() {
        return true;
    }
}
