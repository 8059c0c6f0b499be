// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiSearch), written from its callers. A nearby
// search asks the map web service's place search at the address that the system property
// "baidu.webapi" gives (tests point it at the server stand-in), on a thread of its own; without
// that setting, and for a search in a city, there is no place service behind it. Every search is
// answered on the main thread; one that finds nothing gets a result that found nothing, one that
// fails a network error.
package com.baidu.mapapi.search.poi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** false when the option lacks a keyword or a location, or this search was destroyed. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.location == null) {
            return false;
        }
        final String webApi = System.getProperty("baidu.webapi");
        if (webApi == null) {
            return postEmptyResult();
        }
        final String url = Uri.parse(webApi + "place/v2/search").buildUpon()
                .appendQueryParameter("query", option.keyword)
                .appendQueryParameter("location", option.location.latitude + "," + option.location.longitude)
                .appendQueryParameter("radius", String.valueOf(option.radius))
                .appendQueryParameter("page_num", String.valueOf(option.pageNum))
                .appendQueryParameter("page_size", String.valueOf(option.pageCapacity))
                .appendQueryParameter("output", "json")
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(places(url));
            }
        }).start();
        return true;
    }

    /** The places that the place search answers (BD-09): empty when it finds none, null when it fails. */
    private static List<PoiInfo> places(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            JSONArray results = answer.optJSONArray("results");
            List<PoiInfo> pois = new ArrayList<>();
            if (answer.optInt("status", -1) != 0 || results == null) {
                return pois;
            }
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                PoiInfo poi = new PoiInfo();
                poi.name = result.optString("name");
                poi.uid = result.optString("uid");
                poi.address = result.optString("address");
                JSONObject location = result.getJSONObject("location");
                poi.location = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
                pois.add(poi);
            }
            return pois;
        } catch (Exception e) {
            return null;
        }
    }

    /** false when the option lacks a keyword or a city, or this search was destroyed. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.city == null) {
            return false;
        }
        return postEmptyResult();
    }

    private boolean postEmptyResult() {
        post(new ArrayList<PoiInfo>());
        return true;
    }

    private void post(final List<PoiInfo> pois) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(new PoiResult(pois, null));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
