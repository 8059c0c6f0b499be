package com.talnodex.product.productfilter;

import com.talnodex.sifting.entity.FilterItem;

import java.util.List;

/**
 * Receives the choices made on the product filter panel.
 */
public interface FilterListener {

    void onItemSelected(FilterItem item);

    void onReset();

    void onConfirm(List<FilterItem> selectedItems);
}
