package com.talnodex.commodity.order.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One goods line of a delivery (or return) receipt: what was sent and what was received of it.
 * The received figures start as the sent ones and are edited on the receiving screen.
 */
public class CommodityEntity implements Serializable {
    private String modelSendId;
    private String commodityName;
    private String commodityCode;
    private String imageUrl;
    private String unitName;
    private List<CommoditySpec> specList;
    /**
     * 1 when the line is a giveaway.
     */
    private int isFree;
    private BigDecimal sendNum;
    private BigDecimal sendUnitPrice;
    private BigDecimal sendAmount;
    private BigDecimal receiveNum;
    private BigDecimal receiveUnitPrice;
    private BigDecimal receiveAmount;
    private String remark;

    public String getModelSendId() {
        return modelSendId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public List<CommoditySpec> getSpecList() {
        return specList;
    }

    public boolean isFree() {
        return isFree == 1;
    }

    public BigDecimal getSendNum() {
        return sendNum;
    }

    public BigDecimal getSendUnitPrice() {
        return sendUnitPrice;
    }

    public BigDecimal getSendAmount() {
        return sendAmount;
    }

    public BigDecimal getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(BigDecimal receiveNum) {
        this.receiveNum = receiveNum;
    }

    public BigDecimal getReceiveUnitPrice() {
        return receiveUnitPrice;
    }

    public void setReceiveUnitPrice(BigDecimal receiveUnitPrice) {
        this.receiveUnitPrice = receiveUnitPrice;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(BigDecimal receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * One spec of the goods model, e.g. the colour "Red".
     */
    public static class CommoditySpec implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
