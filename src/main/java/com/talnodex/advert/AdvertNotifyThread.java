/*
 * Reports to the server, on its own thread, that an operation identified by opDiv was performed on
 * a given advert. run posts the id and opDiv, reads the reply as a raw JSON element, and only logs
 * whether handleObject treated it as success or failure; nothing is returned to the caller. Start
 * it with start() so the blocking request stays off the caller's thread.
 */
package com.talnodex.advert;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.log.Logs;
import com.talnodex.util.response.HttpCallbacks;

/**
 * 通知服务器广告操作状态的线程
 */

public class AdvertNotifyThread extends Thread {
    private final String logTag = this.getClass().getSimpleName();

    private long adId;
    private String opDiv; // 操作标识

    public AdvertNotifyThread(long adId, String opDiv) {
        this.adId = adId;
        this.opDiv = opDiv;
    }

    @Override
    public void run() {
        // Any exception from building, sending or handling the request is caught and printed, so
        // the thread ends without throwing.
        try {
            // 参数
            RequestBuilder builder = new RequestBuilder();
            builder.put("id", adId).put("opDiv", opDiv);

            // 请求
            HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSysReadNoticeUrl(), builder.buildParams(), new TypeToken<JsonElement>() {});

            HttpCallbacks.handleObject(httpResult, new DataCallback<JsonElement>() {
                @Override
                public void onSuccess(JsonElement value) {
                    Logs.info(logTag, "通知服务器成功：adID" + adId + "|opDiv" + opDiv);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    Logs.info(logTag, "通知服务器失败：adID" + adId + "|opDiv" + opDiv);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
