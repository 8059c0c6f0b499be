/*
 * Loads the employee list for a report-type list view on each refresh. onRefresh builds a fixed
 * request on a pool thread and posts it. It then delivers the result on the main thread: a
 * successful response goes to showReportTypes, an unsuccessful one goes to showError with the
 * server's description, and a transport failure goes to showError with null.
 */
package com.talnodex.schedule.report.presenter;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.schedule.report.entity.ContactManagerEntity;
import com.talnodex.schedule.report.view.ReportTypeListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class EmployeeListPresenter extends BasePresenter<ReportTypeListView> implements ReportTypeListView.RefreshCallback {

    public EmployeeListPresenter(ReportTypeListView view) {
        attachView(view);
    }

    @Override
    public void onRefresh() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestBuilder builder = RequestBuilder.create();
                // The parameters are fixed, so each refresh asks for page 1 with up to 2000
                // entries; entries beyond 2000 are never requested.
                builder.put("roleFlag", "2");
                builder.put("roleCode", "2");
                builder.put("pageSize", "2000");
                builder.put("pageIndex", "1");
                builder.put("isDetail", "1");
                RequestParams requestParams = builder.buildParams();

                // The activity is passed along with the request; the response handler's callbacks
                // post to the main thread before they touch the view.
                SOSApplication.getInstance().getHttpClient().post(getActivity(), ApiUrls.getListEmpUrl(), requestParams, new ApiResponseHandler<ArrayList<ContactManagerEntity>>() {
                    @Override
                    protected void onSuccess(ApiResponse<ArrayList<ContactManagerEntity>> response, String rawData) {
                        //noinspection unchecked
                        final ApiResponse<ArrayList<ContactManagerEntity>> apiResponse = (ApiResponse) response;
                        // Both branches post to the main thread, so the view is only called there.
                        if (apiResponse.isSuccess()) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showReportTypes(apiResponse.getConvertedData());
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Passes the server's own description so the view can show why
                                    // the request was refused.
                                    getView().showError(apiResponse.getDesc());
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int failedReason, boolean triggerByControl, String desc) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes null instead of desc, which lets the view tell a
                                // transport failure apart from a server message.
                                getView().showError(null);
                            }
                        });
                    }
                });
            }
        });
    }

}
