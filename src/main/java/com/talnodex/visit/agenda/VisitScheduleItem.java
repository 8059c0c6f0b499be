/*
 * Visit agenda item that replaces the base status rules with visit wording and extra checks on the
 * schedule config, a cached user setting and the entity's extend record. The branch order mirrors
 * the base class: revocation first, then refusal for modes other than 0 and 1, then templated
 * draft, report status and a start-or-report choice, with completion overriding all. finished and
 * statusCode are set as side effects of getStatusText. Visits can be edited and reported, but not
 * started or revoked.
 */
package com.talnodex.visit.agenda;

import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;

public class VisitScheduleItem extends AbstractScheduleItem {

    public VisitScheduleItem(int type, String title, int mode, ScheduleEntity schedule) {
        super(type, title, mode, schedule);
    }

    @Override
    public String getDetailTitle() {
        return com.talnodex.ResUtil.getString2(R.string.baifangxiangqing);
    }

    @Override
    public String getStatusText() {
        String status = null;

        // mode 0 shows no status; any mode other than 0 and 1 checks the current user's executor entry
        if (mode == 0) {
            status = null;
        } else if (mode != 1) {
            // Same default as the base class: no executor entry for the current user means "0",
            // which gives R.string.jieshoujujue with code 1.
            String isRefuse = "0";
            if (schedule.getExecutors() != null) {
                for (ScheduleExecutor executor : schedule.getExecutors()) {
                    if (executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                        isRefuse = executor.getIsRefuse();
                        break;
                    }
                }
            }
            if (schedule.isAgendaRevoke()) {
                status = com.talnodex.ResUtil.getString2(R.string.yichexiao);
                finished = true;
            }
            else if ("0".equals(isRefuse)) {
                status = com.talnodex.ResUtil.getString2(R.string.jieshoujujue);
                finished = false;
                statusCode = 1;
            }
            else if ("1".equals(isRefuse)) {
                status = com.talnodex.ResUtil.getString2(R.string.yijujue);
                finished = true;
            }
            else {
                String reportStatus = schedule.getReportStatus();
                if (VisitScheduleHelper.getInstance().hasTemplatedDraft(schedule)) {
                    status = com.talnodex.ResUtil.getString2(R.string.wanshanbaifangji);
                    finished = false;
                    statusCode = 3;
                }
                else if ("12".equals(reportStatus)) {
                    status = com.talnodex.ResUtil.getString2(R.string.buchongbaifangji);
                    finished = false;
                    statusCode = 4;
                }
                else if ("11".equals(reportStatus)) {

                    // The start wording R.string.kaishibaifang is possible only when the schedule
                    // has no config or isMarkVisitPositionTime is true. Even then it appears only
                    // while extend is null or its visitStatus is "0". For example, a config that
                    // is present with the setting off gives R.string.huibaogongzuo.
                    if (schedule.getScheduleConfig() == null || CachedUserSetting.getInstance().isMarkVisitPositionTime()) {
                        if (schedule.getExtend() == null || "0".equals(schedule.getExtend().getVisitStatus())) {
                            status = com.talnodex.ResUtil.getString2(R.string.kaishibaifang);
                        } else {
                            status = com.talnodex.ResUtil.getString2(R.string.huibaogongzuo);
                        }
                    } else {
                        status = com.talnodex.ResUtil.getString2(R.string.huibaogongzuo);
                    }
                    // The start wording and the report wording share statusCode 2.
                    finished = false;
                    statusCode = 2;
                }
            }
        } else {
            String reportStatus = schedule.getReportStatus();
            if (schedule.isAgendaRevoke()) {
                status = com.talnodex.ResUtil.getString2(R.string.yichexiao);
                finished = true;
            } else if (isVisitComplete(schedule)) {
                status = com.talnodex.ResUtil.getString2(R.string.wanshanbaifangji);
                finished = false;
                statusCode = 3;
            }
            else if ("12".equals(reportStatus)) {
                status = com.talnodex.ResUtil.getString2(R.string.buchongbaifangji);
                finished = false;
                statusCode = 4;
            }
            else {
                // finished and statusCode are fixed before the text is chosen; only the wording
                // varies below.
                finished = false;
                statusCode = 2;
                // A default status gives R.string.kaishibaifang when isRequireStartEndInfo is true
                // and R.string.huibaogongzuo otherwise. A non-default status gives
                // R.string.buchonggongzuohuibao when isReport is true, else
                // R.string.huibaogongzuo.
                if (schedule.isStatusDefault()) {
                    if (schedule.isRequireStartEndInfo()) {
                        status = com.talnodex.ResUtil.getString2(R.string.kaishibaifang);
                    } else {
                        status = com.talnodex.ResUtil.getString2(R.string.huibaogongzuo);
                    }
                } else {
                    if (schedule.isReport()) {
                        status = com.talnodex.ResUtil.getString2(R.string.buchonggongzuohuibao);
                    } else {
                        status = com.talnodex.ResUtil.getString2(R.string.huibaogongzuo);
                    }
                }
            }
        }
        if (schedule.isAgendaComplete()) {
            status = null;
            finished = true;
        }
        return status;
    }

    /**
     * Performs the same templated-draft check that the other branch calls on the helper directly.
     */
    private boolean isVisitComplete(ScheduleEntity schedule) {
        return VisitScheduleHelper.getInstance().hasTemplatedDraft(schedule);
    }

    /**
     * Visits offer no start action, unlike TaskScheduleItem.
     */
    @Override
    public boolean isStartable() {
        return false;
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
        return false;
    }
}
