/*
 * Lets the user pick a location on a map and hands it back to the calling activity. A caller
 * launches it with start or startWithBaiduFlag, which pass a search range, a point string and a
 * result code. Once the map reports it is ready, onSyncPrepare starts LocationManager2. Each
 * location fix redraws the markers and runs a nearby POI search, and onPoiResult shows the
 * results, with saved history points merged in, in a RecyclerView. Picking an entry, or coming
 * back from the keyword search, posts message 10001 to the handler. The handler fills
 * selectedLocation and calls confirmSelection, which saves a history point and returns
 * "key_location". Changing the map type rebuilds the map and the location client and starts the
 * same cycle again.
 */
package com.talnodex.map.page.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.MapListActivity;
import com.talnodex.adapter.PoiSearchAdapter;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.location.entity.Location;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.log.Logs;
import com.talnodex.map.config.HistoryPointStore;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.page.search.CommonPoiSearchActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.BadgeBitmaps;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.GpsPromptUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.lib_map.coord.CoordinateConverter2;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener interfaces route view clicks to onClick, list taps to onItemClick and onItemClick2,
 * and presenter results to onResult, which forwards them to the handler.
 */
public class CommonLocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PoiSearchAdapter.OnPoiClickListener, BasePresenter.HandlerListener {
    private RecyclerView poiListView;
    private Drawable gaodeIcon;
    private Drawable googleIcon;
    private Drawable baiduIcon;

    private TextView mapChangeText;
    private TextView topActivityName;

    private LinearLayout progressLayout;
    private ProgressBar poiProgress;
    private TextView poiListTip;
    private ImageView poiRetryImage;
    private MapController mapViewController;
    /**
     * Holds the latest fix from onLocationChanged, and switchMapType sets it back to null. While
     * it is null, reloadNearbyPois skips the search and onSyncPrepare starts location updates
     * instead of searching.
     */
    private Location currentLocation;
    /**
     * This list is the one the adapter shows and that list taps index into. onPoiResult and
     * request 101 in onActivityResult replace it with the list they receive, and reloadNearbyPois
     * and switchMapType empty it in place.
     */
    private ArrayList<PointInfo> poiList = new ArrayList<>();
    private PoiSearchAdapter poiAdapter;
    private Button poiSearchButton;
    private LocationManager2 locationService;
    /**
     * Defaults to 10 when the launch intent has no "key_bounds". It is passed to searchNearby and
     * addCircleArea, fills the search hint and the timeout text, and is compared with the metre
     * distances in addDistanceFilteredPois.
     */
    private int searchRange = 10;
    /**
     * Receives the chosen location in returnResult and is then passed to setResult. It comes from
     * the saved "intent" parcelable when the activity is recreated, and otherwise from the launch
     * intent.
     */
    private Intent resultIntent;
    private String pointString;
    /**
     * Marks the point parsed from pointString. It stays null until initCenterMarker builds it, and
     * when it is null showMarkers draws no badge and no range circle.
     */
    private MapPoint2 centerMarker;
    /**
     * Comes from the "is_baidu09" extra. It decides whether the handler stores the converted
     * marker coordinates or the POI's own coordinates in selectedLocation.
     */
    private boolean isBaiduMap09;
    /**
     * Each search sets this to false and onPoiResult sets it to true. A pending timeout reads it
     * when it fires to decide whether to show the failure tip.
     */
    private boolean poiLoaded = false;
    /**
     * showLocationNotFound branches on this flag. While it is false, a location failure that the
     * user cancels offline ends the activity instead of showing a tip.
     */
    private boolean locationFailed = false;
    /**
     * Built with the no-argument constructor, so it handles messages on the thread that creates
     * the activity. It only acts on what 10001, whose obj must be the PointInfo the user chose.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    mapViewController.refresh();
                    PointInfo pi = (PointInfo) msg.obj;
                    if (pi != null) {
                        // The center marker is rebuilt on every selection because refresh may
                        // clear what the map last drew. Both markers are then drawn again: the
                        // user's position as the start and the chosen POI as the end.
                        initCenterMarker();
                        MapPoint2 markerStart = locationToMarker(currentLocation);
                        markerStart.setBitmapRes(R.drawable.location_poi_loc);
                        MapPoint2 markerEnd = pointInfoToMarker(pi);
                        markerEnd.setBitmapRes(R.drawable.adjust_location);
                        showMarkers(markerStart, markerEnd);
                        // The same selectedLocation object is reused across selections, so the
                        // city is left at its earlier value when there is no current fix.
                        if (selectedLocation == null) {
                            selectedLocation = new Location();
                        }
                        if (currentLocation != null) {
                            selectedLocation.setCity(currentLocation.getCity());
                        }
                        selectedLocation.setAddress(pi.getAddress());
                        selectedLocation.setPoiName(pi.getPoiName());
                        // Under the Baidu map type, pointInfoToMarker passes the POI's coordinates
                        // through convertCommonToBaidu. This flag decides whether those converted
                        // values or the POI's own coordinates are returned to the caller.
                        if (isBaiduMap09) {
                            selectedLocation.setLatitude(markerEnd.getLatitude());
                            selectedLocation.setLongitude(markerEnd.getLongitude());
                        } else {
                            selectedLocation.setLatitude(pi.getLatitude());
                            selectedLocation.setLongitude(pi.getLongitude());
                        }

                        selectedLocation.setLocType(pi.getLocationType());
                        selectedLocation.setRadius(pi.getDistance());
                        // The marker's x and y values are copied too, because locationToMarker
                        // uses pointX and pointY, not latitude and longitude, for every map type
                        // except Baidu.
                        selectedLocation.setPointX(markerEnd.getX());
                        selectedLocation.setPointY(markerEnd.getY());
                    }
                    // Runs even when obj is null. So a selection usually ends the screen at once,
                    // unless there is no usable current address while the network is up, in which
                    // case confirmSelection shows its dialog.
                    confirmSelection();
                    break;
            }
        }
    };

    /**
     * Markers go onto the map first, then the range circle around the center point, then a 60.0
     * circle around the start marker, and finally the end marker is marked as selected. The center
     * marker's bitmap is redrawn each call as a badge with a resource string on it.
     */
    private void showMarkers(MapPoint2 markerStart, MapPoint2 markerEnd) {
        List<MapPoint2> markers = new ArrayList<>();
        markers.add(markerStart);
        markers.add(markerEnd);
        if (centerMarker != null) {
            centerMarker.setBitmap(BadgeBitmaps.drawTextOnIconColored(context, R.drawable.position_number_small, ResourceHelper.getString2(R.string.qian), R.color.white));
            markers.add(centerMarker);
        }
        mapViewController.addMarkers(markers);
        if (centerMarker != null) {
            mapViewController.addCircleArea(centerMarker, searchRange);
        }
        if (markerStart != null) {
            mapViewController.addCircle(markerStart, 60.0);
        }
        mapViewController.setMarkerSelected(markerEnd, true);
    }

