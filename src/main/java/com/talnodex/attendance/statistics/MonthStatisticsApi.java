/*
 * Requests one employee's monthly attendance statistics for the startTime–endTime range and
 * returns CrmRequest's Observable, parsed as AttendanceSummary.
 */
package com.talnodex.attendance.statistics;

import com.talnodex.attendance.model.AttendanceSummary;
import com.talnodex.config.ApiUrls;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.lib.http.params.RequestBuilder;

import io.reactivex.Observable;

public class MonthStatisticsApi {
    public Observable<AttendanceSummary> queryMonthStatistics(long startTime, long endTime, String empCode) {
        String url = ApiUrls.getEntApiBaseUrl() + "attend/statistics/month4mobile.do";
        RequestBuilder builder = RequestBuilder.create();
        // Both bounds are sent as given; nothing here checks their order or range.
        builder.put("startTime", startTime);
        builder.put("endTime", endTime);
        builder.put("empCode", empCode);
        return CrmRequest.fetch(url, builder.buildParams(), AttendanceSummary.class);
    }
}
