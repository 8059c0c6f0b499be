/*
 * Permission checks for orders: admin status comes from the user info alone, and department change
 * is asked with the current user's employee code as owner.
 */
package com.talnodex.commodity.util;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;

public class OrderAuthority {
    public static boolean isEnterpriseAdmin() {
        return UserInfo.getUserInfo().isEntAdmin();
    }

    public static boolean canChangeDepartment() {
        return AuthorityManager.getInstance().isAllowedForOwner("F_PSI_ORDER", "DEPT_CHANGE",
                UserInfo.getUserInfo().getEmpCode());
    }
}
