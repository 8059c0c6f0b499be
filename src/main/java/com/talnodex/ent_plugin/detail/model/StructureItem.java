package com.talnodex.ent_plugin.detail.model;

/**
 * A part of a plugin's introduction: title and text.
 */
public class StructureItem {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
