/*
 * Screen that opens an ordering account for a customer. It takes the customer code, a phone and an
 * edit-permission flag from the launching intent, validates account, password and phone input, and
 * hands them to RegisterPresenter. onOpenSuccess posts a freshly built CustomerAccount and either
 * moves on to the account screen or first shows a dialog offering to update the phone, whose
 * confirm calls verifyCode. onOpenFailure moves straight on to the account screen. A contact
 * picker can fill the phone field through onActivityResult, and every finish() call asks for
 * confirmation before closing.
 */
package com.talnodex.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.account.presenter.RegisterPresenter;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.customer.contact.choose.ChooseCustomerContactActivity;
import com.talnodex.customer.data.entity.CustomerAccount;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TextWatcherAdapter;
import com.talnodex.widget.PasswordComplexityView;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import de.greenrobot.event.EventBus;

public class OpenOrderAccountActivity extends BaseActivity implements AccountSubmitView {

    private static final String KEY_PHONE = "key_phone";
    private static final String KEY_CUSTOMER_CODE = "key_customer_code";
    private static final String KEY_HAS_EDIT_AUTH = "key_has_edit_auth";
    /**
     * onActivityResult matches this request code to recognise the contact picker's reply.
     */
    private static final int KEY_REQUEST_CODE_CUSTOMER_CONTACT = 1895;

    private RegisterPresenter presenter;
    /**
     * Read once in initView, and false when the extra is absent.
     */
    private boolean hasEditAuth;

    @BindView(R.id.top_left_text)
    TextView tv_left;
    @BindView(R.id.top_activity_name)
    TextView tv_title;
    @BindView(R.id.top_right_text)
    TextView tv_right;

