/*
 * Returns AccessGuard.isRestricted unchanged, under the name isAllowed.
 */
package com.talnodex.schedule.util;

import com.talnodex.usercenter.util.AccessGuard;

public class UserCenterBridge {


    public static boolean isAllowed(){
        return AccessGuard.isRestricted();
    }
}
