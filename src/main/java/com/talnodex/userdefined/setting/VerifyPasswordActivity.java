/*
 * Checks the current password with the server before the reset screen opens. The button passes the
 * field's text to verify, which rejects an empty entry, picks the account and posts both to the
 * check-password URL. On a successful answer it hands the account and password to
 * ResetPasswordActivity and closes itself. Every other outcome ends in a toast shown through
 * showToast.
 */
package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;

/**
 * Asks for the current password before it may be changed: the server checks it, and only then
 * ResetPasswordActivity opens with the account and the old password.
 */
public class VerifyPasswordActivity extends UserTrackActivity {

    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_password);
        passwordText = (EditText) findViewById(R.id.splash_input_passwords);
        findViewById(R.id.splash_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify(passwordText.getText().toString());
            }
        });
    }

    private void verify(final String password) {
        // An empty entry stops here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.log_in_input_password));
            return;
        }
        // The phone number signs in, and the account name where there is none.
        UserInfo userInfo = UserInfo.getUserInfo();
        // Example: a user whose phone number is empty sends the account name, still under the
        // telPhone key.
        final String account = TextUtils.isEmpty(userInfo.getTelPhone()) ? userInfo.getAccount() : userInfo.getTelPhone();
        RequestParams params = RequestBuilder.create()
                .put("telPhone", account)
                .put("password", password)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(this, ApiUrls.getCheckPasswordUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String raw) {
                // A response that arrives can still carry a refusal, such as a wrong password;
                // then the server's desc is shown and the screen stays open.
                if (response.isSuccess()) {
                    Intent intent = new Intent(VerifyPasswordActivity.this, ResetPasswordActivity.class);
                    intent.putExtra("account", account);
                    intent.putExtra("oldPassword", password);
                    startActivity(intent);
                    // Finishing here means Back from the reset screen skips this one.
                    finish();
                } else {
                    showToast(response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean serverFailure, String content) {
                // A network or server failure gets the generic error toast; the entered text stays
                // in the field for another try.
                showToast(getString(R.string.log_in_net_error));
            }
        });
    }

    /** The app's HTTP client answers on a pool thread, so the toast is shown on the UI thread. */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VerifyPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
