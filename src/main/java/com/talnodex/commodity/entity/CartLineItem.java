/*
 * Wraps a CartItem with one cart line's quantity, unit, price, money total and weight, plus a
 * soft-delete mark and an over-limit flag. It also converts the line quantity into a count in the
 * minimum unit.
 */
package com.talnodex.commodity.entity;

import cn.talnodex.commodity.model.CommodityUnit;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

import java.math.BigDecimal;
import java.util.List;

/**
 * Desc:商品
 */
public class CartLineItem {
    private CartItem cartItem;
    private boolean isSoftDelete;   //数据删除标记
    private long unitId;        //单位id
    /**
     * num and minUnitCount start at zero rather than null, while price and totalMoney start null.
     */
    private BigDecimal num = BigDecimal.ZERO;            //数量
    private BigDecimal price;           //单价
    private BigDecimal totalMoney;      //最终金额, 小计价格
    private double totalWeight;          //重量
    private BigDecimal minUnitCount = BigDecimal.ZERO;  //按基准单位算的数量
    /**
     * Marked transient, so serializers that honour the keyword, such as Java serialization, leave
     * this flag out.
     */
    private transient boolean beyondStorageLimit;


    public CartItem getCartItem() {
        return cartItem;
    }

    public void setCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
    }

    public boolean isSoftDelete() {
        return isSoftDelete;
    }

    public void setSoftDelete(boolean softDelete) {
        isSoftDelete = softDelete;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public BigDecimal getNum() {
        return num;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public BigDecimal getMinUnitCount() {
        return minUnitCount;
    }

    public void setMinUnitCount(BigDecimal minUnitCount) {
        this.minUnitCount = minUnitCount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public boolean isBeyondStorageLimit() {
        return beyondStorageLimit;
    }

    public void setBeyondStorageLimit(boolean beyondStorageLimit) {
        this.beyondStorageLimit = beyondStorageLimit;
    }

    /**
     * The unit is matched against the wrapped CartItem's unitId, not this line's unitId field. The
     * result is num times that unit's exchange rate. For example, num 3 with a rate of 12 gives
     * 36.
     */
    public static BigDecimal calculateMinUnitCount(CartLineItem cartCommodity) {

        long cartCommodityUnitId = cartCommodity.getCartItem().getUnitId();
        CommodityUnit cartCommodityMinUnit = null;
        CommodityUnit cartCommodityUnit = null;

        List<CommodityUnit> unitList = cartCommodity.getCartItem().getUnitList();
        if (unitList != null) {
            for (CommodityUnit itemUnit : unitList) {
                // If several units match, the last matching one in the list is used. The same
                // holds for the unit flagged as minimum.
                if (itemUnit.getUnitId() == cartCommodityUnitId) {
                    cartCommodityUnit = itemUnit;
                }
                if ("y".equals(itemUnit.getIsMinUnit())) {
                    cartCommodityMinUnit = itemUnit;
                }
            }
        }


        // A null unit list, a missing line unit or a missing minimum unit all return num
        // unchanged. The minimum unit is only checked for presence, and its own rate is never
        // used.
        if (cartCommodityUnit == null || cartCommodityMinUnit == null) {
            return cartCommodity.getNum();
        }
        BigDecimal temp = cartCommodityUnit.getExchangeRate();


        return cartCommodity.getNum().multiply(temp);
    }
}
