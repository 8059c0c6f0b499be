/*
 * Paged list response; the shown code reads only items, not the paging counters.
 */
package com.talnodex.purchase_sale_stock.promotion.model;

import cn.talnodex.promotion.PromotionInfo;

import java.util.List;

public class PageResult {
    public List<PromotionInfo> items;
    public int pageNum;
    public int pageSize;
    public int totalCount;
}
