package com.talnodex.datareport.data;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.datareport.template.DataReportItem;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.http.HttpCallbacks;
import com.loopj.android.http.RequestParams;

import io.reactivex.o;

import java.util.List;

/**
 * Fetches the data report module list from the server. No request parameters are added beyond what
 * RequestBuilder builds by default.
 */
public class RemoteModuleDataSource {

    public o<List<DataReportItem>> fetchModules() {
        return o.<List<DataReportItem>>a(emitter -> {
            RequestParams params = RequestBuilder.create()
                    .buildParams();
            HttpCallbacks.dispatch(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getDataReportModulesUrl(), params,
                    new TypeToken<List<DataReportItem>>() {
                    }), new DataCallback<List<DataReportItem>>() {
                @Override
                public void onSuccess(List<DataReportItem> value) {
                    // Every successful fetch is cached locally before it is passed on, so
                    // LocalModuleDataSource.loadModules returns the last fetched list.
                    LocalModuleDataSource localSource = new LocalModuleDataSource();
                    localSource.saveModules(value);
                    emitter.a(value);

                }

                @Override
                public void onFailure(int code, String message) {
                    // Only the message survives; the error code is dropped.
                    emitter.a(new RuntimeException(message));

                }
            });
        }).b(io.reactivex.g.a_2.b());
    }
}
