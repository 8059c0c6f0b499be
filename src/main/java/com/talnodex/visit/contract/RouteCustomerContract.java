package com.talnodex.visit.contract;

import com.talnodex.map.model.MapPoint2;
import com.talnodex.visit.entity.VisitRouteDetail;

import java.util.List;

public interface RouteCustomerContract {

    /**
     * List of route customers, paged through setPageSize and setPageIndex.
     */
    interface RouteCustomerView {
        void setPageSize(int pageSize);

        void showCustomers(List<VisitRouteDetail.Customer> customers);

        void setCustomers(List<VisitRouteDetail.Customer> customers);

        void setPageIndex(int pageIndex);

        void showMessage(String msg);

        void showError(String error);

        void clear();

        void hideLoading();

        void showCustomer(VisitRouteDetail.Customer customer);

        void removeCustomer(VisitRouteDetail.Customer customer);
    }

    /**
     * Map view over route customers carried in MapPoint2.
     */
    interface RouteCustomerMapView {
        void showPoints(MapPoint2<VisitRouteDetail.Customer> mapPoints);

        /**
         * Same as the one-argument overload, but also takes a zoom level.
         */
        void showPoints(MapPoint2<VisitRouteDetail.Customer> customerMapLookup, float mapZoom);

        void onZoomIn();

        void onZoomOut();

        void onShowAll();

        void onLocate();

        void selectIndex(int currentItem);
    }
}
