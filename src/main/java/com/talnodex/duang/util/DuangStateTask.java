/*
 * Posts one Duang's code to the URL from ApiUrls.getDeleteDuangUrl, then sets the stored copy's
 * state to "-1" and reports it to a ResultCallback. onPreExecute calls onStart. doInBackground
 * posts the request and lets the response handler fill a one-slot array. onPostExecute passes a
 * non-null result to onComplete. The local update runs under DuangUtils.LOCK, which DuangSendTask
 * also holds.
 */
package com.talnodex.duang.util;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.repository.DuangManager;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class DuangStateTask extends AsyncTask<Duang, Void, Duang> {
    private static final String TAG = DuangStateTask.class.getSimpleName();
    public interface ResultCallback {

        void onStart();
        /**
         * 执行完毕回调
         *
         * @param duang
         *            状态改变后的duang
         */
        void onComplete(Duang duang);

    }

    private ResultCallback callback;

    public DuangStateTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if(callback != null){
            callback.onStart();
        }
    }

    @Override
    protected Duang doInBackground(Duang... params) {
        return fetchDuang(params);
    }

    @Override
    protected void onPostExecute(Duang duang) {
        deliverResult(duang);
    }

    protected Duang fetchDuang(final Duang... target) {
        // Holds the Duang set by the handler; it stays null after a failure or an exception, and
        // then onComplete is not called.
        final Duang[] event = new Duang[1];
        try {
            RequestParams requestParams = RequestBuilder.create()
                    .put("duangCode", target[0].getDuangCode())
                    .buildParams();
            SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getDeleteDuangUrl(), requestParams, new ApiResponseHandler<JsonElement>(GsonUtils.getGson()) {

                @Override
                protected void onSuccess(ApiResponse<JsonElement> data, String msg) {
                    handleResponse(data, msg);
                }

                @Override
                protected void onFailure(int errType, boolean netError, String msg) {
                    Logs.error(TAG, "onFailure:" + msg);
                }

                protected void handleResponse(ApiResponse<JsonElement> apiResponse, String msg) {
                    if (apiResponse.isSuccess()) {
                        synchronized (DuangUtils.LOCK){
                            //更新本地记录状态
                            DuangManager manager = new DuangManager();
                            // The record is reloaded from the database by its code, so the update
                            // works on the stored copy, not on the caller's object.
                            Duang rs = manager.findByKey(target[0].getDuangCode());
                            // The test reads the caller's Duang. If its state is already "-1",
                            // nothing is written or posted, but the stored record is still
                            // returned.
                            if(!"-1".equals(target[0].getState())){
                                rs.setState("-1");
                                new DuangManager().updateQuietly(rs);
                                // The event code is passed as given; subscribers receive the
                                // updated stored Duang.
                                EventBus.getDefault().post(new DuangMessage(1073741828, rs));
                                // The remind count is recomputed, with events, only when
                                // getIsMyNoEnt is "1".
                                if("1".equals(rs.getIsMyNoEnt())){
                                    DuangUtils.refreshDuangCount(true);
                                }
                            }
                            event[0] = rs;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event[0];
    }

    /**
     * A null result skips the callback, so after a failure callers see onStart but no completion.
     */
    protected void deliverResult(Duang duang) {
        if (callback != null && duang != null) {
            callback.onComplete(duang);
        }
    }
}
