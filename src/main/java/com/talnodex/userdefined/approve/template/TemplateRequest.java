/*
 * Builds the parameters for one page of templates, runs the request through the application's sync
 * HTTP client and returns the reply parsed as a TemplateChangeMessage. Optional filters are added
 * only when they carry a value, so an unset filter is left out of the request instead of being
 * sent empty.
 */
package com.talnodex.userdefined.approve.template;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class TemplateRequest {

    public HttpResult<TemplateChangeMessage> queryTemplates(String cusCode, String id, String status, long start, long end, List<String> empList,
                                                            int pageSize, int pageIndex) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("cusCode", cusCode);
        // An empty or null id leaves templateIds out, which means no template filter.
        if (!TextUtils.isEmpty(id)) {
            builder.put("templateIds", id);
        }
        if (!TextUtils.isEmpty(status)) {
            builder.put("status", status);
        }
        // -1 is the "no bound" marker, so start=-1 is left out while any other value, including 0,
        // is sent.
        if (start != -1) {
            builder.put("start", start);
        }
        if (end != -1) {
            builder.put("end", end);
        }
        // A null or empty employee list adds no emps key.
        if (!CollectionUtils.isEmpty(empList)) {
            builder.putList("emps", empList);
        }
        builder.put("pageSize", pageSize);
        builder.put("pageIndex", pageIndex);
        RequestParams params = builder.build();
        // The anonymous TypeToken subclass keeps the generic type so the body can be parsed as
        // TemplateChangeMessage.
        return SOSApplication.getInstance().getSyncHttpClient().execute(ApiUrls.getExamineListByCusCodeUrl(), params, new TypeToken<TemplateChangeMessage>() {
        });
    }
}
