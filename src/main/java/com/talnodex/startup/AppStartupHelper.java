/*
 * Two startup helpers. initAfterLogin refreshes a count, releases user data through LoginManager,
 * and then passes the current user's account, phone, enterprise, name and status fields to
 * GrowingIOUtil. applySamsungFix calls SamsungCompat only on devices whose manufacturer is
 * Samsung.
 */
package com.talnodex.startup;

import android.app.Activity;
import android.os.Build;

import com.talnodex.data.UserInfo;
import com.talnodex.duang.util.DuangUtils;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.util.GrowingIOUtil;
import com.talnodex.util.SamsungCompat;

public class AppStartupHelper {

    public static void initAfterLogin() {
        DuangUtils.refreshDuangCount(false);
        LoginManager.releaseUserData();
        saveUserInfo();
    }

    public static void applySamsungFix(Activity activity) {
        // The comparison ignores case, so "Samsung" and "SAMSUNG" both match.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            SamsungCompat.applyFix(activity);
        }
    }

    private static void saveUserInfo() {
        UserInfo userInfo = UserInfo.getUserInfo();
        // When there is no user info, nothing is sent to GrowingIOUtil.
        if (userInfo != null) {
            GrowingIOUtil.setAccount(userInfo.getAccount());
            GrowingIOUtil.setTelephone(userInfo.getTelPhone());
            GrowingIOUtil.setEntCode(userInfo.getEntCode());
            GrowingIOUtil.setUserName(userInfo.getName());
            GrowingIOUtil.setEntName(userInfo.getEntName());
            GrowingIOUtil.setProbation(userInfo.getEntStatus());
        }
    }
}
