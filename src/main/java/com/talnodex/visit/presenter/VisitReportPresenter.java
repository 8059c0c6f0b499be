/*
 * Loads and saves the visit-recording settings for a report-settings screen. Loading runs
 * ScheduleConfigApi.requestConfig on the cached executor and combines its config with three values
 * from the cached UserSetting. Saving posts the two switches and the location range to the
 * schedule-manage update URL and shows the returned VisitSettings, or a toast on failure. The
 * loaders post their view updates to the main thread.
 */
package com.talnodex.visit.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.VisitSettings;
import com.talnodex.visit.schedule3.ScheduleConfigApi;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

import org.json.JSONArray;

public class VisitReportPresenter extends BasePresenter<VisitReportContract.VisitReportView> implements VisitReportContract {

    /**
     * The cached settings instance, read for the two recording switches and the location range.
     */
    private final UserSetting dataStore;
    public VisitReportPresenter(VisitReportContract.VisitReportView view) {
        this.attachView(view);
        dataStore = CachedUserSetting.getInstance();
    };

    /**
     * No request is made; the type is only passed back to showVisitType through the main thread.
     */
    public void loadRecords(final int type) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showVisitType(type);
                    }
                });
            }
        });
    }

    public void loadSummary() {

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override public void run() {
                // Requests config type 1 and ignores the data it returns; the view learns only
                // that the summary has finished.
                ScheduleConfigApi.requestConfig(1, null,
                        new ScheduleConfigApi.ConfigCallback() {
                            @Override
                            public void onConfigLoaded(JSONArray configCode, JSONArray configItem, String strState, boolean isStart) {
                                postToMainThread(new Runnable() {
                                    @Override public void run() {
                                        getView().onSummaryLoaded();
                                    }
                                });
                            }
                });
            }
        });
    }

    public void loadRecordsByType(final int type) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ScheduleConfigApi.requestConfig(type, null, new ScheduleConfigApi.ConfigCallback() {
                    @Override
                    public void onConfigLoaded(JSONArray configCode, JSONArray configItem, String strState, boolean isStart) {
                        // The three settings are read when the config answer arrives, not when
                        // loadRecordsByType is called.
                        final boolean isStartRecorded = dataStore.isMarkVisitPositionTime();// 配置中读取
                        final boolean isReportRecorded = dataStore.isMarkVisitReportStartPosition();// 配置中读取
                        // The stored range must be a decimal integer string; otherwise
                        // Integer.parseInt throws NumberFormatException and no view method is
                        // called.
                        final int locationPlaceRange = Integer.parseInt(dataStore.getLocationPlaceRange());// 配置中读取
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // On the main thread, the view receives both switches first, then
                                // the range through showVisitType, then the config records.
                                getView().setStartRecorded(isStartRecorded);
                                getView().setEndRecorded(isReportRecorded);
                                getView().showVisitType(locationPlaceRange);
                                getView().showRecords(configCode, configItem, strState, isStart);
                            }
                        });
                    }
                        });

            }
        });
    }

    public void refresh() {
    // Delegates to onBack from BasePresenter.
    onBack();
}

    public void submitRecord(final Activity activity, boolean startRecorded, boolean reportRecorded, String placeRange) {
        getView().showLoading3();

        RequestBuilder builder = RequestBuilder.create();
        // The start/end switch is sent as "2" or "0" and the report-start switch as "1" or "0";
        // placeRange is sent unchanged.
        builder.put("recordStartEndInfo", startRecorded ? "2" : "0");
        builder.put("recordReportStartLoc", reportRecorded ? "1" : "0");
        builder.put("locationRange", placeRange);

        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getScheduleManageUpdateUrl(), params, new ApiResponseHandler<VisitSettings>() {
                    @Override
                    protected void onSuccess(ApiResponse<VisitSettings> result, String desc) {
                        handleResult((ApiResponse) result, desc);
                    }

                    protected void handleResult(ApiResponse<VisitSettings> result, String desc) {
                        getView().hideLoading3();
                        if (result.isSuccess()) {
                            // The view is called directly on the response handler's thread here,
                            // while the error toast goes through runOnUiThread.
                            getView().showVisitResult(result.getConvertedData());
                        } else {
                            showSubmitError(activity, result.getDesc());
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isOffline, String msg) {
                        getView().hideLoading3();
                        // A transport failure passes null, so the R.string.tijiaoshibai text
                        // appears; a failed response shows the server's description when it is
                        // non-empty.
                        showSubmitError(activity, null);
                    }
                });
    }

    private void showSubmitError(final Activity activity, final String desc) {
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(desc) ? ResourceHelper.getString2(R.string.tijiaoshibai) : desc);
            }
        });
    }
}
