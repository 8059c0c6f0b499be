/*
 * Runs the demo-account and official-account logins and the demo-account logout for a login view,
 * with one shared progress dialog shown around each request. loginExperience fetches demo
 * credentials into the account and password fields. loginWithSavedAccount relies on those fields,
 * so it is meant to follow a successful fetch, and it MD5-hashes the password before sending.
 * loginWithCurrentAccount sends the official credentials from AppInfo without hashing them. In
 * both logins, every login-callback outcome except onStart dismisses the dialog and then does one
 * of three things: finishes login and goes to the loading page, goes to the apply-status page, or
 * opens the password-input screen with a message.
 */
package com.talnodex.usercenter.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.presenter.BaseViewPresenter;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.UserInfo2;
import com.talnodex.user.request.login.PasswordLoginRequest;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.usercenter.view.LoginView;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginPresenter extends BaseViewPresenter<LoginView> {

    /**
     * Created lazily by showProgress and set to null by dismissProgress, so the next showProgress
     * builds a fresh dialog for the activity it is given.
     */
    private Dialog progressDialog;
    /**
     * Demo credentials filled by loginExperience; both stay null until a response is parsed. The
     * password is kept as received and hashed only when loginWithSavedAccount sends it.
     */
    private String account;
    private String password;

    public LoginPresenter(LoginView v) {
        super(v);
    }

    /**
     * 获取体验账号
     */
    public void loginExperience(final Activity activity) {
        // The dialog appears before the request; both the success and failure handlers below
        // dismiss it.
        showProgress(activity);
        // No fields are added here; the body carries only what RequestBuilder adds by default.
        RequestParams params = RequestBuilder.create().buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(ApiUrls.getDemoUserUrl(), params, new ApiResponseHandler<JsonElement>() {

                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> response, String rawJson) {
                        handleAccountResponse((ApiResponse<JsonElement>) response, rawJson);
                    }

                    // The typed response is not used; the raw JSON is parsed again for the "login"
                    // and "pwd" keys. The dialog is dismissed before the parsing is posted to the
                    // UI thread.
                    protected void handleAccountResponse(ApiResponse<JsonElement> data,
                                                         final String json) {
                        dismissProgress();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The keys are read in order. If "pwd" fails to parse, account
                                    // has already been overwritten, and the view gets the error
                                    // message instead of onExperienceAccountReady.
                                    JsonObject2 object = new JsonObject2(json);
                                    account = object.getString("login");
                                    password = object.getString("pwd");
                                    getView().onExperienceAccountReady();
                                } catch (JsonException e) {
                                    getView().showError(
                                            "获取体验账号失败");
                                }
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isConnectError, String message) {
                        // Network and HTTP failures show the same message as a parse failure.
                        dismissProgress();
                        getView().showError("获取体验账号失败");
                    }
                });
    }

    /**
     * 使用获取到的体验账号登录
     */
    public void loginWithSavedAccount(final Activity activity) {
        showProgress(activity);
        // A null password is sent as an empty string without hashing. The same hashed value is
        // later handed to LoginManager.onLoginSuccess.
        final String tempPassword = password == null ? "" : StringUtils.md5(password);

        PasswordLoginRequest.send(
                activity,
                account,
                tempPassword,
                new PasswordLoginRequest.PasswordLoginCallback() {

                    @Override
                    public void onStart(String errorCode, JSONObject jsonArg, RequestHandle handle, boolean cancelled) {
                    }

                    @Override
                    public void onLoginSuccess(UserInfo2 userInfo) {
                        dismissProgress();
                        String errorLog = ResourceHelper.getString2(R.string.weishenqingjiaruqiye);
                        LoginInputPasswordActivity.start(
                                activity,
                                errorLog);
                    }

                    @Override
                    public void onLoginInfo(String loginResp, LoginResultData userInfo) {
                        dismissProgress();
                        LoginManager.onLoginSuccess(activity, account, tempPassword, userInfo);
                        UserNavigator.gotoLoading(activity);
                    }

                    @Override
                    public void onNeedRegister(String msg) {
                        dismissProgress();
                        LoginInputPasswordActivity.start(activity, msg);
                    }

                    @Override
                    public void dismissDialog() {
                        dismissProgress();
                        String errorLog = ResourceHelper.getString2(R.string.zhanghaobucunzai);
                        LoginInputPasswordActivity.start(activity, errorLog);
                    }

                    @Override
                    public void onRejected() {
                        dismissProgress();
                        String errorLog = ResourceHelper
                                .getString2(R.string.zhanghaoyijingcunzaiyuhongquanying);
                        LoginInputPasswordActivity.start(activity, errorLog);
                    }

                    @Override
                    public void onExpired(UserInfo2 userInfo) {
                        dismissProgress();
                        String userId = userInfo.getUid();
                        String inputEntCode = userInfo.getUserEntCode();
                        LoginManager.onLoginEntCodeException(activity, account, userId, userInfo);
                        UserNavigator.gotoApplyStatus(activity, account, inputEntCode);
                    }

                    @Override
                    public void onFrozen(UserInfo2 userInfo) {
                        dismissProgress();
                    }

                    @Override
                    public void onSuspended(UserInfo2 userInfo) {
                        dismissProgress();
                        String suspendedErrLog = ResourceHelper
                                .getString2(R.string.ninyijingbeiguanliyuanyichu);
                        LoginInputPasswordActivity.start(activity, suspendedErrLog);
                    }

                    @Override
                    public void onSwitched(UserInfo2 userInfo) {
                        dismissProgress();
                        String switchErrLog = ResourceHelper
                                .getString2(R.string.nindeqiyeyijingbeijiesan_qingchongxindenglu);
                        LoginInputPasswordActivity.start(activity, switchErrLog);
                    }

                    @Override
                    public void onError(String errorLog) {
                        dismissProgress();
                        LoginInputPasswordActivity.start(activity, errorLog);
                    }

                    @Override
                    public void onMultiEnt(String userId, String log) {
                        dismissProgress();
                        LoginInputPasswordActivity.start(activity, log);
                    }

                    @Override
                    public void onBlocked(String log) {
                        dismissProgress();
                        LoginInputPasswordActivity.start(activity, log);
                    }

                    @Override
                    public void onFailure(int statusCode, boolean isConnectError, String message) {
                        dismissProgress();
                        if (new DemoModeManager().isDemoMode()) {
                            String errorLog = ResourceHelper
                                    .getString2(R.string.denglutiyanzhanghaoshibai);
                            LoginInputPasswordActivity.start(activity, errorLog);
                        } else {
                            String errorLog = ResourceHelper
                                    .getString2(R.string.dengluzhengshizhanghaoshibai);
                            LoginInputPasswordActivity.start(activity, errorLog);
                        }
                    }

                });
    }

    /**
     * 在官方账号下登陆
     */
    public void loginWithCurrentAccount(final Activity activity) {
        // Uses the same callback outcomes as loginWithSavedAccount but with the official
        // credentials, which are read once and captured for the callbacks.
        showProgress(activity);
        final String userName = AppInfo.getInstance().getOfficialAccount();
        // This local shadows the password field and is sent exactly as stored, with no MD5 step.
        final String password = AppInfo.getInstance().getOfficialAccountPassword();

        PasswordLoginRequest.send(
                activity,
                userName,
                password,
                new PasswordLoginRequest.PasswordLoginCallback() {

                    @Override
                    public void onStart(String errorCode, JSONObject jsonArg, RequestHandle handle, boolean cancelled) {
                    }

                    @Override
                    public void onLoginSuccess(UserInfo2 userInfo) {
                        dismissProgress();
                        String errorLog = ResourceHelper.getString2(R.string.weishenqingjiaruqiye);
                        LoginInputPasswordActivity.start(
                                activity,
                                errorLog);
                    }

                    @Override
                    public void onLoginInfo(String loginResp, LoginResultData userInfo) {
                        dismissProgress();
                        // Stores the official user name and the unhashed stored password as the
                        // login credentials.
                        LoginManager.onLoginSuccess(activity, userName, password, userInfo);
                        UserNavigator.gotoLoading(activity);
                    }

                    @Override
                    public void onNeedRegister(String msg) {
                        dismissProgress();
                        LoginInputPasswordActivity.start(activity, msg);
                    }

                    @Override
                    public void dismissDialog() {
                        dismissProgress();
                        String errorLog = ResourceHelper.getString2(R.string.zhanghaobucunzai);
                        LoginInputPasswordActivity.start(activity, errorLog);
                    }

                    @Override
                    public void onRejected() {
                        dismissProgress();
                        String errorLog = ResourceHelper
                                .getString2(R.string.zhanghaoyijingcunzaiyuhongquanying);
                        LoginInputPasswordActivity.start(activity, errorLog);
                    }

                    @Override
                    public void onExpired(UserInfo2 userInfo) {
                        dismissProgress();
                        String userId = userInfo.getUid();
                        String inputEntCode = userInfo.getUserEntCode();
                        LoginManager.onLoginEntCodeException(activity, userName, userId, userInfo);
                        // Opens the apply-status page with the official account name rather than
                        // the demo account.
                        UserNavigator.gotoApplyStatus(activity, userName, inputEntCode);
                    }

                    @Override
                    public void onFrozen(UserInfo2 userInfo) {
                        dismissProgress();
                    }

                    @Override
                    public void onSuspended(UserInfo2 userInfo) {
                        dismissProgress();
                        String suspendedErrLog = ResourceHelper
                                .getString2(R.string.ninyijingbeiguanliyuanyichu);
                        LoginInputPasswordActivity.start(activity, suspendedErrLog);
                    }

                    @Override
                    public void onSwitched(UserInfo2 userInfo) {
                        dismissProgress();
                        String switchErrLog = ResourceHelper
                                .getString2(R.string.nindeqiyeyijingbeijiesan_qingchongxindenglu);
                        LoginInputPasswordActivity.start(activity, switchErrLog);
                    }

                    @Override
                    public void onError(String errorLog) {
                        dismissProgress();
                        LoginInputPasswordActivity.start(activity, errorLog);
                    }

                    @Override
                    public void onMultiEnt(String userId, String log) {
                        dismissProgress();
                        LoginInputPasswordActivity.start(activity, log);
                    }

                    @Override
                    public void onBlocked(String log) {
                        dismissProgress();
                        LoginInputPasswordActivity.start(activity, log);
                    }

                    @Override
                    public void onFailure(int statusCode, boolean isConnectError, String message) {
                        dismissProgress();
                        // Chooses the same demo-mode-dependent message as the demo login's failure
                        // handler.
                        if (new DemoModeManager().isDemoMode()) {
                            String errorLog = ResourceHelper
                                    .getString2(R.string.denglutiyanzhanghaoshibai);
                            LoginInputPasswordActivity.start(activity, errorLog);
                        } else {
                            String errorLog = ResourceHelper
                                    .getString2(R.string.dengluzhengshizhanghaoshibai);
                            LoginInputPasswordActivity.start(activity, errorLog);
                        }

                    }

                });
    }

    /**
     * 体验账号登出
     */
    public void logout(final Activity activity) {
        // Runs the device-account check on a pooled thread so the caller is not blocked. View and
        // toast calls in the callbacks are posted with runOnUiThread.
        showProgress(activity);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                UserAuthServiceDelegate delegate = new UserAuthServiceDelegate();
                // Checks the current user's account against the legacy device id of the
                // application context.
                delegate.checkDeviceAccount(UserInfo.getUserInfo().getAccount(),
                        DeviceInfo.getLegacyDeviceId(SOSApplication.getAppContext()),
                        new SimpleCallback() {
                            @Override
                            public void onDone() {
                                // Dismisses the dialog, logs out through LogoutUtil, then writes
                                // and flushes a log entry, and only then tells the view that
                                // logout succeeded.
                                dismissProgress();
                                LogoutUtil.logout2(activity.getApplicationContext(), false);
                                Logs.info("user_logout", "experience user logout");
                                Logs.flush();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().onLogoutSuccess();
                                    }
                                });

                            }

                            @Override
                            public void onFailure(int errCode, final String error) {
                                // On failure no logout happens; the error text is shown as a
                                // toast.
                                dismissProgress();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(activity, error);
                                    }
                                });

                            }
                        });
            }
        });

    }

    /**
     * If a dialog already exists, it is shown again and the activity is used only for the
     * isFinishing check, not to build a new one. The dialog cannot be cancelled by an outside
     * touch or the back key, and the key listener never consumes a key because it returns false.
     */
    public void showProgress(Activity activity) {
        if (progressDialog == null) {
            progressDialog = DialogManager.getInstance(activity).showProgress(
                    activity.getResources().getString(R.string.log_in_show_progress_tips),
                    activity.getResources().getString(R.string.progress_title));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    }
                    return false;
                }
            });
        }
        // Showing is skipped for a finishing activity, and any exception from show is printed
        // instead of thrown.
        try {
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when there is no dialog, so calling it more than once is harmless.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
