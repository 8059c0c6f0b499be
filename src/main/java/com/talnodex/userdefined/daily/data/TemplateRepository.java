/*
 * Builds the request parameters for one page of templates for a customer and runs a blocking HTTP
 * call through the application's shared synchronous client, returning its parsed result unchanged.
 * The call holds the calling thread until it completes, which is why DailyPresenter runs it on a
 * pooled executor.
 */
package com.talnodex.userdefined.daily.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.loopj.android.http.RequestParams;

/**
 * 数据原始仓库
 *
 */

public class TemplateRepository {
    public TemplateRepository() {
    }

    /**
     * 获取模板
     */
    public HttpResult<TemplateChangeMessage> fetchTemplates(String cusCode, String templateIds, int pageSize, int
            pageIndex) {

        RequestBuilder builder = new RequestBuilder();
        builder.put("cusCode", cusCode);
        // A null or empty templateIds leaves the key out of the request entirely rather than
        // sending an empty filter.
        if (!TextUtils.isEmpty(templateIds)) {
            builder.put("templateIds", templateIds);
        }
        builder.put("pageSize", pageSize);
        builder.put("pageIndex", pageIndex);
        RequestParams params = builder.buildParams();

        // The anonymous TypeToken subclass keeps TemplateChangeMessage as the generic type the
        // client uses to parse the response body.
        HttpResult<TemplateChangeMessage> syncRequestResult = SOSApplication.getInstance()
                .getSyncHttpClient()
                .requestSync(ApiUrls.getDailyListByCusCodeUrl(),
                        params,
                        new TypeToken<TemplateChangeMessage>() {
                        });


        return syncRequestResult;
    }
}
