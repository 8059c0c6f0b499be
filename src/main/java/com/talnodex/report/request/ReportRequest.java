/*
 * Fetches attendance detail from the server. load posts the given request object to the attendance
 * detail URL with the callback attached, and parse turns the response text into an
 * AttendDetailResponse with Gson.
 */
package com.talnodex.report.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.config.ApiUrls;
import com.talnodex.report.net.entity.AttendDetailRequest;
import com.talnodex.report.net.entity.AttendDetailResponse;

public class ReportRequest extends DefaultNetRequest {

    @Override
    public Object parse(String rspData) {
        return parseResponse(rspData);
    }

    public AttendDetailResponse parseResponse(String rspData) {
        AttendDetailResponse response = null;
        try {
            // Empty text skips Gson, and any parse exception is printed and swallowed, so both
            // cases return null to the caller.
            if (!TextUtils.isEmpty(rspData)) {
                Gson gson = new Gson();
                response = gson.fromJson(rspData, AttendDetailResponse.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }

    public void load(AttendDetailRequest request, HttpCallback<AttendDetailResponse> callBack) {
        // The request object is passed as the body data; the callback receives the parsed result.
        httpCallback(callBack)
                .data(request)
                .method(1)
                .requestUrl(ApiUrls.getAttendDetailNewUrl())
                .execute();
    }
}
