/*
 * Describes one SKU of a commodity as a plain serializable bean: its codes, display data, spec
 * values, units, price tiers, tags, promotions and stock figures. Some fields have only a getter
 * and some only a setter, so which values a caller can read or replace differs per field. Lists
 * are stored and returned by reference, not copied. The commodity field can link back to a
 * Commodity that itself holds CommodityModel objects, so the two may form a cycle; Java
 * serialization writes each object in it once.
 */
package cn.talnodex.commodity.model;

import cn.talnodex.promotion.PromotionInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One model (SKU) of a commodity: its specs, units, prices, stock quantities and promotions.
 */
public class CommodityModel implements Serializable {

    private long id;
    private long commodityId;
    private String commodityName;
    private String code;
    private String barcode;
    /**
     * Boxed, so unlike the primitive fields it can be null when no status was set.
     */
    private Integer status;
    private long brandId;
    private String moneyCode;
    private String shelve;
    /**
     * A primitive int, so it reads as 0 until setSortNum is called.
     */
    private int sortNum;
    private String mainPicture;
    private BigDecimal weight;
    private BigDecimal marketPrice;
    private String keyword;
    /**
     * Text form of the model's specs, kept apart from specList; neither one is derived from the
     * other here.
     */
    private String specDesc;
    private List<ModelSpec> specList;
    private List<CommodityUnit> unitList;
    private List<CommodityPrice> priceList;
    /**
     * Declared and returned as ArrayList rather than List, so callers get the concrete type
     * without casting.
     */
    private ArrayList<CommodityTag> tagList;
    private List<PromoTag> promoTagList;
    private List<Long> promoIdList;
    /**
     * The only promotion list with a setter, so promotions can be attached after the rest of the
     * model is filled.
     */
    private List<PromotionInfo> promotionVOList;
    /**
     * The stock figures are BigDecimal objects that stay null until filled, so callers must check
     * before doing arithmetic on them.
     */
    private BigDecimal modelInventoryQuantity;
    private BigDecimal modelAvailableInventoryQuantity;
    private BigDecimal modelPrepurchaseQuantity;
    private BigDecimal modelIntransitQuantity;
    private BigDecimal modelInventoryCost;
    /**
     * Back-reference to the owning commodity, set only through setCommodity; it is null until a
     * caller links it.
     */
    private Commodity commodity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setMoneyCode(String moneyCode) {
        this.moneyCode = moneyCode;
    }

    public void setShelve(String shelve) {
        this.shelve = shelve;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSpecDesc() {
        return specDesc;
    }

    public List<ModelSpec> getSpecList() {
        return specList;
    }

    public void setSpecList(List<ModelSpec> specList) {
        this.specList = specList;
    }

    public List<CommodityUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<CommodityUnit> unitList) {
        this.unitList = unitList;
    }

    public List<CommodityPrice> getPriceList() {
        return priceList;
    }

    public ArrayList<CommodityTag> getTagList() {
        return tagList;
    }

    public List<PromoTag> getPromoTagList() {
        return promoTagList;
    }

    public List<Long> getPromoIdList() {
        return promoIdList;
    }

    public List<PromotionInfo> getPromotionVOList() {
        return promotionVOList;
    }

    public void setPromotionVOList(List<PromotionInfo> promotionVOList) {
        this.promotionVOList = promotionVOList;
    }

    public BigDecimal getModelInventoryQuantity() {
        return modelInventoryQuantity;
    }

    public BigDecimal getModelAvailableInventoryQuantity() {
        return modelAvailableInventoryQuantity;
    }

    public BigDecimal getModelPrepurchaseQuantity() {
        return modelPrepurchaseQuantity;
    }

    public BigDecimal getModelIntransitQuantity() {
        return modelIntransitQuantity;
    }

    public BigDecimal getModelInventoryCost() {
        return modelInventoryCost;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }
}
