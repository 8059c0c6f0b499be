package com.talnodex.visit.agenda;

import com.talnodex.visit.entity.ScheduleEntity;

/**
 * Builds the schedule item for a schedule type: 1 visit, 2 task, 3 meeting, any other training,
 * as ScheduleViewHelper.typeToIndex numbers them.
 */
public final class ScheduleOperStateFactory {

    private ScheduleOperStateFactory() {
    }

    public static ScheduleItem create(int type, String title, int mode, ScheduleEntity schedule) {
        switch (type) {
            case 1:
                return new VisitScheduleItem(type, title, mode, schedule);
            case 2:
                return new TaskScheduleItem(type, title, mode, schedule);
            case 3:
                return new MeetingScheduleItem(type, title, mode, schedule);
            default:
                return new TrainingScheduleItem(type, title, mode, schedule);
        }
    }
}
