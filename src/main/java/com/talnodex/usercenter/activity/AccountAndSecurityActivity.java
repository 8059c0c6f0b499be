/*
 * Builds the account-and-security screen, which has a gesture-password switch and its rows, a
 * login-password row, a phone-number row and three third-party binding rows. onCreate binds the
 * views and starts an account load through AccountAppsNetRequest. The result fills bindingAccounts
 * and the bind flags on UserInfo, and refreshBindingStatus turns those flags into row labels,
 * gated by accountsLoaded. Tapping an unbound row runs ShareSDK authorization, then
 * onPlatformAuthorized stores an id, token and name in fields, checks in offline mode that the id
 * is not yet registered, and posts the binding, whose completion reloads the accounts. Each
 * security or binding row action first asks DemoModeManager and shows a notice dialog instead
 * while in demo mode.
 */
package com.talnodex.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.GestureEditActivity;
import com.talnodex.activity.GestureVerifyActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.host.ServerManager;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.settings.account.model.ThirdPartyAccount;
import com.talnodex.net.settings.account.AccountAppsNetRequest;
import com.talnodex.net.settings.account.AccountUpdateNetRequest;
import com.talnodex.user.helper.ShareHelper;
import com.talnodex.userdefined.setting.VerifyPasswordActivity;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.util.GesturePasswordUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.dialog.MessageDialog;
import com.loopj.android.http.RequestHandle;

import java.util.List;

import org.json.JSONObject;

/**
 * 账号与安全：手势密码、登录密码及第三方账号绑定
 */
