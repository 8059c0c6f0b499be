/*
 * Holds one request to join: the requester's details, the admin who handled it and a state string.
 * The two methods turn that state into a pending check and into display text for a handled
 * request.
 */
package com.talnodex.user.data.entity;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class JoinApprovalEntity {

    public String userName;
    public String telPhone;
    public String userRemark;
    /**
     * state取值: state=0:表示已同意,state=-2:表示已拒绝,state=2:表示尚未处理
     */
    public String state;
    public long createon;
    public String operationAdminUid;
    public String operationAdminName;

    public JoinApprovalEntity() {
    }

    /**
     * True only when state is exactly "2"; null, empty or any other value counts as handled.
     */
    public boolean isNotProcessed() {
        return !TextUtils.isEmpty(state) && "2".equals(state);
    }

    /**
     * Returns the resource text for "0" or "-2", and an empty string for null, empty, "2" or any
     * other state, so a pending request shows no result.
     */
    public String getResultInfo() {
        if (TextUtils.isEmpty(state)) {
            return "";
        } else {
            if (state.equals("0")) {
                return ResourceHelper.getString2(R.string.yitongyi);
            } else if (state.equals("-2")) {
                return ResourceHelper.getString2(R.string.yijujue);
            }
            return "";
        }
    }

    @Override
    public String toString() {
        return "JoinApprovalEntity{" +
                "userName='" + userName + '\'' +
                ", telPhone='" + telPhone + '\'' +
                ", userRemark='" + userRemark + '\'' +
                ", state='" + state + '\'' +
                ", createon=" + createon +
                ", operationAdminUid='" + operationAdminUid + '\'' +
                ", operationAdminName='" + operationAdminName + '\'' +
                '}';
    }
}
