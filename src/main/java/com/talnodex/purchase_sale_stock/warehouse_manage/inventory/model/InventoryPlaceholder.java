package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

/**
 * 空的占位实体
 */

public class InventoryPlaceholder {
}
