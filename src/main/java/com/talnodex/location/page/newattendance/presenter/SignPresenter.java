/*
 * Runs the attendance screen. loadConfig fetches the day's sign configuration through
 * AttendanceModel, caches it in the model and tells the host activity what to show. uploadSign
 * turns a SignUploadData into request parameters and posts the sign-in or sign-out. HTTP callbacks
 * reach the host only through small helpers that get the weakly held view, skip work when it is
 * gone and post the UI call to the main thread. getSignDay and isFlexibleSign read the cached
 * configuration, so they return null and false until a successful load has stored one.
 */
package com.talnodex.location.page.newattendance.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.location.page.newattendance.model.AttendanceModel;
import com.talnodex.location.page.newattendance.model.entity.SignUploadData;
import com.talnodex.location.page.newattendance.view.AttendanceHostActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignPresenter extends WeakViewPresenter {

    AttendanceModel model;

    public SignPresenter(AttendanceHostActivity view) {
        attachView(view);
        model = new AttendanceModel();
    }

    public SignConfig getSignDay() {
        return model.getUserSignDayInfo();
    }

    public void loadConfig(final DataCallback<SignConfig> callback) {

        // The loading indicator is shown only while a view is attached and active.
        if (getView() != null && isActive()) {
            ((AttendanceHostActivity) getView()).showLoading3();
        }

        model.fetchConfig(new ApiResponseHandler<SignConfig>() {
            @Override
            protected void onSuccess(ApiResponse<SignConfig> result, String msg) {
                handleConfigResponse((ApiResponse<SignConfig>) result, msg);
            }

            protected void handleConfigResponse(ApiResponse<SignConfig> apiResponse, String msg) {

                // Success needs both a success status and converted data; anything else takes the
                // branch that shows the not-configured message.
                if (apiResponse.isSuccess() && apiResponse.getConvertedData() != null) {
                    Logs.info("attend123", "load config success");

                    SignConfig signConfig = apiResponse.getConvertedData();

                    if (signConfig != null) {

                        model.setUserSignDayInfo(signConfig);
                        // A whitelisted user gets the date toast and the no-attendance-required
                        // message, but the configuration is not pushed to the view; it is still
                        // cached in the model.
                        if (signConfig.isWhite()) {
                            showSignDay(null);
                            showMessage(R.string.wukaoqinyaoqiu);
                        } else {
                            showSignDay(signConfig);
                            showConfig(signConfig);
                        }

                        // The callback receives the configuration in both the whitelisted and
                        // normal cases.
                        if (callback != null) {
                            callback.onSuccess(signConfig);
                        }
                    }

                } else {
                    // 考勤方案处理
                    showSignDay(null);
                    showMessage(R.string.shangweipeizhikaoqin);

                    // -256 marks a response that arrived but was unsuccessful or empty, as
                    // distinct from the transport codes passed by onFailure.
                    if (callback != null) {
                        callback.onFailure(-256, "no result");
                    }
                }
            }

            @Override
            protected void onFailure(int rspCode, boolean responseExists, String responseStr) {
                // On a transport failure the loading indicator is hidden and the raw code and body
                // go to the callback.
                hideView();
                if (callback != null) {
                    callback.onFailure(rspCode, responseStr);
                }
            }
        });
    }

    public void uploadSign(final SignUploadData wrapper) {
        Logs.info("attendance", "新版本考勤签到或者签退准备请求－－请求参数: " + wrapper);

        // A null wrapper sends nothing and produces no view callback.
        if (wrapper != null) {
            RequestParams requestParamBuilder = buildSignParams(wrapper);

            model.submitSign(new ApiResponseHandler<Object>() {

                @Override
                protected void onSuccess(ApiResponse<Object> result, String msg) {
                    handleSignResponse((ApiResponse<Object>) result, msg);
                }

                protected void handleSignResponse(ApiResponse<Object> apiResponse, String msg) {
                    Log.i("attendance", "onSuccess");
                    // Only a success status with non-null data finishes the screen; every other
                    // outcome, including network failure, makes the host refresh.
                    if (apiResponse.isSuccess() && apiResponse.getConvertedData() != null) {
                        Logs.info("attendance", "新版本考勤签到或者签退准备请求－－请求成功 ");
                        Logs.flush();
                        showUploadSuccess();
                    } else {
                        showUploadError();
                    }
                }

                @Override
                protected void onFailure(int rspCode, boolean responseExists, String responseStr) {
                    Log.i("attendance", "onFailure");
                    showUploadError();
                }
            }, requestParamBuilder);
        }

    }

    private RequestParams buildSignParams(SignUploadData wrapper) {

        RequestBuilder builder = RequestBuilder.create();

        // flag chooses the place field: "0" adds sign_in_place_acq and "1" adds
        // sign_out_place_acq. Any other value sends neither flag nor place, while the common
        // fields below are always added.
        if (wrapper.getFlag().equals("0")) {
            builder.put("flag", "0");
            builder.put("sign_in_place_acq", wrapper.getSign_in_place_acq());
        } else if (wrapper.getFlag().equals("1")) {
            builder.put("flag", "1");
            builder.put("sign_out_place_acq", wrapper.getSign_out_place_acq());
        }
        Log.i("attendance", "on get " + wrapper.getLat() + wrapper.getLng());
        builder.put("lat", wrapper.getLat())
                .put("lng", wrapper.getLng())
                .put("renderTime", wrapper.getRenderTime())
                .put("imageName", wrapper.getImageName())
                .put("address", wrapper.getAddress())
                .put("signFlag", wrapper.getSignFlag())
                .put("poiName", wrapper.getPoiName())
                .put("remark", wrapper.getRemark())
                .put("timeBucketCode", wrapper.getTimeBucketCode());

        // A negative range is left out of the request; zero and above are sent.
        if (wrapper.getRange() >= 0) {
            builder.put("range", wrapper.getRange());
        }
        // The image path goes in as a one-element file list.
        if (!TextUtils.isEmpty(wrapper.getImagePath())) {
            Log.i("attendance", "attend image not null");
            List<String> fileArray = Arrays.asList(wrapper.getImagePath());
            builder.addFiles(fileArray, false);
        }

        Logs.info("attendance", "upload new version attendance requestParamBuilder:" + builder.toString());
        return builder.buildParams();
    }

    private void hideView() {
        final AttendanceHostActivity host = (AttendanceHostActivity) getView();
        if (host != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    host.hideLoading();
                }
            });
        }
    }

    private void showMessage(final int msgId) {
        final AttendanceHostActivity host = (AttendanceHostActivity) getView();
        if (host != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    host.showSignDialog(msgId);
                }
            });
        }
    }

    private void showUploadError() {
        final AttendanceHostActivity host = (AttendanceHostActivity) getView();
        if (host != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    host.onRefresh();
                }
            });
        }
    }

    private void showUploadSuccess() {
        final AttendanceHostActivity host = (AttendanceHostActivity) getView();
        if (host != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    host.onFinish();
                }
            });
        }
    }

    /**
     * The config argument is not read; the toast always shows today's date from formatToday.
     */
    private void showSignDay(SignConfig config) {
        final AttendanceHostActivity host = (AttendanceHostActivity) getView();
        if (host != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    host.showToast(formatToday());
                }
            });
        }
    }

    private void showConfig(final SignConfig config) {
        final AttendanceHostActivity host = (AttendanceHostActivity) getView();
        if (host != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    host.setSignEntity(config);
                }
            });
        }
    }


    /**
     * Builds a month-day-weekday label for the current time, such as month 3, day 5 and the
     * weekday entry for that date, using the device's default time zone.
     */
    private String formatToday() {

        String[] dayOfWeek = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        long systemTime = System.currentTimeMillis();
        String formatDate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Calendar calendar = Calendar.getInstance();
            // Formatting to minutes and parsing back drops seconds and milliseconds before the
            // calendar reads the fields.
            calendar.setTime(formatter.parse(formatter.format(new Date(systemTime))));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
            // array starting at Sunday; a Wednesday gives 4 - 1 = 3.
            int dayNum = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int dayIndex = dayNum >= 0 ? dayNum : 0;
            // MONTH is zero-based in Calendar, so March reads as 2 and is shown as 3.
            formatDate = "" +
                    (calendar.get(Calendar.MONTH) + 1) + "月" +
                    calendar.get(Calendar.DAY_OF_MONTH) + "日 " +
                    dayOfWeek[dayIndex];
        } catch (Exception e) {
        }
        // Any exception is swallowed and leaves the empty string.
        return formatDate;

    }

    /**
     * Returns false when no configuration has been cached yet.
     */
    public boolean isFlexibleSign() {
        SignConfig config = getSignDay();
        return config == null ? false : config.isFlexible();
    }
}
