/*
 * Fetches the first page of approval items for the widget with one HTTP POST through the
 * application's shared client. It converts the response into a DataCallback result. A reply counts
 * as success only when the API flag is set and converted data exists, and it then forwards that
 * data's item list. Any other reply, or a transport failure, becomes onFailure.
 */
package com.talnodex.desktop_widget.approval.fetch;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.desktop_widget.approval.fetch.model.ApprovalItem;
import com.talnodex.desktop_widget.approval.fetch.model.ApprovalListResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;

import java.util.List;
import java.util.Map;

public class NetApprovalFetcher implements ApprovalFetcher {

    private final Context context;


    public NetApprovalFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(Map<String, ?> params, final DataCallback<List<ApprovalItem>> callback) {

        RequestBuilder builder = RequestBuilder.create();
        // The params argument is not read; every request asks for page 1 with page size 5 and
        // dealFlag 3, all sent as strings.
        builder.put("pageSize", "5");
        builder.put("dealFlag", "3");
        builder.put("pageNo", "1");

        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getQueryExamineListForWidgetUrl(), builder.buildParams(),
                new ApiResponseHandler<ApprovalListResponse>() {

                    @Override
                    protected void onSuccess(ApiResponse<ApprovalListResponse> response, String desc) {
                        handleResponse(response, desc);
                    }

                    protected void handleResponse(ApiResponse<ApprovalListResponse> response, String desc) {
                        // Both checks are needed: a reply marked successful but carrying no
                        // converted body is reported as failure code -1, with the server's
                        // description.
                        if (response.isSuccess() && response.getConvertedData() != null) {
                            List<ApprovalItem> approvalItems = response.getConvertedData().getItems();
                            callback.onSuccess(approvalItems);
                        } else {
                            callback.onFailure(-1, desc);
                        }
                    }

                    @Override
                    protected void onFailure(final int errorCode, final boolean networkAvailable, final String desc) {
                        // Transport-level failures pass the handler's own error code through; the
                        // networkAvailable flag is not forwarded.
                        callback.onFailure(errorCode, desc);
                    }
                });
    }
}
