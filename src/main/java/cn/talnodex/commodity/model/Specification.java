package cn.talnodex.commodity.model;

import java.io.Serializable;
import java.util.List;

/**
 * A spec of a commodity with its values.
 */
public class Specification implements Serializable {

    private long id;
    private List<CommoditySpecVal> valList;

    public long getId() {
        return id;
    }

    public List<CommoditySpecVal> getValList() {
        return valList;
    }
}
