// Stand-in for the AMap 3D map SDK (com.amap.api.maps.LocationSource), written from its callers.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
