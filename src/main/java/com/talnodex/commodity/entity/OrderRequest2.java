/*
 * Collects what an order request needs: customer, consignee, invoice, commodities, attachments,
 * pay amount, comment, special offer, delivery date, department and follower. Weight, amount,
 * discount and statistics values are derived from an OrderInfo set through setOrderInfo, whose
 * amounts arrive as text and are parsed into BigDecimal here. Only some of these getters check for
 * a missing OrderInfo, so setOrderInfo has to be called before the weight, order amount and
 * discount getters.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.db.entity.Department;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderRequest2 implements OrderRequest, Serializable {
    /**
     * Only the display getters read this. It stays null until setOrderInfo is called.
     */
    private OrderInfo orderInfo; // 商品列表及统计信息(用于订单信息展示用)

    private String customerCode;
    private String consigneeId;
    private InvoiceInfo invoiceInfo;
    private List<Object> commodityList;
    private List<OrderInfo.Attachment> attachmentList;
    private BigDecimal payAmount;
    private String comment;
    private SpecialOffer specialOffer;
    private long deliveryDate;
    private Department belongDepartment;
    private CustomerFollower belongFollower;

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public void setBelongDepartment(Department belongDepartment) {
        this.belongDepartment = belongDepartment;
    }

    @Override
    public Department getBelongDepartment() {
        return belongDepartment;
    }

    @Override
    public void setBelongFollower(CustomerFollower belongFollower) {
        this.belongFollower = belongFollower;
    }

    @Override
    public CustomerFollower getBelongFollower() {
        return belongFollower;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * 订单请求客户ID,生成请求时使用
     *
     * @return 客户ID
     */
    @Override
    public String getRequestCustomerId() {
        return customerCode;
    }

    /**
     * 订单请求客户名称
     *
     * @return 客户名称
     */
    @Override
    public String getRequestCustomerName() {
        // Always returns null, because this class keeps no customer name.
        return null;
    }

    /**
     * 订单请求客户收货人ID
     *
     * @return 客户收货人ID
     */
    @Override
    public String getRequestCustomerConsigneeId() {
        return consigneeId;
    }

    @Override
    public void setRequestCustomerConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }

    /**
     * 订单发票信息
     *
     * @return 发票信息
     */
    @Override
    public InvoiceInfo getOrderRequestInvoiceInfo() {
        return invoiceInfo;
    }

    @Override
    public void setOrderRequestInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /**
     * 订单请求商品列表
     */
    @Override
    public void setOrderRequestCommodityList(List<? extends Object> list) {
        // Copies the list into a new list, so later changes to the caller's list are not seen. A
        // null argument makes addAll throw.
        this.commodityList = new ArrayList<>();
        this.commodityList.addAll(list);
    }

    @Override
    public List<Object> getOrderRequestCommodityList() {
        return commodityList;
    }

    @Override
    public void setOrderRequestAttachmentList(List<OrderInfo.Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    @Override
    public List<OrderInfo.Attachment> getOrderRequestAttachmentList() {
        return attachmentList;
    }

    /**
     * 获取订单请求的总重量字符串
     *
     * @return 重量字符串
     */
    @Override
    public String getOrderRequestWeightStr() {
        // Reads orderInfo without a null check. The weight is formatted precisely and the unit
        // text is appended as it is.
        return NumberFormatUtil.formatPrecise(orderInfo.getWeight()) + orderInfo.getWeightUnit();
    }

    /**
     * 订单支付金额请求
     *
     * @return 支付金额
     */
    @Override
    public BigDecimal getOrderRequestOrderPayAmount() {
        // Any failure is caught, including a null orderInfo, null text or non-numeric text. The
        // stack trace is printed and the result is zero.
        BigDecimal returnValue = null;
        try {
            returnValue = new BigDecimal(orderInfo.getPayAmount());
        } catch (Exception exception) {
            exception.printStackTrace();
            returnValue = new BigDecimal(0);
        }

        return returnValue;
    }

    /**
     * 订单金额请求
     *
     * @return 金额
     */
    @Override
    public BigDecimal getOrderRequestOrderAmount() {
        // Returns the order amount minus the discount; for example, "100.00" and "5" give 95.00.
        // Unlike the string variant below, a null or non-numeric value throws here instead of
        // falling back.
        return new BigDecimal(orderInfo.getOrderAmount()).subtract(new BigDecimal(orderInfo.getDiscountAmount()));
    }

    @Override
    public String getOrderRequestOrderAmountStr(boolean includeDiscount) {

        BigDecimal orderAmount = parseAmount(orderInfo.getOrderAmount())
                .subtract(parseAmount(orderInfo.getDiscountAmount()));

        // The tax-included label is added only when an invoice is set, the invoice is not marked
        // as unused, and includeDiscount is true.
        if (invoiceInfo != null && !invoiceInfo.isNotUseInvoice() && includeDiscount) {
            return NumberFormatUtil.formatMoney(orderAmount) + ResourceHelper.getString(R.string.hanshui);
        } else {
            return "" +  NumberFormatUtil.formatMoney(orderAmount);
        }
    }

    /**
     * Tries exact decimal parsing first. If BigDecimal rejects the text, it falls back to
     * StringUtils.parseFloat.
     */
    private static BigDecimal parseAmount(String value) {
        try {
            return new BigDecimal(value);
        } catch (Exception exception) {
            return new BigDecimal(StringUtils.parseFloat(value));
        }
    }

    @Override
    public String getOrderRequestDiscountAmountStr() {
        // String concatenation turns a null discount into the text "null".
        return "" + orderInfo.getDiscountAmount();
    }

    /**
     * @return 特殊优惠
     */
    @Override
    public SpecialOffer getOderRequestSpecialOffer() {
        return specialOffer;
    }

    @Override
    public void setOrderRequestSpecialOffer(SpecialOffer specialOffer) {
        this.specialOffer = specialOffer;
    }

    /**
     * @return 运费金额
     */
    @Override
    public BigDecimal getOrderRequestFreightAmount() {
        // A missing orderInfo or empty freight text gives zero, but non-numeric freight text still
        // throws NumberFormatException.
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getFreightAmount())) {
            return new BigDecimal(0);
        } else {
            return new BigDecimal(orderInfo.getFreightAmount());
        }
    }

    @Override
    public void setOrderRequestDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * @return 送货时间
     */
    @Override
    public long getOrderRequestDeliveryDate() {
        return deliveryDate;
    }

    @Override
    public String getOrderRequestDeliveryDateStr() {
        // A value of 0 or below means no delivery date and returns null. Otherwise the millis are
        // formatted as year, month and day with Chinese unit characters.
        return deliveryDate > 0 ? DateUtils3.formatMillis(deliveryDate, "yyyy年MM月dd日") : null;
    }

    @Override
    public void setOrderRequestComment(String comment) {
        this.comment = comment;
    }

    /**
     * 订单备注
     *
     * @return 备注
     */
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

    /**
     * 订单商品列表统计
     * 用于统计订单商品种类和总数量，eg：商品种类,n 数量x
     *
     * @return 字符串表示
     */
    @Override
    public String getOrderRequestCommodityListStatistics() {
        // Returns empty text without orderInfo, whereas the chargeback request's statistics getter
        // returns null in that case.
        if (orderInfo == null) {
            return "";
        }

        StringBuilder statistics = new StringBuilder();

        // Both the model count and the total fall back to 0 when commodity info is missing.
        statistics.append(orderInfo.getCommodityInfo() == null ? 0 : orderInfo.getCommodityInfo().getModelNum());
        statistics.append(ResourceHelper.getString(R.string.zhonglei));
        statistics.append(",");
        statistics.append(ResourceHelper.getString(R.string.shuliang0));
        statistics.append(orderInfo.getCommodityInfo() == null ? 0 : NumberFormatUtil.formatPrecise(orderInfo.getCommodityInfo().getTotalNum()));

        // The giveaway part is appended only when giveaway info exists, its total is positive and
        // it has at least one model. For example, 2 models totalling 3 append " / 2", the labels
        // and "3".
        if (orderInfo.getGiveawayInfo() != null
                && orderInfo.getGiveawayInfo().getTotalNum().compareTo(new BigDecimal(0)) > 0
                && orderInfo.getGiveawayInfo().getModelNum() > 0) {
            statistics.append(" / ");
            statistics.append(orderInfo.getGiveawayInfo().getModelNum());
            statistics.append(ResourceHelper.getString(R.string.zhonglei));
            statistics.append(",");
            statistics.append(ResourceHelper.getString(R.string.shuliang0));
            statistics.append(NumberFormatUtil.formatPrecise(orderInfo.getGiveawayInfo().getTotalNum()));
        }
        return statistics.toString();
    }

    /**
     * Does nothing, because the getter always rebuilds the statistics from orderInfo.
     */
    @Override
    public void setOrderRequestCommodityListStatistics(String statistics) {

    }

}
