/*
 * Shows a blocking screen whose title and message come from intent extras, with buttons to close,
 * dial a support number, open an activation URL, log out or dissolve the enterprise. onCreate runs
 * initData, initView and refreshContent in that order: initData caches the UserInfo values that
 * initView uses to decide which buttons show, and initView binds the views that refreshContent
 * then fills. When the configured login type is "1", back is ignored and the close button shows
 * only while remaining days are positive. Dissolving needs two confirmations, then a background
 * submit, a logout and a jump to the welcome page. Logging out posts a JSON request and clears the
 * task down to the password login page.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.splash.LoginRequester;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;
import com.talnodex.user.page.welcome.WelcomeActivity;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ConfirmDialog2;
import com.talnodex.widget.dialog.InputDialog;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.work.reason.ReasonService;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerExpireActivity extends UserTrackActivity implements View.OnClickListener {

    /**
     * URL opened by the activate button, read from UserInfo once in initData.
     */
    private String activeUrl;
    private String contactPhone;
    /**
     * Config login type; the value "1" makes the screen modal (back ignored, close shown only
     * while days remain).
     */
    private String loginType;
    /**
     * This activity, kept for use inside anonymous callbacks and worker threads.
     */
    private Activity activity;
    /**
     * Application context, passed to logout2 from worker threads.
     */
    private Context context;
    /**
     * Remaining days from UserInfo; in login type "1" it decides whether close is offered.
     */
    private int remainDays;

    @BindView(R.id.title)
    TextView tv_title; // 标题
    @BindView(R.id.content)
    TextView tv_content; // 内容
    @BindView(R.id.btn_close)
    Button btn_close; // 关闭
    @BindView(R.id.bt_contact_us)
    Button btContactUs; // 联系我们
    @BindView(R.id.bt_activate)
    Button btActivate; // 去激活
    @BindView(R.id.entCode)
    TextView tv_entCode; // 企业id
    @BindView(R.id.bt_dissolve_ent)
    Button btDissolveEnt;

    /**
     * Used only to submit the dissolve reason.
     */
    private ReasonService activationRepo;
    /**
     * Used after dissolving to check the device account before the local logout.
     */
    private UserAuthServiceDelegate logoutRepo;

    /**
     * Starts the screen with only a title and content, so the buttons keep their layout texts. The
     * intent is built on the application context and started through the given context.
     */
    public static void start(Context context, CharSequence title, CharSequence content) {
        Intent intent = new Intent(SOSApplication.getAppContext(), ServerExpireActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("CONTENT", content);
        context.startActivity(intent);
    }

    /**
     * Like start, but also passes texts for the contact and close buttons. A null text leaves that
     * button's layout text as it is (see refreshContent).
     */
    public static void startWithButtons(Context context,
                                        CharSequence title,
                                        CharSequence content,
                                        CharSequence btnConfirmTxt,
                                        CharSequence btnCloseTxt) {
        Intent intent = new Intent(context, ServerExpireActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("CONTENT", content);
        intent.putExtra("CONFIRM", btnConfirmTxt);
        intent.putExtra("CLOSE", btnCloseTxt);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView reads loginType and remainDays set here, and refreshContent
        // writes to views that only exist once initView has bound them.
        initData();
        initView();
        refreshContent();
    }

    private void initData() {
        UserInfo info = UserInfo.getUserInfo();
        activity = this;
        context = getApplicationContext();
        activeUrl = info.getActiveUrl();
        loginType = info.getConfigLoginType();
        // Fixed number shown and dialed by callContactUs.
        contactPhone = "400-555-0100";
        remainDays = info.getRemainDays();
        activationRepo = new ReasonService();
        logoutRepo = new UserAuthServiceDelegate();
    }

    private void initView() {
        setContentView(R.layout.server_expire_layout);
        // Binds the annotated fields and routes clicks on the five ids listed in @OnClick to
        // onClick; it must follow setContentView.
        ButterKnife.bind(this);
        // Only login type "1" changes visibility; other types keep the layout defaults. Example:
        // remainDays 3 shows close; remainDays 0 hides it and, for an enterprise admin, also shows
        // the dissolve button.
        if ("1".equals(loginType)) {
            if (remainDays > 0) {
                btn_close.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, so the other buttons do not
                // shift.
                btn_close.setVisibility(View.INVISIBLE);
                //若是管理员，显示解散按钮
                if (UserInfo.getUserInfo().isEntAdmin()) {
                    btDissolveEnt.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Reports the intent to the analytics agent before the normal handling.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        refreshContent();
    }

    /**
     * Copies the TITLE and CONTENT extras into the two text views; a missing extra gives null
     * text. CONFIRM and CLOSE relabel the contact and close buttons only when they are present.
     */
    private void refreshContent() {
        CharSequence success, fail;
        Intent intent = getIntent();
        success = intent.getCharSequenceExtra("TITLE");
        fail = intent.getCharSequenceExtra("CONTENT");
        CharSequence confirmBtnTxt = intent.getCharSequenceExtra("CONFIRM");
        if (confirmBtnTxt != null) {
            btContactUs.setText(confirmBtnTxt);
        }
        CharSequence closeBtnTxt = intent.getCharSequenceExtra("CLOSE");
        if (closeBtnTxt != null) {
            btn_close.setText(closeBtnTxt);
        }
        tv_title.setText(success);
        tv_content.setText(fail);

        //企业id
        String entId = String.format(getResources().getString(R.string.nindeqiyedaimawei), UserInfo.getUserInfo().getUserEntCode());
        // The resource format string gets the user's enterprise code as its only argument.
        tv_entCode.setText(entId);
    }

    /**
     * Dispatches clicks on the five listed ids, which are the same ids the binding class wires.
     * Views with any other id fall through with no effect.
     */
    @OnClick({R.id.btn_close, R.id.bt_contact_us, R.id.bt_activate, R.id.btn_logout, R.id.bt_dissolve_ent})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.bt_contact_us:
                callContactUs();
                break;
            case R.id.bt_activate:
                openActivatePage();
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.bt_dissolve_ent:
                showDissolveDialog();
                break;
        }
    }

    /**
     * First of two confirmations: the left callback is empty and the right one opens the typed
     * confirmation.
     */
    private void showDissolveDialog() {
        new ConfirmDialog2(this,
                ResourceHelper.getString2(R.string.jiesanqiye),
                ResourceHelper.getString2(R.string.jiesanqiye))
                .setOnTwoButtonListener(new ConfirmDialog2.ConfirmCallback() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        showDissolveConfirmDialog();
                    }
                }).show();
    }

    /**
     * Second confirmation: the typed text must equal the R.string.jiesan resource exactly, case
     * and spaces included. Any other input, empty included, shows the error dialog and nothing is
     * submitted.
     */
    private void showDissolveConfirmDialog() {
        new InputDialog(this,
                ResourceHelper.getString2(R.string.jiesanqiye),
                getString(R.string.jiesanhoujianghuishanchuqiyedesuoyoushuju_qingshuru__))
                .setOnInputListener(new InputDialog.InputListener() {
                    @Override
                    public void onLeftClick(String content) {
                    }

                    @Override
                    public void onRightClick(String content) {
                        if (ResourceHelper.getString2(R.string.jiesan).equals(content)) {
                            // The submitted reason is a fixed literal, not the typed text.
                            dissolveEnterprise("解散");
                        } else {
                            showWrongInputDialog();
                        }
                    }
                }).show();
    }

    private void showWrongInputDialog() {
        new MessageDialog(this,
                ResourceHelper.getString2(R.string.wenxintishi),
                ResourceHelper.getString2(R.string.shurucuowu_qingchongxinshuru),
                ResourceHelper.getString2(R.string.queding)).show();
    }

    /**
     * Shows a loading dialog, then submits the reason on a cached pool thread. Both callbacks
     * switch to the UI thread and dismiss the dialog, then either log out or toast the error text.
     */
    private void dissolveEnterprise(String incomingReason) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // Final copy so the anonymous Runnable can capture the parameter.
        final String reason = incomingReason;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                activationRepo.submitReason(reason, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                logoutAfterDissolve();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                showToast(error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Checks the device account on a pool thread, then logs out locally whatever the result.
     * onDone and onFailure run the same steps, so a failed check still ends on the welcome page
     * with this screen finished.
     */
    private void logoutAfterDissolve() {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                logoutRepo.checkDeviceAccount(UserInfo.getUserInfo().getAccount(),
                        DeviceInfo.getLegacyDeviceId(SOSApplication.getAppContext()),
                        new SimpleCallback() {
                            @Override
                            public void onDone() {
                                // The local logout and the log flush happen in the callback,
                                // before the switch to the UI thread.
                                LogoutUtil.logout2(context,
                                        false);
                                Logs.info("user_logout", "user logout after ent dissolved");
                                Logs.flush();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        WelcomeActivity.start(activity);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                LogoutUtil.logout2(context,
                                        false);
                                Logs.info("user_logout", "user logout after ent dissolved");
                                Logs.flush();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        WelcomeActivity.start(activity);
                                        finish();
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Builds a two-button dialog from a layout. Cancel only dismisses it; OK dismisses it, posts
     * the logout JSON through LoginRequester and starts the local logout.
     */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(activity, R.style.DialogNoTitle);
        dialog.setContentView(R.layout.single_messsage_with_two_button);
        TextView messageTV = (TextView) dialog.findViewById(R.id.group_settings_message);
        Button okButton = (Button) dialog.findViewById(R.id.group_setting_dialog_ok);
        okButton.setText(ResourceHelper.getString2(R.string.quedingtuichu));
        messageTV.setText(ResourceHelper.getString2(R.string.tuichudangqianzhanghao_));
        dialog.getWindow().findViewById(R.id.group_setting_dialog_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
        dialog.getWindow().findViewById(R.id.group_setting_dialog_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                        LoginRequester requester = new LoginRequester(activity,
                                new Handler());
                        // The server request is posted and logoutInBackground starts at once,
                        // without waiting for a response.
                        requester.postData(buildLogoutJson());
                        logoutInBackground();
                    }
                });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            // Shown through VdsAgent so the analytics agent records the dialog.
            VdsAgent.showDialog((Dialog) dialog);
        }

    }

    /**
     * Shows a progress tip and runs logout2 on a new thread. Back on the UI thread it dismisses
     * the tip. If logout2 returned true it opens the password login page in a cleared task; if it
     * returned false this screen stays and a toast is shown.
     */
    private void logoutInBackground() {
        DialogManager.getInstance(this).showTipDialog(ResourceHelper.getString2(R.string.zhengzaituichudenglu));
        new Thread() {
            @Override
            public void run() {
                Logs.info("Test", "to logout");
                final boolean ret = LogoutUtil.logout2(context, false);
                Logs.info("user_logout", "user logout in server expire");
                Logs.flush();
                Logs.info("Test", "logout success");
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogManager.getInstance(activity).dismissProgressDialog();
                        if (ret) {// 开始登录
                            Intent intent = new Intent(activity,
                                    LoginInputPasswordActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, so back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {// 登出失败
                            ToastUtil
                                    .showToastFromApp(
                                            activity,
                                            context.getResources()
                                                    .getString(R.string.current_unnormal));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Holds the account and the legacy device id. A JSONException is only printed, so the object
     * can come back with fewer keys.
     */
    private JSONObject buildLogoutJson() {
        JSONObject logoutJson = new JSONObject();
        try {
            logoutJson.put("account", UserInfo.getUserInfo().getAccount());
            logoutJson.put("deviceId", DeviceInfo.getLegacyDeviceId(this));
            Logs.info("Test", "logout: " + logoutJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logoutJson;
    }

    /**
     * In login type "1" back does nothing, so the user has to leave through a button; otherwise
     * back finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (!"1".equals(loginType)) {
            finish();
        }
    }

    private void openActivatePage() {
        PluginManager.openUrl(this, activeUrl);
    }

    /**
     * Shows a cancelable dialog whose message is the phone number. Confirm opens the dialer with
     * that number filled in (ACTION_DIAL does not place the call), and cancel does nothing.
     */
    private void callContactUs() {
        DialogFragmentHelper.showCancelableConfirm(
                getSupportFragmentManager(),
                contactPhone,
                getString(R.string.call),
                getString(R.string.cancel),
                new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactPhone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });


    }
}
