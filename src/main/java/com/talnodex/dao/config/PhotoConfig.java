package com.talnodex.dao.config;

/**
 * One photo category of the server configuration: its type name and category code.
 */
public class PhotoConfig {

    private String typeName;
    private String category;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
