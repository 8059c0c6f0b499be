package com.talnodex.visit.contract;

import com.talnodex.customer.data.entity.CustomerFilterOption;
import com.talnodex.location.entity.Location;
import com.talnodex.map.config.MapLevel;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

public interface VisitMapContract {

    /**
     * Map-side view operations. Markers are VisitCustomerItem2 items, added, removed, selected or
     * cleared one at a time or as a list.
     */
    interface MapView2 {
        void addMarker(VisitCustomerItem2 location);

        void showLocation(Location locationInfo);

        void setZoom(int mapZoom);

        void showMessage(String message);

        void clear();

        void showMarkers(List<VisitCustomerItem2> locationList);

        void setLoading(boolean loading);

        void hideLoading();

        void removeMarker(VisitCustomerItem2 location);

        void setFilter(List<CustomerFilterOption> structureFilterItemList);

        void clearMarkers();

        void selectMarker(VisitCustomerItem2 mapPoint);

        void refreshMap();

        void updateLayout();

        int getMarkerCount();

        void onDestroyView();

        /**
         * Returns the map's current MapLevel.Level.
         */
        MapLevel.Level getMapNavigator();
    }

    /**
     * Map actions: navigation, zoom, mode toggle and point display.
     */
    interface MapPresenterView {
        void onShowAll();

        void onLocate();

        void onSelectPrevious();

        void onSelectNext();

        void onToggleMode();

        void onZoomIn();

        void onZoomOut();

        void onShowList();

        void back();

        void showPoints(MapPoint2<VisitCustomerItem2> mapPoints);

        /**
         * Same as the one-argument overload, but also takes a zoom level.
         */
        void showPoints(MapPoint2<VisitCustomerItem2> mapPoints, float zoom);
    }
}
