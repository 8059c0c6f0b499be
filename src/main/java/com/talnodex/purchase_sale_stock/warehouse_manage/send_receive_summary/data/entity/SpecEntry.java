package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec;

/**
 * A spec of a commodity row of the send/receive summary; it has the shape of the warehouse
 * records' spec.
 */
public class SpecEntry extends CommoditySpec {
}
