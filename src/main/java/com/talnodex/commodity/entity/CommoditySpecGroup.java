/*
 * Models an editable specification group: id, sort number, name and an ordered list of
 * CommoditySpecValue2 entries. While values are added and deleted, the list keeps at least one
 * entry: the constructor seeds one blank value with sort number 1, and deleting the last entry
 * adds a new blank one. Sort numbers are 1-based positions, so appends use size + 1 and each
 * deletion renumbers every remaining entry. Index-based accessors check the index first and return
 * "" or null instead of reading past the list.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CommoditySpecGroup implements CommoditySpec, Serializable {

    String id;

    String sortNum;

    String name = "";

    /**
     * setValList can replace this with null; getCommoditySpecValCount then returns 0 and
     * addNewCommoditySpecVal(String) creates a new list.
     */
    ArrayList<CommoditySpecValue2> valList = new ArrayList<>();

    public CommoditySpecGroup() {
        CommoditySpecValue2 v = new CommoditySpecValue2();
        v.setSortNum(1);
        valList.add(v);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Stores the number in decimal text form, for example 3 becomes "3".
     */
    public void setSortNum(int sortNum) {
        this.sortNum = "" + sortNum;
    }

    public ArrayList<CommoditySpecValue2> getValList() {
        return valList;
    }

    public void setValList(ArrayList<CommoditySpecValue2> valList) {
        this.valList = valList;
    }

    @Override
    public String getCommoditySpecName() {
        return name;
    }

    @Override
    public void setCommoditySpecName(String s) {
        name = s;
    }

    @Override
    public int getCommoditySpecValCount() {
        return valList != null ? valList.size() : 0;
    }

    @Override
    public void addNewCommoditySpecVal() {
        CommoditySpecValue2 v = new CommoditySpecValue2();
        v.setSortNum(valList.size() + 1);
        valList.add(v);
    }

    /**
     * Reuses a trailing blank entry before appending. For example, [Red, ""] with "Blue" becomes
     * [Red, Blue] and stays at size 2. [Red, Blue] with "Green" appends Green with sort number 3.
     * An empty list gains an entry with sort number 1.
     */
    @Override
    public void addNewCommoditySpecVal(String val) {
        if (valList == null) {
            valList = new ArrayList<>();
        }
        if (valList.size() > 0 && TextUtils.isEmpty(valList.get(valList.size() - 1).getCommoditySpecValue())) {
            valList.get(valList.size() - 1).setCommoditySpecValue(val);
        } else {
            CommoditySpecValue2 v = new CommoditySpecValue2(val);
            v.setSortNum(valList.size() + 1);
            valList.add(v);
        }
    }

    /**
     * Example: [A:1, B:2, C:3] with index 0 becomes [B:1, C:2]. Deleting the only entry leaves one
     * blank entry with sort number 1. An index rejected by CollectionUtils.isIndexValid changes
     * nothing.
     */
    @Override
    public void deleteCommoditySpecVal(int index) {
        if (CollectionUtils.isIndexValid(valList, index)) {
            valList.remove(index);
            for (int i = 0, l = valList.size(); i < l; i++) {

                valList.get(i).setSortNum(i + 1);
            }
            if (valList.size() == 0) {
                addNewCommoditySpecVal();
            }
        }
    }

    @Override
    public void setCommoditySpecVal(int index, String val) {
        if (CollectionUtils.isIndexValid(valList, index)) {
            valList.get(index).setCommoditySpecValue(val);
        }
    }

    @Override
    public String getCommoditySpecValAsString(int index) {
        if (!CollectionUtils.isIndexValid(valList, index))
            return "";
        return valList.get(index).getCommoditySpecValue();
    }

    /**
     * Returns null when the list is null or empty or when index is not below its size.
     */
    @Override
    public CommoditySpecValue getCommoditySpecVal(int index) {
        return !CollectionUtils.isEmpty(valList) && valList.size() > index ? valList.get(index) : null;
    }

    @Override
    public String getCommoditySpecId() {
        return id;
    }
}
