/*
 * Shows the enterprise a guest is joining and collects a name, password and remark so the guest
 * can register and apply in one step. The phone number, enterprise code and department code come
 * from the shared GuestSession. The enterprise card is filled by checkEntCode; in offline mode
 * that call waits until host routing has refreshed the server list on a background thread.
 * submitRegistration validates the inputs in a fixed order and passes them to registerAndJoin,
 * whose result callbacks lead to the apply-status page, the main page, a login prompt or a toast.
 */
package com.talnodex.user.page.joinEnt;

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
import com.talnodex.config.ApiUrls;
import com.talnodex.host.ServerManager;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.request.entity.GetEntCodeInfoResultData;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.user.request.entity.RegisterResultData;
import com.talnodex.user.request.login.EntCodeInfoRequest;
import com.talnodex.user.request.login.RegisterEmployeeRequest;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.SingleButtonDialog;
import com.loopj.android.http.RequestHandle;

import java.util.List;

/**
 * 页面:注册并申请加入企业（ 扫码注册加入）,输入姓名、输入手机号、输入密码、企业代码、部门代码
 *
 */
public class RegisterAndApplyJoinEntActivity extends UserBaseActivity {
    @BindView(R.id.ci_enterprise_icon)
    ImageView ciEnterpriseIcon;
    @BindView(R.id.tv_ent_name)
    TextView tvEntName;
    @BindView(R.id.tv_manager_name)
    TextView tvManagerName;
    @BindView(R.id.tv_employee_count)
    TextView tvEmployeeCount;
    @BindView(R.id.tv_establish_date)
    TextView tvEstablishDate;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_phoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_or_hide_password)
    ImageView ivShowOrHidePassword;
    @BindView(R.id.et_user_remark)
    EditText etUserRemark;


    /**
     * Router used only by fetchEntInfoInBackground, that is only in offline mode, to resolve host
     * entries for entCode before the enterprise lookup.
     */
    private CompositeTenantRouter entPresenter;

    /**
     * Starts as the session phone number and is overwritten on submit with the text of
     * tvPhoneNumber, which initData filled from this same field.
     */
    private String phoneNumber;
    private String userRemark;
    private String entCode;
    private String userName;
    private String password;
    /**
     * Toggle state for the password field; initViews sets it true, so the first tap takes the hide
     * branch.
     */
    private boolean passwordVisible;
    /**
     * May be empty; unlike the phone number and enterprise code it is never checked before being
     * sent.
     */
    private String deptCode;

    /**
     * Shared session that supplies the inputs and receives the queried enterprise info, the new
     * uid and the password hash.
     */
    private GuestSession guest;

    /**
     * An empty phone number or enterprise code shows a toast and calls finish(), but finish() does
     * not return from this method, so the remaining assignments still run.
     */
    @Override
    protected void initViews() {
        guest = GuestSession.getGuest();
        phoneNumber = guest.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.wufahuoquyonghushoujihaoma);
            finish();
        }
        entCode = guest.getEntCode();
        if (TextUtils.isEmpty(entCode)) {
            showToastRes(R.string.qiyemaweikong_wufachaxun);
            finish();
        }
        entPresenter = new CompositeTenantRouter(context);
        deptCode = guest.getDeptCode();
        passwordVisible = true;
    }

    /**
     * Inflates and binds the layout, then shows the phoneNumber read in initViews and starts the
     * enterprise lookup; the views must be bound before loadEntInfo because its callbacks write
     * into them.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_join_ent_input_name_password_remark);
        ButterKnife.bind(this);

        tvPhoneNumber.setText(phoneNumber);

        loadEntInfo();
    }

    /**
     * Offline mode needs the host list refreshed for this enterprise first, so the lookup is
     * deferred until routing succeeds; otherwise the lookup runs at once.
     */
    private void loadEntInfo() {
        if (ServerManager.getInstance().isOfflineMode()) {
            fetchEntInfoInBackground();
        } else {
            checkEntCode(phoneNumber, entCode);
        }
    }

    /**
     * Routing runs on a cached pool thread. On success the new hosts are installed before
     * checkEntCode is posted to the UI thread, so the lookup uses the refreshed servers. On
     * failure only a toast is shown and the card stays empty.
     */
    private void fetchEntInfoInBackground() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                entPresenter.routeByUserEnt(entCode, ServerManager.getInstance().isPreEnv(), new DataCallback<List<HostEntry>>() {
                    @Override
                    public void onSuccess(List<HostEntry> hostList) {
                        ServerManager.getInstance().updateServers(hostList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkEntCode(phoneNumber, entCode);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Trimmed text of the name field, so leading or trailing spaces never reach the request and a
     * name of only spaces counts as empty.
     */
    String getInputName() {
        return etName.getText().toString().trim();
    }

    /**
     * Reads back the phone number shown in tvPhoneNumber rather than an editable field.
     */
    String getInputPhoneNumber() {
        return tvPhoneNumber.getText().toString().trim();
    }

    /**
     * The password is trimmed too, so spaces at either end are dropped before validation and
     * hashing.
     */
    String getInputPassword() {
        return etPassword.getText().toString().trim();
    }

    String getInputRemark() {
        return etUserRemark.getText().toString().trim();
    }

    /**
     * Posts to the UI thread so it can be called from a request callback. The member count is the
     * number followed by a unit string, and the logo path is resolved against the current server
     * before loading with a placeholder.
     */
    private void showEntInfo(final GetEntCodeInfoResultData entInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvEntName.setText(entInfo.getEntName());
                tvManagerName.setText(entInfo.getCreateEmpName());
                tvEmployeeCount.setText(entInfo.getEmpNumber() + ResourceHelper.getString2(R.string.ren));
                tvEstablishDate.setText(entInfo.getCreateDate());
                ImageLoader.with(RegisterAndApplyJoinEntActivity.this).load(ApiUrls.resolveServerUrl(entInfo.getEntLogo())).placeholder(R.drawable.headpic_customer4).into(ciEnterpriseIcon);
            }
        });
    }


    /**
     * One handler for the three clickable views wired in the view binding, dispatched by view id.
     */
    @OnClick({R.id.tv_back, R.id.iv_show_or_hide_password, R.id.bt_apply_to_join})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_show_or_hide_password:
                togglePasswordVisibility();
                break;
            case R.id.bt_apply_to_join:
                submitRegistration();
                break;
        }
    }

    /**
     * The icon set in each branch is the one for the opposite action; after hiding, the button
     * shows the show-password image.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            // 现在要隐藏,设置按钮图标
            ivShowOrHidePassword.setImageResource(R.drawable.show_password);
            ViewUtils.hidePassword(etPassword);
            passwordVisible = false;
        } else {
            // 现在要显示,设置按钮图标
            ivShowOrHidePassword.setImageResource(R.drawable.hide_password);
            ViewUtils.showPassword(etPassword);
            passwordVisible = true;
        }
    }

    /**
     * Looks up the enterprise by code and phone. Cancel and failure run the base handling and then
     * close the page. onEntInfo fills the card and stores the info in the session. The two other
     * outcomes each show a one-button dialog that cannot be dismissed and whose button closes the
     * page. Those dialogs are shown only while the activity is still alive.
     */
    private void checkEntCode(final String phoneNumber, String entCode) {
        EntCodeInfoRequest.send(this, phoneNumber, entCode, new EntCodeInfoRequest.EntCodeCallback() {
            @Override
            public void cancelRequest(String url, RequestHandle requestHandle) {
                super.cancelRequest(url, requestHandle);
                finish();
            }

            @Override
            public void onFailure(int errorNo, boolean netError, String errMsg) {
                super.onFailure(errorNo, netError, errMsg);
                finish();
            }

            @Override
            public void onEntInfo(GetEntCodeInfoResultData entInfo) {
                showEntInfo(entInfo);
                guest.setQueryEntInfo(entInfo);
            }

            @Override
            public void dismissDialog() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            //通用单按钮对话框
                            new SingleButtonDialog(activity)
                                    .setContentText(R.string.qiyecodebucunzai)
                                    .setButtonText(R.string.queding)
                                    .setDismissible(false)
                                    .setButtonClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    }
                });

            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            //通用单按钮对话框
                            new SingleButtonDialog(activity)
                                    .setContentText(R.string.gaiqiyeyibeijiesan)
                                    .setButtonText(R.string.queding)
                                    .setDismissible(false)
                                    .setButtonClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Checks run in the order phone, name, enterprise code, remark, password, and the first
     * failing one shows its message and stops. For example, an empty name together with a short
     * password reports only the name. Values are kept in fields before registerAndJoin is called.
     */
    void submitRegistration() {

        //获取输入手机号
        phoneNumber = getInputPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.wufahuoquyonghushoujihao);
            return;
        }

        //获取输入的姓名
        userName = getInputName();
        if (TextUtils.isEmpty(userName)) {
            showToastRes(R.string.qingshuruxingming);
            return;
        }

        //检查企业代码是否为空
        if (TextUtils.isEmpty(entCode)) {
            showToastRes(R.string.wufahuoquqiyema_qingfan);
            return;
        }

        //检查身份描述是否为空
        userRemark = getInputRemark();
        if (TextUtils.isEmpty(userRemark)) {
            showToastRes(R.string.qingshurushenfenmiaoshu);
            return;
        }

        //验证输入的密码是否符合规定
        password = getInputPassword();
        // The password rule is LoginManager.isValidPassword; a rejected password gets a one-button
        // dialog with no confirm listener, and nothing is sent.
        if (!LoginManager.isValidPassword(password)) {
            showSingleButtonDialog(
                    ResourceHelper.getString2(R.string.mimaqiangdubugou)
                    , ResourceHelper.getString2(R.string.qingshezhi6weiyishangshuzihe)
                    , ResourceHelper.getString2(R.string.queding)
                    , (DialogHelper.ConfirmListener) null);
            return;
        }

        registerAndJoin(phoneNumber, userName, entCode, deptCode, userRemark, password);
    }

    /**
     * Sends the registration, and each listener callback handles one outcome.
     */
    private void registerAndJoin(final String phoneNumber, final String userName, final String entCode, final String deptCode, final String userRemark, final String password) {
        RegisterEmployeeRequest.registerEmployee(this, phoneNumber, userName, entCode, deptCode, userRemark, password, new RegisterEmployeeRequest.RegisterEmployeeListener() {
            @Override
            public void onSuccess(RegisterResultData resultData) {
                // The password is hashed here and stored with the new uid in the session;
                // onRegisterSuccess receives the same hash computed again for the saved login.
                String passwordMD5 = StringUtils.md5(password);
                guest.setUid(resultData.getUid());
                guest.setPasswordMD5(passwordMD5);

                //保存登录信息
                LoginManager.onRegisterSuccess(context, phoneNumber, StringUtils.md5(password), resultData);
                //跳转到 申请加入企业状态页面
                UserNavigator.gotoApplyStatus(activity, phoneNumber, entCode);
            }

            // Outcome that returns login data instead of a registration result. It is saved as a
            // login with the password hash, and the user goes straight to the main page with the
            // string IMFragment passed along.
            @Override
            public void onCode01(String s, LoginResultData loginResultData) {
                //保存登录信息
                LoginManager.onLoginSuccess(context, phoneNumber, StringUtils.md5(password), loginResultData);
                //跳转到 首页

                UserNavigator.gotoMainAfterLogin(activity, "IMFragment");


            }

            // Two-button prompt: the left button has an empty handler, and the right one opens
            // phone login with this number filled in.
            @Override
            public void onCode2() {
                showTwoButtonDialog(ResourceHelper.getString2(R.string.dangqianshoujihaoyizhuce_qing)
                        , ResourceHelper.getString2(R.string.quxiao)
                        , ResourceHelper.getString2(R.string.lijidenglu)
                        , new DialogHelper.DialogActionListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                UserNavigator.gotoLoginPhone(activity, phoneNumber);
                            }
                        });

            }

            // Codes 3, 4 and 5 each only show a toast posted to the UI thread and leave the page
            // open with its inputs.
            @Override
            public void onCode3() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.yonghuyijingzaihongquanyingxiaoyi);
                    }
                });
            }

            @Override
            public void onCode4() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.qiyecodebucunzai);
                    }
                });
            }

            @Override
            public void onCode5() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.ninsuoshenqingjiarudebumenyi);
                    }
                });

            }
        });
    }
}
