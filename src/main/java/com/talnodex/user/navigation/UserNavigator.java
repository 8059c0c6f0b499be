/*
 * Central navigation for the login, registration and enterprise-join screens. Each goto method
 * first writes what the next screen needs into the GuestSession returned by
 * GuestSession.getGuest(), or into preferences for the main screen. It then starts that screen
 * through ActivityNavigator, which receives no extras. Because the data travels through the
 * session, the writes must come before the start call, and fields not written here are left as
 * they are.
 */
package com.talnodex.user.navigation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.user.page.createEnt.CreateEntInputEntNameActivity;
import com.talnodex.user.page.createEnt.CreateEntInputNameEntNameActivity;
import com.talnodex.user.page.createEnt.RegisterActivity;
import com.talnodex.user.page.joinEnt.ApplyJoinEntActivity;
import com.talnodex.user.page.joinEnt.ApplyStatusActivity;
import com.talnodex.user.page.joinEnt.CheckPhoneNumberActivity;
import com.talnodex.user.page.joinEnt.InputEntCodeActivity;
import com.talnodex.user.page.joinEnt.RegisterAndApplyJoinEntActivity;
import com.talnodex.user.page.joinEnt.ScanQRCodeActivity;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;
import com.talnodex.user.page.login.loginByThirdPart.BindPhoneNumberActivity;
import com.talnodex.user.page.login.loginByVerifyCode.CheckVerifyCodeActivity;
import com.talnodex.user.page.login.loginByVerifyCode.LoginByVerifyCodeActivity;
import com.talnodex.user.page.welcome.WelcomeActivity;
import com.talnodex.util.PreferenceHelper;

public class UserNavigator {

    /**
     * An empty or null name opens CreateEntInputNameEntNameActivity; otherwise the name is stored
     * as the real name and CreateEntInputEntNameActivity opens. For example, name "" picks the
     * first screen.
     */
    public static void gotoCreateEnt(Activity activity, String phone, String name, String uid) {
        GuestSession guestSession = GuestSession.getGuest();
        guestSession.setPhoneNumber(phone);
        guestSession.setUid(uid);
        if (TextUtils.isEmpty(name)) {
            ActivityNavigator.startActivity(activity, CreateEntInputNameEntNameActivity.class);
        } else {
            guestSession.setRealName(name);
            ActivityNavigator.startActivity(activity, CreateEntInputEntNameActivity.class);
        }
    }

    public static void gotoLoading(Activity activity) {
        ActivityNavigator.startActivity(activity, LoadingActivity.class);
    }

    public static void gotoApplyStatus(Activity activity, String phone, String code) {
        GuestSession guestSession = GuestSession.getGuest();
        guestSession.setPhoneNumber(phone);
        guestSession.setEntCode(code);
        // applyRejected is reset to false on every call, so a value from an earlier visit does not
        // carry into this one.
        guestSession.setApplyRejected(false);
        ActivityNavigator.startActivity(activity, ApplyStatusActivity.class);
    }

    public static void gotoLoginPhone(Activity activity, String phone) {
        GuestSession guest = GuestSession.getGuest();
        // An empty or null phone leaves the session's current number unchanged.
        if(!TextUtils.isEmpty(phone)) guest.setPhoneNumber(phone);
        ActivityNavigator.startActivity(activity, LoginInputPhoneNumberPasswordActivity.class);
    }

    public static void gotoLoginPassword(Activity activity) {
        // Writes nothing, so it depends on the phone number already stored in the session.
        ActivityNavigator.startActivity(activity, LoginInputPasswordActivity.class);
    }

    public static void gotoBindPhone(Activity activity, Platform platform) {
        // The third-party platform is stored in the session before the bind screen opens.
        GuestSession.getGuest().setPlatform(platform);
        ActivityNavigator.startActivity(activity, BindPhoneNumberActivity.class);
    }

    public static void gotoCheckVerifyCode(Activity activity, String phone) {
        GuestSession guest = GuestSession.getGuest();
        if(!TextUtils.isEmpty(phone)) guest.setPhoneNumber(phone);
        ActivityNavigator.startActivity(activity, CheckVerifyCodeActivity.class);
    }

    /**
     * Unlike the phone-only methods above, phone and verifyCode are written even when empty.
     */
    public static void gotoLoginVerifyCode(Activity activity, String phone, String verifyCode) {
        GuestSession guest = GuestSession.getGuest();
        guest.setPhoneNumber(phone);
        guest.setVerifyCode(verifyCode);
        ActivityNavigator.startActivity(activity, LoginByVerifyCodeActivity.class);
    }

    public static void gotoRegister(Activity activity, String phone) {
        // Follows the same empty-phone rule as gotoLoginPhone.
        GuestSession guest = GuestSession.getGuest();
        if (!TextUtils.isEmpty(phone)) guest.setPhoneNumber(phone);
        ActivityNavigator.startActivity(activity, RegisterActivity.class);
    }

    public static void gotoCheckPhone(Activity activity) {
        ActivityNavigator.startActivity(activity, CheckPhoneNumberActivity.class);
    }

    public static void gotoWelcome(Activity activity) {
        ActivityNavigator.startActivity(activity, WelcomeActivity.class);
    }

    public static void gotoInputEntCode(Activity activity, String phone) {
        // The phone is written even when empty.
        GuestSession.getGuest().setPhoneNumber(phone);
        ActivityNavigator.startActivity(activity, InputEntCodeActivity.class) ;
    }

    /**
     * Makes the same session writes as gotoApplyJoin; only the target screen differs.
     */
    public static void gotoRegisterApplyJoin(Activity activity, String entCode, String deptCode, String phone) {
        GuestSession guestSession = GuestSession.getGuest();
        guestSession.setPhoneNumber(phone);
        guestSession.setEntCode(entCode);
        guestSession.setDeptCode(deptCode);
        ActivityNavigator.startActivity(activity, RegisterAndApplyJoinEntActivity.class);
    }

    public static void gotoApplyJoin(Activity activity, String entCode, String deptCode, String phone) {
        GuestSession guestSession = GuestSession.getGuest();
        guestSession.setPhoneNumber(phone);
        guestSession.setEntCode(entCode);
        guestSession.setDeptCode(deptCode);
        ActivityNavigator.startActivity(activity, ApplyJoinEntActivity.class);
    }

    public static void gotoMainAfterLogin(Activity activity, String fragmentTag) {
        // The fragment tag goes to preferences through PreferenceHelper, not into the session,
        // before the main screen starts.
        PreferenceHelper.setCurFragment(fragmentTag);
        ActivityNavigator.startActivity(activity, MainFragmentActivity.class);
    }

    public static void gotoScanQRCode(Activity activity) {
        ActivityNavigator.startActivity(activity, ScanQRCodeActivity.class);
    }

    /**
     * Variant for callers that hold only a Context; it opens the same screen as gotoLoginPassword.
     */
    public static void gotoLoginPasswordFromContext(Context context) {
        ActivityNavigator.startActivity(context, LoginInputPasswordActivity.class);
    }

}
