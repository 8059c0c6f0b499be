package com.talnodex.customer.vip;

/**
 * Marks an adapter that binds list rows of type T.
 */
public interface VipItemBinder<T> {
}
