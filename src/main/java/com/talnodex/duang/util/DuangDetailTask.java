/*
 * Sends one Duang's code to the enter URL and merges the returned state into the stored row.
 * onStart runs before the request, and the request itself runs in doInBackground. A success
 * response newer than the given Duang marks the stored row with reveiveMyState "1", updates its
 * counts, saves it under DuangUtils.LOCK, posts an event and refreshes the red-dot count, after
 * which onResult receives that row. A failure hands the original Duang to onProgress on the UI
 * thread instead, and onResult is not called.
 */
package com.talnodex.duang.util;

import android.os.AsyncTask;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.repository.DuangManager;
import com.talnodex.duang.entity.DuangStateInfo;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.util.FormatUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 描述 ：提交大旺的签收并更新本地的大旺状态<br/>
 */
public class DuangDetailTask extends AsyncTask<Duang, Duang, Duang> {

    public DuangDetailTask(DuangDetailCallback listener) {
        this.listener = listener;
    }

    private DuangDetailCallback listener;

    /**
     * 每次获取状态后要执行的处理
     */
    public interface DuangDetailCallback {
        void onStart();

        void onResult(Duang duang);

        void onProgress(Duang duang);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Duang doInBackground(Duang... params) {
        return fetchDetail(params);
    }

    @Override
    protected void onPostExecute(Duang duang) {
        dispatchResult(duang);
    }

    @Override
    protected void onProgressUpdate(Duang... values) {
        dispatchProgress(values);
    }

    /**
     * Only the first value is passed on; fetchDetail publishes exactly one Duang per failure.
     */
    protected void dispatchProgress(Duang... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    protected Duang fetchDetail(Duang... params) {
        // A one-element array lets the anonymous handler hand its result back; the value is read
        // as soon as post returns, so it is only set if the handler has already run by then.
        final Duang[] data = new Duang[1];
        try {
            // params must hold at least one Duang; only the first is sent.
            final Duang current = params[0];

            RequestParams requestParams = RequestBuilder.create()
                    .put("duangCode", current.getDuangCode())
                    .buildParams();

            SOSApplication.getInstance().getSyncHttpClient()
                    .post(SOSApplication.getAppContext(), ApiUrls.getEnterDuangUrl(), requestParams,
                    new ApiResponseHandler<DuangStateInfo>(GsonUtils.getGson()) {
                        @Override
                        protected void onSuccess(ApiResponse<DuangStateInfo> result, String rawResponse) {
                            handleResponse(result, rawResponse);
                        }

                        protected void handleResponse(ApiResponse<DuangStateInfo> response, String rawResponse) {
                            if (response.isSuccess()) {
                                synchronized (DuangUtils.LOCK) {
                                    Duang tempDuang = new DuangManager().findByKey(current.getDuangCode());

                                    final long updateon = FormatUtils.parseLongSafe(response.getConvertedData().getUpdateon());
                                    // The server time is compared with the updateon of the Duang
                                    // passed in, not with that of the row just loaded.
                                    final long localUpdateon = FormatUtils.parseLongSafe(current.getUpdateon());
                                    //对大旺的时间进行对比
                                    if (updateon > localUpdateon) {
                                        // Set before upgradeDuang, which never touches
                                        // reveiveMyState.
                                        tempDuang.setReveiveMyState("1");
                                        response.getConvertedData().upgradeDuang(tempDuang);

                                        //如果存在已经签收的人数数据 则判断待确认人数
                                        final int entCount = FormatUtils.parseIntSafe(tempDuang.getEntCount());
                                        final int allCount = FormatUtils.parseIntSafe(tempDuang.getAllCount());
                                        //设置待确认人数
                                        if (allCount >= entCount) {
                                            // Recomputed only when allCount is at least entCount:
                                            // 10 and 3 give 7, 10 and 10 give 0, while 3 and 10
                                            // leave the stored value as it was.
                                            tempDuang.setUnConfirmCount(allCount - entCount);
                                        }
                                        //更新本地的大旺信息
                                        new DuangManager().updateQuietly(tempDuang);
                                        EventBus.getDefault().post(new DuangMessage(1073741825, tempDuang));

                                        //大旺的红点数量进行处理
                                        DuangUtils.refreshDuangCount(true);
                                    }
                                    // Set even when the response is not newer, so onResult still
                                    // gets the stored row.
                                    data[0] = tempDuang;
                                }
                            }
                        }

                        @Override
                        protected void onFailure(final int errCode, final boolean netError, final String errMsg) {
                            // publishProgress sends the original Duang to onProgressUpdate on the
                            // UI thread, and since data[0] stays null, onResult is skipped.
                            publishProgress(current);
                        }
                    });


        } catch (Exception e) {
            // Any exception is printed and the task returns null, so the listener gets no
            // onResult.
            e.printStackTrace();
        }

        return data[0];
    }

    protected void dispatchResult(Duang duang) {
        // A null result, from a failure or an unsuccessful response, reaches no callback.
        if (listener != null && duang != null) {
            listener.onResult(duang);
        }
    }
}
