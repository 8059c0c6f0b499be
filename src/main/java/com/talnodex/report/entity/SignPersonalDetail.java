/*
 * Pairs a person's attendance summary with a list of per-day SignManageDetail records, whose
 * entries compare by day through SignManageDetail.compareTo; both fields are null until set.
 */
package com.talnodex.report.entity;

import com.talnodex.util.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 个人考勤  详细数据
 */
@NoProguard
public class SignPersonalDetail implements Serializable {

    private SignPersonalDetailSummary summary;

    private List<SignManageDetail> detail;

    public SignPersonalDetailSummary getSummary() {
        return summary;
    }

    public void setSummary(SignPersonalDetailSummary summary) {
        this.summary = summary;
    }

    public List<SignManageDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<SignManageDetail> detail) {
        this.detail = detail;
    }
}
