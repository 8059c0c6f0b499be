/*
 * Lets the user pick the place recorded when a customer visit starts or ends, showing the device
 * location and nearby points on a switchable map. The static launch helpers pack customer,
 * schedule and start-point extras. onCreate reads the customer position, initView builds the map
 * and location client, and the map-ready callback runs onSyncPrepare, which starts locating. Each
 * location fix triggers a nearby search, and its results fill the list together with the customer
 * point, the current address and saved history points. Tapping a row posts a handler message that
 * fills selectedLocation. Confirming either returns a PointInfo to the caller or, in
 * customer-detail mode, uploads the visit draft and starts the visit.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.MapListActivity;
import com.talnodex.adapter.PoiSearchAdapter;
import com.talnodex.attendance.data.entity.ClockPermission;
import com.talnodex.attendance.data.source.VisitAttendanceDataSource;
import com.talnodex.attendance.data.source.VisitAttendanceRepository;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.map.config.HistoryPointStore;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.page.search.PoiSearchActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.GpsPromptUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.callback.VisitPointCallback;
import com.talnodex.visit.presenter.StartVisitPresenter;
import com.talnodex.visit.schedule3.CustomerVisitHelper;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Keeps location state in two fields: currentLocation is the latest fix or trajectory point, and
 * selectedLocation is the row the user tapped. Both the result and the history entry prefer
 * selectedLocation. The activity is also the list click listener, the presenter message sink and
 * the visit-point callback.
 */
public class StartOrEndVisitLocationActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PoiSearchAdapter.OnPoiClickListener, BasePresenter.HandlerListener, VisitPointCallback {

    private static final String TAG = "StartOrEndVisitLocationActivity";

    /**
     * Rows of the nearby list. The adapter is given this same instance, so row positions from
     * click callbacks index it directly. Search results replace the whole list instead of being
     * copied into it.
     */
    private ArrayList<PointInfo> poiList = new ArrayList<>();

    private TextView mapChangeText;
    private MapController mapHelper;
    private LocationManager2 locationHelper;

    /**
     * Search radius in metres. buildSearchHint sets it from the user setting, and mergeNearbyPois
     * compares it with line distances.
     */
    private int nearbyRadius;
    /**
     * Row chosen by the user, filled in showEmpty. When it is null, the result falls back to
     * currentLocation.
     */
    private Location selectedLocation;
    /**
     * Latest location fix. onLocationChanged sets it, and onSyncPrepare, onAddressResolved and
     * trajectory events patch it.
     */
    private Location currentLocation;
    /**
     * Tapped row waiting to be drawn by showEmpty, set from the handler message.
     */
    private PointInfo poiPoint;
    /**
     * Customer's own position, converted to GCJ-02 in onCreate. It is null when the customer has
     * zero coordinates or a blank name. It keeps default coordinates when parsing fails or there
     * is no customer detail.
     */
    private PointInfo currentPoint;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView tipTextView;
    private ImageView retryImage;
    private RecyclerView poiRecyclerView;
    private PoiSearchAdapter poiAdapter;
    /**
     * Launching intent, captured in initView. onSyncPrepare reads extras from it, and
     * finishWithResult adds the result extras to it and passes it to setResult, so the launch
     * extras travel back with the result.
     */
    private Intent intent;
    /**
     * True when starting a visit. It is read at the end of onSyncPrepare, so it stays false until
     * a map has reported ready.
     */
    private boolean isStartMode;
    private ScheduleEntity scheduleEntity;
    private CustomerDetail customerDetail;
    /**
     * Launch mode. The value customer_detail makes confirm upload a visit draft instead of
     * returning a point.
     */
    private String extraType;
    private LinearLayout searchLayout;
    private TextView searchButton;

    private Drawable baiduIcon;
    private Drawable gaodeIcon;
    private Drawable googleIcon;

    /**
     * Customer coordinates as parsed in onCreate, before conversion. They are passed unchanged to
     * the history-position picker.
     */
    private double longitude;
    private double latitude;
    /**
     * Visit start time from the launch extras, 0 if absent. It is the lower bound of the
     * history-position time window.
     */
    private long visitStartTime;

    /**
     * Runs showEmpty for message 10001, whose obj is the tapped PointInfo. Both list click
     * callbacks and presenter results are routed through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    poiPoint = (PointInfo) msg.obj;
                    showEmpty();
                    break;
            }
        }

    };
    /**
     * Path of the visit photo. Empty means no photo yet, so the photo button opens the camera
     * instead of the viewer.
     */
    private String visitImagePath = "";
    private CustomerVisitHelper visitPresenter;
    /**
     * When true, an empty search result keeps the page open with a take-photo prompt instead of
     * finishing.
     */
    private boolean takePhoto = false;
    private boolean executeSchedule;
    private ClockPermission clockRecord;
    /**
     * Trajectory point received over EventBus. Its time is added to the result intent.
     */
    private EmpTrajectoryDetails.LocationListBean trajectoryLocation;
    private StartVisitPresenter visitHelper;
    private VisitAttendanceDataSource attendanceSource;
    /**
     * Start point of the visit, sent only when ending one. It is put at the very top of the nearby
     * list.
     */
    private PointInfo poiInfoFromIntent;
    /**
     * Result built by fillResultPoint. finishWithResult and submitVisitRecord both read it after
     * building it.
     */
    private PointInfo resultPointInfo;

    private TextView historyButton;

