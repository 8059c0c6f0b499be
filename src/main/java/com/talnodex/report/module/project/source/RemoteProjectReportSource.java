/*
 * Fetches employee report rows and schedule search results over HTTP. Each method copies selected
 * keys from the caller's map into a JSONObject and sends that object's text as the single userStr
 * form field in a POST to its endpoint. On success it hands the converted data to the callback,
 * then stores that data in HttpResponseCache under the same url and request params. On failure it
 * passes the code and message on to the callback.
 */
package com.talnodex.report.module.project.source;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.report.module.project.stats.EmployeeReportRow;
import com.talnodex.visit.entity.SearchScheduleResult;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteProjectReportSource implements ProjectReportSource {
    private final Context context;

    public RemoteProjectReportSource(Context context) {
        this.context = context;
    }

    @Override
    public void loadEmployeeReports(Map<String, String> params, final DataCallback<List<EmployeeReportRow>> callback) {
        // With null params the object stays empty, so the server receives userStr as the text {}.
        JSONObject jsonObject = new JSONObject();
        if (params != null) {
            try {
                // A missing key is sent as an empty string rather than left out, so all eight
                // fields appear whenever params is non-null.
                jsonObject.put("pageIndex", params.get("pageIndex") == null ? "" : params.get("pageIndex"));
                jsonObject.put("dateType", params.get("dateType") == null ? "" : params.get("dateType"));
                jsonObject.put("historyMonth", params.get("historyMonth") == null ? "" : params.get("historyMonth"));
                jsonObject.put("deptCode", params.get("deptCode") == null ? "" : params.get("deptCode"));
                jsonObject.put("hasSchedule", params.get("hasSchedule") == null ? "" : params.get("hasSchedule"));
                jsonObject.put("scheduleType", params.get("scheduleType") == null ? "" : params.get("scheduleType"));
                jsonObject.put("empName", params.get("empName") == null ? "" : params.get("empName"));
                jsonObject.put("customizedTime", params.get("customizedTime") == null ? "" : params.get("customizedTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // url and requestParams are final because the response handler below reuses them as the
        // cache key.
        final String url = ApiUrls.getScheduleReportEmployeeStatusUrl();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());

        SOSApplication.getInstance().getHttpClient().post(url, requestParams, new ApiResponseHandler<List<EmployeeReportRow>>() {
            @Override
            protected void onSuccess(ApiResponse<List<EmployeeReportRow>> o, String allResponse) {
                handleEmployeeList(o, allResponse);
            }

            protected void handleEmployeeList(ApiResponse<List<EmployeeReportRow>> response, String allResponse) {
                // The callback gets the data before it is cached, so a failure while caching
                // cannot keep the data from the caller.
                List<EmployeeReportRow> employees = response.getConvertedData();
                callback.onSuccess(employees);
                new HttpResponseCache<List<EmployeeReportRow>>().put(url, requestParams, employees);
            }

            @Override
            protected void onFailure(int i, boolean isNetwork, String exception) {
                // Only the status code and message are forwarded; the isNetwork flag is dropped.
                callback.onFailure(i, exception);
            }
        });
    }

    @Override
    public void searchSchedules(Map<String, Object> params, final DataCallback<SearchScheduleResult> callback) {
        JSONObject jsonObject = new JSONObject();
        // The values are Objects and are put with whatever type the caller stored; isSubordinate
        // defaults to the string 0, and the other keys default to empty strings.
        if (params != null) {
            try {
                jsonObject.put("dateType", params.get("dateType") == null ? "" : params.get("dateType"));
                jsonObject.put("historyMonth", params.get("historyMonth") == null ? "" : params.get("historyMonth"));
                jsonObject.put("employeeCode", params.get("employeeCode") == null ? "" : params.get("employeeCode"));
                jsonObject.put("isSubordinate", params.get("isSubordinate") == null ? "0" : params.get("isSubordinate"));
                jsonObject.put("customizedTime", params.get("customizedTime") == null ? "" : params.get("customizedTime"));

                // scheduleName is sent only when non-empty; because of the cast, a non-String
                // value throws ClassCastException, which the catch below absorbs.
                if (params.get("scheduleName") != null && !TextUtils.isEmpty((String) params.get("scheduleName"))) {
                    jsonObject.put("scheduleName", params.get("scheduleName"));
                }
                if (params.get("status") != null && !TextUtils.isEmpty((String) params.get("status"))) {
                    // The status text is wrapped in brackets and parsed as a JSON array, so 1,2
                    // becomes the two-element array [1,2].
                    jsonObject.put("status", new JSONArray("[" + params.get("status") + "]"));
                }

                // schType must be a List; its elements are copied into a JSON array, and an empty
                // list is sent as [].
                if (params.get("schType") != null) {
                    jsonObject.put("schType", new JSONArray((List<String>) params.get("schType")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String url = ApiUrls.getSearchScheduleListV64Url();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());
        SOSApplication.getInstance().getHttpClient().post(url, requestParams, new ApiResponseHandler<SearchScheduleResult>() {
            @Override
            protected void onSuccess(ApiResponse<SearchScheduleResult> o, String allResponse) {
                handleSearchResult(o, allResponse);
            }

            protected void handleSearchResult(ApiResponse<SearchScheduleResult> response, String allResponse) {
                SearchScheduleResult result = response.getConvertedData();
                callback.onSuccess(result);
                new HttpResponseCache<SearchScheduleResult>().put(url, requestParams, result);
            }

            @Override
            protected void onFailure(int i, boolean isNetwork, String exception) {
                callback.onFailure(i, exception);
            }
        });
    }
}
