/*
 * Holds the transfer record list that one page answer carries; SearchTransferResponse inherits
 * this shape.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

import com.talnodex.purchase_sale_stock.warehouse_manage.entity.TransferRecord;

import java.util.List;

/**
 * One page of transfer records.
 */
public class TransferRecordResponse {
    private List<TransferRecord> result;

    public List<TransferRecord> getResult() {
        return result;
    }
}
