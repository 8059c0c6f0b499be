/*
 * Wraps approval fetching behind a connectivity check: fetch() delegates to the network fetcher
 * only while NetworkUtils reports a network. Otherwise it returns without calling any fetcher or
 * the callback. create() is the only way to build one and binds it to the application context.
 */
package com.talnodex.desktop_widget.approval.fetch;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.desktop_widget.approval.fetch.model.ApprovalItem;
import com.talnodex.support.NetworkUtils;

import java.util.List;
import java.util.Map;

/**
 * 网络请求拦截器
 */
public class NetworkGatedApprovalFetcher implements ApprovalFetcher {

    private final ApprovalFetcher localFetcher;
    private final ApprovalFetcher networkFetcher;

    /**
     * Arguments are passed network fetcher first, matching the private constructor's parameter
     * order; swapping them would send requests to the stub.
     */
    public static NetworkGatedApprovalFetcher create() {
        Context context = SOSApplication.getAppContext().getApplicationContext();
        return new NetworkGatedApprovalFetcher(
                new NetApprovalFetcher(context),
                new StubApprovalFetcher(context));
    }

    private NetworkGatedApprovalFetcher(ApprovalFetcher networkFetcher, ApprovalFetcher localFetcher) {
        this.networkFetcher = networkFetcher;
        this.localFetcher = localFetcher;
    }

    @Override
    public void fetch(final Map<String, ?> params, final DataCallback<List<ApprovalItem>> callback) {
        // When this check fails, the callback receives neither onSuccess nor onFailure.
        if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            networkFetcher.fetch(params, callback);
        }
    }
}
