/*
 * Downloads the phone recognition list from the server and stores it locally in place of the
 * previous copy. The request carries dataScale 0 when forced and 1 otherwise. On success every
 * detail is converted to a row and the whole table is replaced before callback.onDone runs. On
 * failure the table is left untouched and the error code and message go to callback.onError.
 */
package com.talnodex.phonerecognize.sync;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.PhoneRecognize;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.phonerecognize.response.RecognizeResponse;
import com.talnodex.phonerecognize.store.PhoneRecognizeStore;
import com.talnodex.util.response.HttpCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步工具人
 */
public class PhoneRecognizeSyncer {

    private PhoneRecognizeStore store;

    public PhoneRecognizeSyncer(){
        this.store = new PhoneRecognizeStore();
    }

    /**
     * 从服务器同步号码识别库
     *
     * @param force 为 true 时 dataScale 传 0，否则传 1
     * @param callback 同步结果回调
     */
    public void syncFromServer(boolean force, final SimpleCallback callback){
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("dataScale",force ? 0 : 1);
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSyncContactPhoneInfoUrl(),
                requestBuilder.buildParams(),RecognizeResponse.class), new DataCallback<RecognizeResponse>() {
            @Override
            public void onSuccess(RecognizeResponse recognizeResponse) {
                // One Gson instance is reused to serialize the extra field of every detail.
                Gson extraFormatter = new Gson();
                List<RecognizeResponse.RecognizeDetail> details = recognizeResponse.getDetails();
                List<PhoneRecognize> phoneRecognizeList = new ArrayList<>();
                for (RecognizeResponse.RecognizeDetail detail : details){
                    phoneRecognizeList.add(detail.toPhoneRecognize(extraFormatter));
                }
                store.replaceAll(phoneRecognizeList);
                // The callback is optional; when it is null, notification is skipped.
                if (callback != null){
                    callback.onDone();
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (callback != null){
                    callback.onError(errorCode,error);
                }
            }
        });

    }


}
