package com.talnodex.product.model;

import java.io.Serializable;

/**
 * A standard (spec) of a product: a child row of the product in the product table.
 */
public class ProductStandard implements Serializable {

    private String id;
    private String name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
