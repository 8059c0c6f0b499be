/*
 * Registers a new phone account before an enterprise is created, in two steps. First the user
 * enters a phone number and an image captcha to request a verification code by SMS or voice; in
 * offline mode the server list is fetched first. Then the user enters the code and a password, and
 * the account is created with FastLoginRequest. On success the IM credentials and password hash
 * are stored in the guest session, and the page moves on to enterprise creation. The captcha key,
 * its freshness flag, the chosen channel and a 60-second resend countdown are shared between the
 * request, menu and callback paths.
 */
package com.talnodex.user.page.createEnt;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.host.ServerManager;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.user.captcha.VerifyCodeViewHelper;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.data.auth.VerifyChannel;
import com.talnodex.user.data.auth.VerifyScene;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.request.entity.RegisterResultData;
import com.talnodex.user.request.login.FastLoginRequest;
import com.talnodex.util.IdUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.widget.dialog.MenuDialog;

import java.util.List;

public class RegisterActivity extends UserBaseActivity {
    private String phoneNumber;
    /**
     * When true, the next toggle reveals the password text; the field starts true in initViews.
     */
    private boolean passwordVisible;
    private GuestSession guest;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    @BindView(R.id.et_img_verify_code)
    EditText etImgVerifyCode;

    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.iv_show_or_hide_password)
    ImageView ivShowOrHidePassword;

    @BindView(R.id.iv_img_verify_code)
    ImageView ivImgVerifyCode;

    @BindView(R.id.tv_request_verify_code)
    TextView tvRequestVerifyCode;

    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;

    /**
     * Position 0 maps to SMS and position 1 to voice in sendVerifyCode, so the order of these
     * labels must match that mapping.
     */
    private int[] verifyTypeLabels = {R.string.tongguoduanxinjieshou, R.string.tongguodianhuajieshou};

    /**
     * Set only from the menu dialog's chosen position; read on a worker thread when the code is
     * sent.
     */
    private int verifyTypeIndex = 0;

    /** 验证码发送 */
    private UserAuthServiceDelegate verifyCodeSender;

    /**
     * Both are captured by requestVerifyCode and refreshCaptcha and are sent together, so the
     * typed code is checked against the image loaded for that same key.
     */
    private String imgVerifyCode;
    private String captchaKey;

    /**
     * Created lazily on the first successful send and reused after that, so later sends restart
     * the same timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created per activity in initViews; used only to route by phone number in offline mode.
     */
    private CompositeTenantRouter hostApi;

    @Override
    protected void initViews() {
        guest = GuestSession.getGuest();
        passwordVisible = true;
        // context is assumed to be set by the base class before initViews runs, because the router
        // receives it here.
        hostApi = new CompositeTenantRouter(context);
        verifyCodeSender = new UserAuthServiceDelegate();
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_register_setting_password);
        ButterKnife.bind(this);

        // A captcha is loaded as soon as the layout is bound, so the first request already has a
        // key and an image.
        refreshCaptcha();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so its ticks do not keep updating a destroyed page's
        // button.
        stopCountDown();
        super.onDestroy();
    }

    private void refreshCaptcha() {
        // Clears the old typed code, then makes a new 15-character key for the server, which ties
        // the new image to it.
        etImgVerifyCode.setText("");
        captchaKey = IdUtil.generateRandomString(15);
        VerifyCodeViewHelper.loadVerifyCodeImage(this, captchaKey, ivImgVerifyCode);
        // Marks the image as unused; sendVerifyCode clears this after a successful send.
        captchaFresh = true;
    }

    private boolean captchaFresh;

    private String getImgVerifyCodeText() {
        return etImgVerifyCode.getText().toString().trim();
    }

    String getPhoneNumberText() {
        return etPhoneNumber.getText().toString().trim();
    }

    String getVerifyCodeText() {
        return etVerifyCode.getText().toString().trim();
    }

    String getPasswordText() {
        return etPassword.getText().toString().trim();
    }

    /**
     * Routes the six bound clicks; other ids do nothing.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_request_verify_code, R.id.iv_show_or_hide_password, R.id.iv_img_verify_code, 
        R.id.bt_next, R.id.tv_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            // 取消
            case R.id.tv_cancel:
                finishPage();
                break;

            // 请求验证码
            case R.id.tv_request_verify_code:
                requestVerifyCode();
                break;


            // 切换密码可见性
            case R.id.iv_show_or_hide_password:
                togglePasswordVisibility();
                break;

            // 下一步
            case R.id.bt_next:
                submitRegistration();
                break;

            // 刷新图片验证码
            case R.id.iv_img_verify_code:
                refreshCaptcha();
                break;

            // 选择验证码接收方式
            case R.id.tv_verify_code:
                showVerifyTypeDialog();
                break;
        }
    }

    private void showVerifyTypeDialog() {
        MenuDialog dialog = new MenuDialog(activity);
        dialog.setItems(verifyTypeLabels).setItemListener(new MenuDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String option, int position) {
                // Choosing the current option again does nothing; a new option updates the label
                // and loads a new image only if the last one was already used.
                if (position != verifyTypeIndex) {
                    verifyTypeIndex = position;
                    tvVerifyCode.setText(verifyTypeLabels[verifyTypeIndex]);
                    refreshCaptchaIfStale();
                }
            }
        }).show();
    }

    private void refreshCaptchaIfStale() {
        if (!captchaFresh) {
            refreshCaptcha();
        }
    }

    private void finishPage() {
        finish();
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Overwrites the shared phoneNumber, which fetchHostList and sendVerifyCode later read
        // from their worker threads.
        phoneNumber = getPhoneNumberText();
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessage(ResourceHelper.getString2(R.string.qingtianxieshoujihao));
        } else {
            imgVerifyCode = getImgVerifyCodeText();
            // Order of checks: empty phone, empty image code, phone format, and then either
            // offline routing or a direct send.
            if (TextUtils.isEmpty(imgVerifyCode)) {
                ToastUtil.showToast(activity, R.string.qingshurutupianyanzhengma);
            } else if (!LoginManager.isPhoneNumber(phoneNumber)) {
                showMessage(ResourceHelper.getString2(R.string.qingtianxiezhengquedeshoujihao));
            } else if (ServerManager.getInstance().isOfflineMode()) {
                fetchHostList();
            } else {
                sendVerifyCode();
            }
        }
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        // Swaps the icon and the field's input mode together and flips the flag, so two taps
        // return to the starting state.
        if (passwordVisible) {
            ivShowOrHidePassword.setImageResource(R.drawable.show_password);
            ViewUtils.showPassword(etPassword);
            passwordVisible = false;
        } else {
            ivShowOrHidePassword.setImageResource(R.drawable.hide_password);
            ViewUtils.hidePassword(etPassword);
            passwordVisible = true;
        }

        // Changing the input mode can move the caret, so it is moved to the end to keep typing
        // appending.
        ViewUtils.moveCursorToEnd(etPassword);
    }

    /**
     * 提交注册
     */
    private void submitRegistration() {
        // The captcha is not checked here; only phone format, a non-empty code and password
        // strength gate the request.
        phoneNumber = getPhoneNumberText();
        String verifyCode = getVerifyCodeText();

        final String password = getPasswordText();
        if (!LoginManager.isPhoneNumber(phoneNumber)) {
            showMessage(ResourceHelper.getString2(R.string.qingtianxiezhengquedeshoujihao));
        } else if (TextUtils.isEmpty(verifyCode)) {
            showMessage(ResourceHelper.getString2(R.string.qingshuruyanzhengma));
        } else if (!LoginManager.isValidPassword(password)) {
            // A weak password opens a one-button dialog with no listener instead of a short
            // message.
            showSingleButtonDialog(ResourceHelper.getString2(R.string.mimaqiangdubugou),
                    ResourceHelper.getString2(R.string.qingshezhi6weiyishangshuzihe),
                    ResourceHelper.getString2(R.string.queding), null);

        } else {
            registerAccount(phoneNumber, password, verifyCode);
        }
    }




    /**
     * 创建账号
     *
     * @param phone      手机号码
     * @param password   密码
     * @param verifyCode 验证码
     */
    private void registerAccount(final String phone, final String password, String verifyCode) {
        // The two null arguments are passed as-is; each result code maps to one callback below.
        FastLoginRequest.fastLogin(this, phone, password, verifyCode, null, null, new FastLoginRequest.FastLoginListener() {
            @Override
            public void onCode2() {

                // An existing account offers "log in now", which opens phone login already filled
                // with this number.
                showTwoButtonDialog(ResourceHelper.getString2(R.string.dangqianzhanghaoyicunzai),
                        ResourceHelper.getString2(R.string.quxiao), 
                        ResourceHelper.getString2(R.string.lijidenglu), new DialogHelper.DialogActionListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        UserNavigator.gotoLoginPhone(activity, phone);
                    }
                });
            }

            @Override
            public void onSuccess(RegisterResultData registerResultData) {
                String uid = registerResultData.getUid();
                // The plain password is hashed once and the same MD5 string goes both into the
                // guest session and to onRegisterSuccess.
                String md5Pwd = StringUtils.md5(password);

                String imLoginId = registerResultData.getImLoginId();
                String imLoginPwd = registerResultData.getImLoginPwd();
                // The IM credentials are saved in the guest session before navigation, so the next
                // pages can read them from GuestSession.
                guest.setImLoginId(imLoginId);
                guest.setImLoginPwd(imLoginPwd);
                guest.setPasswordMD5(md5Pwd);

                LoginManager.onRegisterSuccess(context, phone, md5Pwd, registerResultData);
                // Passes null for the second argument and the uid just returned, then finishes so
                // back does not return to registration.
                UserNavigator.gotoCreateEnt(activity, phone, null, uid);
                finish();
            }

            @Override
            public void onCode3() {
                // These result callbacks post their toasts to the UI thread, so they may be called
                // from a background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.zaihongquanyingxiaozhongcunzaicizhang);
                    }
                });
            }

            @Override
            public void onCode4() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.yanzhengmacuowu);
                    }
                });
            }

            @Override
            public void onCode5() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.tijiaodeshujugeshicuowu);
                    }
                });
            }

            @Override
            public void onCode6() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.zhuceguochengchucuo_qingzhongshi);
                    }
                });
            }
        });
    }


    /**
     * 开启倒计时
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            // Counts from 60 down to 0 by 1 every 1000 ms, so the button shows 60, 59, ... for
            // about one minute before it is reset.
            countDownTimer = new CountDownTimer().setStart(60L).setEnd(0L).setStep(1L).setInterval(1000L)
                    .setListener(new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTick(long currentValue, boolean clockRunning) {
                            // While running, the button shows the remaining seconds; once the
                            // clock stops, the same callback restores the send label.
                            if (clockRunning) {
                                ViewUtils.showCountdown(tvRequestVerifyCode, currentValue);
                            } else {
                                ViewUtils.resetSendCodeButton(tvRequestVerifyCode);
                            }
                        }
                    });
        }

        countDownTimer.start();
    }

    private void stopCountDown() {
        // Nothing to stop if no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }


    private void fetchHostList() {
        // The routing call runs on a pooled thread, and both of its outcomes hop back to the UI
        // thread before they touch the screen.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Routes by the phone number and the pre-environment flag, then replaces the
                // server list so that the code request below goes to the returned hosts.
                hostApi.routeByCreateEnt(phoneNumber, ServerManager.getInstance().isPreEnv(), new DataCallback<List<HostEntry>>() {
                    @Override
                    public void onSuccess(List<HostEntry> hosts) {
                        ServerManager.getInstance().updateServers(hosts);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendVerifyCode();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A routing failure shows the server's message and no code is
                                // requested.
                                showToast(msg);
                            }
                        });
                    }
                });
            }
        });
    }
    
    private void sendVerifyCode() {
        
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {

                final VerifyChannel channel;
                // Index 0 means SMS, and any other index means voice.
                if (verifyTypeIndex == 0) {
                    channel = VerifyChannel.SMS;
                } else {
                    channel = VerifyChannel.VOICE;
                }

                // Sends the phone, the create-enterprise scene, the channel and the image code
                // with its key; all of them are fields read at send time, not values passed in.
                verifyCodeSender.sendVerifyCode(phoneNumber, VerifyScene.CREATE_ENT, channel, imgVerifyCode,  captchaKey,
                        new SimpleCallback() {
                            @Override
                            public void onDone() {
                                // the image code has been used up once the code was sent
                                captchaFresh = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The send result can come back after the page is gone, so
                                        // the countdown and toast are skipped for a destroyed
                                        // activity.
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        // The toast text depends on the channel chosen above, with
                                        // one message for SMS and another for a voice call.
                                        startCountDown();
                                        showToastRes(channel == VerifyChannel.SMS ? 
                                                R.string.yanzhengmayifasong_qingchashou : R.string.qingjietingshoujilaidian);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errCode, final String desc) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the captcha stays marked fresh and no
                                        // countdown starts, so the user can retry right away with
                                        // the same image.
                                        showToast(desc);
                                    }
                                });
                            }
                        });
            }
        });


    }

}
