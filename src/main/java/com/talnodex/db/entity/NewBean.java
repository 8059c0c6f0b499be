package com.talnodex.db.entity;

/**
 * Entity mapped to table "NEW_BEAN".
 */
public class NewBean {

    private Long id;

    public NewBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
