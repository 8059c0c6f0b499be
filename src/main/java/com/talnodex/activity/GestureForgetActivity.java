/*
 * Restores gesture access by checking the account password against the server. verifyPassword
 * first checks the per-user freeze flag and empty input, then sends a login request built with an
 * MD5 of the typed text through LoginRequester, whose replies arrive on loginHandler as message
 * codes. A result of "0" or "1" resets the password failure state. It then either disables
 * gestures and opens account security (intent code 5) or reopens GestureEditActivity with from=1
 * so a new pattern is drawn. Any other result raises a per-user failure count and shows the
 * lockout message from five failures on.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.splash.LoginRequester;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.user.helper.LoginJsonBuilder;
import com.talnodex.usercenter.activity.AccountAndSecurityActivity;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.GesturePasswordUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureForgetActivity extends BaseActivity {

    private static final String TAG = GestureForgetActivity.class.getSimpleName();

    @BindView(R.id.top_activity_name)
    TextView activityName;

    @BindView(R.id.top_activity_call_back)
    TextView leftBack;

    @BindView(R.id.top_left_Btn)
    ImageView topLeftBtn;

    @BindView(R.id.top_right_btn)
    Button topRightBtn;

    @BindView(R.id.password)
    EditText password;

    @BindView(R.id.verify)
    Button verify;

    /**
     * Read from PARAM_INTENT_CODE with a default of -1. Only the value 5 changes the success path.
     */
    private int intentCode;
    /**
     * Passed through to GestureEditActivity so that it can forward the value after a new pattern
     * is saved.
     */
    private int nextCode;

    /**
     * Captured when verification starts, so the handler updates failure state for the same user
     * the request was built for.
     */
    private String userId;
    private String inputPassword;

    private GesturePasswordUtil preferences = new GesturePasswordUtil();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_forget);
        ButterKnife.bind(this);
        topRightBtn.setVisibility(View.INVISIBLE);
        activityName.setText(ResourceHelper.getString2(R.string.shenfenyanzheng));
        intentCode = getIntent().getIntExtra("PARAM_INTENT_CODE", -1);
        nextCode = getIntent().getIntExtra("GESTURE_PASSWORD_NEXT", -1);
    }

    @OnClick(R.id.top_activity_call_back)
    public void backBtnClick2(View view) {
        finish();
    }

    @OnClick(R.id.top_left_Btn)
    public void backBtnClick1(View view) {
        finish();
    }

    @OnClick(R.id.verify)
    public void verify(View view) {
        verifyPassword();
    }

    private void verifyPassword() {
        userId = ApiUrls.getCurrentUserKey();
        inputPassword = password.getText().toString();
        // The freeze check comes before the empty check, so a frozen user sees the lockout message
        // even with a blank field.
        if (preferences.isPasswordFrozen(userId, this)) {
            showToast(ResourceHelper.getString2(R.string.mimacuowucishuyida5ci));
        } else if (TextUtils.isEmpty(inputPassword)) {// 未填写密码
            Toast toast = Toast.makeText(this, getResources().getString(R.string.log_in_input_password), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // Disabled to block a second request; every message reaching loginHandler re-enables
            // it.
            verify.setEnabled(false);
            createDialog(getResources().getString(R.string.log_in_show_progress_tips), getResources().getString(R
                    .string.check_in_show_progress_msg));
            // The typed password goes through StringUtils.md5, as at sign-in, before it is placed in the
            // request.
            JSONObject request = LoginJsonBuilder.buildLoginJson(context, userId, StringUtils.md5
                    (inputPassword), false);
            new LoginRequester(this, loginHandler).login(request);
        }
    }

    /**
     * Each reply code maps to a toast, navigation or result parsing. Any unlisted code only
     * re-enables the button and dismisses the progress dialog.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            verify.setEnabled(true);
            switch (msg.what) {
                case 417793:
                    handleLoginResult((String) msg.obj);
                    break;
                case 417796:
                    showToast(getResources().getString(R.string.log_in_no_net));
                    break;
                case 417794:
                    showToast(getResources().getString(R.string.log_in_time_out));
                    break;
                case 417795:
                    showToast(getResources().getString(R.string.log_in_net_error));
                    break;
                // This code leaves for LoadingActivity and finishes this screen without touching
                // the failure count.
                case 417798:
                    Intent intentCheck = new Intent(GestureForgetActivity.this,
                            LoadingActivity.class);
                    startActivity(intentCheck);
                    finish();
                    break;
                case 417799:
                    String message = (String) msg.obj;
                    showToast(message);
                    break;
                default:
                    break;
            }
            // Runs after every case, including the default, so the progress dialog never stays
            // open after a reply.
            dismissDialog();
        }

        private void handleLoginResult(String msg) {
            // An empty reply is ignored without counting a failure, although the caller still
            // dismisses the dialog afterwards.
            if (TextUtils.isEmpty(msg)) return;
            Logs.info("GestureForgetActivity", msg);
            JSONObject jo;
            String desc = "";
            String result = "";
            // If parsing fails, result stays "", so the reply is treated as a failure and counted.
            try {
                jo = new JSONObject(msg);
                if (jo.has("result")) {
                    result = jo.get("result").toString();
                }

                if (jo.has("desc")) {
                    desc = jo.get("desc").toString();
                }
            } catch (JSONException e) {
                Logs.errorWithThrowable(TAG, e.getMessage(), e);
            }

            Logs.info("GestureForgetActivity", "login result: " + msg);
            // Only these two values count as success; any other value falls to the failure branch.
            if ("0".equals(result) || "1".equals(result)) {
                preferences.resetPasswordState(userId, GestureForgetActivity.this);
                if (intentCode == 5) {
                    preferences.setGestureEnabled(GestureForgetActivity.this, false);
                    Intent i = new Intent(GestureForgetActivity.this, AccountAndSecurityActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent intent = new Intent(GestureForgetActivity.this, GestureEditActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", 1);
                    intent.putExtra("GESTURE_PASSWORD_NEXT", nextCode);
                    startActivity(intent);
                }
                return;
            } else {
                // The stored count is read, increased and saved before the check: a stored 4
                // becomes 5 and shows the lockout message instead of the server's desc.
                int failCount = preferences.getPasswordFailedCount(userId, GestureForgetActivity.this) + 1;
                preferences.setPasswordFailedCount(userId, GestureForgetActivity.this, failCount);
                // 5次错误后冻结
                if (failCount >= 5
                        || preferences.isPasswordFrozen(userId, GestureForgetActivity.this)) {
                    showToast(ResourceHelper.getString2(R.string.ninshurumimacuowucishuyi));
                    return;
                } else {
                    showToast(desc);
                }
            }
        }
    };

    /**
     * Uses LENGTH_LONG; the empty-password toast in verifyPassword uses LENGTH_SHORT instead.
     */
    void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.show();
    }


    @Override
    public int getLayoutId() {
        // Same layout that onCreate sets itself.
        return R.layout.activity_gesture_forget;
    }

    /**
     * Left empty because onCreate does the view setup after ButterKnife.bind.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onSyncPrepare() {

    }
}
