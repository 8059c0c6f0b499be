package com.talnodex.purchase_sale_stock.warehouse_manage.entity;

/**
 * A warehouse as the warehouse cache keeps it: id, code, name, the owning department (for the
 * permission check) and its state, where 0 means enabled.
 */
public class Warehouse {
    private long id;
    private String code;
    private String name;
    private String deptCode;
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getDeptCode() {
        return deptCode;
    }

    public int getState() {
        return state;
    }
}
