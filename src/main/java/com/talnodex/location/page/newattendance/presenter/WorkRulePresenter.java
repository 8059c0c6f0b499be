/*
 * Loads the personal work-rule configuration for the dialog view. loadWorkRules shows a loading
 * indicator and posts an empty-parameter request. Both result callbacks switch to the main thread,
 * hide the indicator and then either pass the WorkConfig to the view or show an error message. The
 * view is fetched on each use, so it must still be attached when the callbacks run.
 */
package com.talnodex.location.page.newattendance.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.location.page.newattendance.model.entity.WorkConfig;
import com.talnodex.location.page.newattendance.view.AttendanceDialogView;
import com.talnodex.mgm.jdy.R;
import com.loopj.android.http.RequestParams;

public class WorkRulePresenter extends BasePresenter<AttendanceDialogView> {

    public WorkRulePresenter(AttendanceDialogView view) {
        attachView(view);
    }

    public void loadWorkRules() {
        // Runs on the caller's thread before the request, so loadWorkRules is expected to be
        // called from the main thread.
        getView().showLoading3();
        RequestParams params = RequestBuilder.create().buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getPersonalWorkClassInfoUrl(),
                params, new ApiResponseHandler<WorkConfig>() {
                    @Override
                    public void onSuccess(ApiResponse<WorkConfig> o, String s) {
                        handleWorkRules((ApiResponse<WorkConfig>) o, s);
                    }

                    public void handleWorkRules(final ApiResponse<WorkConfig> apiResponse, String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                // A success status without converted data is treated like a failed
                                // list load and shows the same message.
                                if (apiResponse.isSuccess() && apiResponse.getConvertedData() != null) {
                                    WorkConfig config = apiResponse.getConvertedData();
                                    getView().setDialogPresenter(config);
                                } else {
                                    getView().showDialogMessage("获取列表失败");
                                }

                            }
                        });
                    }

                    @Override
                    protected void onFailure(int rspCode, boolean responseExists, String responseStr) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Transport failures show the generic network-error string instead
                                // of the list-failure text, so the two cases stay distinguishable
                                // to the user.
                                getView().hideLoading3();
                                getView().showDialogMessage(ResourceHelper.getString2(R.string.net_error));
                            }
                        });

                    }
                });
    }

}
