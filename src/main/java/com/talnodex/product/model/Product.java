package com.talnodex.product.model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * A product of the product center, with its standards (child rows) and its template values.
 */
public class Product {

    private String id;
    private String code;
    private String name;
    /** Name of the product's class (its parent). */
    private String type;
    private String parentCode;
    /** Sales state as text, "0" meaning not on sale. */
    private String isSales;
    private JsonObject templateJson;
    private List<ProductStandard> productStandardList;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getIsSales() {
        return isSales;
    }

    public void setIsSales(String isSales) {
        this.isSales = isSales;
    }

    public JsonObject getTemplateJson() {
        return templateJson;
    }

    public void setTemplateJson(JsonObject templateJson) {
        this.templateJson = templateJson;
    }

    public List<ProductStandard> getProductStandardList() {
        return productStandardList;
    }

    public void setProductStandardList(List<ProductStandard> productStandardList) {
        this.productStandardList = productStandardList;
    }

    /** A product has children when it has at least one standard. */
    public boolean hasChildren() {
        return productStandardList != null && !productStandardList.isEmpty();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