    /**
     * Launches with request code 103. The clock record is added only when non-null. When ending a
     * visit whose schedule has a start point, that point is sent as poiinfo so it can head the
     * list.
     */
    public static void start(Activity activity, String title, boolean isStart, String extraType, CustomerDetail customerDetail, ScheduleEntity scheduleEntity, long visitStartTime, ClockPermission clockRecord) {
        Intent intent = new Intent(activity, StartOrEndVisitLocationActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("param_start_or_end", isStart);
        intent.putExtra("param_extra", extraType);
        intent.putExtra("customer_detail", (Serializable) customerDetail);
        intent.putExtra("scheduleentity", scheduleEntity);
        intent.putExtra("visit_start_time", visitStartTime);
        if (clockRecord != null) {
            intent.putExtra("param_clock", clockRecord);
        }
        if (!isStart && scheduleEntity != null && scheduleEntity.getVisitRecord() != null
                && scheduleEntity.getVisitRecord().getStartInfo() != null && scheduleEntity.getVisitRecord().getStartInfo().getPoiInfo() != null) {
            PointInfo pointInfo = scheduleEntity.getVisitRecord().getStartInfo().getPoiInfo();
            intent.putExtra("poiinfo", (Serializable) pointInfo);
        }
        activity.startActivityForResult(intent, 103);
    }

    /**
     * Same as the overload above but without a clock record, so clockRecord stays null after
     * onSyncPrepare.
     */
    public static void start(Activity activity, String title, boolean isStart, String extraType, CustomerDetail customerDetail, ScheduleEntity scheduleEntity, long visitStartTime) {
        Intent intent = new Intent(activity, StartOrEndVisitLocationActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("param_start_or_end", isStart);
        intent.putExtra("param_extra", extraType);
        intent.putExtra("customer_detail", (Serializable) customerDetail);
        intent.putExtra("scheduleentity", scheduleEntity);
        intent.putExtra("visit_start_time", visitStartTime);
        if (!isStart && scheduleEntity != null && scheduleEntity.getVisitRecord() != null
                && scheduleEntity.getVisitRecord().getStartInfo() != null && scheduleEntity.getVisitRecord().getStartInfo().getPoiInfo() != null) {
            PointInfo pointInfo = scheduleEntity.getVisitRecord().getStartInfo().getPoiInfo();
            intent.putExtra("poiinfo", (Serializable) pointInfo);
        }
        activity.startActivityForResult(intent, 103);
    }

    /**
     * Fragment variant. No schedule entity or start point is sent, so poiInfoFromIntent stays
     * null. The result returns to the fragment under the caller's request code.
     */
    public static void startFromFragment(Fragment fragment, String title, boolean isStart, String extraType,
                                         int requestCode, CustomerDetail customerDetail, long visitStartTime) {
        Intent intent = new Intent(fragment.getContext(), StartOrEndVisitLocationActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("param_start_or_end", isStart);
        intent.putExtra("param_extra", extraType);
        intent.putExtra("customer_detail", (Serializable) customerDetail);
        intent.putExtra("visit_start_time", visitStartTime);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Draws a line from the current-location marker to the tapped point and copies the point into
     * selectedLocation. Requires currentLocation to be set: toMapPointFromLocation and the last
     * two setters read it, and only the city copy is guarded.
     */
    private void showEmpty() {
        // Returns early until a row has been tapped, which also makes trajectory events redraw
        // nothing before then.
        if (poiPoint == null) return;

        MapPoint2 point = toMapPointFromLocation(currentLocation);
        point.setBitmapRes(R.drawable.location_poi_loc);
        MapPoint2 point1 = toMapPointFromPoi(poiPoint);
        point1.setBitmapRes(R.drawable.map_loc_ing);

        if (selectedLocation == null) {
            selectedLocation = new Location();
        }
        mapHelper.linkPoints(point, point1);
        mapHelper.addMarker(point1);

        if (currentLocation != null) {
            selectedLocation.setCity(currentLocation.getCity());
        }
        // Address, name, coordinates and type come from the row. The city comes from the current
        // fix.
        selectedLocation.setAddress(poiPoint.getAddress());
        selectedLocation.setPoiName(poiPoint.getPoiName());
        selectedLocation.setLatitude(poiPoint.getLatitude());
        selectedLocation.setLongitude(poiPoint.getLongitude());
        selectedLocation.setLocType(poiPoint.getLocationType());
        // The row's distance from the search centre is stored as the location radius, and the x/y
        // are taken from the map point built above.
        selectedLocation.setRadius(poiPoint.getDistance());
        selectedLocation.setPointX(point1.getX());
        selectedLocation.setPointY(point1.getY());
        // Location type index and satellite count come from the current fix, not from the row.
        selectedLocation.setLocationType(currentLocation.getLocationType());
        selectedLocation.setSatelliteCount(currentLocation.getSatelliteCount());
    }

    /**
     * Sets the list area in one call: visibility of the progress layout, list, spinner and retry
     * image, the tip text, and whether tapping the progress layout triggers a retry through
     * onClick.
     */
    private void setListState(int v1, int v2, int v3, String text, int v4, boolean b) {
        progressLayout.setVisibility(v1);
        poiRecyclerView.setVisibility(v2);
        progressBar.setVisibility(v3);
        tipTextView.setText(text);
        retryImage.setVisibility(v4);
        progressLayout.setClickable(b);
    }

    /**
     * Swaps in a new adapter over the emptied list and starts a nearby search around the current
     * fix; the results arrive in onPoiResult. Without a fix it only logs an error, and the list
     * stays empty.
     */
    public void getMapType2() {
        poiList.clear();
        poiAdapter = new PoiSearchAdapter(this, poiList);
        poiAdapter.setListener(this);
        poiRecyclerView.setAdapter(poiAdapter);
        if (currentLocation != null) {
            locationHelper.searchNearby(currentLocation, nearbyRadius);
        } else {
            Logs.error(TAG, "mLocation is null");
        }
    }

    /**
     * Shows the current-location marker on its own. The same point is passed as both ends of
     * linkPoints, and the marker is hidden before being added again.
     */
    private void showCurrentLocationMarker() {
        MapPoint2 mapPoint2 = toMapPointFromLocation(currentLocation);
        mapPoint2.setBitmapRes(R.drawable.location_poi_loc);
        mapHelper.linkPoints(mapPoint2, mapPoint2);
        mapHelper.hideMarker(mapPoint2);
        mapHelper.addMarker(mapPoint2);
    }

    /**
     * Uses the Baidu SDK converter to turn COMMON coordinates (the GCJ-02 system used by AMap and
     * similar SDKs) into Baidu's BD-09 system.
     */
    public static LatLng toBaiduLatLng(double latitude, double longitude) {
        LatLng sourceLatLng = new LatLng(latitude, longitude);
        CoordinateConverter converter = new com.baidu.mapapi.utils.CoordinateConverter();
        converter.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Callers must pass a non-null location. For the "com.talnodex.sales.baidu.all" map type, the
     * degrees are converted. Otherwise x/y come from pointX/pointY, which this class fills as
     * degrees × 1e5 truncated to int. Example: longitude 116.39748 gives pointX 11639748.
     */
    public static MapPoint2 toMapPointFromLocation(Location location) {
        MapPoint2 mapPoint2;

        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            LatLng baiduLatLng = toBaiduLatLng(location.getLatitude(), location.getLongitude());
            // MapPoint2 takes the x value, longitude, before the y value, latitude.
            mapPoint2 = new MapPoint2(baiduLatLng.longitude, baiduLatLng.latitude, location.getPoiName(), location.getAddress(), location.getRadius());
        } else {
            mapPoint2 = new MapPoint2(location.getPointX(), location.getPointY(), location.getPoiName(), location.getAddress(), location.getRadius());
        }
        return mapPoint2;
    }

    /**
     * Like toMapPointFromLocation, but outside the Baidu map type it passes the POI's degrees
     * straight through, longitude first, instead of scaled pointX/pointY values.
     */
    public static MapPoint2 toMapPointFromPoi(PointInfo poiInfo) {
        MapPoint2 mapPoint2;
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            LatLng baiduLatLng = toBaiduLatLng(poiInfo.getLatitude(), poiInfo.getLongitude());
            mapPoint2 = new MapPoint2(baiduLatLng.longitude, baiduLatLng.latitude, poiInfo.getPoiName(), poiInfo.getAddress());
        } else {
            mapPoint2 = new MapPoint2(poiInfo.getLongitude(), poiInfo.getLatitude(), poiInfo.getPoiName(), poiInfo.getAddress());
        }
        return mapPoint2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. This registration lets onEventMainThread receive
        // trajectory points.
        EventBus.getDefault().register(this);

        // Acts only if mapHelper already exists by the time super.onCreate returns.
        if (mapHelper != null)
            mapHelper.saveState(null);

        Intent intent = getIntent();
        if (intent != null) {
            // Starts as an empty point. Below, it becomes the customer position, is dropped, or
            // keeps only the customer name.
            currentPoint = new PointInfo();
            extraType = intent.getStringExtra("param_extra");
            customerDetail = (CustomerDetail) intent.getSerializableExtra("customer_detail");
            visitStartTime = intent.getLongExtra("visit_start_time", 0);
            poiInfoFromIntent = (PointInfo) intent.getSerializableExtra("poiinfo");
            if (customerDetail != null) {
                String name = customerDetail.getName();
                String latitudeStr = customerDetail.getLocLatitude();
                String longitudeStr = customerDetail.getLocLongitude();
                // Only customer-detail mode creates the two presenters that the confirm path and
                // onPointSelected use. Other modes leave them null.
                if (TextUtils.equals(extraType, "customer_detail")) {
                    visitPresenter = new CustomerVisitHelper(this);
                    visitPresenter.setCustomerDetail(customerDetail);
                    visitHelper = new StartVisitPresenter(this);
                }
                // parseDouble throws on a null or non-numeric string. The catch then keeps default
                // coordinates with only the name as the address.
                try {
                    latitude = Double.parseDouble(latitudeStr);
                    longitude = Double.parseDouble(longitudeStr);
                    // The customer coordinates are converted from WGS-84 to GCJ-02. The raw values
                    // stay in latitude/longitude for the history picker.
                    MapPoint mapPoint = CoordinateUtil.wgs84ToGcj02(latitude, longitude);
                    // A zero latitude or longitude, or a blank name, counts as no customer
                    // position. currentPoint is dropped, so onPoiResult takes its no-customer
                    // branch.
                    if (latitude != 0 && longitude != 0
                            && name != null && !name.equals("")) {
                        currentPoint.setLatitude(mapPoint.getLatitude());
                        currentPoint.setLongitude(mapPoint.getLongitude());
                        currentPoint.setAddress(name);
                    } else {
                        currentPoint = null;
                    }
                } catch (Exception e) {
                    currentPoint.setAddress(name);
                }
            }
        }
    }

    @Override
    public void onSyncPrepare() {
        // Runs each time a map reports ready, including after a provider switch. A pointInfo extra
        // with non-zero coordinates is applied only when a fix already exists. Otherwise locating
        // starts, and the list fills from the first fix.
        PointInfo pointInfo = intent.getParcelableExtra("pointInfo");
        takePhoto = intent.getBooleanExtra("is_to_take_photo", false);
        executeSchedule = intent.getBooleanExtra("executeSchedule", false);
        visitImagePath = intent.getStringExtra("intent_key_visit_img");
        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleentity");
        if (intent.hasExtra("param_clock")) {
            clockRecord = (ClockPermission) intent.getSerializableExtra("param_clock");
        }

        if (pointInfo == null || pointInfo.getLatitude() == 0 || pointInfo.getLongitude() == 0 || currentLocation == null) {
            locationHelper.start();
        } else {
            currentLocation.setLatitude(pointInfo.getLatitude());
            currentLocation.setLongitude(pointInfo.getLongitude());
            currentLocation.setLocType(pointInfo.getLocationType());
            // pointX/pointY hold degrees × 1e5 truncated to int; for example, latitude 30.5 gives
            // 3050000.
            currentLocation.setPointX((int) (pointInfo.getLongitude() * 1e5));
            currentLocation.setPointY((int) (pointInfo.getLatitude() * 1e5));
            currentLocation.setRadius(pointInfo.getDistance());
            currentLocation.setPoiName(pointInfo.getPoiName());
            currentLocation.setAddress(pointInfo.getAddress());
            showCurrentLocationMarker();
            getMapType2();
        }
        // Also sets nearbyRadius as a side effect.
        searchButton.setHint(buildSearchHint());

        // Read from getIntent() rather than the intent field. In start mode the history-position
        // button is hidden.
        isStartMode = getIntent().getBooleanExtra("param_start_or_end", false);

        if(isStartMode) {
            historyButton.setVisibility(View.GONE);
        }
    }

    private String buildSearchHint() {
        // Parses the place-range setting into nearbyRadius and throws NumberFormatException if the
        // setting is not an integer. The hint wraps that number in two string resources; for
        // example, 500 gives prefix + "500" + suffix.
        nearbyRadius = Integer.parseInt(CachedUserSetting.getInstance().getLocationPlaceRange());
        return ResourceHelper.getString(R.string.sousuozhouwei) + nearbyRadius + ResourceHelper.getString(R.string.mineididian);
    }

    @Override
    public void initView() {
        // The extras class loader is set before any extra is read, so the Serializable and
        // Parcelable payloads resolve against the app's classes.
        if (intent == null) {
            intent = getIntent();
            intent.setExtrasClassLoader(CustomerDetail.class.getClassLoader());
        }

        // mapChangeText must be found before initMapAndLocation, which passes it to
        // MapNavigation.setMapVisibility.
        mapChangeText = (TextView) findViewById(R.id.map_change_text);
        initMapAndLocation();

        String title = intent.getStringExtra("titleName");

        TextView leftText = (TextView) this.findViewById(R.id.top_left_text);
        leftText.setText(ResourceHelper.getString(R.string.fanhui));
        leftText.setOnClickListener(this);

        textView = (TextView) findViewById(R.id.top_activity_name);
        textView.setText(title);

        TextView rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText(ResourceHelper.getString(R.string.queding));
        rightText.setOnClickListener(this);

        LinearLayout mapParent = (LinearLayout) findViewById(R.id.ll_mapview);
        // initMapAndLocation creates the controller's view, and this container holds it.
        // switchMapProvider later swaps the view out.
        mapParent.addView(mapHelper.getView());

        ImageView mapLocationImg = (ImageView) findViewById(R.id.map_location);
        mapLocationImg.setOnClickListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.poi_progress);
        tipTextView = (TextView) findViewById(R.id.poi_list_tip);
        retryImage = (ImageView) findViewById(R.id.poi_retry_img);
        poiRecyclerView = (RecyclerView) findViewById(R.id.poi_listview);
        poiRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mapChangeText.setOnClickListener(this);

        //初始化地图图标的资源
        baiduIcon = ContextCompat.getDrawable(this, R.drawable.map_type_baidu_s);
        gaodeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
        googleIcon = ContextCompat.getDrawable(this, R.drawable.map_type_google_s);
        // Bounds are required because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws a drawable only within the bounds already
        // set on it.
        baiduIcon.setBounds(0, 0, baiduIcon.getMinimumWidth(), baiduIcon.getMinimumHeight());
        gaodeIcon.setBounds(0, 0, gaodeIcon.getMinimumWidth(), gaodeIcon.getMinimumHeight());
        googleIcon.setBounds(0, 0, googleIcon.getMinimumWidth(), googleIcon.getMinimumHeight());

        // Only the three known map types get an icon. Any other value leaves the text with none.
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {//百度
            mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {//高德
            mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {//谷歌
            mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
        }

        searchLayout = (LinearLayout) findViewById(R.id.poi_search_ll);
        searchLayout.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.poi_search_bt);
        searchButton.setOnClickListener(this);

        historyButton = (TextView) findViewById(R.id.select_history_position);
        historyButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_or_end_location;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logs.info(TAG, "onPause");
        if (mapHelper != null)
            mapHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapHelper != null) {
            mapHelper.onResume();
        }
        // Posted to the UI queue, so the GPS prompt runs after the resume completes instead of
        // inside it.
        progressLayout.post(new Runnable() {
            @Override
            public void run() {
                GpsPromptUtil.showGpsPrompt(StartOrEndVisitLocationActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases what initMapAndLocation created: the map is destroyed and the location client
        // paused.
        mapHelper.destroy();
        locationHelper.pause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.map_change_text) {
            Intent intent = new Intent();
            intent.setClass(this, MapListActivity.class);
            startActivityForResult(intent, 99);
        } else if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            // In customer-detail mode, confirm saves a draft and uploads it. The visit then starts
            // through submitVisitRecord instead of by returning a result.
            if (TextUtils.equals(extraType, "customer_detail")) {
                if (customerDetail == null || visitPresenter == null) {
                    return;
                }
                String customerCode = customerDetail.getCode();
                visitPresenter.saveVisitDraft(customerCode);
                submitVisitRecord(customerCode);
            } else {
                onConfirmClicked();
            }
        } else if (id == R.id.map_location) {
            // Clearing the tapped row makes the result fall back to currentLocation, and row 0 is
            // reselected to match.
            if (selectedLocation != null) {
                selectedLocation = null;
            }
            if (currentLocation != null) {
                showCurrentLocationMarker();
                if (poiAdapter != null && poiList.size() > 0) {
                    poiAdapter.setSelectedPosition(0);
                    poiAdapter.notifyDataSetChanged();
                }
            }
        } else if (id == R.id.progress_layout) {
            // Retry from the error state: shows the loading state and runs the nearby search
            // again.
            progressLayout.setVisibility(View.VISIBLE);
            poiRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            tipTextView.setText(ResourceHelper.getString(R.string.zhoubianweizhijiazaizhong_));
            retryImage.setVisibility(View.GONE);
            progressLayout.setClickable(false);

            getMapType2();
        } else if (id == R.id.iv_photo) {
            if (TextUtils.isEmpty(visitImagePath)) {
                openCamera();
            } else {
                // An existing photo is shown in the pager as a file URI. The pager result returns
                // under request code 2.
                openImagePager(0, new String[]{"file:///" + visitImagePath});
            }
        } else if (id == R.id.poi_search_ll) {
            // The search bar and its button both open the POI search with the current hint or
            // keyword, under request code 101.
            PoiSearchActivity.startPoiSearch(this, searchButton.getText().toString(), currentLocation, 101);
        } else if (id == R.id.select_history_position){
            // The history picker gets the raw customer coordinates and a time window from the
            // visit start to now.
            SelectHistoryPositionActivity.start(this, longitude, latitude, visitStartTime, new Date().getTime());
        } else if (id == R.id.poi_search_bt) {
            PoiSearchActivity.startPoiSearch(this, searchButton.getText().toString(), currentLocation, 101);
        }
    }

    /**
     * The camera result returns under request code 1, with the saved path in imgfilepath.
     */
    private void openCamera() {
        Intent intent = new Intent();
        intent.putExtra("typeFileFolder", "visitingLoaction/camera");
        intent.setClass(this, CameraActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Map picker result. A switch happens only when the chosen type differs from the
            // current one. Unknown or missing types are ignored.
            case 99:
                if (intent != null) {
                    String str = intent.getStringExtra("selectMapType");
                    if ("com.talnodex.sales.baidu.all".equals(str)) {
                        if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                            UserInfo.getUserInfo().setMapType("com.talnodex.sales.baidu.all");
                            switchMapProvider();
                        }
                    } else if ("com.talnodex.sales.gaode".equals(str)) {
                        if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
                            UserInfo.getUserInfo().setMapType(str);
                            switchMapProvider();
                        }
                    } else if ("com.talnodex.sales.google.all".equals(str)) {
                        if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
                            UserInfo.getUserInfo().setMapType(str);
                            switchMapProvider();
                        }
                    }
                }
                break;
            case 101:
                // Search with results: the returned list replaces poiList, row 0 is selected and
                // linked on the map, and no nearby search runs.
                if (resultCode == RESULT_OK && intent != null) {
                    String query = intent.getStringExtra("com.talnodex.map.keyword");
                    if (query != null && !query.equals("") && poiAdapter != null) {
                        poiAdapter.setKeyword(query);
                        searchButton.setText(query);
                    }
                    ArrayList<PointInfo> poiList = intent.getParcelableArrayListExtra("com.talnodex.map.PoiList");
                    if (poiList != null && poiList.size() > 0 && poiAdapter != null) {
                        this.poiList = poiList;
                        poiAdapter.setPoints(this.poiList);
                        poiAdapter.setSelectedPosition(0);
                        poiAdapter.notifyDataSetChanged();

                        PointInfo poiInfo = this.poiList.get(0);
                        MapPoint2 mapPoint2 = toMapPointFromLocation(currentLocation);
                        MapPoint2 mapPoint = toMapPointFromPoi(poiInfo);
                        mapPoint2.setBitmapRes(R.drawable.location_poi_loc);
                        mapPoint.setBitmapRes(R.drawable.map_loc_ing);
                        mapHelper.linkPoints(mapPoint2, mapPoint);
                        mapHelper.addMarker(mapPoint);
                        break;
                    }
                    // Search returned OK but without a list: clear the keyword and search nearby
                    // again with the unconverted fix.
                    if (poiAdapter != null) {
                        poiAdapter.setKeyword("");
                    }
                    if (currentLocation != null && locationHelper != null) {
                        locationHelper.searchNearby(currentLocation, nearbyRadius);
                    }
                    break;
                }
                // Cancelled search. For the "com.talnodex.sales.baidu.all" map type, the search uses
                // the converted coordinates of the current location, the same way
                // onReceiveLocation does.
                if (poiAdapter != null) {
                    poiAdapter.setKeyword("");
                }
                if (currentLocation != null && locationHelper != null) {
                    if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                        com.talnodex.location.entity.Location latestLocation = new Location();
                        MapPoint2 currentMapPoint = toMapPointFromLocation(currentLocation);
                        latestLocation.setLatitude(currentMapPoint.getLatitude());
                        latestLocation.setLongitude(currentMapPoint.getLongitude());
                        latestLocation.setPoiName(currentLocation.getPoiName());
                        latestLocation.setAddress(currentLocation.getAddress());
                        locationHelper.updateLocation(latestLocation);
                        locationHelper.searchNearby(latestLocation, nearbyRadius);
                        break;
                    }
                    locationHelper.searchNearby(currentLocation, nearbyRadius);
                }
                break;
            case 1:
                if (intent != null) {
                    // Stores the path of the photo the camera saved, which the photo button then
                    // opens in the viewer.
                    visitImagePath = intent.getExtras().getString("imgfilepath");
                    Logs.debug(TAG, "onCameraResult add imgfilepath = " + visitImagePath);
                }
                break;
            case 2:
                if (intent != null) {
                    Logs.debug(TAG, "onCameraResult delete imgfilepath = " + Arrays.toString(intent.getExtras().getStringArray("path")));
                }
                break;
            // The visit presenter handles request 3303, and the page then closes. Without a
            // presenter, the page stays open.
            case 3303:
                if (visitPresenter != null) {
                    visitPresenter.onActivityResult(requestCode, resultCode, intent);
                    finish();
                }
                break;
        }
        // super is called last for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * On first use the map type is forced to "com.talnodex.sales.gaode". Each call creates a new
     * location client and a new map controller for the current map type.
     */
    private void initMapAndLocation() {
        if (PreferenceHelper.isFirstUseMap()) {
            PreferenceHelper.setFirstUseMap(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }
        MapNavigation.toggleMapType();
        MapNavigation.setMapVisibility(mapChangeText);

        // The location client is built for the map type after the first-use override above, the
        // same type the map controller below receives.
        locationHelper = new LocationManager2(context, new LocationEventListener());
        locationHelper.initClient(UserInfo.getUserInfo().getMapType());

        if (UserInfo.getUserInfo().getMapType() != null && UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            mapHelper = new MapController(this, new MapEventListener(), UserInfo.getUserInfo().getMapType());
        } else {
            mapHelper = new MapController(context, new MapEventListener(), UserInfo.getUserInfo().getMapType());
        }
    }

    /**
     * Stops the location client and destroys the map, rebuilds both for the new type, swaps the
     * map view and resets the list to the loading state. Locating restarts when the new map
     * reports ready and calls onSyncPrepare.
     */
    private void switchMapProvider() {
        if (locationHelper != null) {
            locationHelper.stop();
        }
        if (mapHelper != null) {
            mapHelper.destroy();
        }
        initMapAndLocation();

        LinearLayout mapParent = (LinearLayout) findViewById(R.id.ll_mapview);
        mapParent.removeAllViews();
        mapParent.addView(mapHelper.getView());
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
            mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
            mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
        }

        // The list is emptied in place. An adapter is created only if none exists, so an existing
        // one is kept.
        poiList.clear();
        if (poiAdapter == null) {
            poiAdapter = new PoiSearchAdapter(this, poiList);
            poiAdapter.setListener(this);
        }
        poiRecyclerView.setAdapter(poiAdapter);

        poiRecyclerView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tipTextView.setText(ResourceHelper.getString(R.string.zhoubianweizhijiazaizhong_));
        retryImage.setVisibility(View.GONE);
        progressLayout.setClickable(false);

        mapHelper.saveState(null);
    }

    public void openImagePager(int position, String[] path) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", path);
        intent.putExtra("image_index", position);
        startActivityForResult(intent, 2);
    }

