/*
 * Fetches the report module list from the server and caches a successful result locally before
 * emitting it. The request runs on the synchronous HTTP client inside an Observable on the io
 * scheduler. HttpCallbacks.handleObject routes the parsed response to onSuccess or onFailure.
 */
package com.talnodex.datareport.data;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.datareport.template.DataReportItem;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;

import java.util.List;

public class RemoteModuleDataSource {

    public Observable<List<DataReportItem>> fetchModules() {
        return Observable.<List<DataReportItem>>create(emitter -> {
            RequestParams params = RequestBuilder.create()
                    .buildParams();
            // The synchronous client blocks this io thread until the response arrives, and the
            // TypeToken makes the parser produce a List of DataReportItem.
            HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getDataReportModulesUrl(), params,
                    new TypeToken<List<DataReportItem>>() {
                    }), new DataCallback<List<DataReportItem>>() {
                @Override
                public void onSuccess(List<DataReportItem> value) {
                    // The list is written to the local cache first, so a later
                    // LocalModuleDataSource.loadModules can return it. saveModules commits on this
                    // thread before the value is emitted.
                    LocalModuleDataSource localSource = new LocalModuleDataSource();
                    localSource.saveModules(value);
                    emitter.onNext(value);

                }

                @Override
                public void onFailure(int code, String message) {
                    // Only the message is carried into the error, and the code is dropped.
                    emitter.onError(new RuntimeException(message));

                }
            });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
