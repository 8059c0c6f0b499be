/*
 * Screen for batch-opening an order account. The user enters an account name and a password,
 * toggles whether customers are notified, and submits through CreateAccountPresenter. The activity
 * serves as the presenter's AccountView and receives onSubmitSuccess, showPreview and showError.
 * finish is overridden to ask for confirmation, so the back text and any other finish call go
 * through a dialog; superFinish closes the screen directly. The summary text follows the account
 * field as the user types.
 */
package com.talnodex.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.account.dlg.PreShowMsgDlgFragment;
import com.talnodex.account.entity.PreShowMsgEntity;
import com.talnodex.account.presenter.CreateAccountPresenter;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TextWatcherAdapter;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

public class BatchOpenAccountActivity extends BaseActivity implements AccountView {

    @BindView(R.id.top_left_text)
    TextView tv_left;

    @BindView(R.id.top_activity_name)
    TextView tv_title;

    @BindView(R.id.top_right_text)
    TextView tv_right;

    @BindView(R.id.tv_summary_content)
    TextView tv_summary_content;

    @BindView(R.id.et_account)
    EditText et_account;

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.iv_tongzhi_customer_switch)
    ImageView iv_tongzhi_customer_switch;

    /**
     * Mirrors the selected state of the notify switch. It starts true to match the
     * setSelected(true) call in initViews, and it is what createAccount receives.
     */
    private boolean notifyCustomerEnabled = true;

    private CreateAccountPresenter presenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, BatchOpenAccountActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_open_account);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The presenter is built before any listener can reach it, and submitWithCustomers is
        // called only after the views are set up.
        presenter = new CreateAccountPresenter(this);
        tv_title.setText(R.string.piliangkaitong);
        tv_left.setText(R.string.quxiao);
        tv_right.setText(R.string.queding);

        iv_tongzhi_customer_switch.setSelected(true);
        // The summary starts with an empty argument and is re-formatted with the typed account on
        // every change; for example, typing "abcd" fills the template with "abcd".
        tv_summary_content.setText(ResourceHelper.getStringWithArgs(R.string.shiyongshuoming_piliangkaitong, ""));
        et_account.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                tv_summary_content.setText(ResourceHelper.getStringWithArgs(R.string.shiyongshuoming_piliangkaitong, s.toString()));
            }
        });
        presenter.submitWithCustomers();
    }

    @OnClick(R.id.iv_tongzhi_customer_switch)
    void onNotifyCustomerSwitchClick(View view) {
        // The new state is derived from the view's current selected state and written back, so the
        // field and the switch's look never drift apart.
        notifyCustomerEnabled = !view.isSelected();
        view.setSelected(notifyCustomerEnabled);
    }

    @OnClick(R.id.top_left_text)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.tv_pre_show_msg)
    void onPreShowMsgClick() {
        // The preview link calls presenter.submit rather than createAccount, and no input is
        // validated on this path.
        presenter.submit();
    }

    @OnClick(R.id.iv_password_visible)
    void onPwdEyeClick(View view) {
        // The eye icon's selected state is the visibility flag: selected means the password is
        // shown as plain text.
        boolean visible = !view.isSelected();
        view.setSelected(visible);

        if (visible) {
            // The visible state sets class text plus visible password; the hidden state sets class
            // text plus password.
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        et_password.setSelection(et_password.length());
    }

    @OnClick(R.id.check_customer_notify_phone)
    void onCheckCustomerNotifyPhoneClick(View view) {
        CustomerNotifyPhoneActivity.start(this);
    }

    @Override
    public void finish() {
        // Because finish is overridden, every exit path, including onBackClick, shows this dialog;
        // only onConfirm actually closes the screen, through superFinish.
        DialogFragmentHelper.showCancelableConfirm(
                getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.fangqixiugai),
                ResourceHelper.getString2(R.string.fangqi),
                ResourceHelper.getString2(R.string.quxiao),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        superFinish();
                    }

                    @Override
                    public void onCancel() {
                        // do nothing
                    }
                }
        );
    }

    /**
     * Calls the real Activity.finish and bypasses the confirmation override; it is used after
     * confirmation and after a successful submit.
     */
    private void superFinish() {
        super.finish();
    }

    private void goToNotifySettings() {
        NotifyPhoneSettingActivity.start(this);
    }

    @OnClick(R.id.top_right_text)
    void onSaveClick() {
        // The checks run in a fixed order: empty account, empty password, account format, password
        // length, password format. The first failure shows its message and nothing is submitted.
        String account = et_account.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_, ResourceHelper.getString2(R.string.zhanghao)));
            return;
        }

        String pwd = et_password.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_, ResourceHelper.getString2(R.string.mima)));
            return;
        }

        // The account must be 4 to 20 ASCII letters only, so "sales" passes, while "abc" fails as
        // too short and "sale1" fails because of the digit.
        if (!account.matches("^[A-Za-z]{4,20}$")) {
            showMessage(ResourceHelper.getString2(R.string.order_account_hint_1));
        } else if (pwd.length() < 6) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.mima_length_tip_, Integer.toString(6)));
        } else if (!pwd.matches("^[A-Za-z0-9]{6,20}$")) {
            showMessage(ResourceHelper.getString2(R.string.mimageshibuzhengque_qingzhong));
        } else {
            // Only input that passed every check reaches the presenter, together with the current
            // notify choice.
            presenter.createAccount(account, pwd, notifyCustomerEnabled);
        }
    }

    @Override
    public void onSubmitSuccess() {
        showToast(R.string.open_order_account_success);
        // Closes without the confirmation dialog, since the account has been created.
        superFinish();
    }

    @Override
    public void showPreview(PreShowMsgEntity msg) {
        PreShowMsgDlgFragment.showDialog(
                getSupportFragmentManager(),
                msg,
                new PreShowMsgDlgFragment.ModifyClickListener() {
                    @Override
                    public void onModifyClick() {
                        // The Modify action in the preview opens the notify-phone settings screen.
                        goToNotifySettings();
                    }
                }
        );
    }

    @Override
    public void showError(String account) {
        // The null check covers a call that arrives after the field has been cleared.
        if (et_account != null) {
            // A non-empty account is written into the field and the field is locked; an empty or
            // null account only unlocks the field for editing.
            if (!TextUtils.isEmpty(account)) {
                et_account.setEnabled(false);
                et_account.setText(account);
            } else {
                et_account.setEnabled(true);
            }
        }
    }
}
