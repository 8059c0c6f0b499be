/*
 * Declares an empty public class with no fields or methods.
 */
package com.talnodex.product.model;

public class ProductPlaceholder {
}
