/*
 * Contract each location backend implements so LocationManager2 can drive it: set a callback,
 * start and stop fixes, run POI searches that either return a list or report through the callback,
 * and release everything with destroy.
 */
package com.talnodex.location.client;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.callback.LocationCallback;
import com.talnodex.location.entity.Location;

import java.util.List;

public interface LocationProvider {

    void setListener(LocationCallback lcb);

    void start2();

    void stop();

    void updateLocation(Location location);

    List<PointInfo> searchPoiByName(String city, String name);

    void searchNearbyDefault(Location location);

    void searchNearby(Location location, int radius);

    List<PointInfo> searchPoi(Location location, String city, int page_size);

    List<PointInfo> searchPoiInRange(Location location, String city, int radius);

    void destroy();

    int getStatusCode();
}
