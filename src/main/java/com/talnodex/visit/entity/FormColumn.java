/*
 * Describes one form column: a key, a display name and five int flags. Each flag has a raw getter
 * and setter plus a boolean test that is true only for exactly 1, so 0, 2, -1 or an unset field
 * all read as false. Implements Serializable.
 */
package com.talnodex.visit.entity;

import java.io.Serializable;

public class FormColumn implements Serializable{
    private String columnKey;
    private String columnName;
    /**
     * Setters store any int without checks; only the is-methods interpret the value, and they read
     * it through the getters rather than the fields.
     */
    private int defaultNotnull;
    private int defaultNotnullShow;
    private int isDefault;
    private int isNotnull;
    private int isShow;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getDefaultNotnull() {
        return defaultNotnull;
    }

    public void setDefaultNotnull(int defaultNotnull) {
        this.defaultNotnull = defaultNotnull;
    }

    public int getDefaultNotnullShow() {
        return defaultNotnullShow;
    }

    public void setDefaultNotnullShow(int defaultNotnullShow) {
        this.defaultNotnullShow = defaultNotnullShow;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsNotnull() {
        return isNotnull;
    }

    public void setIsNotnull(int isNotnull) {
        this.isNotnull = isNotnull;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public boolean isDefaultNotnull(){
        return getDefaultNotnull() == 1;
    }

    public boolean isDefaultNotnullShow(){
        return getDefaultNotnullShow() == 1;
    }

    /**
     * isDefault returns the boolean test and getIsDefault returns the raw int; the other four
     * flags follow the same pairing.
     */
    public boolean isDefault(){
        return getIsDefault() == 1;
    }

    public boolean isShow(){
        return getIsShow() == 1;
    }

    public boolean isNotnull(){
        return getIsNotnull() == 1;
    }
}
