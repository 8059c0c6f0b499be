/*
 * Holds the shared validity rule that LocationTracker applies before saving a point and FilterData
 * applies before uploading one.
 */
package com.ixnofen.location.filter;

import com.talnodex.location.locators.HcLocation;

/**
 * 定位点有效性检查。
 */
public class LocationFilter {
    /**
     * @return 定位成功且坐标在合法范围内、不是(0,0)时为true
     */
    public static boolean isValidLocation(HcLocation location) {
        if (location == null || location.getLocationStatus() == 3) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Example: (0, 0) is rejected although in range, (91, 10) fails the latitude bound, and
        // (-90, 180) passes.
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
    }
}
