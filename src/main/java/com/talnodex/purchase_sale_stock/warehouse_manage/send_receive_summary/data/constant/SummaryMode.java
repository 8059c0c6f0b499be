package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.constant;

/**
 * description: 收发汇总的联网模式
 */
public enum SummaryMode {

    /**
     * Code that stores or compares ordinal() values depends on this order.
     */
    WAN,  // 联网模式
    NORMAL, // 普通模式
}
