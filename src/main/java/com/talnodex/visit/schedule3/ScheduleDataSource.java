/*
 * Contract for a schedule source that groups entries under Long keys over a span of days, with
 * plan and executed entries toggled separately.
 */
package com.talnodex.visit.schedule3;

import com.talnodex.visit.entity.ScheduleEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 日程、拜访统一数据源接口
 */
public interface ScheduleDataSource {

    HashMap<Long, List<ScheduleEntity>> queryScheduleMap(String startTime, int duringDays, boolean showPlanSchedule, boolean showExecSchedule);

    void refresh();

    void clear();
}
