/*
 * Declares the contract for browsing the customers on a route as pages and as map markers.
 * RouteCustomerView takes customer lists, page selection, single-customer updates and a count of
 * customers without a location. RouteCustomerMapView takes load, refresh, focus, map-status and
 * marker events.
 */
package com.talnodex.visit.contract;

import com.talnodex.map.model.MapPoint2;
import com.talnodex.visit.entity.VisitRouteDetail;

import java.util.List;

public interface RouteCustomerContract {

    /**
     * Route customers shown as pages and as map markers.
     */
    interface RouteCustomerView {
        void showNoLocationCount(int noLocationCount);

        void setCustomers(List<VisitRouteDetail.Customer> customers);

        void showMarkers(List<VisitRouteDetail.Customer> customers);

        void selectPage(int currentCustomerPosition);

        void showMessage(String msg);

        void startDetail(String code);

        void close();

        void refreshMap();

        void showCustomer(VisitRouteDetail.Customer customer);

        void removeCustomer(VisitRouteDetail.Customer customer);
    }

    /**
     * Despite its name, these are incoming events and actions, not view output.
     */
    interface RouteCustomerMapView {
        void onLoad();

        void onRefresh();

        void onFocusedCustomer();

        /**
         * The point here is typed to VisitRouteDetail.Customer, while onMarkerClick takes a raw
         * MapPoint2.
         */
        void onMapStatusChanged(MapPoint2<VisitRouteDetail.Customer> point, float zoom);

        void onMarkerClick(MapPoint2 mapPoint);

        void onEmpty();

        void selectIndex(int absIndex);
    }
}
