/*
 * Static helpers turn a ScheduleEntity into display values: a name, a time label, a type label and
 * an icon resource. They also prepare the entity's executor list. The text and icon choices branch
 * on string flags held by the entity. A visitType of "1" is checked before the type code, and in
 * getIconResFor a revoke flag of "1" is checked next. normalizeExecutors changes the entity and
 * its executors in place, so it has to run before anything reads executor ids or the report
 * status.
 */
package com.talnodex.customer.page.detail.workrecord;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.schedule4.ScheduleUtils;

import java.util.List;

public class ScheduleHelper {
    public static String getScheduleName(ScheduleEntity schedule) {
        return schedule.getName();
    }

    /**
     * The label depends first on VisitScheduleHelper.isInVisitWindow. Inside the window it is
     * R.string.duotian when countDaysBetween reports more than zero days, otherwise
     * R.string.quantian for an all-day schedule, otherwise the start clock time. Outside the
     * window it is the start month and day. For example, inside the window with 0 days and
     * isAllday "0", a start at 09:30 gives "09:30".
     */
    public static String getTimeText(ScheduleEntity entity) {
        long startTimestamp = entity.getStartTime();
        int days = ScheduleUtils.TimeUtils.countDaysBetween(startTimestamp, entity.getEndTime());
        if (VisitScheduleHelper.isInVisitWindow(entity)) {
            // The day count is tested before the all-day flag, so an all-day schedule spanning
            // several days shows R.string.duotian.
            if (days > 0) {
                return ResourceHelper.getString(R.string.duotian);
            }
            if ("1".equals(entity.getIsAllday())) {
                return ResourceHelper.getString(R.string.quantian);
            } else {
                return TimeUtils.formatTimestamp(startTimestamp, "HH:mm");
            }
        } else {
            return TimeUtils.formatTimestamp(startTimestamp, "MM月dd日");
        }
    }

    /**
     * A visitType of "1" wins over the type code. Type "1" shows the route name when route info
     * exists and R.string.baifang otherwise. An unknown code is logged and yields an empty string.
     */
    public static String getTypeText(ScheduleEntity entity) {
        String typeText = "";
        String visitType = entity.getVisitType();
        boolean isVisitInOther = "1".equals(visitType);
        if (isVisitInOther) {
            typeText = ResourceHelper.getString(R.string.linshibaifang);
        } else {
            String type = entity.getType();
            // The type must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (type) {
                case "1": {
                    if (entity.getRouteInfo() != null) {
                        // 有生成路线的日程
                        typeText = entity.getRouteInfo().getName();
                    } else {
                        typeText = ResourceHelper.getString(R.string.baifang);
                    }
                    break;
                }
                case "2": {
                    typeText = ResourceHelper.getString(R.string.renwu);
                    break;
                }
                case "3": {
                    typeText = ResourceHelper.getString(R.string.huiyi);
                    break;
                }
                case "4": {
                    typeText = ResourceHelper.getString(R.string.peixun);
                    break;
                }
                default: {
                    Logs.error("ScheduleHelper", "unknown schedule type");
                }
            }
        }
        return typeText;
    }

    /**
     * A null entity falls back to the visit icon instead of failing.
     */
    public static int getIconRes(ScheduleEntity entity) {
        if (entity == null) {
            return R.drawable.bg_icon_schedule_visit_ii;
        }
        return getIconResFor(entity.getType(), entity.getVisitType(), entity.getIsRevoke());
    }

    /**
     * Precedence is visitType "1", then revoke "1", then the type code, and unknown codes log and
     * use the disabled icon. For example, type "3" with visitType "0" and revoke "1" returns
     * bg_icon_schedule_disable_ii, because the revoke check comes before the type switch.
     */
    public static int getIconResFor(String type, String visitType, String revoke) {
        int iconRes;
        boolean isVisitInOther = "1".equals(visitType);
        if (isVisitInOther) {
            iconRes = R.drawable.bg_icon_schedule_visit_ii;
        } else {
            boolean isRevoked = "1".equals(revoke);
            if (isRevoked) {
                iconRes = R.drawable.bg_icon_schedule_disable_ii;
            } else {
                switch (type) {
                    case "1": {
                        iconRes = R.drawable.bg_icon_schedule_visit_ii;
                        break;
                    }
                    case "3": {
                        iconRes = R.drawable.bg_icon_schedule_meeting_ii;
                        break;
                    }
                    case "2": {
                        iconRes = R.drawable.bg_icon_schedule_task_ii;
                        break;
                    }
                    case "4": {
                        iconRes = R.drawable.bg_icon_schedule_training_ii;
                        break;
                    }
                    default: {
                        Logs.error("ScheduleHelper", "unknown schedule type");
                        iconRes = R.drawable.bg_icon_schedule_disable_ii;
                    }
                }
            }
        }
        return iconRes;
    }

    /**
     * A report flag of "1" forces reportStatus to "12". Each executor is then tied to the schedule
     * with an id of the form empCode_scheduleId, so empCode "E01" and scheduleId "S9" give
     * "E01_S9". A null or empty list leaves the executors untouched.
     */
    public static void normalizeExecutors(ScheduleEntity scheduleEntity) {
        String isAsReport = scheduleEntity.getIsReport();
        if ("1".equals(isAsReport)) {
            scheduleEntity.setReportStatus("12");
        }

        List<ScheduleExecutor> executorList = scheduleEntity.getExecutors();
        if (executorList != null && executorList.size() > 0) {
            int len = executorList.size();
            for (int i = 0; i < len; i++) {
                ScheduleExecutor executor = executorList.get(i);
                // The schedule id must be set before the next line, because the id is built from
                // executor.getScheduleId().
                executor.setScheduleId(scheduleEntity.getScheduleId());
                executor.setId(executor.getEmpCode() + "_" + executor.getScheduleId());
                executorList.set(i, executor);
            }
            scheduleEntity.setExecutor(executorList);
        }
    }
}
