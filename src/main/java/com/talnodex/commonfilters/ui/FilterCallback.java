package com.talnodex.commonfilters.ui;

import java.util.Map;

/**
 * Receives the result of a common filter: each filter's output keyed by the filter's index.
 */
public interface FilterCallback {

    void onFilterChanged(Map result);
}
