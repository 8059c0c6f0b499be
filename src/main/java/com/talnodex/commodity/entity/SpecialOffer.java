package com.talnodex.commodity.entity;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @Description: 特价信息
 */
public interface SpecialOffer {

    /**
     * 获取是否开启特价单
     *
     * @return
     */
    boolean isEnableSpecialOffer();

    /**
     * 设置是否开启特价单
     *
     * @param enable
     */
    void setEnableSpecialOffer(boolean enable);

    /**
     * 获取特价价格
     *
     * @return
     */
    BigDecimal getSpecialOfferPrice();

    /**
     * 设置特价价格
     *
     * @param price
     */
    void setSpecialOfferPrice(BigDecimal price);

    /**
     * 获取特价理由
     *
     * @return
     */
    String getSpecialOfferRemark();

    /**
     * 设置特价理由
     *
     * @param remark
     */
    void setSpecialOfferRemark(String remark);

    /**
     * 获取特价方式
     *
     * @return
     */
    int getSpecialOfferType();

    /**
     * 获取当前已有审批特价标记
     *
     * @return
     */
    boolean hasApprovedSpecialOffer();

    /**
     * 添加审批人
     *
     * @param approver
     */
    void addApprover(Approver approver);

    /**
     * 设置审批信息
     *
     * @param approver
     */
    void setApprover(ArrayList<Approver> approver);

    /**
     * 获取审批信息
     *
     * @return
     */
    ArrayList<Approver> getApprovers();

    /**
     * 获取审批信息(短)
     *
     * @return
     */
    String getApproversAsShortString();

    /**
     * 获取审批信息
     *
     * @return
     */
    String getApproversAsString();
}
