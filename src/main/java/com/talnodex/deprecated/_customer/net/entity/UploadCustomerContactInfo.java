/*
 * Contact payload to upload: fixed columns, a free-form deployColumn object, custom columns and a
 * contact index, turned into a JSON string by toJson.
 */
package com.talnodex.deprecated._customer.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 表示上传客户联系人信息
 */

public class UploadCustomerContactInfo {

    private FixedColumn fixedColumn;
    private JsonObject deployColumn;
    private List<CustomColumn> customColumn;
    /**
     * Takes the place that sourceType has in ContactJson; the other three fields have the same
     * types.
     */
    private String contactIndex;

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

    public String getContactIndex() {
        return contactIndex;
    }

    public void setContactIndex(String contactIndex) {
        this.contactIndex = contactIndex;
    }

    @Override
    public String toString() {
        return "UploadCustomerContactInfo{" +
                "fixedColumn=" + fixedColumn +
                ", deployColumn=" + deployColumn +
                ", customColumn=" + customColumn +
                ", contactIndex='" + contactIndex + '\'' +
                '}';
    }

    public String toJson(){
        // Builds a new Gson on each call and serializes the four fields by name, with FixedColumn
        // contributing its name_py and card_url keys; null fields are left out by default.
        return new Gson().toJson(this);
    }
}
