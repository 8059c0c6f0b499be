/*
 * Loads one day's customer route schedule by sending the day string through the app's synchronous
 * HTTP client. The converted result, or the failure, is reported to the callback before the method
 * returns.
 */
package com.talnodex.visit.data;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.util.RequestParamsFactory;
import com.talnodex.visit.entity.DaySchedulesRequest;
import com.talnodex.visit.entity.DaySchedulesResult;
import com.talnodex.visit.schedule.RouteLoader;
import com.loopj.android.http.RequestParams;

public class DaySchedulesFetcher implements RouteLoader
{
    @Override
    public void loadCustomerRoutes(String day, DataCallback<DaySchedulesResult> callback)
    {
        DaySchedulesRequest request = new DaySchedulesRequest();
        request.setDay(day);

        RequestParams requestParams = RequestParamsFactory.create(request);
        String url = ApiUrls.getScheduleCustListUrl();

        HttpResult<DaySchedulesResult> result = SOSApplication.getInstance().getSyncHttpClient().request(url, requestParams,DaySchedulesResult.class);

        // Success needs an HTTP success, a non-null body and non-null converted data; if any check
        // fails, the callback gets the HTTP result's own status code and message.
        if(result.isSuccess() && result.data != null && result.data.getConvertedData() != null)
        {
            callback.onLoaded(result.data.getConvertedData());
        }
        else
        {
            callback.onFailure(result.statusCode, result.message);
        }
    }
}
