package com.talnodex.commonfilters.entity;

/**
 * The time range filter of the report pages; the same data and view as DateRangeFilter.
 */
public class TimeFilterItem extends DateRangeFilter {
}
