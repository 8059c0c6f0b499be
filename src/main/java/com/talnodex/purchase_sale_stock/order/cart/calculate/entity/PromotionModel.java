/*
 * Plain bean for one item's promotion details: the model and promotion ids, the minimum unit id
 * with its unit and original prices, the display texts and the promotion type. Each field has a
 * matching getter and setter with no validation. Every reference field stays null until set. The
 * list setter stores the list it is given directly.
 */
package com.talnodex.purchase_sale_stock.order.cart.calculate.entity;

import java.math.BigDecimal;
import java.util.List;

public class PromotionModel {
    /**
     * The long ids default to 0 when never set, so 0 cannot be told apart from an unset id.
     */
    private long modelId;
    private long promotionId;
    private long minUnitId;
    /**
     * Holds several lines of promotion text; the getter returns this same list object.
     */
    private List<String> promotionText;
    private String reachText;
    private String nextText;
    private String promotionType;

    /**
     * Prices are BigDecimal, which avoids floating-point rounding. Both start null.
     */
    private BigDecimal minUnitPrice;
    private BigDecimal minOriginalPrice;

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public BigDecimal getMinUnitPrice() {
        return minUnitPrice;
    }

    public void setMinUnitPrice(BigDecimal minUnitPrice) {
        this.minUnitPrice = minUnitPrice;
    }

    public BigDecimal getMinOriginalPrice() {
        return minOriginalPrice;
    }

    public void setMinOriginalPrice(BigDecimal minOriginalPrice) {
        this.minOriginalPrice = minOriginalPrice;
    }

    public long getMinUnitId() {
        return minUnitId;
    }

    public void setMinUnitId(long minUnitId) {
        this.minUnitId = minUnitId;
    }

    public List<String> getPromotionText() {
        return promotionText;
    }

    public void setPromotionText(List<String> promotionText) {
        this.promotionText = promotionText;
    }

    public String getReachText() {
        return reachText;
    }

    public void setReachText(String reachText) {
        this.reachText = reachText;
    }

    public String getNextText() {
        return nextText;
    }

    public void setNextText(String nextText) {
        this.nextText = nextText;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }
}
