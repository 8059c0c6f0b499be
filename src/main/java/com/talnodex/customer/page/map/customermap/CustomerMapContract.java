/*
 * Defines the two-way contract of the customer map screen. The screen calls Presenter for startup,
 * map moves, list selection, search and activity results, and the presenter drives the screen only
 * through View2, which covers loading states, address and POI list display, search panels, error
 * notices and map movement.
 */
package com.talnodex.customer.page.map.customermap;

import android.content.Intent;

import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;

import java.util.List;

interface CustomerMapContract {

    interface Presenter {

        void start();

        void retry();

        void setMapSource(MapType mapType);

        void onMapPointChanged(MapPoint point);

        void selectPoi(int index);

        void refresh();

        void locate();

        void checkNetwork();

        /**
         * The presenter returns at once on a null data and acts only on the request codes it
         * recognises.
         */
        void handleActivityResult(int requestCode, Intent data);

        void showSearchResult();
    }

    interface View2 {

        void showRefreshing();

        void startIntent(Intent intent);

        void showResultPanel();

        void showSearchList(String city, String keyword, List<Poi> searchPois);

        void showSearchCity(String city);

        void showNoCity();

        void showNoNetwork();

        void showLoading(int msgResId);

        void hideLoading();

        void showAddress(Address address);

        void showErrorMessage(String msg);

        void showLocationFailed();

        void hidePoiLoading();

        void showPoi(Poi address);

        void clearPoiList();

        void showPoiList(List<PoiWrapper> poiWrappers);

        /**
         * Every presenter call to moveToPoint is preceded by clearing ignoreMapMove, so the
         * onMapPointChanged it causes is skipped once instead of starting a reload.
         */
        void moveToPoint(MapPoint point);
    }

}
