/*
 * Gives read-only access to one goods row of the goods list. The class declares no constructor and
 * no setter, so nothing in its own code sets or changes a field.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.PromoTag;
import com.talnodex.commodity.entity.CommodityTag;

import java.io.Serializable;
import java.util.List;

/**
 * A goods row of the goods list page. A goods with a single model carries that model; one with
 * several models carries only their count.
 */
public class Goods implements Serializable {
    private String id;
    private String name;
    private String imgUrl;
    /**
     * Id of the single model; as a primitive long it reads 0 whenever no value was set.
     */
    private long modelId;
    private int modelCount;
    private CommodityModel model;
    /**
     * Lowest and highest price are floats, so they hold binary approximations rather than exact
     * decimal amounts.
     */
    private float minPrice;
    private float maxPrice;
    /**
     * Tags of the goods itself; promotion tags are kept apart in promoTagList.
     */
    private List<CommodityTag> tagList;
    private List<PromoTag> promoTagList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getModelId() {
        return modelId;
    }

    public int getModelCount() {
        return modelCount;
    }

    public CommodityModel getModel() {
        return model;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public List<CommodityTag> getTagList() {
        return tagList;
    }

    public List<PromoTag> getPromoTagList() {
        return promoTagList;
    }
}
