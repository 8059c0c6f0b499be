package com.talnodex.commodity.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description: 退货单请求信息
 */
public interface ChargebackOrderRequest {

    /**
     * 获取订单联系人/客户编码
     *
     * @return
     */
    String getRequestCustomerId();

    /**
     * 设置订单联系人/客户编码
     *
     * @param customerId
     */
    void setRequestCustomerId(String customerId);

    /**
     * 获取订单备注
     *
     * @return
     */
    String getOrderRequestComment();

    /**
     * 设置订单备注
     *
     * @param comment
     */
    void setOrderRequestComment(String comment);

    /**
     * 获取订单附件
     *
     * @return
     */
    List<OrderInfo.Attachment> getOrderRequestAttachmentList();

    /**
     * 设置订单附件
     *
     * @param attachments
     */
    void setOrderRequestAttachmentList(List<OrderInfo.Attachment> attachments);

    /**
     * 获取订单商品统计
     *
     * @return
     */
    String getOrderRequestCommodityListStatistics();

    /**
     * 设置订单商品集
     *
     * @param commodities
     */
    void setOrderRequestCommodityList(List<Object> commodities);

    /**
     * 获取订单商品集
     *
     * @return
     */
    List<Object> getOrderRequestCommodityList();

    /**
     * 获取订单退货金额
     *
     * @return
     */
    BigDecimal getOrderRequestPayAmount();

    /**
     * 设置订单退货金额
     */
    void setOrderRequestPayAmount(BigDecimal amount);

    /**
     * 获取订单总金额
     *
     * @return
     */
    float getOrderRequestOrderAmount();

    /**
     * 获取格式化的订单总金额
     *
     * @return
     */
    String getOrderRequestOrderAmountStr();

    /**
     * 获取退货金额
     *
     * @return
     */
    BigDecimal getChargebackRequestReturnAmount();

    /**
     * 设置退货金额
     *
     * @param amount
     */
    void setChargebackRequestReturnAmount(BigDecimal amount);

    /**
     * 获取格式化的退货金额
     *
     * @return
     */
    String getChargebackRequestReturnAmountStr();

    /**
     * 获取请求退款信息
     *
     * @return
     */
    ChargebackAccountInfo getChargebackRequestRefundInfo();

    /**
     * 设置请求退款信息
     *
     * @param refund
     */
    void setChargebackRequestRefundInfo(ChargebackAccountInfo refund);

}
