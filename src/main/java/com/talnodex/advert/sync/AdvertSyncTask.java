/*
 * Fetches the notice Advert on each run by posting a JSON request, built from a fresh
 * RequestBuilder, through the synchronous HTTP client. A non-null result is saved through
 * AdvertStore and then broadcast as an AdvertWrapper on the default EventBus. Failures and
 * exceptions are only logged, and the task marks itself finished once handling is over.
 */
package com.talnodex.advert.sync;

import com.google.gson.reflect.TypeToken;
import com.talnodex.advert.data.AdvertStore;
import com.talnodex.advert.model.Advert;
import com.talnodex.advert.model.AdvertWrapper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.response.HttpCallbacks;

import de.greenrobot.event.EventBus;

public class AdvertSyncTask extends SyncTask {

    /**
     * The runtime simple class name serves as the log tag.
     */
    private final String tag = getClass().getSimpleName();

    public AdvertSyncTask(String schedulerId) {
        super(schedulerId);
    }

    @Override
    public void run() {
        fetchAdvert();
    }

    public void fetchAdvert() {

        try {
            RequestBuilder params = new RequestBuilder();

            HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().postJson(
                    ApiUrls.getShowNoticeUrl(),
                    params.buildParams(),
                    new TypeToken<Advert>() {
                    }),
                    new DataCallback<Advert>() {

                        @Override
                        public void onSuccess(final Advert advert) {

                            // A null advert skips both the save and the event, so any advert
                            // stored earlier stays in place.
                            if (advert != null) {
                                // The advert is saved before the event is posted, so a subscriber
                                // reacting to the event can already read it from AdvertStore.
                                AdvertStore.getInstance().saveAdvert(advert);
                                Logs.info(tag, "同步需要显示的系统通知信息成功！");
                                EventBus.getDefault().post(new AdvertWrapper(advert));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String error_description) {
                            Logs.info(tag, "同步需要显示的系统通知信息出错！");
                        }
                    });
        } catch (Exception e) {
            // Request or parsing exceptions end here, and control still falls through to
            // setFinished.
            e.printStackTrace();
            Logs.info(tag, "同步需要显示的系统通知信息出错！");
        }

        // Reached after success, a reported failure or a caught exception, so the task is marked
        // finished in each of those cases.
        setFinished(true);
    }
}
