package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

/**
 * One page of transfer records found by a search text.
 */
public class SearchTransferResponse extends TransferRecordResponse {
}