    private Location selectedLocation = null;

    /**
     * Results come back to the caller's onActivityResult under reqCode, with the chosen Location
     * in "key_location". Here "key_bounds" is the search range, and "key_point" is the string that
     * initCenterMarker parses.
     */
    public static void start(Activity activity, int range, Location szLoc, int reqCode, String point) {
        Intent intent = new Intent(activity, CommonLocationActivity.class);
        intent.putExtra("key_location", szLoc);
        intent.putExtra("key_bounds", range);
        intent.putExtra("key_point", point);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Same as start, but also sets "is_baidu09", which controls which coordinates the handler
     * stores for a selected POI.
     */
    public static void startWithBaiduFlag(Activity activity, int range, Location szLoc, int reqCode, String point, boolean isBaiduMap) {
        Intent intent = new Intent(activity, CommonLocationActivity.class);
        intent.putExtra("key_location", szLoc);
        intent.putExtra("key_bounds", range);
        intent.putExtra("key_point", point);
        intent.putExtra("is_baidu09", isBaiduMap);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * The arguments are, in order: progress layout visibility, list visibility, spinner
     * visibility, tip text, retry image visibility, and whether tapping the progress layout runs
     * the reload in onClick. onPoiError passes true for the last one so the tip acts as a retry
     * button, and the timeout passes false.
     */
    private void setPoiViewState(int progressVisible, int listVisible, int progressVisible2, String tip, int imageVisible, boolean progressClickable) {
        progressLayout.setVisibility(progressVisible);
        poiListView.setVisibility(listVisible);
        poiProgress.setVisibility(progressVisible2);
        poiListTip.setText(tip);
        poiRetryImage.setVisibility(imageVisible);
        progressLayout.setClickable(progressClickable);
    }

    /**
     * Gives the RecyclerView a new adapter over the emptied list. Without a current fix, the list
     * stays empty and no timeout is started.
     */
    public void reloadNearbyPois() {
        poiList.clear();
        poiAdapter = new PoiSearchAdapter(this, poiList);
        poiAdapter.setListener(this);
        poiListView.setAdapter(poiAdapter);
        if (currentLocation != null) {
            searchNearbyCurrentLocation();
            poiLoaded = false;
            startPoiTimeout();
        }
    }

    /**
     * Each call posts its own ten-second runnable through a new Handler, and none of them is
     * cancelled. So every search started earlier still fires, and it reads the shared poiLoaded
     * flag as it is at that moment.
     */
    private void startPoiTimeout() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!poiLoaded) {
                    // The failure text is formatted with searchRange, so a range of 500 puts 500
                    // into the string's placeholder.
                    setPoiViewState(View.VISIBLE, View.GONE, View.GONE, String.format(ResourceHelper.getString2(R.string.query_poi_failed), searchRange), View.GONE, false);
                }
            }
        }, 10000);
    }

    /**
     * Splits pointString on commas and passes field 1 as the first argument and field 0 as the
     * second. For example, "116.40,39.90" gives convertGpsToBaidu(39.90, 116.40). An empty string,
     * or a map type other than the three checked, leaves centerMarker as it was. A string without
     * a comma throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
     * NumberFormatException.
     */
    private void initCenterMarker() {
        if (!TextUtils.isEmpty(pointString)) {
            String[] latAndLng = pointString.split(",");
            if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                LatLng point = convertGpsToBaidu(Double.parseDouble(latAndLng[1]), Double.parseDouble(latAndLng[0]));
                // MapPoint2 takes longitude first, so the converted LatLng's fields are swapped
                // here.
                centerMarker = new MapPoint2(point.longitude, point.latitude);
            } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
                double[] point = CoordinateConverter2.convert(Double.parseDouble(latAndLng[1]), Double.parseDouble(latAndLng[0]));
                // Element 1 of the converted array becomes MapPoint2's first argument and element
                // 0 its second. The Gaode and Google branches are identical.
                centerMarker = new MapPoint2(point[1], point[0]);
            } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
                double[] point = CoordinateConverter2.convert(Double.parseDouble(latAndLng[1]), Double.parseDouble(latAndLng[0]));
                centerMarker = new MapPoint2(point[1], point[0]);
            }
        }
    }

    /**
     * Both the start and the end marker come from currentLocation, so the selected marker sits on
     * the user's own position. The map_location button uses this to reset the selection, and
     * requestPoiSearch calls it before every search.
     */
    private void refreshMarkers() {
        mapViewController.refresh();
        initCenterMarker();
        MapPoint2 markerStart = locationToMarker(currentLocation);
        markerStart.setBitmapRes(R.drawable.location_poi_loc);
        MapPoint2 markerEnd = locationToMarker(currentLocation);
        markerEnd.setBitmapRes(R.drawable.adjust_location);
        showMarkers(markerStart, markerEnd);
    }

    /**
     * Takes latitude first, unlike MapPoint2. locationToMarker and pointInfoToMarker use it to
     * convert the locations and POIs they are given.
     */
    public static LatLng convertCommonToBaidu(double lat, double lng) {
        LatLng srcLatLng = new LatLng(lat, lng);
        //将google地图、soso地图、aliyun地图、mapabc地图和amap地图所用坐标转换成百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // srcLatLng待转换坐标
        converter.coord(srcLatLng);
        return converter.convert();
    }

    /**
     * Only initCenterMarker uses this, so under the Baidu map type the point string is converted
     * as raw GPS data, while locations and POIs go through the COMMON conversion.
     */
    public static LatLng convertGpsToBaidu(double lat, double lng) {
        LatLng srcLatLng = new LatLng(lat, lng);
        //将GPS设备采集的原始GPS坐标转换成百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // srcLatLng待转换坐标
        converter.coord(srcLatLng);
        return converter.convert();
    }

    /**
     * Under the Baidu map type, the location's latitude and longitude are converted. For every
     * other type, the marker uses pointX and pointY instead, so those must already hold the right
     * coordinates. A null loc throws NullPointerException.
     */
    public static MapPoint2 locationToMarker(Location loc) {
        MapPoint2 markerPoint;
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            LatLng baiduCommon = convertCommonToBaidu(loc.getLatitude(), loc.getLongitude());
            markerPoint = new MapPoint2(baiduCommon.longitude, baiduCommon.latitude, loc.getPoiName(), loc.getAddress(), loc.getRadius());
        } else {
            markerPoint = new MapPoint2(loc.getPointX(), loc.getPointY(), loc.getPoiName(), loc.getAddress(), loc.getRadius());
        }
        return markerPoint;
    }

    /**
     * Unlike locationToMarker, the non-Baidu branch uses the POI's raw longitude and latitude, and
     * no radius is passed to the marker.
     */
    public static MapPoint2 pointInfoToMarker(PointInfo pi) {
        MapPoint2 markerPoint;
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            LatLng baiduCommon = convertCommonToBaidu(pi.getLatitude(), pi.getLongitude());
            markerPoint = new MapPoint2(baiduCommon.longitude, baiduCommon.latitude, pi.getPoiName(), pi.getAddress());
        } else {
            markerPoint = new MapPoint2(pi.getLongitude(), pi.getLatitude(), pi.getPoiName(), pi.getAddress());
        }
        return markerPoint;
    }

    /**
     * The extras are read before super.onCreate, so searchRange, pointString and isBaiduMap09
     * already hold the caller's values when the superclass runs. initView reads searchRange for
     * the search hint.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            resultIntent = (Intent) savedInstanceState.getParcelable("intent");
        }
        Intent intent = getIntent();
        if (intent != null) {
            searchRange = intent.getIntExtra("key_bounds", searchRange);
            pointString = intent.getStringExtra("key_point");
            isBaiduMap09 = intent.getBooleanExtra("is_baidu09", false);
        }
        super.onCreate(savedInstanceState);
        // The null check skips saveState when no controller was created during super.onCreate.
        if (mapViewController != null) {
            mapViewController.saveState(null);
        }
    }

    /**
     * MapEventListener.onMapReady calls this. With a known fix it runs the search again. Otherwise
     * it starts location updates, and the fix arrives in onLocationChanged, which starts the
     * search.
     */
    @Override
    public void onSyncPrepare() {
        if (currentLocation != null) {
            requestPoiSearch();
        } else {
            locationService.start();
        }
    }

    @Override
    public void initView() {
        // A resultIntent restored in onCreate is kept. Otherwise the launch intent is reused as
        // the result carrier.
        if (resultIntent == null) {
            resultIntent = getIntent();
        }
        mapChangeText = (TextView) findViewById(R.id.map_change_text);
        initMapView();
        TextView leftTextView = (TextView) findViewById(R.id.top_left_text);
        leftTextView.setText(ResourceHelper.getString2(R.string.fanhui));
        leftTextView.setOnClickListener(this);
        topActivityName = (TextView) findViewById(R.id.top_activity_name);
        topActivityName.setText(ResourceHelper.getString2(R.string.location_remind));
        TextView rightTextView = (TextView) findViewById(R.id.top_right_text);
        rightTextView.setText(ResourceHelper.getString2(R.string.queding));
        rightTextView.setOnClickListener(this);
        rightTextView.setVisibility(View.GONE);

        ((LinearLayout) findViewById(R.id.ll_mapview)).addView(mapViewController.getView());
        ((ImageView) findViewById(R.id.map_location)).setOnClickListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setOnClickListener(this);
        poiProgress = (ProgressBar) findViewById(R.id.poi_progress);
        poiListTip = (TextView) findViewById(R.id.poi_list_tip);
        poiRetryImage = (ImageView) findViewById(R.id.poi_retry_img);
        poiListView = (RecyclerView) findViewById(R.id.poi_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        poiListView.setLayoutManager(layoutManager);

        mapChangeText.setOnClickListener(this);
        baiduIcon = ContextCompat.getDrawable(this, R.drawable.map_type_baidu_s);
        gaodeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
        googleIcon = ContextCompat.getDrawable(this, R.drawable.map_type_google_s);
        // setCompoundDrawables uses each drawable's current bounds, so the icons need bounds set
        // here, or they would have zero size and not show.
        baiduIcon.setBounds(0, 0, baiduIcon.getMinimumWidth(), baiduIcon.getMinimumHeight());
        gaodeIcon.setBounds(0, 0, gaodeIcon.getMinimumWidth(), gaodeIcon.getMinimumHeight());
        googleIcon.setBounds(0, 0, googleIcon.getMinimumWidth(), googleIcon.getMinimumHeight());

        // The icon matches the active map type. For a type that none of the three checks match, no
        // icon is set.
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
            mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
            mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
        }

        poiSearchButton = (Button) findViewById(R.id.poi_search_btn);
        // The hint is filled with searchRange, so a range of 500 puts 500 into the resource's
        // placeholder.
        String hint = getResources().getString(R.string.searchInRange);
        poiSearchButton.setHint(String.format(hint, searchRange));
        poiSearchButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_loc_layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapViewController != null) {
            mapViewController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapViewController != null) {
            mapViewController.onResume();
        }
        // Posting to progressLayout defers the GPS prompt until the view's message queue runs it,
        // which is after onResume returns.
        progressLayout.post(new Runnable() {
            @Override
            public void run() {
                GpsPromptUtil.showGpsPrompt(CommonLocationActivity.this);
            }
        });
    }

    /**
     * The map controller is destroyed, but the location client is only paused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapViewController.destroy();
        locationService.pause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The map type list returns under request 99, and onActivityResult handles it there.
            case R.id.map_change_text:
                Intent i = new Intent();
                i.setClass(CommonLocationActivity.this, MapListActivity.class);
                startActivityForResult(i, 99);
                break;
            case R.id.top_left_text:
                finish();
                break;

            case R.id.top_right_text:
                confirmSelection();
                break;

            // Dropping selectedLocation makes returnResult fall back to currentLocation. Selecting
            // list position 0 highlights the current-position row that onPoiResult puts first.
            case R.id.map_location:
                if (selectedLocation != null) {
                    selectedLocation = null;
                }
                if (currentLocation != null) {
                    refreshMarkers();
                    if (poiAdapter != null) {
                        if (poiList.size() > 0) {
                            poiAdapter.setSelectedPosition(0);
                            poiAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

            // Setting clickable to false stops repeated taps while the reload runs, and a later
            // error or timeout sets the state again.
            case R.id.progress_layout:
                progressLayout.setVisibility(View.VISIBLE);
                poiListView.setVisibility(View.GONE);
                poiProgress.setVisibility(View.VISIBLE);
                poiListTip.setText(ResourceHelper.getString2(R.string.zhoubianweizhijiazaizhong_));
                poiRetryImage.setVisibility(View.GONE);
                progressLayout.setClickable(false);
                reloadNearbyPois();
                break;
            // The button's current text, which is the last keyword, is passed on as the starting
            // search term. The result arrives under request 101.
            case R.id.poi_search_btn: {
                String poiSearchword = (poiSearchButton == null || poiSearchButton.getText() == null) ? "" : poiSearchButton.getText().toString();
                CommonPoiSearchActivity.startCommonPoiSearch(CommonLocationActivity.this, poiSearchword, currentLocation, searchRange, 101);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 99:
                if (data != null) {
                    // This runs while the user's map type still holds its old value, before any
                    // switch below.
                    initCenterMarker();
                    String selectedType = data.getStringExtra("selectMapType");
                    // switchMapType runs only when the returned type differs from the current one.
                    // Choosing the active type, or a type none of these checks match, changes
                    // nothing.
                    if ("com.talnodex.sales.baidu.all".equals(selectedType)) {
                        if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                            UserInfo.getUserInfo().setMapType("com.talnodex.sales.baidu.all");
                            switchMapType();
                        }
                    } else if ("com.talnodex.sales.gaode".equals(selectedType)) {
                        if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
                            UserInfo.getUserInfo().setMapType(selectedType);
                            switchMapType();
                        }
                    } else if ("com.talnodex.sales.google.all".equals(selectedType)) {
                        if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
                            UserInfo.getUserInfo().setMapType(selectedType);
                            switchMapType();
                        }
                    }
                }
                break;
            case 101: {
                if (resultCode == RESULT_OK && data != null) {
                    String poiTitle = data.getStringExtra("com.talnodex.map.keyword");
                    // A missing or empty keyword, or a missing adapter, clears the button text and
                    // leaves the adapter's keyword unchanged.
                    if (poiTitle == null || poiTitle.equals("") || poiAdapter == null) {
                        poiSearchButton.setText("");
                    } else {
                        poiAdapter.setKeyword(poiTitle);
                        poiSearchButton.setText(poiTitle);
                    }
                    ArrayList<PointInfo> poiParcelableList = data.getParcelableArrayListExtra("com.talnodex.map.PoiList");
                    if (poiParcelableList != null && poiParcelableList.size() > 0 && poiAdapter != null) {
                        // The returned list replaces poiList, so list taps and the adapter both
                        // use it, and entry 0 becomes the selection.
                        this.poiList = poiParcelableList;
                        poiAdapter.setPoints(poiList);
                        poiAdapter.setSelectedPosition(0);
                        poiAdapter.notifyDataSetChanged();

                        PointInfo pi = poiList.get(0);
                        MapPoint2 markerStart = locationToMarker(currentLocation);
                        MapPoint2 markerEnd = pointInfoToMarker(pi);
                        markerStart.setBitmapRes(R.drawable.location_poi_loc);
                        markerEnd.setBitmapRes(R.drawable.adjust_location);
                        // The first result is linked to the user's position right away. The 10001
                        // message then refreshes the map, fills selectedLocation and confirms.
                        mapViewController.linkPoints(markerStart,markerEnd);
                        mapViewController.addMarker(markerEnd);

                        Message msg = new Message();
                        msg.what = 10001;
                        msg.obj = poiList.get(0);
                        handler.sendMessage(msg);
                    } else {
                        // An empty or missing result list clears the keyword, and, given a fix,
                        // runs the nearby search again to fill the list.
                        if (poiAdapter != null) {
                            poiAdapter.setKeyword("");
                        }
                        if (currentLocation != null && locationService != null) {
                            searchNearbyCurrentLocation();
                        }
                    }
                } else {
                    // Cancelling, or returning no data, resets the keyword and shows nearby
                    // results again when a fix exists.
                    if (poiSearchButton != null) {
                        poiSearchButton.setText("");
                    }
                    if (poiAdapter != null) {
                        poiAdapter.setKeyword("");
                    }
                    if (currentLocation != null && locationService != null) {
                        searchNearbyCurrentLocation();
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On first use the map type is forced to the Gaode type. The location client and the map
     * controller are then both built for the current map type. The Baidu controller gets the
     * activity itself, and the others get the context field.
     */
    private void initMapView() {
        if (PreferenceHelper.isFirstUseMap()) {
            PreferenceHelper.setFirstUseMap(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }
        MapNavigation.toggleMapType();
        MapNavigation.setMapVisibility(mapChangeText);
        locationService = new LocationManager2(context, new LocationEventListener());
        locationService.initClient(UserInfo.getUserInfo().getMapType());
        if (UserInfo.getUserInfo().getMapType() != null && UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            mapViewController = new MapController(CommonLocationActivity.this, new MapEventListener(), UserInfo.getUserInfo().getMapType());
        } else {
            mapViewController = new MapController(context, new MapEventListener(), UserInfo.getUserInfo().getMapType());
        }
    }

    /**
     * Clearing currentLocation keeps coordinates from the old map type from being reused. The old
     * controller and location client are destroyed before initMapView replaces them. When the new
     * map reports ready, onSyncPrepare starts locating again, because no fix is kept.
     */
    private void switchMapType() {
        currentLocation = null;
        if (mapViewController != null) {
            mapViewController.destroy();
        }
        if (locationService != null) {
            locationService.destroy();
        }
        initMapView();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_mapview);
        linearLayout.removeAllViews();
        linearLayout.addView(mapViewController.getView());
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
            mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
            mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
        }
        // The list goes back to its loading state with an empty, non-clickable tip until the new
        // search delivers results.
        poiList.clear();
        if (poiAdapter == null) {
            poiAdapter = new PoiSearchAdapter(this, poiList);
            poiAdapter.setListener(this);
        }
        poiListView.setAdapter(poiAdapter);
        poiListView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        poiProgress.setVisibility(View.VISIBLE);
        poiListTip.setText(ResourceHelper.getString2(R.string.zhoubianweizhijiazaizhong_));
        poiRetryImage.setVisibility(View.GONE);
        progressLayout.setClickable(false);
        mapViewController.saveState(null);
    }

    /**
     * Back closes the screen without calling setResult, so the caller gets RESULT_CANCELED.
     * Returning false for every key leaves each event unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * A dialog appears only when the network is up and there is no fix or no address. Its first
     * button keeps the screen open, and its second closes it without a result. Offline, the result
     * is returned anyway, and it may be null when neither a selection nor a fix exists.
     */
    private void confirmSelection() {
        if (currentLocation == null || TextUtils.isEmpty(currentLocation.getAddress())) {
            if (TimeUtils.isNetworkAvailable(context)) {
                DialogManager.getInstance(this)
                        .showAlertWithButtons(
                                ResourceHelper.getString2(R.string.wenxintishi),
                                ResourceHelper.getString2(R.string.zhengzaidingweizhong_xuanzequeding),
                                getString(R.string.friendly_ok),
                                new DialogManager.DialogButtonListener() {

                                    @Override
                                    public void onDialogBottomButtonClick() {

                                    }
                                }, getString(R.string.friendly_cancle),
                                new DialogManager.DialogButtonListener() {

                                    @Override
                                    public void onDialogBottomButtonClick() {
                                        finish();
                                    }
                                });
            } else {
                returnResult();
            }
        } else {
            returnResult();
        }
    }

    /**
     * The history point is written before the result is set. The chosen POI takes priority over
     * the user's own position.
     */
    private void returnResult() {
        saveSelectedPoi();
        resultIntent.putExtra("key_location", selectedLocation != null ? selectedLocation : currentLocation);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Saves the returned location as a history point, using its radius as the distance.
     * addDistanceFilteredPois later reads these points back. Nothing is saved when there is
     * neither a selection nor a fix.
     */
    private void saveSelectedPoi() {
        PointInfo pi = new PointInfo();
        if (selectedLocation != null) {
            pi.setLongitude(selectedLocation.getLongitude());
            pi.setLatitude(selectedLocation.getLatitude());
            pi.setPoiName(selectedLocation.getPoiName());
            pi.setAddress(selectedLocation.getAddress());
            pi.setDistance(selectedLocation.getRadius());
            HistoryPointStore.saveHistoryPoint(this, pi);
        } else if (currentLocation != null) {
            pi.setLongitude(currentLocation.getLongitude());
            pi.setLatitude(currentLocation.getLatitude());
            pi.setPoiName(currentLocation.getPoiName());
            pi.setAddress(currentLocation.getAddress());
            pi.setDistance(currentLocation.getRadius());
            HistoryPointStore.saveHistoryPoint(this, pi);
        }
    }

    /**
     * Both tap callbacks post message 10001 instead of calling the handler logic directly, so it
     * runs on the handler's thread after the current event. pos indexes poiList, which must be the
     * same list the adapter shows.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (poiAdapter != null) {
            poiAdapter.setSelectedPosition(pos);
            poiAdapter.notifyDataSetChanged();
        }
        Message msg = new Message();
        msg.what = 10001;
        msg.obj = poiList.get(pos);
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick2(View v, int pos, PointInfo info) {
        if (poiAdapter != null) {
            poiAdapter.setSelectedPosition(pos);
            poiAdapter.notifyDataSetChanged();
        }
        Message msg = new Message();
        msg.what = 10001;
        msg.obj = poiList.get(pos);
        handler.sendMessage(msg);
    }

    /**
     * Callbacks from LocationManager2. The order is: a fix, then address resolution, then POI
     * results or a POI error.
     */
    class LocationEventListener extends LocationCallbackBase {

        @Override
        public void onLocationChanged(Location loc) {
            // Every fix redraws the markers and starts a new nearby search with a new timeout.
            currentLocation = loc;
            requestPoiSearch();
        }

        @Override
        public void onLocationFailed() {
            if (TimeUtils.isNetworkAvailable(context)) { // 有网络可定位，定位失败无须用户干预，提示重试即可
                // Updates stop before the dialog appears, and only the retry button starts them
                // again. Cancelling here leaves the screen as it is.
                locationService.stop();
                Logs.debug("InitiativeLocationActivity", "NAttendance onLocationFail retry");
                DialogManager.getInstance(CommonLocationActivity.this).showPersistentAlert(ResourceHelper.getString2(R.string.dingweishibai),
                        ResourceHelper.getString2(R.string.fail_get_location_retry), ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {

                            @Override
                            public void onDialogBottomButtonClick() {
                            }
                        }, ResourceHelper.getString2(R.string.zhongshi), new DialogManager.DialogButtonListener() {

                            @Override
                            public void onDialogBottomButtonClick() {
                                locationService.start();
                            }
                        });
            } else { // 弹出对话框，引导用户开起网络再重试。
                locationService.stop();
                DialogManager.getInstance(CommonLocationActivity.this).showPersistentAlert(ResourceHelper.getString2(R.string.dingweishibai),
                        ResourceHelper.getString2(R.string.dangqianwangluobukeyong_qingjian), ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {

                            @Override
                            public void onDialogBottomButtonClick() {
                                // Cancelling while offline calls showLocationNotFound. With
                                // locationFailed false, that ends the activity.
                                showLocationNotFound();
                            }
                        }, ResourceHelper.getString2(R.string.zhongshi), new DialogManager.DialogButtonListener() {

                            @Override
                            public void onDialogBottomButtonClick() {
                                locationService.start();
                            }
                        });
            }
        }

        @Override
        public void onAddressResolved(Location location) {
            // Updates the name and address of the current fix in place. confirmSelection checks
            // this address to decide whether to return at once.
            currentLocation.setPoiName(location.getPoiName());
            currentLocation.setAddress(location.getAddress());
        }

        @Override
        public void onAddressFailed(String message) {
            // Empty messages and one specific resource message are ignored, and every other
            // failure message is shown as a long toast.
            if (message != null && message.length() > 0 && !message.equals(ResourceHelper.getString2(R.string.quxiaosousuocaozuo))) {
                ToastUtil.showLongToast(context, message);
            }
        }

        @Override
        public void onPoiResult(List<PointInfo> pointInfos) {
            // Setting poiLoaded stops the ten-second timeout in startPoiTimeout from replacing the list
            // with the failure tip. The cast requires the callback to deliver an ArrayList.
            poiLoaded = true;
            poiList = (ArrayList<PointInfo>) pointInfos;
            // The user's own position is put at index 0 with distance 0. That keeps it first,
            // selected by default, and below every history point that addDistanceFilteredPois
            // inserts.
            if (poiList != null) {
                PointInfo pi = new PointInfo();
                pi.setLatitude(currentLocation.getLatitude());
                pi.setLongitude(currentLocation.getLongitude());
                pi.setAddress(currentLocation.getAddress());
                pi.setPoiName(currentLocation.getPoiName());
                pi.setDistance(0);
                poiList.add(0, pi);
            }
            addDistanceFilteredPois(poiList);
            // A non-null list always has at least the inserted current-position row, so
            // showLocationNotFound only runs when the callback delivered null.
            if (poiList != null && poiList.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                poiListView.setVisibility(View.VISIBLE);
                if (poiAdapter == null) {
                    poiAdapter = new PoiSearchAdapter(context, poiList);
                    poiAdapter.setListener(CommonLocationActivity.this);
                    poiListView.setAdapter(poiAdapter);
                } else {
                    poiAdapter.setPoints(poiList);
                }
                poiAdapter.setSelectedPosition(0);
                poiAdapter.notifyDataSetChanged();
            } else {
                showLocationNotFound();
            }
        }

        @Override
        public void onPoiError(String failType) {
            if (!TextUtils.isEmpty(failType)) {
                // Both branches make the tip clickable, so tapping it runs the reload path in
                // onClick. A non-empty failure type gets a fixed suffix appended.
                setPoiViewState(View.VISIBLE, View.GONE, View.GONE, failType + "," + "点击重试", View.GONE, true);
            } else {
                setPoiViewState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.dianjizhongshi), View.GONE, true);
            }
        }
    }

    /**
     * Unlike requestPoiSearch, this neither redraws markers nor starts a timeout. It calls
     * updateLocation only on the Baidu path, where the coordinates are first converted through
     * locationToMarker. It requires a non-null currentLocation.
     */
    private void searchNearbyCurrentLocation() {
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            Location converted = new Location();
            MapPoint2 p = locationToMarker(currentLocation);
            converted.setLatitude(p.getLatitude());
            converted.setLongitude(p.getLongitude());
            converted.setPoiName(currentLocation.getPoiName());
            converted.setAddress(currentLocation.getAddress());
            locationService.updateLocation(converted);
            locationService.searchNearby(converted, searchRange);
        } else {
            locationService.searchNearby(currentLocation, searchRange);
        }
    }

    /**
     * Redraws the markers, resets poiLoaded, runs the search with the same Baidu conversion as
     * searchNearbyCurrentLocation, and then starts the ten-second timeout.
     */
    private void requestPoiSearch() {
        refreshMarkers();
        poiLoaded = false;
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            Location converted = new Location();
            MapPoint2 p = locationToMarker(currentLocation);
            converted.setLatitude(p.getLatitude());
            converted.setLongitude(p.getLongitude());
            converted.setPoiName(currentLocation.getPoiName());
            converted.setAddress(currentLocation.getAddress());
            locationService.updateLocation(converted);
            locationService.searchNearby(converted, searchRange);
        } else {
            locationService.updateLocation(currentLocation);
            locationService.searchNearby(currentLocation, searchRange);
        }
        startPoiTimeout();
    }

    // 将搜索范围内的历史位置按距离插入列表
    private void addDistanceFilteredPois(List<PointInfo> infos) {
        // Nothing is merged into a null or empty list. In practice the list always holds the
        // current-position row that onPoiResult adds.
        if (infos != null && infos.size() > 0) {
            // Reads up to 100 history slots in order and stops at the first empty one.
            for (int i = 0; i < 100; ++i) {
                PointInfo pi = HistoryPointStore.loadHistoryPoint(this, i);
                if (pi == null) {
                    break;
                } else {
                    // Any exception, for example a point with no name, skips that point without
                    // affecting the rest.
                    try {
                        double lat = pi.getLatitude();
                        double lon = pi.getLongitude();
                        float distance = AMapUtils.calculateLineDistance(
                                new com.amap.api.maps.model.LatLng(currentLocation.getLatitude(),
                                        currentLocation.getLongitude()), new com.amap.api.maps.model
                                        .LatLng(lat, lon));
                        // AMapUtils gives the distance in metres, so with a range of 100, a point
                        // 50 m away is merged and one 120 m away is not.
                        if (distance < searchRange) {
                            for (int j = 0; j < infos.size(); ++j) {
                                // Walks forward until it finds an entry farther away than the
                                // point. A name match with any entry reached before that spot
                                // skips the point as a duplicate.
                                if (pi.getPoiName().equals(infos.get(j).getPoiName())) {
                                    break;
                                } else {
                                    float fenceDistance = infos.get(j).getDistance();
                                    pi.setDistance((int) distance);
                                    // Inserts before the first farther entry, or appends at the
                                    // end. For example, with distances [0, 30, 80] and a point 50
                                    // m away, j reaches 2, where 80 > 50, giving [0, 30, 50, 80].
                                    if (fenceDistance > distance) {
                                        infos.add(j, pi);
                                        break;
                                    } else if (j == infos.size() - 1) {
                                        infos.add(pi);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void showLocationNotFound() {
        // With the flag set, a no-data tip is shown and the screen stays open.
        if (locationFailed) {
            setPoiViewState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.zhoubianwushuju_qingpaizhaoding), View.GONE, false);
        } else {
            if (handler != null) {
                // Clears queued messages on this handler, such as a pending 10001 selection,
                // before finishing. Timeout runnables were posted through their own Handler
                // instances and stay queued.
                handler.removeCallbacksAndMessages(null);
            }
            setPoiViewState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.meiyouzhaodaoweizhi), View.GONE, false);
            finish();
        }
    }

    /**
     * The presenter's result must be a Message. Casting and forwarding it lets a 10001 message
     * from the presenter drive the same selection path as a list tap.
     */
    @Override
    public <T> void onResult(T result) {
        handler.sendMessage((Message) result);
    }

    /**
     * Map callbacks. Readiness starts the location and search cycle.
     */
    class MapEventListener extends MarkerCallbackAdapter {
        @Override
        public void onMapReady() {
            onSyncPrepare();
        }

        @Override
        public void onMapClosed() {
            // Zooms to two levels below the maximum, so a map whose maximum is 20 is set to 18.
            if (mapViewController != null) mapViewController.setZoom(mapViewController.getMaxZoomLevel() - 2f);
        }
    }
}
