/*
 * Contact payload made of a source type, fixed columns, a free-form deployColumn object and a list
 * of custom columns, turned into a JSON string with Gson.
 */
package com.talnodex.deprecated._customer.net.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 表示客户联系人JSON
 */

public class ContactJson {

    private String sourceType;
    private FixedColumn fixedColumn;
    /**
     * Kept as a raw Gson JsonObject, so this class does not fix its keys.
     */
    private JsonObject deployColumn;
    private List<CustomColumn> customColumn;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public FixedColumn getFixedColumn() {
        return fixedColumn;
    }

    public void setFixedColumn(FixedColumn fixedColumn) {
        this.fixedColumn = fixedColumn;
    }

    public JsonObject getDeployColumn() {
        return deployColumn;
    }

    public void setDeployColumn(JsonObject deployColumn) {
        this.deployColumn = deployColumn;
    }

    public List<CustomColumn> getCustomColumn() {
        return customColumn;
    }

    public void setCustomColumn(List<CustomColumn> customColumn) {
        this.customColumn = customColumn;
    }

    @Override
    public String toString() {
        // Leaves out sourceType.
        return "ContactJson{" +
                "fixedColumn=" + fixedColumn +
                ", deployColumn=" + deployColumn +
                ", customColumn=" + customColumn +
                '}';
    }

    public String toJson(){
        // Gson serializes the four fields by their names; with a default Gson, null fields are
        // skipped in the output.
        return new Gson().toJson(this);
    }
    public boolean isFromU8(){
        // True only when sourceType is exactly "200"; TextUtils.equals also returns false for null
        // without throwing.
        return TextUtils.equals(getSourceType(), "200");
    }
}
