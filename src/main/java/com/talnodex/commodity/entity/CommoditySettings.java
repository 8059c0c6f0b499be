/*
 * Holds the commodity module's feature switches as "y"/"n" strings, plus price and quantity
 * decimal counts and a weight unit, and exposes them through CommoditySetting as booleans, ints
 * and a string. Each boolean getter is true only when its field is exactly "y", so null or any
 * other text reads as false. Each boolean setter writes "y" or "n". setSetting copies every value
 * from another CommoditySetting through that interface, so the source's own storage format doesn't
 * matter.
 */
package com.talnodex.commodity.entity;

/**
 * 商品模块基础设置
 *
 */
public class CommoditySettings implements CommoditySetting {

    // 是否开启重量
    private String weightSwitch;
    // 是否开启品牌分类
    private String brandSwitch;
    // 是否开启标签
    private String tagSwitch;
    // 是否开启商品图片
    private String pictureSwitch;
    // 是否开启订货最小数量
    private String minOrderQuantitySwitch;
    // 是否开启订货最大数量
    private String maxOrderQuantitySwitch;
    // 价格小数点位数
    private int priceDecimalPrecision;
    // 数量小数点位数
    private int quantityDecimalPrecision;
    /**
     * Read by both getCommodityUnit and getWeightUnit, and written by setWeightUnit and
     * setSetting.
     */
    private String weightUnit;
    // 是否允许商品条形码重复
    private String barcodeRepeatSwitch;

    public CommoditySettings() {
    }

    /**
     * Weight, brand and tag have no setters in this class; only setSetting writes those three
     * fields.
     */
    @Override
    public boolean isEnableCommodityWegith() {
        return "y".equals(weightSwitch);
    }

    @Override
    public boolean isEnableCommodityBrand() {
        return "y".equals(brandSwitch);
    }

    @Override
    public boolean isEnableCommodityTag() {
        return "y".equals(tagSwitch);
    }

    @Override
    public boolean isEnableCommodityImages() {
        return "y".equals(pictureSwitch);

    }

    @Override
    public void setEnableCommodityImages(boolean b) {
        pictureSwitch = b ? "y" : "n";
    }

    @Override
    public boolean isEnableCommodityMinOrderAmount() {
        return "y".equals(minOrderQuantitySwitch);
    }

    @Override
    public void setEnableCommodityMinOrderAmount(boolean b) {
        minOrderQuantitySwitch = b ? "y" : "n";
    }

    @Override
    public boolean isEnableCommodityMaxOrderAmount() {
        return "y".equals(maxOrderQuantitySwitch);
    }

    @Override
    public void setEnableCommodityMaxOrderAmount(boolean b) {
        maxOrderQuantitySwitch = b ? "y" : "n";
    }


    @Override
    public int getCommodityPriceDecimal() {
        return priceDecimalPrecision;
    }

    @Override
    public void setCommodityPriceDecimal(int decimal) {
        priceDecimalPrecision = decimal;
    }

    @Override
    public int getCommodityAmountDecimal() {
        return quantityDecimalPrecision;
    }

    @Override
    public void setCommodityAmountDecimal(int decimal) {
        this.quantityDecimalPrecision = decimal;
    }

    @Override
    public boolean isCommodityBarcodeRepeatAllow() {
        return "y".equals(barcodeRepeatSwitch);
    }

    @Override
    public void setEnableCommodityBarcodeRepeatAllow(boolean b) {
        barcodeRepeatSwitch = b ? "y" : "n";
    }

    @Override
    public String getCommodityUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit){
        this.weightUnit = weightUnit;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    /**
     * The first six values go through this class's setters, and the last four are written directly
     * because no setters exist for them here. Copying through the boolean getters normalises
     * values: a source field holding "Y" reads as false and is stored here as "n". A null s throws
     * NullPointerException on the first call.
     */
    @Override
    public void setSetting(CommoditySetting s) {
        this.setCommodityAmountDecimal(s.getCommodityAmountDecimal());
        this.setCommodityPriceDecimal(s.getCommodityPriceDecimal());
        this.setEnableCommodityImages(s.isEnableCommodityImages());
        this.setEnableCommodityMaxOrderAmount(s.isEnableCommodityMaxOrderAmount());
        this.setEnableCommodityMinOrderAmount(s.isEnableCommodityMinOrderAmount());
        this.setEnableCommodityBarcodeRepeatAllow(s.isCommodityBarcodeRepeatAllow());

        weightSwitch = s.isEnableCommodityWegith() ? "y" : "n";
        brandSwitch = s.isEnableCommodityBrand() ? "y" : "n";
        tagSwitch = s.isEnableCommodityTag() ? "y" : "n";
        weightUnit = s.getCommodityUnit();
    }


}
