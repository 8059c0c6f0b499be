/*
 * Tags a generic value with a key and three scope strings for product, tenant and user. The
 * no-argument constructor leaves every field null. The key constructor fills in default scopes.
 * All fields can be changed afterwards through setters.
 */
package com.talnodex.commodity.entity;

import com.talnodex.data.UserInfo;

/**
 * 可设置 作用域的值
 */
public class ScopedValue<T> {
    private T value;
    private String key;
    private String productScope;
    private String tenantScope;// entCode 企业编号
    private String userScope;

    public ScopedValue() {
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Sets the product and user scopes to "GLOBAL" and copies the current user's entCode from
     * UserInfo.getUserInfo() once. A later change to the user info doesn't update this object.
     */
    public ScopedValue(String key) {
        this.key = key;
        this.productScope = "GLOBAL";
        this.tenantScope = UserInfo.getUserInfo().getEntCode();
        this.userScope = "GLOBAL";
    }

    public String getProductScope() {
        return productScope;
    }

    public void setProductScope(String productScope) {
        this.productScope = productScope;
    }

    public String getTenantScope() {
        return tenantScope;
    }

    public void setTenantScope(String tenantScope) {
        this.tenantScope = tenantScope;
    }

    public String getUserScope() {
        return userScope;
    }

    public void setUserScope(String userScope) {
        this.userScope = userScope;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
