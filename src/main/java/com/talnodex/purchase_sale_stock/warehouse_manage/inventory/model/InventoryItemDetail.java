/*
 * Describes one commodity model line as read back for display: names, code, picture, counted and
 * original quantities, unit and its spec values. getSpecDesc turns the spec list into a single
 * slash-joined label, and StockTransferRecord holds lists of these for its in and out sides.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

import com.talnodex.util.CollectionUtils;

import cn.talnodex.commodity.model.SpecValueItem;

import java.math.BigDecimal;
import java.util.List;

public class InventoryItemDetail {
    private long commodityId;
    private String commodityName;
    private String modelCode;
    private long modelId;
    private String modelPic;
    private BigDecimal num;
    /**
     * Stored separately from num; this class never computes one from the other.
     */
    private BigDecimal originalNum;
    private String remark;
    private List<SpecValueItem> spec;
    private String unitName;
    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<SpecValueItem> getSpec() {
        return spec;
    }

    public void setSpec(List<SpecValueItem> spec) {
        this.spec = spec;
    }

    public BigDecimal getOriginalNum() {
        return originalNum;
    }

    public void setOriginalNum(BigDecimal originalNum) {
        this.originalNum = originalNum;
    }

    public String getModelPic() {
        return modelPic;
    }

    public void setModelPic(String modelPic) {
        this.modelPic = modelPic;
    }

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Joins each spec value with a slash, then removes the trailing one: for values Red and XL the
     * builder holds Red/XL/ and returns Red/XL. When CollectionUtils.isEmpty reports the list
     * empty the result is an empty string, and a spec item whose getSpecVal returns null throws.
     */
    public String getSpecDesc() {
        StringBuilder stringBuilder;
        if (CollectionUtils.isEmpty(spec)) {
            stringBuilder = new StringBuilder("");
        } else {
            stringBuilder = new StringBuilder();
            for (SpecValueItem specValueItem : spec) {
                stringBuilder.append(specValueItem.getSpecVal().getVal()).append("/");
            }
            // lastIndexOf always finds the slash appended after the final value, so the delete
            // removes exactly that one character.
            int lastIndexOf = stringBuilder.lastIndexOf("/");
            stringBuilder.delete(lastIndexOf, lastIndexOf + "/".length());
        }
        return stringBuilder.toString();

    }
}
