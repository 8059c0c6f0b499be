package com.talnodex.entity;

/**
 * Base of the stored entities: the row id.
 */
public class BaseEntity {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
