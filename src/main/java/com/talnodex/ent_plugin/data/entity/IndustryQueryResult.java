/*
 * Holds a list of EntityItem entries under contents, which toString prints.
 */
package com.talnodex.ent_plugin.data.entity;

import java.util.List;

public class IndustryQueryResult {
    /**
     * Null until set, so getContents may return null.
     */
    private List<EntityItem> contents;

    public List<EntityItem> getContents() {
        return contents;
    }

    public void setContents(List<EntityItem> contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        return "IndustryQueryResult{" +
                "contents=" + contents +
                '}';
    }
}
