package com.talnodex.plugin.bridge;

/**
 * Description : 品牌选择参数: the brand already chosen.
 *
 */
public class BrandRequestParams {
    private String brandId;

    public String getBrandId() {
        return brandId;
    }
}
