/*
 * Chooses a follower source for each call: the network source when NetworkUtils reports
 * connectivity, otherwise the local cache source. Saving always goes to the network source.
 * create() builds both sources with the application context.
 */
package com.talnodex.schedule.remote;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.support.NetworkUtils;
import com.talnodex.schedule.entity.Employee;

import java.util.List;

public class FollowerRepository implements FollowerDataSource {

    private final FollowerDataSource networkSource;

    private final FollowerDataSource localSource;

    private boolean hasLoaded;

    public static FollowerRepository create() {
        Context context = SOSApplication.getAppContext().getApplicationContext();
        NetworkFollowerDataSource networkSource = new NetworkFollowerDataSource(context);
        LocalFollowerDataSource localSource = new LocalFollowerDataSource(context);
        return new FollowerRepository(networkSource, localSource);
    }

    private FollowerRepository(FollowerDataSource networkSource, FollowerDataSource localSource) {
        this.networkSource = networkSource;
        this.localSource = localSource;
        this.hasLoaded = false;
    }

    /**
     * Connectivity is checked on every call, so one instance can move between sources as the
     * network comes and goes. The caller's callback receives whatever the chosen source reports.
     */
    @Override
    public void fetchFollowers(DataCallback<List<Employee>> callback) {
        if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            networkSource.fetchFollowers(callback);
        } else {
            localSource.fetchFollowers(callback);
        }
    }

    @Override
    public void saveFollowers(List<String> userCodes, SimpleCallback callback) {
        networkSource.saveFollowers(userCodes, callback);
    }
}
