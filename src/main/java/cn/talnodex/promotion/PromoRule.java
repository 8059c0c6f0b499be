package cn.talnodex.promotion;

import cn.talnodex.data.model.promotion.entity.CommodityRef;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One rule (step) of a promotion: the condition value it starts at, the price or discount it
 * gives (the discount as a percentage, "85" is 85%) and the commodities it names.
 */
public class PromoRule implements Serializable {
    private BigDecimal conditionValue;
    private BigDecimal minPrice;
    private String discount;
    private List<CommodityRef> commodities;

    public BigDecimal getConditionValue() {
        return conditionValue;
    }

    public BigDecimal getMinPrice() {
        return minPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public List<CommodityRef> getCommodities() {
        return commodities;
    }
}
