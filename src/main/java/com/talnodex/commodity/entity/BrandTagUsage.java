package com.talnodex.commodity.entity;

/**
 * Server answer whether a brand, tag or unit is in use by commodities.
 */
public class BrandTagUsage {

    private String result;

    public BrandTagUsage(String result) {
        this.result = result;
    }

    /** In use when the result is "1" or "true". */
    public boolean isUsed() {
        return "1".equals(result) || "true".equalsIgnoreCase(result);
    }
}
