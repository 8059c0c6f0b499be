/*
 * Builds a map marker at an address's map point, drawn with the location_poi_loc drawable loaded
 * through the application context; the address must not be null.
 */
package com.talnodex.customer.helper;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.io.BitmapDescriptorFactory2;
import com.talnodex.lib_map.io.MapConverter;
import com.talnodex.mgm.jdy.R;

public class CustomerLocationHelper {

    public static MapMarker createLocationMarker(Address location) {
        return MapConverter.createBitmapMarker(location.getMapPoint(),
                                               BitmapDescriptorFactory2.fromResource(SOSApplication.getAppContext(), R.drawable.location_poi_loc));
    }

}
