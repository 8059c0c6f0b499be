/*
 * A single-screen editor for one of four profile fields (name, email, job title, address), chosen
 * by the "flag_type" intent extra. The layout is built and the keyboard raised in initLayout, then
 * initListeners fills the title and the field from the cached UserInfo. On confirm, the trimmed
 * text is validated and posted with a numeric type code under a progress dialog. The HTTP
 * callbacks turn the outcome into a message code that handleMessage acts on: it saves locally and
 * closes on success, or shows a toast on failure.
 */
package com.talnodex.usercenter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.common.UserDetailPresenter;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.InfoDialogFragment;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

public class UserDetailEditActivity extends BaseActivity implements View.OnClickListener{
    private TextView backButton;
    private TextView confirmButton;
    private EditText inputEdit;
    private TextView titleText;
    private UserDetailPresenter infoSaver;
    /**
     * One of "flag_type_name", "flag_type_email", "flag_type_title" or "flag_type_address"; any
     * other value, including null, matches no branch in the methods below.
     */
    private String flagType;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private RequestHandle requestHandle;

    @Override
    public void initData(Bundle bundle) {
        if (getIntent()!=null){
            // Left null when the extra is absent, which makes getRequestType return 0 and leaves
            // the title and field unset.
            flagType = getIntent().getStringExtra("flag_type");
        }
        infoSaver = new UserDetailPresenter();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_personinfo_address);
        backButton = (TextView) findViewById(R.id.go_back);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        inputEdit = (EditText) findViewById(R.id.info_user_address);
        titleText = (TextView) findViewById(R.id.title_text);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        showInputMethod();
    }

    @Override
    public void initListeners() {
        // Despite the method name, this fills the screen rather than attaching listeners; flagType
        // must already be set by initData.
        UserInfo userInfo = UserInfo.getUserInfo();
        if (TextUtils.equals("flag_type_name",flagType)){
            titleText.setText(ResourceHelper.getString(R.string.xingming));
            // Shows the current value when there is one, otherwise a type-specific hint, so an
            // empty or null stored value yields an empty field.
            if (userInfo!=null && !TextUtils.isEmpty(userInfo.getName())){
                inputEdit.setText(userInfo.getName());
            }else {
                inputEdit.setHint(ResourceHelper.getString(R.string.qingshuruxingming));
            }
        }else if (TextUtils.equals("flag_type_email",flagType)){
            titleText.setText(ResourceHelper.getString(R.string.youxiang));
            if (userInfo!=null && !TextUtils.isEmpty(userInfo.getEmail())){
                inputEdit.setText(userInfo.getEmail());
            }else {
                inputEdit.setHint(ResourceHelper.getString(R.string.qingshuruyouxiang));
            }
        }else if (TextUtils.equals("flag_type_title",flagType)){
            titleText.setText(ResourceHelper.getString(R.string.zhiwei));
            if (userInfo!=null && !TextUtils.isEmpty(userInfo.getTitle())){
                inputEdit.setText(userInfo.getTitle());
            }else {
                inputEdit.setHint(ResourceHelper.getString(R.string.qingshuruzhiwei));
            }
        }else if (TextUtils.equals("flag_type_address",flagType)){
            titleText.setText(ResourceHelper.getString(R.string.dizhi));
            if (userInfo!=null && !TextUtils.isEmpty(userInfo.getAddress())){
                inputEdit.setText(userInfo.getAddress());
            }else {
                inputEdit.setHint(ResourceHelper.getString(R.string.qingshurudizhi));
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        // The progress dialog is dismissed before the switch, so every code, including ones with
        // no case, closes it.
        DialogManager.getInstance(this).dismissProgressDialog();
        switch (message.what) {
            case 417793://请求成功
                String result = (String) message.obj;
                // An empty response body falls through silently: the dialog is gone, no toast is
                // shown and the screen stays open.
                if (!TextUtils.isEmpty(result)){
                    // Uses the text still in the field, which is the same trimmed value that
                    // submitRequest sent.
                    infoSaver.updateUserInfo(getInputText(), flagType);
                    finish();
                }
                break;
            // onFailure below sends 417794 for timeouts and 417795 otherwise, so 417796 is only
            // reached if other code posts it.
            case 417794://请求超时
                showToast(getApplicationContext().getResources().getString(R.string.log_in_time_out));
                break;
            case 417795://请求失败
                showToast(getApplicationContext().getResources().getString(R.string.log_in_net_error));
                break;
            case 417796://没有网络
                showToast(getApplicationContext().getResources().getString(R.string.log_in_no_net));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.go_back) {
            finish();
        } else if (i == R.id.confirmButton) {
            // A request is only sent and the dialog only shown when validation passes; failures
            // report through a toast or dialog instead.
            if (validateInput()) {
                showProgressDialog();
                submitRequest();
            }
        }
    }

    /**
     * 显示输入软键盘
     */
    private void showInputMethod() {
        // Focus is requested first so the keyboard has a target when the delayed task runs.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // After 300 ms on the Timer's own thread, asks the input method manager to show the
        // keyboard for the field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager ipm = (InputMethodManager) inputEdit.getContext().getSystemService
                        (INPUT_METHOD_SERVICE);
                ipm.showSoftInput(inputEdit, 0);
            }
        }, 300);
    }

    /**
     * 验证输入的合法性
     */
    private boolean validateInput() {
        boolean inputValid = true;
        // Emptiness is judged after trimming, so input of only spaces counts as empty.
        if (!TextUtils.isEmpty(getInputText())) {
            if (TextUtils.equals("flag_type_email",flagType)) {
                // The email check runs on the trimmed text, the same value that is submitted.
                if (!CommonUtils.isValidEmail(getInputText())) {
                    // Invalid email is reported in a dialog fragment tagged "email" rather than a
                    // toast.
                    InfoDialogFragment fragment = InfoDialogFragment.newInstance(ResourceHelper.getString(R.string.qingtianxiezhengquegeshideyouxiang));
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragment.show(fragmentManager, "email");
                    inputValid = false;
                }
            }
        }else {
            // An unknown flagType still returns false here but shows no message.
            if (TextUtils.equals("flag_type_name",flagType)){
                showToast(ResourceHelper.getString(R.string.xingmingbunengweikong));
            }else if (TextUtils.equals("flag_type_email",flagType)){
                showToast(ResourceHelper.getString(R.string.youxiangbunengweikong));
            }else if (TextUtils.equals("flag_type_title",flagType)){
                showToast(ResourceHelper.getString(R.string.zhiweibunengweikong));
            }else if (TextUtils.equals("flag_type_address",flagType)){
                showToast(ResourceHelper.getString(R.string.dizhibunengweikong));
            }
            inputValid = false;
        }
        return inputValid;
    }

    /**
     * 获取输入框中的内容
     */
    private String getInputText() {
        // Returns "" when the field is null so callers can test emptiness without a null check.
        return inputEdit != null ? inputEdit.getText().toString().trim() : "";
    }

    /**
     * 显示处理进度框
     */
    private void showProgressDialog() {
        // The dialog is obtained from the DialogManager singleton, the same one handleMessage and
        // onDestroy use to dismiss it.
        final Dialog progressDialog = DialogManager.getInstance(this).showProgress(getApplicationContext().getResources().getString(R.string.log_in_show_progress_tips), ResourceHelper.getString(R.string.zhengzaichuli___));
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back sends 417800 and closes the dialog; handleMessage has no case for that
                // code, so it only reaches the dismiss at its top. Returning true for other keys
                // consumes them.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    uiHandler.sendEmptyMessage(417800);
                    progressDialog.dismiss();
                    return false;
                } else {
                    return true;
                }
            }
        });
        // Non-cancelable, so the back key is handled only through the key listener above.
        progressDialog.setCancelable(false);
    }

    /**
     * 提交请求
     */
    private void submitRequest() {
        // Reads uid and entCode from UserInfo.getUserInfo() with no null check, unlike
        // initListeners.
        RequestParams requestParams = RequestBuilder.create()
                .put("uid", UserInfo.getUserInfo().getUid())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("type", Integer.valueOf(getRequestType()))
                .put("content", getInputText())
                .buildParams();

        // Passing the activity as context and keeping the handle lets onDestroy cancel this call.
        requestHandle = SOSApplication.getInstance().getHttpClient().post(this,
                ApiUrls.getUploadEmplInfoUrl(),
                requestParams, new ApiResponseHandler<String>() {

                    @Override
                    protected void onSuccess(ApiResponse<String> response, String content) {
                        Logs.info("PersonInfoEditActivity", ResourceHelper.getString(R.string.wangluoqingqiufanhuizhi_) + response.toString());
                        // The null check means a response arriving when there is no handler is
                        // logged but not delivered.
                        if (uiHandler != null) {
                            Message msg = uiHandler.obtainMessage();
                            // The raw body is what handleMessage tests for emptiness before
                            // saving.
                            msg.obj = content;
                            msg.what = 417793;
                            uiHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    protected void onFailure(int ret, boolean isTimeout, String content) {
                        // The tag names another activity; only the return code is logged, not the
                        // body.
                        Logs.info("PersonInfoEditActivity", ResourceHelper.getString(R.string.wangluoqingqiufanhuizhi_) + ret);
                        if (uiHandler != null) {
                            Message msg = uiHandler.obtainMessage();
                            // Timeouts are reported as 417794 and other failures as 417795; ret
                            // is only logged.
                            msg.obj = content;
                            msg.what = isTimeout ? 417794 : 417795;
                            uiHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 获取请求的类型
     */
    private int getRequestType() {
        // Maps flagType to the server's numeric field type: name 1, email 2, title 3, address 4,
        // anything else 0.
        if (TextUtils.equals("flag_type_name",flagType)){
            return 1;
        }else if (TextUtils.equals("flag_type_email",flagType)){
            return 2;
        }else if (TextUtils.equals("flag_type_title",flagType)){
            return 3;
        }else if (TextUtils.equals("flag_type_address",flagType)){
            return 4;
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with true allows interrupting a running request, so callbacks after the
        // screen closes are less likely.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        // Dismissed through the application context, which reaches the dialog only if
        // DialogManager keeps one shared instance.
        DialogManager.getInstance(getApplicationContext()).dismissProgressDialog();
    }

    private void showToast(String message){
        // LENGTH_LONG is used for both validation and network messages.
        Toast toast = Toast.makeText(this,message,Toast.LENGTH_LONG);
        toast.show();

    }
}
