/*
 * Declares the two sides of a single-route screen. RouteView covers what the screen shows or does:
 * toasts, loading, route detail, a delete confirmation, and saving or updating a route by id and
 * code. RoutePresenterView covers the lifecycle and user actions that drive the screen.
 */
package com.talnodex.visit.contract;

import com.talnodex.messages.EventBusObject;
import com.talnodex.visit.entity.VisitRouteDetail;

public interface RouteContract {

    interface RouteView {
        void closeActivity();

        void showToast(String toast);

        void showMoreMenu();

        void confirmDelete();

        /**
         * saveRoute and updateRoute take the same id and code pair, so only the method chosen
         * tells the two cases apart.
         */
        void saveRoute(String id, String code);

        void updateRoute(String id, String code);

        void showErrorAndExit(String message);

        void editSchedule(VisitRouteDetail routeDetail);

        void newVisit(VisitRouteDetail routeDetail);

        void openCustomerDetail(String customerCode);

        void showLoading();

        void hideLoading();

        void showRouteDetail(VisitRouteDetail routeDetail);
    }

    /**
     * Lifecycle and action entry points; handleEvent takes EventBusObject messages.
     */
    interface RoutePresenterView {
        void onLoad();

        void onShowLoading();

        void onShowContent();

        void onEdit();

        void onShowDetail();

        void onAdd();

        void onShowMap();

        void onDetailRefresh();

        /**
         * position is a plain int index; this contract doesn't map it to a customer code.
         */
        void onCustomerClick(int position);

        void handleEvent(EventBusObject ev);

        void delete();
    }
}
