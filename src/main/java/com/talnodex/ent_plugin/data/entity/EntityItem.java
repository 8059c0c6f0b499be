package com.talnodex.ent_plugin.data.entity;

/**
 * A code and its display name, such as an industry tag.
 */
public class EntityItem {

    private String code;
    private String name;

    public EntityItem() {
    }

    public EntityItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
