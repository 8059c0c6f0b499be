package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

import java.math.BigDecimal;

/**
 * A quantity, unit cost and cost amount in one column group of the summary detail table
 * ("inStorage.num", "inStorage.unitCost", "inStorage.cost"; the table reads these fields by name).
 */
public class SummaryCost {
    private BigDecimal num;
    private BigDecimal unitCost;
    private BigDecimal cost;
}
