/*
 * Bundles the arguments of a paged goods search into public fields. Yes/no switches such as
 * isQueryWIP are held as strings rather than booleans.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import java.util.List;

public class GoodsSearchParam {
    public String keyword;
    public String isQueryWIP;
    public String onlyPermitOrderUnit;
    public String customerCode;
    public int pageIndex;
    public int pageSize;
    public List<Long> warehouseId;
    public String is4Order;
    public String isQueryPromo;

    /**
     * Assigns every argument as given, without checks. The warehouse id list is stored by
     * reference, so it stays shared with the caller.
     */
    public GoodsSearchParam(String keyword, String isQueryWIP,
                            String onlyPermitOrderUnit,
                            String customerCode,
                            int pageIndex, int pageSize, List<Long> warehouseId,
                            String is4Order, String isQueryPromo) {
        this.keyword = keyword;
        this.isQueryWIP = isQueryWIP;
        this.onlyPermitOrderUnit = onlyPermitOrderUnit;
        this.customerCode = customerCode;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.warehouseId = warehouseId;
        this.is4Order = is4Order;
        this.isQueryPromo = isQueryPromo;
    }
}
