package com.talnodex.commodity.entity;

import java.util.ArrayList;

/**
 * @Description: 商品型号(规格组)
 */
public interface CommodityModel {

    /**
     * 设置商品条形码
     *
     * @param commodityBar
     */
    void setCommodityBar(String commodityBar);

    /**
     * 获取商品条形码
     *
     * @return
     */
    String getCommodityBar();

    /**
     * 设置商品编码
     *
     * @param commodityCode
     */
    void setCommodityCode(String commodityCode);

    /**
     * 获取商品编码
     *
     * @return
     */
    String getCommodityCode();

    /**
     * 添加规格组
     *
     * @param modelSpec
     */
    void addCommoditySpec(CommodityModelSpec modelSpec);

    /**
     * 获取规格组
     *
     * @return
     */
    ArrayList<CommodityModelSpec> getSpecList();

    /**
     * 获取型号字符串
     *
     * @return
     */
    String getCommoditySpecFormedString();

    /**
     * 是否被选中
     *
     * @return
     */
    boolean isSelected();

    /**
     * 设置是否选中
     *
     * @param select
     */
    void setSelected(boolean select);
}
