package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

/**
 * The send/receive summary detail of one model: the model and its stock records in the period.
 */
public class SummaryDetailResponse {
    private SummaryResponse.Commodity commodity;
    private SummaryResponse.Detail detail;

    public SummaryResponse.Commodity getCommodity() {
        return commodity;
    }

    public SummaryResponse.Detail getDetail() {
        return detail;
    }
}
