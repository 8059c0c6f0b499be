package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

import java.util.List;

/**
 * A goods row of the send/receive summary.
 */
public class GoodsRow {

    /**
     * The goods a summary detail is about; its specs make the spec label.
     */
    public static class Detail {
        private List<SpecEntry> spec;

        public List<SpecEntry> getSpec() {
            return spec;
        }
    }
}
