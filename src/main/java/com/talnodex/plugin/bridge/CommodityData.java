/*
 * Carries a commodity's code, barcode, spec groups, model list and edit flag string, exposed
 * through getters and setters.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.commodity.entity.CommodityWithSpecs;
import com.talnodex.commodity.entity.CommoditySpecGroup;

import java.util.ArrayList;

/**
 * Description :  商品数据
 *
 */

public class CommodityData extends BaseRequest {

    /**
     * 商品编号
     */
    String code;
    /**
     * 商品条形码
     */
    String barcode;
    /**
     * 规格表
     */
    ArrayList<CommoditySpecGroup> specList;
    /**
     * 模型列表
     */
    ArrayList<CommodityWithSpecs> modelList;

    /**
     * The edit flag is a string declared below its accessors; this class does not interpret its
     * values.
     */
    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    String isEdit;

    /**
     * The lists are stored and returned by reference, so changes made through a getter's result
     * show up in this object.
     */
    public ArrayList<CommodityWithSpecs> getModelList() {
        return modelList;
    }

    public void setModelList(ArrayList<CommodityWithSpecs> modelList) {
        this.modelList = modelList;
    }

    public ArrayList<CommoditySpecGroup> getSpecList() {
        return specList;
    }

    public void setSpecList(ArrayList<CommoditySpecGroup> specList) {
        this.specList = specList;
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

    /**
     * Always valid; no field is required.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
