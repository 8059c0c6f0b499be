package com.talnodex.commodity.entity;

import com.talnodex.widget.widget.AutoEllipsisTextView.EllipsisDataProvider;

/**
 * @Description: 审批人信息
 */
public interface Approver extends EllipsisDataProvider {

    /**
     * 设置审批人编码
     *
     * @param code
     */
    void setApproverCode(String code);

    /**
     * 获取审批人编码
     *
     * @return
     */
    String getApproverCode();

    /**
     * 获取审批人名称
     *
     * @return
     */
    String getApproverName();

    /**
     * 设置审批人名称
     *
     * @param name
     */
    void setApproverName(String name);

}
