package com.talnodex.report.saleworkexecute.entity;

import java.util.List;

/**
 * One page of the sale-work dynamic list.
 */
public class SaleWorkDynamicPage {
    private List<SaleWorkDynamicItem> records;

    public List<SaleWorkDynamicItem> getRecords() {
        return records;
    }
}
