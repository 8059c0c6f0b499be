/*
 * Request parameters made of a product scope, a tenant scope and a key, with named string
 * constants for the key and for product scopes.
 */
package com.talnodex.deprecated._customer.net.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 查询是否需要客户等级所需的参数
 */

public class RetrieveIsNeedCustomerLevelParam {

    private
    @ProductScope
    String productScope;
    /**
     * tenantScope and key are plain strings with no marker or check.
     */
    private String tenantScope;
    private String key;

    /**
     * String constants kept on the class; none of its own methods read them.
     */
    public static final String KEY_IS_NEED = "isNeed";
    public static final String PRODUCT_SCOPR_GLOBAL = "GLOBAL";
    public static final String PRODUCT_SCOPR_TALNODEX_HQT = "TALNODEX-HQT";
    public static final String PRODUCT_SCOPR_TALNODEX_HQCRM = "TALNODEX-HQCRM";
    public static final String PRODUCT_SCOPR_TALNODEX__HQWQ = "TALNODEX-HQWQ";
    public static final String PRODUCT_SCOPR_TALNODEX_HQYX = "TALNODEX-HQYX";
    public RetrieveIsNeedCustomerLevelParam() {

    }

    /**
     * With SOURCE retention the compiler drops this annotation, so it marks productScope and the
     * setter parameter only in source and has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductScope {

    }

    public String getProductScope() {
        return productScope;
    }

    public void setProductScope(@ProductScope String productScope) {
        this.productScope = productScope;
    }

    public String getTenantScope() {
        return tenantScope;
    }

    public void setTenantScope(String tenantScope) {
        this.tenantScope = tenantScope;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "ConfigData{" +
                "productScope='" + productScope + '\'' +
                ", tenantScope='" + tenantScope + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
