/*
 * A screen where a guest reviews an enterprise and applies to join it. initViews reads the phone
 * number, enterprise code and department code from the GuestSession and finishes the screen if
 * either of the first two is empty. It then asks EnterpriseManagerPresenter for quota data, which
 * comes back through showData and may open a limit warning. initData sets the layout, binds the
 * views and fetches the enterprise details through EntCodeInfoRequest; the reply is shown on the
 * UI thread and cached on the guest. On submit, the name and remark are checked, then
 * AddEmployeeRequest is used if the guest's earlier application was rejected and
 * RegisterEmployeeRequest otherwise, with each result code mapped to a navigation step or a toast.
 */
package com.talnodex.user.page.joinEnt;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResUtil;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.enterprisemanager.model.EmployeeQuota;
import com.talnodex.enterprisemanager.overview.EnterpriseManagerPresenter;
import com.talnodex.enterprisemanager.view.EnterpriseManagerView;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.request.login.EntCodeInfoRequest;
import com.talnodex.user.request.login.RegisterEmployeeRequest;
import com.talnodex.user.request.login.AddEmployeeRequest;
import com.talnodex.user.request.entity.RegisterResultData;
import com.talnodex.user.request.entity.GetEntCodeInfoResultData;
import com.talnodex.user.request.entity.LoginResultData;
import com.talnodex.widget.dialog.SingleButtonDialog;
import com.loopj.android.http.RequestHandle;

/**
 * Implements EnterpriseManagerView so the presenter created in initViews can deliver quota data to
 * showData.
 */
