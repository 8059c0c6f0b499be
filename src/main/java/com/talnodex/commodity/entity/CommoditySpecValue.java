package com.talnodex.commodity.entity;

/**
 * @Description: 商品属性值
 */
public interface CommoditySpecValue {

    /**
     * 获取规格值ID
     *
     * @return
     */
    String getCommoditySpecValueId();

    /**
     * 获取规格值
     *
     * @return
     */
    String getCommoditySpecValue();

    /**
     * 设置规格值
     *
     * @param specValue
     */
    void setCommoditySpecValue(String specValue);
}
