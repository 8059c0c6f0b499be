/*
 * Answers whether the current user may perform MANAGE on F_PSI_COMMODITY, using AuthorityManager.
 */
package com.talnodex.purchase_sale_stock.goods.convert;

import com.talnodex.authority.AuthorityManager;

public class GoodsPermissionChecker {

    public boolean canManage() {
        return AuthorityManager.getInstance().isActionAllowed("F_PSI_COMMODITY", "MANAGE");
    }
}
