/*
 * Finds a named place at the device's current position and returns it to a web page. The chain
 * runs through shared fields: locateCurrent sets centerPoint, resolveSelectedPoi reverse geocodes
 * it into a fallback selectedPoi, and loadNearbyPois searches near centerPoint and replies with
 * the nearest result or that fallback. Each step starts the next from its own callback, so the
 * steps always run in this order, and only a failed first lookup ends with an error; every later
 * path answers with success.
 */
package com.talnodex.plugin.jsaction;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapperUtils;
import com.talnodex.dao.PointInfo;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;
import com.talnodex.util.CollectionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPoiHandler extends BaseJsHandler {
    /**
     * The locator is bound to MapType.GAODE, so positions and searches all use that map provider.
     */
    private MapLocator mapLocator = new MapLocator(SOSApplication.getAppContext(), MapType.GAODE);
    /**
     * Set by the current-location lookup and read by both later steps.
     */
    private MapPoint centerPoint;
    /**
     * Fallback answer used whenever the nearby search yields nothing usable.
     */
    private PoiWrapper selectedPoi;


    public NearbyPoiHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<Void>(false) {
            @Override
            protected JSONObject handle(Void data) {

                // The location chain is started on a pooled thread and handle returns null at
                // once; the reply comes from the map callbacks.
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        mapLocator.locateCurrent(new MapCallback<Address>() {
                            @Override
                            public void onResult(Address result) {
                                centerPoint = result.getMapPoint();
                                resolveSelectedPoi();
                            }

                            @Override
                            public void onError(int code, String error) {
                                // Only a failed current-location lookup becomes an error; once a
                                // position exists every path below ends in success.
                                callback.error("ERROR_UNKOWN_ERROR");
                            }
                        });
                    }
                });
                return null;
            }
        };
    }


    private void resolveSelectedPoi() {
        // Cleared first so a value from an earlier call is never reported for the new center.
        selectedPoi = null;
        // 200 is passed to reverseGeocode as given.
        mapLocator.reverseGeocode(centerPoint, 200, new MapCallback<Address>() {
            @Override
            public void onResult(Address address) {
                // With no formatted address the raw point is wrapped instead, so selectedPoi is
                // non-null whenever a lookup result or error arrives.
                if (TextUtils.isEmpty(address.getFormattedAddress())) {
                    selectedPoi = PoiWrapperUtils.wrapMapPoint(centerPoint);
                } else {
                    selectedPoi = PoiWrapperUtils.wrapAddress(address);
                }
                loadNearbyPois();
            }

            @Override
            public void onError(int code, String error) {
                selectedPoi = PoiWrapperUtils.wrapMapPoint(centerPoint);
                loadNearbyPois();
            }
        });
    }

    private void loadNearbyPois() {
        // 1000, 0 and 10 are passed to searchNearbyPoi as given; the call runs against the
        // centerPoint set by the first step.
        mapLocator.searchNearbyPoi(centerPoint, 1000, 0, 10, new MapSearchService.PoiSearchCallback() {
            @Override
            public void onResult(List<Poi> list) {
                List<PoiWrapper> poiWrappers = PoiWrapperUtils.wrapPois(list);
                // Sorting by distance makes element 0 the nearest place; for example of three
                // results the closest is returned and the others are dropped.
                PoiWrapperUtils.sortByDistance(poiWrappers);
                callback.success(CollectionUtils.isEmpty(poiWrappers) ? poiToJson(selectedPoi) : poiToJson(poiWrappers.get(0)));
            }

            @Override
            public void onSuggestions(List<CityInfo2> list) {
                callback.success(poiToJson(selectedPoi));
            }

            @Override
            public void onEmpty() {
                callback.success(poiToJson(selectedPoi));
            }

            @Override
            public void onError(int code, String error) {
                callback.success(poiToJson(selectedPoi));
            }
        });
    }

    private JSONObject poiToJson(PoiWrapper wrapper) {
        // A null wrapper gives an empty object instead of failing.
        if (wrapper == null) {
            return new JSONObject();
        }
        Poi poi = wrapper.getPoi();
        PointInfo pointInfo = new PointInfo();
        pointInfo.setAddress(poi.getAddress());
        pointInfo.setPoiName(poi.getName());
        pointInfo.setLatitude(poi.getLatitude());
        pointInfo.setLongitude(poi.getLongitude());
        JSONObject object = new JSONObject();
        try {
            // PointInfo carries only address, name, latitude and longitude, so those are the
            // fields the page receives after the Gson round trip.
            object = new JSONObject(new Gson().toJson(pointInfo, PointInfo.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


}
