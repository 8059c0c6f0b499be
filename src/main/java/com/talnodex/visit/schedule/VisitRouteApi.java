/*
 * Posts a visit route plan to the add or modify endpoint through the application's synchronous
 * HTTP client. RequestParamsFactory turns the plan into request parameters, and the outcome
 * reaches the given responseHandler.
 */
package com.talnodex.visit.schedule;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.util.RequestParamsFactory;
import com.talnodex.visit.entity.VisitRoutePlan;

public class VisitRouteApi {
    /**
     * Any pageEnterMode other than 66 or 88 falls to the default branch, so nothing is sent and
     * responseHandler is never called.
     */
    public static void submitVisitRoute(VisitRoutePlan plan, int pageEnterMode, ApiResponseHandler<String> responseHandler) {
        // 66 adds a new route, 88 modifies an existing one
        switch (pageEnterMode) {
            case 66:
                SOSApplication.getInstance().getSyncHttpClient()
                        .post(ApiUrls.getEntApiBaseUrl() + "visitroute/add.do", RequestParamsFactory.create(plan)
                                , responseHandler);
                break;
            case 88:
                SOSApplication.getInstance().getSyncHttpClient()
                        .post(ApiUrls.getEntApiBaseUrl() + "visitroute/modify.do", RequestParamsFactory.create(plan)
                                , responseHandler);
                break;
            default:
                break;
        }
    }
}
