/*
 * Declares both sides of a customer-selection map. MapView2 adds, removes, restyles and lists
 * VisitCustomerItem2 markers, shows clusters, a customer card, the select-all state and the
 * selected count, and can switch to list or selection screens. MapPresenterView receives locate,
 * refresh, zoom, show-all, marker and map-status events, and the save and submit actions for the
 * current selection.
 */
package com.talnodex.visit.contract;

import com.talnodex.customer.data.entity.CustomerFilterOption;
import com.talnodex.location.entity.Location;
import com.talnodex.map.config.MapLevel;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.List;

public interface VisitMapContract {

    /**
     * Map-side view operations. Markers are VisitCustomerItem2 items, restyled one at a time or
     * shown as a list.
     */
    interface MapView2 {
        void addCustomer(VisitCustomerItem2 customer);

        void showLocation(Location location);

        void showToast(String message);

        void showCustomers(List<VisitCustomerItem2> customers);

        void dismissLoading();

        void removeCustomer(VisitCustomerItem2 customer);

        void showCustomerClusters(List<CustomerFilterOption> options);

        void showCustomerCard(VisitCustomerItem2 customer);

        void setSelectAll(boolean selectAll);

        void updateSelectedCount(int selectedCount);

        void openListMode();

        void openSelectedList();

        void finishWithResult();

        void noop();

        void close();

        /**
         * getMarkerCount and getMapNavigator are the only MapView2 members that return a value, so
         * they are the only way to read map state back through this contract.
         */
        int getMarkerCount();

        MapLevel.Level getMapNavigator();
    }

    /**
     * Map actions: loading, saving the selection, focus and map status.
     */
    interface MapPresenterView {
        void onLocate();

        void onRefresh();

        void onResume();

        void back();

        void onZoomIn();

        void onZoomOut();

        void onShowAll();

        void saveSelected();

        void onSubmit();

        void onMarkerClick(MapPoint2 mapPoint);

        /**
         * The point is an untyped MapPoint2 here and zoom is a float, unlike the typed point in
         * the route customer contract.
         */
        void onMapStatusChanged(MapPoint2 point, float zoom);
    }
}
