/*
 * Chooses between a remote and a local homepage data source for each call. Card lists come from
 * the remote source when the network is available, and from the local one otherwise. Settings are
 * fetched remotely, and each successful fetch is cached locally and sets the loaded flag. Later
 * remote failures can then fall back to the local cache. Saves go to the remote source first and
 * reach the local cache only after the remote save succeeds. Module lists always come from the
 * remote source only.
 */
package com.talnodex.homepage.data.repository;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.homepage.data.entity.CardQueryParams;
import com.talnodex.homepage.data.entity.HomepageCards;
import com.talnodex.homepage.data.entity.HomepageEntry;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.support.NetworkUtils;

import java.util.List;

public class HomepageDataRepository implements HomePageDataSource {

    private final HomePageDataSource remoteSource;
    private final HomePageDataSource localSource;
    /**
     * This flag stays false until a remote settings fetch succeeds or setLoaded(true) is called.
     * While it is false, a remote failure is reported at once instead of reading the local cache.
     */
    private boolean loaded;

    public static HomepageDataRepository create() {
        // The application context is passed to both sources, so the repository holds no Activity
        // context.
        Context appContext = SOSApplication.getAppContext().getApplicationContext();
        RemoteHomePageDataSource remoteSource = new RemoteHomePageDataSource(appContext);
        LocalHomePageDataSource localSource = new LocalHomePageDataSource(appContext);
        return new HomepageDataRepository(remoteSource, localSource);
    }

    private HomepageDataRepository(HomePageDataSource remoteSource, HomePageDataSource localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;
        this.loaded = false;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void fetchSubscriptionList(CardQueryParams params, ResultCallback<HomepageCards> callback) {
        // Network availability is checked again on every call, so the choice of source can change
        // between calls.
        if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            remoteSource.fetchSubscriptionList(params, callback);
        } else {
            localSource.fetchSubscriptionList(params, callback);
        }
    }

    @Override
    public void fetchSettings(final DataCallback<SubscriptionSetting> callback) {
        remoteSource.fetchSettings(new DataCallback<SubscriptionSetting>() {
            @Override
            public void onSuccess(SubscriptionSetting result) {
                // The local save is given a null callback, so its outcome is not waited for or
                // checked before success is reported.
                localSource.saveSettings(result, null);
                loaded = true;
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(final int errorCode, final String errorMsg) {
                if (!loaded) {
                    callback.onFailure(errorCode, errorMsg);
                } else {
                    // If the local read also fails, the caller gets the original remote error code
                    // and message, not the local error.
                    localSource.fetchSettings(new DataCallback<SubscriptionSetting>() {
                        @Override
                        public void onSuccess(SubscriptionSetting result) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(int errorCode1, String errorMsg1) {
                            callback.onFailure(errorCode, errorMsg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void saveSettings(final SubscriptionSetting setting, final SimpleCallback callback) {
        remoteSource.saveSettings(setting, new SimpleCallback() {
            @Override
            public void onDone() {
                // The local cache is updated only after the remote save succeeds. A remote failure
                // leaves the cached settings unchanged.
                localSource.saveSettings(setting, null);
                callback.onDone();
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                callback.onFailure(errorCode, errMsg);
            }
        });
    }

    @Override
    public void fetchModuleList(DataCallback<List<HomepageEntry>> callback) {
        // There is no local fallback for module lists. Offline or failed calls are handled
        // entirely by the remote source's callback.
        remoteSource.fetchModuleList(callback);
    }

    @Override
    public void fetchFullModuleList(DataCallback<List<HomepageEntry>> callback) {
        remoteSource.fetchFullModuleList(callback);
    }

    @Override
    public void fetchPsiModuleList(DataCallback<List<HomepageEntry>> callback) {
        remoteSource.fetchPsiModuleList(callback);
    }
}
