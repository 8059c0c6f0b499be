/*
 * Lists the supported products; each constant carries a display name, and toString returns that
 * name instead of the constant's name.
 */
package com.talnodex.ent_plugin.product;

public enum ProductType {

    HQT("样板平台·星环宝"), HQT_SALES("样板平台·星环宝演示版"), HQWQ("星环现场"), HQCRM("星环客户管理"), HQYX6("星环推广6");

    private final String productName;

    ProductType(String productName) {
        this.productName = productName;
    }

    @Override
    public String toString() {
        return productName;
    }
}
