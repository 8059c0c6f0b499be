/*
 * Routes each wish request to one of two sources, chosen afresh on every call. When the network is
 * available the request goes to the network source; otherwise it goes to the cache source. The
 * caller's callback is passed through unchanged, so callers see one interface either way. The
 * static factory wires both concrete sources with the application context.
 */
package com.talnodex.birthday.model.datasource;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.support.NetworkUtils;

public class BirthdayDataSourceProxy implements BirthdayDataSource {
    public static BirthdayDataSourceProxy create() {
        Context appContext = SOSApplication.getAppContext().getApplicationContext();
        BirthdayDataSource primarySource = new NetworkBirthdayDataSource(appContext);
        BirthdayDataSource secondarySource = new CacheBirthdayDataSource(appContext);
        return new BirthdayDataSourceProxy(primarySource, secondarySource);
    }

    private final BirthdayDataSource asyncSource;
    private final BirthdayDataSource syncSource;

    private BirthdayDataSourceProxy(BirthdayDataSource primarySource, BirthdayDataSource secondarySource) {
        asyncSource = primarySource; //NetworkBirthdayDataSource
        syncSource = secondarySource; //CacheBirthdayDataSource
    }

    @Override
    public void loadWishPage(int pageIndex, DataCallback callback) {
        Context context = SOSApplication.getAppContext();
        // Checked per call rather than once, so a connection lost between pages sends the next
        // page to the cache.
        if (NetworkUtils.isNetworkAvailable(context)) {
            asyncSource.loadWishPage(pageIndex, callback);
        } else {
            syncSource.loadWishPage(pageIndex, callback);
        }
    }

    @Override
    public void loadWishList(int pageIndex, DataCallback callback) {
        Context context = SOSApplication.getAppContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            asyncSource.loadWishList(pageIndex, callback);
        } else {
            syncSource.loadWishList(pageIndex, callback);
        }
    }

}
