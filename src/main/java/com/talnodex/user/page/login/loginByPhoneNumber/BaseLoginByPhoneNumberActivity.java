/*
 * Drives phone-and-password sign-in and third-party sign-in for a login screen; subclasses supply
 * only the two input values. A password tap validates and hashes the input, stores it on the
 * shared guest session, and then either sends the login directly or, when ServerManager is in
 * offline mode, first asks the tenant router for host entries on a background thread. Third-party
 * sign-in authorizes with a ShareSDK platform, reads its user ids, optionally routes servers by
 * union id and then by user id, and sends the login request. The fields carry the values of the
 * current attempt between these asynchronous steps, and every callback that touches views is
 * posted back to the UI thread.
 */
package com.talnodex.user.page.login.loginByPhoneNumber;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.debugsetting.pages.DebugSettingOptionActivity;
import com.talnodex.host.ServerManager;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.host.api.TenantRouter;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.helper.ShareHelper;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.page.login.loginByVerifyCode.CheckVerifyCodeActivity;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.QuickLoginResult;
import com.talnodex.user.request.entity.UserInfo2;
import com.talnodex.user.request.login.PasswordLoginRequest;
import com.talnodex.user.request.login.ThirdPartyLoginRequest;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.MessageDialog;
import com.loopj.android.http.RequestHandle;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseLoginByPhoneNumberActivity extends UserBaseActivity {

    /**
     * The button from the latest password tap, set in doPasswordLogin before any request starts.
     * The request callbacks disable it while a login is running and enable it again when the login
     * ends or is cancelled.
     */
    Button loginButton;

    /**
     * Platform, hashed password, third-party user id, platform code, union id and user name all
     * belong to the current login attempt. They are written on the UI thread and read by later
     * asynchronous steps, so a newer tap replaces the values those steps see.
     */
    private Platform platform;
    private String passwordMd5;
    private String thirdPartyUid;
    private String platformCode;
    private GuestSession guest;
    private String unionId;
    private String userName;

    /**
     * Created in initViews; the routing paths call it from the cached executor and fail if
     * initViews has not run yet.
     */
    private TenantRouter loginRequester;
    /**
     * The phone text from the latest password tap. The background routing step reads this field
     * rather than a copy, and the third-party status callbacks reuse it.
     */
    private String phoneNumber;

    /**
     * 一秒内连续点击 6 次进入调试页
     */
    private int clickCount = 0;
    /**
     * Start time of the current run of taps; -1 means no run is open. It moves only when a run
     * starts, so the one-second window is measured from the first tap of the run, not the previous
     * one.
     */
    private long lastClickTime = -1;

    /**
     * Worked example: a tap at 5000 ms starts a run with count 1. Taps at 5100 through 5900 raise
     * the count to 6, which opens the debug page and resets both fields. A tap at 6001 would
     * instead start a new run, because 6001 − 5000 > 1000.
     */
    protected void handleDebugTrigger() {
        long t = System.currentTimeMillis();
        if (t - lastClickTime > 1000L) {
            lastClickTime = t;
            clickCount = 1;
        } else {
            clickCount++;
        }
        if (clickCount >= 6) {
            clickCount = 0;
            lastClickTime = -1;
            startActivity(new Intent(this, DebugSettingOptionActivity.class));
        }
    }

    /**
     * Initializes the share SDK, which onDestroy stops again. Reads the guest session once, so
     * later phone and password writes go to this same object. Also creates the router that the
     * offline-mode paths depend on.
     */
    @Override
    protected void initViews() {
        ShareHelper.initSDK();

        guest = GuestSession.getGuest();
        new DemoModeManager().restoreOfficialIfDemo();

        loginRequester = new CompositeTenantRouter(context);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        ShareHelper.stopSDK();
        super.onDestroy();
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here are ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) { // 密码登录
            doPasswordLogin((Button) v);
        } else if (id == R.id.tv_login_by_captcha) {
            // 转入验证码登录
            goToVerifyCodeLogin();
        } else if (id == R.id.iv_wechat) {
            // 微信第三方登录
            onWechatLoginClick();
        } else if (id == R.id.iv_qq) {
            // QQ第三方登录
            onQqLoginClick();
        } else if (id == R.id.iv_sina) {
            // 微博第三方登录
            onSinaLoginClick();
        } else if (id == R.id.iv_user_header) {
            // 调试页触发
            handleDebugTrigger();
        }
    }

    /**
     * 1.获取输入框信息 （在子类中实现）
     * 2.检查输入框的合法性
     * 3.记录手机号和密码
     * 4.调用Net，发送请求
     *
     * @param v [loginButton]
     */
    void doPasswordLogin(Button v) {
        // Kept so that loginByPhone's callbacks can toggle this button; it must be set before
        // loginByPhone runs.
        this.loginButton = v;

        // An empty phone or password stops here with a toast. No hashing, no guest update and no
        // request takes place.
        phoneNumber = getPhoneNumberInput();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.qingshurushoujihao));
            return;
        }
        String passwordStr = getPasswordInput();
        if (TextUtils.isEmpty(passwordStr)) {
            ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.qingshurumima));
            return;
        }
        // Only the MD5 of the password is kept. It is stored on the guest session and sent with
        // the login; the plain text is not stored.
        passwordMd5 = StringUtils.md5(passwordStr);
        guest.setPhoneNumber(phoneNumber);
        guest.setPasswordMD5(passwordMd5);

        // In offline mode the login waits until host entries have been fetched for this phone;
        // otherwise the request goes out at once.
        if (ServerManager.getInstance().isOfflineMode()) {
            loadEnterprisesThenLogin();
        } else {
            loginByPhone(phoneNumber, passwordMd5);
        }
    }

    /**
     * Shows the loading state before the route call, because the call runs on the cached executor.
     * On failure the loading state is dismissed and the router's error text is shown, and no login
     * request is sent.
     */
    private void loadEnterprisesThenLogin() {
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                loginRequester.routeByPhone(phoneNumber, ServerManager.getInstance().isPreEnv(), new DataCallback<List<HostEntry>>() {
                    @Override
                    public void onSuccess(List<HostEntry> data) {
                        // Runs before loginByPhone is posted, so the server list has already been
                        // replaced when the login request is sent.
                        ServerManager.getInstance().updateServers(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginByPhone(phoneNumber, passwordMd5);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                ToastUtil.showToast(activity, errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    private void loginByPhone(final String phone, final String password) {
        // Maps each login outcome to a screen action. Views are used directly in some callbacks,
        // while others post to the UI thread through runOnUiThread or activity.runOnUiThread.
        PasswordLoginRequest.send(BaseLoginByPhoneNumberActivity.this, phone, password, new PasswordLoginRequest.PasswordLoginCallback() {
            @Override
            public void onStart(String tag, JSONObject params, RequestHandle acttag, boolean isLoadingVisible) {
                // Disabling the button keeps a second request from starting until onProgressEnd or
                // cancelRequest enables it again.
                showLoading();
                loginButton.setEnabled(false);
            }

            @Override
            public void cancelRequest(String tag, RequestHandle acttag) {
                super.cancelRequest(tag, acttag);
                loginButton.setEnabled(true);
            }

            @Override
            public void onProgressEnd(String tag) {
                dismissLoading();
                loginButton.setEnabled(true);
            }

            @Override
            public void onLoginInfo(String pop, LoginResultData loginResultData) {
                Logs.info("user_login", "user login by phoneNumber succeed, loginResultData: ");
                Logs.flush();
                // Hands over the phone and the MD5 hash, not the plain password, together with the
                // server result, then moves to the loading screen.
                LoginManager.onLoginSuccess(context, phone, password, loginResultData);
                UserNavigator.gotoLoading(activity);
            }

            @Override
            public void onNeedRegister(String msg) {
                showMessage(msg);
            }

            @Override
            public void dismissDialog() {
                showMessage(ResourceHelper.getString2(R.string.zhanghaobucunzai));
            }

            @Override
            public void onRejected() {
                showMessage(ResourceHelper.getString2(R.string.zhanghaoyijingcunzaiyuhongquanying));
            }

            @Override
            public void onLoginSuccess(UserInfo2 userInfo) {
                // This callback, onSuspended and onSwitched all show the same three-string message
                // dialog.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye), ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye), ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onExpired(UserInfo2 userInfo) {
                String enterCode = userInfo.getUid();
                String telPhone = userInfo.getUserEntCode();
                LoginManager.onLoginEntCodeException(activity, phone, enterCode, userInfo);
                UserNavigator.gotoApplyStatus(activity, phone, telPhone);
            }

            @Override
            public void onFrozen(UserInfo2 userInfo) {
                // Two-button dialog. The left button does nothing; the right one opens verify-code
                // login for the same phone.
                showTwoButtonDialog(ResourceHelper.getString2(R.string.ninyijingbeiguanliyuanyaoqing_1), ResourceHelper.getString2(R.string.quxiao), ResourceHelper.getString2(R.string.denglu1),
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                UserNavigator.gotoCheckVerifyCode(activity, phone);
                            }
                        });
            }

            @Override
            public void onSuspended(UserInfo2 userInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye), ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye), ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onSwitched(UserInfo2 userInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye), ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye), ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }

            @Override
            public void onMultiEnt(String topHint, String bottomHint) {
                showSingleButtonDialog(topHint, bottomHint, ResourceHelper.getString2(R.string.queding), null);
            }

            @Override
            public void onBlocked(String msg) {
                showMessage(msg);
            }

            // The status code always goes into the formatted message; hasProcess only chooses the
            // second argument. Example: status 500 with hasProcess true fills in "500" and the
            // fuwuqilianjieshibai text. With hasProcess false it fills in "500" and an empty
            // string.
            @Override
            public void onFailure(final int statusCode, final boolean hasProcess, final String responseString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String error = hasProcess ? ResourceHelper.getString2(R.string.fuwuqilianjieshibai) : "";
                        String msg = String.format(ResourceHelper.getString2(R.string.denglushibai_code_), String.valueOf(statusCode), error);
                        ToastUtil.showToast(activity, msg);
                    }
                });
            }
        });
    }

    /**
     * Copies whatever is in the phone field, even if empty, onto the guest session before opening
     * CheckVerifyCodeActivity. Unlike doPasswordLogin, nothing is validated here.
     */
    void goToVerifyCodeLogin() {
        guest.setPhoneNumber(getPhoneNumberInput());
        ActivityNavigator.startActivity(this, CheckVerifyCodeActivity.class);
    }

    /**
     * Each of the three handlers only picks a platform from ShareHelper; the shared flow is in
     * loginByThirdParty.
     */
    public void onWechatLoginClick() {
        loginByThirdParty(ShareHelper.getWechat());
    }

    public void onQqLoginClick() {
        loginByThirdParty(ShareHelper.getQZone());
    }

    public void onSinaLoginClick() {
        loginByThirdParty(ShareHelper.getSinaWeibo());
    }

    /**
     * Shows loading and runs authorization on the cached executor. A valid account and a completed
     * authorization both continue into onThirdPartyAuthSuccess on the UI thread. An auth error or
     * a cancel dismisses the loading state.
     */
    protected void loginByThirdParty(final Platform platform) {
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ShareHelper.authorize(platform, new ShareHelper.AuthCallback() {
                    @Override
                    public void onValidAccount(final Platform platform) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onThirdPartyAuthSuccess(platform);
                            }
                        });
                    }

                    @Override
                    public void onAuthComplete(final Platform platform) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onThirdPartyAuthSuccess(platform);
                            }
                        });
                    }

                    @Override
                    public void onAuthError(Platform platform, Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        });
                    }

                    @Override
                    public void onAuthCancel(Platform platform) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        });
                    }

                    @Override
                    public void onWechatError(Platform platform, Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The three platform-specific error callbacks only show a toast
                                // for their platform.
                                showToastRes(R.string.weixindenglushibai__xuyao);
                            }
                        });
                    }

                    @Override
                    public void onQZoneError(Platform platform, Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToastRes(R.string.qqdenglushibai);
                            }
                        });
                    }

                    @Override
                    public void onSinaWeiboError(Platform platform, Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToastRes(R.string.weibodenglushibai);
                            }
                        });
                    }

                    @Override
                    public void onAuthStart(Platform platform) {
                        // The only callback here that is not posted to the UI thread; it calls
                        // removeAccount(true) on the platform as authorization starts.
                        platform.removeAccount(true);
                    }
                });
            }
        });
    }

    /*
     * 授权成功后读取第三方平台用户信息，需要时先路由服务器，再登录
     */
    private void onThirdPartyAuthSuccess(Platform platform) {
        // The platform is stored so the routing and bind-phone steps can reach it later.
        // Authorization is rejected if the platform code is empty or equals "platform_unknow".
        this.platform = platform;
        platformCode = ShareHelper.getPlatformId(platform);
        if (TextUtils.isEmpty(platformCode) || platformCode.equals("platform_unknow")) {
            dismissLoading();
            showToastRes(R.string.wufahuoqudisanfangpingtaixin);
            return;
        }
        // A union id and user name are read only when the platform name equals "Wechat". For any
        // other platform both are cleared, so values from an earlier attempt are not sent.
        if (platform.getName().equals("Wechat")) {
            unionId = ShareHelper.getUnionId(platform);
            userName = platform.getDb().getUserName();
        } else {
            unionId = null;
            userName = null;
        }
        thirdPartyUid = platform.getDb().getUserId();
        // Without a third-party user id neither routing nor login can go ahead, so the flow stops
        // here with a toast.
        if (TextUtils.isEmpty(thirdPartyUid)) {
            dismissLoading();
            showToastRes(R.string.wufahuoquyonghudedisanfang);
            return;
        }
        // Offline mode routes servers before logging in; otherwise thirdPartyLogin runs with the
        // current server list.
        if (ServerManager.getInstance().isOfflineMode()) {
            loginWithWechatUnion();
        } else {
            thirdPartyLogin();
        }
    }

    /**
     * Tries routing by union id first. Both a route failure and an empty route fall back to
     * routing by the third-party user id, and an empty union id goes straight to that fallback.
     */
    private void loginWithWechatUnion() {
        if (TextUtils.isEmpty(unionId)) {
            loginWithThirdPartyUid();
        } else {
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // The platform code sent to the router comes from ShareHelper.getPlatformCode,
                    // while the login request later sends the platformCode field from
                    // getPlatformId.
                    loginRequester.routeByThirdPart(unionId, ShareHelper.getPlatformCode(platform), ServerManager.getInstance().isPreEnv(), new TenantRouter.RouteCallback() {
                        @Override
                        public void onSuccess(List<HostEntry> servers) {
                            ServerManager.getInstance().updateServers(servers);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    thirdPartyLogin();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginWithThirdPartyUid();
                                }
                            });
                        }

                        @Override
                        public void onRouteEmpty() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginWithThirdPartyUid();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Last routing step. Success replaces the servers and logs in. A failure dismisses loading and
     * shows the router's message. An empty route dismisses loading and opens phone binding for
     * this platform, because no host entries were returned.
     */
    private void loginWithThirdPartyUid() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                loginRequester.routeByThirdPart(thirdPartyUid, ShareHelper.getPlatformCode(platform), ServerManager.getInstance().isPreEnv(), new TenantRouter.RouteCallback() {
                    @Override
                    public void onSuccess(List<HostEntry> servers) {
                        ServerManager.getInstance().updateServers(servers);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                thirdPartyLogin();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                showToast(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onRouteEmpty() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                UserNavigator.gotoBindPhone(activity, platform);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends the third-party user id, platform code, union id and user name; the last two are null
     * for platforms other than "Wechat". onProgressEnd dismisses the loading state begun in
     * loginByThirdParty.
     */
    private void thirdPartyLogin() {
        ThirdPartyLoginRequest.send(BaseLoginByPhoneNumberActivity.this, thirdPartyUid, platformCode, unionId, userName, new ThirdPartyLoginRequest.ThirdPartyLoginCallback() {
            @Override
            public void onProgressEnd(String tag) {
                super.onProgressEnd(tag);
                dismissLoading();
            }

            @Override
            public void onBindInfo(String pop, QuickLoginResult result) {
                Logs.info("user_login", "user login by third party " + platformCode);
                Logs.flush();
                // Registers the session with the phone from the server result and a null password,
                // because this path never has one.
                LoginManager.onRegisterSuccess(context, result.getTelPhone(), null, result);
                UserNavigator.gotoLoading(activity);
            }

            @Override
            public void dismissDialog() {
                // This callback opens phone binding for the current platform.
                UserNavigator.gotoBindPhone(activity, platform);
            }

            @Override
            public void onRejected() {
                showMessage(ResourceHelper.getString2(R.string.gaizhanghaoweihongquanyingxiaozhanghao));
            }

            @Override
            public void onLoginSuccess(UserInfo2 userInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye), ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye), ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onExpired(UserInfo2 userInfo) {
                String telphone = userInfo.getTelPhone();
                String telPhone = userInfo.getUserEntCode();
                String enterCode = userInfo.getUid();
                // Both this callback and onFrozen pass the phoneNumber field from the password
                // form, which is null if no password login was tried in this activity.
                LoginManager.onLoginEntCodeException(activity, phoneNumber, enterCode, userInfo);
                UserNavigator.gotoApplyStatus(activity, telphone, telPhone);
            }

            @Override
            public void onFrozen(UserInfo2 userInfo) {
                String telphone = userInfo.getTelPhone();
                String enterCode = userInfo.getUid();
                LoginManager.onLoginEntCodeException(activity, phoneNumber, enterCode, userInfo);
                // Opens verify-code login with the phone from the returned user info, not with the
                // phoneNumber field.
                UserNavigator.gotoCheckVerifyCode(activity, telphone);
            }

            @Override
            public void onSuspended(UserInfo2 userInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye), ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye), ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onSwitched(UserInfo2 userInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity, ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye), ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye), ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onNeedRegister(String msg) {
                showMessage(msg);
            }

            @Override
            public void onMultiEnt(String topHint, String bottomHint) {
                showSingleButtonDialog(topHint, bottomHint, ResourceHelper.getString2(R.string.queding), null);
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }
        });
    }

    /************************************************* Sub class impls */

    abstract String getPhoneNumberInput();

    /**
     * Subclasses return the raw text of their password field; doPasswordLogin hashes it. An empty
     * result from this method or from getPhoneNumberInput makes doPasswordLogin stop with a toast.
     */
    abstract String getPasswordInput();

}
