/*
 * Shows customers on a map, with data loaded by a CustomerMapPresenter. The map shows count badges
 * per area, or one marker per customer, depending on which callback the presenter invokes.
 * onCreate builds the level filter list, reads filters from the saved state or the launching
 * intent, creates the presenter with those filters and then sets up the map. presenter.start waits
 * for the map-load callback; after that, every finished camera move is passed to the presenter.
 * markerList, customerList and the gallery adapter share one index order, so a tap on a marker
 * selects its gallery card and a gallery selection centres its marker.
 */
package com.talnodex.report.map.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.bean.BriefCustomerInfo;
import com.talnodex.deprecated._customer.bean.CityCustomerCount;
import com.talnodex.deprecated._customer.bean.CustomerRefreshEvent;
import com.talnodex.deprecated._customer.widget.SpinnerEx;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib_map.AreaLevel;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.io.MapConverter;
import com.talnodex.lib_map.listener.CameraChangeListener;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.lib_map.listener.MarkerClickListener;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.map.config.MapTypes;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.BadgeBitmaps;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.database.AppPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述: 显示网络请求到的结果
 *
 */
public class CustomerDistrictFromNetActivity extends BaseActivity implements View.OnClickListener, CustomerMapView, CustomerMapContract.View {

    /**
     * Preference key read by showGuide, together with the key passed in by the caller.
     */
    private static final String SWITCH_GUIDE_KEY = "switchGuide";
    private static final String CUSTOMER_FILTER_LEVEL_GUIDE_KEY = "guide20";
    private static final int CUSTOMER_FILTER_LEVEL_GUIDE_VERSION = 20;

    private TextView backButton;

    private ImageView zoomOutButton;

    private ImageView zoomInButton;

    private MapView mapView;
    private Gallery markerGallery;

    private CustomerGalleryAdapter galleryAdapter;

    private Bundle savedState;

    private CustomerMapPresenter presenter;
    private boolean mapLoaded;

    /**
     * Marker whose info window was last opened from the gallery or from a tap; showStreets uses
     * its tag to keep the gallery on the same customer after a merge.
     */
    private MapMarker selectedMarker;

    private CancelListener mapLoadListener;
    /**
     * Read from the saved state or the intent, defaulting to 569; when it equals 576, dateType and
     * queryTime are also restored.
     */
    private int status;

    private TextView switchMapView;

    private MapType mapType;

    private SpinnerEx levelSpinner;

    /**
     * Index into customerTypes and levelNames, which share one order: 0 is the synthetic "all"
     * entry and the last index is the unassigned entry.
     */
    private int selectedLevelIndex = 0; //筛选item索引

    private String dateType = "";
    private String queryTime = "";

    private float scale = 0.f;
    private Context activityContext;
    private List<CustomerType> customerTypes;

    private ArrayList<String> levelNames;

    private String level;

    /**
     * Filled by buildLevelTypes; if two types share a code, the later index wins.
     */
    private Map<String, Integer> levelIndexMap = new HashMap<>(); //code 映射到索引

    private boolean loadRequested = false;
    /**
     * Sentinel code for the unassigned entry; currentLevelCode turns it into "-1" before it
     * reaches the presenter.
     */
    private final String unassignedCode = "-NaN-";

    /**
     * customerList and markerList are kept index-aligned: marker i is built from customer i, in
     * both the replace and the merge path of showStreets.
     */
    private List<BriefCustomerInfo> customerList = new ArrayList<>();
    private List<CityCustomerCount> districtList = new ArrayList<>();
    private List<MapMarker> markerList = new ArrayList<>();

    /**
     * Held for the whole of showStreets, so clearing, merging and adding markers run as one step
     * for any other holder of this lock.
     */
    private final ReentrantLock dataLock = new ReentrantLock();

    /**
     * The order matters: levelIndexMap must be filled before readParams resolves the saved level,
     * and the presenter must exist before initMap installs listeners that call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityContext = this;
        // Must come before super.onCreate, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        buildLevelTypes();

        if (!readParams(savedInstanceState)) {
            finish();
            return;
        }

        EventBus.getDefault().register(this);

        // Builds the progress dialog that onSyncPrepare dismisses once the presenter is
        // configured.
        this.createDialog(ResourceHelper.getString2(R.string.qingshaohou_), ResourceHelper.getString2(R.string.zhengzaishuaxinshuju_));

        // Relies on levelSpinner having been assigned by initView; readParams has already chosen
        // selectedLevelIndex by this point.
        this.setupLevelSpinner();

        onSyncPrepare();

        initMap();
    }

    /**
     * Shows the level names with the restored index pre-selected, then attaches the listener that
     * reloads on a change.
     */
    private void setupLevelSpinner() {
        levelSpinner.selectItem(levelNames,selectedLevelIndex);
        levelSpinner.setOnItemSelectedListener(new LevelSelectedListener());
    }

