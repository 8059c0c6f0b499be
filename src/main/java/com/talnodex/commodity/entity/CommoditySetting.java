package com.talnodex.commodity.entity;

/**
 * @Description: 商品设置
 */
public interface CommoditySetting {

    /**
     * 设置商品设定属性
     *
     * @param commoditySetting
     */
    void setSetting(CommoditySetting commoditySetting);

    /**
     * 设置是否允许商品条码重复
     *
     * @param enable
     */
    void setEnableCommodityBarcodeRepeatAllow(boolean enable);

    /**
     * 设置开启商品最小起订量
     *
     * @param enable
     */
    void setEnableCommodityMinOrderAmount(boolean enable);

    /**
     * 设置开启商品最大起订量
     *
     * @param enable
     */
    void setEnableCommodityMaxOrderAmount(boolean enable);

    /**
     * 获取商品单位
     *
     * @return
     */
    String getCommodityUnit();

    /**
     * 是否开启商品品牌
     *
     * @return
     */
    boolean isEnableCommodityBrand();

    /**
     * 是否开启商品标签
     *
     * @return
     */
    boolean isEnableCommodityTag();

    /**
     * 是否允许商品条码重复
     *
     * @return
     */
    boolean isCommodityBarcodeRepeatAllow();

    /**
     * 是否开启商品称重
     *
     * @return
     */
    boolean isEnableCommodityWegith();

    /**
     * 是否开启商品最小起订量
     *
     * @return
     */
    boolean isEnableCommodityMinOrderAmount();

    /**
     * 是否开启商品最大起订量
     *
     * @return
     */
    boolean isEnableCommodityMaxOrderAmount();


    /**
     * 设置商品图片开启
     *
     * @param enable
     */
    void setEnableCommodityImages(boolean enable);

    /**
     * 商品图片开启
     *
     * @return
     */
    boolean isEnableCommodityImages();

    /**
     * 设置价格精度
     */
    void setCommodityPriceDecimal(int commodityPriceDecimal);

    /**
     * 设置数量精度
     */
    void setCommodityAmountDecimal(int commodityAmountDecimal);

    /**
     * 获取价格精度
     */
    int getCommodityPriceDecimal();

    /**
     * 获取数量精度
     */
    int getCommodityAmountDecimal();

}
