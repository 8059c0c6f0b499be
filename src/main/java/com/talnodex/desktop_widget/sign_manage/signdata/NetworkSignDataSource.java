/*
 * Fetches the sign configuration through AttendanceModel.fetchConfig and turns the two-level
 * response into calls on the widget's DataCallback. A transport-level failure goes straight to
 * callback.onFailure with the handler's status. A delivered response is checked in handleSuccess,
 * which reports success only when the response is marked successful and carries converted data,
 * and otherwise reports failure with status -1. Each path logs and flushes before it calls back.
 */
package com.talnodex.desktop_widget.sign_manage.signdata;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.location.page.newattendance.model.AttendanceModel;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.Map;

public class NetworkSignDataSource implements SignDataSource {

    private final Context context;

    /**
     * Created once in the constructor and reused for every query made through this source.
     */
    AttendanceModel attendanceApi;

    public NetworkSignDataSource(Context context) {
        this.context = context;
        attendanceApi = new AttendanceModel();
    }


    @Override
    public void query(Map<String, ?> condition, final DataCallback<SignConfig> callback) {
        attendanceApi.fetchConfig(new ApiResponseHandler<SignConfig>() {
            @Override
            protected void onSuccess(ApiResponse<SignConfig> data, String msg) {
                handleSuccess(data, msg);
            }

            // A response must pass both data.isSuccess() and a non-null converted payload; for
            // example, isSuccess() true with a null payload takes the else branch and reports (-1,
            // msg).
            protected  void handleSuccess(ApiResponse<SignConfig> data, String msg) {
                Logs.debug("Widget", "考勤网络请求1级回调onSuccess");
                if (data.isSuccess() && data.getConvertedData() != null) {
                    SignConfig result = data.getConvertedData();
                    if (result != null) {
                        Logs.debug("Widget", "考勤网络请求2级回调onSuccess");
                        Logs.flush();


                        callback.onSuccess(result);

                    }

                } else {
                    Logs.debug("Widget", "考勤网络请求2级回调onFailure");
                    Logs.flush();
                    callback.onFailure(-1, msg);
                }
            }

            @Override
            protected void onFailure(int status, boolean validate, String msg) {
                Logs.debug("Widget", "考勤网络请求1级回调onFailure");
                Logs.flush();
                callback.onFailure(status, msg);
            }
        });
    }
}
