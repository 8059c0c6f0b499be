/*
 * Adds a pending-changes flag and lookup of a sales item by numeric id to the order settings.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.SalesItem;

public interface OrderEditDataSource extends OrderSettings {

    boolean hasChanges();

    SalesItem findItem(long itemId);
}
