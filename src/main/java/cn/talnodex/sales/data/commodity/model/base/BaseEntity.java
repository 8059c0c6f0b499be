package cn.talnodex.sales.data.commodity.model.base;

import java.io.Serializable;

/**
 * Base of the stored commodity entities: the row id.
 */
public class BaseEntity implements Serializable {

    private long id;

    public long getId() {
        return id;
    }
}
