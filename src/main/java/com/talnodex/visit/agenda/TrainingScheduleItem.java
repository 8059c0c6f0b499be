/*
 * Training variant of the task item that inherits the task permissions and status rules and
 * differs only in its R.string.peixunxiangqing detail title.
 */
package com.talnodex.visit.agenda;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleEntity;

public class TrainingScheduleItem extends TaskScheduleItem {

    public TrainingScheduleItem(int type, String title, int mode, ScheduleEntity schedule) {
        super(type, title, mode, schedule);
    }

    @Override
    public String getDetailTitle() {
        return com.talnodex.ResUtil.getString2(R.string.peixunxiangqing);
    }
}
