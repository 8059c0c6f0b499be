/*
 * Screen showing one ordering account passed in the launch intent, with a reset-password action
 * and a pair of enable and disable switches drawn from the account's isOpen state. Switch taps ask
 * for confirmation and call the presenter with a status code. The presenter's showAccountName
 * callback writes the returned state into the held account and redraws the switches. When the
 * screen is destroyed, the account, with any status change, is posted on the EventBus.
 */
package com.talnodex.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.account.presenter.ResetPasswordPresenter;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.customer.data.entity.CustomerAccount;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import de.greenrobot.event.EventBus;

public class OrderAccountActivity extends BaseActivity implements AccountNameView{

    private static final String KEY_CUSTOMER_ACCOUNT = "key_customer_account";

    private ResetPasswordPresenter presenter;

    @BindView(R.id.top_left_text)
    TextView tv_left;
    @BindView(R.id.top_activity_name)
    TextView tv_title;
    @BindView(R.id.top_right_text)
    TextView tv_right;

    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.iv_enable)
    ImageView iv_enable;
    @BindView(R.id.iv_disable)
    ImageView iv_disable;

    /**
     * Held from the intent for the screen's lifetime and changed by showAccountName. It is null if
     * the extra is missing.
     */
    private CustomerAccount customerAccount;

    public static void start(Context context, CustomerAccount customerAccount) {
        Intent intent = new Intent(context, OrderAccountActivity.class);
        // The cast selects the Parcelable overload of putExtra, which getParcelableExtra reads
        // back in initView.
        intent.putExtra(KEY_CUSTOMER_ACCOUNT, (Parcelable) customerAccount);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_account);

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        presenter = new ResetPasswordPresenter(this);
        Intent intent = getIntent();
        customerAccount = intent.getParcelableExtra(KEY_CUSTOMER_ACCOUNT);

        tv_title.setText(R.string.dinghuozhanghao);
        tv_left.setText(R.string.fanhui);
        // This screen has no right-hand action, so that slot is hidden.
        tv_right.setVisibility(View.GONE);

        // Without an account, the name and the switches keep their layout defaults.
        if (customerAccount != null) {
            tv_account.setText(customerAccount.getAccount());
            updateSwitchState(customerAccount.isOpen());
        }
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy on every destroy, so subscribers receive the status as
        // last set by showAccountName.
        EventBus.getDefault().post(customerAccount);
        super.onDestroy();
    }

    /**
     * Keeps exactly one switch selected. The click handlers use that selection to ignore taps on
     * the side that is already active.
     */
    private void updateSwitchState(boolean isOpen){
        if(isOpen){
            iv_enable.setSelected(true);
            iv_disable.setSelected(false);
        }else{
            iv_enable.setSelected(false);
            iv_disable.setSelected(true);
        }
    }

    @OnClick(R.id.top_left_text)
    void onBackClick() {
        finish();
    }


    @OnClick(R.id.tv_reset_password)
    void onResetPasswordClick() {
        ResetPasswordActivity.start(this, customerAccount.getAccount());
    }

    @OnClick({R.id.iv_enable,R.id.tv_enable})
    void onEnableAccountClick(){

        // The account is already enabled, so no dialog is shown and no request is sent.
        if (iv_enable.isSelected()){
            return;
        }

        DialogFragmentHelper.showCancelableConfirmWithTitle(
                getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.qiyongdinghuozhanghao_),
                ResourceHelper.getString2(R.string.qiyongdinghuozhanghao_msg),
                ResourceHelper.getString2(R.string.qiyong),
                ResourceHelper.getString2(R.string.fangqi),
                new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // The switch does not change here; it changes only when the presenter
                        // calls showAccountName.
                        presenter.resetPassword(customerAccount.getAccount(), "0");
                    }
                }
        );
    }

    @OnClick({R.id.iv_disable,R.id.tv_disable})
    void onDisableAccountClick(){

        if (iv_disable.isSelected()){
            return;
        }

        DialogFragmentHelper.showCancelableConfirmWithTitle(
                getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.jinyongdinghuozhanghao_),
                ResourceHelper.getString2(R.string.jinyongdinghuozhanghao_msg),
                ResourceHelper.getString2(R.string.jinyong),
                ResourceHelper.getString2(R.string.fangqi),
                new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Disable sends 1 where enable sends 0. The selection again waits for
                        // showAccountName.
                        presenter.resetPassword(customerAccount.getAccount(), "1");
                    }
                }
        );
    }

    @Override
    public void showAccountName(String state) {
        // Stores the state returned by the presenter and redraws from isOpen, so the switches
        // follow the account status rather than the last tap.
        customerAccount.setStatus(state);
        updateSwitchState(customerAccount.isOpen());
    }
}
