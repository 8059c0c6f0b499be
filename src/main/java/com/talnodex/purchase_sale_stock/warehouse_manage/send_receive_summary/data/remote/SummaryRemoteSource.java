/*
 * Implements both queries as empty methods: neither ever calls its callback, so a caller relying
 * on this source alone never hears back, and when combined with another source it adds nothing.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.remote;

import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.SummaryRequestCallback;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryDetailQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery;

/**
 * description: 空实现，不做任何处理
 */
public class SummaryRemoteSource implements SummaryRequestCallback {


    @Override
    public void querySummary(SummaryQuery param, SummaryCallback callback, int flag) {

    }

    @Override
    public void queryDetail(SummaryDetailQuery param, DetailCallback callback, int flag) {

    }
}
