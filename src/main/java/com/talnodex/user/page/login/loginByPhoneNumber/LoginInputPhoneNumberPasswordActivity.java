/*
 * initData loads the layout, finds both fields, fills in the phone field and wires the click
 * views; the two getters then hand the typed values to the base class. bindClicks and
 * CLICKABLE_IDS are package-visible and are reused by the password-only screen.
 */
package com.talnodex.user.page.login.loginByPhoneNumber;

import android.view.View;
import android.widget.EditText;

import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GuestSession;

/**
 * Sign-in with phone number and password, both typed in. The phone field starts with the number in
 * the GuestSession.
 */
public class LoginInputPhoneNumberPasswordActivity extends BaseLoginByPhoneNumberActivity {

    /**
     * Every id must be present in the layout of any activity passed to bindClicks, because a
     * missing view makes findViewById return null and setOnClickListener throw.
     */
    static final int[] CLICKABLE_IDS = {R.id.bt_login, R.id.tv_login_by_captcha, R.id.iv_wechat,
            R.id.iv_qq, R.id.iv_sina, R.id.iv_user_header};

    private EditText etPhoneNumber;
    private EditText etPassword;

    @Override
    protected void initData() {
        // The layout must be set before any findViewById, which would otherwise return null.
        setContentView(R.layout.activity_login_input_phone_number_password);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPhoneNumber.setText(GuestSession.getGuest().getPhoneNumber());
        bindClicks(this);
    }

    /** Sends the clicks of the sign-in views to BaseLoginByPhoneNumberActivity.onClick. */
    static void bindClicks(final BaseLoginByPhoneNumberActivity activity) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onClick(v);
            }
        };
        for (int id : CLICKABLE_IDS) {
            activity.findViewById(id).setOnClickListener(listener);
        }
    }

    @Override
    String getPhoneNumberInput() {
        // The phone number is trimmed but the password is not, so spaces in the password count.
        return etPhoneNumber.getText().toString().trim();
    }

    @Override
    String getPasswordInput() {
        return etPassword.getText().toString();
    }
}
