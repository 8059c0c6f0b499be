/*
 * Posts one approval with its remark and reports the outcome to the inherited mHandler as a
 * message code. The code is 0 when the server reports success, 1 when it does not or the request
 * fails, and 2 when no network is available. The HTTP client is taken from the application on
 * first use, and cancel drops it so the next approve fetches it again.
 */
package com.talnodex.userdefined.approve.net;

import android.content.Context;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.util.TimeUtils;
import com.loopj.android.http.RequestParams;

public class ApproveRequest extends TaskRunner {

    public ApproveRequest(BaseView baseView) {
        super(baseView);
    }

    public void approve(final String approveId,final String desc){
        if (httpClient == null) {
            httpClient  = SOSApplication.getInstance().getHttpClient();
        }

        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestBuilder builder = RequestBuilder.create();
            // 备注
            builder.put("reason", desc);
            builder.put("examineId", approveId);

            RequestParams params = builder.buildParams();
            httpClient.post(SOSApplication.getAppContext(), ApiUrls.getScrapExamineUrl(), params, new ApiResponseHandler<String>() {

                @SuppressWarnings("unchecked")
                @Override
                protected void onSuccess(ApiResponse<String> response,String msg) {
                    handleResponse(response,msg);
                }

                protected void handleResponse(ApiResponse<String> response,String msg){
                    if (!response.isSuccess()) {
                        // 审批未通过
                        Message message = mHandler.obtainMessage(1);
                        message.sendToTarget();
                    } else {
                        // 审批通过
                        Message message = mHandler.obtainMessage(0);
                        message.sendToTarget();
                    }
                }
                @Override
                protected void onFailure(int responseCode,boolean isReLogin ,String msg) {
                    // A transport failure sends the same code 1 as a refusal from the server, so
                    // the receiver cannot tell the two apart.
                    Message message = mHandler.obtainMessage(1);
                    message.sendToTarget();
                }

            });
        }else{
            // 无网络
            Message message = mHandler.obtainMessage(2);
            message.sendToTarget();
        }
    }

    public void cancel(Context context) {
        if (httpClient != null) {
            // Cancels every request tied to the context, interrupting any that are running, and
            // then clears the client.
            httpClient.cancelRequests(context, true);
        httpClient = null;
        }
    }
}
