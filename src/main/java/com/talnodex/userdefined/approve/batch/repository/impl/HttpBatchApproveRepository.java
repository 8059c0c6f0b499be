/*
 * Implements the repository over the app's HTTP client. Each method builds request parameters,
 * posts them as JSON to a URL from ApiUrls, and parses the reply as TemplateChangeMessage. The
 * finished result is returned directly, and the presenter calls these methods only from worker
 * threads.
 */
package com.talnodex.userdefined.approve.batch.repository.impl;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.userdefined.approve.batch.repository.BatchApproveRepository;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;

public class HttpBatchApproveRepository implements BatchApproveRepository {
    @Override
    public HttpResult<TemplateChangeMessage> submitApproval(List<String> detailIds, String flowStatus, String reason, String nextFlowEmpCode) {
        // ids goes out as a JSON array.
        // nextFlowEmpCode is sent under the key "transfer".
        RequestBuilder params = RequestBuilder
                .create()
                .put("ids", toJsonArray(detailIds))
                .put("flowStatus", flowStatus)
                .put("reason", reason)
                .put("transfer", nextFlowEmpCode);

        // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can parse the
        // reply into TemplateChangeMessage.
        return SOSApplication.getInstance().getSyncHttpClient().postJson(ApiUrls.getBatchExamineFlowUrl(),
                params.buildParams(), new TypeToken<TemplateChangeMessage>() {
                });
    }

    @Override
    public HttpResult<TemplateChangeMessage> fetchPendingPage(int pageSize, int pageNum) {
        // dealFlag is always sent as "3"; only the page size and page number change between calls.
        RequestParams params = RequestBuilder.create()
                .put("dealFlag", "3")
                .put("pageSize", Integer.valueOf(pageSize))
                .put("pageNo", Integer.valueOf(pageNum))
                .buildParams();

        return SOSApplication.getInstance().getSyncHttpClient().postJson(ApiUrls.getSysExamineByFlagUrl(), params, new TypeToken<TemplateChangeMessage>() {
        });
    }

    private JSONArray toJsonArray(List<String> listParams) {
        JSONArray array = new JSONArray();
        // A null list gives an empty JSON array, so the request still carries an ids key.
        if (listParams != null)
            for (String param : listParams) {
                array.put(param);
            }
        return array;
    }
}
