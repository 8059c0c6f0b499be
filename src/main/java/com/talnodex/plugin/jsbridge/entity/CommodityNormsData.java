package com.talnodex.plugin.jsbridge.entity;

/**
 * Params of biz.enterprise.detailSpec: the goods whose specs are added.
 */
public class CommodityNormsData {

    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }
}
