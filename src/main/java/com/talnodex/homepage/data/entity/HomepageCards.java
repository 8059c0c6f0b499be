/*
 * Holds the card data returned for the homepage, one field per card, where the order cards are
 * lists and the other cards are single objects. The class has no logic beyond plain getters and
 * setters.
 */
package com.talnodex.homepage.data.entity;

import java.util.List;

/**
 * @disc : 返回卡片数据
 */
public class HomepageCards {
    /**
     * Every field starts null and stays null until its setter runs, so a caller has to treat a
     * null card as absent data, not as an empty card.
     */
    private List<OrderEntity> F_Card_ExamineOrder;             //待审核订单
    private List<OrderEntity> F_Card_ExamineBackOrder;         //审批撤销
    private VisitScheduleEntity F_Card_TodaySchedule;             //今日日程
    private VipCustomerEntity F_Card_ImportantAttention;       //重要关注
    private AwaitApprovalEntity F_Card_AwaitApprove;           //待办审批

    /**
     * 待审核订单
     */
    public List<OrderEntity> getF_Card_ExamineOrder() {
        return F_Card_ExamineOrder;
    }

    public void setF_Card_ExamineOrder(List<OrderEntity> f_Card_ExamineOrder) {
        F_Card_ExamineOrder = f_Card_ExamineOrder;
    }

    /**
     * 审批撤销
     */
    public List<OrderEntity> getF_Card_ExamineBackOrder() {
        return F_Card_ExamineBackOrder;
    }

    public void setF_Card_ExamineBackOrder(List<OrderEntity> f_Card_ExamineBackOrder) {
        F_Card_ExamineBackOrder = f_Card_ExamineBackOrder;
    }

    /**
     * 今日日程
     */
    public VisitScheduleEntity getF_Card_TodaySchedule() {
        return F_Card_TodaySchedule;
    }

    public void setF_Card_TodaySchedule(VisitScheduleEntity f_Card_TodaySchedule) {
        F_Card_TodaySchedule = f_Card_TodaySchedule;
    }

    /**
     * 重要关注
     */
    public VipCustomerEntity getF_Card_ImportantAttention() {
        return F_Card_ImportantAttention;
    }

    public void setF_Card_ImportantAttention(VipCustomerEntity f_Card_ImportantAttention) {
        F_Card_ImportantAttention = f_Card_ImportantAttention;
    }

    /**
     * 待办审批
     */
    public AwaitApprovalEntity getF_Card_AwaitApprove() {
        return F_Card_AwaitApprove;
    }

    public void setF_Card_AwaitApprove(AwaitApprovalEntity f_Card_AwaitApprove) {
        F_Card_AwaitApprove = f_Card_AwaitApprove;
    }
}
