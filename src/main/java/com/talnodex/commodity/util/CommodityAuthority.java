/*
 * Answers permission checks for commodity screens: an enterprise admin passes every check, and
 * anyone else needs the named action on the commodity function in the authority manager. Adding,
 * editing and deleting all ask for the same action, while trademark management asks for its own.
 */
package com.talnodex.commodity.util;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;

public class CommodityAuthority {
    public static boolean canAddCommodity() {
        return UserInfo.getUserInfo().isEntAdmin()
                || AuthorityManager.getInstance().isActionAllowed("F_PSI_COMMODITY", "MANAGE");
    }

    public static boolean canEditCommodity() {
        return UserInfo.getUserInfo().isEntAdmin()
                || AuthorityManager.getInstance().isActionAllowed("F_PSI_COMMODITY", "MANAGE");
    }

    public static boolean canManageTrademark() {
        return UserInfo.getUserInfo().isEntAdmin()
                || AuthorityManager.getInstance().isActionAllowed("F_PSI_COMMODITY", "TRADEMARK_MANAGE");
    }

    public static boolean canDeleteCommodity() {
        return UserInfo.getUserInfo().isEntAdmin()
                || AuthorityManager.getInstance().isActionAllowed("F_PSI_COMMODITY", "MANAGE");
    }
}
