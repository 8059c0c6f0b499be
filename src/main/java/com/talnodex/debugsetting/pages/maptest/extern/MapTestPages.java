/*
 * Holds a fixed list that pairs each map test label with the activity class that implements it.
 */
package com.talnodex.debugsetting.pages.maptest.extern;

import com.talnodex.debugsetting.pages.maptest.CameraActivity;
import com.talnodex.debugsetting.pages.maptest.GeoTestActivity;
import com.talnodex.debugsetting.pages.maptest.ListenerActivity;
import com.talnodex.debugsetting.pages.maptest.PoiListActivity;
import com.talnodex.debugsetting.pages.maptest.PolylineActivity;
import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSettingActivity;
import com.talnodex.debugsetting.pages.maptest.gesture.GestureControlActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The map test pages, in the order the map test screen lists them. */
public class MapTestPages {

    /**
     * Arrays.asList wrapped in unmodifiableList, so add, remove and set all throw
     * UnsupportedOperationException. Reordering the entries here reorders the screen.
     */
    public static final List<Page2> pages = Collections.unmodifiableList(Arrays.asList(
            new Page2("Camera", CameraActivity.class),
            new Page2("Camera listener", ListenerActivity.class),
            new Page2("Gestures", GestureControlActivity.class),
            new Page2("POI search", PoiListActivity.class),
            new Page2("Polyline", PolylineActivity.class),
            new Page2("Geocoding", GeoTestActivity.class),
            new Page2("Environment", EnvironmentSettingActivity.class)));
}
