/*
 * Shows a form for mailing a certificate to an addressee, with contact and address fields, for the
 * month passed in the "month" extra. The fields are prefilled from the cached UserInfo. Tapping
 * apply disables the button and posts the three fields with uid, entCode and month. The HTTP
 * callback only wraps the raw response in a Message for submitHandler, so JSON parsing and view
 * updates run inside handleMessage. If result is "0", the cached address is updated and the
 * personal center is opened; otherwise the server's desc is shown. A second handler takes the same
 * message codes and fills the form from a response's data object.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.PersonalCenterFragment;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HonorCredentialsApplyActivity extends UserTrackActivity implements View.OnClickListener {

	private TextView goBackButton;
	private TextView applyButton;
	private EditText addresseeEdit;
	private EditText contactEdit;
	private EditText addressEdit;
	
	/**
	 * Handle of the pending submit post; submitApply cancels a still-running one before starting
	 * the next, so an older request is dropped when the user submits again.
	 */
	private RequestHandle httpHandle;
	/**
	 * Taken from the "month" extra and sent unchanged as diplomaData; it is null if the extra is
	 * absent.
	 */
	private String month;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honor_credentials_apply);
		Intent intent = getIntent();
		month = intent.getStringExtra("month");
		initViews();
	}
	
	private void initViews() {
		goBackButton = (TextView) findViewById(R.id.go_back);
		goBackButton.setOnClickListener(this);
		applyButton = (TextView) findViewById(R.id.applyPaper);
		applyButton.setOnClickListener(this);
		addresseeEdit = (EditText) findViewById(R.id.addressee);
		contactEdit = (EditText) findViewById(R.id.contact);
		addressEdit = (EditText) findViewById(R.id.address);
		// The form is only prefilled when a cached user exists; otherwise the three fields start
		// empty.
		UserInfo userInfo = UserInfo.getUserInfo();
		if (userInfo!=null) {
			addresseeEdit.setText(userInfo.getName());
			contactEdit.setText(userInfo.getTelPhone());
			addressEdit.setText(userInfo.getAddress());
		}
	}
	
	private void showToast(String string) {
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back: {
			finish();
			break;
		}
		case R.id.applyPaper: {
			// Stays disabled until submitHandler receives any message, which re-enables it first,
			// so a second tap cannot send another request while one is pending.
			applyButton.setClickable(false);
			submitApply();
			break;
		}
		
		default:
			break;
		}
		
	}
	
	/**
	 * Dispatches on msg.what: 417793 carries the response body in obj and is parsed, while 417794
	 * to 417796 only show a string resource as a toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 417793: {
				handleResponse((String) msg.obj);
				break;
			}
			case 417794: {
				showToast(getResources().getString(R.string.log_in_time_out));
				break;
			}
			case 417795: {
				showToast(getResources().getString(R.string.log_in_net_error));
				break;
			}
			case 417796: {
				showToast(getResources().getString(R.string.log_in_no_net));
				break;
			}

			default:
				break;
			}
		}
		
		// Missing result, desc or data keys stay "". The result is compared as text, so a JSON
		// number 0 becomes "0" through toString and matches. All three data keys are read before
		// any setText, so a missing key throws JSONException before the form changes, and the
		// exception is only logged.
		private void handleResponse(String response){
			Logs.info("HonorCredentialsApplyActivity", response);
			String result = "";
			String desc = "";
			String data ="";
			try {
				JSONObject res = new JSONObject(response);
				if (res.has("result")) {
					result = res.get("result").toString();
				}
				if (res.has("desc")) {
					desc = res.get("desc").toString();
				}
				if (res.has("data")) {
					data = res.get("data").toString();
				}
				if ("0".equals(result)) {
					JSONObject obj = new JSONObject(data);
					String address = obj.getString("address");
					String addressName = obj.getString("address_name");
					String addressPhone = obj.getString("address_phone");
					addresseeEdit.setText(addressName);
					contactEdit.setText(addressPhone);
					addressEdit.setText(address);
				} else {
					showToast(desc);
				}
			} catch (JSONException e) {
				Logs.errorWithThrowable("HonorCredentialsApplyActivity", e.getMessage(), e);
			}
		}
		
	};
	
	private Handler submitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The button is re-enabled before the switch, so every outcome, including an unknown
			// code, frees it.
			applyButton.setClickable(true);
			switch (msg.what) {
			case 417793: {
				handleResponse((String) msg.obj);
				break;
			}
			case 417794: {
				showToast(getResources().getString(R.string.log_in_time_out));
				break;
			}
			case 417795: {
				showToast(getResources().getString(R.string.log_in_net_error));
				break;
			}
			case 417796: {
				showToast(getResources().getString(R.string.log_in_no_net));
				break;
			}

			default:
				break;
			}
		}

		private void handleResponse(String response) {
			Logs.info("HonorCredentialsApplyActivity", response);
			String result = "";
			String desc = "";
			try {
				JSONObject res = new JSONObject(response);
				if (res.has("result")) {
					result = res.get("result").toString();
				}
				if (res.has("desc")) {
					desc = res.get("desc").toString();
				}
				if(res.has("IS_RECEIVE")){
					desc = res.optString("desc", desc);
				}
				if ("0".equals(result)) {
					// The typed address replaces the cached user's address, so the next prefill in
					// initViews shows it; "" + getText turns the Editable into a String.
					UserInfo.getUserInfo().setAddress("" + addressEdit.getText());
					showToast(ResourceHelper.getString2(R.string.shenqingzhengshuchenggong_));
					// Opened as an activity with NEW_TASK and CLEAR_TOP, which removes any
					// activities above an existing instance in the task; this activity never calls
					// finish itself.
					Intent intent = new Intent(HonorCredentialsApplyActivity.this, PersonalCenterFragment.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					showToast(desc);
				}
			} catch (JSONException e) {
				Logs.errorWithThrowable("HonorCredentialsApplyActivity", e.getMessage(), e);
			}
		}

	};
    
    private void submitApply(){
    	// The body takes the fields exactly as typed, with no validation, so empty strings are
    	// sent as they are.
    	RequestParams params = RequestBuilder.create()
    			.put("uid", UserInfo.getUserInfo().getUid())
    			.put("entCode", UserInfo.getUserInfo().getEntCode())
    			.put("address", addressEdit.getText().toString())
    			.put("addressName", addresseeEdit.getText().toString())
    			.put("addressPhone", contactEdit.getText().toString())
    			.put("diplomaData", month)
    			.buildParams();
    	if (httpHandle != null && !httpHandle.isCancelled()) {
			httpHandle.cancel(true);
		}
		// This activity is passed as the request context; the callbacks below never touch views
		// and only post to submitHandler.
		httpHandle = SOSApplication.getInstance().getHttpClient()
				.post(this, ApiUrls.getSaveIntegralAddressUrl(), params, new ApiResponseHandler<JsonElement>() {

					@Override
					protected void onSuccess(ApiResponse<JsonElement> code, String response) {
						handleSuccess((ApiResponse)code, response);
					}

					protected void handleSuccess(ApiResponse<JsonElement> rspData, String response) {
						Logs.info("HonorCredentialsApplyActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + rspData.toString());
						// obtainMessage takes a pooled Message already aimed at submitHandler; the
						// raw body goes in obj for handleResponse to parse.
						Message message = submitHandler.obtainMessage();
						message.obj = response;
						message.what = 417793;// 成功
						submitHandler.sendMessage(message);
					}

					@Override
					protected void onFailure(int method, boolean wasIgnored, String responseString) {
						Logs.info("HonorCredentialsApplyActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + method);
						Message message = submitHandler.obtainMessage();
						message.obj = responseString;
						message.what = 417795;// 网络错误
						submitHandler.sendMessage(message);
					}

				});
    }
}
