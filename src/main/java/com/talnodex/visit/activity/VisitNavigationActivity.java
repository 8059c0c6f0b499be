/*
 * Shows one day's visit schedule on an embedded map and lets the user hand a chosen stop to an
 * installed external map app for routing. initData wires a LocationManager2, a MapController and a
 * VisitNaviPresenter built from the launch intent. Once MapEventHandler.onMapReady starts the
 * presenter, the schedule passed to showVisit is drawn one second later by drawSchedules.
 * drawSchedules fills the shared markers and polylines lists and sets pendingMarkerRefresh;
 * onMapClosed then adds them to the map, zooms out one level and selects the first located stop.
 * Marker clicks swap small and large icons through selectedIndex and fill the bottom panel, and
 * the goto button opens a dialog that routes from the latest fix stored by LocationUpdateHandler
 * to the selected stop.
 */
package com.talnodex.visit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.entity.Location;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.model2.MapDisplayOptions;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.contract.VisitListContract;
import com.talnodex.visit.entity.DaySchedulesResult;
import com.talnodex.visit.entity.DaySchedulesResult.OrdinaryScheduleItem;
import com.talnodex.visit.entity.DaySchedulesResult.RouteScheduleItem;
import com.talnodex.visit.presenter.VisitNaviPresenter;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisitNavigationActivity extends BaseActivity implements View.OnClickListener, CustomerMapView,
        VisitListContract.VisitListView {

    /**
     * Map client key chosen in initData and passed to both MapController and LocationManager2;
     * onMapSelected compares against it before switching.
     */
    private String mapType;
    /**
     * Set once in initData from whether a launch intent exists for each external map package; they
     * decide which rows the navigation dialog shows, or whether the install tip appears instead.
     */
    private boolean hasBaiduMap, hasGaodeMap, hasGoogleMap;

    private TextView backButton, titleView, poiNameView, poiAddressView, timeView, switchView, noLocationText;
    private TextView rightTextView;
    private FrameLayout loadingLayout, mapFrame, loadingMessageLayout;
    private LinearLayout gotoButtonLayout, bottomLayout;
    private ImageView locationButton;

    /**
     * Index into markers of the stop drawn with the large pin, or -1 when none is selected;
     * navigateWithMap and resetSelectedMarker both read it.
     */
    private int selectedIndex;
    /**
     * All stops in build order: every route group's points first, then the ordinary ones. Entries
     * can sit at 0,0 when a stop has no usable position.
     */
    private List<MapPoint2> markers;
    /**
     * Line segments from buildPolylines; they reach the map only in onMapClosed.
     */
    private List<MapDisplayOptions> polylines;
    /**
     * Set by drawSchedules so that the next onMapClosed pushes markers and polylines to the map
     * once; cleared there.
     */
    private boolean pendingMarkerRefresh = false;

    /**
     * Created on first use and then reused; its click listeners are set again on every
     * showNavigationDialog call.
     */
    private BottomSlideDialog navigationDialog;
    /**
     * Latest fix from LocationUpdateHandler; it stays null until the first update, and while it is
     * null navigateWithMap returns without doing anything.
     */
    private Location currentLocation;
    /**
     * Non-clickable marker for the user's position, set by showCurrentLocation and used by the
     * location button.
     */
    private MapPoint2 currentMarker;

    private VisitListContract.ListNavigation presenter;
    private MapController mapController;
    private LocationManager2 locationTracker;
    /**
     * Number of stops whose raw coordinates were both 0 or failed to parse, added up by the two
     * marker builders; it is set to 0 only in initData.
     */
    private int unlocatedCount;

    /**
     * Launches the screen for one day. The "daystamp" extra travels with the intent to
     * VisitNaviPresenter and later to VisitNavNoAddrActivity. A null context starts nothing.
     */
    public static void start(Context ctx, String daystamp) {
        Intent intent = new Intent();
        intent.putExtra("daystamp", daystamp);
        if (ctx != null) {
            intent.setClass(ctx, VisitNavigationActivity.class);
            ctx.startActivity(intent);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentView(R.layout.activity_visit_navigation);
        // Updates begin in onResume and stop in onPause; LocationUpdateHandler only stores each
        // fix in currentLocation.
        locationTracker = new LocationManager2(this, new LocationUpdateHandler());

        // The key depends only on LocationDebugConfig.useGoogleClient(): the google key when true,
        // otherwise the gaode key.
        mapType = LocationDebugConfig.useGoogleClient() ? "com.talnodex.sales.google.all" : "com.talnodex.sales.gaode";
        mapController = new MapController(this, new MapEventHandler(), mapType);
        locationTracker.initClient(mapType);

        // The presenter gets the launch intent, which carries the daystamp; onResult can later
        // replace this instance.
        presenter = new VisitNaviPresenter(this, getIntent());

        // No stop is selected and nothing is counted yet; drawSchedules fills markers and the
        // builders raise unlocatedCount.
        unlocatedCount = 0;
        selectedIndex = -1;
        markers = new ArrayList<MapPoint2>();

        // Each flag is true when AppStateUtils finds a launch intent for that package.
        hasBaiduMap = AppStateUtils.hasLaunchIntent(getApplicationContext(), "com.baidu.BaiduMap");
        hasGaodeMap = AppStateUtils.hasLaunchIntent(getApplicationContext(), "com.autonavi.minimap");
        hasGoogleMap = AppStateUtils.hasLaunchIntent(getApplicationContext(), "com.google.android.apps.maps");
    }

    @Override
    public void initLayout() {
        backButton = (TextView) findViewById(R.id.top_left_text);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText(R.string.kehubaifang);

        rightTextView = (TextView) findViewById(R.id.top_right_text);
        rightTextView.setVisibility(View.GONE);

        mapFrame = (FrameLayout) findViewById(R.id.visit_nav_map_frame);
        noLocationText = (TextView) findViewById(R.id.visit_nav_no_loc);
        // Starts at a count of zero with no click action; drawSchedules updates the count and adds
        // the click-through only when some stops are unlocated.
        noLocationText.setText(String.format(getString(R.string.wudingwei_d_jia), 0));
        noLocationText.setOnClickListener(null);
        locationButton = (ImageView) findViewById(R.id.visit_nav_map_location_btn);
        locationButton.setOnClickListener(this);

        poiNameView = (TextView) findViewById(R.id.visit_nav_poi_name);
        poiAddressView = (TextView) findViewById(R.id.visit_nav_poi_address);
        timeView = (TextView) findView(R.id.visit_nav_time);
        switchView = (TextView)findView(R.id.tv_switch);
        switchView.setVisibility(View.GONE);

        gotoButtonLayout = (LinearLayout) findViewById(R.id.visit_nav_goto_btn_linear);
        gotoButtonLayout.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.visit_nav_bottom_linear);

        loadingLayout = (FrameLayout) findViewById(R.id.visit_nav_loading);
        loadingMessageLayout = (FrameLayout) findViewById(R.id.visit_nav_loading_message);

        // The map view is embedded before any data arrives; loading only starts once onMapReady
        // fires.
        mapFrame.addView(mapController.getView());
        mapController.saveState(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the screen is in the foreground, and the map view gets
        // the matching lifecycle calls.
        if (null != locationTracker) locationTracker.start();
        if (null != mapController) mapController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != locationTracker) locationTracker.stop();
        if (null != mapController) mapController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view; the location client was already stopped in onPause.
        if (null != mapController) mapController.destroy();
    }

    @Override
    public void onBackPressed() {
        // Re-enables the goto button on the way out, undoing the lock taken in onClick.
        gotoButtonLayout.setClickable(true);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            onBackPressed();
        } else if (id == R.id.visit_nav_goto_btn_linear) {
            // The button stays locked until the dialog's cancel or a map choice, the install tip,
            // or a back press re-enables it, so repeated taps are ignored while a dialog is up.
            gotoButtonLayout.setClickable(false);
            if (isAnyMapInstalled()) {
                showNavigationDialog();
            } else {
                showInstallMapTip();
            }
        } else if (id == R.id.visit_nav_map_location_btn) {
            // show current location in map
            if (null != mapController && null != currentMarker) {
                // Does nothing until onMapClosed has drawn the current-position marker.
                mapController.setMarkerSelected(currentMarker, false);
            }
        } else if (id == R.id.tv_switch) {
            MapSelectDialog dialog = new MapSelectDialog();
            dialog.show(getSupportFragmentManager(), "mapselect");
            // With setCancelable(false), neither a back press nor a tap outside dismisses the
            // dialog.
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onResult(VisitListContract.ListNavigation presenter) {
        // Replaces the presenter used by the retry click and by onMapReady.
        this.presenter = presenter;
    }

    /**
     * Three visual states share the same views: loading (spinner and message frame, bottom panel
     * hidden), message only (showMessage and setPageSize) and content (showContent).
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingMessageLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    public void showMessage(int messageId) {
        loadingLayout.setVisibility(View.GONE);
        loadingMessageLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        try {
            // Assumes the frame's first child is a TextView; any other child type throws, the
            // exception is swallowed, and the old text stays.
            TextView tip = (TextView) loadingMessageLayout.getChildAt(0);
            if (null != tip) tip.setText(messageId);
        } catch (Exception ex) {
        }
    }

    @Override
    public void setPageSize(int dayRangeType) {
        // Shows the load-failure text and turns the whole message frame into a retry button that
        // returns to loading and restarts the presenter.
        loadingLayout.setVisibility(View.GONE);
        loadingMessageLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        try {
            TextView tip = (TextView) loadingMessageLayout.getChildAt(0);
            if (null != tip) {
                tip.setText(R.string.jiazaishibai);
                // tap to retry
                loadingMessageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        // Reads the presenter field at click time, so a presenter set through
                        // onResult is the one restarted.
                        presenter.start();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only onMapClosed calls this, after the markers are on the map.
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        loadingMessageLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVisit(DaySchedulesResult res) {
        Log.i("VisitNavActivity", "refreshRouteInMap !!!!!!");
        // A null result draws nothing and leaves the loading state as it is.
        if (null != res) {
            final List<List<RouteScheduleItem>> routeSchedule = res.getRouteSchedule();
            final List<OrdinaryScheduleItem> ordinarySchedule = res.getOrdinarySchedule();
            // draw after a delay of one second
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Runs on the thread whose Looper the Handler captured when showVisit was
                    // called.
                    drawSchedules(routeSchedule, ordinarySchedule);
                }
            }, 1000);
        }
    }

    /**
     * True when at least one external map app was found in initData.
     */
    private boolean isAnyMapInstalled() {
        return hasBaiduMap || hasGaodeMap || hasGoogleMap;
    }

    private void showNavigationDialog() {
        // Built once, with a Runnable that re-enables the goto button handed to BottomSlideDialog;
        // later calls reuse the same dialog.
        if (navigationDialog == null) {
            navigationDialog = new BottomSlideDialog(this, R.layout.dialog_map_navigation, true, new Runnable() {
                @Override
                public void run() {
                    gotoButtonLayout.setClickable(true);
                }
            });
        }

        // set click actions
        navigationDialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the dialog and unlocks the goto button on the UI thread, without
                // starting any routing.
                runOnUiThread((new Runnable() {
                    @Override
                    public void run() {
                        navigationDialog.hide();
                        gotoButtonLayout.setClickable(true);
                    }
                }));
            }
        });

        // Each map row and its divider are shown only for an app found in initData; the others are
        // removed from the layout with GONE.
        if (hasBaiduMap) {
            navigationDialog.findContentView(R.id.baidu_map).setVisibility(View.VISIBLE);
            navigationDialog.findContentView(R.id.baidu_map_divider).setVisibility(View.VISIBLE);
        } else {
            navigationDialog.findContentView(R.id.baidu_map).setVisibility(View.GONE);
            navigationDialog.findContentView(R.id.baidu_map_divider).setVisibility(View.GONE);
        }

        if (hasGaodeMap) {
            navigationDialog.findContentView(R.id.gaode_map).setVisibility(View.VISIBLE);
            navigationDialog.findContentView(R.id.gaode_map_divider).setVisibility(View.VISIBLE);
        } else {
            navigationDialog.findContentView(R.id.gaode_map).setVisibility(View.GONE);
            navigationDialog.findContentView(R.id.gaode_map_divider).setVisibility(View.GONE);
        }

        if (hasGoogleMap) {
            navigationDialog.findContentView(R.id.google_map).setVisibility(View.VISIBLE);
            navigationDialog.findContentView(R.id.google_map_divider).setVisibility(View.VISIBLE);
        } else {
            navigationDialog.findContentView(R.id.google_map).setVisibility(View.GONE);
            navigationDialog.findContentView(R.id.google_map_divider).setVisibility(View.GONE);
        }

        // set navigation action
        navigationDialog.findContentView(R.id.gaode_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice hides the dialog, unlocks the goto button and then starts routing
                // with that app's key; navigateWithMap branches on the same three keys.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationDialog.hide();
                        gotoButtonLayout.setClickable(true);

                        navigateWithMap("com.talnodex.sales.gaode");
                    }
                });
            }
        });

        navigationDialog.findContentView(R.id.baidu_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationDialog.hide();
                        gotoButtonLayout.setClickable(true);

                        navigateWithMap("com.talnodex.sales.baidu.all");
                    }
                });
            }
        });

        navigationDialog.findContentView(R.id.google_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationDialog.hide();
                        gotoButtonLayout.setClickable(true);

                        navigateWithMap("com.talnodex.sales.google.all");
                    }
                });
            }
        });

        navigationDialog.show();
    }

    private void showInstallMapTip() {
        // Shown when no map app is installed. The goto button is unlocked at once rather than when
        // the tip closes.
        DialogFragmentHelper.showSingleConfirm(getSupportFragmentManager(),
                ResourceHelper.getString2(R.string.map_app_install_tip),
                ResourceHelper.getString2(R.string.wozhidaole));
        gotoButtonLayout.setClickable(true);
    }

    private void navigateWithMap(String mapApp) {
        // Needs a fix and a selected stop; before the first location update or any selection it
        // returns without feedback.
        if (null == currentLocation || null == markers || selectedIndex < 0) return;

        MapPoint2 dest = markers.get(selectedIndex);
        // The gaode and google branches pass both points as they are. The baidu branch first runs
        // both ends through gcj02ToBd09, so the current location is treated as GCJ-02, like the
        // markers the builders produced.
        if (mapApp.equals("com.talnodex.sales.gaode")) {
            if (null != dest) MapNavigation.openGaodeRoute(getApplicationContext(),
                    currentLocation.getLatitude(), currentLocation.getLongitude(),
                    dest.getLatitude(), dest.getLongitude());
        }
        else if (mapApp.equals("com.talnodex.sales.baidu.all")) {
            if (null != dest) {
                MapPoint start = CoordinateUtil.gcj02ToBd09(
                        currentLocation.getLatitude(), currentLocation.getLongitude());
                MapPoint end =  CoordinateUtil.gcj02ToBd09(dest.getLatitude(), dest.getLongitude());
                MapNavigation.openBaiduTransitRoute(getApplicationContext(),
                        start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude());
            }
        } else if (mapApp.equals("com.talnodex.sales.google.all")) {
            if (null != dest) MapNavigation.openGoogleRoute(getApplicationContext(),
                    currentLocation.getLatitude(), currentLocation.getLongitude(),
                    dest.getLatitude(), dest.getLongitude());
        }
    }

    private void showCurrentLocation(Location location) {
        if (null != location) {
            // Converted through InitiativeLocationActivity.toMapPoint and drawn with the
            // location_poi_loc icon; currentMarker keeps it for the location button.
            MapPoint2 curPos = InitiativeLocationActivity.toMapPoint(location);
            curPos.setBitmapRes(R.drawable.location_poi_loc);
            curPos.setClickable(false);
            currentMarker = curPos;

            mapController.updateMarker(curPos);
        }
    }

    private void drawSchedules(List<List<RouteScheduleItem>> route,
                               List<OrdinaryScheduleItem> normal) {
        // Draws only when at least one list has items; otherwise it shows
        // R.string.wubaifangricheng. Because && binds tighter than ||, each side checks its own
        // list.
        if (null != route && route.size() >= 1 || null != normal && normal.size() >= 1) {
            // Both lists are reused and cleared, so a new result replaces the previous one instead
            // of adding to it.
            if (null == markers) markers = new ArrayList<MapPoint2>();
            markers.clear();

            if (null == polylines) polylines = new ArrayList<MapDisplayOptions>();
            polylines.clear();

            // build points and lines
            if (null != route && route.size() > 0) {
                // Each route group gets its own markers and lines, so no line joins the last stop
                // of one group to the first stop of the next.
                for (List<RouteScheduleItem> items : route) {
                    List<MapPoint2<RouteScheduleItem>> points = buildRouteMarkers(items);
                    List<MapDisplayOptions> lines = buildPolylines(points);
                    if (null != points) markers.addAll(points);
                    if (null != lines) polylines.addAll(lines);
                }
            }

            if (null != normal && normal.size() > 0) {
                // Ordinary stops get markers but no lines, and they are appended after all route
                // stops.
                List<MapPoint2<OrdinaryScheduleItem>> poi = buildOrdinaryMarkers(normal);
                if (null != poi) markers.addAll(poi);
            }

            if (null != mapController) {
                // collect the located markers
                List<MapPoint2> validPoints = new ArrayList<MapPoint2>();
                // A point counts as located here only when both its latitude and its longitude are
                // nonzero.
                for (MapPoint2 p : markers) {
                    if (p.getLatitude() != 0 && p.getLongitude() != 0) {
                        validPoints.add(p);
                    }
                }

                // update the unlocated...
                noLocationText.setText(String.format(getString(R.string.wudingwei_d_jia), unlocatedCount));
                // The click-through to VisitNavNoAddrActivity is added only when some stop is
                // unlocated, and it passes on this screen's daystamp extra.
                if (unlocatedCount > 0) {
                    noLocationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent gotoIntent = VisitNavigationActivity.this.getIntent();
                            if (null != gotoIntent) {
                                String daystamp = gotoIntent.getStringExtra("daystamp");
                                VisitNavNoAddrActivity.start(VisitNavigationActivity.this, daystamp);
                            }
                        }
                    });
                }

                // markers and lines are added to the map in onMapClosed()
                pendingMarkerRefresh = true;

                // Example: located points at (1,1), (1,1) and (2,2) differ at the third, so all of
                // them go to addMarkersAt with 60; three copies of (1,1) would instead pass only
                // the first to setMarkerSelected.
                if (validPoints.size() >= 2) {
                    // true when not all located markers share one position
                    boolean overlay = false;
                    try {
                        // The loop keeps scanning after a mismatch; overlay can only change from
                        // false to true, unless an exception resets it.
                        for (int i = 1; i < validPoints.size(); i++) {
                            if (!(validPoints.get(i - 1).getLatitude() == validPoints.get(i).getLatitude()
                                    && validPoints.get(i - 1).getLongitude() == validPoints.get(i).getLongitude())) {
                                overlay = true;
                            }
                        }
                    } catch (Exception e) {
                        overlay = false;
                    }

                    if (overlay) {
                        mapController.addMarkersAt(validPoints, 60);
                    } else {
                        mapController.setMarkerSelected(validPoints.get(0), true); // the first...
                    }
                } else if (validPoints.size() > 0){
                    mapController.setMarkerSelected(validPoints.get(0), true); // the first...
                } else {
                    // No stop is located: the R.string.suoyoukehujunweibiaozhuweizhi message
                    // replaces the bottom panel, while pendingMarkerRefresh is already set.
                    showMessage(R.string.suoyoukehujunweibiaozhuweizhi);
                }
            }

        } else {
            showMessage(R.string.wubaifangricheng);
        }
    }

    /**
     * 构建“路线规划”的poi点
     *
     * @param data 请求回来的数据
     * @return 含有标注的点集合
     */
    private List<MapPoint2<RouteScheduleItem>> buildRouteMarkers(List<RouteScheduleItem> data) {
        // Returns null for a null or empty group; drawSchedules and buildPolylines both accept
        // that.
        List<MapPoint2<RouteScheduleItem>> result = null;

        if (null != data && data.size() >= 1) {
            result = new ArrayList<MapPoint2<RouteScheduleItem>>();
            for (int i = 0; i < data.size(); i++) {
                try {
                    RouteScheduleItem si = data.get(i);
                    // Coordinates arrive as strings; a null or non-numeric value throws and lands
                    // in the catch.
                    double lat = Double.parseDouble(si.getLatitude());
                    double lng = Double.parseDouble(si.getLongitude());

                    // Raw values are treated as WGS-84 and stored as GCJ-02; the MapPoint2
                    // constructor receives longitude first, then latitude.
                    MapPoint temp = CoordinateUtil.wgs84ToGcj02(lat, lng);
                    MapPoint2<RouteScheduleItem> point = new MapPoint2<RouteScheduleItem>(temp.getLongitude(), temp.getLatitude());
                    TextView popView = createMarkerView();
                    // The pin shows the stop's order number on a small background, the blue one
                    // when getIsExcute is "1".
                    popView.setText(si.getOrderNo());
                    if (null != si.getIsExcute() && si.getIsExcute().equals("1")) {
                        popView.setBackgroundResource(R.drawable.position_number_smallblue);
                    } else {
                        popView.setBackgroundResource(R.drawable.position_number_small);
                    }
                    point.setResView(popView);
                    point.setClickable(true);
                    point.setLinked(true);
                    // The schedule item is the tag that selectMarker, onMarkerClick and
                    // showMarkerInfo use to find and describe this stop.
                    point.setTag(si);
                    point.setTitle(si.getName());
                    point.setSubTitle(si.getAddress());
                    result.add(point);

                    // check valid state
                    if (lat == 0 && lng == 0) unlocatedCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A stop that fails to build still gets a 0,0 placeholder, so buildPolylines
                    // breaks the line at that position; the stop is counted as unlocated.
                    result.add(new MapPoint2(0, 0));
                    unlocatedCount++;
                }
            }
        }
        return result;
    }

    /**
     * 构建“普通拜访”的poi点
     *
     * @param data 请求回来的数据
     * @return 含有标注的点集合
     */
    private List<MapPoint2<OrdinaryScheduleItem>> buildOrdinaryMarkers(List<OrdinaryScheduleItem> data) {
        // Works like buildRouteMarkers but gives each stop an empty label and the position_visit
        // pin.
        List<MapPoint2<OrdinaryScheduleItem>> result = null;

        if (null != data && data.size() >= 1) {
            result = new ArrayList<MapPoint2<OrdinaryScheduleItem>>();
            for (int i = 0; i < data.size(); i++) {
                try {
                    OrdinaryScheduleItem si = data.get(i);
                    double lat = Double.parseDouble(si.getLatitude());
                    double lng = Double.parseDouble(si.getLongitude());

                    MapPoint temp = CoordinateUtil.wgs84ToGcj02(lat, lng);
                    MapPoint2<OrdinaryScheduleItem> point = new MapPoint2<OrdinaryScheduleItem>(temp.getLongitude(), temp.getLatitude());
                    TextView popView = createMarkerView();
                    popView.setText("");
                    if (null != si.getIsExcute() && si.getIsExcute().equals("1")) {
                        popView.setBackgroundResource(R.drawable.position_visit);
                    } else {
                        popView.setBackgroundResource(R.drawable.position_visit);
                    }
                    point.setResView(popView);
                    point.setClickable(true);
                    point.setLinked(true);
                    point.setTag(si);
                    point.setTitle(si.getName());
                    point.setSubTitle(si.getAddress());
                    result.add(point);

                    // check valid state
                    if (lat == 0 && lng == 0) unlocatedCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the route builder, a stop that fails here adds no placeholder and is
                    // only counted as unlocated.
                    unlocatedCount++;
                }
            }
        }
        return result;
    }

    /**
     * 构建连线数据, 说白了就是一笔画
     *
     * @param points 打点需要对应的point
     * @return 连线用数据
     */
    private List<MapDisplayOptions> buildPolylines(List<MapPoint2<RouteScheduleItem>> points) {
        List<MapDisplayOptions> result = null;
        // Walks the points in order and cuts the line at each point whose coordinates are both 0.
        // Example: A, B, 0, C, D gives [A,B] with setVisible(false), then [B,C] with
        // setVisible(true) across the gap, then [C,D] with setVisible(false). The last point of
        // each emitted segment starts the next one, so segments join end to end.
        if (null != points && points.size() >= 1) {
            result = new ArrayList<MapDisplayOptions>();
            MapDisplayOptions daschedule = null;
            List<MapPoint2> currentGroup = new ArrayList<MapPoint2>();
            // True from the moment a group is closed at a gap until the next valid point bridges
            // that gap.
            boolean paintSolid = false;
            for (int i = 0; i < points.size(); i++) {
                MapPoint2 point = points.get(i);
                // A 0 point met while the group holds one point or none, such as at the start or
                // as the second 0 in a row, emits nothing and leaves paintSolid unchanged.
                if ((point.getLongitude() == 0 && point.getLatitude() == 0)) {
                    // 0， 打断重新分组
                    if (currentGroup.size() > 1) {
                        // paint and add
                        List<MapPoint2> temp = new ArrayList<MapPoint2>();
                        temp.addAll(currentGroup);
                        daschedule = new MapDisplayOptions();
                        daschedule.setZoomLevel(-12021275).setVisible(false).setRadius(5).setPoints(temp);
                        result.add(daschedule);

                        // start another set..
                        MapPoint2 last = currentGroup.get(currentGroup.size() - 1);
                        currentGroup.clear();
                        currentGroup.add(last); // add into new group

                        paintSolid = true;
                    }
                } else {
                    // valid point
                    currentGroup.add(point);

                    // 如果上一个point是0那么需要分组, 否则继续
                    if (paintSolid) {
                        // paint and add
                        List<MapPoint2> temp = new ArrayList<MapPoint2>();
                        temp.addAll(currentGroup);
                        daschedule = new MapDisplayOptions();
                        daschedule.setZoomLevel(-12021275).setVisible(true).setRadius(5).setPoints(temp);
                        result.add(daschedule);

                        // start another set..
                        MapPoint2 last = currentGroup.get(currentGroup.size() - 1);
                        currentGroup.clear();
                        currentGroup.add(last); // add into new group

                        paintSolid = false;
                    }
                }
            }

            // the remaining group
            if (currentGroup.size() > 1) {
                List<MapPoint2> temp = new ArrayList<MapPoint2>();
                temp.addAll(currentGroup);
                daschedule = new MapDisplayOptions();
                daschedule.setZoomLevel(-12021275).setVisible(false).setRadius(5).setPoints(temp);
                result.add(daschedule);
            }
        }
        return result;
    }

    /**
     * 恢复之前的样式
     */
    private void resetSelectedMarker() {
        // Puts the previously selected stop back on its small pin, rebuilding the view from its
        // tag; nothing happens when no stop is selected.
        if (selectedIndex >= 0 && null != markers) {
            // reset last selected icon style
            MapPoint2 point = markers.get(selectedIndex);
            if (null != point) {
                TextView iconView = createMarkerView();
                if (point.getTag() instanceof RouteScheduleItem) {
                    String isExcute = ((RouteScheduleItem) point.getTag()).getIsExcute();
                    if (null != isExcute && isExcute.equals("1")) {
                        iconView.setBackgroundResource(R.drawable.position_number_smallblue);
                    } else {
                        iconView.setBackgroundResource(R.drawable.position_number_small);
                    }
                    iconView.setText(((RouteScheduleItem) point.getTag()).getOrderNo());
                } else if (point.getTag() instanceof OrdinaryScheduleItem) {
                    String isExcute = ((OrdinaryScheduleItem) point.getTag()).getIsExcute();
                    if (null != isExcute && isExcute.equals("1")) {
                        iconView.setBackgroundResource(R.drawable.position_visit);
                    } else {
                        iconView.setBackgroundResource(R.drawable.position_visit);
                    }
                    iconView.setText("");
                }

                // renew icon, set anchor to bottom center...
                point.setResView(iconView);
                // Same bottom-center anchor that selectMarker uses for the large pin.
                if (null != mapController) mapController.setMarkerAnchor(point, 0.5f, 1);
            }
        }
    }

    /**
     * Finds the first marker whose tag equals the clicked marker's tag and records its index. A
     * marker with a null tag, or no match, leaves selectedIndex and every icon unchanged.
     */
    private void selectMarker(MapPoint2 marker) {
        if (null != markers) {
            for (int i = 0; i < markers.size(); i++) {
                MapPoint2 point = markers.get(i);
                if (null != point.getTag() && point.getTag().equals(marker.getTag())) {
                    selectedIndex = i;

                    TextView iconView = createMarkerView();
                    if (point.getTag() instanceof RouteScheduleItem) {
                        String isExcute = ((RouteScheduleItem) point.getTag()).getIsExcute();
                        if (null != isExcute && isExcute.equals("1")) {
                            iconView.setBackgroundResource(R.drawable.position_number_largeblue);
                        } else {
                            iconView.setBackgroundResource(R.drawable.position_number_large);
                        }
                        // offset...
                        iconView.setTextSize(ViewUtils.pxToDp(VisitNavigationActivity.this, iconView.getTextSize()) + 8);
                        iconView.setPadding(0, ViewUtils.dpToPx(VisitNavigationActivity.this, 11), 0, 0);

                        iconView.setText(((RouteScheduleItem) point.getTag()).getOrderNo());
                    } else if (point.getTag() instanceof OrdinaryScheduleItem) {
                        String isExcute = ((OrdinaryScheduleItem) point.getTag()).getIsExcute();
                        if (null != isExcute && isExcute.equals("1")) {
                            iconView.setBackgroundResource(R.drawable.position_visit_large);
                        } else {
                            iconView.setBackgroundResource(R.drawable.position_visit_large);
                        }
                        iconView.setText("");

                        // offset...
                        iconView.setTextSize(ViewUtils.pxToDp(VisitNavigationActivity.this, iconView.getTextSize()) + 8);
                        iconView.setPadding(0, ViewUtils.dpToPx(VisitNavigationActivity.this, 11), 0, 0);
                    }
                    // The large pin is 48 by 56 dp, against 32 by 37 dp for the small one from
                    // createMarkerView.
                    iconView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewUtils.dpToPx(VisitNavigationActivity.this, 48),
                            ViewUtils.dpToPx(VisitNavigationActivity.this, 56)));

                    point.setResView(iconView);
                    if (null != mapController) mapController.setMarkerAnchor(point, 0.5f, 1);
                    break;
                }
            }
        }
    }

    // 显示pop内容
    private void showMarkerInfo(MapPoint2 selectedPoint) {

        // Fills the bottom panel from the marker's title and subtitle; the time line is updated
        // only when the marker has a tag.
        if (null != selectedPoint) {
            String name = selectedPoint.getTitle();
            String address = selectedPoint.getSubTitle();

            poiNameView.setText(name);
            poiAddressView.setText(address);

            if (null != selectedPoint.getTag()) {
                String startMillis = "";
                String endMillis = "";
                if (selectedPoint.getTag() instanceof RouteScheduleItem) {
                    startMillis = ((RouteScheduleItem) selectedPoint.getTag()).getStartTime();
                    endMillis = ((RouteScheduleItem) selectedPoint.getTag()).getEndTime();
                } else if (selectedPoint.getTag() instanceof OrdinaryScheduleItem) {
                    startMillis = ((OrdinaryScheduleItem) selectedPoint.getTag()).getStartTime();
                    endMillis = ((OrdinaryScheduleItem) selectedPoint.getTag()).getEndTime();
                }

                // When both times are present they go through formatTimeRange, otherwise the label
                // gets an empty time. A tag of neither item type keeps both values as empty
                // strings, which formatTimeRange also turns into empty text.
                if (null != startMillis && null != endMillis) {
                    String formatTime = formatTimeRange(startMillis, endMillis);
                    timeView.setText(String.format(getString(R.string.baifangshijian_), formatTime));
                } else {
                    timeView.setText(String.format(getString(R.string.baifangshijian_), ""));
                }
            }
        }
    }

    // 格式化时间
    private String formatTimeRange(String startTime, String endTime) {
        String timePeriod = "";

        // Empty or missing times, or values that are not whole numbers, give an empty string.
        if (null != startTime && null != endTime && !startTime.equals("") && !endTime.equals("")) {
            try {
                long start = Long.parseLong(startTime);
                long end = Long.parseLong(endTime);

                // A span of at least 86,399,999 ms (24 hours minus 1 ms) counts as the whole day:
                // start 0 and end 86399999 give R.string.quantian, while a one-hour span gives
                // something like 09:00 - 10:00.
                if (end - start >= 24 * 60 * 60 * 1000 - 1) {
                    timePeriod = getString(R.string.quantian);
                } else {
                    Date dateStart = new Date(start);
                    Date dateEnd = new Date(end);
                    // HH:mm uses the device's default time zone and locale, because the
                    // SimpleDateFormat is built without either.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String formattedStart = format.format(dateStart);
                    String formattedEnd = format.format(dateEnd);
                    timePeriod = formattedStart + " - " + formattedEnd;
                }
            } catch (Exception ignored) {
            }
        }
        return timePeriod;
    }

    /**
     * Builds the default small pin: 32 by 37 dp, with white 10dip text centered horizontally, 9dp
     * from the top. The builders and resetSelectedMarker change its background and label
     * afterwards, and selectMarker enlarges it.
     */
    public TextView createMarkerView() {
        TextView popView = new TextView(this);
        popView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        popView.setGravity(Gravity.CENTER_HORIZONTAL);
        popView.setPadding(0, ViewUtils.dpToPx(this, 9), 0, 0);
        popView.setTextColor(ContextCompat.getColor(this, R.color.white));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewUtils.dpToPx(this, 32), ViewUtils.dpToPx(this, 37));
        popView.setLayoutParams(params);
        popView.setBackgroundResource(R.drawable.position_number_small);
        return popView;
    }

    // handle the map switch
    @Override
    public void onMapSelected(String newType) {
        // Only the gaode and google keys lead to switchMapApp, each guarded by a != check against
        // mapType; any other key is ignored.
        boolean switchToGaode = "com.talnodex.sales.gaode".equals(newType);
        if (switchToGaode && mapType != "com.talnodex.sales.gaode") {
            switchMapApp("com.talnodex.sales.gaode");
        } else {
            boolean switchToGoogle = "com.talnodex.sales.google.all".equals(newType);
            if (switchToGoogle && mapType != "com.talnodex.sales.google.all") {
                switchMapApp("com.talnodex.sales.google.all");
            }
        }
    }

    private void switchMapApp(String newType) {
        // Saves the choice in UserInfo, relaunches this screen with its own intent (keeping the
        // daystamp extra) and finishes the current one. FLAG_ACTIVITY_NO_ANIMATION and
        // overridePendingTransition(0, 0) suppress the transition.
        UserInfo.getUserInfo().setMapType(newType);

        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    // handle map events
    class MapEventHandler extends MarkerCallbackAdapter {

        @Override
        public void onMapReady() {
            // The presenter starts here rather than in initData, so loading waits until the map
            // reports ready.
            if (null != presenter) {
                presenter.start();
                showLoading();
            }
        }

        @Override
        public boolean onMarkerClick(MapPoint2 marker) {
            // A tap on the stop that is already selected is consumed without rebuilding its icon.
            if (selectedIndex >= 0 && null != markers) {
                MapPoint2 selectedItem = markers.get(selectedIndex);
                if (null != selectedItem && selectedItem.getTag().equals(marker.getTag())) return true;
            }

            // Order matters: the old index has to be reset before selectMarker overwrites
            // selectedIndex.
            resetSelectedMarker();
            selectMarker(marker);
            showMarkerInfo(marker);
            return true;
        }

        @Override
        public void onMapClosed() {
            // Runs only after drawSchedules has prepared data; the flag makes the push happen once
            // for each result.
            if (null != mapController && pendingMarkerRefresh) {
                // polylines is never null here, because drawSchedules creates it before setting
                // the flag.
                mapController.addOverlays(polylines.toArray(new MapDisplayOptions[polylines.size()]));

                List<MapPoint2> currentMarkers = new ArrayList<>();
                for (int i = 0; i < markers.size(); i++) {
                    MapPoint2 point = markers.get(i);
                    // Points at exactly 0,0 are left off the map; a point with just one zero
                    // coordinate is still drawn.
                    if (!(point.getLatitude() == 0 && point.getLongitude() == 0)) {
                        currentMarkers.add(point);
                    }
                }
                mapController.addMarkers(currentMarkers);
                // The current-position marker comes from whatever fix has arrived so far; a null
                // fix draws nothing.
                showCurrentLocation(currentLocation);
                pendingMarkerRefresh = false;

                // 缩放级别，使地图可视化级别缩小一层
                mapController.setZoom(mapController.getZoomLevel() - 1);

                // default select the first valid...
                if (null != markers) {
                    // Selects the first stop with both coordinates nonzero through onMarkerClick,
                    // which also fills the bottom panel; when there is none, nothing is selected.
                    for (int i = 0; i < markers.size(); i++) {
                        MapPoint2 point = markers.get(i);
                        if (point.getLongitude() != 0 && point.getLatitude() != 0) {
                            onMarkerClick(point);
                            break;
                        }
                    }
                }

                // done, switch to show content
                showContent();
            }
        }
    }

    class LocationUpdateHandler extends LocationCallbackBase {
        @Override
        public void onLocationChanged(Location aMapLocation) {
            // Only stores the fix; the position marker on the map is refreshed only in
            // onMapClosed.
            currentLocation = aMapLocation;
        }
    }

}
