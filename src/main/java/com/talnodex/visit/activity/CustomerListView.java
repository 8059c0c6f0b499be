/*
 * Callbacks a route list screen provides: showing routes with a selection flag, handling route
 * taps, errors and a loading indicator.
 */
package com.talnodex.visit.activity;

import com.talnodex.visit.entity.VisitRoute;

import java.util.List;

public interface CustomerListView {

    void showRoutes(List<VisitRoute> routes, boolean needToSelect);

    void onRouteClick(VisitRoute route);

    void showError(String error);

    void showLoading3();

    void hideLoading3();
}
