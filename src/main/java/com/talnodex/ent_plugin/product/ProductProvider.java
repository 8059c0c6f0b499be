package com.talnodex.ent_plugin.product;

/**
 * Interface for getting the product type.
 */

public interface ProductProvider {

    /**
     * Returns which product variant the implementing component belongs to.
     */
    ProductType getProduct();

}
