/*
 * Base agenda item that wraps a ScheduleEntity and turns its revoke, refusal, draft, report and
 * completion state into a status string, a finished flag and a numeric status code. getStatusText
 * is the only method that writes finished and statusCode, so isFinished and getStatusCode should
 * be read after calling it. The address and show checks read the entity again on every call.
 * Subclasses supply the detail title and the action permissions, and may replace the status rules.
 */
package com.talnodex.visit.agenda;

import android.text.TextUtils;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;

public abstract class AbstractScheduleItem implements ScheduleItem {
    protected int type;
    protected String title;
    protected int mode;
    protected ScheduleEntity schedule;
    protected boolean finished = false;
    protected int statusCode;

    /**
     * Delegates to bind, so construction and rebinding for reuse set the same four fields. Neither
     * of them resets finished or statusCode.
     */
    public AbstractScheduleItem(int type, String title, int mode, ScheduleEntity schedule) {
        bind(type, title, mode, schedule);
    }

    @Override
    public void bind(int type, String title, int mode, ScheduleEntity schedule) {
        this.type = type;
        this.title = title;
        this.mode = mode;
        this.schedule = schedule;
    }

    @Override
    public String getStatusText() {
        String status = null;
        // mode 0 shows no status; any mode other than 0 and 1 checks the current user's executor entry
        if (mode == 0) {
            status = null;
        } else if (mode != 1) {
            // Defaults to "0" when executors is null or the current user has no entry. Such users
            // therefore get R.string.jieshoujujue with statusCode 1.
            String isRefuse = "0";
            if (schedule.getExecutors() != null) {
                for (ScheduleExecutor executor : schedule.getExecutors()) {
                    // Matches on the logged-in user's employee code, and the first match wins.
                    if (executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                        isRefuse = executor.getIsRefuse();
                        break;
                    }
                }
            }
            // Revocation is checked before refusal, so a revoked schedule shows R.string.yichexiao
            // even if the user refused it.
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
                // A templated draft takes priority over report status "12".
                if (VisitScheduleHelper.getInstance().hasTemplatedDraft(schedule)) {
                    status = com.talnodex.ResUtil.getString2(R.string.wanshangongzuoji);
                    finished = false;
                    statusCode = 3;
                }
                else if ("12".equals(reportStatus)) {
                    status = com.talnodex.ResUtil.getString2(R.string.buchonggongzuoji);
                    finished = false;
                    statusCode = 4;
                }
                else if ("11".equals(reportStatus)) {
                    status = com.talnodex.ResUtil.getString2(R.string.kaishigongzuo);
                    finished = false;
                    statusCode = 2;
                }
            }
        } else {
            String reportStatus = schedule.getReportStatus();
            if (schedule.isAgendaRevoke()) {
                status = com.talnodex.ResUtil.getString2(R.string.yichexiao);
                finished = true;
            } else if (VisitScheduleHelper.getInstance().hasTemplatedDraft(schedule)) {
                status = com.talnodex.ResUtil.getString2(R.string.wanshangongzuoji);
                finished = false;
                statusCode = 3;
            }
            else if ("12".equals(reportStatus)) {
                status = com.talnodex.ResUtil.getString2(R.string.buchonggongzuoji);
                finished = false;
                statusCode = 4;
            } else {
                status = com.talnodex.ResUtil.getString2(R.string.kaishigongzuo);
                finished = false;
                statusCode = 2;
            }
        }
        // Completion overrides every branch above: the status is hidden and the item counts as
        // finished, while statusCode keeps whatever the branch set.
        if (schedule.isAgendaComplete()) {
            status = null;
            finished = true;
        }
        return status;
    }

    /**
     * Both this and getStatusCode reflect the last getStatusText call. Before the first call they
     * are false and 0.
     */
    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean getAddressVisible() {
        // A null or empty place hides the address.
        return !TextUtils.isEmpty(schedule.getPlace());
    }

    @Override
    public boolean showEmp() {
        return schedule.getExecutors() != null && !schedule.getExecutors().isEmpty();
    }

    @Override
    public boolean showProject() {
        return schedule.getCrmProject() != null && !schedule.getCrmProject().isEmpty();
    }

    @Override
    public boolean showCustomer() {
        return schedule.getCustomer() != null && !schedule.getCustomer().isEmpty();
    }
}
