/*
 * Lets a user who signed in through a third-party platform attach a phone number and log in with
 * it. initViews reads the platform identity from the guest session and closes the page if any part
 * is missing. initData inflates the layout, binds the views and loads the first image captcha.
 * Requesting a code needs a phone number and the typed image captcha; in offline mode the servers
 * are first resolved by phone number, then an SMS or voice code is sent on a background thread and
 * a 60-step countdown starts. Submitting checks the phone and code, then sends a quick-login
 * request carrying the platform account and name as JSON.
 */
package com.talnodex.user.page.login.loginByThirdPart;

import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.host.ServerManager;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.host.api.TenantRouter;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.captcha.VerifyCodeViewHelper;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.data.auth.VerifyChannel;
import com.talnodex.user.data.auth.VerifyScene;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.helper.ShareHelper;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.login.QuickLoginRequest;
import com.talnodex.util.IdUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.widget.dialog.MenuDialog;
import com.talnodex.widget.dialog.SingleButtonDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class BindPhoneNumberActivity extends UserBaseActivity {

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_request_verify_code)
    TextView tvRequestVerifyCode;
    @BindView(R.id.bt_complete)
    Button btComplete;
    @BindView(R.id.et_img_verify_code)
    EditText etImgVerifyCode;
    @BindView(R.id.iv_img_verify_code)
    ImageView ivImgVerifyCode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    /**
     * Guest session that supplies the third-party Platform and receives the phone number after a
     * successful login.
     */
    private GuestSession guest;


    private TenantRouter bindApi;


    private String phoneNumber;

    /**
     * String resource ids shown in the channel menu; sendVerifyCode maps index 0 to SMS and any
     * other index to voice.
     */
    private int[] verifyTypeLabels = {
            R.string.tongguoduanxinjieshou,
            R.string.tongguodianhuajieshou
    };

    /**
     * Index into verifyTypeLabels for the chosen receive channel; starting at 0 makes SMS the
     * default.
     */
    private int verifyTypeIndex = 0;

    private UserAuthServiceDelegate verifyCodeSender;

    /**
     * Random 15-character key sent with the image captcha answer, so the server can pair the
     * answer with the image loaded for that key.
     */
    private String imgVerifyKey;

    /**
     * Set to true each time a new image captcha is loaded and set to false in the send-success
     * callback; refreshImgCodeIfNeeded reloads only while it is true. It is written on a pool
     * thread and read on the UI thread.
     */
    private boolean imgCodeUsed;

    /**
     * Captcha answer captured on the UI thread when a code is requested and read later by the
     * background send.
     */
    private String imgVerifyCode;

    /**
     * Created on the first send and reused for later sends; stopped in onDestroy.
     */
    private CountDownTimer countDownTimer;


    /**
     * Third-party display name, account id and platform id; all three must be non-empty for the
     * page to stay open.
     */
    private String userName, userId, platformType;

    @Override
    protected void initViews() {
        guest = GuestSession.getGuest();
        Platform platform = guest.getPlatform();
        // A null platform means there is no third-party login data, so the page shows a toast and
        // closes before reading anything from it.
        if (null == platform) {
            showToastRes(R.string.wufahuoqudisanfangpingtaixin1);
            finish();
            return;
        }
        userName = platform.getDb().getUserName();

        //微信使用unionId
        if (platform.getName().equals("Wechat")) {
            userId = ShareHelper.getUnionId(platform);
        } else {
            userId = platform.getDb().getUserId();
        }


        platformType = ShareHelper.getPlatformId(platform);
        bindApi = new CompositeTenantRouter(context);
        verifyCodeSender = new UserAuthServiceDelegate();

        // "platform_unknow" is treated the same as a missing platform id; nothing follows finish
        // in this method, so no return is needed.
        if (TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(platformType)
                || platformType.equals("platform_unknow")) {
            showToastRes(R.string.wufahuoqudisanfangpingtaixin1);
            finish();
        }

    }

    @Override
    protected void initData() {
        // The layout is inflated here, so the view fields are bound only after this point;
        // refreshImgVerifyCode writes to those views and must run after the bind.
        setContentView(R.layout.activity_third_part_login_bind_phone_number);
        ButterKnife.bind(this);

        refreshImgVerifyCode();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its listener no longer updates the send button once the activity is
        // gone.
        stopCountDown();
        super.onDestroy();
    }

    String getPhoneNumber() {
        return etPhoneNumber.getText().toString().trim();
    }

    String getVerifyCode() {
        return etVerifyCode.getText().toString().trim();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_request_verify_code,
            R.id.bt_complete, R.id.iv_img_verify_code, R.id.tv_verify_code})
    public void onClick(View v) {
        // Each case handles one clickable view bound by the ViewBinding class; tv_verify_code is
        // the last case, so it needs no break.
        switch (v.getId()) {
            case R.id.tv_cancel: {
                closePage();
            }
            break;
            case R.id.tv_request_verify_code: {
                requestVerifyCode();
            }
            break;
            case R.id.bt_complete: {
                submitBind();
            }
            break;
            case R.id.iv_img_verify_code: {
                refreshImgVerifyCode();
            }
            break;
            case R.id.tv_verify_code: {
                showVerifyTypePicker();
            }
        }
    }

    private void showVerifyTypePicker() {
        new MenuDialog(activity)
                .setItems(verifyTypeLabels)
                .setItemListener(new MenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String name, int position) {
                        // Choosing the channel already selected does nothing; otherwise the label
                        // switches to the new channel and the image captcha may be reloaded.
                        if (position != verifyTypeIndex) {
                            verifyTypeIndex = position;
                            tvVerifyCode.setText(verifyTypeLabels[verifyTypeIndex]);
                            refreshImgCodeIfNeeded();
                        }
                    }
                })
                .show();
    }

    private void refreshImgCodeIfNeeded() {
        if (!imgCodeUsed) {
            // 验证码发送成功后标记被清除，切换接收方式时换一张新的图片验证码
            refreshImgVerifyCode();
        }
    }

    private void refreshImgVerifyCode() {
        // Each reload gets a new key and clears the old answer, so an answer typed for the
        // previous image is never sent with the new key.
        imgVerifyKey = IdUtil.generateRandomString(15);
        etImgVerifyCode.setText("");
        VerifyCodeViewHelper.loadVerifyCodeImage(this, imgVerifyKey, ivImgVerifyCode);
        imgCodeUsed = true;
    }

    private void closePage() {
        finish();
    }

    private String getImgVerifyCode() {
        return etImgVerifyCode.getText().toString().trim();
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // Counts from 60 to 0 in steps of 1, one step every 1000 ms, so the send button shows
            // a countdown for about one minute.
            countDownTimer = new CountDownTimer()
                    .setStart(60L)
                    .setEnd(0L)
                    .setStep(1L)
                    .setInterval(1000L)
                    .setListener(new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTick(long millisUntilFinished, boolean tick) {
                            // Ticks show the time left on the button; the callback with tick false
                            // restores the button so a new code can be requested.
                            if (tick) {
                                ViewUtils.showCountdown(tvRequestVerifyCode, millisUntilFinished);
                            } else {
                                ViewUtils.resetSendCodeButton(tvRequestVerifyCode);
                            }
                        }
                    });
        }
        // start runs on every successful send, including on a timer reused from an earlier send.
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * Only emptiness is checked here; the full format check with LoginManager.isPhoneNumber
     * happens in submitBind.
     */
    void requestVerifyCode() {
        phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            new SingleButtonDialog(activity)
                    .setContentText(R.string.qingtianxiezhengquedeshoujihao)
                    .setButtonText(R.string.queding)
                    .show();
            return;
        }

        imgVerifyCode = getImgVerifyCode();
        if (TextUtils.isEmpty(imgVerifyCode)) {
            ToastUtil.showToast(activity, R.string.qingshurutupianyanzhengma);
            return;
        }

        // In offline mode the server list is resolved from the phone number before the code is
        // sent; otherwise the code is sent directly.
        if (ServerManager.getInstance().isOfflineMode()) {
            checkAccountAndSendCode();
        } else {
            sendVerifyCode();
        }
    }

    private void checkAccountAndSendCode() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pooled thread. On success the returned hosts replace the server list
                // and sending continues on the UI thread; on failure only the error text is shown.
                bindApi.routeByPhone(phoneNumber, ServerManager.getInstance().isPreEnv(), new DataCallback<List<HostEntry>>() {
                    @Override
                    public void onSuccess(List<HostEntry> data) {
                        ServerManager.getInstance().updateServers(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendVerifyCode();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorType, final String errDesc) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(errDesc);
                            }
                        });
                    }
                });
            }
        });
    }

    @UiThread
    private void sendVerifyCode() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The channel is read on the background thread when the send runs: index 0 gives
                // SMS, any other index gives VOICE.
                final VerifyChannel channel = verifyTypeIndex == 0 ? VerifyChannel.SMS : VerifyChannel.VOICE;
                verifyCodeSender.sendVerifyCode(phoneNumber, VerifyScene.LOGIN, channel,
                        imgVerifyCode, imgVerifyKey,
                        new SimpleCallback() {
                    @Override
                    public void onDone() {
                        imgCodeUsed = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result can arrive after the page has closed; returning early
                                // avoids starting a countdown and a toast on a destroyed activity.
                                if (isDestroyed()) {
                                    return;
                                }
                                startCountDown();
                                // The toast text depends on the channel the code was sent through.
                                showToastRes(channel == VerifyChannel.SMS ? R.string.yanzhengmayifasong_qingchashou : R.string.qingjietingshoujilaidian);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorType, final String errDesc) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(errDesc);
                            }
                        });
                    }
                });
            }
        });
    }

    private void submitBind() {
        phoneNumber = getPhoneNumber();
        // Stricter than the emptiness check in requestVerifyCode, so a number that could request a
        // code can still be rejected here.
        if (!LoginManager.isPhoneNumber(phoneNumber)) {
            showToastRes(R.string.qingshuruzhengquedeshoujihao);
            return;
        }
        String code = getVerifyCode();
        if (TextUtils.isEmpty(code)) {
            showToastRes(R.string.qingshuruyanzhengma);
            return;
        }
        loginWithPhone(phoneNumber, code);
    }

    private void loginWithPhone(final String phone, String code) {
        // The third-party identity is sent as JSON with the account id under "account" and the
        // display name under "name".
        JSONObject thirdPartJson = new JSONObject();
        try {
            thirdPartJson.put("account", userId);
            thirdPartJson.put("name", userName);
        } catch (JSONException ignored) {
            // 键名固定，不会出现
        }
        String thirdPart = thirdPartJson.toString();
        // Sends the phone, identity JSON, code and platform id; each outcome arrives through its
        // own callback, and every callback except onLoginSuccess posts its UI work to the main
        // thread.
        QuickLoginRequest.send(this, phone, thirdPart, code, platformType, new QuickLoginRequest.QuickLoginCallback() {
            @Override
            public void onLoginSuccess(String msg, LoginResultData data) {
                Logs.info("user_login", "login succeed, resultData: " + data);
                // Stores the bound phone on the guest session before the login state is saved and
                // the loading screen opens.
                guest.setPhoneNumber(phone);
                LoginManager.onLoginSuccess(context, phone, null, data);

                UserNavigator.gotoLoading(activity);
            }

            @Override
            public void dismissDialog() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dialog needs a live window, so it is shown only while the activity is
                        // alive; the toasts in the other callbacks skip this check.
                        if (isActivityAlive()) {
                            new SingleButtonDialog(activity)
                                    .setContentText(R.string.dangqianshoujihaobushihongquanzhang)
                                    .setButtonText(R.string.queding)
                                    .show();
                        }
                    }
                });
            }

            @Override
            public void onRejected() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.cizhanghaozaihongquanyingxiaozhongcun);
                    }
                });
            }

            @Override
            public void onExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            new SingleButtonDialog(activity)
                                    .setContentText(R.string.yanzhengmacuowu)
                                    .setButtonText(R.string.queding)
                                    .show();
                        }
                    }
                });
            }

            @Override
            public void onLimitReached() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.shujugeshicuowu);
                    }
                });
            }

            @Override
            public void onCodeError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.yijingbangdingguociyingyong);
                    }
                });
            }
        });
    }
}
