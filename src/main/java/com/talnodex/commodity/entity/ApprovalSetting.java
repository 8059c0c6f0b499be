/*
 * Holds a single flag that says whether the approval workflow switch is on.
 */
package com.talnodex.commodity.entity;

/**
 * 审批工作流设置
 */
public class ApprovalSetting {
    //判断审批开关是否开启
    private boolean isApprovalOpened;

    public boolean isApprovalOpened() {
        return isApprovalOpened;
    }

    public void setApprovalOpened(boolean approvalOpened) {
        isApprovalOpened = approvalOpened;
    }
}
