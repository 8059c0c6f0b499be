/*
 * Sends a JSON object as a form POST through the application's shared AsyncHttpClient and reports
 * the outcome to the Handler given at construction. The outcome arrives as a Message whose what
 * code marks the case: 417793 with the response body on success, 417795 with the body on failure,
 * and 417796 with no payload when the device is offline. login posts to the user login path under
 * the RCM base URL and returns the request handle. postData posts to the logout URL and drops the
 * handle, so results arrive only through the Handler.
 */
package com.talnodex.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginRequester {

    /**
     * Receives every result Message, from both callbacks and from the offline branch, so it must
     * not be null.
     */
    private Handler handler;

    private Context context;

    public LoginRequester(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns null when offline, so a caller that keeps the handle to cancel the request must
     * check for null first.
     */
    public RequestHandle login(JSONObject json) {
        return sendRequest(json, ApiUrls.getRcmBaseUrl() + "user/login.do");
    }

    public void postData(JSONObject json) {
        sendRequest(json, ApiUrls.getLogoutUrl());
    }

    private RequestHandle sendRequest(JSONObject json, String url) {
        RequestHandle handle = null;
        if (TimeUtils.isNetworkAvailable(context)) {
            String jsonStr = json.toString();
            Logs.info("Test", ApiUrls.getApiBaseUrl());
            AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
            // The JSON goes in the "userStr" field of a POST's form body, out of the URL.
            RequestParams params = new RequestParams("userStr", jsonStr);
            handle = httpClient.post(context, url, params, new HttpResponseHandler() {
                @Override
                public boolean isDemo() {
                    return false;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Logs.info("Test", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + statusCode);

                    // obj carries whatever body the HTTP library passed to the callback, so the
                    // receiver should not assume it is a non-empty string.
                    Message msg = handler.obtainMessage();
                    msg.obj = responseString;
                    msg.what = 417795;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Logs.info("Test", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + responseString);

                    Message msg = handler.obtainMessage();
                    msg.obj = responseString;
                    msg.what = 417793;
                    handler.sendMessage(msg);
                }
            });
        } else {
            // 没有网络
            Message msg = handler.obtainMessage();
            msg.what = 417796;
            handler.sendMessage(msg);
        }
        return handle;
    }
}
