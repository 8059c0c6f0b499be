/*
 * Wraps the two auto-share HTTP calls as lazy RxJava Maybes. Each one runs a synchronous request
 * only when subscribed, on whichever thread subscribes. A callback then maps the response's
 * success or failure onto the emitter. Saving ends with completion and no value, while fetching
 * emits the parsed setting.
 */
package com.talnodex.personaldesign.remote;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.personaldesign.entity.AutoShareSetting;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;

public class AutoShareApi {

    /**
     * 保存配置
     */
    public Maybe saveSetting(AutoShareSetting setting) {
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("userStr", gson.toJson(setting));
        return Maybe.create((MaybeOnSubscribe<Object>) emitter -> {
            HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                            .requestSync(ApiUrls.getSetShareConfigUrl(), params, JsonElement.class),
                    new DataCallback<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement value) {
                            // The response body is ignored; completion alone signals a saved
                            // setting, which is why subscribers act in onComplete.
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // The error code is dropped; only the message reaches subscribers,
                            // wrapped in an IllegalStateException.
                            emitter.onError(new IllegalStateException(errorMessage));
                        }

                    });
        });
    }

    public Maybe<AutoShareSetting> fetchSetting() {
        // Adds no fields of its own; the builder alone supplies the parameters.
        RequestParams params = RequestBuilder.create().buildParams();
        return Maybe.create((MaybeOnSubscribe<AutoShareSetting>) emitter -> {
            HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                            .requestSync(ApiUrls.getQueryShareConfigUrl(), params, AutoShareSetting.class),
                    new DataCallback<AutoShareSetting>() {
                        @Override
                        public void onSuccess(AutoShareSetting value) {
                            emitter.onSuccess(value);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            emitter.onError(new IllegalStateException(errorMessage));
                        }
                    });
        });
    }
}
