/*
 * Gives other modules one entry point for location. initClient picks a LocationProvider through
 * LocationClientFactory by flavor and hands it the callback passed to the constructor, and every
 * other method forwards to that provider. Before initClient runs, provider is null, so the void
 * methods do nothing, the search methods return null and getStatusCode returns 0. The expected
 * order of calls is initClient, then start, then stop or pause, and finally destroy.
 */
package com.talnodex.location.client;

import android.content.Context;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.callback.LocationCallback;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;

import java.util.List;

public class LocationManager2 {

    /**
     * context
     */
    private Context context = null;

    /**
     * provider
     */
    private LocationProvider provider = null;

    /**
     * location call back
     */
    private LocationCallback listener = null;

    /**
     * Only stores the context and callback; nothing can locate until initClient has chosen a
     * provider.
     */
    public LocationManager2(Context context, LocationCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 根据指定的flavor获取不同的定位SDK
     *
     * @param flavor
     */
    public void initClient(String flavor) {
        // A new factory is built on every call, so its cache starts empty and a new provider is
        // created each time initClient runs.
        provider = new LocationClientFactory().getClient(context, flavor);
        // Providers report fixes and POI results only through this listener, so it is attached
        // before any start.
        provider.setListener(listener);
    }

    /**
     * 开始定位
     */
    public void start() {
        if (null != provider) {
            // Logs the provider's toString, which shows which implementation the flavor selected.
            Logs.info("LocationManager",provider.toString());
            // start2 is the providers' start entry point; the Baidu client, for example, resets
            // its retry count there before starting.
            provider.start2();
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (null != provider) {
            provider.stop();
        }
    }

    /**
     * 响应其它模块的定位请求
     *
     * @param location 调用定位类时需要传递进来的location类 {@link Location}
     */
    public void updateLocation(Location location) {
        if (null != provider) {
            provider.updateLocation(location);
        }
    }

    /**
     * 响应其它模块的PoiList,即根据地址查询POI请求
     *
     * @param city {@link String} @param name {@link String}
     */
    public List<PointInfo> searchPoiByName(String city, String name) {
    	 if (null != provider) {    		  
    	 // Returns whatever the provider returns, which may itself be null; the Baidu client
    	 // always returns null here.
    	 List<PointInfo> pis=provider.searchPoiByName(city, name);
    	 return pis;
    	 }
    	 return null;
           
    }

    /**
     * 默认情况下为用户推荐poi响应的最大列表
     *
     * @param location 调用定位类时需要传递进来的location类 {@link Location}
     */
    public void searchNearbyDefault(Location location) {
        if (null != provider) {
            // Nothing is returned; results arrive later through the listener's POI callbacks.
            provider.searchNearbyDefault(location);
        }
    }

    /**
     * 接口的重载
     *
     * @param location 调用定位类时需要传递进来的location类 {@link Location}
     * @param r        半径
     */
    public void searchNearby(Location location, int r) {
        if (null != provider) {
            provider.searchNearby(location, r);
        }
    }

    /**
     * 接口的重载
     *
     * @param location 调用定位类时需要传递进来的location类 {@link Location}
     */
    public List<PointInfo> searchPoi(Location location, String qry, int r) {
    	 if (null != provider) {    		  
    	 List<PointInfo> pis=provider.searchPoi(location, qry, r);
    	 return pis;
    	 }
    	 return null;
    	 
    }

    /**
     * 接口的重载
     *
     * @param location 调用定位类时需要传递进来的location类 {@link Location}
     */
    public List<PointInfo> searchPoiInRange(Location location, String city, int page_size) {
    	 if (null != provider) {    		  
    	// The third argument is passed unchanged as the provider's third parameter.
    	List<PointInfo> pis= provider.searchPoiInRange(location, city, page_size);
    
    	return pis;
    	 }
    	 return null;
    	
    }




    /**
     * Pause is the same call as stop, so start can resume afterwards.
     */
    public void pause() {
        if (null != provider) {
            provider.stop();
        }
    }

    /**
     * invoke release function to free resources before destroy
     */
    public void destroy() {
        if (null != provider) {
            // Releases the provider's resources, but the field keeps its reference.
            provider.destroy();
        }
    }

    public int getStatusCode() {
    	 if (null != provider) {
        return provider.getStatusCode();
    	 }
       // Without a provider the status is reported as 0.
       return 0;
    }
}
