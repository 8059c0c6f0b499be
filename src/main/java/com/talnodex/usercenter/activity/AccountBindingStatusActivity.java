/*
 * Shows which phone number or third-party account (WeChat, QQ or Weibo, chosen by the integer
 * extra account_type) is bound to the user, and lets the user change or release it. The action
 * button branches on accountType. In demo mode every change is blocked with a dialog. Type 0 asks
 * for the login password, posts it to the check-password URL, relays the reply through uiHandler
 * to handleMessage, and opens ChangePhoneNumberActivity on success. Types 1 to 3 send an
 * account-type update and, in its callback, clear the local binding flag and the ShareSDK
 * authorization. Failed password attempts are counted per login account in passwordErrorCounter,
 * which freezes further tries.
 */
package com.talnodex.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.settings.account.AccountTypeUpdateNetRequest;
import com.talnodex.user.helper.ShareHelper;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.util.GesturePasswordUtil;
import com.talnodex.widget.dialog.InputDialog3;
import com.talnodex.widget.dialog.MessageDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindingStatusActivity extends UserTrackActivity implements View.OnClickListener {

	/**
	 * Every call passes loginAccount as the key, so the freeze check, the increment and the reset
	 * all address the account that verifyPassword last resolved.
	 */
	private GesturePasswordUtil passwordErrorCounter = new GesturePasswordUtil(); // 密码的计数器
	@BindView(R.id.top_left_text)
	TextView topLeftText;
	@BindView(R.id.top_activity_name)
	TextView topActivityName;
	@BindView(R.id.iv_account_type_icon)
	ImageView ivAccountTypeIcon;
	@BindView(R.id.tv_account_info)
	TextView tvAccountInfo;
	@BindView(R.id.tv_account_status_hint)
	TextView tvAccountStatusHint;
	@BindView(R.id.bt_bind_or_unbind_account)
	Button btBindOrUnbindAccount;

	/**
	 * Filled in verifyPassword with the user's phone number, falling back to the account name, or
	 * "" when no user info exists.
	 */
	private String loginAccount;

	/**
	 * 0 means a phone number; 1 to 3 index the platform arrays at accountType - 1. Any other value
	 * leaves the views at their layout defaults, and the button then does nothing.
	 */
	private int accountType = 0;
	private String bindingAccount;
    private Activity currentActivity;

	/**
	 * This array and platformIcons are parallel and must keep the same order as the type codes 1,
	 * 2 and 3 used in unbindPlatform.
	 */
	private String[] platformNames = {ResourceHelper.getString2(R.string.weixin), "QQ", ResourceHelper.getString2(R.string.weibo)};
	private int[] platformIcons = new int[]{
			R.drawable.personal_wechat, R.drawable.personal_qq, R.drawable.personal_blog};

	/**
	 * Created on first use and reused, so repeated taps never stack dialogs; onDestroy dismisses
	 * it.
	 */
	private MessageDialog tipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_bind_status);

		// Binding must come before refreshBindingView, which writes into the bound views; called
		// earlier, those fields would still be null.
		ButterKnife.bind(this);
		readIntentExtras();
		refreshBindingView();
	}

	private void readIntentExtras() {
		final Context appContext = this.getApplicationContext();
		currentActivity = this;

		Intent intent = getIntent();
		// A missing extra defaults to 0, so the screen falls back to the phone-number layout.
		accountType = intent.getIntExtra("account_type", 0);
		bindingAccount = intent.getStringExtra("binding_account");
		// Paired with ShareSDK.stopSDK in onDestroy; the unbind path needs the SDK live to remove
		// the stored platform authorization.
		ShareSDK.initSDK(appContext);

	}


	public void refreshBindingView() {
		switch (accountType) {
			case 0:
				tvAccountInfo.setText(ResourceHelper.getString2(R.string.nideshoujihao_) + bindingAccount);
				tvAccountStatusHint.setText(ResourceHelper.getString2(R.string.ruguobuzaishiyongdangqianshouji));
				btBindOrUnbindAccount.setText(ResourceHelper.getString2(R.string.genghuanshoujihao));
				break;
			case 1:
			case 2:
			case 3:
				// For example, accountType 2 picks index 1: the personal_qq icon and the label
				// "QQ".
				ivAccountTypeIcon.setImageResource(platformIcons[accountType - 1]);
				tvAccountInfo.setText(ResourceHelper.getString2(R.string.yibangding) + platformNames[accountType - 1] + ": " + bindingAccount);
				tvAccountStatusHint.setText(ResourceHelper.getString2(R.string.ruguobuzaishiyongdangqianzhanghao));
				btBindOrUnbindAccount.setText(ResourceHelper.getString2(R.string.jiechubangding));
				break;
		}
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK();
		dismissTipDialog();
		super.onDestroy();
	}

	/**
	 * Both bound views reach this method through debounced listeners set up by ButterKnife.bind,
	 * not through a listener set in this class.
	 */
	@OnClick({R.id.top_left_text, R.id.bt_bind_or_unbind_account})
    @Override
    public void onClick(View view) {
		switch (view.getId()) {
			case R.id.top_left_text:
				finish();
				break;
			case R.id.bt_bind_or_unbind_account:
				handleBindOrUnbind();
				break;
		}
	}

	public void handleBindOrUnbind() {
		// The demo-mode check comes before any branch, so neither password entry nor unbinding can
		// start in demo mode.
		boolean isDemoMode = new DemoModeManager().isDemoMode();
		if (isDemoMode) {
			showCannotModifyTip();
		} else {
			switch (accountType) {
				case 0:
					// Checked before the dialog opens so a frozen account is not asked for a
					// password; verifyPassword checks again before sending.
					if (passwordErrorCounter.isPasswordFrozen(loginAccount, this)){
						showToast(ResourceHelper.getString2(R.string.ninshurumimacuowucishuyi));
					}else {
						// Only confirm acts: the typed text goes to verifyPassword. Cancel just
						// closes the dialog.
						new InputDialog3(this).setTitleText(R.string.qingshuruhongquandenglumima).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT).setLeftButtonText(R.string.quxiao).setRightButtonText(R.string.queren).setRightButtonTextColor(ResourceHelper.getColorValue(R.color.main_red)).setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
							@Override
							public void onCancel(String str) {
							}

							@Override
							public void onConfirm(String str) {
								verifyPassword(str);
							}

						}).show();
					}
					break;
				case 1:
				case 2:
				case 3:
					unbindPlatform(accountType);
					break;
			}
		}
	}

	private void showCannotModifyTip() {
		if (tipDialog == null) {
			tipDialog = new MessageDialog(currentActivity,
					ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.zanbuzhichixiugaicitiyanshuju));
		}
		// Dismissing before show makes a repeated tap re-present the one dialog instead of failing
		// on an already-visible window.
		if (tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		tipDialog.show();
	}

	private void dismissTipDialog() {
		if (tipDialog != null) {
			tipDialog.dismiss();
		}
	}

	private void unbindPlatform(final int type) {
		final UserInfo userInfo = UserInfo.getUserInfo();
		// The type goes to the server as a string, e.g. 2 becomes "2". Local cleanup runs in the
		// callback's dismissDialog, at whatever point AccountTypeUpdateNetRequest calls it.
		AccountTypeUpdateNetRequest.updateAccountType(this, userInfo.getUid(), userInfo.getEntCode(), type + "",
				new AccountTypeUpdateNetRequest.AccountTypeUpdateCallback() {
					@Override
					public void dismissDialog() {
						// Clears the matching local bind flag and the SDK's saved authorization,
						// then closes the screen; for any other type only finish runs.
						Platform platform = null;
						switch (type) {
							case 1:
								platform = ShareHelper.getWechat();
								userInfo.setBindWechat(false);
								break;
							case 2:
								platform = ShareHelper.getQZone();
								userInfo.setBindQQ(false);
								break;
							case 3:
								platform = ShareHelper.getSinaWeibo();
								userInfo.setBindWeibo(false);
								break;
						}
						if (platform != null) {
							platform.removeAccount(true);
						}
						finish();
					}
				});
	}

	public void verifyPassword(final String passwordStr) {

		// 把请求结果转发到 uiHandler
		class SubmitDismissHandler extends ApiResponseHandler<JsonElement> {
			@Override
			protected void onSuccess(ApiResponse<JsonElement> response, String responseStr) {
				Logs.info("AccountBindingStatusActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + responseStr);
				android.os.Message uiMessage = uiHandler.obtainMessage();
				uiMessage.obj = responseStr;
				// These what codes must match the cases in handleMessage; the raw response body
				// travels in obj.
				uiMessage.what = 417793;
				uiHandler.sendMessage(uiMessage);
			}

			@Override
			protected void onFailure(int i, boolean b, String s) {
				Logs.info("AccountBindingStatusActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + i);
				android.os.Message uiMessage = uiHandler.obtainMessage();
				uiMessage.obj = s;
				// The status code i is only logged; handleMessage shows a generic network-error
				// toast for this code.
				uiMessage.what = 417795;
				uiHandler.sendMessage(uiMessage);

			}
		}

		// 判断密码是否被冻结
		if (passwordErrorCounter.isPasswordFrozen(loginAccount, this)){
			showToast(ResourceHelper.getString2(R.string.mimacuowucishuyida5ci));
		}else {

			// 获取登录名
			UserInfo mPersonalInfo = UserInfo.getUserInfo();
			// The phone number is preferred as the login name, and the account name is used only
			// when the phone is null or empty.
			if (mPersonalInfo != null) {
				loginAccount = mPersonalInfo.getTelPhone();
				if (loginAccount == null || loginAccount.length() == 0) {
					loginAccount = mPersonalInfo.getAccount();
				}
			} else {
				loginAccount = "";
			}

			// 准备请求参数并发出请求
			RequestParams params = RequestBuilder.create()
					.put("telPhone", loginAccount)
					.put("password", passwordStr)
					.buildParams();
			SubmitDismissHandler handler = new SubmitDismissHandler();

			// The post does not wait for the reply; the outcome arrives later through
			// SubmitDismissHandler and handleMessage.
			SOSApplication.getInstance().getHttpClient().post(this, ApiUrls.getCheckPasswordUrl(), params, handler);
		}

	}


	@Override
	public void handleMessage(android.os.Message message) {
		// 417793: 收到响应, 417794: 超时, 417795: 请求失败, 417796: 无网络
		switch (message.what) {
			case 417793:
				// Only this case reads obj; the other cases show a fixed toast and ignore the
				// payload.
				handleVerifyResult((String) message.obj);
				break;
			case 417795:
				showToast(getResources().getString(R.string.log_in_net_error));
				break;
			case 417796:
				showToast(getResources().getString(R.string.log_in_no_net));
				break;
			case 417794:
				showToast(getResources().getString(R.string.log_in_time_out));
				break;
		}
	}

	private void handleVerifyResult(String responseMessage) {
		// A null or empty body is dropped without any message to the user.
		if (!TextUtils.isEmpty(responseMessage)) {
			Logs.info("", responseMessage);
			String resultStr = "";
			String result = "";
			try {
				JSONObject responseObj = new JSONObject(responseMessage);
				// A missing key leaves its value as "", so a reply without result ends in the
				// final else branch and shows desc, or an empty toast.
				if (responseObj.has("result")) {
					resultStr = responseObj.get("result").toString();
				}
				if (responseObj.has("desc")) {
					result = responseObj.get("desc").toString();
				}
				Logs.info("Test", "login result: " + responseMessage);


				// On "0" the failure count is reset before moving on, and this screen finishes so
				// that going back skips it.
				if ("0".equals(resultStr)) {
					passwordErrorCounter.resetPasswordState(loginAccount, this);
					showToast(ResourceHelper.getString2(R.string.mimayanzhengtongguo));
					Intent intent = new Intent(this, ChangePhoneNumberActivity.class);
					startActivityForResult(intent, 19);
					finish();

				} else if ("1".equals(resultStr)) {

					// For example, a stored count of 4 becomes 5; since 5 is not below 5, the
					// frozen message is shown instead of the wrong-password one.
					int failedCount = passwordErrorCounter.getPasswordFailedCount(loginAccount, this)+1;
					passwordErrorCounter.setPasswordFailedCount(loginAccount, this, failedCount);

					if (failedCount < 5 && !passwordErrorCounter.isPasswordFrozen(loginAccount, this) ){
						showToast(getResources().getString(R.string.log_in_input_old_password_error));
					}else {
						showToast(ResourceHelper.getString2(R.string.ninshurumimacuowucishuyi));
					}

				} else {
					// Any other result code shows the server's desc text as it came.
					showToast(result);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
