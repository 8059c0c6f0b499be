/*
 * Holds a schedule form config as read from the server: the raw JSON array of columns and a
 * factors flag string, where hasFactors() is true only for exactly "1" and false for null.
 */
package com.talnodex.schedule.add.column;

import com.google.gson.JsonArray;

public class ColumnConfig {

    private JsonArray columns;
    private String hasFactors;

    public JsonArray getColumns() {
        return columns;
    }

    public void setColumns(JsonArray columns) {
        this.columns = columns;
    }

    public String getHasFactors() {
        return hasFactors;
    }

    public void setHasFactors(String hasFactors) {
        this.hasFactors = hasFactors;
    }

    public boolean hasFactors() {
        return "1".equals(hasFactors);
    }
}
