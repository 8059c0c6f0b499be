/*
 * Holds one commodity as read-only data: name, picture, lowest price and a multi-price flag, plus
 * lists of its models, specs, units, tags and promotion tags. There are no setters or constructor
 * arguments, so the fields only get values from outside these methods, for example through Java
 * serialization, which the class supports. Every list is returned as held, so a caller that
 * changes one changes this commodity.
 */
package cn.talnodex.commodity.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A commodity with its specs, units and models; model is the single model of a commodity
 * without specs.
 */
public class Commodity implements Serializable {

    private long id;
    private String name;
    private String imgUrl;
    private BigDecimal minPrice;
    private boolean multiPrice;
    private CommodityModel model;
    /**
     * CommodityModel objects can point back to a Commodity through setCommodity; holding them here
     * does not set that link.
     */
    private List<CommodityModel> modelList;
    private List<Specification> specList;
    private List<CommodityUnit> unitList;
    private List<CommodityTag> tagList;
    private List<PromoTag> promoTagList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BigDecimal getMinPrice() {
        return minPrice;
    }

    public boolean isMultiPrice() {
        return multiPrice;
    }

    public CommodityModel getModel() {
        return model;
    }

    public List<CommodityModel> getModelList() {
        return modelList;
    }

    public List<Specification> getSpecList() {
        return specList;
    }

    public List<CommodityUnit> getUnitList() {
        return unitList;
    }

    public List<CommodityTag> getTagList() {
        return tagList;
    }

    public List<PromoTag> getPromoTagList() {
        return promoTagList;
    }
}
