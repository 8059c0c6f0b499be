/*
 * Chooses where daily records come from: create() builds a remote and a stub source on the
 * application context, and fetch forwards to the remote one only when NetworkUtils reports a
 * network. With no network the call returns without invoking either source or the callback, so the
 * caller receives no completion.
 */
package com.talnodex.desktop_widget.daily_record.datasource;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.support.NetworkUtils;
import com.talnodex.plugin.template.event.TemplateItem;

import java.util.List;
import java.util.Map;

/**
 * 组合远程与存根(stub)数据源
 * 网络可用时使用远程数据源
 */
public class CompositeDailyRecordSource implements DailyRecordSource {
    private final DailyRecordSource remoteSource;
    private final DailyRecordSource localSource;

    public static CompositeDailyRecordSource  create() {
        Context appContext = SOSApplication.getAppContext().getApplicationContext();
        DailyRecordSource remote = new RemoteDailyRecordSource(appContext);
        DailyRecordSource local = new StubDailyRecordSource(appContext);
        return new CompositeDailyRecordSource(remote, local);
    }
    private CompositeDailyRecordSource(DailyRecordSource remote, DailyRecordSource local) {
        this.remoteSource = remote;
        this.localSource = local;
    }

    @Override
    public void fetch(Map<String, ?> params, DataCallback<List<TemplateItem>> callback) {
        if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            remoteSource.fetch(params, callback);
        }
    }
}
