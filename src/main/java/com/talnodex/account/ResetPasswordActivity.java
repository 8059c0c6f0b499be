/*
 * Screen for setting a new password for an account passed in through the launching Intent. start()
 * stores the account under "key_account", and initView() reads it back and hands it to the
 * presenter before any save can happen. Every edit of the first field updates the complexity
 * widget. onSaveClick() validates both fields and only then calls presenter.bindPhone;
 * onResetSuccess() shows a toast and closes the screen.
 */
package com.talnodex.account;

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
import com.talnodex.account.presenter.BindPhonePresenter;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TextWatcherAdapter;
import com.talnodex.widget.PasswordComplexityView;

public class ResetPasswordActivity extends BaseActivity implements PasswordResetView {

    /**
     * initView() reads the account back with the same "key_account" key, so the two must stay in
     * sync.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("key_account", account);
        context.startActivity(intent);
    }

    @BindView(R.id.top_left_text)
    TextView tv_left;
    @BindView(R.id.top_activity_name)
    TextView tv_title;
    @BindView(R.id.top_right_text)
    TextView tv_right;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password_again)
    EditText et_password_again;
    @BindView(R.id.passwordComplexityView)
    PasswordComplexityView passwordComplexityView;

    private BindPhonePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_account_reset_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        presenter = new BindPhonePresenter(this);

        // If the activity was launched without the extra, getStringExtra returns null and that
        // null is passed to setPhone.
        Intent intent = getIntent();
        String account = intent.getStringExtra("key_account");
        presenter.setPhone(account);

        tv_title.setText(R.string.chongzhimima);
        tv_left.setText(R.string.quxiao);
        tv_right.setText(R.string.baocun);

        // Runs after every change, so the complexity view always reflects the current first-field
        // text, including an empty string after clearing.
        et_password.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                updateComplexity(s.toString());
            }
        });
    }

    private void updateComplexity(String password) {
        passwordComplexityView.setPassword(password);
    }

    @OnClick(R.id.top_left_text)
    void onBackClick() {
        finish();
    }

    /**
     * Checks run in order and stop at the first failure: empty password, empty confirmation,
     * mismatch, then length below 6. For example "abc12" typed twice passes the first three checks
     * and fails the length check, with "6" as the message argument.
     */
    @OnClick(R.id.top_right_text)
    void onSaveClick() {
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showMessage(ResourceHelper.getStringWithArgs(R.string.qingshuru_, ResourceHelper.getString2(R.string.mima)));
            return;
        }
        String passwordAgain = et_password_again.getText().toString();
        if (TextUtils.isEmpty(passwordAgain)) {
            showMessage(ResourceHelper.getString2(R.string.qingquerenmima));
            return;
        }
        if (!password.equals(passwordAgain)) {
            showMessage(ResourceHelper.getString2(R.string.liangcishurudemimabuyizhi));
            return;
        }
        if(password.length() < 6){
            showMessage(ResourceHelper.getStringWithArgs(R.string.mima_length_tip_, Integer.toString(6)));
            return;
        }
        presenter.bindPhone(password);
    }

    @Override
    public void onResetSuccess() {
        showToast(R.string.zhongzhimimachenggong_);
        finish();
    }

}
