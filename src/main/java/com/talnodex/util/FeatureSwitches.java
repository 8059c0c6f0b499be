package com.talnodex.util;

import com.talnodex.authority.AuthorityManager;

/** Which optional features the user's company and rights turn on. */
public class FeatureSwitches {

    /** True when the user may not use schedules (tasks, trainings, meetings). */
    public static boolean isScheduleDisabled() {
        return !AuthorityManager.getInstance().isAllowed("M_SCHEDULE");
    }

    /** True when the user may create projects. */
    public static boolean isCrmProjectEnabled() {
        return AuthorityManager.getInstance().isActionAllowed("M_PROJECT", "CREATE");
    }
}
