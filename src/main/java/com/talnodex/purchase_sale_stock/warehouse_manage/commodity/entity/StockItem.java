/*
 * Represents one inventory row for a warehouse and commodity model, with stock quantities and
 * limits kept as the server's strings. The ...Show getters pass those strings through
 * convertToShowValue, which uses the class-wide decimal count from setCommodityAmountDecimal. That
 * count therefore has to be set before display, and it applies to every item at once. Values above
 * 100,000,000 in size are shown divided by that number, with a resource suffix.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class StockItem {

    /**
     * Shared by all instances and 0 until set, so by default amounts are rounded to whole numbers
     * for display.
     */
    private static int commodityAmountDecimal;

    public static int getCommodityAmountDecimal() {
        return commodityAmountDecimal;
    }

    public static void setCommodityAmountDecimal(int commodityAmountDecimal) {
        StockItem.commodityAmountDecimal = commodityAmountDecimal;
    }


    private long warehouseId;

    private String warehouseName;
    private long modelId;

    private String unitName;

    private String commodityName;

    private String modelCode;

    /**
     * Limits and amounts stay strings and are parsed here only when they are displayed.
     */
    private String upperLimit;

    private String lowerLimit;

    private String transmitAmount;

    private String preOrderAmount;

    private String storageAmount;

    private String availableAmount;

    private List<CommoditySpec> spec;

    /**
     * Serves as both the threshold and the divisor for the scaled display.
     */
    private static BigDecimal YI = new BigDecimal(100000000);

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getTransmitAmount() {
        return transmitAmount;
    }

    public CharSequence getTransmitAmountShow() {
        return convertToShowValue(transmitAmount);
    }

    public void setTransmitAmount(String transmitAmount) {
        this.transmitAmount = transmitAmount;
    }

    public String getPreOrderAmount() {
        return preOrderAmount;
    }

    public CharSequence getPreOrderAmountShow() {
        return convertToShowValue(preOrderAmount);
    }

    public void setPreOrderAmount(String preOrderAmount) {
        this.preOrderAmount = preOrderAmount;
    }

    public String getStorageAmount() {
        return storageAmount;
    }

    public CharSequence getStorageAmountShow() {
        return convertToShowValue(storageAmount);
    }

    public void setStorageAmount(String storageAmount) {
        this.storageAmount = storageAmount;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public CharSequence getAvailableAmountShow() {
        return convertToShowValue(availableAmount);
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public List<CommoditySpec> getSpec() {
        return spec;
    }

    public void setSpec(List<CommoditySpec> spec) {
        this.spec = spec;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    //显示时数量处理
    public static CharSequence convertToShowValue(String v) {
    	// 数据显示 千分位
        CharSequence result = "";
        try {
            // A null or non-numeric string makes the BigDecimal constructor throw, and the catch
            // below then leaves the result empty.
            BigDecimal value = new BigDecimal(v);
            // compareTo returning 1 means strictly greater, so exactly 100,000,000 still takes the
            // plain branch. For example, 123456789 becomes 1.23456789, is rounded HALF_UP to
            // 1.2346, and is formatted as "1.2346" plus the suffix resource.
            if (value.abs().compareTo(YI) == 1) {
                DecimalFormat df = new DecimalFormat(",##0.0000");
                result = df.format(value.divide(YI, 4, RoundingMode.HALF_UP)) + ResourceHelper.getString(R.string.yiNum);
            } else {
                // This branch rounds HALF_UP to commodityAmountDecimal places, then formats with
                // grouping and at most that many fraction digits, dropping trailing zeros. For
                // example, 1234.50 with 2 places gives "1,234.5", and with 0 places it gives
                // "1,235".
                DecimalFormat df = new DecimalFormat(",##0");
                df.setMaximumFractionDigits(commodityAmountDecimal);
                df.setMinimumFractionDigits(0);

                result = df.format(value.setScale(commodityAmountDecimal, RoundingMode.HALF_UP).doubleValue());
            }

        } catch (Exception e) {
            // Any parse or format error is only logged, so callers get an empty string instead of
            // an exception.
            e.printStackTrace();
        }
        return result;
    }


    private String orderColmn;

    public void setOrderColmn(String orderColmn) {
        this.orderColmn = orderColmn;
    }

    public String getOrderColmn() {
        return this.orderColmn;
    }

    public String getLowerLimitShow() {
        // For a missing limit, toString of the empty result gives "".
        return convertToShowValue(lowerLimit).toString();
    }
    public String getUpperLimitShow() {
        return convertToShowValue(upperLimit).toString();
    }


}
