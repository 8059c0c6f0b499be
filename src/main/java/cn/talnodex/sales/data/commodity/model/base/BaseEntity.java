package cn.talnodex.sales.data.commodity.model.base;

import java.io.Serializable;

/**
 * Base of the stored commodity entities: the row id, which also orders them (the spec picker sorts
 * spec values with Collections.sort).
 */
public class BaseEntity implements Serializable, Comparable<BaseEntity> {

    private long id;

    public long getId() {
        return id;
    }

    @Override
    public int compareTo(BaseEntity other) {
        return Long.compare(id, other.id);
    }
}
