// Stand-in for the Hyphenate IM SDK utilities (in-process replacement): a position.
package com.hyphenate.util;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