    /**
     * 地图的声明周期
     */
    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        DialogManager.getInstance(this).dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones readParams reads back, so a recreated activity keeps its
        // status, date filter and level.
        outState.putInt("status",this.status);
        outState.putString("dateType",dateType);
        outState.putString("queryTime",queryTime);
        outState.putString("level",level);
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Takes the filters from the saved state if there is one, otherwise from the launching intent.
     * A level code that is null or unknown to levelIndexMap falls back to index 0, the "all"
     * entry. With the code shown, it returns true in every case.
     */
    private boolean readParams(Bundle state) {
        if (state != null) {
            this.savedState = state;
            status = savedState.getInt("status", 569);
            if (status == 576) {
                dateType = savedState.getString("dateType");
                if ("customize".equals(dateType)) {
                    queryTime = savedState.getString("queryTime");
                }
            }
            level = savedState.getString("level");
            if (level == null) {
                selectedLevelIndex = 0;
            } else {
                Integer integer = levelIndexMap.get(level);
                if (integer != null) {
                    selectedLevelIndex = integer;
                } else {
                    selectedLevelIndex = 0;
                }
            }
        } else {
            Intent intent = getIntent();
            status = intent.getIntExtra("status", 569);
            if (status == 576) {
                dateType = intent.getStringExtra("dateType");
                if ("customize".equals(dateType)) {
                    queryTime = intent.getStringExtra("queryTime");
                }
            }
            level = intent.getStringExtra("level");
            if (level == null) {
                selectedLevelIndex = 0;
            } else {
                Integer integer = levelIndexMap.get(level);
                if (integer != null) {
                    selectedLevelIndex = integer;
                } else {
                    selectedLevelIndex = 0;
                }
            }
        }
        return true;
    }

    /**
     * Called on the main thread by EventBus once registered in onCreate; asks the presenter to
     * show its result again.
     */
    public void onEventMainThread(CustomerRefreshEvent event) {
        presenter.showResult();
    }

    /**
     * Turns the selected spinner entry into the filter code sent to the presenter. Index 0, whose
     * code is the "all" string, becomes the empty string, and the unassigned sentinel becomes
     * "-1". Any other entry passes its own code through. For example, the last index yields "-1".
     */
    private String currentLevelCode() {
        String levelCode = "";
        if (selectedLevelIndex >= 0) {
            levelCode = customerTypes.get(selectedLevelIndex).getCode();
            if (TextUtils.equals(ResourceHelper.getString2(R.string.quanbu), levelCode)) {
                levelCode = "";
            } else if (TextUtils.equals(unassignedCode, levelCode)) {
                levelCode = "-1";
            }
        }
        return levelCode;
    }

    public void showGuide(Context context, String key, int version) {
        if (AppPreferences.getInstance(context).getBoolean(key) && AppPreferences.getInstance(this).getBoolean(SWITCH_GUIDE_KEY))
            return;
    }

