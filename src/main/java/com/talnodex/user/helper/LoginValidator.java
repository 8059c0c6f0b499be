/*
 * Asks the server whether the stored user's login is still valid and reports the outcome to the
 * caller's Handler as a Message. With a network, it sends a GET to the login-validate URL carrying
 * the saved phone number. Success posts the response object and failure posts the failure
 * description, each under its own what code. Without a network, it posts a third code at once and
 * returns null.
 */
package com.talnodex.user.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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
import com.talnodex.util.TimeUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class LoginValidator {
	/**
	 * 验证登录信息<br>
	 * 
	 * @param c
	 *            当前的上下文环境
	 * @param handler
	 *            接收处理请求
	 * @return 返回当前请求的句柄，网络不通时为null
	 */
	public static final RequestHandle validateLogin(Context c, final Handler handler) {
		RequestHandle temp = null;
		// The network check runs first, so no request is built while offline.
		boolean connted = (TimeUtils.isNetworkAvailable(c));

		if (connted) {
			RequestParams params = new RequestBuilder()
					.put("telPhone", (Object) UserInfo.getUserInfo().getTelPhone())
					.buildParams();
			temp = SOSApplication.getInstance().getHttpClient()
					.get(c, ApiUrls.getLoginValidateUrl(), params, new ApiResponseHandler<JsonElement>() {

						@Override
						protected void onSuccess(ApiResponse<JsonElement> data, String desc) {
							handleSuccess((ApiResponse) data, desc);
						}

						// msg.obj carries the whole ApiResponse so the handler can read its
						// payload.
						protected void handleSuccess(ApiResponse<JsonElement> data, String desc) {
							Logs.info("LoginValidateUtil",ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + desc);
							Message msg = handler.obtainMessage();
							msg.obj = data;
							// 请求成功
							msg.what = 417793;
							handler.sendMessage(msg);
						}

                        @Override
                        protected void onFailure(int statusCode, boolean needTip, String resultDesc) {
                            Logs.info("LoginValidateUtil",ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + statusCode);
                            Message msg = handler.obtainMessage();
                            // Here msg.obj is the result description string, not an ApiResponse,
                            // so the handler must pick its cast according to msg.what.
                            msg.obj = resultDesc;
                            // 请求失败
                            msg.what = 417795;
                            handler.sendMessage(msg);
                        }
                    });
		} else {
			// 网络不通
			Message msg = handler.obtainMessage();
			// Queued with no obj attached, and the method then returns null because no request was
			// made.
			msg.what = 417796;
			handler.sendMessage(msg);
		}
		return temp;
	}
}
