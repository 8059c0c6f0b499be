package cn.talnodex.commodity.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Order price of a commodity model with its allowed order quantities.
 */
public class CommodityPrice implements Serializable {

    private BigDecimal orderPrice;
    private BigDecimal minOrderQuantity;
    private BigDecimal maxOrderQuantity;

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public BigDecimal getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public BigDecimal getMaxOrderQuantity() {
        return maxOrderQuantity;
    }
}