    private void onConfirmClicked() {
        // Proceeds only with a fix that has an address; a tapped row alone is not enough. The
        // address comes from the fix or from onAddressResolved.
        if (currentLocation == null) {
            return;
        } else if (TextUtils.isEmpty(currentLocation.getAddress())) {
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // History is saved before the result point is built; both prefer selectedLocation over the
        // fix.
        notifyLocationSelected();
        fillResultPoint();
        // trajectory_time is added only after a trajectory event has arrived.
        if (trajectoryLocation != null) {
            intent.putExtra("trajectory_time", trajectoryLocation.getTime());
        }

        Parcelable parcelable = resultPointInfo;
        intent.putExtra("pointInfo", parcelable);
        // The start/end flag, mode and schedule are put back on the result alongside the point.
        intent.putExtra("param_start_or_end", isStartMode);
        intent.putExtra("param_extra", extraType);
        intent.putExtra("scheduleentity", scheduleEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void fillResultPoint() {
        // Builds resultPointInfo from selectedLocation, else currentLocation, else zero
        // coordinates. The coordinates pass through CoordinateConverter2.convert, whose array is
        // read as latitude at index 0 and longitude at index 1.
        resultPointInfo = new PointInfo();
        double[] mLatLng;
        if (selectedLocation != null) {
            mLatLng = com.talnodex.lib_map.coord.CoordinateConverter2.convert(selectedLocation.getLatitude(), selectedLocation.getLongitude());
            resultPointInfo.setLatitude(mLatLng[0]);
            resultPointInfo.setLongitude(mLatLng[1]);
            resultPointInfo.setPoiName(selectedLocation.getPoiName() == null ? "" : selectedLocation.getPoiName());
            try {
                // A row of view type 2 uses its address as both name and address. Other rows get
                // the city-prefixed address. If poiAdapter is null or the lookup throws, the raw
                // address is used.
                if (poiAdapter.getItemViewType(poiAdapter.getSelectedPosition()) == 2) {
                    resultPointInfo.setPoiName(selectedLocation.getAddress());
                    resultPointInfo.setAddress(selectedLocation.getAddress());
                } else {
                    String address = buildAddress(selectedLocation);
                    resultPointInfo.setAddress(address);
                }
            } catch (Exception e) {
                resultPointInfo.setAddress(selectedLocation.getAddress());
                Logs.error(TAG, "exception: " + Log.getStackTraceString(e));
            }
            resultPointInfo.setDistance(selectedLocation.getRadius());
            resultPointInfo.setLocationType(selectedLocation.getLocType() == null ? "" : selectedLocation.getLocType());
            resultPointInfo.setSatelliteCount(selectedLocation.getSatelliteCount());
            resultPointInfo.setLocationTypeIndex(selectedLocation.getLocationType());
        } else if (currentLocation != null) {
            mLatLng = com.talnodex.lib_map.coord.CoordinateConverter2.convert(currentLocation.getLatitude(), currentLocation.getLongitude());
            resultPointInfo.setLatitude(mLatLng[0]);
            resultPointInfo.setLongitude(mLatLng[1]);
            resultPointInfo.setPoiName(currentLocation.getPoiName() == null ? "" : currentLocation.getPoiName());
            resultPointInfo.setAddress(buildAddress(currentLocation));
            resultPointInfo.setDistance(currentLocation.getRadius());
            resultPointInfo.setLocationType(currentLocation.getLocType() == null ? "" : currentLocation.getLocType());
            resultPointInfo.setLocationTypeIndex(currentLocation.getLocationType());
            resultPointInfo.setSatelliteCount(currentLocation.getSatelliteCount());

        } else {
            resultPointInfo.setLatitude(0);
            resultPointInfo.setLongitude(0);
        }
    }

    /**
     * Prefixes the city unless the address already starts with it. For example, city "Springfield"
     * with "Main St 1" gives "SpringfieldMain St 1", while "Springfield Main St 1" is kept as is.
     * A null location or address gives an empty string.
     */
    private String buildAddress(com.talnodex.location.entity.Location location) {
        if (location == null) return "";

        StringBuilder result = new StringBuilder();
        String city = location.getCity();
        String address = location.getAddress();
        if (address == null) return "";

        if (city != null) {
            if (!address.startsWith(city)) {
                result.append(city).append(address);
            } else {
                result.append(address);
            }
        } else {
            result.append(address);
        }
        return result.toString();
    }

    /**
     * Saves the chosen point, the tapped row first and otherwise the fix, to the history store,
     * from which mergeNearbyPois reads points back. With neither set, nothing is saved.
     */
    private void notifyLocationSelected() {
        PointInfo pointInfo = new PointInfo();
        if (selectedLocation != null) {
            pointInfo.setLongitude(selectedLocation.getLongitude());
            pointInfo.setLatitude(selectedLocation.getLatitude());
            pointInfo.setPoiName(selectedLocation.getPoiName());
            pointInfo.setAddress(selectedLocation.getAddress());
            pointInfo.setDistance(selectedLocation.getRadius());
            pointInfo.setLocationType(selectedLocation.getLocType());
            pointInfo.setLocationTypeIndex(selectedLocation.getLocationType());
            pointInfo.setSatelliteCount(selectedLocation.getSatelliteCount());
            HistoryPointStore.saveHistoryPoint(this, pointInfo);

        } else if (currentLocation != null) {
            pointInfo.setLongitude(currentLocation.getLongitude());
            pointInfo.setLatitude(currentLocation.getLatitude());
            pointInfo.setPoiName(currentLocation.getPoiName());
            pointInfo.setAddress(currentLocation.getAddress());
            pointInfo.setDistance(currentLocation.getRadius());
            pointInfo.setLocationType(currentLocation.getLocType());
            pointInfo.setLocationTypeIndex(currentLocation.getLocationType());
            pointInfo.setSatelliteCount(currentLocation.getSatelliteCount());
            HistoryPointStore.saveHistoryPoint(this, pointInfo);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is highlighted at once, but the map update is posted to the handler, so
        // showEmpty runs on a later pass of the UI loop.
        if (poiAdapter != null) {
            poiAdapter.setSelectedPosition(position);
            poiAdapter.notifyDataSetChanged();
        }
        Message msg = new Message();
        msg.what = 10001;
        msg.obj = poiList.get(position);
        handler.sendMessage(msg);
    }

    @Override
    public void onItemClick2(View view, int position, PointInfo item) {
        // Same behaviour as onItemClick. The row is read from poiList by position, not taken from
        // item.
        if (poiAdapter != null) {
            poiAdapter.setSelectedPosition(position);
            poiAdapter.notifyDataSetChanged();
        }
        Message msg = new Message();
        msg.what = 10001;
        msg.obj = poiList.get(position);
        handler.sendMessage(msg);
    }

    /**
     * Receives the location client's callbacks. Each of them reads or updates the activity's
     * shared fields.
     */
    class LocationEventListener extends LocationCallbackBase {
        @Override
        public void onLocationChanged(Location location) {
            Logs.info(TAG, "onReceiveLocation");
            Logs.info(TAG, "onReceiveLocation-locType:" + location.getLocType());
            // Each fix replaces currentLocation, redraws its marker and starts a nearby search.
            // For the Baidu map type, the client update and the search use the converted
            // coordinates, while currentLocation keeps the original ones.
            currentLocation = location;
            showCurrentLocationMarker();
            if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                com.talnodex.location.entity.Location latestLocation = new Location();
                MapPoint2 currentMapPoint = toMapPointFromLocation(currentLocation);
                latestLocation.setLatitude(currentMapPoint.getLatitude());
                latestLocation.setLongitude(currentMapPoint.getLongitude());
                latestLocation.setPoiName(currentLocation.getPoiName());
                latestLocation.setAddress(currentLocation.getAddress());
                locationHelper.updateLocation(latestLocation);
                locationHelper.searchNearby(latestLocation, nearbyRadius);
            } else {
                locationHelper.updateLocation(currentLocation);
                locationHelper.searchNearby(currentLocation, nearbyRadius);
            }
        }

        @Override
        public void onLocationFailed() {
            // Acts only when the network is down. Locating stops, and a dialog offers cancel or
            // retry. Cancel runs the activity's onLocationFailed, which finishes the page unless a
            // photo is expected; retry starts locating again. A failure while the network is
            // available is ignored here.
            if (!TimeUtils.isNetworkAvailable(context)) {
                locationHelper.stop();
                DialogManager.getInstance(StartOrEndVisitLocationActivity.this).showPersistentAlert(
                        ResourceHelper.getString(R.string.dingweishibai)
                        , ResourceHelper.getString(R.string.dangqianwangluobukeyong_qingjian)
                        , ResourceHelper.getString(R.string.quxiao)
                        , new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                StartOrEndVisitLocationActivity.this.onLocationFailed();
                            }
                        }
                        , ResourceHelper.getString(R.string.zhongshi),
                        new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                locationHelper.start();
                            }
                        });
            }
        }

