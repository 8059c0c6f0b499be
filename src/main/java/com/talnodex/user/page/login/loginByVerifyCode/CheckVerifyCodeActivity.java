/*
 * Collects a phone number, an image captcha answer and a one-time code, then checks that code
 * before the next login step. A captcha image is fetched on start under a fresh random token.
 * Requesting a code validates the phone and captcha text, refreshes the server list by phone first
 * when ServerManager is in offline mode, and then sends the code by SMS or voice on a worker
 * thread. A successful send starts a 60-step countdown on the request button and marks the captcha
 * as spent, so choosing another channel fetches a new image. Submitting checks the code on a
 * worker and moves on with the phone and code.
 */
package com.talnodex.user.page.login.loginByVerifyCode;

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
import com.talnodex.host.api.TenantRouter;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.captcha.VerifyCodeViewHelper;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.data.auth.VerifyChannel;
import com.talnodex.user.data.auth.VerifyScene;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.util.IdUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.widget.dialog.MenuDialog;

import java.util.List;

/**
 * 使用验证码登录页
 */
public class CheckVerifyCodeActivity extends UserBaseActivity {


    /**
     * These fields are filled by ButterKnife.bind in initData and stay null before that call.
     */
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.tv_request_verify_code)
    TextView tvRequestVerifyCode;
    @BindView(R.id.et_img_verify_code)
    EditText etImgVerifyCode;
    @BindView(R.id.iv_img_verify_code)
    ImageView ivImgVerifyCode;

    /**
     * Menu labels for the delivery channel. sendVerifyCode maps index 0 to SMS and any other index
     * to voice, so the order here must match that test.
     */
    private int[] verifyTypeResIds = new int[]{
            R.string.tongguoduanxinjieshou, R.string.tongguodianhuajieshou};
    /**
     * Index into verifyTypeResIds set by the picker. It is read on the worker thread when a send
     * starts, so a later pick affects only the next send.
     */
    private int verifyTypeIndex = 0;

    /**
     * Created on the first successful send and reused after that, so repeated sends restart one
     * timer rather than building several.
     */
    private CountDownTimer countDownTimer;
    /**
     * Prefilled from the guest session, then overwritten with the trimmed input each time a code
     * is requested.
     */
    private String phoneNumber;
    /**
     * Captcha answer captured at request time and sent together with imgVerifyCodeToken.
     */
    private String imgVerifyCode;
    /**
     * Random token that links the shown captcha image to the answer sent with the code request; it
     * is replaced on every refresh.
     */
    private String imgVerifyCodeToken;
    /**
     * True once an image has been requested and not yet used. A successful send clears it, so the
     * next channel switch loads a fresh image.
     */
    private boolean imgVerifyCodeLoaded;

    private TenantRouter verifyCodeApi;
    private UserAuthServiceDelegate userRepository;

    /**
     * Reads session data and builds the service objects; initData reads phoneNumber, so it expects
     * this to have run first.
     */
    @Override
    protected void initViews() {
        GuestSession guest = GuestSession.getGuest();
        phoneNumber = guest.getPhoneNumber();
        verifyCodeApi = new CompositeTenantRouter(context);
        userRepository = new UserAuthServiceDelegate();
    }

    @Override
    protected void initData() {
        // The layout must be set before binding, or the required-view lookups in the binding class
        // find nothing and throw.
        setContentView(R.layout.activity_login_by_verify_code_verify_phone_number);
        ButterKnife.bind(this);

        // An empty session number leaves the field blank for the user to fill.
        if (!TextUtils.isEmpty(phoneNumber)) {
            etPhoneNumber.setText(phoneNumber);
        }

        // Loads the first captcha image so a code can be requested right away.
        refreshImgVerifyCode();
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown before teardown; if no code was ever sent, the timer is null
        // and this does nothing.
        stopCountDown();
        super.onDestroy();
    }

    /**
     * One handler for all five clickable views; these ids must match the ones wired in the binding
     * class.
     */
    @OnClick({R.id.tv_back, R.id.iv_img_verify_code, R.id.tv_verify_code,
            R.id.tv_request_verify_code, R.id.bt_next})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            goBack();
        } else if (id == R.id.iv_img_verify_code) {
            refreshImgVerifyCode();
        } else if (id == R.id.tv_verify_code) {
            showVerifyTypePicker();
        } else if (id == R.id.tv_request_verify_code) {
            onRequestVerifyCodeClicked();
        } else if (id == R.id.bt_next) {
            submitVerifyCode();
        }
    }

    /**
     * Shows the channel menu. Picking the current channel does nothing; otherwise the label
     * changes and the captcha is reloaded only if the last one was spent.
     */
    private void showVerifyTypePicker() {
        new MenuDialog(activity)
                .setItems(verifyTypeResIds)
                .setItemListener(new MenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String text, int index) {
                        if (index == verifyTypeIndex) {
                            return;
                        }

                        verifyTypeIndex = index;
                        tvVerifyCode.setText(verifyTypeResIds[verifyTypeIndex]);
                        refreshImgCodeIfNeeded();
                    }
                })
                .show();
    }

    /**
     * Example: after an SMS code is sent the flag is false, so switching to voice loads a new
     * image and token. Switching before any send keeps the current image and the typed answer.
     */
    private void refreshImgCodeIfNeeded() {
        if (!imgVerifyCodeLoaded) {
            refreshImgVerifyCode();
        }
    }

    /**
     * Each call makes a new 15-character token and clears the typed answer, because the old answer
     * belongs to the replaced image.
     */
    private void refreshImgVerifyCode() {
        imgVerifyCodeToken = IdUtil.generateRandomString(15);
        etImgVerifyCode.setText("");
        VerifyCodeViewHelper.loadVerifyCodeImage(this, imgVerifyCodeToken, ivImgVerifyCode);
        imgVerifyCodeLoaded = true;
    }

    /**
     * Trimmed so stray spaces around the captcha answer are not sent.
     */
    private String getImgVerifyCodeText() {
        return etImgVerifyCode.getText().toString().trim();
    }

    /**
     * Package-private, like getVerifyCodeText, so classes in this package can read the trimmed
     * inputs.
     */
    String getPhoneNumberText() {
        return etPhoneNumber.getText().toString().trim();
    }

    String getVerifyCodeText() {
        return etVerifyCode.getText().toString().trim();
    }

    private void goBack() {
        finish();
    }

    /**
     * Checks run in order: empty phone, invalid phone, empty captcha answer. The first failure
     * shows a toast and nothing is sent.
     */
    private void onRequestVerifyCodeClicked() {
        // Stored in the field because the send path later reads phoneNumber from a worker thread.
        phoneNumber = getPhoneNumberText();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context,
                    ResourceHelper.getString2(R.string.qingshurushoujihao));
        } else if (!LoginManager.isPhoneNumber(phoneNumber)) {
            ToastUtil.showToast(context,
                    ResourceHelper.getString2(R.string.qingshuruzhengquedeshoujihao));
        } else {
            imgVerifyCode = getImgVerifyCodeText();
            if (TextUtils.isEmpty(imgVerifyCode)) {
                ToastUtil.showToast(activity, R.string.qingshurutupianyanzhengma);
            } else {
                // In offline mode the server list is refreshed for this phone before sending;
                // otherwise the code goes out with the current servers.
                if (ServerManager.getInstance().isOfflineMode()) {
                    prepareHostsAndSend();
                } else {
                    sendVerifyCode();
                }
            }
        }
    }

    /**
     * Routing runs on a pooled thread. On success the returned hosts replace the server list, and
     * the send is posted back to the UI thread, which hands it to another worker. On failure only
     * the message is shown and no code is sent.
     */
    private void prepareHostsAndSend() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // isPreEnv is passed so routing uses the same environment flag that ServerManager
                // holds.
                verifyCodeApi.routeByPhone(phoneNumber, ServerManager.getInstance().isPreEnv(), new DataCallback<List<HostEntry>>() {
                    @Override
                    public void onSuccess(List<HostEntry> hostEntries) {
                        ServerManager.getInstance().updateServers(hostEntries);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendVerifyCode();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends the code on a worker thread with the phone, the LOGIN scene, the chosen channel, the
     * captcha answer and its token.
     */
    private void sendVerifyCode() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Decided inside the worker and kept final, so the success toast names the channel
                // that was actually requested.
                final VerifyChannel channel = verifyTypeIndex == 0 ? VerifyChannel.SMS : VerifyChannel.VOICE;
                userRepository.sendVerifyCode(phoneNumber, VerifyScene.LOGIN, channel,
                        imgVerifyCode, imgVerifyCodeToken, new SimpleCallback() {
                            @Override
                            public void onDone() {
                                // Cleared on the callback thread before the UI post, which marks
                                // the captcha as spent for refreshImgCodeIfNeeded.
                                imgVerifyCodeLoaded = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The screen may have closed while the request was in
                                        // flight; in that case no countdown is started and no
                                        // toast is shown.
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        startCountDown();
                                        // The toast text follows the channel: one message for SMS,
                                        // another for a voice call.
                                        showToastRes(channel == VerifyChannel.SMS ?
                                                R.string.yanzhengmayifasong_qingchashou :
                                                R.string.qingjietingshoujilaidian);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(message);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Validates the phone and then the code on the UI thread, and only then checks the code on a
     * worker. Both are captured as finals, so edits made after the tap do not change what is sent.
     */
    private void submitVerifyCode() {
        final String phone = getPhoneNumberText();
        // Only the phone format is checked here, through LoginManager.isPhoneNumber.
        if (!LoginManager.isPhoneNumber(phone)) {
            ToastUtil.showToast(this.context,
                    ResourceHelper.getString2(R.string.qingshuruzhengquedeshoujihao));
            return;
        }

        final String code = getVerifyCodeText();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this.context,
                    ResourceHelper.getString2(R.string.qingshuruyanzhengma));
            return;
        }

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                userRepository.verifyCode(phone, code, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // On success the checked phone and code are handed to the next login
                        // screen through UserNavigator.
                        UserNavigator.gotoLoginVerifyCode(activity, phone, code);
                    }

                    // Inside this method code is the int failure code, which hides the entered
                    // verify code.
                    @Override
                    public void onFailure(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Counts from 60 to 0 by 1 every 1000 ms, about one minute. While counting, the button shows
     * the number; when counting ends, the button is reset to its send state.
     */
    private void startCountDown() {
        // The timer and its listener are built only once; later sends call start again on the same
        // instance.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer()
                    .setStart(60L)
                    .setEnd(0L)
                    .setStep(1L)
                    .setInterval(1000L)
                    .setListener(new CountDownTimer.CountDownListener() {
                        @Override
                        public void onTick(long count, boolean counting) {
                            if (counting) {
                                ViewUtils.showCountdown(tvRequestVerifyCode, count);
                            } else {
                                ViewUtils.resetSendCodeButton(
                                        tvRequestVerifyCode);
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
}
