package com.talnodex.purchase_sale_stock.goods.event;

/**
 * EventBus event: goods were deleted, so goods lists reload when they are shown again.
 */
public class GoodsDeleted {
}