public class ApplyJoinEntActivity extends UserBaseActivity implements EnterpriseManagerView {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_ent_icon)
    ImageView ivEntIcon;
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
    @BindView(R.id.et_user_remark)
    EditText etUserRemark;
    @BindView(R.id.bt_apply_to_join)
    Button btApplyToJoin;

    /**
     * Read in initViews; it supplies the applicant's identifiers and the rejected flag, and
     * receives the fetched enterprise info.
     */
    private GuestSession guest;
    private String phoneNumber;
    private String userName;
    private String entCode;
    /**
     * Not checked for emptiness; it is passed to both join requests as read.
     */
    private String deptCode;
    private String userRemark;
    /**
     * Created on the first showLimitDialog call and reused after that.
     */
    private Dialog limitDialog;

    @Override
    protected void initViews() {
        guest = GuestSession.getGuest();
        phoneNumber = guest.getPhoneNumber();
        // A missing phone number ends the screen; the return leaves entCode unset, so the guard in
        // initData also skips the query.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.shoujihaomacuowu);
            finish();
            return;
        }

        entCode = guest.getEntCode();
        if (TextUtils.isEmpty(entCode)) {
            showToastRes(R.string.wufahuoquqiyema);
            finish();
            return;
        }

        deptCode = guest.getDeptCode();

        // The presenter is held only by this local; its result is expected through showData.
        EnterpriseManagerPresenter presenter = new EnterpriseManagerPresenter(this);
        presenter.loadEnterpriseData(this);
    }

    @Override
    protected void initData() {
        // The layout is set here rather than in initViews, and ButterKnife.bind must follow
        // setContentView so the bound ids exist.
        setContentView(R.layout.activity_ent_detail_with_name_remark);
        ButterKnife.bind(this);

        // Repeats the initViews checks so that a screen already finishing binds its layout but
        // sends no query.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(entCode)) {
            return;
        }
        queryEntInfo(phoneNumber, entCode);
    }

    private void showEntInfo(final GetEntCodeInfoResultData entInfo) {
        // Posted to the UI thread because the request callback may not run on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvEntName.setText(entInfo.getEntName());
                tvManagerName.setText(entInfo.getCreateEmpName());
                // For example, an empNumber of 12 is shown as "12" followed by the R.string.ren
                // text.
                tvEmployeeCount.setText(String.valueOf(entInfo.getEmpNumber()) + ResUtil.getString(R.string.ren));
                tvEstablishDate.setText(entInfo.getCreateDate());

                // The logo path is resolved through ApiUrls, and headpic_customer4 is the
                // default image.
                ImageLoader.with(ApplyJoinEntActivity.this).load(ApiUrls.resolveImageUrl(entInfo.getEntLogo()))
                        .defaultImage(R.drawable.headpic_customer4)
                        .into(ivEntIcon);
            }
        });
    }

    String getUserName() {
        // Trimmed, so a name made only of spaces counts as empty in submitApply.
        return etName.getText().toString().trim();
    }

    String getUserRemark() {
        return etUserRemark.getText().toString().trim();
    }

    @OnClick({R.id.tv_back, R.id.bt_apply_to_join})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.bt_apply_to_join:
                submitApply();
                break;

            default:
                break;
        }
    }

    private void queryEntInfo(String phoneNumber, String entCode) {
        EntCodeInfoRequest.send(this, phoneNumber, entCode, new EntCodeInfoRequest.EntCodeCallback() {
            @Override
            public void cancelRequest(String readableMessage, RequestHandle requestHandle) {
                super.cancelRequest(readableMessage, requestHandle);
                finish();
            }

            @Override
            public void onFailure(int errorCode, boolean isShowReLoginDialog, String errMessage) {
                super.onFailure(errorCode, isShowReLoginDialog, errMessage);
                finish();
            }

            @Override
            public void onEntInfo(GetEntCodeInfoResultData entInfo) {
                // showEntInfo only queues the UI update, so the cache below is written before the
                // fields are filled.
                showEntInfo(entInfo);

                // 缓存查询的结果
                guest.setQueryEntInfo(entInfo);
            }

            // Shows a dialog that cannot be dismissed with R.string.qingshuruzhengquedeqiyedaima,
            // and its only button closes the screen.
            @Override
            public void dismissDialog() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dialog once the activity is no longer alive, because a dialog
                        // cannot be shown on a window that is gone.
                        if (isActivityAlive()) {
                            new SingleButtonDialog(activity).setContentText(R.string.qingshuruzhengquedeqiyedaima).setButtonText(R.string.queding).setDismissible(false).setButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();
                        }
                    }
                });
            }

            // The same dismiss-proof dialog pattern as dismissDialog, with
            // R.string.gaiqiyeyibeijiesan as the message.
            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            new SingleButtonDialog(activity).setContentText(R.string.gaiqiyeyibeijiesan).setButtonText(R.string.queding).setDismissible(false).setButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Checks the name first and then the remark; the first empty value shows its toast and stops,
     * so no request is sent.
     */
    private void submitApply() {
        userName = getUserName();
        if (TextUtils.isEmpty(userName)) {
            showToastRes(R.string.qingshurunindezhenshixingming);
            return;
        }

        userRemark = getUserRemark();
        if (TextUtils.isEmpty(userRemark)) {
            showToastRes(R.string.qingshurunindeshenfenmiaoshu);
            return;
        }

        // A guest whose earlier application was rejected goes through AddEmployeeRequest; every
        // other guest registers through RegisterEmployeeRequest.
        if (guest.isApplyRejected()) {
            reapplyJoin(phoneNumber, userName, entCode, deptCode, userRemark);
        } else {
            applyJoin(phoneNumber, userName, entCode, deptCode, userRemark);
        }
    }

    private void applyJoin(final String phoneNumber, final String userName, final String entCode, String deptCode, String userRemark) {
        // Success opens the application status screen for this phone and enterprise; code 01 saves
        // the returned login data and goes straight to the main screen with "IMFragment". Codes 2
        // to 5 each show a toast on the UI thread.
        RegisterEmployeeRequest.registerEmployee(this, phoneNumber, userName, entCode, deptCode, userRemark, null, new RegisterEmployeeRequest.RegisterEmployeeListener() {
            @Override
            public void onSuccess(RegisterResultData resultData) {
                // 跳转申请状态界面
                UserNavigator.gotoApplyStatus(activity, phoneNumber, entCode);
            }

            @Override
            public void onCode01(String phoneNumber, LoginResultData data) {
                // 保存登录返回数据
                UserInfo.saveLoginResultData(data);

                // 跳转主界面
                UserNavigator.gotoMainAfterLogin(activity, "IMFragment");
            }

            @Override
            public void onCode2() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.yonghuyijingzaihongquantongyijing);
                    }
                });
            }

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
                        showToastRes(R.string.qingshuruzhengquedeqiyedaima);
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

    private void reapplyJoin(final String phoneNumber, String userName, final String entCode, String deptCode, String userRemark) {
        // Handles codes 2 to 5 with the same toasts as applyJoin, but has no code 01 branch;
        // success also leads to the application status screen.
        AddEmployeeRequest.addEmployee(this, phoneNumber, userName, entCode, deptCode, userRemark, new AddEmployeeRequest.AddEmployeeListener() {
            @Override
            public void onSuccess() {
                UserNavigator.gotoApplyStatus(activity, phoneNumber, entCode);
            }

            @Override
            public void onCode2() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.yonghuyijingzaihongquantongyijing);
                    }
                });
            }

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
                        showToastRes(R.string.qingshuruzhengquedeqiyedaima);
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

    @Override
    public void showData(EmployeeQuota result) {
        long currentNum = result.getCurrentNum();
        long entMaxNum = result.getEntMaxEmployeeNum();
        if (entMaxNum != -1 && (entMaxNum - currentNum) < 5) {
            showLimitDialog();
        }

    }

    /**
     * The dialog is built on the first call only; later calls show the same instance again.
     */
    public void showLimitDialog() {
        if (limitDialog == null) {
            limitDialog = new Dialog(this, R.style.DialogNoTitle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_title_hint_alert, null);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(ResUtil.getString(R.string.qiyerenshujijiangdadaoshangxian));
            TextView hintText = (TextView) view.findViewById(R.id.tv_hint_text);
            hintText.setText(ResUtil.getString(R.string.qiyerenshujijiangdadaoshangxian_desc));
            TextView button = (TextView) view.findViewById(R.id.tv_button);
            button.setText(ResUtil.getString(R.string.zhidaole));
            // The view with id R.id.view is hidden in this layout.
            view.findViewById(R.id.view).setVisibility(View.GONE);


            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed rather than discarded, so the next showLimitDialog
                    // call can show it again.
                    limitDialog.dismiss();
                }
            });

            limitDialog.setContentView(view);

        }
        limitDialog.show();
    }
}
