/*
 * Loads the employee attendance list for one day and department and hands it to a SignMapView.
 * loadAttendList shows a loading indicator and posts the four filters as request parameters. When
 * the request completes, it hides the indicator and then, on the main thread, calls either
 * showSummary with the parsed EmployeeList or showError.
 */
package com.talnodex.report.module.sign.presenter;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.report.module.sign.entity.EmployeeList;
import com.talnodex.report.module.sign.view.SignMapView;
import com.loopj.android.http.RequestParams;

public class AttendListPresenter extends BasePresenter<SignMapView> {

    /**
     * Attaches the view at construction; every callback below reaches it through getView().
     */
    public AttendListPresenter(SignMapView view) {
        attachView(view);
    }

    public void loadAttendList(String day, final String deptCode, String attendStatus, final String searchText) {
        getView().showLoading3();
        RequestParams params = RequestBuilder.create()
                .put("day", day)
                .put("deptCode", deptCode)
                .put("attendStatus", attendStatus)
                .put("searchText", searchText)
                .buildParams();
        // The handler is typed to EmployeeList, so getConvertedData in the success path returns an
        // EmployeeList.
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getEmployeeStatusListUrl(), params, new ApiResponseHandler<EmployeeList>() {
            @Override
            protected void onSuccess(ApiResponse<EmployeeList> result, String rawResult) {
                handleSuccess((ApiResponse) result, rawResult);
            }

            protected void handleSuccess(final ApiResponse<EmployeeList> response, final String rawResult) {
                getView().hideLoading3();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both conditions are needed: a null raw body, or a response not marked
                        // successful, falls through to showError, which appends the response's
                        // description. hideLoading3 runs again here, after the earlier call made
                        // outside the posted task.
                        if (rawResult != null && response.isSuccess()) {
                            getView().showSummary(response.getConvertedData());
                        } else {
                            getView().showError("获取列表失败:" + response.getDesc());
                        }
                        getView().hideLoading3();
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean connectFailure, String responseText) {
                getView().hideLoading3();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every transport failure gets the same network message; statusCode,
                        // connectFailure and responseText are not shown to the user.
                        getView().showError("获取列表失败,请检查网络");
                        getView().hideLoading3();
                    }
                });
            }
        });
    }
}
