package com.talnodex.commodity.entity;

/**
 * @Description: 商品规格
 */
public interface CommoditySpec {

    /**
     * 获取规格id
     *
     * @return
     */
    String getCommoditySpecId();

    /**
     * 设置规格名称
     *
     * @param specName
     */
    void setCommoditySpecName(String specName);

    /**
     * 获取规格名称
     *
     * @return
     */
    String getCommoditySpecName();

    /**
     * 获取规格值数量
     *
     * @return
     */
    int getCommoditySpecValCount();

    /**
     * 添加空的规格值
     */
    void addNewCommoditySpecVal();

    /**
     * 添加规格值
     *
     * @param specVal
     */
    void addNewCommoditySpecVal(String specVal);

    /**
     * 设置规格值
     *
     * @param position
     * @param specVal
     */
    void setCommoditySpecVal(int position, String specVal);

    /**
     * 根据位置获取规格值
     *
     * @param position
     * @return
     */
    CommoditySpecValue getCommoditySpecVal(int position);

    /**
     * 根据位置获取规格值
     *
     * @param position
     * @return
     */
    String getCommoditySpecValAsString(int position);

    /**
     * 删除指定位置的商品规格值
     *
     * @param position
     */
    void deleteCommoditySpecVal(int position);
}
