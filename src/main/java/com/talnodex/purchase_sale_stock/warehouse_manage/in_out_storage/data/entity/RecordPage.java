/*
 * Holds one page of record details together with the total page and record counts.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;

import java.util.List;

public class RecordPage {
    public int totalPages;
    public int totalCount;
    public List<RecordDetailBean> result;
}
