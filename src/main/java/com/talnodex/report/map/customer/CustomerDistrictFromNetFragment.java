/*
 * Shows customers on a map by administrative level: aggregated count badges for each area above
 * street zoom, and one marker per customer at street zoom, paired with a looping gallery. The
 * fragment is the view side of CustomerMapPresenter. onCreateView restores state, builds the
 * presenter, then sets up the map, and the presenter starts only when the map reports it has
 * loaded. After that, camera moves, applyFilter and EventBus refresh events drive the presenter,
 * which calls back into showDistricts, showStreets, showCount and the loading methods. The
 * markers, customers and districtBeans lists are shared between those callbacks, and at street
 * level marker i is built from customer i.
 */
package com.talnodex.report.map.customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.page.list.CustomerDetailListActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.bean.BriefCustomerInfo;
import com.talnodex.deprecated._customer.bean.CityCustomerCount;
import com.talnodex.deprecated._customer.bean.CustomerRefreshEvent;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.util.DateUtils2;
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
import com.talnodex.report.CustomLevelPieActivity;
import com.talnodex.report.chart.BadgeBitmaps;
import com.talnodex.report.entity.TimeFilter;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.SerializationUtils;
import com.talnodex.util.database.AppPreferences;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 客户的省、市、街道地图
 */
public class CustomerDistrictFromNetFragment extends BaseFragment implements View.OnClickListener, CustomerMapView, CustomerMapContract.View {

    private MapView mapView;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private TextView switchButton;
    private TextView requestingInfo;

    /**
     * Gallery of street-level customers. Selections are set as half the adapter count plus a
     * customer index, and selected positions are mapped back to markers modulo the marker count.
     */
    private Gallery pager;
    private CustomerGalleryAdapter markerAdapter;
    private CustomerMapPresenter presenter;
    private MapType mapType;

    /**
     * Level code that getCustomerLevelCode turns into "-1" before it is sent as a filter.
     */
    private final String noLevelCode = "-NaN-";
    // 569: all customers, 576: customers added within a time range
    private int status = 569;
    /**
     * dateType and queryTime are restored from saved state and handed to the presenter in
     * initPresenter.
     */
    private String dateType = "";//date type
    private String queryTime = "";//query time
    private String customerLevel;//level
    /**
     * Copied from ReportFilter.code in applyFilter and passed through unchanged to the presenter.
     */
    private String code;
    private ReportFilter customerFilter;
    private Context context;
    /**
     * Kept so initMap can pass it to mapView.onCreate; it is null on a first creation.
     */
    private Bundle savedState;

    /**
     * 客户详情
     */
    private MapMarker selectedMarker;
    /**
     * Street-level customers in the order their markers were made, so an index here matches an
     * index in markers.
     */
    private List<BriefCustomerInfo> customers = new ArrayList<>();
    /**
     * 省市区信息
     */
    private List<CityCustomerCount> districtBeans = new ArrayList<>();
    /**
     * Markers currently on the map. These are district badges after showDistricts and customer
     * markers after showStreets.
     */
    private List<MapMarker> markers = new ArrayList<>();