public class AccountAndSecurityActivity extends UserTrackActivity {
    /**
     * Labels for a binding row: bound, unbound and not yet queried. They are read from resources
     * once, when the class is initialized, so a language change at runtime does not update them.
     */
    public static final String BOUND_TEXT = ResourceHelper.getString2(R.string.yibangding);
    public static final String UNBOUND_TEXT = ResourceHelper.getString2(R.string.weibangding);
    public static final String QUERY_TEXT = ResourceHelper.getString2(R.string.dianjichaxun);
    @BindView(R.id.rb_status)
    CheckBox statusCheckBox;
    @BindView(R.id.top_activity_name)
    TextView mCenterTv;
    @BindView(R.id.top_right_text)
    TextView mRightTv;
    @BindView(R.id.ll_wm)
    LinearLayout mLinearLayout;
    @BindView(R.id.top_left_text)
    TextView top_left_text;
    @BindView(R.id.gesture_password)
    TextView gesture_password;
    @BindView(R.id.gesture_password_view)
    View gesture_password_view;
    @BindView(R.id.login_password)
    View login_password;
    @BindView(R.id.login_password_view)
    View login_password_view;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_wechat_status)
    TextView tvWechatStatus;
    @BindView(R.id.tv_qq_status)
    TextView tvQQStatus;
    @BindView(R.id.tv_weibo_status)
    TextView tvWeiboStatus;
    @BindView(R.id.weixin_layout)
    RelativeLayout rlWechat;
    @BindView(R.id.qq_layout)
    RelativeLayout rlQQ;
    @BindView(R.id.xinlang_layout)
    RelativeLayout rlWeibo;
    /**
     * isGestureEnabled drives the switch and the gesture rows; isGesturePasswordStarted decides
     * between opening setup and opening verification.
     */
    private GesturePasswordUtil gestureHelper = new GesturePasswordUtil();
    /**
     * Value of the GESTURE_JUMP_MANAGE extra, or -1 when the extra is absent; the value 12 makes
     * the disable flow start GestureVerifyActivity in a fresh task.
     */
    private int gestureJumpCode;
    private Activity activity;
    private Context appContext;
    private TextView gestureInfoView;
    private String phoneNumber;
    /**
     * Assigned in refreshGestureState during onCreate and read in onResume and by the row
     * listener, so it must be set before the first resume.
     */
    private UserInfo userInfo;
    /**
     * These fields hold the values of the latest authorization so that the offline registration
     * check can pass them to bindThirdPartyAccount after its asynchronous call; a new
     * authorization overwrites them.
     */
    private String uid;
    private String entCode;
    private String bindUserId;
    private String token;
    private String userName;
    private Platform platform;

    private MessageDialog tipDialog;
    /**
     * False until the first account list arrives. While false, every binding row reads QUERY_TEXT
     * and a row tap retries the load instead of binding.
     */
    private boolean accountsLoaded = false;
    /**
     * Indexed by accType: 0 phone, 1 WeChat, 2 QQ, 3 Weibo. Slots stay null for types the server
     * did not return, and a later load overwrites a slot but never clears it.
     */
    ThirdPartyAccount[] bindingAccounts = new ThirdPartyAccount[4];

    /**
     * Used only in offline mode, to ask whether a third-party id already has an account.
     */
    private CompositeTenantRouter accountChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_manager);
        ButterKnife.bind(this);
        activity = this;
        appContext = activity.getApplicationContext();
        gestureJumpCode = getIntent().getIntExtra("GESTURE_JUMP_MANAGE", -1);
        accountChecker = new CompositeTenantRouter(appContext);
        setupViews();

        // Trial and sales editions hide both gesture-password rows and both login-password rows.
        if (ApiUrls.isTrialEdition() || ApiUrls.isSalesEdition()) {
            gesture_password.setVisibility(View.GONE);
            gesture_password_view.setVisibility(View.GONE);
            login_password.setVisibility(View.GONE);
            login_password_view.setVisibility(View.GONE);
        }

        // Must run after setupViews, because showGestureState uses gestureInfoView, which is
        // looked up there.
        refreshGestureState();
    }


    /**
     * Starts the share SDK and shows the gesture state. It then clears the three bind flags so
     * that no platform reads as bound until loadBindingAccounts reports otherwise.
     */
    @SuppressLint("NewApi")
    private void refreshGestureState() {
        ShareHelper.initSDK();

        showGestureState();

        userInfo = UserInfo.getUserInfo();
        userInfo.setBindWechat(false);
        userInfo.setBindQQ(false);
        userInfo.setBindWeibo(false);
        loadBindingAccounts();
    }


    private void setupViews() {
        top_left_text.setText(ResourceHelper.getString2(R.string.fanhui));
        mCenterTv.setText(R.string.setting_info_account_security);
        mRightTv.setVisibility(View.INVISIBLE);
        // Not bound by ButterKnife, so it is looked up here; showGestureState depends on it.
        gestureInfoView = (TextView) findViewById(R.id.gesture_info);

        // One listener serves the account row and the three platform rows and dispatches on the
        // view id.
        SecurityItemClickListener accountSecurityListener = new SecurityItemClickListener();
        RelativeLayout accountSecurityLayout = (RelativeLayout) findViewById(R.id.account_security_layout);
        accountSecurityLayout.setOnClickListener(accountSecurityListener);

        RelativeLayout wChatLayout = (RelativeLayout) findViewById(R.id.weixin_layout);
        wChatLayout.setOnClickListener(accountSecurityListener);
        RelativeLayout qqLayout = (RelativeLayout) findViewById(R.id.qq_layout);
        qqLayout.setOnClickListener(accountSecurityListener);
        RelativeLayout weiboLayout = (RelativeLayout) findViewById(R.id.xinlang_layout);
        weiboLayout.setOnClickListener(accountSecurityListener);
    }

    /**
     * Shows the gesture switch and rows for the current gesture setting.
     */
    private void showGestureState() {
        // With gestures on, the switch is checked, the gesture rows are shown and the hint is
        // hidden; with gestures off, the reverse.
        boolean isGestureEnabled = gestureHelper.isGestureEnabled(this);
        statusCheckBox.setChecked(isGestureEnabled);
        gesture_password.setVisibility(isGestureEnabled ? View.VISIBLE : View.GONE);
        gesture_password_view.setVisibility(isGestureEnabled ? View.VISIBLE : View.GONE);
        gestureInfoView.setVisibility(isGestureEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the binding labels and the gesture state each time the screen returns to the
        // foreground, for example after the gesture setup or verify screen closes.
        refreshBindingStatus();
        // 同步手势密码开关状态
        showGestureState();
        // 填充手机号码
        phoneNumber = userInfo.getTelPhone();

        this.tvPhoneNumber.setText(phoneNumber);
    }

    @Override
    protected void onDestroy() {
        // Stops the share SDK started in refreshGestureState and dismisses the notice dialog so it
        // is not left attached to a destroyed window.
        ShareHelper.stopSDK();
        dismissTipDialog();
        super.onDestroy();
    }

    //加载已绑定的所有帐户
    private void loadBindingAccounts() {
        // Does nothing when uid or entCode is empty, which leaves accountsLoaded false. On
        // success, each returned account is stored by accType, and for types 1 to 3 an isBinding
        // of "1" sets the matching bind flag. For example, accType "2" with isBinding "1" fills
        // slot 2 and marks QQ bound. Types outside 0 to 3 are ignored. A null or empty list sets
        // accountsLoaded but schedules no label refresh.
        UserInfo userInfo = UserInfo.getUserInfo();
        String uid = userInfo.getUid();
        String entCode = userInfo.getEntCode();
        if (!TextUtils.isEmpty(uid) &&
                !TextUtils.isEmpty(entCode)) {
            AccountAppsNetRequest.loadAccountApps(AccountAndSecurityActivity.this, uid, entCode,
                    new AccountAppsNetRequest.AccountAppsCallback() {
                        @Override
                        public void onStart(String what, JSONObject resultObj, RequestHandle result, boolean httpSuccess) {
                            super.onStart(what, resultObj, result, httpSuccess);
                        }

                        @Override
                        public void onLoaded(List<ThirdPartyAccount> boundAccounts) {
                            accountsLoaded = true;
                            if (boundAccounts != null && boundAccounts.size() != 0) {
                                for (ThirdPartyAccount tpa : boundAccounts) {
                                    String accType = tpa.getAccType();
                                    boolean isBinding = "1".equals(tpa.getIsBinding());
                                    if ("0".equals(accType)) {
                                        // 手机号码
                                        bindingAccounts[0] = tpa;
                                    } else if ("1".equals(accType)) {
                                        // 微信
                                        bindingAccounts[1] = tpa;
                                        userInfo.setBindWechat(isBinding);
                                    } else if ("2".equals(accType)) {
                                        // QQ
                                        bindingAccounts[2] = tpa;
                                        userInfo.setBindQQ(isBinding);
                                    } else if ("3".equals(accType)) {
                                        // 微博
                                        bindingAccounts[3] = tpa;
                                        userInfo.setBindWeibo(isBinding);
                                    }
                                }

                                // Label updates are posted to the UI thread because the callback
                                // is not required to run there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshBindingStatus();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int errorType, boolean doAnthing, String describe) {
                            super.onFailure(errorType, doAnthing, describe);

                            // A failure leaves accountsLoaded unchanged, so the labels stay on
                            // QUERY_TEXT unless an earlier load succeeded.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshBindingStatus();
                                }
                            });
                        }
                    });

        }
    }

    /**
     * Before the first load, each row shows QUERY_TEXT; after it, each row shows BOUND_TEXT or
     * UNBOUND_TEXT from its flag. An unbound row also calls removeAccount(true) on its platform,
     * clearing that platform's account in the SDK.
     */
    private void refreshBindingStatus() {
        // 微信
        if (!accountsLoaded) {
            tvWechatStatus.setText(QUERY_TEXT);
        } else if (userInfo.isBindWechat()) {
            // 已绑定
            tvWechatStatus.setText(BOUND_TEXT);
        } else {
            // 未绑定
            tvWechatStatus.setText(UNBOUND_TEXT);
            ShareHelper.getWechat().removeAccount(true);
        }

        // QQ
        if (!accountsLoaded) {
            tvQQStatus.setText(QUERY_TEXT);
        } else if (userInfo.isBindQQ()) {
            // 已绑定
            tvQQStatus.setText(BOUND_TEXT);
        } else {
            // 未绑定
            tvQQStatus.setText(UNBOUND_TEXT);
            ShareHelper.getQZone().removeAccount(true);
        }

        // 新浪微博
        if (!accountsLoaded) {
            tvWeiboStatus.setText(QUERY_TEXT);
        } else if (userInfo.isBindWeibo()) {
            tvWeiboStatus.setText(BOUND_TEXT);
        } else {
            tvWeiboStatus.setText(UNBOUND_TEXT);
            ShareHelper.getSinaWeibo().removeAccount(true);
        }
    }

    private void openAccountBinding() {
        // In demo mode this shows the notice. Otherwise it opens the binding detail screen with
        // account_type 0 and the phone number that onResume read.
        if (new DemoModeManager().isDemoMode()) {
            showTrialDialog();
        } else {
            Intent intent = new Intent(this, AccountBindingStatusActivity.class);
            intent.putExtra("account_type", 0);
            intent.putExtra("binding_account", phoneNumber);
            startActivity(intent);
        }
    }

    /**
     * accountType is 1, 2 or 3, as sent by SecurityItemClickListener. Demo mode is checked first.
     * Before the first load, a tap only retries loadBindingAccounts. A bound row opens the detail
     * screen with the stored account's name, and an unbound row starts authorization for the
     * matching platform.
     */
    public void onBindingItemClick(int accountType, boolean isBound, ThirdPartyAccount thirdPartyAccount) {

        // 试用版控制
        if (new DemoModeManager().isDemoMode()) {
            showTrialDialog();
        } else if (!accountsLoaded) {
            loadBindingAccounts();
        } else if (isBound) {
            // 跳转到绑定明细页面
            Intent intent = new Intent(this, AccountBindingStatusActivity.class);
            intent.putExtra("account_type", accountType);
            intent.putExtra("binding_account", thirdPartyAccount.getAccName());
            startActivity(intent);
        } else {
            Platform platform = null;
            switch (accountType) {
                case 1:
                    platform = ShareHelper.getWechat();
                    break;
                case 2:
                    platform = ShareHelper.getQZone();
                    break;
                case 3:
                    platform = ShareHelper.getSinaWeibo();
                    break;
            }

            // 执行绑定操作
            authorizePlatform(platform);
        }
    }

    /**
     * Starts authorization through ShareHelper. Only onAuthComplete continues toward binding;
     * onAuthError and onValidAccount remove the platform's account, and the other callbacks do
     * nothing.
     */
    protected void authorizePlatform(Platform platform) {
        ShareHelper.authorize(platform, new ShareHelper.AuthCallback() {
            @Override
            public void onAuthStart(Platform platform) {
            }

            @Override
            public void onAuthComplete(Platform platform) {
                AccountAndSecurityActivity.this
                        .onPlatformAuthorized(platform);
            }

            @Override
            public void onAuthError(Platform platform, Throwable t) {
                // 授权失败时移除该平台的账号
                platform.removeAccount(true);
            }

            @Override
            public void onAuthCancel(Platform platform) {
            }

            @Override
            public void onValidAccount(Platform platform) {
                // 移除该平台的授权账号
                final Platform platform1 = platform;
                platform1.removeAccount(true);
            }

            @Override
            public void onWechatError(Platform platform, Throwable t) {
            }

            @Override
            public void onQZoneError(Platform platform, Throwable t) {
            }

            @Override
            public void onSinaWeiboError(Platform platform, Throwable t) {
            }
        });
    }

    /**
     * Stores the platform, uid and entCode, then picks the bind id: the union id for the platform
     * named "Wechat", otherwise the user id the SDK stored.
     */
    private void onPlatformAuthorized(Platform platform) {
        this.platform = platform;
        UserInfo userInfo = UserInfo.getUserInfo();
        uid = userInfo.getUid();
        entCode = userInfo.getEntCode();

        if (platform.getName().equals("Wechat")) {
            bindUserId = ShareHelper.getUnionId(platform);
        } else {
            bindUserId = platform.getDb().getUserId();
        }
        // QZone fallback when no user id is stored takes the second-to-last path segment of the
        // user icon URL. For example, "a/b/123/40" splits into [a, b, 123, 40] and yields "123".
        if (platform instanceof QZone && TextUtils.isEmpty(bindUserId)) {
            String[] userIcons = (platform.getDb().getUserIcon()).split("/");
            bindUserId = userIcons[userIcons.length - 2];
        }

        // The token and user name come from the SDK after authorization and are sent along with
        // the id.
        token = ShareHelper.getPlatformId(platform);
        userName = platform.getDb().getUserName();

        // Offline mode adds a registration check before binding; otherwise the binding is posted
        // at once.
        if (ServerManager.getInstance().isOfflineMode()) {
            checkAccountRegistered();
        } else {
            bindThirdPartyAccount(this.platform, uid, entCode,
                    bindUserId, token, userName);
        }
    }

    /**
     * Runs the existence check on a cached thread pool and hands results back to the UI thread. An
     * existing id shows a toast and stops, a missing one goes on to bind with the fields set in
     * onPlatformAuthorized, and a failure shows the returned message.
     */
    private void checkAccountRegistered() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                accountChecker.checkAccountExists(bindUserId, new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(final Boolean exist) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (exist) {
                                    showToast(R.string.zhanghaoyizaihongquantongzhuce_);
                                } else {
                                    bindThirdPartyAccount(platform, uid, entCode, bindUserId, token, userName);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(s);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Both overloads show the toast through the activity saved in onCreate.
     */
    private void showToast(@StringRes int resId) {
        ToastUtil.showToast(activity, resId);
    }

    private void showToast(String text) {
        ToastUtil.showToast(activity, text);
    }


    /**
     * Posts the binding through AccountUpdateNetRequest. dismissDialog reloads the account list,
     * which updates the flags and then the labels.
     */
    private void bindThirdPartyAccount(final Platform platform, String uid, String entCode,
                                       String bindUserId, String token, String userName) {
        AccountUpdateNetRequest.updateAccount(this, uid, entCode,
                bindUserId, token, userName, null, new AccountUpdateNetRequest.AccountUpdateCallback() {

                    @Override
                    public void dismissDialog() {
                        // 绑定完成后进行查询操作
                        loadBindingAccounts();
                    }

                    @Override
                    public void onErrorMessage(String what, String desc) {
                        // Returns silently when the callback holds no activity reference.
                        if (activityRef == null) {
                            return;
                        }

                        Activity activity = activityRef.get();

                        // When what is JSON with a desc field, that field replaces the given desc.
                        // When what is not JSON, the exception is printed and the given desc is
                        // kept.
                        JsonObject2 jsonReslut;
                        try {
                            jsonReslut = new JsonObject2(what);
                            if (jsonReslut.has("desc")) {
                                desc = jsonReslut.getString("desc");
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }

                        // With a live activity, shows desc followed by a retry prompt and removes
                        // the platform's account from the SDK.
                        if (activity != null) {
                            ToastUtil.showToastFromApp(activity, desc + " " + ResourceHelper.getString2(R.string.qingchongshi));
                            // 解绑授权
                            platform.removeAccount(true);
                        }
                    }
                });
    }

    @OnClick(R.id.top_left_text)
    public void onClick(View v) {
        finish();
    }

    /**
     * The CheckBox has already toggled itself when this runs, so in demo mode the toggle is undone
     * and the notice is shown. Checked means gestures are being turned on, so setup opens.
     * Unchecked opens GestureVerifyActivity with PARAM_INTENT_CODE 5 and GESTURE_TEXT_SHOW_MANAGE
     * 0.
     */
    @OnClick(R.id.rb_status)
    public void onCheckBoxClick(View view) {
        if (new DemoModeManager().isDemoMode()) {
            statusCheckBox.setChecked(!statusCheckBox.isChecked());
            showTrialDialog();
        } else if (statusCheckBox.isChecked()) {
            // 跳转到设置手势密码
            openGestureSetup();
        } else {
            // 跳转到关闭手势密码
            Intent intent = new Intent(AccountAndSecurityActivity.this, GestureVerifyActivity.class);
            intent.putExtra("GESTURE_TEXT_SHOW_MANAGE", 0);
            intent.putExtra("PARAM_INTENT_CODE", 5);
            // When the screen was entered with GESTURE_JUMP_MANAGE 12, that code is passed on and
            // the verify screen replaces the whole task, so back does not return here.
            if (gestureJumpCode == 12) {
                intent.putExtra("GESTURE_JUMP_MANAGE", 12);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.gesture_password)
    public void onClickGesturePassword(View view) {
        // Opens setup when no gesture password has been started, and otherwise opens verification
        // with PARAM_INTENT_CODE 0.
        if (new DemoModeManager().isDemoMode()) {
            showTrialDialog();
        } else {
            if (!gestureHelper.isGesturePasswordStarted(this))
                openGestureSetup();
            else
                openGestureVerify();
        }
    }

    @OnClick(R.id.login_password)
    public void onClickLoginPassword(View view) {
        if (new DemoModeManager().isDemoMode()) {
            showTrialDialog();
        } else {
            startActivity(new Intent(this, VerifyPasswordActivity.class));
        }
    }

    private void openGestureSetup() {
        Intent intent = new Intent(AccountAndSecurityActivity.this, GestureEditActivity.class);
        startActivity(intent);
    }

    private void openGestureVerify() {
        Intent intent = new Intent(AccountAndSecurityActivity.this, GestureVerifyActivity.class);
        intent.putExtra("GESTURE_TEXT_SHOW_MANAGE", 0);
        intent.putExtra("PARAM_INTENT_CODE", 0);
        // SINGLE_TOP reuses a verify screen already at the top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    private void showTrialDialog() {
        // The dialog is created on first use and then reused, and onDestroy dismisses it.
        if (tipDialog == null) {
            tipDialog = new MessageDialog(activity, ResourceHelper.getString2(R.string.wenxintishi),
                    ResourceHelper.getString2(R.string.zanbuzhichixiugaicitiyanshuju));
        }

        if (tipDialog.isShowing())
            tipDialog.dismiss();
        tipDialog.show();
    }

    private void dismissTipDialog() {
        if (tipDialog != null)
            tipDialog.dismiss();
    }

    /**
     * Maps each row id to its action, passing the platform index, the current bind flag and the
     * stored account from bindingAccounts. The indices match the accType slots filled in
     * loadBindingAccounts.
     */
    private class SecurityItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.account_security_layout) {
                // 账号安全
                openAccountBinding();
            } else if (id == R.id.weixin_layout) {
                // 微信绑定
                onBindingItemClick(1, userInfo.isBindWechat(), bindingAccounts[1]);
            } else if (id == R.id.qq_layout) {
                // QQ绑定
                onBindingItemClick(2, userInfo.isBindQQ(), bindingAccounts[2]);
            } else if (id == R.id.xinlang_layout) {
                // 微博绑定
                onBindingItemClick(3, userInfo.isBindWeibo(), bindingAccounts[3]);
            }
        }
    }
}
