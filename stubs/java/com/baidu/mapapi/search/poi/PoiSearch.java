// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiSearch), written from its callers. There is no
// place service behind it: every search is answered, on the main thread, with a result that found
// nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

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
        return postEmptyResult();
    }

    /** false when the option lacks a keyword or a city, or this search was destroyed. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.city == null) {
            return false;
        }
        return postEmptyResult();
    }

    private boolean postEmptyResult() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(new PoiResult(null, null));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
