/*
 * Shows employee locations on a switchable map, with a pager of employee cards beneath it. The
 * host activity supplies an EmpMapPresenter in onAttach. setLocations stores the list and, once
 * the map's load callback has set mapLoaded, fits the camera, fills the card adapter, and draws
 * either one marker per employee or one badge per city. Which of the two is drawn depends on
 * showGeneral and on whether the zoom is above the city level. zoomState records which view is on
 * screen and is shared by the camera listener, the two drawing methods and the avatar callbacks.
 * Marker taps and page changes keep the current card, the info window and the fence overlays in
 * step, and map-provider changes arrive as an EmpMapItem through EventBus.
 */
package com.talnodex.report.empmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ui.adapter.ViewPagerAdapter;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.lib.authority.rule.RuleRepository;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoadListener;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib_map.AreaLevel;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.graph.MapCircle;
import com.talnodex.lib_map.entity.graph.MapPolygon;
import com.talnodex.lib_map.io.MapConverter;
import com.talnodex.lib_map.listener.CameraChangeListener;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.lib_map.listener.MarkerClickListener;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.map.config.MapTypes;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.BadgeBitmaps;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo;
import com.talnodex.report.module.location.EmpTrajDetailActivity;
import com.talnodex.treesift.ui.DirectLeaderActivity;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmpMapFragment extends EmpBaseFragment implements CustomerMapView {
    /**
     * When showGeneral is set, cityZoom is the boundary between city badges and per-employee
     * markers. streetZoom and districtZoom are used when zooming into a single employee or a city.
     */
    private static final float cityZoom = MapConverter.zoomForLevel(AreaLevel.CITY);
    private static final float streetZoom = MapConverter.zoomForLevel(AreaLevel.STREET);
    private static final float districtZoom = MapConverter.zoomForLevel(AreaLevel.DISTRICT);

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.card_pager)
    ViewPager cardPager;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    /**
     * Passed to the presenter's drawFences for every selected employee; it defaults to 100 when no
     * argument is given.
     */
    private int sheetType;
    /**
     * Chooses the card texts and the marker badge icon: 0 and 1 show lost-contact time, 3 and 4
     * show out-of-fence time.
     */
    private int mapType;
    private boolean showGeneral;
    /**
     * Holds 1 while employee markers are shown and 0 while city badges are shown. The camera
     * listener switches views only on a change, and avatar callbacks update icons only while it is
     * 1.
     */
    private int zoomState;
    private MapType currentMapType;

    private OnFragmentInteractionListener listener;
    private CardPagerAdapter cardAdapter;
    private Unbinder unbinder;

    private EmpMapPresenter locator;
    private CustomDialogFragment contactDialog;

    private MapCircle circle;
    private MapPolygon polygon;

    /**
     * Caches one marker per EmpLocation, matched by its equals and hashCode, so that redrawing
     * reuses markers and onPageSelected can find the marker for a card.
     */
    private Map<EmpLocation, MapMarker> markerMap;

    private List<EmpLocation> locations;
    /**
     * Kept so that initMap, which runs later in onViewCreated, can restore the map view's own
     * state.
     */
    private Bundle savedState;

    /**
     * Stays false until the map-load callback fires; until then setLocations only stores the data.
     */
    private boolean mapLoaded;
    /**
     * Kept as a field so switchMapType can attach it again if the provider changes before the
     * first load finishes.
     */
    private CancelListener mapLoadListener;

    /**
     * 主体activity必须实现这个接口
     */
    public interface OnFragmentInteractionListener {
        EmpMapPresenter getLocator();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must provide the presenter; any other context makes the fragment fail at once.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            locator = listener.getLocator();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the defaults: sheet 100, type 0 and showGeneral false.
        if (getArguments() != null) {
            sheetType = getArguments().getInt("PARAM_SHEET", 100);
            mapType = getArguments().getInt("PARAM_TYPE", 0);
            showGeneral = getArguments().getBoolean("PARAM_NEED_SHOW_GENERAL", false);
        }
        markerMap = new HashMap<>();
        // The adapter's mode is fixed here from mapType for the lifetime of the fragment.
        cardAdapter = new CardPagerAdapter(mapType);

        // On the first use, the stored map type is set once to a default provider string and the
        // flag is cleared so this does not repeat.
        if (PreferenceHelper.isFirstUseMap()) {
            PreferenceHelper.setFirstUseMap(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }

        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            Serializable serializable = savedInstanceState.getSerializable("key_mData");
            // Restores the array written by onSaveInstanceState. Arrays.asList gives a fixed-size
            // list backed by that array; it is only read or copied afterwards.
            if (serializable != null && serializable instanceof EmpLocation[]) {
                locations = Arrays.asList((EmpLocation[]) serializable);
            }
        }
        if(locations == null){
            locations = new ArrayList<>();
        }

        // Needed for onEventMainThread to receive EmpMapItem; this is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emp_location, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Puts a 10dp gap between cards, and keeps two pages on each side of the current one
        // alive.
        int margin = TimeUtils.dpToPx(getActivity(), 10.0F);
        cardPager.setPageMargin(margin);
        cardPager.setOffscreenPageLimit(2);
        cardPager.setAdapter(cardAdapter);
        // Stays hidden until showMarkers has at least one location to show.
        cardPager.setVisibility(View.INVISIBLE);
        // When LocationDebugConfig.useGoogleClient() is true the provider switch is hidden;
        // otherwise its icon shows the current map type.
        if (LocationDebugConfig.useGoogleClient()) {
            tvSwitch.setVisibility(View.GONE);
        } else {
            setSwitchIcon();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView's binding, so mMapView is already set when initMap uses it.
        initMap();
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mMapView != null) {
            // The map view is destroyed before unbind, because unbind clears the bound view
            // fields.
            mMapView.onDestroy();
        }

        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The parameters come in the order mapType then sheetType and are stored under PARAM_TYPE and
     * PARAM_SHEET; onCreate reads them back.
     */
    public static EmpMapFragment newInstance(int mapType, int sheetType, boolean showGeneral) {
        EmpMapFragment fragment = new EmpMapFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_SHEET", sheetType);
        args.putInt("PARAM_TYPE", mapType);
        args.putBoolean("PARAM_NEED_SHOW_GENERAL", showGeneral);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSwitchIcon() {
        Drawable drawable = ContextCompat.getDrawable(activity, MapTypes.getMapIconRes());
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is given its
        // minimum size and placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSwitch.setCompoundDrawables(null, drawable, null, null);
    }

    private void initMap() {
        currentMapType = MapTypes.getCurrentMapType();
        // Fires when the map has loaded. It marks the map ready and replays any locations that
        // were stored before then.
        mapLoadListener = new CancelListener() {
            @Override
            public void onCancel() {
                mapLoaded = true;
                if (!CollectionUtils.isEmpty(locations)) {
                    setLocations(locations);
                }
            }
        };
        mMapView.setMapType(currentMapType);
        // savedState is null on a fresh start and holds the restored Bundle after re-creation.
        mMapView.onCreate(savedState);
        mMapView.setRotateGestureEnable(false);
        mMapView.setZoomControlsEnabled(false);
        mMapView.setMapLoadListener(mapLoadListener);
        mMapView.setCameraMoveListener(new CameraChangeListener() {
            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only acts when showGeneral is set. For example, if badges are shown (zoomState
                // 0) and the zoom settles above cityZoom, markers are drawn and the first employee
                // is selected. Going back below cityZoom draws badges again. A zoom exactly equal
                // to cityZoom changes nothing.
                float zoom = cameraPosition.getZoom();
                if (showGeneral) {
                    if (zoom > cityZoom && zoomState == 0) {
                        zoomState = 1;
                        showMarkers(locations, true);
                    } else if (zoom < cityZoom && zoomState == 1) {
                        zoomState = 0;
                        showCitySummaries(locations);
                    }
                }
            }
        });
        mMapView.setMarkerClickListener(new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                // Employee markers carry their EmpLocation as the tag (set in createMarker), and
                // city badges carry their CitySummary (set in showCitySummaries).
                Object tag = marker.getTag();
                if (tag instanceof EmpLocation) {
                    // If the tapped employee's card is not current, paging to it lets
                    // onPageSelected move the camera and open the info window. If it is already
                    // current, or no card matches (a negative position), the info window opens
                    // directly.
                    int itemPosition = cardAdapter.getItemPosition(tag);
                    if (itemPosition >= 0 && cardPager.getCurrentItem() != itemPosition) {
                        cardPager.setCurrentItem(itemPosition);
                    } else {
                        mMapView.showInfoWindow(marker);
                    }
                } else if (tag instanceof EmpCurrentLocationInfo.CitySummary) {
                    EmpCurrentLocationInfo.CitySummary summary = (EmpCurrentLocationInfo.CitySummary) tag;
                    // A city badge zooms in on that city. With exactly one employee the zoom is
                    // streetZoom, otherwise districtZoom. The camera centres on the first employee
                    // in the city who has coordinates; if none has any, the current centre is
                    // kept.
                    List<EmpLocation> subLocs = locator.filterByCity(locations, summary.getCityCode());

                    CameraPosition currentPosition = mMapView.getCameraPosition();
                    currentPosition.setZoom(subLocs.size() == 1 ? streetZoom : districtZoom);
                    for (EmpLocation emp : subLocs) {
                        if (!emp.isNoLocation()) {
                            currentPosition.setPosition(new MapPoint(FormatUtils.parseDoubleSafe(emp.getLatitude()),
                                    FormatUtils.parseDoubleSafe(emp.getLongitude()),
                                    CoordinateType.WGS84));
                            break;
                        }
                    }
                    mMapView.setCameraPosition(currentPosition);

                    if (!subLocs.isEmpty()) {
                        selectLocation(subLocs.get(0));
                    }
                    // Draws all markers, not only the city's, without selecting the first. It also
                    // sets zoomState to 1, so a later camera-finish callback above cityZoom does
                    // not redraw them.
                    showMarkers(locations, false);

                    return true;
                }
                // Every marker tap is reported as handled, whatever its tag.
                return true;
            }
        });

        mMapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MapMarker mapMarker) {
                // Shows the marker's title (time and location type, from createMarker) and its
                // content (the location description).
                View window = LayoutInflater.from(getContext()).inflate(R.layout.emp_location_info_window, null, false);
                TextView tvTime = (TextView) window.findViewById(R.id.tv_time);
                TextView tvPoi = (TextView) window.findViewById(R.id.tv_poi);
                tvTime.setText(mapMarker.getTitle());
                tvPoi.setText(mapMarker.getContent());

                return window;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written as an array so the list is stored as one Serializable under the key that
        // onCreate reads back.
        outState.putSerializable("key_mData", locations.toArray(new EmpLocation[0]));
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    private void openTrajectory(EmpLocation emp) {
        EmpTrajDetailActivity.startTrack(activity, emp.getEmployeeCode());
    }

    public void setLocations(List<EmpLocation> locations) {
        // Stores the caller's list itself, not a copy; the card adapter makes its own copy in
        // setData.
        this.locations = locations;
        // 地图加载完成前只保存数据
        if (mapLoaded) {
            fitMapToLocations(locations);

            cardAdapter.setData(locations);
            if (!showGeneral) {
                showMarkers(locations, true);
            } else {
                // At exactly cityZoom this shows markers, whereas the camera listener needs a zoom
                // strictly above cityZoom before it switches to markers.
                if (mMapView.getZoom() >= cityZoom) {
                    showMarkers(locations, true);
                } else {
                    showCitySummaries(locations);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until onCreate has created the adapter.
        return cardAdapter != null ? cardAdapter.getCount() : 0;
    }

    private void fitMapToLocations(List<EmpLocation> locations) {
        // With two or more entries, the camera spans every employee that has coordinates, with
        // padding 15. A single entry only sets streetZoom and keeps the current centre. An empty
        // list leaves the camera unchanged.
        if (locations.size() > 1) {
            List<MapPoint> coords = new ArrayList<>();
            for (EmpLocation location : locations) {
                if (!location.isNoLocation()) {
                    coords.add(new MapPoint(FormatUtils.parseDoubleSafe(location.getLatitude()),
                            FormatUtils.parseDoubleSafe(location.getLongitude()),
                            CoordinateType.WGS84));
                }
            }

            mMapView.zoomToSpan(coords, 15);
        } else if (locations.size() == 1) {
            mMapView.setZoom(streetZoom);
        }
    }

    /**
     * 显示单个或多个员工位置markers
     *
     * @param locations    员工位置列表
     * @param selectFirst  是否选中第一个员工
     */
    private void showMarkers(List<EmpLocation> locations, boolean selectFirst) {
        // zoomState is set first, so the avatar callbacks started below pass their zoomState == 1
        // check.
        zoomState = 1;
        if (locations == null) {
            locations = new ArrayList<>();
        }
        if (!locations.isEmpty()) {
            cardPager.setVisibility(View.VISIBLE);
        } else {
            cardPager.setVisibility(View.INVISIBLE);
        }
        // Removes every marker, city badges included, before the employee markers are added again.
        mMapView.clearMarkers();
        if (!locations.isEmpty() && selectFirst) {
            // The first entry is selected even if it has no location, so its fences are still
            // drawn.
            selectLocation(locations.get(0));
        }
        for (int i = 0; i < locations.size(); i++) {
            EmpLocation emp = locations.get(i);
            if (!emp.isNoLocation()) {
                // Reused markers keep any avatar icon set earlier; entries without coordinates get
                // no marker but still have a card.
                MapMarker marker = getOrCreateMarker(emp);
                mMapView.addMarker(marker);
                // 加载头像, 成功后更新marker图标
                loadAvatarIcon(emp.getEmployeeCode(), marker, false);
            }
        }
    }

    private void showCitySummaries(List<EmpLocation> locations) {
        // Setting zoomState to 0 makes any avatar download still in progress skip its icon update.
        // The cards and fence overlays are hidden, and the presenter's countByCity gives one badge
        // per city, labelled with the city name and the employee count.
        zoomState = 0;
        cardPager.setVisibility(View.INVISIBLE);

        clearOverlays();
        mMapView.clearMarkers();
        List<EmpCurrentLocationInfo.CitySummary> citySummaries = locator.countByCity(locations);
        for (EmpCurrentLocationInfo.CitySummary citySummary : citySummaries) {
            Bitmap bitmap = BadgeBitmaps.createLabelBadge(getContext(), citySummary.getCityName(), String.valueOf(citySummary.getNum()));
            MapPoint coord = new MapPoint(FormatUtils.parseDoubleSafe(citySummary.getLat()),
                    FormatUtils.parseDoubleSafe(citySummary.getLon()),
                    CoordinateType.WGS84);
            MapMarker markerOption = new MapMarker(coord, bitmap);
            markerOption.setTag(citySummary);
            mMapView.addMarker(markerOption);
        }
    }

    private void clearOverlays() {
        if (circle != null) {
            mMapView.removeOverlay(circle);
        }
        if (polygon != null) {
            mMapView.removeOverlay(polygon);
        }
    }

    // 查询用户头像
    private void loadAvatarIcon(String userCode, final MapMarker marker, final boolean showInfo) {
        final Context context = getContext();
        final int size = TimeUtils.dpToPx(getContext(), 36.0F);
        String uid = getEmployeeUid(userCode);
        final int defaultIcon = ConversationUtils.getChatHeadIcon(uid);
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
        String image = employee != null ? employee.getImage() : "";
        ImageLoader.with(this).load(image).downloadOnly(new ImageLoadListener<File>() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed(Exception e) {
                if (showInfo && mMapView.containsMarker(marker)) {
                    mMapView.showInfoWindow(marker);
                }
            }

            @Override
            public void onLoadSuccess(File file) {
                if (file != null) {
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (zoomState == 1 && mMapView.containsMarker(marker)) {
                        if (bitmap != null) {
                            marker.setIcon(BadgeBitmaps.makeCircleBitmap(context, getLocationIcon(), bitmap, size));
                            mMapView.updateMarker(marker);
                        } else {
                            marker.setIcon(BadgeBitmaps.loadCircleResource(context, getLocationIcon(), defaultIcon, size));
                            mMapView.updateMarker(marker);
                        }
                        if (showInfo) {
                            mMapView.showInfoWindow(marker);
                        }
                    }
                }
            }
        });
    }

    private String getEmployeeUid(String userCode) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
        return employee != null ? employee.getUid() : "";
    }

    /**
     * For example, mapType 3 gives the normal badge, 1 or 4 gives the abnormal badge, and any
     * other value keeps the plain location icon.
     */
    private int getLocationIcon() {
        int icon = R.drawable.location;
        switch (mapType) {
            case 0:
            case 3:
                icon = R.drawable.form_locationab_normal;
                break;
            case 1:
            case 4:
                icon = R.drawable.form_locationab_abnormalpng;
                break;
        }
        return icon;
    }

    private void putMarker(EmpLocation emp, MapMarker marker) {
        markerMap.put(emp, marker);
    }

    private MapMarker getMarker(EmpLocation emp) {
        return markerMap.get(emp);
    }

    private MapMarker getOrCreateMarker(EmpLocation emp) {
        MapMarker marker = getMarker(emp);
        if (marker == null) {
            marker = createMarker(emp);
        }
        putMarker(emp, marker);
        return marker;
    }

    /**
     * Every new marker starts with the default head icon inside the mapType badge, at 36dp;
     * loadAvatarIcon later replaces it. The EmpLocation tag is what the marker-click handler
     * relies on.
     */
    private MapMarker createMarker(EmpLocation emp) {
        final int size = TimeUtils.dpToPx(getContext(), 36.0F);
        String uid = getEmployeeUid(emp.getEmployeeCode());
        final int defaultIcon = ConversationUtils.getChatHeadIcon(uid);

        MapMarker marker = new MapMarker();
        marker.setMapPoint(new MapPoint(FormatUtils.parseDoubleSafe(emp.getLatitude()),
                FormatUtils.parseDoubleSafe(emp.getLongitude()),
                CoordinateType.WGS84));
        // Gives a title such as the location time, then " | ", then the location-type text.
        marker.setTitle(emp.getLocationTime() + " | " + getLocationTypeText(emp));
        marker.setContent(emp.getLocationDesc());
        marker.setIcon(BadgeBitmaps.loadCircleResource(SOSApplication.getAppContext(), getLocationIcon(), defaultIcon, size));
        marker.setTag(emp);
        return marker;
    }

    private String getLocationTypeText(EmpLocation emp) {
        String locationTypeText;
        // "1" is accurate, "2" is rough, and "0" or any other value is none. Because this is a
        // switch on a String, a null type throws NullPointerException.
        switch (emp.getLocationType()) {
            case "1":
                locationTypeText = getString(R.string.emp_location_type_accurate);
                break;
            case "2":
                locationTypeText = getString(R.string.emp_location_type_rough);
                break;
            case "0":
            default:
                locationTypeText = getString(R.string.emp_location_type_none);
                break;
        }
        return locationTypeText;
    }

    @OnPageChange(R.id.card_pager)
    public void onPageSelected(int position) {
        EmpLocation location = cardAdapter.getItem(position);
        if (!location.isNoLocation()) {
            MapMarker marker = getMarker(location);
            if (marker != null) {
                mMapView.moveTo(marker.getMapPoint(), mMapView.getZoom());
                mMapView.showInfoWindow(marker);
            }
        } else {
            mMapView.hideInfoWindow();
        }
        selectLocation(location);
    }

    private void selectLocation(EmpLocation location) {
        // Old fences are removed before the presenter draws the ones for this employee and sheet
        // type.
        clearOverlays();
        locator.drawFences(location.getEmployeeCode(), sheetType);
    }

    /**
     * Each call replaces the circle field, so clearOverlays can only remove the most recently
     * drawn circle.
     */
    public void drawCircle(MapPoint center, double radius) {
        circle = new MapCircle(center, radius);
        circle.setFillColor(ResourceHelper.getColorValue(R.color.map_circle_fill));
        circle.setStrokeColor(ResourceHelper.getColorValue(R.color.map_circle_stroke));
        circle.setStrokeWidth(2);
        mMapView.addOverlay(circle);
    }

    public void drawPolygon(List<MapPoint> points) {
        // A null or empty list draws nothing and leaves the previous polygon field as it was.
        if (!CollectionUtils.isEmpty(points)) {
            polygon = new MapPolygon(points);
            polygon.setStrokeWidth(2);
            polygon.setStrokeColor(ResourceHelper.getColorValue(R.color.map_polygon_stroke));
            polygon.setFillColor(ResourceHelper.getColorValue(R.color.map_polygon_fill));
            mMapView.addOverlay(polygon);
        }
    }

    @Override
    public void onMapSelected(String value) {
        // The switch is posted to EventBus rather than done here; onEventMainThread performs it on
        // the main thread.
        EventBus.getDefault().post(new EmpMapItem(value));
    }

    public void onEventMainThread(EmpMapItem mapItem) {
        if (mapItem != null) {
            switchMapByType(mapItem.value);
        }
    }

    /**
     * Only the three recognised provider strings are handled, and a switch happens only when it
     * would change the current map type; any other value is ignored.
     */
    public void switchMapByType(String value) {
        if ("com.talnodex.sales.baidu.all".equals(value)) {
            if (currentMapType != MapType.BAIDU) {
                switchMapType("com.talnodex.sales.baidu.all");
            }
        } else if ("com.talnodex.sales.gaode".equals(value)) {
            if (currentMapType != MapType.GAODE) {
                switchMapType("com.talnodex.sales.gaode");
            }
        } else if ("com.talnodex.sales.google.all".equals(value)) {
            if (currentMapType != MapType.GOOGLE) {
                switchMapType("com.talnodex.sales.google.all");
            }
        }
    }

    private void switchMapType(final String mapName) {
        // Once the new map is ready, the choice is saved, currentMapType is read back from
        // MapTypes, and the switch icon is refreshed. If the first load has not finished yet, the
        // load listener is attached to the new map. On error only a toast is shown and
        // currentMapType stays as it was.
        mMapView.switchMapType(MapTypes.parseMapType(mapName), null, new MapReadyListener() {
            @Override
            public void onMapReady() {
                UserInfo.getUserInfo().setMapType(mapName);
                currentMapType = MapTypes.getCurrentMapType();
                setSwitchIcon();
                if (!mapLoaded) {
                    mMapView.setMapLoadListener(mapLoadListener);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showToast(activity, ResourceHelper.getString(R.string.dituqiehuanshibai));
            }
        });
    }

    @OnClick({R.id.tv_switch, R.id.btn_zoom_in, R.id.btn_zoom_out})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_switch) {
            // Shown through the child fragment manager and made non-cancelable, so the user must
            // make a choice inside the dialog.
            MapSelectDialog mapSelectDialog = new MapSelectDialog();
            FragmentManager fragmentManager = getChildFragmentManager();
            mapSelectDialog.show(fragmentManager, "mapselect");
            mapSelectDialog.setCancelable(false);

        } else if (i == R.id.btn_zoom_in) {
            mMapView.zoomIn();

        } else if (i == R.id.btn_zoom_out) {
            mMapView.zoomOut();

        }
    }

    /**
     * One holder per card view, stored in the view's tag. bind sets location, which the click
     * handlers use.
     */
    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_dept)
        TextView tvDept;
        @BindView(R.id.tv_lost_time)
        TextView tvLostTime;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_no_location)
        TextView tvNoLocation;
        @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
        @BindView(R.id.btn_contact_info)
        View btnContactInfo;

        EmpLocation location;
        private ContactClickListener contactListener;

        @OnClick({R.id.btn_contact_info, R.id.btn_contact_him, R.id.btn_show_path})
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_contact_him) {
                contactHim();
            } else if (id == R.id.btn_contact_info) {
                // Opens contact info only when the employee is known locally; otherwise the tap
                // does nothing.
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, location.getEmployeeCode());
                if(employee != null) {
                    ContactInfoActivity.start(activity, employee.getUid());
                }
            } else if (id == R.id.btn_show_path) {
                openTrajectory(location);
            }
        }

        ViewHolder(View v, RuleRepository repository) {
            ButterKnife.bind(this, v);
            // The fragment itself is passed in as the RuleRepository, from createView.
            AuthorityBinder.bind(this, repository);
            // Each card has its own listener, which bind points at that card's employee.
            contactListener = new ContactClickListener();
        }

        public void bind(EmpLocation emp) {
            location = emp;
            contactListener.setLocation(emp);
            tvName.setText(emp.getEmployeeName());
            tvDept.setText(emp.getDeptName());
            tvNoLocation.setVisibility(emp.isNoLocation() ? View.VISIBLE : View.GONE);
        }

        private void contactHim() {
            // contactDialog belongs to the fragment and is shared by all cards. It is created once
            // with the listener of the first card tapped. Later, if it is not visible, it is shown
            // again with the current card's listener, so its actions target that card's employee.
            if (contactDialog == null) {
                contactDialog = DialogFragmentHelper
                        .showDefaultStyleCustomDialog(
                                getFragmentManager(),
                                R.layout.emp_location_contact_dialog,
                                contactListener,
                                new int[]{R.id.tv_chat,
                                        R.id.tv_phone,
                                        R.id.tv_phone_boss,
                                        R.id.tv_cancel});
            } else if (!contactDialog.isVisible()) {
                contactDialog.setConfirmListener(contactListener);
                FragmentManager fragmentManager = getFragmentManager();
                contactDialog.show(fragmentManager, "CustomDialogFragment");
            }
        }
    }

    private class ContactClickListener implements View.OnClickListener {
        EmpLocation location;

        public void setLocation(EmpLocation location) {
            this.location = location;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_chat) {
                // Each dialog button acts on the employee of the card that last opened the dialog.
                ChatNavigator.startChat(activity, location.getEmployeeCode());
            } else if (id == R.id.tv_phone) {
                Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, location.getEmployeeCode());
                if (emp != null) {
                    // Dials the employee's stored phone number directly with ACTION_CALL, which
                    // Android allows only with the CALL_PHONE permission; unknown employees are
                    // skipped.
                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + emp.getTel()));
                    startActivity(call);
                }
            } else if (id == R.id.tv_phone_boss) {
                DirectLeaderActivity.start(activity, location.getEmployeeCode());
            } else if (id == R.id.tv_cancel) {
                if (contactDialog != null && contactDialog.isVisible()) {
                    // dismissAllowingStateLoss avoids an exception if this runs after the state
                    // has been saved.
                    contactDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Keeps its own copy of the list, so changes to the fragment's list appear only after setData
     * is called again.
     */
    private class CardPagerAdapter extends ViewPagerAdapter {
        private List<EmpLocation> locations;
        private int mode;

        public CardPagerAdapter(int mode) {
            locations = new ArrayList<>();
            this.mode = mode;
        }

        void setData(List<EmpLocation> data) {
            locations.clear();
            // The copy is replaced in full, then notifyDataSetChanged makes the pager rebuild its
            // pages.
            locations.addAll(data);
            notifyDataSetChanged();
        }

        private EmpLocation getItem(int position) {
            return locations.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Matches by equals, which is how a tapped marker's EmpLocation finds its card
            // position; a miss falls back to the parent class's answer.
            int index = locations.indexOf(object);
            return index == -1 ? super.getItemPosition(object) : index;
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        protected View createView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            // A view is inflated and given a new holder only when none is passed in; otherwise the
            // holder is taken from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.emp_location_card_item, container, false);
                holder = new ViewHolder(convertView, EmpMapFragment.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EmpLocation emp = getItem(position);
            holder.bind(emp);
            // Modes 0 and 1 show the lost-contact text and offline time, and modes 3 and 4 show
            // the out-of-fence text and time. Any other mode leaves both fields as they already
            // are.
            if (mode == 1 || mode == 0) {
                holder.tvState.setText(R.string.emp_location_card_lost_total);
                holder.tvLostTime.setText(emp.getOfflineShowTime());
            } else if (mode == 3 || mode == 4) {
                holder.tvState.setText(R.string.emp_location_card_out_fence);
                holder.tvLostTime.setText(emp.getOuterFenceShowTime());
            }
            return convertView;
        }
    }
}
