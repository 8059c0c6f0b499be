package cn.talnodex.data.model.promotion.entity;

import cn.talnodex.promotion.CommodityInfo;

import java.io.Serializable;

/**
 * A commodity that a promotion rule names.
 */
public class CommodityRef implements Serializable {
    private CommodityInfo commodityInfo;

    public CommodityInfo getCommodityInfo() {
        return commodityInfo;
    }
}
