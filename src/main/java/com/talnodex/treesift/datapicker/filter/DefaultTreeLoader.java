/*
 * Relies entirely on the inherited tree picker presenter behavior for the given data source and
 * overrides nothing.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.treesift.datapicker.contract.PickerDataSource;

/**
 * 缺省机制
 */
public class DefaultTreeLoader extends TreePickerPresenter {
    private static final String TAG = DefaultTreeLoader.class.getSimpleName();

    public DefaultTreeLoader(final PickerDataSource dataSource) {
        super(dataSource);
    }
}