        @Override
        public void onAddressResolved(Location point) {
            // Links the fix to the resolved point and copies the point's name and address into
            // currentLocation, which is what lets onConfirmClicked proceed.
            MapPoint2 currentPoint_gears = toMapPointFromLocation(currentLocation);
            MapPoint2 selectedPoint = toMapPointFromLocation(point);
            currentPoint_gears.setBitmapRes(R.drawable.location_poi_loc);
            selectedPoint.setBitmapRes(R.drawable.map_loc_ing);
            mapHelper.linkPoints(currentPoint_gears, selectedPoint);
            mapHelper.addMarker(selectedPoint);
            currentLocation.setPoiName(point.getPoiName());
            currentLocation.setAddress(point.getAddress());
        }

        @Override
        public void onAddressFailed(String message) {
            // Shows the error unless it is empty or equals the cancel-search message.
            if (message != null && message.length() > 0 && !message.equals(ResourceHelper.getString(R.string.quxiaosousuocaozuo))) {
                ToastUtil.showLongToast(context, message);
            }
        }

        @Override
        public void onPoiResult(List<PointInfo> pointInfoList) {
            // Builds the list in this order: an optional leading customer or current-address row,
            // then history points merged by distance, then the start point on top when ending a
            // visit. The cast requires the client to pass an ArrayList.
            poiList = (ArrayList<PointInfo>) pointInfoList;
            if (currentPoint != null && poiList != null) {
                double currentPoint_latitude = currentPoint.getLatitude();
                double currentPoint_longitude = currentPoint.getLongitude();
                double currentLocation_latitude = currentLocation.getLatitude();
                double currentLocation_longitude = currentLocation.getLongitude();
                // calculateLineDistance returns metres, so the customer row is used within 200 m.
                // For example, a customer 150 m away is prepended with distance 150.
                float totalDistance = AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(currentPoint_latitude, currentPoint_longitude),
                        new com.amap.api.maps.model.LatLng(currentLocation_latitude, currentLocation_longitude));
                // Put the customer's own position first when it is close to the current location
                if (totalDistance < 200.0F) {
                    PointInfo poiInfo = new PointInfo();
                    poiInfo.setLongitude(currentPoint.getLongitude());
                    poiInfo.setLatitude(currentPoint.getLatitude());
                    poiInfo.setAddress(currentPoint.getAddress());
                    poiInfo.setDistance((int) totalDistance);
                    poiList.add(0, poiInfo);
                } else if(currentPoint_latitude != 0 && currentPoint_longitude != 0
                    && !TextUtils.isEmpty(currentLocation.getAddress())
                    && !ResourceHelper.getString(R.string.dizhihuoqushibai).equals(currentLocation.getAddress())) {
                    PointInfo poiInfo = new PointInfo();
                    poiInfo.setLatitude(currentLocation.getLatitude());
                    poiInfo.setLongitude(currentLocation.getLongitude());
                    poiInfo.setAddress(currentLocation.getAddress());
                    poiInfo.setPoiName(currentLocation.getPoiName());
                    poiInfo.setDistance(0);
                    poiList.add(0, poiInfo);
                }
            } else if (poiList != null){

                // Without a customer position, the current-address row is added under the same
                // address checks.
                if (!TextUtils.isEmpty(currentLocation.getAddress())
                        && !ResourceHelper.getString(R.string.dizhihuoqushibai).equals(currentLocation.getAddress())) {
                    PointInfo poiInfo = new PointInfo();
                    poiInfo.setLatitude(currentLocation.getLatitude());
                    poiInfo.setLongitude(currentLocation.getLongitude());
                    poiInfo.setAddress(currentLocation.getAddress());
                    poiInfo.setPoiName(currentLocation.getPoiName());
                    poiInfo.setDistance(0);
                    poiList.add(0, poiInfo);
                }
            }


