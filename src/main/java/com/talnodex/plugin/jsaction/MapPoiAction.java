/*
 * Lets a web page pick a place on a native map and get back its coordinates, name, address and
 * region names. handle chooses one of three ways to open the map, all with request code 57. The
 * choice depends on whether the request already has a named POI or a city list. handlePoiResult
 * turns the returned Poi into the JSON shape the page expects.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.entity.MapParams;
import com.talnodex.plugin.jsbridge.entity.MapPointParams;
import com.talnodex.plugin.bridge.SpecParamsWrapper;
import com.talnodex.util.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapPoiAction extends BaseJsHandler {

    public MapPoiAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<SpecParamsWrapper>(false) {

            @Override
            protected JSONObject handle(SpecParamsWrapper data) {
                // The request must carry both poiInfo and cityList. Both are read without null
                // checks.
                MapParams mapParams = data.getParams();
                MapPointParams poiInfo = mapParams.getPoiInfo();
                String[] cityList = mapParams.getCityList();

                // Case 1: a named POI is shown on the map as a preselected point. The city is
                // taken from index 1 of cityList through CollectionUtils.elementAt. For example,
                // with ["Guangdong", "Shenzhen"] the city passed is "Shenzhen".
                if (!TextUtils.isEmpty(poiInfo.getName())) {
                    Poi poi = new Poi();
                    poi.setAddress(poiInfo.getAddress());
                    poi.setName(poiInfo.getName());
                    // The page's latitude and longitude strings must parse as doubles. They are
                    // taken as GCJ-02 coordinates.
                    poi.setMapPoint(new MapPoint(Double.parseDouble(poiInfo.getLatitude()), Double.parseDouble(poiInfo.getLongitude()), CoordinateType.GCJ02));
                    CustomerMapActivity.startFromFragmentFull(
                            fragment, 57, null, poi,
                            CollectionUtils.elementAt(cityList, 1), null, poiInfo.getAddress(), true);
                } else if (cityList.length > 1) {
                    // Case 2: there is no POI name but the list has at least two entries. The map
                    // opens on cityList[1] with the POI address.
                    CustomerMapActivity.startFromFragmentChecked(
                            fragment, 57, null, cityList[1],
                            null, poiInfo.getAddress(), true);
                } else {
                    // Case 3: no POI name and fewer than two city entries, so the map opens with
                    // no preset point or city.
                    CustomerMapActivity.startFromFragment(fragment, 57);
                }
                return null;
            }
        };
    }

    /**
     * A null Intent means the user left without picking a place.
     */
    public void handlePoiResult(Intent intent) {
        if (intent == null) {
            callback.error("ERROR_USER_CANCELLED");
        } else {
            try {
                // The picked place is expected under the "result_poi" parcelable extra. A
                // JSONException is only printed, and then the page gets no reply at all.
                Poi poi = (Poi) intent.getParcelableExtra("result_poi");

                JSONObject result = new JSONObject();
                JSONObject poiJson = new JSONObject();
                poiJson.put("latitude", poi.getLatitude());
                poiJson.put("longitude", poi.getLongitude());
                poiJson.put("name", poi.getName());
                poiJson.put("address", poi.getAddress());
                result.put("poiInfo", poiJson);
                // cityList is always built with three entries in a fixed order: province, city,
                // district. This mirrors the array the page sends in, where index 1 is the city.
                JSONArray array = new JSONArray();
                array.put(poi.getProvinceName());
                array.put(poi.getCityName());
                array.put(poi.getDistrictName());
                result.put("cityList", array);

                callback.success(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
