/*
 * Loads the per-employee attendance list for one day and hands it to a view. fetchList shows the
 * loading indicator and sends date, department code, data group type and search text as POST
 * parameters to the single-day detail endpoint. The response handler then posts the outcome to the
 * main thread, where the view gets either the converted list or an error message. The view is
 * attached in the constructor, and every later step reaches it through getView().
 */
package com.talnodex.report.module.attendance6point6;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.report.module.attendance6point6.model.EmployeeAttendanceReport;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AttendanceListPresenter extends BasePresenter<AttendanceListPresenter.ListView2> {
    /**
     * These are the callbacks the presenter drives: showLoading3 runs before each request, and
     * hideLoading3 follows each outcome.
     */
    public interface ListView2 {
        void showError(String message);

        void showList(List<EmployeeAttendanceReport> list);

        void showLoading3();

        void hideLoading3();
    }

    public AttendanceListPresenter(ListView2 view) {
        attachView(view);
    }

    public void fetchList(long date, String deptCode, String dataGroupType, String searchText) {

        getView().showLoading3();
        RequestParams params = RequestBuilder.create()
                .put("date", date)
                .put("deptCode", deptCode)
                .put("dataGroupType", dataGroupType)
                .put("searchText", searchText)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getAttendStatisticSingleDayDetailUrl(), params, new ApiResponseHandler<List<EmployeeAttendanceReport>>() {
            @Override
            protected void onSuccess(ApiResponse<List<EmployeeAttendanceReport>> msgObject, String msg) {
                handleSuccess(msgObject, msg);
            }

            // A response counts as success only when the message string is non-null and the
            // response also reports success; otherwise the server's description is appended to the
            // error text.
            protected void handleSuccess(final ApiResponse<List<EmployeeAttendanceReport>> response, final String message) {
                // hideLoading3 is called here before posting and again inside the runnable, so the
                // indicator is cleared at once and again after the list or error is shown.
                getView().hideLoading3();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //显示列表
                        if (message != null && response.isSuccess()) {
                            getView().showList(response.getConvertedData());
                        } else {
                            getView().showError("获取列表失败:" + response.getDesc());
                        }
                        getView().hideLoading3();
                    }
                });
            }

            @Override
            protected void onFailure(int resultCode, boolean isTrialLimit, String rawResponse) {
                getView().hideLoading3();
                postToMainThread(new Runnable() {

                    @Override
                    public void run() {
                        getView().showError("获取列表失败,请检查网络");
                        getView().hideLoading3();
                    }
                });

            }
        });
    }

}
