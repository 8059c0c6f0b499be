package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

import java.math.BigDecimal;

/**
 * A quantity and its cost amount in one column group of the summary table ("begin.num",
 * "begin.cost" and so on; the table reads these fields by name).
 */
public class Stock {
    private BigDecimal num;
    private BigDecimal cost;

    public BigDecimal getCost() {
        return cost;
    }
}
