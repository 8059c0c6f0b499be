/*
 * Final step of verify-code login: the phone number and verify code come from the guest session,
 * the user types a new password, and all three go to LoginRequest.login in one call. initViews
 * shows a message and closes the screen when either session value is empty. The password field can
 * be toggled between masked and plain text. The login listener turns each result into an action:
 * success records the login and opens the loading screen, code 6 records the user and opens the
 * apply-status screen, and the remaining cases show a message or a dialog.
 */
package com.talnodex.user.page.login.loginByVerifyCode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.UserInfo2;
import com.talnodex.user.request.login.LoginRequest;
import com.talnodex.widget.dialog.MessageDialog;

// 收到手机验证码之后输入新的密码, 然后登录
public class LoginByVerifyCodeActivity extends UserBaseActivity {

    /**
     * Bound in initData by ButterKnife.bind.
     */
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_or_hide_password)
    ImageView ivShowOrHidePassword;

    /**
     * This Activity itself, kept for calls from inside the login listener that need a Context.
     */
    private Context activityContext;
    private String phoneNumber;
    private String newPassword;
    private String verifyCode;
    /**
     * Source of phoneNumber and verifyCode; both are read once in initViews.
     */
    private GuestSession guest;
    /**
     * True while the field is masked. The next toggle reveals the text and sets this to false.
     */
    private boolean passwordVisible = true;
    private CompositeTenantRouter loginApi;

    @Override
    protected void initViews() {
        activityContext = this;

        guest = GuestSession.getGuest();
        phoneNumber = guest.getPhoneNumber();
        // The login below needs the phone and code from the earlier step; each empty value shows
        // its own message and closes the screen.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.wufahuoqushoujihao);
            finish();
        }

        verifyCode = guest.getVerifyCode();
        if (TextUtils.isEmpty(verifyCode)) {
            showToastRes(R.string.wufahuoquyanzhengma);
            finish();
        }

        loginApi = new CompositeTenantRouter(activityContext);
    }

    @Override
    protected void initData() {
        // The layout must be set before bind, or the required views are not found.
        setContentView(R.layout.activity_login_by_verify_code_set_new_password);
        ButterKnife.bind(this);
    }

    /**
     * Trimmed, so leading or trailing spaces never become part of the new password.
     */
    String getPasswordText() {
        return etPassword.getText().toString().trim();
    }

    @OnClick({R.id.tv_back, R.id.iv_show_or_hide_password, R.id.bt_complete})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            goBack();
        } else if (id == R.id.iv_show_or_hide_password) {
            togglePasswordVisibility();
        } else if (id == R.id.bt_complete) {
            submitNewPassword();
        }
    }

    private void goBack() {
        finish();
    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            // 当前是密文，改为显示
            ivShowOrHidePassword.setImageResource(R.drawable.show_password);
            ViewUtils.showPassword(etPassword);
            passwordVisible = false;
        } else {
            // 当前是显示，改为密文
            ivShowOrHidePassword.setImageResource(R.drawable.hide_password);
            ViewUtils.hidePassword(etPassword);
            passwordVisible = true;
        }

        // The cursor is moved to the end after either change, so typing continues after the last
        // character.
        ViewUtils.moveCursorToEnd(etPassword);
    }

    /**
     * Validation is LoginManager.isValidPassword on the trimmed text; a failure shows a message
     * and no request is sent.
     */
    void submitNewPassword() {
        newPassword = getPasswordText();
        if (!LoginManager.isValidPassword(newPassword)) {
            showMessage(ResourceHelper.getString2(R.string.mimageshibuzhengque_qingzhong));
        } else {
            resetPassword();
        }
    }

    /**
     * Sends the phone, the new password and the session verify code in one login call; the
     * listener maps each result case to a message, a dialog or a screen.
     */
    private void resetPassword() {
        LoginRequest.login(this, phoneNumber, newPassword, verifyCode, new LoginRequest.LoginListener() {
            @Override
            public void onSuccess(String token, LoginResultData resultData) {
                // Logs are flushed right away, before the login is recorded and navigation moves
                // on.
                Logs.info("user_login", "user login by verify code succeed, resultData: ");
                Logs.flush();
                // The value stored is StringUtils.md5 of the new password, not the typed text.
                LoginManager.onLoginSuccess(activityContext, phoneNumber, StringUtils.md5(newPassword), resultData);
                UserNavigator.gotoLoading(activity);
            }

            @Override
            public void onCode3() {
                LoginByVerifyCodeActivity.this.showMessage(ResourceHelper.getString2(R.string.zhanghaobucunzai));
            }

            @Override
            public void onCode4() {
                LoginByVerifyCodeActivity.this.showMessage(ResourceHelper.getString2(R.string.cizhanghuweihongquanyingxiaozhanghao));
            }

            @Override
            public void onCode5(UserInfo2 resultData) {
                // Codes 5, 8 and 9 show the same three-string dialog, each posted to the UI thread
                // explicitly.
                LoginByVerifyCodeActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity,
                                ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye),
                                ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye),
                                ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onCode6(UserInfo2 resultData) {
                // Code 6 saves the user through LoginManager before opening the apply-status
                // screen with the phone and userEntCode.
                String userEntCode = resultData.getUserEntCode();
                String uid = resultData.getUid();
                LoginManager.onLoginEntCodeException(activity, phoneNumber, uid, resultData);
                UserNavigator.gotoApplyStatus(activity, phoneNumber, userEntCode);
            }

            @Override
            public void onCode8(UserInfo2 resultData) {
                LoginByVerifyCodeActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity,
                                ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye),
                                ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye),
                                ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onCode9(UserInfo2 resultData) {
                LoginByVerifyCodeActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(activity,
                                ResourceHelper.getString2(R.string.dangqianzhanghuwuqiye),
                                ResourceHelper.getString2(R.string.qingjiaruhuochuangjianqiye),
                                ResourceHelper.getString2(R.string.queding)).show();
                    }
                });
            }

            @Override
            public void onCodeMinus2() {
                // Code -2 has a fixed message, while codes -4, 11 and -5/12 show the server's text
                // as given.
                LoginByVerifyCodeActivity.this.showMessage(ResourceHelper.getString2(R.string.yanzhengmacuowu));
            }

            @Override
            public void onCodeMinus4(String message) {
                LoginByVerifyCodeActivity.this.showMessage(message);
            }

            @Override
            public void onCode10(String errorDetail, String currentVersion) {
                // Shown with no listener, so the button only closes the dialog.
                showSingleButtonDialog(errorDetail, currentVersion, ResourceHelper.getString2(R.string.queding),
                        null);
            }

            @Override
            public void onCode11(String message) {
                LoginByVerifyCodeActivity.this.showMessage(message);
            }

            @Override
            public void onCodeMinus5Or12(String message) {
                LoginByVerifyCodeActivity.this.showMessage(message);
            }

        });
    }

}
