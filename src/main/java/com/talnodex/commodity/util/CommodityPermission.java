package com.talnodex.commodity.util;

/**
 * Permission checks of the commodity settings screens (units, labels, brands, settings), answered
 * by CommodityAuthority: brands need the trademark right, the rest the commodity manage right.
 */
public class CommodityPermission {

    public static boolean hasEditPermission() {
        return CommodityAuthority.canEditCommodity();
    }

    public static boolean hasPermission() {
        return CommodityAuthority.canEditCommodity();
    }

    public static boolean canEdit() {
        return CommodityAuthority.canEditCommodity();
    }

    public static boolean canEditLabel() {
        return CommodityAuthority.canEditCommodity();
    }

    public static boolean canEditBrand() {
        return CommodityAuthority.canManageTrademark();
    }
}
