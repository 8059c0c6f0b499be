package com.talnodex.visit.contract;

import com.talnodex.messages.EventBusObject;
import com.talnodex.visit.entity.VisitRouteDetail;

public interface RouteContract {

    /**
     * View side of the route screen; route data arrives as VisitRouteDetail.
     */
    interface RouteView {
        void setTitle(String title);

        void showMessage(String msg);

        void refreshView();

        void finishView();

        void saveRoute(String routeName, String remark);

        void updateRoute(String routeName, String remark);

        void showError(String error);

        void setDetail(VisitRouteDetail detail);

        void showDetail(VisitRouteDetail detail);

        void showEmpty();

        void showLoading();

        void hideLoading();

        void showRoute(VisitRouteDetail detail);
    }

    /**
     * Lifecycle and action entry points; onEventReceived takes EventBusObject messages.
     */
    interface RoutePresenterView {

        void setPosition(int position);

        void onEventReceived(EventBusObject o);

        void onSave();

        void onSubmit();

        void onReload();

        void onAttach();

        void onDetach();

        void onStart();

        void onStop();

        void delete();

        void loadRoute();
    }
}
