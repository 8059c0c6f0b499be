/*
 * Holds one spec value with an optional id and a sort number kept as text, and serves the id and
 * value through the CommoditySpecValue interface.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

/**
 * One value of a spec group, with its 1-based sort number kept as text.
 */
public class CommoditySpecValue2 implements CommoditySpecValue, Serializable {

    String id;

    String sortNum;

    /**
     * Starts as "" so an instance built with the no-argument constructor returns an empty value,
     * not null, until a setter changes it.
     */
    String value = "";

    public CommoditySpecValue2() {
    }

    public CommoditySpecValue2(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Stores the int as its decimal text, e.g. 3 becomes "3", the same form the String overload
     * keeps.
     */
    public void setSortNum(int sortNum) {
        this.sortNum = "" + sortNum;
    }

    @Override
    public String getCommoditySpecValueId() {
        return id;
    }

    @Override
    public String getCommoditySpecValue() {
        return value;
    }

    @Override
    public void setCommoditySpecValue(String specValue) {
        value = specValue;
    }
}
