/*
 * Lets a user set a new password for the account passed in the launching Intent, after proving
 * control of it with an image captcha and an SMS or voice code. Opening the screen loads a captcha
 * image keyed by a random token. Requesting a code sends the typed image code and that token on a
 * background thread, and a successful send starts a 60-second resend countdown. Submitting checks
 * the length, rejects the old password and a weak character mix, then posts the form and routes
 * the reply through messageHandler, which re-enables the button and shows the outcome, finishing
 * on success. The chosen receive method and the imgCodeLoaded flag are shared by the method
 * dialog, the code request and the captcha reload.
 */
package com.talnodex.userdefined.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.captcha.VerifyCodeViewHelper;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.data.auth.VerifyChannel;
import com.talnodex.user.data.auth.VerifyScene;
import com.talnodex.util.IdUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.widget.dialog.MenuDialog;
import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends UserTrackActivity {

    @BindView(R.id.top_activity_name)
    TextView activityName;
    @BindView(R.id.top_right_btn)
    Button topRightBtn;

    @BindView(R.id.account)
    TextView accountNumText;
    @BindView(R.id.show_password)
    ImageView show_password;

    @BindView(R.id.splash_input_passwords)
    EditText inputPassword;
    @BindView(R.id.splash_next)
    Button nextStepBtn;
    /**
     * Tracks which input type the toggle last applied; it starts false, so the first tap switches
     * to visible text.
     */
    private boolean passwordVisible;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_request_verify_code)
    TextView tvRequestVerifyCode;
    @BindView(R.id.et_img_verify_code)
    EditText etImgVerifyCode;
    @BindView(R.id.iv_img_verify_code)
    ImageView ivImgVerifyCode;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    /**
     * Menu entries in this order; index 0 is sent as VerifyChannel.SMS and any other index as
     * VOICE.
     */
    private int[] receiveMethodIds = new int[]{R.string.tongguoduanxinjieshou, R.string.tongguodianhuajieshou};
    /**
     * Starts at 0, so codes go by SMS until the user picks another entry.
     */
    private int receiveMethodIndex = 0;

    /**
     * Read from the "account" extra; it is shown in tvPhoneNumber and sent as the phone both when
     * requesting a code and when resetting.
     */
    private String account;

    private UserAuthServiceDelegate verifyCodeService;//验证码验证管理类
    private Activity activity;
    /**
     * Captured from the field on the UI thread when a code is requested, then read by the
     * background task.
     */
    private String imgVerifyCode; //图片验证码
    /**
     * Regenerated on every image load, so it always belongs to the image currently on screen.
     */
    private String imgVerifyToken; //图片验证码token
    /**
     * A new password equal to this is rejected; if the extra is absent it stays null and no input
     * equals it.
     */
    private String oldPassword;
    /**
     * Set when an image is loaded and cleared after a successful send, so a later method change
     * fetches a fresh image and token.
     */
    private boolean imgCodeLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView because initView shows account and that field is only filled here.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer touch tvRequestVerifyCode after the screen is
        // gone.
        stopCountDown();
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        oldPassword = intent.getStringExtra("oldPassword");
        verifyCodeService = new UserAuthServiceDelegate();
        activity = this;
    }

    private void initView() {
        setContentView(R.layout.activity_reset_password);
        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // INVISIBLE hides the button but keeps its space in the title bar.
        topRightBtn.setVisibility(View.INVISIBLE);
        activityName.setText(getResources().getString(R.string.log_in_new_password));
        tvPhoneNumber.setText(account);
        loadImgVerifyCode(); //加载图片验证码
    }

    @OnClick(R.id.top_left_Btn)
    public void backBtnClick1(View view) {
        finish();
    }

    @OnClick(R.id.top_activity_call_back)
    public void backBtnClick2(View view) {
        finish();
    }

    @OnClick(R.id.iv_img_verify_code)
    public void imgVerifyCodeOnClick() {
        loadImgVerifyCode(); //重新加载图片验证码
    }

    @OnClick(R.id.tv_verify_code)
    public void showReceiveMethodDialog(View view) {
        new MenuDialog(activity).setItems(receiveMethodIds)
                .setItemListener(new MenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String text, int position) {
                        // Picking the entry already selected changes nothing and keeps the current
                        // image.
                        if (position != receiveMethodIndex) {
                            receiveMethodIndex = position;
                            tvVerifyCode.setText(receiveMethodIds[receiveMethodIndex]);
                            reloadImgCodeIfNotLoaded();
                        }
                    }
                }).show();
    }

    private void reloadImgCodeIfNotLoaded() {
        if (!imgCodeLoaded) {
            loadImgVerifyCode();
        }
    }

    private void loadImgVerifyCode() {
        imgVerifyToken = IdUtil.generateRandomString(15); //随机生成token
        // Clears any typed text, since it was for the previous image.
        etImgVerifyCode.setText("");
        VerifyCodeViewHelper.loadVerifyCodeImage(this, imgVerifyToken, ivImgVerifyCode);
        imgCodeLoaded = true;
    }

    @OnClick(R.id.show_password)
    public void switchPasswordVisibility(View view) {
        if (passwordVisible) {
            //set password invisible
            inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            show_password.setImageResource(R.drawable.password_hide);
            passwordVisible = false;
        } else {
            //set password visible
            inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            show_password.setImageResource(R.drawable.password_show);
            passwordVisible = true;
        }
    }

    @OnClick(R.id.splash_next)
    public void nextBtnClick(View view) {
        String passwords = inputPassword.getText().toString();
        // Length is checked first, so "abc12" (5 chars) or a 21-char input only gets the length
        // toast.
        if (passwords.length() < 6 || passwords.length() > 20) {
            Toast.makeText(this, getResources().getString(R.string.splash_password_need_digit), Toast.LENGTH_SHORT).show();
        } else {
            if (passwords.equals(oldPassword)) {
                Toast.makeText(this, ResourceHelper.getString2(R.string.xinmimabunengheyuanmimaxiang), Toast.LENGTH_SHORT).show();
            } else if (!Pattern
                    .matches("^(?![a-zA-Z]+$)(?!\\d+$)(?![!@#$%^&*]+$)[a-zA-Z\\d!@#$%^&*]+$", passwords)) {
                // Reached when the regex fails: every char must be a letter, digit or one of
                // !@#$%^&*, and the whole must not be only letters, only digits or only those
                // symbols, so "abcdef" and "123456" fail while "abc123" passes.
                Toast.makeText(this, ResourceHelper.getString2(R.string.mimaqiangdubugou_xu6_), Toast.LENGTH_SHORT).show();
            } else {
                //判断验证码
                String identifier = etVerifyCode.getText().toString().trim();
                // Only the SMS or voice code is required here; the image code is only needed to
                // request that code.
                if (TextUtils.isEmpty(identifier)) {
                    showToast(getResources().getString(R.string.log_in_identify_no_null));
                    return;
                }
                // Disabled to block a second submit while the request runs; messageHandler
                // re-enables it on any message.
                nextStepBtn.setEnabled(false);
                submitResetPassword();
            }

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so every
     * branch below runs there and may touch views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Done before the switch so every outcome, including unknown codes, restores the
            // button and closes the progress dialog.
            nextStepBtn.setEnabled(true);
            DialogManager.getInstance(ResetPasswordActivity.this).dismissProgressDialog();
            switch (msg.what) {
                // Posted by onSuccess with the raw response text in obj.
                case 417793:
                    String str = (String) msg.obj;
                    handleResetResult(str);
                    break;
                // Posted by onFailure; it shows a fixed network-error string and ignores the
                // description in obj.
                case 417795:
                    showToast(getResources().getString(R.string.log_in_net_error));
                    break;
                case 417794:// 网络超时
                    showToast(getResources().getString(R.string.log_in_time_out));
                    break;
                case 417796:// 网络不可用
                    showToast(getResources().getString(R.string.log_in_no_net));
                    break;
                // The message carried in obj is shown as is.
                case 417799:
                    String message = (String) msg.obj;
                    showToast(message);
                    break;
                // Opens LoadingActivity and closes this screen.
                case 417798:
                    Intent i = new Intent(ResetPasswordActivity.this, LoadingActivity.class);
                    startActivity(i);
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    private void showToast(String msg) {
        Toast.makeText(ResetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private void handleResetResult(String str) {
        // An empty reply returns without any toast; the button has already been re-enabled.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Logs.info("", str);

        try {
            JSONObject jobj = new JSONObject(str);
            // A field the reply lacks stays "", so a reply without "result" counts as a failure
            // and shows "desc" or an empty toast.
            String result = "";
            String msg = "";
            if (jobj.has("result")) {
                result = jobj.get("result").toString();
            }
            if (jobj.has("desc")) {
                msg = jobj.get("desc").toString();
            }

            Logs.info("Test", "login result: " + str);
            // Success needs result to print as "0"; both {"result":0} and {"result":"0"} pass,
            // since get(...).toString() gives "0" for each.
            if ("0".equals(result)) {
                showToast(ResourceHelper.getString2(R.string.zhongzhimimachenggong_));
                finish();
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getImgVerifyCodeInput() {
        return etImgVerifyCode.getText().toString().trim();
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_request_verify_code)
    public void requestVerificationCode(View view) {
        // Read here on the UI thread because the field must not be touched from the executor
        // thread.
        imgVerifyCode = getImgVerifyCodeInput();
        if (TextUtils.isEmpty(imgVerifyCode)) {
            showToastByResId(R.string.qingshurutupianyanzhengma);
            return;
        }

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Fixed at the time the task runs, and the same value picks the toast text on
                // success.
                final VerifyChannel channel =
                        receiveMethodIndex == 0 ? VerifyChannel.SMS : VerifyChannel.VOICE;
                verifyCodeService.sendVerifyCode(account, VerifyScene.RESET_PASSWORD, channel,
                        imgVerifyCode, imgVerifyToken, new SimpleCallback() {
                            @Override
                            public void onDone() {
                                // Cleared on the callback's thread before hopping to the UI
                                // thread.
                                imgCodeLoaded = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The send can finish after the activity is destroyed; the
                                        // guard skips starting a timer and toasting on a dead
                                        // screen.
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        startCountDown();
                                        showToastByResId(channel == VerifyChannel.SMS ?
                                                R.string.yanzhengmayifasong_qingchashou :
                                                R.string.qingjietingshoujilaidian);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, final String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(activity, message);
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void showToastByResId(int resId) {
        ToastUtil.showToast(activity, resId);
    }

    private CountDownTimer countDownTimer;

    private void startCountDown() {
        // The timer is built once and reused, and each successful send restarts it. It counts
        // from 60 down to 0, step 1, one tick every 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer().setStart(60L)
                    .setEnd(0L)
                    .setStep(1L)
                    .setInterval(1000L)
                    .setListener(new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTick(long countDown, boolean counting) {
                            // counting is true while ticks remain, so the button shows the seconds
                            // left; the final call restores the button so another code can be
                            // requested.
                            if (counting) {
                                VerifyCodeViewHelper.startCountdown(tvRequestVerifyCode, countDown);
                            } else {
                                VerifyCodeViewHelper.resetVerifyButton(tvRequestVerifyCode);
                            }
                        }
                    });
        }
        // Calling start on the reused timer restarts it from 60 after each successful send.
        countDownTimer.start();
    }

    private void stopCountDown() {
        // Null if no code was ever sent successfully, in which case there is nothing to stop.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * uid, phone, the SMS/voice code and the new password are sent in the form body of a POST.
     */
    public void submitResetPassword() {
        // The uid comes from the global UserInfo, not the Intent; the code is trimmed but the
        // password is sent exactly as typed.
        RequestParams params = RequestBuilder.create()
                .put("uid", UserInfo.getUserInfo().getUid())
                .put("telPhone", account)
                .put("verificationCode", etVerifyCode.getText().toString().trim())
                .put("password", inputPassword.getText().toString())
                .buildParams();

        // Both callbacks hand their result to messageHandler, so the button and dialog are
        // restored on its thread whatever the outcome.
        SOSApplication.getInstance().getHttpClient().post(this, ApiUrls.getResetPasswordUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String responseString) {
                Logs.info("ResetPasswordActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + responseString);
                Message msg = messageHandler.obtainMessage();
                msg.obj = responseString;
                msg.what = 417793;
                messageHandler.sendMessage(msg);
            }

            @Override
            protected void onFailure(int errorCode, boolean hasNet, String des) {
                Logs.info("ResetPasswordActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + errorCode);
                Message msg = messageHandler.obtainMessage();
                msg.obj = des;
                msg.what = 417795;
                messageHandler.sendMessage(msg);
            }
        });
    }
}
