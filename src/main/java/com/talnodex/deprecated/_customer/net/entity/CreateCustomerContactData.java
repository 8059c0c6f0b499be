/*
 * One contact record as the server returns it after creation; CustomerContactListResponse carries
 * a list of these. Field names mirror the JSON keys directly, underscores included, since none
 * carry a SerializedName annotation. It nests the same FixedColumn, deployColumn and CustomColumn
 * parts as ContactJson, next to record metadata such as ids, customer and template codes and
 * timestamps.
 */
package com.talnodex.deprecated._customer.net.entity;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 表示创建客户联系人返回的联系人信息
 */

public class CreateCustomerContactData {

    private String contacts_id;
    /**
     * createon is a long while updateon below is a String, so the two timestamps are held in
     * different types; CreateCustomerContactInfo stores both as long.
     */
    private long createon;
    private List<CustomColumn> customColumn;
    private String customer_code;
    private String customer_name;
    private JsonObject deployColumn;
    private String ent_code;
    private FixedColumn fixedColumn;
    private String id;
    private String templateId;
    private String updateon;
    /**
     * Stored as text; isFollowed() turns it into a boolean.
     */
    private String isFollowed;

    public String getContacts_id() {
        return contacts_id;
    }

    public void setContacts_id(String contacts_id) {
        this.contacts_id = contacts_id;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    public List<CustomColumn> getCustomColumn() {
        return customColumn;
    }

    public void setCustomColumn(List<CustomColumn> customColumn) {
        this.customColumn = customColumn;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public JsonObject getDeployColumn() {
        return deployColumn;
    }

    public void setDeployColumn(JsonObject deployColumn) {
        this.deployColumn = deployColumn;
    }

    public String getEnt_code() {
        return ent_code;
    }

    public void setEnt_code(String ent_code) {
        this.ent_code = ent_code;
    }

    public FixedColumn getFixedColumn() {
        return fixedColumn;
    }

    public void setFixedColumn(FixedColumn fixedColumn) {
        this.fixedColumn = fixedColumn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getUpdateon() {
        return updateon;
    }

    public void setUpdateon(String updateon) {
        this.updateon = updateon;
    }

    /**
     * Returns the raw string, unlike isFollowed().
     */
    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    @Override
    public String toString() {
        // Includes every field, with nested objects printed through their own toString.
        return "CreateCustomerContactData{" +
                "contacts_id='" + contacts_id + '\'' +
                ", createon=" + createon +
                ", customColumn=" + customColumn +
                ", customer_code='" + customer_code + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", deployColumn=" + deployColumn +
                ", ent_code='" + ent_code + '\'' +
                ", fixedColumn=" + fixedColumn +
                ", id='" + id + '\'' +
                ", templateId='" + templateId + '\'' +
                ", updateon='" + updateon + '\'' +
                ", isFollowed='" + isFollowed + '\'' +
                '}';
    }

    /**
     * True only for the exact string "1"; null, "0" or any other text give false. Because this is
     * a method and not a field, it does not change how Gson maps the isFollowed field.
     */
    public boolean isFollowed(){
        return "1".equals(isFollowed);
    }
}
