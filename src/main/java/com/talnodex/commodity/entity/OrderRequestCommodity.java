package com.talnodex.commodity.entity;

import java.math.BigDecimal;

/**
 * One commodity line of an order or return order request, as it is sent to the server.
 */
public class OrderRequestCommodity {

    private long commodityId;
    private long modelId;
    private long unitId;
    private BigDecimal num;
    private String comment;

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
