/*
 * Models customer pricing for a product as two ProductPriceData slots. Each slot has a unit,
 * market and cost prices, a customer switch flag and a list of price items set per level or per
 * customer. Flags are stored as the strings "y" and "n". The helper methods turn them into
 * booleans by an exact, case-sensitive comparison with "y". Order quantity limits are also
 * strings, and the has-limit helpers treat a negative number as no limit.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Description :  客户价格数据
 *
 */

public class CustomerPriceData extends BaseRequest implements Serializable {

    /**
     * Two slots of the same type: data and params are independent, and nothing here copies one
     * into the other.
     */
    private ProductPriceData data;
    private ProductPriceData params;

    public ProductPriceData getParams() {
        return params;
    }

    public void setParams(ProductPriceData params) {
        this.params = params;
    }

    public ProductPriceData getData() {
        return data;
    }

    public void setData(ProductPriceData data) {
        this.data = data;
    }

    /**
     * Accepts every instance, even when both slots are null.
     */
    @Override
    public boolean isValid() {
        return true;
    }


    /**
     * Holds the customer switch as "y" or "n"; it is built from a boolean and read back as one.
     */
    public static class CustomerSwitch implements Serializable {

        private String isPermitCustomerCode;

        /**
         * true stores "y" and false stores "n", so an instance built by this constructor never
         * holds null.
         */
        public CustomerSwitch(boolean enableCustomerSwitch) {
            this.isPermitCustomerCode = enableCustomerSwitch ? "y" : "n";
        }

        /**
         * Only the exact string "y" reads as enabled; "Y", "n" and null all give false.
         */
        public boolean isEnableCustomerSwitch() {
            return TextUtils.equals(isPermitCustomerCode, "y");
        }

        public void setEnableCustomerSwitch(boolean enable) {
            this.isPermitCustomerCode = enable ? "y" : "n";
        }
    }

    /**
     * One price rule, either for a customer level or for a single customer, as priceType tells.
     */
    public static class CustomerPriceItem implements Serializable {

        /**
         * priceType values: "1" means level pricing and "2" means customer pricing.
         */
        public static final String TYPE_LEVEL = "1";
        public static final String TYPE_CUSTOMER = "2";

        private boolean isNewAddCustomerType;
        /**
         * 1 级别， 2 客户
         */
        private String priceType;
        /**
         * 客户编号
         */
        private String customerCode;
        /**
         * 客户名字
         */
        private String customerName;

        /**
         * 是否可以下单 y: 能 ,n: 不能
         */
        private String isPermitOrder;
        /**
         * 价格
         */
        private String orderPrice;
        /**
         * 起订量 （负数代表无起订量）
         */
        private String minOrderQuantity;
        /**
         * 最大订购量
         */
        private String maxOrderQuantity;
        /**
         * 客户级别code
         */
        private String customerLevelCode;
        /**
         * 客户级别名字
         */
        private String customerLevelName;

        /**
         * Discount is a double while prices are strings; this class does no arithmetic with it.
         */
        private double discount;

        public boolean isNewAddCustomerType() {
            return isNewAddCustomerType;
        }

        public void setNewAddCustomerType(boolean newAddCustomerType) {
            isNewAddCustomerType = newAddCustomerType;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getIsPermitOrder() {
            return isPermitOrder;
        }

        public void setIsPermitOrder(String isPermitOrder) {
            this.isPermitOrder = isPermitOrder;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getMinOrderQuantity() {
            return minOrderQuantity;
        }

        public void setMinOrderQuantity(String minOrderQuantity) {
            this.minOrderQuantity = minOrderQuantity;
        }

        public String getMaxOrderQuantity() {
            return maxOrderQuantity;
        }

        public void setMaxOrderQuantity(String maxOrderQuantity) {
            this.maxOrderQuantity = maxOrderQuantity;
        }

        public String getCustomerLevelCode() {
            return customerLevelCode;
        }

        public void setCustomerLevelCode(String customerLevelCode) {
            this.customerLevelCode = customerLevelCode;
        }

        public String getCustomerLeverlName() {
            return customerLevelName;
        }

        public void setCustomerLeverlName(String customerLevelName) {
            this.customerLevelName = customerLevelName;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        /**
         * Permission to order is true only for the exact string "y"; null or "n" give false.
         */
        public boolean isOrder() {
            return TextUtils.equals(getIsPermitOrder(), "y");
        }

        /**
         * Writes the boolean back in the same "y"/"n" form that isOrder reads.
         */
        public void setOrderEnable(boolean enable) {
            this.setIsPermitOrder(enable ? "y" : "n");
        }

        /**
         * Reports whether a minimum order quantity applies. Null or empty gives false. A value
         * that parses to a negative number gives false, matching the field's rule that negatives
         * mean no minimum. Any other number, including zero, gives true. Examples: "-1" gives
         * false, while "0" and "12.5" give true.
         */
        public boolean hasMinOrderQuantity() {
            if (!TextUtils.isEmpty(getMinOrderQuantity())) {
                try {
                    if (Double.valueOf(getMinOrderQuantity()) < 0) {
                        return false;
                    }
                } catch (Exception e) {
                    // Unparsable text such as "abc" is logged and counts as having a limit rather
                    // than none.
                    e.printStackTrace();
                    return true;
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Same rules as hasMinOrderQuantity, applied to the maximum: "-3" gives false, "100" gives
         * true, empty gives false and unparsable text gives true.
         */
        public boolean hasMaxOrderQuantity() {
            if (!TextUtils.isEmpty(getMaxOrderQuantity())) {
                try {
                    if (Double.valueOf(getMaxOrderQuantity()) < 0) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Decides by customerName rather than priceType, so any non-empty name counts, even on a
         * level item.
         */
        public boolean isByCustomerPriceList() {
            return !TextUtils.isEmpty(customerName);
        }

        /**
         * Only priceType "1" counts as level; "2", null or anything else gives false.
         */
        public boolean isLevel() {
            return TextUtils.equals(getPriceType(), TYPE_LEVEL);
        }
    }

    /**
     * Holds the unit name and prices as strings, the customer switch flag and the list of price
     * items.
     */
    public static class ProductPriceData implements Serializable {
        /**
         * 单位
         */
        private String unitName;
        /**
         * 市场价
         */
        private String marketPrice;
        /**
         * 成本价
         */
        private String costPrice;

        /**
         * 是否开启了客户开关 y : 开启 n : 关闭
         */
        private String isPermitCustomerCode;

        /**
         * 价格配置列表
         */
        private List<CustomerPriceItem> priceList;


        public String getIsPermitCustomerCode() {
            return isPermitCustomerCode;
        }

        public void setIsPermitCustomerCode(String isPermitCustomerCode) {
            this.isPermitCustomerCode = isPermitCustomerCode;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        /**
         * Returns the stored list itself, so edits made through it change this object; the list
         * may be null.
         */
        public List<CustomerPriceItem> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<CustomerPriceItem> priceList) {
            this.priceList = priceList;
        }

        /**
         * Same exact "y" check as CustomerSwitch, made on this object's own flag string.
         */
        public boolean isEnableCustomerSwitch() {
            return TextUtils.equals(isPermitCustomerCode, "y");
        }
    }

}
