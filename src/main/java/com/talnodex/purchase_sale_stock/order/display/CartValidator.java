/*
 * Checks cart items against available inventory, purchase limit and minimum order quantity. These
 * quantities come in base units and are converted into each item's current order unit.
 * calculateErrorState builds two bit masks and stores the resulting code on the CartItem through
 * setErroState. validateCart walks the selected items, reuses a stored code when one exists, and
 * stops at the first item whose code is 1. It then shows a dialog built by showErrorDialog.
 */
package com.talnodex.purchase_sale_stock.order.display;

import android.content.Context;

import cn.talnodex.commodity.model.UnitCount;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.widget.dialog.InfoDialog;

import java.math.BigDecimal;
import java.util.List;

public class CartValidator {

    /**
     * Returns -1 when nothing is wrong, 1 for a stock problem, 2 for a count below the minimum and
     * 3 for a count above the limit. Later checks overwrite earlier codes, and a stock problem is
     * set to 1 last, so it takes priority over the other two.
     */
    public static int calculateErrorState(CartCalculator calculator, CartItem cartItem, int commodityAmountDecimal) {
        int errState = 0;
        BigDecimal minOrderNumInt = null;
        UnitCount goodsUnitCount = cartItem.getGoodsUnitCount();

        BigDecimal inventoryNumInt = null;
        if (cartItem.getModelAvailableInventoryQuantity() != null) {
            // 库存 - 把基本单位当量数量转换成当前下单单位可用数量.
            inventoryNumInt = cartItem.getModelAvailableInventoryQuantity().
                    divide(goodsUnitCount.getUnit().getExchangeRate(), commodityAmountDecimal, BigDecimal.ROUND_DOWN);
        }

        BigDecimal maxOrderNumInt = null;
        if (calculator.getPageCart().isBuy()) {
            // 限购
            if (cartItem.getMaxOrderQuantity() != null && cartItem.getMaxOrderQuantity().intValue() != -1) {
                maxOrderNumInt = cartItem.getMaxOrderQuantity().divide(goodsUnitCount.getUnit().getExchangeRate(), commodityAmountDecimal, BigDecimal.ROUND_DOWN);
            }
            // 定货
            if (PurchaseSaleCache.getCommodityConfig().isEnableCommodityMinOrderAmount()) {
                if (cartItem.getMinOrderQuantity() != null && cartItem.getMinOrderQuantity().compareTo(BigDecimal.ZERO) > 0) {
                    // The minimum rounds up, so 30 base units at a rate of 12 with 0 decimals
                    // gives 2.5, which becomes 3. Rounding down would let an order fall under the
                    // real minimum.
                    minOrderNumInt = cartItem.getMinOrderQuantity().divide(goodsUnitCount.getUnit().getExchangeRate(), commodityAmountDecimal, BigDecimal.ROUND_UP);
                }
            }
        }

        int errState2 = 0;
        // Inventory of zero or less is recorded in a separate mask. That lets it force code 1 even
        // when none of the bits in errState are set.
        if (calculator.getWarehouse().isNotAllowOrderWhileStorageLEZero() && inventoryNumInt != null && inventoryNumInt.compareTo(BigDecimal.ZERO) <= 0) {
            errState2 |= 0x1000;
        }

        if (calculator.getWarehouse().isNotAllowOrderWhileStorageLEZero() && inventoryNumInt != null && minOrderNumInt != null && inventoryNumInt.compareTo(minOrderNumInt) < 0) {
            // 库存低于起订量
            errState |= 0x1100;
        }

        // This applies only to a positive count. A count of 10 against 8 available sets code 1.
        if (calculator.getWarehouse().isNotAllowOrderWhileStorageLEZero() && inventoryNumInt != null && goodsUnitCount.getCount().compareTo(BigDecimal.ZERO) > 0 && inventoryNumInt.compareTo(goodsUnitCount.getCount()) < 0) {
            errState |= 0x1001;
            cartItem.setErroState(1);
        }

        if (minOrderNumInt != null && goodsUnitCount.getCount().compareTo(BigDecimal.ZERO) > 0 && minOrderNumInt.compareTo(goodsUnitCount.getCount()) > 0) {
            // 低于起订量
            errState |= 0x101;
            cartItem.setErroState(2);
        }

        // Unlike the minimum check, this runs even when the count is zero, so a negative computed
        // limit flags the item as well.
        if (maxOrderNumInt != null && maxOrderNumInt.compareTo(goodsUnitCount.getCount()) < 0) {
            // 不能超限购数量
            errState |= 0x11;
            cartItem.setErroState(3);
        }

        // Stock below the minimum, stock below the count, or no stock at all all end as code 1.
        // This overrides a 2 or 3 set above.
        if ((errState & 0x1100) == 0x1100 ||
                (errState & 0x1001) == 0x1001 ||
                (errState2 & 0x1000) == 0x1000) {

            cartItem.setErroState(1);
        }

        if(errState == 0 && errState2 == 0){
            cartItem.setErroState(-1);
        }

        return cartItem.getErroState();
    }

    /**
     * @param errState 错误代码
     */
    public static void showErrorDialog(Context activity, String desc, int errState) {
        // A null description becomes empty, so the dialog shows only the message for the code.
        if (desc == null) {
            desc = "";
        }
        StringBuilder dialogMsg = new StringBuilder(desc);
        // Codes other than 1, 2 and 3 add nothing, and the dialog shows only the description.
        switch (errState) {
            case 1:
                dialogMsg.append(ResourceHelper.getString2(R.string.kucunbuzu)).append(",").append(ResourceHelper.getString2(R.string.qingqiugaidinghuoshuliang));
                break;
            case 2:
                dialogMsg.append(ResourceHelper.getString2(R.string.diyuqidingliang_desc)).append(",").append(ResourceHelper.getString2(R.string.qingqiugaidinghuoshuliang));
                break;
            case 3:
                dialogMsg.append(ResourceHelper.getString2(R.string.chaochuxiangouliang_desc)).append(",").append(ResourceHelper.getString2(R.string.qingqiugaidinghuoshuliang));
                break;
        }
        new InfoDialog(activity, ResourceHelper.getString2(R.string.tishi), dialogMsg.toString(), ResourceHelper.getString2(R.string.zhidaole)).show();
    }


    /**
     * 验证购物车数据是否正确
     *
     * @param activity           调用(页面)的activity
     * @param priceCalculator    购物车价格计算器
     * @param allSelectedCarItem 要提交订单的商品清单
     * @return 验证是通过
     */
    public static boolean validateCart(Context activity, CartCalculator priceCalculator, List<CartItem> allSelectedCarItem) {
        int commodityAmountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        for (CartItem cartItem : allSelectedCarItem) {
            // 0的数据不算
            if (cartItem.getNum().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }

            // 检查数据正确性
            int checkErr = cartItem.getErroState();
            // A stored nonzero code, including -1, is trusted as it is. Recalculation happens only
            // when the code is 0.
            if (checkErr == 0) {
                checkErr = calculateErrorState(priceCalculator, cartItem, commodityAmountDecimal);
            }

            // Only code 1 blocks submission. Codes 2 and 3 let validation continue, and the method
            // can still return true.
            if (checkErr != -1 && checkErr == 1) {
                CartValidator.showErrorDialog(activity, cartItem.getCommodityName() + cartItem.getSpecDesc(), checkErr);
                return false;
            }
        }
        return true;
    }
}
