/*
 * Runs the screen where the signed-in user replaces their bound phone number. The user types a
 * phone number and the text of a captcha image, picks SMS or voice delivery, and asks for a
 * verification code. In offline server mode the number is first checked on a background thread,
 * and a code is sent only if no account uses it. Sending runs on a cached executor, and its
 * callbacks go back to the UI thread to start a 60-step countdown. Submitting posts the code and
 * number, and the raw reply comes back as message 417793; the `submitting` flag sends it to the
 * submit-result parser instead of the verify-result parser.
 */
package com.talnodex.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.host.ServerManager;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.captcha.VerifyCodeViewHelper;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.data.auth.VerifyChannel;
import com.talnodex.user.data.auth.VerifyScene;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.usercenter.common.UserDetailPresenter;
import com.talnodex.usercenter.converter.StringConverter;
import com.talnodex.util.IdUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.widget.dialog.MenuDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneNumberActivity extends UserTrackActivity {

    @BindView(R.id.et_img_verify_code) EditText etImgVerifyCode;
    @BindView(R.id.iv_img_verify_code) ImageView ivImgVerifyCode;
    @BindView(R.id.et_phone_number) EditText    etPhoneNumbers;
    @BindView(R.id.tv_request_verify_code) TextView tvRequestVerifyCode;
    @BindView(R.id.btn_finish) Button   btn_finish;
    @BindView(R.id.tv_verify_code) TextView tvVerifyCode;
    @BindView(R.id.et_verify_code) EditText etVerifyCode;

    // true 表示当前图片验证码尚未用于发送
    private boolean captchaExpired;

    /**
     * Once submitChange sets this to true, every later 417793 message goes to handleSubmitResult.
     * Nothing in this class sets it back to false.
     */
    private boolean submitting = false;

    /**
     * Trimmed phone input saved by validatePhoneInput; checkAccountAndSend, submitPhoneChange and
     * onChangeSuccess read it, so validation must run before any of them.
     */
    private String phoneNumber;

    private String verifyCode;

    private Activity activity;

    private CountDownTimer countDownTimer;

    private CompositeTenantRouter accountChecker;

    /**
     * Seconds left in the handler-driven countdown for message 393232. It starts at 60, only
     * counts down, and stops rescheduling at 0.
     */
    private int countdownSeconds = 60;
    /**
     * Holds "-1" by default. When handleVerifyResult sees a result of "1" it stores it here, and
     * the next 393232 tick then resets it instead of counting down.
     */
    private String lastResult = "-1";
    /**
     * Text added after the seconds in the countdown label; it is loaded in sendVerifyCode before
     * any code is requested.
     */
    private String countdownSuffix;

    private String imageCode;

    private UserDetailPresenter userStore;

    private UserAuthServiceDelegate verifyCodeService;

    /**
     * Random key for the current captcha image; the same key goes to the server with the typed
     * captcha text.
     */
    private String captchaKey;

    /** 验证请求方式 */
    private int[] verifyChannelLabels = new int[]{R.string.tongguoduanxinjieshou, R.string.tongguodianhuajieshou};
    /**
     * Index into verifyChannelLabels: 0 means SMS and 1 means voice call, matching the mapping in
     * sendVerifyCode.
     */
    private int selectedChannel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are set up first because refreshCaptcha, called from initCaptcha, needs the views
        // bound in initViews.
        super.onCreate(savedInstanceState);
        initFields();
        initViews();
        initCaptcha();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown timer so its ticks do not update the button after the screen is
        // gone.
        stopCountDown();
        super.onDestroy();
    }

    private void initFields() {
        userStore = new UserDetailPresenter();
        activity = this;
        // Uses the application context so the checker does not hold on to this activity.
        accountChecker = new CompositeTenantRouter(getApplicationContext());
        verifyCodeService = new UserAuthServiceDelegate();
    }


    private void initViews() {
        setContentView(R.layout.change_phonen_no);
        // Binds the annotated view fields and the click handler through the generated
        // ChangePhoneNumberActivity_ViewBinding; the fields stay null until this runs.
        ButterKnife.bind(this);
    }


    private void initCaptcha() {
        refreshCaptcha();
    }


    @OnClick({R.id.top_left_text,R.id.btn_finish, R.id.tv_request_verify_code, R.id.iv_img_verify_code, R.id.tv_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;

            case R.id.tv_request_verify_code:
                // Also saves the trimmed number into phoneNumber, which the offline check then
                // reads.
                if (validatePhoneInput()) {
                    if (ServerManager.getInstance().isOfflineMode()) {
                        checkAccountAndSend();
                    } else {
                        requestVerifyCode();
                    }
                }
                break;

            case R.id.btn_finish:
                submitChange();
                break;

            case R.id.iv_img_verify_code:
                refreshCaptcha();
                break;

            case R.id.tv_verify_code:
                showChannelDialog();
                break;
        }
    }

    private void showChannelDialog() {
        new MenuDialog(activity).setItems(verifyChannelLabels)
                .setItemListener(new MenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item, int position) {
                        // Picking the channel that is already selected does nothing, so the
                        // captcha is not reloaded.
                        if (position == selectedChannel) {
                            return;
                        }
                        selectedChannel = position;
                        tvVerifyCode.setText(verifyChannelLabels[selectedChannel]);
                        refreshCaptchaIfExpired();
                    }
                }).show();
    }

    // 图片验证码已被使用过时才重新获取
    private void refreshCaptchaIfExpired() {
        // When the flag is true, the image has not yet been used for a send, so it is kept. After
        // a successful send the flag is false, and a channel change loads a new image.
        if (captchaExpired) {
            return;
        }
        refreshCaptcha();
    }

    private void refreshCaptcha() {
        // A new 15-character key, then the old typed answer is cleared, so a stale answer is never
        // sent with the new key.
        captchaKey = IdUtil.generateRandomString(15);
        etImgVerifyCode.setText("");
        VerifyCodeViewHelper.loadVerifyCodeImage(this, captchaKey, ivImgVerifyCode);
        captchaExpired = true;
    }

    private void checkAccountAndSend() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The check runs on a pooled thread, and its callbacks may arrive off the UI
                // thread, so both of them post back with runOnUiThread.
                accountChecker.checkAccountExists(phoneNumber, new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(final Boolean isRegistered) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the number is already registered, a toast is shown and no
                                // code is requested.
                                if (isRegistered) {
                                    showToastRes(R.string.zhanghaoyizaihongquantongzhuce_);
                                } else {
                                    requestVerifyCode();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }


    private void showToastRes(@StringRes int msgId) {
        ToastUtil.showToast(activity, msgId);
    }


    private void showToast(String message) {
        ToastUtil.showToast(activity, message);
    }


    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Stored in a field because the background runnable in sendVerifyCode reads imageCode when
        // it runs.
        imageCode = getImageCodeInput();

        // An empty captcha answer stops the request here, so no network call is made.
        if (TextUtils.isEmpty(imageCode)) {
            ToastUtil.showToast(activity, R.string.qingshurutupianyanzhengma);
        } else {
            sendVerifyCode();
        }
    }


    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // The timer is built only once and then restarted on each later send. It counts down from
        // 60 to 0 in steps of 1, once every 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer()
                    .setStart(60L)
                    .setEnd(0L)
                    .setStep(1L)
                    .setInterval(1000L)
                    .setListener(new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTick(long countDownTime, boolean isStarted) {
                            // When isStarted is true, the button shows the time left; otherwise,
                            // when the count ends, the button goes back to its normal state.
                            if (isStarted) {
                                VerifyCodeViewHelper.startCountdown(tvRequestVerifyCode, countDownTime);
                            } else {
                                VerifyCodeViewHelper.resetVerifyButton(tvRequestVerifyCode);
                            }
                        }
                    });
        }

        countDownTimer.start();
    }


    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }


    /**
     * 获取输入的图片验证码
     */
    private String getImageCodeInput() {
        return etImgVerifyCode.getText().toString().trim();
    }


    private void sendVerifyCode() {
        countdownSuffix = getResources().getString(R.string.splash_reget_identifying);
        // Reads the input again, trimmed. This local shadows the field of the same name.
        final String phoneNumber = etPhoneNumbers.getText().toString().trim();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {

                // Channel 0 is mapped to SMS and any other index to VOICE. The choice is copied
                // into a final local so the callback can pick the matching toast.
                VerifyChannel channel = selectedChannel == 0 ? VerifyChannel.SMS : VerifyChannel.VOICE;
                final VerifyChannel sentChannel = channel;

                verifyCodeService.sendVerifyCode(phoneNumber,
                        VerifyScene.RESET_PHONE_NUMBER, channel, imageCode, captchaKey,
                        new SimpleCallback() {
                            @Override
                            public void onDone() {
                                // Marks the captcha as used, so the next channel change loads a
                                // new image.
                                captchaExpired = false;

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // The reply can arrive after the activity is destroyed, so
                                        // the timer and toast are skipped in that case.
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        startCountDown();
                                        showToastRes(sentChannel == VerifyChannel.SMS ? R.string.yanzhengmayifasong_qingchashou
                                                    : R.string.qingjietingshoujilaidian);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, final String errorMsg) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtil.showToast(activity, errorMsg);
                                    }
                                });
                            }
                        });
                    }
                });
    }


    /**
     * 验证手机输入框
     */
    private boolean validatePhoneInput() {
        boolean isPass = false;
        // Besides returning the result, this method updates the shared phoneNumber field, even
        // when validation fails.
        phoneNumber = etPhoneNumbers.getText().toString().trim();
        if(TextUtils.isEmpty(phoneNumber)) {
            showMessage(getResources().getString(R.string.splash_tel_number));
        } else if(!LoginManager.isPhoneNumber(phoneNumber)) {
            showMessage(getResources().getString(R.string.splash_tel_number_error));
        } else {
            isPass = true;
        }

        return isPass;
    }


    @Override
    public void handleMessage(Message msg) {
        // Turns the finish button back on for every message, including countdown ticks, which
        // undoes the disable done in submitChange.
        btn_finish.setEnabled(true);
        switch (msg.what) {
        /* 获取验证码倒计时 */
            case 393232:
                if ("1".equals(lastResult)) {
                    lastResult = "-1";
                } else {
                    // Example: at countdownSeconds 3, the label shows "2s" plus the suffix and
                    // another tick is queued in 1000 ms; at 0 the default text comes back and the
                    // button is enabled again.
                    if (countdownSeconds > 0) {
                        countdownSeconds--;
                        tvRequestVerifyCode.setText(countdownSeconds + "s" + countdownSuffix);
                        uiHandler.sendEmptyMessageDelayed(393232, 1000L);
                    } else {
                        tvRequestVerifyCode.setText(getResources().getString(R.string.splash_identifying));
                        tvRequestVerifyCode.setEnabled(true);
                    }
                }
                break;
            /* 请求服务器成功 */
            case 417793:
                Logs.warn("zm", "AccountRequestHandler.GET_DATA_SUCCESS");
                // The same message code carries both kinds of reply; only the submitting flag
                // tells them apart.
                if (!submitting) {
                    handleVerifyResult((String) msg.obj);
                } else {
                    handleSubmitResult((String) msg.obj);
                }
                break;
            /* 请求服务器超时 */
            case 417794:
                showMessage(getResources().getString(R.string.log_in_time_out));
                break;
            /* 请求服务器错误 */
            case 417795:
                showMessage(getResources().getString(R.string.log_in_net_error));
                break;
            /* 无网络 */
            case 417796:
                showMessage(getResources().getString(R.string.log_in_no_net));
                break;
            /* 填入收到的验证码 */
            case 393313:
                String code = (String) msg.obj;
                etVerifyCode.setText(code);
                break;
            /* 填入转换后的验证码 */
            case 393329:
                // This local shadows the verifyCode field; the text is passed through
                // StringConverter before being shown.
                String verifyCode = (String) msg.obj;
                StringConverter converter = new StringConverter();
                etVerifyCode.setText(converter.convert(verifyCode));
                break;
            default:
                break;
        }
    }


    private void handleVerifyResult(String result) {
        // An empty body is ignored. Bad JSON is only printed, so the user gets no message in
        // either case.
        if(TextUtils.isEmpty(result)) {
            return;
        }

        String errorCode = "";
        String errorMsg = "";

        try {
            JSONObject jsonObject = new JSONObject(result);

            if(jsonObject.has("result")) {
                errorCode = jsonObject.get("result").toString();
            }

            if(jsonObject.has("desc")) {
                errorMsg = jsonObject.get("desc").toString();
            }

            // Only result "1" is handled. It saves lastResult to stop the running countdown,
            // restores the request button, and shows the server's desc.
            if("1".equals(errorCode)) {
                lastResult = errorCode;
                tvRequestVerifyCode.setText(getResources().getString(R.string.splash_identifying));
                tvRequestVerifyCode.setEnabled(true);
                showMessage(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 提交验证码
     */
    private void submitChange() {
        if(validatePhoneInput()) {
            // The trimmed code is kept in a field for submitPhoneChange, which reads it while
            // building the request.
            verifyCode = etVerifyCode.getText().toString().trim();
            if(TextUtils.isEmpty(verifyCode)) {
                showMessage(getResources().getString(R.string.log_in_identify_no_null));
            } else {
                // The flag is set before the request so its reply is routed correctly. The button
                // stays disabled until handleMessage gets a message.
                submitting = true;
                btn_finish.setEnabled(false);
                submitPhoneChange();
            }
        }
    }

    /**
     * 修改手机号码
     */
    public void submitPhoneChange() {
        // accType is sent as "0" with the user's uid, entCode, the typed code and the validated
        // number.
        RequestParams params = RequestBuilder.create()
                .put("uid", UserInfo.getUserInfo().getUid())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("verificationCode", verifyCode)
                .put("account", phoneNumber)
                .put("accType", "0")
                .buildParams();
        // The raw body is posted as 417793 and parsed on the UI thread. onFailure logs and posts
        // 417795 to uiHandler.
        SOSApplication.getInstance().getHttpClient().post(this, ApiUrls.getUpdateAccountBindingUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String rawData) {
                onResult((ApiResponse<JsonElement>) response, rawData);
            }

            protected void onResult(ApiResponse<JsonElement> result, String rawData) {
                uiHandler.obtainMessage(417793, rawData).sendToTarget();
            }

            @Override
            protected void onFailure(int errorCode, boolean isCallSuper, String errorMsg) {
                Logs.error("change Phone", "failed=" + errorCode);
                uiHandler.obtainMessage(417795).sendToTarget();
            }
        });
    }


    /**
     * An empty body returns without a message; parse errors are only printed.
     */
    private void handleSubmitResult(String result) {
        if(TextUtils.isEmpty(result)) {
            return;
        }

        String errorCode = "";
        String errorMsg = "";

        try {
            JSONObject jsonObject = new JSONObject(result);

            if(jsonObject.has("result")) {
                errorCode = jsonObject.get("result").toString();
            }


            if(jsonObject.has("desc")) {
                errorMsg = jsonObject.get("desc").toString();
            }

            // Only result "0" counts as success. Any other value shows desc, which is an empty
            // string if the reply has no desc.
            if("0".equals(errorCode)) {
                onChangeSuccess();
            } else {
                showMessage(errorMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void onChangeSuccess() {
        // The in-memory user info and the presenter are both updated before the toast and finish,
        // so other screens read the new number.
        UserInfo.getUserInfo().setTelPhone(phoneNumber);
        userStore.updateUserInfo(phoneNumber, "flag_type_phone_number");
        showMessage(ResourceHelper.getString2(R.string.shoujizhanghaoxiugaichenggong));
        finish();
    }


    /**
     * Uses Toast directly with this activity, while showToast and showToastRes go through
     * ToastUtil.
     */
    private void showMessage(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);

        toast.show();
    }
}
