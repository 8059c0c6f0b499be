package com.talnodex.commodity.entity;

/**
 * @Description: 商品规格组
 */
public interface CommodityModelSpec extends CommoditySpecValue {

    /**
     * 设置规格id
     *
     * @param specId
     */
    void setCommoditySpecId(String specId);

    /**
     * 设置规格名称
     *
     * @param specName
     */
    void setCommoditySpecName(String specName);

    /**
     * 获取规格值编码
     *
     * @return
     */
    @Override
    String getCommoditySpecValueId();

    /**
     * 设置规格值编码
     *
     * @return
     */
    String setCommoditySpecValueId(String specName);

    /**
     * 获取规格组编码
     *
     * @return
     */
    String getCommoditySpecId();

    /**
     * 获取规格组名称
     *
     * @return
     */
    String getCommoditySpecName();

    /**
     * 设置规格组数据源
     *
     * @param commoditySpec
     */
    void setCommoditySpec(CommoditySpec commoditySpec);

    /**
     * 设置规格组数据源
     *
     * @param commoditySpec
     */
    void setCommodityModelSpec(CommodityModelSpec commoditySpec);

    /**
     * 设置规格值数据源
     *
     * @param modelSpec
     */
    void setCommoditySpecVal(CommoditySpecValue modelSpec);
}
