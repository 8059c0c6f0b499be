package cn.talnodex.commodity.model;

import java.io.Serializable;

/**
 * One spec of a commodity model as inventory records carry it: the chosen spec value.
 */
public class SpecValueItem implements Serializable {

    private CommoditySpecVal specVal;

    public CommoditySpecVal getSpecVal() {
        return specVal;
    }
}