    @BindView(R.id.et_account)
    EditText et_account;

    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.et_password_again)
    EditText et_password_again;

    @BindView(R.id.et_phone_number)
    EditText et_phone_number;

    @BindView(R.id.passwordComplexityView)
    PasswordComplexityView passwordComplexityView;

    /**
     * All three values travel as extras and are read back in initView. customerCode and phone may
     * be null, and initView passes them on unchanged.
     */
    public static void start(Context context,
                             String customerCode,
                             String phone,
                             boolean hasEditAuth) {
        Intent intent = new Intent(context, OpenOrderAccountActivity.class);
        intent.putExtra(KEY_CUSTOMER_CODE, customerCode);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_HAS_EDIT_AUTH, hasEditAuth);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_order_account);

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        presenter = new RegisterPresenter(this);

        Intent intent = getIntent();
        hasEditAuth = intent.getBooleanExtra(KEY_HAS_EDIT_AUTH, false);
        String phone = intent.getStringExtra(KEY_PHONE);
        String customerCode = intent.getStringExtra(KEY_CUSTOMER_CODE);
        // The presenter keeps the code and the original phone, and chooseContact and onOpenSuccess
        // read them back from it. Later edits to the phone field do not change these stored
        // values.
        presenter.setCustomerCode(customerCode);
        presenter.setPhone(phone);

        tv_title.setText(R.string.kaitongdinghuozhanghao);
        tv_left.setText(R.string.quxiao);
        tv_right.setText(R.string.baocun);

        // Prefills the phone field; a null phone leaves it empty.
        et_phone_number.setText(phone);
        // Updates the complexity indicator on every change of the first password field only.
        et_password.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                updatePasswordComplexity(password);
            }
        });
    }

    private void updatePasswordComplexity(String password) {
        passwordComplexityView.setPassword(password);
    }

    @OnClick(R.id.top_left_text)
    void onBackClick() {
        finish();
    }


    // Asks for confirmation before discarding the input
    @Override
    public void finish() {
        // Every finish() from this class waits for the user to confirm. Cancelling the dialog
        // leaves the screen and its input as they are.
        DialogFragmentHelper.showCancelableConfirm(
                getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.fangqixiugai),
                ResourceHelper.getString2(R.string.fangqi),
                ResourceHelper.getString2(R.string.quxiao),
                new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        finishWithoutConfirm();
                    }
                });
    }

    private void finishWithoutConfirm() {
        // Bypasses the confirming override. It is used whenever the screen leaves after a
        // presenter result.
        super.finish();
    }

    @OnClick(R.id.iv_contact)
    void chooseContact() {
        // Opens the picker for the customer code held by the presenter. The reply comes back to
        // onActivityResult under this request code.
        ChooseCustomerContactActivity.start(
                this,
                KEY_REQUEST_CODE_CUSTOMER_CONTACT,
                presenter.getCustomerCode(),
                0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phone field changes only when the reply has this request code, RESULT_OK, a non-null
        // intent and a non-null parcelable under the data key. Any other reply leaves the field
        // untouched.
        if (requestCode == KEY_REQUEST_CODE_CUSTOMER_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    CustomerContactItem customerContactItem =
                            data.getParcelableExtra("data");
                    if (customerContactItem != null) {
                        et_phone_number.setText(customerContactItem.getPhoneNumber());
                    }
                }
            }
        }
    }

    @OnClick(R.id.top_right_text)
    void onSaveClick() {
        // No field is trimmed, so spaces count as characters in every check below.
        final String account = et_account.getText().toString();
        // Emptiness is checked for all four fields first, in screen order, before any format
        // check, so the first missing field is the one reported.
        if (TextUtils.isEmpty(account)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_,
                    new Object[]{ResourceHelper.getString2(R.string.zhanghao)}));
            return;
        }


        final String password = et_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_,
                    new Object[]{ResourceHelper.getString2(R.string.mima)}));
            return;
        }

        String pwdAgain = et_password_again.getText().toString();
        if (TextUtils.isEmpty(pwdAgain)) {
            showMessage(ResourceHelper.getString2(R.string.qingquerenmima));
            return;
        }

        String phoneNumber = et_phone_number.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_,
                    new Object[]{ResourceHelper.getString2(R.string.shoujihao)}));
            return;
        }

        // Allows 4 to 20 characters of any kind, with at least one digit and at least one letter
        // by the lookaheads. abc1 passes, while abcd, 1234 and the too-short ab1 fail.
        if (!account.matches("^(?=.*\\d)(?=.*[a-zA-Z]).{4,20}$")) {
            showMessage(ResourceHelper.getString2(R.string.zhanghao_invalid_tip));
            return;
        }

        if (!password.equals(pwdAgain)){
            showMessage(ResourceHelper.getString2(R.string.liangcishurudemimabuyizhi));
            return;
        }

        // A length under 6 gets its own message. A password over 20 characters passes this check
        // and is caught by the pattern below.
        if (password.length() < 6){
            showMessage(ResourceHelper.getStringWithArgs(R.string.mima_length_tip_,
                    new Object[]{Integer.toString(6)}));
            return;
        }

        // Allows letters and digits only, 6 to 20 of them, so a password containing a symbol or a
        // space fails here.
        if (!password.matches("^[A-Za-z0-9]{6,20}$")){
            showMessage(ResourceHelper.getString2(R.string.mimageshibuzhengque_qingzhong));
            return;
        }

        // Requires a 1 followed by ten digits, eleven in total: 13800000000 passes and 23800000000
        // fails.
        if(!phoneNumber.matches("^1\\d{10}$")){
            showMessage(ResourceHelper.getString2(R.string.qingshuruzhengquedeshoujihao));
            return;
        }

        // Reached only after every check passes. The presenter answers through onOpenSuccess or
        // onOpenFailure.
        presenter.register(account,password,phoneNumber);
    }


    /**
     * Each call builds a new object from the current account field with status 0 and sets no other
     * fields.
     */
    private CustomerAccount buildCustomerAccount(){
        CustomerAccount customerAccount = new CustomerAccount();
        customerAccount.setAccount(et_account.getText().toString());
        customerAccount.setStatus("0");
        return customerAccount;
    }

    /**
     * Opens the account screen, then closes this one directly, because the confirmation dialog
     * would otherwise hold the close.
     */
    private void goToOrderAccount(CustomerAccount customerAccount) {
        OrderAccountActivity.start(
                OpenOrderAccountActivity.this,
                customerAccount);
        finishWithoutConfirm();
    }

    private void showPhoneChangeDialog(){
        // The phone shown and sent is the one the presenter stored from the intent. An empty or
        // null phone is shown as a fallback string instead.
        final String phone = presenter.getPhone();
        DialogFragmentHelper.showCancelableConfirmWithTitle(
                getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.order_account_phone_dialog_title),
                ResourceHelper.getStringWithArgs(R.string.order_account_phone_dialog_msg,
                        new Object[]{TextUtils.isEmpty(phone) ? ResourceHelper.getString2(R.string.wu) : phone}),
                ResourceHelper.getString2(R.string.gengxin),
                ResourceHelper.getString2(R.string.fangqi),
                new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        // Declining still moves on to the account screen, with a freshly built
                        // account.
                        goToOrderAccount(buildCustomerAccount());
                    }

                    @Override
                    public void onConfirm() {
                        // Confirming does not leave the screen here. It sends the typed account
                        // and the stored phone to the presenter.
                        presenter.verifyCode(et_account.getText().toString(),phone);
                    }
                }
        );
    }

    @Override
    public void onOpenSuccess() {
        showToast(R.string.open_order_account_success);
        CustomerAccount customerAccount = buildCustomerAccount();
        // Posted before any navigation, so subscribers get the new account whether or not the
        // dialog follows.
        EventBus.getDefault().post(customerAccount);
        String phone = presenter.getPhone();
        // The dialog appears only when the typed account equals the phone stored from the intent
        // and the intent granted edit permission. Otherwise the object just posted is passed on to
        // the account screen.
        if (et_account.getText().toString().equals(phone)
                && hasEditAuth) {
            showPhoneChangeDialog();
        } else {
            goToOrderAccount(customerAccount);
        }
    }

    @Override
    public void onOpenFailure() {
        showToast(R.string.open_order_account_change_phone_success);
        // Builds a separate account object from the field rather than reusing one from
        // onOpenSuccess.
        goToOrderAccount(buildCustomerAccount());
    }

}
