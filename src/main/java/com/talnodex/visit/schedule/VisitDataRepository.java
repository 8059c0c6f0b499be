/*
 * Implements VisitDataSource by splitting work between two sources created with the repository:
 * the route list (save, load, clear) goes to VisitLocalDataSource, while locating, route detail,
 * history logs and single-route deletion go to RouteLocationService. Every call passes its
 * arguments and callback through unchanged, so results and errors come straight from the chosen
 * source.
 */
package com.talnodex.visit.schedule;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.location.entity.Location;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.schedule2.VisitLocalDataSource;
import com.talnodex.visit.data.RouteLocationService;

import java.util.List;

public class VisitDataRepository implements VisitDataSource {
    private final VisitDataSource localSource = new VisitLocalDataSource();
    /**
     * Built from the application context during field initialisation, so SOSApplication must
     * already hold its context when this repository is created.
     */
    private final VisitDataSource remoteSource = new RouteLocationService(SOSApplication.getAppContext());

    @Override
    public void saveRoutes(List<VisitCustomerItem2> customerItem2s, SimpleCallback callback) {
        localSource.saveRoutes(customerItem2s, callback);
    }

    @Override
    public void loadRouteList(DataCallback<List<VisitCustomerItem2>> callback) {
        localSource.loadRouteList(callback);
    }

    @Override
    public void clearRoutes(SimpleCallback callback) {
        localSource.clearRoutes(callback);
    }

    @Override
    public void locateCurrent(DataCallback<Location> callback) {
        remoteSource.locateCurrent(callback);
    }

    @Override
    public void locateByCoordinate(double longitude, double latitude, DataCallback<Location> callback) {
        remoteSource.locateByCoordinate(longitude, latitude, callback);
    }

    @Override
    public void loadRouteDetail(String routeCode, String operateType, final DataCallback<VisitRouteDetail> callback) {
        remoteSource.loadRouteDetail(routeCode, operateType, callback);
    }

    @Override
    public void loadHistoryLogs(String customerCode, int page, int code, final DataCallback<List<HistoryLog>> callback) {
        remoteSource.loadHistoryLogs(customerCode, page, code, callback);
    }

    /**
     * Deleting one route goes to RouteLocationService, whereas clearRoutes empties only the local
     * list.
     */
    @Override
    public void deleteRoute(String routeCode, SimpleCallback callback) {
        remoteSource.deleteRoute(routeCode, callback);
    }
}
