/*
 * Groups up to three views of one sold model, an order commodity, a cart line and a giveaway, and
 * checks their combined minimum-unit quantity against a stock limit. both, onlyCommodity and
 * onlyPresent classify which parts are set; at most one of them is true, and all three are false
 * when nothing is set. setStorageLimitStatus computes the check once and pushes the same flag into
 * every non-null part, and isBeyondStorageLimitAfterCalculate reads it back, so the first must run
 * before the second gives a current answer. Lookups try commodity, then cartItem, then
 * giveAwayBean.
 */
package com.talnodex.commodity.entity;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;

import java.math.BigDecimal;

/**
 * 销售商品条目
 */

public class SalesItem {
    // 销售商品
    private ModifyOrderEntityFromNet.Commodity commodity;
    // 购物车商品
    private CartLineItem cartItem;
    // 赠品
    private ModifyOrderEntityFromNet.GiveAwayBean giveAwayBean;

    private BigDecimal storageLimit;

    public void setCommodity(ModifyOrderEntityFromNet.Commodity commodity) {
        this.commodity = commodity;
    }

    public CartLineItem getCartItem() {
        return cartItem;
    }

    public void setCartItem(CartLineItem cartItem) {
        this.cartItem = cartItem;
    }

    public ModifyOrderEntityFromNet.GiveAwayBean getGiveAwayBean() {
        return giveAwayBean;
    }

    public void setGiveAwayBean(ModifyOrderEntityFromNet.GiveAwayBean giveAwayBean) {
        this.giveAwayBean = giveAwayBean;
    }

    public ModifyOrderEntityFromNet.Commodity getCommodity() {

        return commodity;
    }

    public BigDecimal getStorageLimit() {
        return storageLimit;
    }

    public void setStorageLimit(BigDecimal storageLimit) {
        this.storageLimit = storageLimit;
    }

    public boolean both() {
        return (commodity != null || cartItem != null) && giveAwayBean != null;
    }

    public boolean onlyCommodity() {
        return (commodity != null || cartItem != null) && giveAwayBean == null;
    }

    public boolean onlyPresent() {
        return commodity == null && cartItem == null && giveAwayBean != null;
    }

    public Object getSales() {
        // Returns the commodity when present, else the cart line, else null; the giveaway is never
        // returned, even when it is the only part.
        if (commodity != null) {
            return commodity;
        }
        if (cartItem != null) {
            return cartItem;
        }

        return null;
    }

    public BigDecimal getStorageNum() {
        if (commodity != null && commodity.getAvailableStorageNum() != null) {
            return commodity.getAvailableStorageNum();
        }
        if (cartItem != null && cartItem.getCartItem().getModelAvailableInventoryQuantity() != null) {
            return cartItem.getCartItem().getModelAvailableInventoryQuantity();
        }

        if (giveAwayBean != null && giveAwayBean.getAvailableStorageNum() != null) {
            return giveAwayBean.getAvailableStorageNum();
        }

        // Reached when no part is set or none of the set parts reports an available count.
        return BigDecimal.ZERO;
    }

    public boolean isBeyondStorageLimit() {
        boolean beyond = false;
        if (both()) {
            // The commodity's modified minimum count wins over the cart line's when both exist.
            BigDecimal salesNum = commodity != null ? commodity.getModifiedMinNum() : cartItem.getMinUnitCount();
            BigDecimal bonusNum = giveAwayBean.getMinUnitNum();
            // compareTo returns 1 only when the left side is strictly larger, so a total equal to
            // the limit is not beyond it: 8 sold plus 3 free against a limit of 11 gives false,
            // and against 10 gives true. storageLimit must be set before this runs.
            beyond = salesNum.add(bonusNum).compareTo(storageLimit) == 1;
        } else if (onlyCommodity()) {
            BigDecimal salesNum = commodity != null ? commodity.getModifiedMinNum() : cartItem.getMinUnitCount();
            beyond = salesNum.compareTo(storageLimit) == 1;
        } else if (onlyPresent()) {
            BigDecimal bonusNum = giveAwayBean.getMinUnitNum();
            beyond = bonusNum.compareTo(storageLimit) == 1;
        }

        return beyond;
    }

    public long getModelId() {
        if (commodity != null) {
            return commodity.getModelId();
        }
        if (cartItem != null) {
            return cartItem.getCartItem().getModelId();
        }
        if (giveAwayBean != null) {
            return giveAwayBean.getModelId();
        }
        return 0;
    }

    public void setStorageLimitStatus() {
        // Computed once so that every part receives the identical flag.
        boolean beyond = isBeyondStorageLimit();
        if (commodity != null) {
            commodity.setBeyondStorageLimit(beyond);
        }
        if (cartItem != null) {
            cartItem.setBeyondStorageLimit(beyond);
        }
        if (giveAwayBean != null) {
            giveAwayBean.setBeyondStorageLimit(beyond);
        }
    }


    public boolean isBeyondStorageLimitAfterCalculate() {
        if (commodity != null) {
            return commodity.isBeyondStorageLimit();
        }
        if (cartItem != null) {
            return cartItem.isBeyondStorageLimit();
        }
        if (giveAwayBean != null) {
            return giveAwayBean.isBeyondStorageLimit();
        }
        return false;
    }

}
