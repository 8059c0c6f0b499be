/*
 * Supplies the widget's sign configuration by choosing between two data sources. create() builds a
 * network source and a local source around the application context. query() sends the request to
 * the network source only while NetworkUtils reports a connection. With no connection the call
 * returns without invoking the callback, so the caller receives neither success nor failure.
 */
package com.talnodex.desktop_widget.sign_manage.signdata;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.support.NetworkUtils;
import com.talnodex.report.module.sign.entity.SignConfig;

import java.util.Map;

public class GuardedSignDataSource implements SignDataSource{

    private final SignDataSource remoteSource;

    private final SignDataSource localSource;

    public static GuardedSignDataSource create() {
        Context context = SOSApplication.getAppContext().getApplicationContext();
        SignDataSource remoteSource = new NetworkSignDataSource(context);
        SignDataSource localSource = new StubSignDataSource(context);
        return new GuardedSignDataSource(remoteSource, localSource);
    }

    private GuardedSignDataSource(SignDataSource url, SignDataSource local) {
        this.remoteSource = url;
        this.localSource = local;
    }

    @Override
    public void query(Map<String, ?> condition, final DataCallback<SignConfig> callback) {
        // Connectivity is checked on every query rather than once in create(), so a widget that
        // regains network takes the remote path on its next call.
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext());
        if (hasNetwork) {
            remoteSource.query(condition, callback);
        }
    }
}
