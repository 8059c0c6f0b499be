/*
 * Holds one commodity line of a stock document and serves as a row in a multi-type list adapter
 * through getItemType. A line is filled by Gson from JSON, by the quantity constructor, or built
 * as a nested row from an item type and a kind count. The entered quantity num, given in the unit
 * unitId, becomes minUnitNum by multiplying it by exchangeRate, either in the constructor or later
 * through updateMinUnitCount. processUnitName copies the minimum unit's name into every entry of
 * unitList. Equality and hashing depend only on itemType and modelId.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.entity;

import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.IdUtil;

import cn.talnodex.commodity.model.CommodityUnit;

import java.math.BigDecimal;
import java.util.List;

public class CommodityItem implements MultiItemEntity {

    /**
     * Row kinds returned by getItemType. StockRecord.clone checks whether the first row of a list
     * is ITEM_TYPE_COMMON.
     */
    public static final int ITEM_TYPE_COMMON = 0;
    public static final int ITEM_TYPE_NESTED = 1;

    /**
     * Defaults to a common row, so objects built by Gson or the no-argument constructor stay
     * common unless the JSON sets itemType.
     */
    private int itemType = ITEM_TYPE_COMMON;

    private long modelId;
    private String commodityName;
    private String modelCode;
    /**
     * Gson fills this field from the JSON key modelPic, so a modelPic value in the input arrives
     * here and is read through getIconUrl.
     */
    @SerializedName("modelPic")
    private String iconUrl;
    /**
     * Quantity in the unit given by unitId and unitName, before any conversion.
     */
    private BigDecimal num;//数量
    /**
     * Derived as exchangeRate times num: num 3 with a rate of 12 gives 36. setNum alone leaves it
     * unchanged, so call updateMinUnitCount after changing num or the rate.
     */
    private BigDecimal minUnitNum;//转成最小单位的数量
    private String unitName;
    /**
     * Stays null when the JSON omits it. getExchangeRate then answers 1, and updateMinUnitCount
     * does nothing.
     */
    private BigDecimal exchangeRate;//换算比例
    private long unitId;
    private String remark;
    /**
     * Kind count carried by nested rows and set by the two-int constructor.
     */
    private int totalModelKind;

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Units this commodity can be counted in. processUnitName writes the minimum unit's name into
     * each of them.
     */
    private List<CommodityUnit> unitList;

    private String unitRate;
    private String minUnitName;
    private boolean hideWarehouseInfo;

    public boolean isHideWarehouseInfo() {
        return hideWarehouseInfo;
    }

    public void setHideWarehouseInfo(boolean hideWarehouseInfo) {
        this.hideWarehouseInfo = hideWarehouseInfo;
    }

    public String getMinUnitName() {
        return minUnitName;
    }

    public void setMinUnitName(String minUnitName) {
        this.minUnitName = minUnitName;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public List<CommodityUnit> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<CommodityUnit> unitList) {
        this.unitList = unitList;
    }

    private List<CommoditySpec2> spec;

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public BigDecimal getNum() {
        return num;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public BigDecimal getMinUnitNum() {
        return minUnitNum;
    }

    public void setMinUnitNum(BigDecimal minUnitNum) {
        this.minUnitNum = minUnitNum;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<CommoditySpec2> getSpec() {
        return spec;
    }

    public void setSpec(List<CommoditySpec2> spec) {
        this.spec = spec;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public int getTotalModelKind() {
        return totalModelKind;
    }

    public void setTotalModelKind(int totalModelKind) {
        this.totalModelKind = totalModelKind;
    }

    /**
     * Answers 1 in place of a missing rate and logs an error tagged with the class name and the
     * commodity name. Callers that multiply by the result then keep the quantity unchanged, but
     * the field itself stays null.
     */
    public BigDecimal getExchangeRate() {
        if (exchangeRate == null) {
            Log.e(getClass().getSimpleName(), commodityName + "exchangeRate NULL!!!");
            return BigDecimal.ONE;
        } else {
            return exchangeRate;
        }
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    /**
     * Stock figures of the model. Each getter below returns a new zero in place of null, so
     * callers can do arithmetic without a null check.
     */
    private BigDecimal modelInventoryQuantity;//商品库存数量
    private BigDecimal modelInventoryCost;//商品库存成本
    private BigDecimal modelPrepurchaseQuantity;//商品预购商品数量
    private BigDecimal modelIntransitQuantity;//商品在途商品数量;


    public BigDecimal getModelInventoryQuantity() {
        if (modelInventoryQuantity == null) {
            return new BigDecimal(0);
        }
        return modelInventoryQuantity;
    }

    public void setModelInventoryQuantity(BigDecimal modelInventoryQuantity) {
        this.modelInventoryQuantity = modelInventoryQuantity;
    }

    public BigDecimal getModelInventoryCost() {
        if (modelInventoryCost == null) {
            return new BigDecimal(0);
        }
        return modelInventoryCost;
    }

    public void setModelInventoryCost(BigDecimal modelInventoryCost) {
        this.modelInventoryCost = modelInventoryCost;
    }

    public BigDecimal getModelPrepurchaseQuantity() {
        if (modelPrepurchaseQuantity == null) {
            return new BigDecimal(0);
        }
        return modelPrepurchaseQuantity;
    }

    public void setModelPrepurchaseQuantity(BigDecimal modelPrepurchaseQuantity) {
        this.modelPrepurchaseQuantity = modelPrepurchaseQuantity;
    }

    public BigDecimal getModelIntransitQuantity() {
        if (modelIntransitQuantity == null) {
            return new BigDecimal(0);
        }
        return modelIntransitQuantity;
    }

    public void setModelIntransitQuantity(BigDecimal modelIntransitQuantity) {
        this.modelIntransitQuantity = modelIntransitQuantity;
    }

    public CommodityItem() {
    }

    /**
     * Builds a line from entered values and computes minUnitNum immediately. Both exchangeRate and
     * num must be non-null here, because multiply is called without a check. For example, num 2
     * with a rate of 10 gives minUnitNum 20.
     */
    public CommodityItem(long modelId, BigDecimal num, BigDecimal exchangeRate, long unitId,
                         String remark) {
        this.modelId = modelId;
        this.num = num;
        this.exchangeRate = exchangeRate;
        this.unitId = unitId;
        this.remark = remark;

        minUnitNum = exchangeRate.multiply(num);
    }

    /**
     * Builds a row that carries only its type and a kind count. StockRecord.mock builds a nested
     * row this way and inserts it at the head of its list.
     */
    public CommodityItem(int itemType, int commodityKind) {
        this.itemType = itemType;
        this.totalModelKind = commodityKind;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Recomputes minUnitNum from the current num and exchangeRate. When the rate is null, the old
     * minUnitNum is left as it was. When the rate is set, num must be non-null.
     */
    public void updateMinUnitCount() {
        if (exchangeRate != null) {
            setMinUnitNum(exchangeRate.multiply(num));
        }
    }

    /**
     * Parses a fixed JSON sample with Gson. Keys that match no field, such as commodityId, are
     * ignored. exchangeRate is absent, so getExchangeRate logs an error and answers 1 for these
     * mocks.
     */
    public static CommodityItem mock() {
        CommodityItem item = new Gson().fromJson(
                "{\n" +
                        "                \"commodityId\":\"1\",\n" +
                        "                \"modelPic\":\"https://oss.example/images/productImage/1235235/ef6b955d-6efd-4957-8b13-53eab18fcde7.jpg@0-0-800-800a_60w_60h.jpg\",\n" +
                        "                \"modelId\":1,\n" +
                        "                \"commodityName\":\"大西瓜\",\n" +
                        "                \"spec\":[\n" +
                        "                    {\n" +
                        "                        \"specId\":1,\n" +
                        "                        \"specName\":\"材质\",\n" +
                        "                        \"specVal\":{\n" +
                        "                            \"id\":1,\n" +
                        "                            \"val\":\"棉\"\n" +
                        "                        }\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"specId\":2,\n" +
                        "                        \"specName\":\"颜色\",\n" +
                        "                        \"specVal\":{\n" +
                        "                            \"id\":2,\n" +
                        "                            \"val\":\"红色\"\n" +
                        "                        }\n" +
                        "                    }\n" +
                        "                ],\n" +
                        "                \"modelCode\":\"P1318100066\",\n" +
                        "                \"num\":100,\n" +
                        "                \"unitName\":\"个\",\n" +
                        "                \"remark\":\"备注\"\n" +
                        "            }", CommodityItem.class);

        // Replaces the name with a random 10-character string, so mocks differ by name. They all
        // keep modelId 1 and the common type, so equals treats every mock as equal to every other.
        item.setCommodityName(IdUtil.generateRandomString(10));
        return item;
    }

    /**
     * Two lines are equal when their item type and modelId match. Name, quantity, unit and remark
     * are ignored, so two lines of one model in different units compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommodityItem that = (CommodityItem) o;

        if (itemType != that.itemType) return false;
        return modelId == that.modelId;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals in the usual multiply-by-31 form. The long
        // modelId is folded to an int by XOR-ing its high and low 32 bits.
        int result = itemType;
        result = 31 * result + (int) (modelId ^ (modelId >>> 32));
        return result;
    }

    /**
     * 最小单位为初始化默认单位，默认单位名字补充
     */
    public void processUnitName() {
        // Returns early when the unit list is null or empty.
        if (CollectionUtils.isEmpty(unitList)) {
            return;
        }
        // A minimum name on the first unit is taken to mean the whole list is already filled, so
        // the method returns without checking the other units.
        if (unitList.get(0).getMinUnitName() != null) {
            return;
        }

        // If no unit reports isMinUnit, this stays empty and every unit gets an empty minimum
        // name. If several units are flagged, the first one wins because of the break.
        String minName = "";
        for (CommodityUnit unit : unitList) {
            if (unit.isMinUnit()) {
                minName = unit.getUnitName();
                break;
            }
        }

        for (CommodityUnit unit : unitList) {
            unit.setMinUnitName(minName);
        }
    }
}