            // History points within nearbyRadius are inserted by distance. A point closer than the
            // prepended row can therefore land ahead of it.
            mergeNearbyPois(poiList);
            // Done after the merge, so when ending a visit the start point is the first row.
            if (poiInfoFromIntent != null && !isStartMode) {
                PointInfo poiInfo1 = new PointInfo();
                poiInfo1.setLongitude(poiInfoFromIntent.getLongitude());
                poiInfo1.setLatitude(poiInfoFromIntent.getLatitude());
                poiInfo1.setAddress(poiInfoFromIntent.getAddress());
                poiInfo1.setPoiName(poiInfoFromIntent.getPoiName());
                poiInfo1.setDistance(poiInfoFromIntent.getDistance());
                poiList.add(0, poiInfo1);
            }


            // A non-empty list is shown with row 0 selected. An empty one goes to
            // onLocationFailed, which finishes the page unless a photo is expected.
            if (poiList != null && poiList.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                poiRecyclerView.setVisibility(View.VISIBLE);
                if (poiAdapter == null) {
                    poiAdapter = new PoiSearchAdapter(context, poiList);
                    poiAdapter.setListener(StartOrEndVisitLocationActivity.this);
                    poiRecyclerView.setAdapter(poiAdapter);
                } else {
                    poiAdapter.setPoints(poiList);
                }
                poiAdapter.setSelectedPosition(0);
                poiAdapter.notifyDataSetChanged();
            } else {
               StartOrEndVisitLocationActivity.this.onLocationFailed();
            }
        }

        @Override
        public void onPoiError(String message) {
            // The error state is made clickable, so a tap reruns the search through the
            // progress_layout branch of onClick. A non-empty message gets a fixed retry suffix;
            // otherwise a resource text is shown.
            if (!TextUtils.isEmpty(message)) {
                setListState(View.VISIBLE, View.GONE, View.GONE, message + ",点击重试", View.GONE, true);
            } else {
                setListState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString(R.string.dianjizhongshi), View.GONE, true);
            }
        }
    }

    /**
     * Reads up to 100 history slots in order and stops at the first empty one. A point within
     * nearbyRadius metres of the fix is dropped if a row scanned before its insertion point has
     * the same name. Otherwise it goes before the first row with a greater distance, or at the
     * end. Example: rows at 0, 120 and 300 m and a point at 150 m give 0, 120, 150, 300; a point
     * at 400 m is appended.
     */
    private void mergeNearbyPois(List<PointInfo> poiList) {
        if (poiList == null || poiList.size() <= 0) {
            return;
        }

        for (int i = 0; i < 100; i++) {
            PointInfo poiInfo = HistoryPointStore.loadHistoryPoint(this, i);
            if (poiInfo == null) {
                break;
            }

            // Any exception, such as one from a null name, skips that history point, and the loop
            // moves on to the next slot.
            try {
                double latitude = poiInfo.getLatitude();
                double longitude = poiInfo.getLongitude();

                float distance = AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                        new com.amap.api.maps.model.LatLng(latitude, longitude));

                if (distance < nearbyRadius) {
                    int j = 0;
                    // Terminates because the list is non-empty: each pass breaks, or advances
                    // until the last row, where the point is appended.
                    while (true) {
                        if (j < poiList.size()) {
                            if (poiInfo.getPoiName().equals(poiList.get(j).getPoiName())) {
                                //找到名称相同，抛弃
                                break;
                            } else {
                                float tmpDistance = poiList.get(j).getDistance();
                                // The computed distance is stored on the history point, so its row
                                // shows it and sorts by it.
                                poiInfo.setDistance((int) distance);
                                if (tmpDistance > distance) {
                                    //插入
                                    poiList.add(j, poiInfo);
                                    break;
                                } else if (j == poiList.size() - 1) {
                                    //未找到插入位置但是已经到达队尾
                                    poiList.add(poiInfo);
                                    break;
                                }
                            }
                        }
                        j++;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void onLocationFailed() {
        // With a photo expected, the page stays open and asks for one. Otherwise pending
        // row-selection messages are dropped before finishing, so showEmpty does not run on a
        // closing page.
        if (takePhoto) {
            setListState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString(R.string.zhoubianwushuju_qingpaizhaoding), View.GONE, false);
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            setListState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString(R.string.meiyouzhaodaoweizhi), View.GONE, false);
            finish();
        }
    }

    class MapEventListener extends MarkerCallbackAdapter {
        @Override
        public void onMapReady() {
            // Map readiness triggers onSyncPrepare, so locating and the extra parsing wait for
            // each new map.
            Logs.info(TAG, "onMapFinish");
            onSyncPrepare();
        }
    }

    @Override
    public <T> void onResult(T msg) {
        // Presenter results are posted to the same handler. msg must be a Message, or the cast
        // throws ClassCastException.
        handler.sendMessage((Message) msg);
    }

    public void onEventMainThread(EmpTrajectoryDetails.LocationListBean bean) {
        // greenrobot EventBus calls this on the main thread for each posted trajectory point. The
        // point's coordinates and description overwrite currentLocation, with pointX/pointY scaled
        // by 1e5 as elsewhere. showEmpty redraws the link only if a row was already tapped.
        // Requires a fix and lat/lon strings that parse as doubles.
        if (bean != null) {
            trajectoryLocation = bean;
            double lat = Double.parseDouble(bean.getLat());
            double lon = Double.parseDouble(bean.getLon());
            currentLocation.setLatitude(lat);
            currentLocation.setLongitude(lon);
            currentLocation.setPointX((int) (lon * 1e5));
            currentLocation.setPointY((int) (lat * 1e5));
            currentLocation.setAddress(bean.getLocationDesc());

            showEmpty();
        }
    }

    //提交日程
    private void submitVisitRecord(final String customerCode) {
        VisitScheduleHelper scheduleHelper = VisitScheduleHelper.getInstance();
        // Shows a progress dialog during the draft upload, and each callback dismisses it first.
        createDialog(ResourceHelper.getString(R.string.wenxintishi), ResourceHelper.getString(R.string.zhengzaitijiaoshuju));
        scheduleHelper.uploadDraftWithCallback(this, customerCode, null, new VisitScheduleHelper.ScheduleCallback() {
            @Override
            public void onSuccess(ScheduleEntity entity) {
                dismissDialog();
                // A null entity closes the page without starting the visit.
                if (entity == null) {
                    finish();
                    return;
                }
                // When marking the visit position is enabled, the result point is built from the
                // current selection and the visit starts with it. Otherwise a fixed toast is
                // shown, and the page stays open.
                if (CachedUserSetting.getInstance().isMarkVisitPositionTime()) {
                    fillResultPoint();
                    visitHelper.startVisit(StartOrEndVisitLocationActivity.this, resultPointInfo, entity, clockRecord);
                } else {
                    Toast.makeText(StartOrEndVisitLocationActivity.this, "日程开始定位已关闭", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                dismissDialog();
                Toast.makeText(StartOrEndVisitLocationActivity.this, ResourceHelper.getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
            }
        }, false);

    }

    @Override
    public void onPointSelected(final ScheduleEntity scheduleEntity, final ClockPermission clockPermission, final PointInfo pointInfo) {
        Logs.info(TAG, "closeActivity: " + System.currentTimeMillis());
        // With a clock permission and at least one customer, clocking for the first customer runs
        // on a cached-pool thread. Success and failure both continue to the step-template check,
        // failure after a toast. Otherwise the check runs at once. Nothing happens at either point
        // when visitPresenter is null.
        if (clockPermission != null && !CollectionUtils.isEmpty(scheduleEntity.getCustomer())) {
            if (attendanceSource == null) {
                attendanceSource = new VisitAttendanceRepository();
            }
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    attendanceSource.clockForVisit(clockPermission, pointInfo, true, scheduleEntity.getCustomer().get(0).getCustCode(), new SimpleCallback() {
                        @Override
                        public void onDone() {
                            if (visitPresenter == null) {
                                return;
                            }
                            visitPresenter.visitStepTemplateCheck(StartOrEndVisitLocationActivity.this, false, scheduleEntity);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            ToastUtils.showToast(StartOrEndVisitLocationActivity.this, ResourceHelper.getString(R.string.dakashibai));
                            if (visitPresenter == null) {
                                return;
                            }
                            visitPresenter.visitStepTemplateCheck(StartOrEndVisitLocationActivity.this, false, scheduleEntity);
                        }
                    });
                }
            });
        } else {
            if (visitPresenter == null) {
                return;
            }
            visitPresenter.visitStepTemplateCheck(this, false, scheduleEntity);
        }

    }
}
