/*
 * Lets the user view and change two customer settings: an anti-collision switch, the inverse of
 * the server's allowSameContact flag, and a contact-required switch. onCreate inflates the layout,
 * binds the views and loads both values on a background thread. Tapping the right title button
 * sends both switch states, and the screen finishes only when both requests succeed. Toggling
 * either switch is limited to enterprise admins, and the required flag is cached in a session
 * preference that is read back when loading it fails.
 */
package com.talnodex.work.ui.page.customer.manager_setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.entity.CustomerContactConfig;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.control.CheckedChangeListener;
import com.talnodex.widget.control.TitleSwitchBar;
import com.talnodex.widget.control.ToggleInterceptor;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.title_bar.TitleTwoButtonTitleBar;
import com.talnodex.work.entity.ContactSettingEntity;

public class CustomerManagerSettingActivity extends UserTrackActivity {

    @BindView(R.id.tb_title_bar)
    TitleTwoButtonTitleBar tbTitleBar;
    @BindView(R.id.tsb_anti_contact_collision)
    TitleSwitchBar tsbAntiContactCollision;
    @BindView(R.id.tv_contact_collision_info)
    TextView tvContactCollisionInfo;
    @BindView(R.id.tsb_customer_contract)
    TitleSwitchBar tsbCustomerContract;
    @BindView(R.id.tv_customer_contract_info)
    TextView tvCustomerContractInfo;

    private CustomerRepository repository;
    private LoadingDialog loadingDialog;

    /**
     * Opens this screen for a result under requestCode; no extras are passed.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerManagerSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are set up before loadData because the load callbacks write to the bound switches.
        if (checkLaunchParams(savedInstanceState)) {
            initRepository();
            initViews();
            loadData();
        } else {
            finish();
        }
    }

    private boolean checkLaunchParams(Bundle savedInstanceState) {
        return true;
    }

    private void initRepository() {
        repository = new CustomerRepository();
    }

    private void initViews() {
        setContentView(R.layout.activity_customer_manager_setting);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        tsbCustomerContract.setTitle(R.string.lianxirenbitian);

        bindListeners();
    }

    private void bindListeners() {
        tbTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tbTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
        tsbAntiContactCollision.setToggleInterceptor(new ToggleInterceptor() {
            @Override
            public boolean onToggle(final boolean isOn) {
                // The interceptor returns the enterprise-admin flag; non-admins also get a toast.
                boolean isInterceptorToggle = UserInfo.getUserInfo().isEntAdmin();
                if (!isInterceptorToggle) {
                    showToast(ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }

                return isInterceptorToggle;
            }
        });
        tsbAntiContactCollision.setCheckedListener(new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(final boolean isOn) {
                updateContactCollisionInfo(isOn);
            }
        });
        tsbCustomerContract.setToggleInterceptor(new ToggleInterceptor() {
            @Override
            public boolean onToggle(final boolean isOn) {
                // Same admin rule as the anti-collision switch.
                boolean isInterceptorToggle = UserInfo.getUserInfo().isEntAdmin();
                if (!isInterceptorToggle) {
                    showToast(ResourceHelper.getString2(R.string.ninmeiyouquanxianxiugai));
                }

                return isInterceptorToggle;
            }
        });
    }

    private void loadData() {
        showLoading();
        // Both requests start from one background task; only the work-summary callbacks hide the
        // loading dialog.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.loadWorkSummary(new DataCallback<ContactSettingEntity>() {
                    @Override
                    public void onSuccess(final ContactSettingEntity data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The switch shows the inverse of the server flag:
                                // allowSameContact false turns the switch on.
                                updateContactCollision(!data.isAllowSameContact());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(errorMsg);
                            }
                        });
                    }
                });
                repository.loadCustomerSchema(new DataCallback<CustomerContactConfig>() {
                    @Override
                    public void onSuccess(CustomerContactConfig data) {
                        // Only the string "1" means required; anything else, null included, is
                        // false. The result is cached for the session.
                        boolean flag = "1".equals(data.getRequired());
                        PreferenceHelper.setSessionBoolean("customer_contact_is_required", flag);
                        updateCustomerContract(flag);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // On failure the session cache is used, falling back to false when nothing
                        // was cached.
                        boolean flag = PreferenceHelper.getSessionBoolean("customer_contact_is_required",
                                false);
                        updateCustomerContract(flag);
                    }
                });
            }
        });
    }

    private void saveSettings() {
        // Switch states are read here on the UI thread before the background task; the
        // anti-collision switch is inverted back to allowSameContact, and the required flag is
        // sent as "1" or "0".
        boolean isAllowSameContact = !tsbAntiContactCollision.isChecked();
        final boolean isRequiredLinkMan = tsbCustomerContract.isChecked();
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The required flag is sent once this request succeeds. The screen closes only when
                // both requests succeed, and reports an error otherwise.
                repository.setSyncEnabled(isAllowSameContact, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        repository.removeCustomerById(isRequiredLinkMan ? "1" : "0", new SimpleCallback() {
                            @Override
                            public void onDone() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        exitScreen();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String errorMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showToast(errorMsg);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    private void showLoading() {
        // The dialog is created lazily and shown only while isActivityAlive returns true.
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Does nothing if showLoading never created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void updateContactCollision(final boolean isOn) {
        // Sets the switch and its matching info text together when server values arrive.
        tsbAntiContactCollision.setChecked(isOn);
        updateContactCollisionInfo(isOn);
    }

    private void updateContactCollisionInfo(final boolean isAllowCollision) {
        // Checked selects the guanbihou string, unchecked the kaiqihou string.
        tvContactCollisionInfo.setText(isAllowCollision ? R.string.guanbihou_yunxubutongkehu__
                : R.string.kaiqihou_buyunxutianjia__);
    }

    private void updateCustomerContract(final boolean isRequiredLinkMan) {
        // Posts to the UI thread itself, because the schema callbacks call it without switching
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tsbCustomerContract.setChecked(isRequiredLinkMan);
            }
        });
    }

    private void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    private void exitScreen() {
        finish();
    }

}
