package com.talnodex.commodity.entity;

import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.db.entity.Department;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description: 订单请求信息
 */
public interface OrderRequest {

    /**
     * 获取订单联系人/客户编码
     *
     * @return
     */
    String getRequestCustomerId();

    /**
     * 获取归属客户名称
     *
     * @return
     */
    String getRequestCustomerName();

    /**
     * 获取归属跟进人
     *
     * @return
     */
    CustomerFollower getBelongFollower();

    /**
     * 设置归属跟进人
     */
    void setBelongFollower(CustomerFollower approver);

    /**
     * 设置归属部门
     */
    void setBelongDepartment(Department department);

    /**
     * 获取归属部门
     *
     * @return
     */
    Department getBelongDepartment();

    /**
     * 获取收货人标识
     *
     * @return
     */
    String getRequestCustomerConsigneeId();

    /**
     * 设置收货人标识
     *
     * @param customerId
     */
    void setRequestCustomerConsigneeId(String customerId);

    /**
     * 获取交货日期
     *
     * @return
     */
    long getOrderRequestDeliveryDate();

    /**
     * 获取格式化交货日期字符串
     *
     * @return
     */
    String getOrderRequestDeliveryDateStr();

    /**
     * 设置交货日期
     *
     * @param deliveryDate
     */
    void setOrderRequestDeliveryDate(long deliveryDate);

    /**
     * 获取特价
     *
     * @return
     */
    SpecialOffer getOderRequestSpecialOffer();

    /**
     * 设置特价
     *
     * @param specialOffer
     */
    void setOrderRequestSpecialOffer(SpecialOffer specialOffer);

    /**
     * 获取订单备注
     *
     * @return
     */
    String getOrderRequestComment();

    /**
     * 获取订单附件
     *
     * @return
     */
    List<OrderInfo.Attachment> getOrderRequestAttachmentList();

    /**
     * 获取发票信息
     *
     * @return
     */
    InvoiceInfo getOrderRequestInvoiceInfo();

    /**
     * 设置发票信息
     *
     * @param invoiceInfo
     */
    void setOrderRequestInvoiceInfo(InvoiceInfo invoiceInfo);

    /**
     * 设置订单备注
     *
     * @param comment
     */
    void setOrderRequestComment(String comment);

    /**
     * 设置订单附件
     *
     * @param attachments
     */
    void setOrderRequestAttachmentList(List<OrderInfo.Attachment> attachments);


    /**
     * 获取商品统计
     *
     * @return
     */
    String getOrderRequestCommodityListStatistics();

    /**
     * 设置订单商品统计
     *
     * @param statistics
     */
    void setOrderRequestCommodityListStatistics(String statistics);

    /**
     * 设置订单商品集
     *
     * @param commodities
     */
    void setOrderRequestCommodityList(List<? extends Object> commodities);

    /**
     * 获取订单商品集
     *
     * @return
     */
    List<Object> getOrderRequestCommodityList();

    /**
     * 获取订单折扣金额
     *
     * @return
     */
    String getOrderRequestDiscountAmountStr();

    /**
     * 获取订单折扣/折让金额
     *
     * @return
     */
    BigDecimal getOrderRequestPayAmount();

    /**
     * 设置订单折扣/折让金额
     */
    void setOrderRequestPayAmount(BigDecimal amount);

    /**
     * 获取订单货到付款金额/预收定金金额
     *
     * @return
     */
    BigDecimal getOrderRequestOrderPayAmount();

    /**
     * 获取订单应收总金额
     *
     * @return
     */
    BigDecimal getOrderRequestOrderAmount();

    /**
     * 获取格式化的订单应收总金额
     *
     * @param withCurrency
     * @return
     */
    String getOrderRequestOrderAmountStr(boolean withCurrency);

    /**
     * 获取订单重量
     *
     * @return
     */
    String getOrderRequestWeightStr();

    /**
     * 获取订单运费
     *
     * @return
     */
    BigDecimal getOrderRequestFreightAmount();

    /**
     * 设置对应的订单信息
     */
    void setOrderInfo(OrderInfo info);
}
