/*
 * Picks and caches a LocationProvider implementation for each flavor string. getClient looks the
 * flavor up in the cache and only calls createClient the first time that flavor is asked for.
 * Repeated calls with the same flavor on one factory therefore share a single provider instance.
 */
package com.talnodex.location.client;

import android.content.Context;

import com.talnodex.location.client.impl.BaiduLocationClient;
import com.talnodex.location.client.impl.GaodeLocationClient;
import com.talnodex.location.client.impl.GoogleDataSource;
import com.talnodex.log.Logs;

import java.util.HashMap;
import java.util.Map;

public class LocationClientFactory {

    /**
     * Location Client Cache Map
     */
    private Map<String, LocationProvider> clientCache = new HashMap<String, LocationProvider>();

    /**
     * 获取定位客户对象，如没有缓存则进行创建后进行返回
     */
    public LocationProvider getClient(Context context, String flavor) {

        // A flavor seen before on this factory returns its existing provider, because the cache
        // belongs to the factory instance and is not shared between factories.
        LocationProvider client = clientCache.get(flavor);

        if (client == null) {
            client = createClient(context, flavor);
            clientCache.put(flavor, client);
        }

        return client;
    }


    
    /**
     * 创建客户对象
     * 根据flavor判断是使用谷歌、百度还是高德
     */
    private LocationProvider createClient(Context context, String flavor) {
        Logs.info("LocationClientFactory", "LocationClient_create: " + flavor);
        LocationProvider LocationProvider;
        // Two flavors map to the Gaode client, one to Baidu and one to Google; a null flavor makes
        // this string switch throw NullPointerException.
        switch (flavor) {
           case "com.talnodex.sales.gaode":
           case "com.talnodex.sales.gaode.texture":
                LocationProvider = new GaodeLocationClient(context);
                break;
           case "com.talnodex.sales.baidu.all":
                LocationProvider = new BaiduLocationClient(context);
                break;
           case "com.talnodex.sales.google.all":
               LocationProvider = new GoogleDataSource(context);
            break;
            // Any unrecognised flavor falls back to the Gaode client, so an unknown string still
            // yields a working provider.
            default:
                LocationProvider = new GaodeLocationClient(context);
                break;
        }
        return LocationProvider;
    }

}
