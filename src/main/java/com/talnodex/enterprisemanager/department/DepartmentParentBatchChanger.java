/*
 * Sends one request that moves a set of departments under a new parent department and reports the
 * outcome as a message on the inherited `mHandler`, not as a return value.
 * `changeParentDepartment` builds form parameters from the two codes and posts them asynchronously
 * with the application's shared HTTP client. The anonymous response handler turns the reply into
 * exactly one of the two message codes declared here.
 */
package com.talnodex.enterprisemanager.department;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.HostView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 批量修改上级部门
 */
public class DepartmentParentBatchChanger extends TaskRunner {
    /** 批量修改 */
    public static final int MSG_BATCH_CAHNGE_PARENT_DEPARTMENT_SUCCESS = 1001;
    public static final int MSG_BATCH_CAHNGE_PARENT_DEPARTMENT_FAIL = 1002;

    /**
     * The host view goes to `TaskRunner`, which supplies the `mHandler` that the callbacks below
     * post to.
     */
    public DepartmentParentBatchChanger(HostView rootView) {
        super(rootView);
    }

    public void changeParentDepartment(String codes, String parentCode) {
        // A null or empty argument returns without sending anything, so no success or failure
        // message is ever posted for that call.
        if (TextUtils.isEmpty(codes) || TextUtils.isEmpty(parentCode)) {
            return;
        }
        AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
        final RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.put("codes", codes);
        requestBuilder.put("parentCode", parentCode);
        String url = ApiUrls.getBatChangeParentDeptUrl();
        // The post is asynchronous, so this method returns before the server answers and the
        // result arrives only through `mHandler`.
        httpClient.post(SOSApplication.getAppContext(), url, requestBuilder.buildParams(), new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> o, String s) {
                handleSuccess((ApiResponse) o, s);
            }

            // Only a reply whose result is "0" is reported as success. A reply with any other
            // result, or one that could not be parsed, is reported as failure.
            protected void handleSuccess(ApiResponse<String> d, String s) {
                // A null response body counts as failure, so the handler always gets one of the
                // two codes.
                mHandler.sendEmptyMessage(d != null && d.isSuccess() ? MSG_BATCH_CAHNGE_PARENT_DEPARTMENT_SUCCESS : MSG_BATCH_CAHNGE_PARENT_DEPARTMENT_FAIL);
            }

            @Override
            protected void onFailure(int i, boolean b, String s) {
                // Transport-level failures such as timeouts or non-success HTTP status also map to
                // the failure code.
                mHandler.sendEmptyMessage(MSG_BATCH_CAHNGE_PARENT_DEPARTMENT_FAIL);
            }
        });
    }
}
