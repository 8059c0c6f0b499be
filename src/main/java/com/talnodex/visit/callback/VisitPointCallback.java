/*
 * Hands the chosen visit location to the implementing listener, together with its schedule entity
 * and clock permission.
 */
package com.talnodex.visit.callback;

import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.dao.PointInfo;
import com.talnodex.visit.entity.ScheduleEntity;

public interface VisitPointCallback {
    /**
     * 获取选择的拜访位置信息
     * @param pointInfo 拜访位置信息
     */
  void onPointSelected(ScheduleEntity entity, ClockPermission clockPermission, PointInfo pointInfo);
}