    /**
     * Set once the map reports it has loaded. changeMap re-registers the load listener only while
     * this is still false, so the presenter is started on a later load.
     */
    private boolean mapLoaded;
    private CancelListener mapLoadListener;
    /**
     * Serialises showStreets, which reads and rebuilds customers and markers together.
     */
    private final ReentrantLock lock = new ReentrantLock();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate; createMarker, the gallery adapter and the badge drawing
        // all use this context.
        this.context = this.getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The map widget needs the host lifecycle forwarded to it; mapView is null if no view was
        // created.
        if (this.mapView != null) {
            this.mapView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if (this.mapView != null) {
            this.mapView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }

        // Matches the register call in onCreateView, and any tip dialog still open is dismissed
        // with the fragment.
        EventBus.getDefault().unregister(this);
        DialogManager.getInstance(this.getActivity()).dismissProgressDialog();
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Filter state and the map's own state are stored in the same bundle; restoreState reads
        // status, dateType and queryTime back.
        outState.putInt("status", status);
        outState.putString("dateType", dateType);
        outState.putString("queryTime", queryTime);
        outState.putString("level", customerLevel);
        mapView.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * Resolves the level name to a code, builds the query strings for the given status, and pushes
     * them to the presenter and reloads. It then empties the map, lists and gallery so the next
     * showDistricts or showStreets starts from nothing.
     */
    public void applyFilter(ReportFilter customerFilter, int status) {
        this.customerFilter = SerializationUtils.deepCopy(customerFilter);
        this.status = status;
        // getCustomerLevelCode reads the customerFilter field, so the copy must be assigned on the
        // line above first or the old filter's levels would be searched.
        customerLevel = getCustomerLevelCode(customerFilter.customerlevel);

        this.queryTime = customerFilter.time;
        this.code = customerFilter.code;

        // 自定义日期用这个
        String queryTimeCustomize = null;
        String queryDataType = null;
        // Any status other than 569 sends "customize"; only 576 also gets a date range, so other
        // statuses send "customize" with a null time.
        if (status != 569) {
            queryDataType = "customize";
        }

        // The range is the filter's start and end, each formatted yyyy-MM-dd and joined by a
        // comma, giving a string of the form yyyy-MM-dd,yyyy-MM-dd.
        if (status == 576) {
            TimeFilter timeFilter = ReportFilter.buildTimeFilter(queryTime, customerFilter.startEndTimeBean);
            queryTimeCustomize = DateUtils2.format(
                    timeFilter.getStartTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                    + "," + DateUtils2.format(
                    timeFilter.getEndTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        }
        // 569 asks for all customers; every other status asks for new customers.
        String queryBoth = status == 569 ? "F_CUSTOMER_ALL" : "F_NEW_CUSTOMER";
        this.presenter.setFilters(customerLevel, queryDataType, queryTimeCustomize, code, queryBoth);
        this.presenter.loadCustomers();

        // showStreets takes its merge branch only while markers is non-empty, so clearing here
        // makes the next street result a fresh load.
        this.markers.clear();
        this.mapView.clearMarkers();
        this.districtBeans.clear();
        this.customers.clear();
        this.pager.setVisibility(View.GONE);
    }

    /**
     * Finds the first level in customerFilter.customerlevels whose name equals levelNames. The
     * all-category code becomes "" (no level filter), noLevelCode becomes "-1", and any other code
     * is returned as is. A null filter, an empty list or no matching name gives "".
     */
    private String getCustomerLevelCode(String levelNames) {
        String levelCode = "";

        if (customerFilter != null && !CollectionUtils.isEmpty(customerFilter.customerlevels)) {
            for (CustomerType customerLevelBean : customerFilter.customerlevels) {
                if (TextUtils.equals(customerLevelBean.getName(), levelNames)) {
                    levelCode = customerLevelBean.getCode();
                    if (TextUtils.equals(ReportFilter.getAllCategoryName(), levelCode)) {
                        levelCode = "";
                    } else if (TextUtils.equals(noLevelCode, levelCode)) {
                        levelCode = "-1";
                    }
                    break;
                }
            }
        }
        return levelCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    /**
     * status defaults to 569. dateType is read only for status 576, and queryTime only when that
     * dateType is "customize", so other states keep the field defaults. The result is true in
     * every case.
     */
    private boolean restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            this.status = savedState.getInt("status", 569);

            if (status == 576) {
                this.dateType = savedState.getString("dateType");
                if ("customize".equals(dateType)) {
                    this.queryTime = savedState.getString("queryTime");
                }
            }
        }
        return true;
    }

    /**
     * EventBus delivers this on the main thread; it reloads customers with the presenter's current
     * filters.
     */
    public void onEventMainThread(CustomerRefreshEvent event) {
        presenter.loadCustomers();
    }

    public void showGuide(Context context, String key, int layoutId) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        if (preferences.getBoolean(key) && AppPreferences.getInstance(getActivity()).getBoolean("switchGuide")) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.top_left_back) {
            this.finish();
        } else if (id == R.id.btn_zoom_in) {
            mapView.zoomIn();
        } else if (id == R.id.btn_zoom_out) {
            mapView.zoomOut();
        } else if (id == R.id.tv_switch) {
            // The dialog is made non-cancelable, so it can only be closed by choosing a map.
            MapSelectDialog dialog = new MapSelectDialog();
            FragmentManager manager = this.getChildFragmentManager();
            dialog.show(manager, "mapselect");
            dialog.setCancelable(false);
        } else if (id == R.id.requesting_info) {
            // Tapping the count text opens the customer detail list. Status 576 uses mode "0" with
            // "CUSTOMER_ADD". Otherwise the list opens only when the host is
            // CustomLevelPieActivity, with that activity's mode and "CUSTOMER_ALL"; any other host
            // ignores the tap.
            if (status == 576) {
                CustomerDetailListActivity.startWithMark(getActivity(), customerFilter, null, "0", "CUSTOMER_ADD", "0");
            } else {
                if (getActivity() instanceof CustomLevelPieActivity) {
                    String mode = ((CustomLevelPieActivity) getActivity()).getByMode();
                    CustomerDetailListActivity.startWithMark(getActivity(), customerFilter, null, mode, "CUSTOMER_ALL", "0");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_customer_district, null);
        this.initViews(rootView);

        // restoreState must run before initPresenter so the presenter gets the restored status and
        // dates. initMap runs last because its listeners call the presenter and mapView.onCreate
        // needs savedState.
        this.restoreState(savedInstanceState);

        EventBus.getDefault().register(this);
        this.initPresenter();
        this.initMap();

        return rootView;
    }

    public void initPresenter() {
        this.presenter = new CustomerMapPresenter(this);
        // Same status mapping as applyFilter; customerLevel and code hold whatever the setters or
        // earlier calls left, possibly null.
        String queryBoth = status == 569 ? "F_CUSTOMER_ALL" : "F_NEW_CUSTOMER";
        this.presenter.setFilters(customerLevel, this.dateType, this.queryTime, code, queryBoth);
        // Dismisses any progress dialog left open through DialogManager.
        hideLoading();
    }

    public void initViews(View rootView) {
        showGuide(getActivity(), "guide20", 20);
        this.switchButton = (TextView) rootView.findViewById(R.id.tv_switch);
        // With the Google client the engine switch is hidden; otherwise the button shows the
        // current map's icon and opens the selector.
        if (LocationDebugConfig.useGoogleClient()) {
            this.switchButton.setVisibility(View.GONE);
        } else {
            this.switchButton.setOnClickListener(this);
            this.showLoading2();
        }
        this.pager = (Gallery) rootView.findViewById(R.id.view_pager);
        this.zoomOutButton = (ImageView) rootView.findViewById(R.id.btn_zoom_out);
        this.zoomOutButton.setOnClickListener(this);
        this.zoomInButton = (ImageView) rootView.findViewById(R.id.btn_zoom_in);
        this.zoomInButton.setOnClickListener(this);
        this.requestingInfo = (TextView) rootView.findViewById(R.id.requesting_info);
        this.requestingInfo.setVisibility(View.VISIBLE);
        this.requestingInfo.setOnClickListener(this);
        this.mapView = (MapView) rootView.findViewById(R.id.bmapView);
        this.markerAdapter = new CustomerGalleryAdapter(getLayoutInflater(), context);
        this.pager.setAdapter(this.markerAdapter);
        // Maps a gallery position onto a marker modulo the marker count, e.g. 5 markers and
        // position 12 give marker 2. The map is recentred and the marker's info window opened
        // unless it is already showing.
        this.pager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!CustomerDistrictFromNetFragment.this.markers.isEmpty()) {
                    selectedMarker = CustomerDistrictFromNetFragment.this.markers.get(position % CustomerDistrictFromNetFragment.this.markers.size());
                    if (!selectedMarker.isInfoWindowVisible()) {
                        CustomerDistrictFromNetFragment.this.mapView.setPosition(selectedMarker.getMapPoint());
                        CustomerDistrictFromNetFragment.this.mapView.showInfoWindow(selectedMarker);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showLoading2() {
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // dimensions first.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), MapTypes.getMapIconRes());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switchButton.setCompoundDrawables(null, drawable, null, null);
    }

    private void initMap() {
        mapType = MapTypes.getCurrentMapType();
        //地图加载完成监听
        mapLoadListener = new CancelListener() {
            @Override
            public void onCancel() {
                mapLoaded = true;
                CustomerDistrictFromNetFragment.this.presenter.start();
            }
        };
        mapView.setMapType(mapType);
        mapView.onCreate(savedState);
        mapView.setRotateGestureEnable(false);
        mapView.setZoomControlsEnabled(false);
        // Info windows show the marker's title and content, which createMarker sets to the
        // customer's short name and level display.
        mapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MapMarker marker) {
                View view = LayoutInflater.from(mapView.getContext()).inflate(R.layout.map_info_window_customer, null, false);
                ((TextView) view.findViewById(R.id.tv_title)).setText(marker.getTitle());
                ((TextView) view.findViewById(R.id.tv_content)).setText(marker.getContent());
                return view;
            }
        });
        mapView.setMapLoadListener(mapLoadListener);
        // Each finished camera move hands the new centre to the presenter, which decides what to
        // load for the current zoom.
        mapView.setCameraMoveListener(new CameraChangeListener() {
            @Override
            public void onCameraChangeStart(CameraPosition position) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                presenter.onLocationChanged(position.getPosition());
            }
        });
        // Above street level, a tap centres on the marker, clears all markers and zooms one level
        // deeper, and the tap is consumed. At street level, tapping a different marker hides the
        // open info window, selects it and scrolls the gallery to it. Tapping the already selected
        // marker returns false, leaving it to the map's default handling.
        mapView.setMarkerClickListener(new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                boolean consume = false;
                if (getMapType() != AreaLevel.STREET) {
                    float zoom = getZoomForNextLevel();
                    mapView.setPosition(marker.getMapPoint());
                    showEmpty();
                    mapView.setZoom(zoom);
                    consume = true;
                } else if (selectedMarker != marker) {
                    consume = true;
                    mapView.hideInfoWindow();
                    selectedMarker = marker;
                    scrollToIndex(markers.indexOf(selectedMarker));
                }
                return consume;
            }
        });
    }

    /**
     * Zoom for one level below the current one; DISTRICT and any other level both go to STREET
     * zoom.
     */
    private float getZoomForNextLevel() {
        float zoomForLevel;
        switch (getMapType()) {
            case COUNTRY:
                zoomForLevel = MapConverter.zoomForLevel(AreaLevel.PROVINCE);
                break;
            case PROVINCE:
                zoomForLevel = MapConverter.zoomForLevel(AreaLevel.CITY);
                break;
            case CITY:
                zoomForLevel = MapConverter.zoomForLevel(AreaLevel.DISTRICT);
                break;
            case DISTRICT:
                zoomForLevel = MapConverter.zoomForLevel(AreaLevel.STREET);
                break;
            default:
                zoomForLevel = MapConverter.zoomForLevel(AreaLevel.STREET);
                break;
        }
        return zoomForLevel;
    }

    @Override
    public AreaLevel getMapType() {
        // The level is derived from the current zoom, not stored, so it follows every camera
        // change.
        return MapConverter.levelForZoom(mapView.getZoom());
    }

    @Override
    public void showStreets(@NonNull List<BriefCustomerInfo> briefCustomerInfos) {
        lock.lock();
        try {
            // Coming from a district view, the district badges and their data are dropped, so
            // markers is empty and the fresh branch below runs.
            if (!CollectionUtils.isEmpty(districtBeans)) {
                markers.clear();
                this.mapView.clearMarkers();
                districtBeans.clear();
            }

            // LinkedHashSet removes duplicate customers by their equals and hashCode while keeping
            // arrival order.
            LinkedHashSet<BriefCustomerInfo> customerSet = new LinkedHashSet<>(briefCustomerInfos);
            // Merge branch: new customers go after the existing ones, and markers are made only
            // for indices from lastSize on, so marker i stays paired with customer i. E.g. 10
            // existing and 4 incoming with 1 duplicate give 13, with markers made for 10 to 12.
            if (markers.size() > 0) {
                LinkedHashSet<BriefCustomerInfo> newSet = new LinkedHashSet<>(customers);
                newSet.addAll(customerSet);
                int lastSize = customers.size();

                // If every incoming customer is already known, nothing on the map or gallery
                // changes.
                if (newSet.size() > lastSize) {
                    customers.clear();
                    customers = new ArrayList<>(newSet);

                    for (int i = lastSize; i < customers.size(); i++) {
                        MapMarker marker = createMarker(customers.get(i));
                        this.mapView.addMarker(marker);
                        this.markers.add(marker);
                    }
                    this.markerAdapter.setItems(customers);

                    if (selectedMarker != null) {
                        // Keeps the gallery on the previously selected customer, found through the
                        // marker's tag.
                        this.pager.setSelection(this.markerAdapter.getCount() / 2 + customers.indexOf(selectedMarker.getTag()));
                    } else {
                        // With nothing selected the gallery is hidden.
                        onDataShown();
                    }
                }
            } else {
                // Fresh branch: the incoming list is used as given, and all its markers are added
                // to the map in one batch.
                customers.clear();
                customers.addAll(briefCustomerInfos);
                for (int i = 0; i < customers.size(); i++) {
                    MapMarker marker = createMarker(customers.get(i));
                    this.markers.add(marker);
                }
                addMarkers(markers);
                this.markerAdapter.setItems(customers);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void showCount(int count) {
        // Text is a label string, a colon, the count, then a unit string.
        this.requestingInfo.setText(ResourceHelper.getString2(R.string.wudingweikehu) + ":" + count + ResourceHelper.getString2(R.string.jia));
    }

    @Override
    public void showLocation(MapPoint location) {
        this.mapView.setPosition(location);
    }

    @NonNull
    public MapMarker createMarker(BriefCustomerInfo customerInfo) {
        String customerLevel = customerInfo.levelText;
        String s = TextUtils.isEmpty(customerLevel) ? "" : customerLevel.substring(0, 1);

        Bitmap markIcon = BadgeBitmaps.drawTextOnResource(context,
                BadgeBitmaps.getPositionDrawable(customerInfo.levelCode), s, -1);
        MapPoint location = new MapPoint(customerInfo.latlonPoint.getLatitude(),
                customerInfo.latlonPoint.getLongitude(), CoordinateType.GCJ02);
        MapMarker marker = MapConverter.createBitmapMarker(location, markIcon);

        marker.setTitle(customerInfo.getShortName());
        marker.setContent(customerInfo.getLevelDisplay());
        marker.setTag(customerInfo);

        return marker;
    }

    @Override
    public void showDistricts(List<CityCustomerCount> districts) {
        // Replaces all markers with one captioned badge per area, showing its count and name and
        // sized by a bucket from 0 to 3.
        this.districtBeans.clear();
        districtBeans.addAll(districts);
        this.mapView.clearMarkers();
        markers.clear();

        // 按数量分档, 0-3
        int max = 0; // 该类型中最大
        int min = 0; // 该类型中最小
        float level = 0.0f;
        for (int i = 0; i < districtBeans.size(); i++) {
            CityCustomerCount city = districtBeans.get(i);
            if (i == 0) {
                max = city.num;
                min = city.num;
                continue;
            }
            if (max < city.num) {
                max = city.num;
            }
            if (min > city.num) {
                min = city.num;
            }
        }
        // Counts are scaled linearly between min and max and rounded. E.g. counts 10, 40, 55 and
        // 100 give level 30 and buckets 0, 1, 2 (1.5 rounds up) and 3. A single area or all-equal
        // counts give level 0, so every badge gets bucket 0, and an empty list adds no markers.
        level = (max - min) / 3.0f;
        for (CityCustomerCount bean : districtBeans) {
            int count = 0;
            if (level > 0) {
                float f = (float) (bean.num - min) / level;
                count = Math.round(f);
            }

            Bitmap bitmap = BadgeBitmaps.createCaptionedBadge(context, String.valueOf(bean.num), bean.cityName, count);
            MapMarker marker = MapConverter.createBitmapMarker(
                    new MapPoint(bean.latlon.getLatitude(), bean.latlon.getLongitude(), CoordinateType.WGS84), bitmap);
            mapView.addMarker(marker);
            markers.add(marker);
        }
    }

    private void addMarkers(List<MapMarker> markers) {
        // One batch add instead of a call per marker.
        this.mapView.addMarkers((Collection<MapMarker>) markers);
    }

    @Override
    public void showEmpty() {
        // Removes the drawn markers only; markers, customers and districtBeans keep their
        // contents.
        this.mapView.clearMarkers();
    }

    @Override
    public void onDataShown() {
        // Hides the gallery; it is used whenever there is nothing to select.
        if (pager.getVisibility() != View.GONE) {
            pager.setVisibility(View.GONE);
        }
    }

    public void showGallery() {
        if (pager.getVisibility() != View.VISIBLE) {
            pager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the customer at position in the gallery. A single customer selects item 0; otherwise
     * the target is the adapter midpoint plus position, so an indexOf result of -1 lands one
     * before the midpoint. With no customers the gallery is hidden instead.
     */
    public void scrollToIndex(int position) {
        int count = customers.size();
        if (count != 0) {
            showGallery();
            if (count == 1) {
                this.pager.setSelection(0);
            } else {
                this.pager.setSelection(this.markerAdapter.getCount() / 2 + position);
            }
        } else {
            onDataShown();
        }
    }

    @Override
    public void onMapSelected(final String strMapType) {
        // Switches only when the chosen code names a different engine from the current one; an
        // unrecognised code is ignored.
        if ("com.talnodex.sales.baidu.all".equals(strMapType)) {
            if (mapType != MapType.BAIDU) {
                changeMap(strMapType);
            }
        } else if ("com.talnodex.sales.gaode".equals(strMapType)) {
            if (mapType != MapType.GAODE) {
                changeMap(strMapType);
            }
        } else if ("com.talnodex.sales.google.all".equals(strMapType)) {
            if (mapType != MapType.GOOGLE) {
                changeMap(strMapType);
            }
        }
    }

    private void changeMap(final String mapCode) {
        // On success the choice is saved to UserInfo, mapType and the switch icon are refreshed,
        // and the load listener is re-armed if the first load never finished. The presenter is
        // then told the new type. On failure a toast is shown and mapType keeps its old value.
        this.mapView.switchMapType(MapTypes.parseMapType(mapCode),
                null,
                new MapReadyListener() {
                    @Override
                    public void onMapReady() {
                        UserInfo.getUserInfo().setMapType(mapCode);
                        mapType = MapTypes.getCurrentMapType();

                        showLoading2();
                        if (!mapLoaded) {
                            mapView.setMapLoadListener(mapLoadListener);
                        }
                        presenter.setMapType(mapType);
                    }

                    @Override
                    public void onError(int errorType, String message) {
                        ToastUtils.showToast(getActivity(), ResourceHelper.getString2(R.string.dituqiehuanshibai));
                    }
                });
    }

    @Override
    public void showLoading() {
        // The tip dialog cannot be dismissed by the user; only hideLoading or onDestroy closes it.
        FragmentActivity activity = this.getActivity();
        DialogManager.getInstance(activity).showTipDialog(ResourceHelper.getString2(R.string.qingshaohou___));
        DialogManager.getInstance(activity).setDialogCancelable(false);
    }

    @Override
    public void hideLoading() {
        DialogManager.getInstance(this.getActivity()).dismissProgressDialog();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(this.getActivity(), msg);
    }
}
