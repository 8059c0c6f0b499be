/*
 * Combines two request sources behind the same interface: each query is passed unchanged, with the
 * same callback and flag, to the first source and then to the second. Both sources report to that
 * one callback, so a caller may hear from either, both or neither.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data;

import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryDetailQuery;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity.SummaryQuery;

/**
 * 将请求依次转发给两个数据源
 */
public class SummaryRepository implements SummaryRequestCallback {

    SummaryRequestCallback first;
    SummaryRequestCallback second;

    private SummaryRepository(SummaryRequestCallback first, SummaryRequestCallback second) {
        this.first = first;
        this.second = second;
    }

    public static SummaryRepository combine(SummaryRequestCallback first, SummaryRequestCallback second) {
        return new SummaryRepository(first, second);
    }

    @Override
    public void querySummary(SummaryQuery param, SummaryCallback callback, int flag) {
        // The first source is always asked before the second; an exception thrown here stops the
        // second from being asked.
        first.querySummary(param, callback, flag);
        second.querySummary(param, callback, flag);
    }

    @Override
    public void queryDetail(SummaryDetailQuery param, DetailCallback callback, int flag) {
        first.queryDetail(param, callback, flag);
        second.queryDetail(param, callback, flag);
    }
}
