package com.talnodex.user.helper;

import android.content.Context;
import android.content.Intent;

import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;
import com.talnodex.util.PreferenceHelper;

/**
 * Signs the user out on this device. A kick-out from the background is only recorded; the next
 * screen that resumes runs it (BaseApplication.onActivityResumed calls kickOut).
 */
public class LogoutUtil {

    /**
     * Marks the user logged out, clears the IM caches and drops the session data. Every caller
     * passes false for keepSession, which changes nothing here. Returns true once done.
     */
    public static boolean logout2(Context context, boolean keepSession) {
        LoginManager.updateLoginState(context);
        LoginManager.clearImCaches();
        PreferenceHelper.clearSessionData();
        return true;
    }

    /** Signs out now and opens password sign-in in a new task, showing the message there. */
    public static void kickOut(Context context, String message) {
        logout2(context, false);
        Intent intent = new Intent()
                .putExtra(LoginInputPasswordActivity.EXTRA_MESSAGE, message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityNavigator.startActivity(context, LoginInputPasswordActivity.class, intent);
    }

    /** Records a kick-out with its message, to be run when a screen next resumes. */
    public static void kickOutOnLoginOnAnotherPhone(Context context, String message) {
        ForegroundTracker.isKickingOut = true;
        PreferenceHelper.setKickedOutMsg(message);
        PreferenceHelper.setKickedOut(true);
    }
}
