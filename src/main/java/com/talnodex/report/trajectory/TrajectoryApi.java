/*
 * Builds form parameters for employee trajectory and location requests and posts them to the
 * enterprise server. Most methods return the synchronous client's HttpResult directly, while
 * getCurrentLocation passes its result to a handler. syncLocationGroups fetches the group list,
 * replaces the local group table with it and then has LocationTracker reload. Because of that last
 * step, the tracker reads groups only after the table has been rewritten.
 */
package com.talnodex.report.trajectory;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.DaoManager;
import com.talnodex.db.entity.EmpLocationGroupInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.report.entity.emptraj.EMPTrajHomePage;
import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo;
import com.talnodex.report.entity.emptraj.EmpHistoryTrajectory;
import com.talnodex.report.entity.emptraj.EmpLocationStatus;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.entity.emptraj.EmpTrajectoryReport;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.ixnofen.location.LocationTracker;

import java.util.List;

/**
 * 员工轨迹 接口请求
 */
public class TrajectoryApi {

    /* 获取人员轨迹首页信息*/
    public HttpResult<EMPTrajHomePage> getTrajectoryHomePage() {
        // No fields are put, and the URL comes from ApiUrls rather than from the base URL.
        RequestBuilder builder = new RequestBuilder();
        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getSyncHttpClient()
            .postSync(ApiUrls.getTrajectoryReportHomeUrl(), params, EMPTrajHomePage.class);
    }

    // 人员定位状态
    public HttpResult<EmpLocationStatus> getLocationStatus(String deptCode) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("deptCode", deptCode);
        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getSyncHttpClient()
            .postSync(ApiUrls.getLocationStatusUrl(), params, EmpLocationStatus.class);
    }

    /**
     * 获取人员轨迹统计数据
     *
     * @param deptCode       所选部门编码
     * @param dateType       查询日期类型
     * @param historyMonth   历史某月
     * @param customizedTime 自定义日期，非空时按自定义日期查询
     */
    public HttpResult<EmpTrajectoryReport> getTrajectoryReport(
        String deptCode, String dateType, String historyMonth, String customizedTime) {
        // Follows the same rules as the fence report: an empty or null historyMonth is left out,
        // and a non-empty customizedTime re-puts dateType as "customize".
        RequestBuilder builder = new RequestBuilder();
        builder.put("deptCode", deptCode);
        builder.put("dateType", dateType);
        if (!TextUtils.isEmpty(historyMonth)) {
            builder.put("historyMonth", historyMonth);
        }
        if (!TextUtils.isEmpty(customizedTime)) {
            builder.put("dateType", "customize");
            builder.put("customizedTime", customizedTime);
        }
        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getSyncHttpClient().postSync(
            ApiUrls.getEntApiBaseUrl() + "report/employeeTrajectoryReport.do", params, EmpTrajectoryReport.class);
    }


    /* 获取当前员工位置信息*/
    public RequestHandle getCurrentLocation(String deptCode, ApiResponseHandler<EmpCurrentLocationInfo> handler) {
        // This is the asynchronous variant: the response goes to the handler, and the returned
        // RequestHandle lets the caller track or cancel the request.
        RequestBuilder builder = new RequestBuilder();
        builder.put("deptCode", deptCode);
        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getHttpClient().post(
            ApiUrls.getEntApiBaseUrl() + "report/employeeCurrentLocationInfo.do", params, handler);
    }


    /* 获取员工轨迹详情*/
    public HttpResult<EmpTrajectoryDetails> getTrajectoryDetails(String employeeCode, String day) {
        RequestBuilder builder = new RequestBuilder();
        // Both keys are put without checks, so null values are passed to the builder as they are.
        builder.put("employeeCode", employeeCode);
        builder.put("day", day);

        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getSyncHttpClient().postSync(
            ApiUrls.getEntApiBaseUrl() + "report/employeeTrajectory.do", params,
            EmpTrajectoryDetails.class);
    }

    public HttpResult<EmpHistoryTrajectory> getHistoryTrajectory(
        String employeeCode, String month, long startTime, long endTime) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("employeeCode", employeeCode);
        // The month argument chooses the query mode. Any non-null month, even "", sends only month
        // and ignores the times. With month null, startTime 1000 and endTime 2000, the request
        // sends startTime=1000 and endTime=2000 instead.
        if (month != null) {
            builder.put("month", month);
        } else {
            builder.put("startTime", Long.valueOf(startTime));
            builder.put("endTime", Long.valueOf(endTime));
        }

        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getSyncHttpClient().postSync(
            ApiUrls.getEntApiBaseUrl() + "report/employeeHistoryTrajectory.do", params,
            EmpHistoryTrajectory.class);
    }

    public HttpResult<List<EmpLocationGroupInfo>> getLocationGroups() {

        // An empty builder produces the request's only content.
        RequestBuilder builder = new RequestBuilder();

        RequestParams params = builder.buildParams();
        // The TypeToken subclass keeps List<EmpLocationGroupInfo> at runtime so Gson can parse the
        // payload as a list.
        return SOSApplication.getInstance().getSyncHttpClient().postSyncForType(
            ApiUrls.getEntApiBaseUrl() + "employeeLocation/getLocationGroupList.do",
            params,
            new TypeToken<List<EmpLocationGroupInfo>>() {
            });

    }

    public boolean syncLocationGroups() {
        // Only an exception makes this false; a failed transport result or an unsuccessful server
        // response returns true without touching the table.
        boolean isSuccess = true;
        try {
            HttpResult<List<EmpLocationGroupInfo>> result = getLocationGroups();
            if (result.isSuccess()) {
                ApiResponse<List<EmpLocationGroupInfo>> data = result.data;
                if (data != null && data.isSuccess()) {
                    List<EmpLocationGroupInfo> locationGroups = data.getConvertedData();
                    // Unlike syncFences, the converted list is written without filtering or a size
                    // check after the old rows are deleted.
                    DaoManager.getInstance().getEmpLocationGroupInfoDao().deleteAll();
                    DaoManager.getInstance().getEmpLocationGroupInfoDao().insertOrReplaceInTx(locationGroups);
                    // The reload runs after the rewrite so the tracker picks up the new groups.
                    LocationTracker.getInstance().reloadGroups();
                }
            }
        } catch (Exception e) {
            // Network, parsing and database errors are printed and reported as false. An error
            // thrown after deleteAll leaves the table empty.
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

}
