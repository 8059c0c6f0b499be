/*
 * Posts a request for today's daily list with fixed paging values and turns the response into
 * TemplateItem objects for the callback. A reply that is successful and carries converted data
 * reaches onSuccess. An unsuccessful reply, or one without data, reports code -1 with the server
 * message. A transport failure passes its status code and body through. Each of these paths calls
 * the callback once.
 */
package com.talnodex.desktop_widget.daily_record.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;
import java.util.Map;

public class RemoteDailyRecordSource implements DailyRecordSource {

    private final Context context;

    public RemoteDailyRecordSource(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(Map<String, ?> params, final DataCallback<List<TemplateItem>> callback) {
        // Request values are constants, so every call asks for the same page: pageSize 5 starting
        // from lastMaxId 0.
        RequestBuilder params1 = RequestBuilder.create();
        params1.put("pageSize","5");
        params1.put("lastMaxId","0");
        params1.put("selfDaily","0");
        params1.put("isToday","1");
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getDailyListUrl(), params1.buildParams(), new ApiResponseHandler<TemplateChangeMessage>() {

            @Override
            protected void onSuccess(ApiResponse<TemplateChangeMessage> data, String msg) {
                handleSuccess(data,msg);
            }

            protected void handleSuccess(ApiResponse<TemplateChangeMessage> data, String msg) {
                Logs.debug("Widget", "日志网络请求1级回调onSuccess");
                Logs.flush();
                if (data.isSuccess() && data.getConvertedData()!= null) {
                    // A blank type on the converted message is set to "log" before getAsList reads
                    // it.
                    if(TextUtils.isEmpty(data.getConvertedData().type)){
                        data.getConvertedData().type = "log";
                    }
                    List<TemplateItem> items = data.getConvertedData().getAsList(TemplateItem.class);
                    Logs.debug("Widget", "日志网络请求2级回调onSuccess");
                    Logs.flush();
                    callback.onSuccess(items);
                } else {
                    Logs.debug("Widget", "日志网络请求2级回调onFailure");
                    Logs.flush();
                    callback.onFailure(-1, msg);
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isError, String content) {
                Logs.debug("Widget", "日志网络请求1级回调onFailure");
                Logs.flush();
                // The status code and response content go straight to the caller's onFailure.
                callback.onFailure(statusCode, content);
            }
        });

    }
}