    /**
     * Builds the spinner entries from the cached customer types, putting a synthetic "all" type
     * first and an unassigned type last. Their order numbers, -1 and Integer.MAX_VALUE, place them
     * at the two ends. Each code is mapped to its position so a saved level code can be turned
     * back into an index.
     */
    private void buildLevelTypes() {
        //全部
        CustomerType all = new CustomerType();
        all.setName(ResourceHelper.getString2(R.string.quanbu));
        all.setCode(ResourceHelper.getString2(R.string.quanbu));
        all.setOrderNo(-1);
        //未设置等级
        CustomerType unassigned = new CustomerType();
        unassigned.setName(ResourceHelper.getString2(R.string.weifenlei));
        unassigned.setCode(unassignedCode);
        unassigned.setOrderNo(Integer.MAX_VALUE);

        customerTypes = CustomerTypeCache.getInstance().getAllTypes();
        // This inserts into the list returned by the cache, so every cached type moves up by one
        // index.
        customerTypes.add(0, all);
        customerTypes.add(unassigned);

        levelNames = new ArrayList<>();

        if (customerTypes != null) {
            for (int index = 0; index < customerTypes.size(); index++) {
                CustomerType customerType = customerTypes.get(index);
                levelNames.add(customerType.getName());
                levelIndexMap.put(customerType.getCode(), index);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;

        // Back goes through the on-screen back button, so it ends in the same finish() call as a
        // tap on it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_back) {
            finish();
            return;
        }
        if (id == R.id.btn_zoom_in) {
            mapView.zoomIn();
        } else if (id == R.id.btn_zoom_out) {
            mapView.zoomOut();
        } else if (id == R.id.tv_switch) {
            // Shown as non-cancelable, so the dialog only closes through its own choice;
            // onMapSelected receives that choice.
            MapSelectDialog dialog = new MapSelectDialog();
            FragmentManager fm = getSupportFragmentManager();
            dialog.show(fm, "mapselect");
            dialog.setCancelable(false);
        }

    }
    /**
     * Creates the presenter with the current level and date filters; initMap depends on this
     * having run first.
     */
    @Override
    public void onSyncPrepare() {

        presenter = new CustomerMapPresenter(this);

        presenter.setFilters(currentLevelCode(), dateType, queryTime, "", "");

        dismissDialog();
    }

    @Override
    public void initView() {

        showGuide(this, CUSTOMER_FILTER_LEVEL_GUIDE_KEY, CUSTOMER_FILTER_LEVEL_GUIDE_VERSION);

        levelSpinner = (SpinnerEx) findViewById(R.id.spinner_level);

        switchMapView = (TextView) findViewById(R.id.tv_switch);
        // A map type that is forced makes the switch button pointless, so it is hidden and never
        // given a listener.
        if (LocationDebugConfig.useGoogleClient()) {//强制使用谷歌地图时，不显示切换地图按钮
            switchMapView.setVisibility(View.GONE);
        } else {
            switchMapView.setOnClickListener(this);
            updateMapTypeIcon();
        }

        // Read from the intent again, whatever the saved state held; only the title depends on it
        // here.
        status = getIntent().getIntExtra("status", 569);
        ((TextView) findViewById(R.id.top_activity_name)).setText(status == 569 ? ResourceHelper.getString2(R.string.kehuzongliang) : ResourceHelper.getString2(R.string.xinzengkehu));

        markerGallery = (Gallery) findViewById(R.id.view_pager);

        backButton = (TextView) findViewById(R.id.top_left_back);
        backButton.setOnClickListener(this);

        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);

        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.bmapView);

        // The gallery shows one card per customer in customerList; showStreets refreshes it
        // through setItems.
        galleryAdapter = new CustomerGalleryAdapter(getLayoutInflater(), activityContext);

        markerGallery.setAdapter(galleryAdapter);

        markerGallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!markerList.isEmpty()) {
                    selectedMarker = markerList.get(position % markerList.size());
                    if (!selectedMarker.isInfoWindowVisible()) {
                        mapView.setPosition(selectedMarker.getMapPoint());
                        mapView.showInfoWindow(selectedMarker);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sets the switch button's top icon to the current map type's image; setBounds is required
     * because setCompoundDrawables uses the drawable's bounds as given.
     */
    private void updateMapTypeIcon() {
        Drawable switchIcon = ContextCompat.getDrawable(this, MapTypes.getMapIconRes());
        switchIcon.setBounds(0, 0, switchIcon.getMinimumWidth(), switchIcon.getMinimumHeight());
        switchMapView.setCompoundDrawables(null, switchIcon, null, null);
    }

    /**
     * Sets up the map view and its listeners. The load callback is the only place in this activity
     * that calls presenter.start, so no data is requested before the map has loaded. Camera moves
     * and marker taps are wired here too.
     */
    private void initMap() {
        mapType = MapTypes.getCurrentMapType();

        mapLoadListener = new CancelListener() {
            @Override
            public void onCancel() {
                // mapLoaded lets switchMapType know whether this listener still has to be
                // registered again on the new map.
                mapLoaded = true;
                presenter.start();
            }
        };

        mapView.setMapType(mapType);
        mapView.onCreate(savedState);
        mapView.setRotateGestureEnable(false);
        mapView.setZoomControlsEnabled(false);
        mapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MapMarker marker) {
                View infoWindow = LayoutInflater.from(mapView.getContext()).inflate(R.layout.map_info_window_customer, null, false);
                TextView title = (TextView) infoWindow.findViewById(R.id.tv_title);
                title.setText(marker.getTitle());
                TextView content = (TextView) infoWindow.findViewById(R.id.tv_content);
                content.setText(marker.getContent());
                return infoWindow;
            }
        });
        mapView.setMapLoadListener(mapLoadListener);

        mapView.setCameraMoveListener(new CameraChangeListener() {
            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition camera) {
                // Every finished pan or zoom sends the new centre to the presenter, which decides
                // what to load for it.
                presenter.onLocationChanged(camera.getPosition());
            }
        });

        mapView.setMarkerClickListener(new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                boolean consumed = true;
                if (getMapType() != AreaLevel.STREET) {
                    float zoom = zoomForLevel();
                    mapView.setPosition(marker.getMapPoint());
                    showEmpty();
                    mapView.setZoom(zoom);
                } else { /* show info windows */
                    if (selectedMarker == marker) {
                        return false;
                    }
                    mapView.hideInfoWindow();
                    selectedMarker = marker;
                    int index = markerList.indexOf(selectedMarker);
                    selectGalleryItem(index);
                }
                return consumed;
            }
        });
    }

    /**
     * Gives the zoom for the area level one step finer than the current one, for example CITY to
     * DISTRICT; STREET and any other level stay at STREET.
     */
    private float zoomForLevel() {
        float zoom;
        switch (getMapType()) {
            case COUNTRY:
                zoom = MapConverter.zoomForLevel(AreaLevel.PROVINCE);
                break;
            case PROVINCE:
                zoom = MapConverter.zoomForLevel(AreaLevel.CITY);
                break;
            case CITY:
                zoom = MapConverter.zoomForLevel(AreaLevel.DISTRICT);
                break;
            case DISTRICT:
                zoom = MapConverter.zoomForLevel(AreaLevel.STREET);
                break;
            case STREET:
                zoom = MapConverter.zoomForLevel(AreaLevel.STREET);
                break;
            default:
                zoom = MapConverter.zoomForLevel(AreaLevel.STREET);
        }
        return zoom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_customer;
    }

    @Override
    public AreaLevel getMapType() {
        return MapConverter.levelForZoom(mapView.getZoom());
    }

    @Override
    public void showStreets(@NonNull List<BriefCustomerInfo> customersPerLevel) {

        dataLock.lock();
        try {
            if (!CollectionUtils.isEmpty(districtList)) {
                markerList.clear();
                mapView.clear();
                districtList.clear();
            }

            LinkedHashSet<BriefCustomerInfo> perLevel = new LinkedHashSet<>(customersPerLevel);

            if (markerList.size() > 0) {
                LinkedHashSet<BriefCustomerInfo> onScreen = new LinkedHashSet<>(customerList);
                onScreen.addAll(perLevel);
                // Taken before customerList is replaced, so the loop starts at the first newly
                // added customer.
                final int onScreenSize = customerList.size();
                if (onScreen.size() > onScreenSize) {
                    customerList.clear();
                    customerList = new ArrayList<>(onScreen);
                    for (int idx = onScreenSize; idx < customerList.size(); idx++) {
                        MapMarker marker = createMarker(customerList.get(idx));
                        mapView.addMarker(marker);
                        markerList.add(marker);
                    }
                    galleryAdapter.setItems(customerList);
                    if (selectedMarker != null) {
                        BriefCustomerInfo tag = (BriefCustomerInfo) selectedMarker.getTag();
                        // The offset of half the adapter count matches the modulo used by the
                        // gallery listener; indexOf gives -1 if the tagged customer is gone.
                        int index = customerList.indexOf(tag) + (galleryAdapter.getCount()/2);
                        markerGallery.setSelection(index);
                    } else {
                        onDataShown();
                    }
                }
            } else {
                customerList.clear();
                customerList.addAll(customersPerLevel);
                for (int index = 0; index < customerList.size(); index++) {
                    MapMarker marker = createMarker(customerList.get(index));
                    markerList.add(marker);
                }
                addMarkers(markerList);
                galleryAdapter.setItems(customerList);
            }
        } finally {
            dataLock.unlock();
        }
    }

    @Override
    public void showCount(int count) {
    }

    @Override
    public void showLocation(MapPoint point) {

        mapView.setPosition(point);
    }

    @NonNull
    public MapMarker createMarker(BriefCustomerInfo customer) {
        String levelDisplay = customer.levelText;
        if (TextUtils.isEmpty(levelDisplay)) {
            levelDisplay = "";
        } else {
            levelDisplay = levelDisplay.substring(0, 1);
        }
        Bitmap levelIcon = BadgeBitmaps.drawTextOnResource(activityContext, BadgeBitmaps.getPositionDrawable(customer.levelCode), levelDisplay, Color.WHITE);
        // Coordinates are passed as WGS84, and conversion is left to MapConverter for the active
        // map.
        MapMarker marker = MapConverter.createBitmapMarker(new MapPoint(customer.latlonPoint.getLatitude(), customer.latlonPoint.getLongitude(), CoordinateType.WGS84), levelIcon);
        marker.setTitle(customer.getShortName());
        marker.setContent(customer.getLevelDisplay());
        marker.setTag(customer);
        return marker;
    }

    @Override
    public void showDistricts(List<CityCustomerCount> dataSource) {
        districtList.clear();
        districtList.addAll(dataSource);
        mapView.clear();
        markerList.clear();

        int max = 0, min = 0;
        for (int i = 0; i < districtList.size(); i++) {
            CityCustomerCount district = districtList.get(i);

            if (i == 0) {
                max = district.num;
                min = district.num;
            } else {
                max = max < district.num ? district.num : max;
                min = min > district.num ? district.num : min;
            }
        }

        float unit = (max - min) / 3f;
        for (CityCustomerCount district : districtList) {
            int level = unit > 0 ? Math.round((district.num - min) / unit) : 0;
            Bitmap bmp = BadgeBitmaps.createCaptionedBadge(activityContext, String.valueOf(district.num), district.cityName, level);
            // These markers carry no tag, unlike the customer markers from createMarker.
            MapMarker customerMarker = MapConverter.createBitmapMarker(new MapPoint(district.latlon.getLatitude(), district.latlon.getLongitude(), CoordinateType.WGS84), bmp);
            mapView.addMarker(customerMarker);
            markerList.add(customerMarker);
        }
    }

    private void addMarkers(List<MapMarker> markers) {
        mapView.addMarkers((Collection<MapMarker>) markers);
    }

    @Override
    public void showEmpty() {
        mapView.clear();
    }

    /**
     * Hides the customer gallery, which is the only effect of this callback here.
     */
    @Override
    public void onDataShown() {
        if (markerGallery.getVisibility() != Gallery.GONE) {
            markerGallery.setVisibility(Gallery.GONE);
        }
    }

    public void showGallery() {
        if (markerGallery.getVisibility() != Gallery.VISIBLE) {
            markerGallery.setVisibility(Gallery.VISIBLE);
        }
    }

    /**
     * Shows the gallery and moves to the given customer, using the same half-count offset as
     * showStreets. A single customer always goes to position 0, and an empty list hides the
     * gallery.
     */
    public void selectGalleryItem(int index) {
        int customerCount = customerList.size();
        if (customerCount != 0) {
            showGallery();
            if (customerCount == 1) {
                markerGallery.setSelection(0);
            } else {
                markerGallery.setSelection(index + (galleryAdapter.getCount()/2));
            }
        } else {
            onDataShown();
        }
    }

    @Override
    public void onMapSelected(String type) {
        if ("com.talnodex.sales.baidu.all".equals(type)) {
            if (mapType != MapType.BAIDU) {
                switchMapType("com.talnodex.sales.baidu.all");
            }
        } else if ("com.talnodex.sales.gaode".equals(type)) {
            if (mapType != MapType.GAODE) {
                switchMapType("com.talnodex.sales.gaode");
            }
        } else if ("com.talnodex.sales.google.all".equals(type)) {
            if (mapType != MapType.GOOGLE) {
                switchMapType("com.talnodex.sales.google.all");
            }
        }
    }

    private void switchMapType(final String type) {
        mapView.switchMapType(MapTypes.parseMapType(type), null, new MapReadyListener() {
            @Override
            public void onMapReady() {
                UserInfo.getUserInfo().setMapType(type);

                mapType = MapTypes.getCurrentMapType();
                updateMapTypeIcon();
                if (!mapLoaded) {
                    mapView.setMapLoadListener(mapLoadListener);
                }
                presenter.setMapType(mapType);
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtils.showToast(context, ResourceHelper.getString2(R.string.dituqiehuanshibai));
            }
        });
    }

    @Override
    public void showLoading() {
        // When hosted inside a parent activity, the dialog is attached to the parent; hideLoading
        // picks the same owner so it dismisses the same dialog.
        Activity dialogCreator = getParent() != null ? getParent() : this;
        DialogManager.getInstance(dialogCreator).showTipDialog(ResourceHelper.getString2(R.string.qingshaohou___));
        DialogManager.getInstance(dialogCreator).setDialogCancelable(false);
    }

    @Override
    public void hideLoading() {
        Activity dialogCreator = getParent() != null ? getParent() : this;
        DialogManager.getInstance(dialogCreator).dismissProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    /**
     * Reloads only when the position really changes, so picking the current level again does
     * nothing. The presenter gets the new filter before loadCustomers, and then every list, the
     * map and the gallery are cleared.
     */
    class LevelSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (selectedLevelIndex != position) {
                selectedLevelIndex = position;
                presenter.setFilters(currentLevelCode(),dateType, queryTime, "", "");
                presenter.loadCustomers();
                markerList.clear();
                mapView.clear();
                districtList.clear();
                customerList.clear();
                markerGallery.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
