package com.talnodex.report.saleworkexecute.entity;

import java.util.ArrayList;

/**
 * One page of the customers visited in the sale-work list.
 */
public class SaleWorkVisitPage {
    private ArrayList<SaleWorkCustomer> records;

    public ArrayList<SaleWorkCustomer> getRecords() {
        return records;
    }
}
