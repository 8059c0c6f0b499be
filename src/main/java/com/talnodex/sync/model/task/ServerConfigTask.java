/*
 * Fetches the enterprise configuration with a GET request through the application's synchronous
 * HTTP client and applies it through ConfigHelper when the response reports success.
 */
package com.talnodex.sync.model.task;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.common.config.ConfigHelper;
import com.talnodex.common.config.ServerConfig;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.sync.SyncTask;

/**
 *集团配置同步器
 */

public class ServerConfigTask extends SyncTask{

    public ServerConfigTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        // No request parameters are sent. Both callbacks below end with setFinished(true), except
        // a cancelled response.
        SOSApplication.getInstance().getSyncHttpClient().get(ApiUrls.getEntConfUrl(), null, new ApiResponseHandler<ServerConfig>() {
            @Override
            protected void onSuccess(ApiResponse<ServerConfig> content, String url) {
                // The typed response is cast to the raw ApiResponse type before handleResponse is
                // called.
                handleResponse((ApiResponse) content, url);
            }

            @Override
            protected void onFailure(int statusCode, boolean tls, String errorMsg) {

                // A network or HTTP failure still passes true, so a missing configuration does not
                // fail the task.
                setFinished(true);
            }

            protected void handleResponse(ApiResponse<ServerConfig> response, String tag) {
                // A task cancelled before the response arrives returns without applying the
                // configuration or calling setFinished.
                if (isCancelled()) {
                    return;
                }
                if (response.isSuccess()) {
                    ServerConfig convertedData = response.getConvertedData();
                    // The configuration is only applied on a successful response. An unsuccessful
                    // one skips it and still finishes with true.
                    ConfigHelper.applyConfig(convertedData);
                    setFinished(true);

                } else {
                    setFinished(true);
                }
            }

        });
    }
}
