/*
 * Picks a Google or Baidu location client once, from the oversea setting at construction, and
 * forwards every locate call to it.
 */
package com.talnodex.locate;

import android.content.Context;

import com.talnodex.log.Logs;

public class LocationManager2 {

    private LocationClient2 client;
    private Context context;

    public LocationManager2(Context context) {
        this.context = context;
        // Changing the setting later does not affect a manager that is already built.
        if (LocationDebugConfig.useGoogleClient()) {
            Logs.info("AutoLocateClientManager", "init google client");
            client = new GoogleLocationClient(context);
        } else {
            Logs.info("AutoLocateClientManager", "init baidu client");
            client = new BaiduLocationClient(context);
        }
    }

    public void locate(LocationClient2.Callback callback) {
        client.locate(callback);
    }
}
