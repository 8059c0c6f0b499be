package cn.talnodex.commodity.model;

import java.io.Serializable;
import java.util.List;

/**
 * A spec of a commodity with its values; specs are ordered by id.
 */
public class Specification implements Serializable, Comparable<Specification> {

    private long id;
    private List<CommoditySpecVal> valList;

    public long getId() {
        return id;
    }

    public List<CommoditySpecVal> getValList() {
        return valList;
    }

    @Override
    public int compareTo(Specification other) {
        return Long.compare(id, other.id);
    }
}
