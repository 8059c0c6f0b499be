package com.talnodex.purchase_sale_stock.goods.data.entity;

import java.util.List;

/**
 * One page of the goods list answer.
 */
public class GoodsPage {
    private List<Goods> records;

    public List<Goods> getRecords() {
        return records;
    }
}
