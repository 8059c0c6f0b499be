/*
 * Holds a list of commodity spec groups with plain accessors.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.commodity.entity.CommoditySpecGroup;

import java.util.ArrayList;

public class SpecListData extends BaseRequest {

    /**
     * Package-private field, so code in this package can reach it directly.
     */
    ArrayList<CommoditySpecGroup> specList;

    public ArrayList<CommoditySpecGroup> getSpecList() {
        return specList;
    }

    public void setSpecList(ArrayList<CommoditySpecGroup> specList) {
        this.specList = specList;
    }

    /**
     * Always valid; the list may be null or empty.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
