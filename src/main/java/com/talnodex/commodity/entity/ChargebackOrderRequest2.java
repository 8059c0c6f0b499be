/*
 * Holds the data for a distributor return request: customer, commodities, refund account,
 * attachments, comment, pay amount and return amount. The statistics text and the order amount are
 * not stored directly. They come from a ModelSummary set through setChargebackInfo, and all three
 * getters that read it fall back to a default when it is null.
 */
package com.talnodex.commodity.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChargebackOrderRequest2 implements ChargebackOrderRequest, Serializable{
    private String customerCode;
    private List<Object> commodityList;
    private ChargebackAccountInfo refundInfo;
    private List<OrderInfo.Attachment> attachmentList;
    private BigDecimal returnAmount;
    private String comment;
    private BigDecimal payAmount;

    /**
     * Optional. The getters that read it return null, 0 or empty text while it is unset.
     */
    private ModelSummary chargebackInfo; // 商品列表及统计信息(用于退货单信息展示用)

    public void setChargebackInfo(ModelSummary chargebackInfo) {
        this.chargebackInfo = chargebackInfo;
    }

    /**
     * 经销商退货单客户ID,生成请求时使用
     *
     * @return 客户ID
     */
    @Override
    public String getRequestCustomerId() {
        return customerCode;
    }

    @Override
    public void setRequestCustomerId(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * 经销商退货单订单商品列表
     *
     * @return 商品列表
     */
    @Override
    public List<Object> getOrderRequestCommodityList() {
        return commodityList;
    }

    @Override
    public void setOrderRequestCommodityList(List<Object> commodityList) {
        // Copies the list into a new ArrayList, so later changes to the caller's list do not reach
        // this request. A null argument makes addAll throw a NullPointerException.
        this.commodityList = new ArrayList<>();
        this.commodityList.addAll(commodityList);
    }

    @Override
    public void setOrderRequestAttachmentList(List<OrderInfo.Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * 经销商退货单订单商品列表统计
     * 用于统计订单商品种类和总数量，eg：商品种类,n 数量x
     *
     * @return 字符串表示
     */
    @Override
    public String getOrderRequestCommodityListStatistics() {
        // Builds the model count, the kinds label, a comma, the quantity label and the precisely
        // formatted total. For example, 3 models totalling 12.5 give "3", the label, ",", the
        // label, then "12.5". Without a summary it returns null rather than empty text, unlike the
        // order request.
        return chargebackInfo == null ? null : (chargebackInfo.getModelNum()+ ResourceHelper.getString(R.string.zhonglei)+","+ResourceHelper.getString(R.string.shuliang0)+NumberFormatUtil.formatPrecise(chargebackInfo.getTotalNum()));
    }

    /**
     * 经销商退货单附件列表
     *
     * @return 附件列表
     */
    @Override
    public List<OrderInfo.Attachment> getOrderRequestAttachmentList() {
        return attachmentList;
    }

    /**
     * 经销商退货单退款信息
     *
     * @return 退款信息
     */
    @Override
    public ChargebackAccountInfo getChargebackRequestRefundInfo() {
        return refundInfo;
    }

    @Override
    public void setChargebackRequestRefundInfo(ChargebackAccountInfo accountInfo) {
        this.refundInfo = accountInfo;
    }

    @Override
    public void setOrderRequestComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String getOrderRequestComment() {
        return comment;
    }

    @Override
    public void setOrderRequestPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    @Override
    public BigDecimal getOrderRequestPayAmount() {
        return payAmount;
    }

    @Override
    public float getOrderRequestOrderAmount() {
        // Returns 0 when no summary is set.
        return chargebackInfo == null ? 0 : chargebackInfo.getOrderAmount();
    }

    @Override
    public String getOrderRequestOrderAmountStr() {
        // Returns empty text when no summary is set; otherwise it returns the summary amount
        // formatted as money.
        return "" + (chargebackInfo == null ? "" : NumberFormatUtil.formatMoney(new BigDecimal(chargebackInfo.getOrderAmount())));
    }

    @Override
    public BigDecimal getChargebackRequestReturnAmount() {
        return returnAmount;
    }

    @Override
    public String getChargebackRequestReturnAmountStr() {
        // Returns empty text while the return amount is unset.
        return returnAmount == null ? "" : "" + NumberFormatUtil.formatMoney(returnAmount);
    }

    @Override
    public void setChargebackRequestReturnAmount(BigDecimal returnAmount) {
        this.returnAmount = returnAmount;
    }

}
