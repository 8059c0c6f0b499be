/*
 * Contact record shaped like CreateCustomerContactData without customer_name, id and isFollowed,
 * and with updateon held as a long instead of a String. Field names match the JSON keys as
 * written, underscores included.
 */
package com.talnodex.deprecated._customer.net.entity;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 表示创建客户联系人信息
 */

public class CreateCustomerContactInfo {

    private String contacts_id;
    /**
     * Both createon and updateon are longs here; this class applies no unit or conversion to them.
     */
    private long createon;
    /**
     * List of CustomColumn entries passed through as received; it stays null when the key is
     * absent.
     */
    private List<CustomColumn> customColumn;
    private String customer_code;
    /**
     * Free-form JSON object whose keys this class does not define.
     */
    private JsonObject deployColumn;
    private String ent_code;
    /**
     * Same FixedColumn type as the other entities, so its name_py and card_url keys map the same
     * way here.
     */
    private FixedColumn fixedColumn;
    private String templateId;
    private long updateon;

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

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public long getUpdateon() {
        return updateon;
    }

    public void setUpdateon(long updateon) {
        this.updateon = updateon;
    }

    @Override
    public String toString() {
        // Prints every field, with nested objects rendered through their own toString.
        return "CreateCustomerContactInfo{" +
                "contacts_id='" + contacts_id + '\'' +
                ", createon=" + createon +
                ", customColumn=" + customColumn +
                ", customer_code='" + customer_code + '\'' +
                ", deployColumn=" + deployColumn +
                ", ent_code='" + ent_code + '\'' +
                ", fixedColumn=" + fixedColumn +
                ", templateId='" + templateId + '\'' +
                ", updateon=" + updateon +
                '}';
    }
}
