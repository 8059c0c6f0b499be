/*
 * Builds form parameters for electronic fence requests and posts them to the enterprise server.
 * Most methods use the synchronous client and return its HttpResult directly, while
 * getCurrentFenceLocation uses the asynchronous client and passes the result to a handler.
 * syncFences calls fetchFenceList, rewrites the local fence table with the server's list after
 * dropping fences without usable shape data, and then has FenceMonitor reload. Because of that
 * last step, FenceMonitor reads fences from the table only after the new set has been written.
 */
package com.talnodex.report.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.DaoManager;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.employee.dao.FenceMonitor;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.report.entity.electronicfence.EmpCurrentFenceLocationInfo;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceReport;
import com.talnodex.report.entity.electronicfence.EmpElectronicFenceStatus;
import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 员工电子围栏 接口请求
 */
public class ElectronicFenceApi {


    /**
     * 获取电子围栏汇总数据
     *
     * @param deptCode 所选部门编码
     */
    public HttpResult<EmpElectronicFenceStatus> getFenceStatus(String deptCode) {
        // Only deptCode is sent, and the URL comes from ApiUrls rather than being joined onto the
        // base URL as in the other methods here.
        RequestBuilder builder = new RequestBuilder();
        builder.put("deptCode", deptCode);
        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getSyncHttpClient()
            .postSync(ApiUrls.getElectronicFenceStatusUrl(), params, EmpElectronicFenceStatus.class);
    }

    /**
     * 获取电子围栏统计数据
     *
     * @param deptCode       所选部门编码
     * @param dateType       查询日期类型
     * @param historyMonth   历史某月
     * @param customizedTime 自定义日期，非空时按自定义日期查询
     */
    public HttpResult<EmpElectronicFenceReport> getFenceReport(
        String deptCode, String dateType, String historyMonth, String customizedTime) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("deptCode", deptCode);
        builder.put("dateType", dateType);
        // TextUtils.isEmpty treats null and "" the same, so either value leaves the historyMonth
        // key out.
        if (!TextUtils.isEmpty(historyMonth)) {
            builder.put("historyMonth", historyMonth);
        }
        // A non-empty customizedTime puts dateType a second time as "customize", so the caller's
        // dateType is overridden only if the later put for the same key is the value that gets
        // sent.
        if (!TextUtils.isEmpty(customizedTime)) {
            builder.put("dateType", "customize");
            builder.put("customizedTime", customizedTime);
        }
        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getSyncHttpClient().postSync(
            ApiUrls.getEntApiBaseUrl() + "report/employeeElectronicFenceReport.do", params, EmpElectronicFenceReport.class);
    }


    /* 获取当前电子围栏信息*/
    public RequestHandle getCurrentFenceLocation(String deptCode, ApiResponseHandler<EmpCurrentFenceLocationInfo> handler) {
        // This is the asynchronous variant: the response goes to the handler, and the returned
        // RequestHandle lets the caller track or cancel the request.
        RequestBuilder builder = new RequestBuilder();
        builder.put("deptCode", deptCode);
        RequestParams params = builder.buildParams();
        return SOSApplication.getInstance().getHttpClient().post(
            ApiUrls.getEntApiBaseUrl() + "report/employeeCurrentFenceLocationInfo.do", params, handler);
    }

    /**
     * 服务器获取电子围栏设置信息
     */
    public HttpResult<List<GeoFence>> fetchFenceList() {
        RequestBuilder builder = new RequestBuilder();

        // No fields are put, so the request carries only what an empty builder produces.
        RequestParams params = builder.buildParams();
        // The anonymous TypeToken subclass keeps the generic List<GeoFence> type at runtime, so
        // Gson can parse the payload as a list rather than a raw type.
        return SOSApplication.getInstance().getSyncHttpClient().postSyncForType(
            ApiUrls.getEntApiBaseUrl() + "electricalFense/syncFenseList.do",
            params,
            new TypeToken<List<GeoFence>>() {
            });

    }

    /**
     * 同步电子围栏设置信息
     */
    public boolean syncFences() {

        // Only an exception makes this false; a failed transport result or an unsuccessful server
        // response still returns true and leaves the local table untouched.
        boolean isSuccess = true;
        try {
            HttpResult<List<GeoFence>> result = fetchFenceList();
            if (result.isSuccess()) {
                ApiResponse<List<GeoFence>> data = result.data;
                if (data != null && data.isSuccess()) {
                    List<GeoFence> fences = data.getConvertedData();
                    // The stored fences are deleted before any filtering, so a null or empty
                    // server list clears every local fence.
                    DaoManager.getInstance().getElectricalFenseDao().deleteAll();
                    // The loop below walks from the last index down, so removing index i does not
                    // shift entries still to be checked; with 3 fences, removing index 2 leaves 0
                    // and 1 in place.
                    if (fences != null && fences.size() > 0) {
                        // 去掉缺少圆形或多边形数据的围栏
                        for (int i = fences.size() - 1; i >= 0; i--) {
                            GeoFence geoFence = fences.get(i);
                            // Type "0" needs a circle and type "1" needs a non-empty polygon; a
                            // fence of any other type value is kept as it is.
                            if ("0".equals(geoFence.getType()) && geoFence.getCircle() == null) {
                                fences.remove(i);
                            } else if ("1".equals(geoFence.getType())) {
                                List<EmpCurrentLocationInfo.FenceInfo.AreaCoordinates> polygon = geoFence.getPolygon();

                                if (polygon == null || polygon.size() <= 0) {
                                    fences.remove(i);
                                }
                            }
                        }
                    }
                    // The list is checked again because filtering can remove every fence, and the
                    // insert is skipped when nothing is left.
                    if (fences != null && fences.size() > 0) {
                        DaoManager.getInstance().getElectricalFenseDao().insertOrReplaceInTx(fences);
                    }
                    // The reload runs even when the table was only cleared, so the monitor drops
                    // fences the server no longer returns.
                    FenceMonitor.getInstance().reloadFences();

                }
            }
        } catch (Exception e) {
            // Network, parsing and database errors all land here. An error thrown after deleteAll
            // leaves the table without the old fences.
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

}
