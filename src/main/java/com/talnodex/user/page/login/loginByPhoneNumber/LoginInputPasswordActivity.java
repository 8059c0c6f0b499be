package com.talnodex.user.page.login.loginByPhoneNumber;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ActivityNavigator;

/**
 * Sign-in again for the user who logged out: only the password is typed, the phone number is the
 * stored user's. A message passed to start is shown when the screen opens.
 */
public class LoginInputPasswordActivity extends BaseLoginByPhoneNumberActivity {

    public static final String EXTRA_MESSAGE = "login_message";

    private String phoneNumber;
    private EditText etPassword;

    public static void start(Context context, String message) {
        Intent intent = new Intent().putExtra(EXTRA_MESSAGE, message);
        ActivityNavigator.startActivity(context, LoginInputPasswordActivity.class, intent);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_login_input_password);
        phoneNumber = UserInfo.getUserInfo().getTelPhone();
        ((TextView) findViewById(R.id.tv_phone_number)).setText(phoneNumber);
        etPassword = (EditText) findViewById(R.id.et_password);
        LoginInputPhoneNumberPasswordActivity.bindClicks(this);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    @Override
    String getPhoneNumberInput() {
        return phoneNumber;
    }

    @Override
    String getPasswordInput() {
        return etPassword.getText().toString();
    }
}
