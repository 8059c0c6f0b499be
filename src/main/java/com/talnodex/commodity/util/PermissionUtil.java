package com.talnodex.commodity.util;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;

/**
 * Permission checks of the order settings and order request screens. The order settings are
 * changed by system administrators only, as on the fund settings screen; choosing an order's
 * department and follower needs the order's DEPT_CHANGE action.
 */
public class PermissionUtil {

    public static boolean hasPermission() {
        return !ApiUrls.isNotSysAdmin();
    }

    public static boolean hasEditPermission() {
        return hasPermission();
    }

    public static boolean hasModifyPermission() {
        return hasPermission();
    }

    public static boolean isOrderBelongEnabled() {
        return AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "DEPT_CHANGE");
    }
}
