/*
 * Lists product/spec pairs to choose from, with a multiple flag that defaults to "0".
 */
package com.talnodex.plugin.bridge;

import java.io.Serializable;

/**
 * Description :  选择规格商品参数
 *
 */

public class ProductSpecRequest extends BaseRequest implements Serializable {
    /**
     * 是否多选
     */
    public String multiple = "0";
    /**
     * 商品列表
     */
    public ProductSpec[] products;

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Identifies a product spec by its product id and spec id.
     */
    public static class ProductSpec implements Serializable {
        /**
         * 商品code
         */
        public String productID;
        /**
         * 规格code
         */
        public String specID;
        public ProductSpec(String productID, String specID) {
            this.productID = productID;
            this.specID = specID;
        }

        /**
         * The no-argument constructor leaves both ids null.
         */
        public ProductSpec() {

        }

        /**
         * Two specs are equal when both ids match, and a null id matches only another null id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ProductSpec that = (ProductSpec) o;

            if (productID != null ? !productID.equals(that.productID) : that.productID != null) return false;
            return specID != null ? specID.equals(that.specID) : that.specID == null;

        }

        @Override
        public int hashCode() {
            // Consistent with equals: a null id contributes 0, so a spec with both ids null hashes
            // to 0, and equal specs always share a hash.
            int result = productID != null ? productID.hashCode() : 0;
            result = 31 * result + (specID != null ? specID.hashCode() : 0);
            return result;
        }
    }
}
