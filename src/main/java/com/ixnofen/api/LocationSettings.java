/*
 * Read through LocationTracker.getSettings, which caches one instance until reloadGroups or new
 * components clear it.
 */
package com.ixnofen.api;

import com.ixnofen.model.WorkTimeRange;

/**
 * 当前员工的定位设置。
 */
public interface LocationSettings {
    /**
     * @return true表示只在考勤工作时间内定位
     */
    boolean useAttendanceTime();

    WorkTimeRange getWorkTime();

    /**
     * @return 定位间隔（秒）
     */
    int getLocationInterval();

    /**
     * @return 0为默认设置，1为所在定位组的设置
     */
    int getLocationMode();

    /**
     * Key under which offline points and the upload state are stored per user.
     */
    String getUid();
}
