/*
 * Fetches the form field configuration for a given schedule type by sending "type" as a request
 * parameter to the page-config URL through the application's sync HTTP client, and returns the
 * typed result.
 */
package com.talnodex.schedule.add.api;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.schedule.add.column.ColumnConfig;
import com.loopj.android.http.RequestParams;

public class ScheduleSettingApi {

    public HttpResult<ColumnConfig> loadScheduleSettings(String type){
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("type", type);

        RequestParams requestParams = requestBuilder.buildParams();

        // The empty anonymous TypeToken subclass keeps the generic type ColumnConfig available at
        // runtime, so Gson can map the response onto it.
        return SOSApplication.getInstance().getSyncHttpClient()
                .requestSync(ApiUrls.getLoadPageConfigUrl(),
                        requestParams, new TypeToken<ColumnConfig>() {
                        }
                );
    }
}
