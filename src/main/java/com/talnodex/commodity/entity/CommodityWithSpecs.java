/*
 * Represents one commodity variant: code, barcode, sort number, a selected flag and a list of
 * CommoditySpecEntry specs. Specs arrive as CommodityModelSpec through the CommodityModel
 * interface but are stored as CommoditySpecEntry, so any other implementation fails the cast with
 * ClassCastException. getSpecList hands out a new list each time, so changing that list doesn't
 * change this object. getCommoditySpecFormedString joins the specs into one "name:value" text.
 */
package com.talnodex.commodity.entity;

import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 有规格的商品
 * CommodityWithSpecs
 */
public class CommodityWithSpecs implements CommodityModel, Serializable {

    String code;
    String barcode;
    ArrayList<CommoditySpecEntry> specList;
    /**
     * Starts true, so a new variant counts as selected until setSelected(false).
     */
    boolean selected = true;
    String sortNum;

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

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    @Override
    public void addCommoditySpec(CommodityModelSpec commoditySpecEntry) {
        if (specList==null){
            specList = new ArrayList<>();
        }
        // Creates the list on first use; the cast needs a CommoditySpecEntry.
        specList.add((CommoditySpecEntry)commoditySpecEntry);
    }

    @Override
    public ArrayList<CommodityModelSpec> getSpecList() {
        ArrayList<CommodityModelSpec> specs = new ArrayList<CommodityModelSpec>();
        if (specList != null)
            specs.addAll(specList);
        return specs;
    }

    /**
     * Appends to the current specs instead of replacing them, so calling it twice with the same
     * list doubles the entries. A null or empty argument leaves the existing entries but still
     * creates the list.
     */
    public void setSpecList(ArrayList<CommodityModelSpec> specList) {
        if (this.specList == null) {
            this.specList = new ArrayList<>();
        }
        if (!CollectionUtils.isEmpty(specList)) {
            int l = specList.size();
            for (int i = 0; i < l; i++) {
                this.specList.add((CommoditySpecEntry) specList.get(i));
            }
        }
    }

    @Override
    public void setCommodityCode(String s) {
        code = s;
    }

    @Override
    public void setCommodityBar(String b) {
        barcode = b;
    }

    @Override
    public String getCommodityCode() {
        return code;
    }

    @Override
    public String getCommodityBar() {
        return barcode;
    }

    /**
     * Example: specs Color=Red and Size=L give "Color:Red,Size:L". With no specs the result is
     * null, not "". A null name or value appears as "null".
     */
    @Override
    public String getCommoditySpecFormedString() {
        if (CollectionUtils.isEmpty(specList))
            return null;
        StringBuilder s = new StringBuilder();
        int l = specList.size();
        for (int i = 0; i < l; i++) {
            s.append(specList.get(i).getCommoditySpecName()).append(":").append(specList.get(i).getCommoditySpecValue());
            if (i < l - 1) {
                s.append(",");
            }
        }
        return s.toString();
    }

    /**
     * 商品的规格是否被选择
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
