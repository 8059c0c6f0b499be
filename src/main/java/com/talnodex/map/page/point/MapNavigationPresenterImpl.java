/*
 * Drives a map screen that shows one fixed destination and hands navigation to an installed map
 * app. The destination coordinates are stored as given and converted with wgs84ToGcj02 before the
 * view shows or centres on them. onNavigate rebuilds options from the installed apps and shows
 * their labels. The view then reports the chosen row to onPermissionResult, which locates the
 * device on a cached worker thread and, back on the main thread, passes that position to the
 * chosen option's navigate as the start point. options is shared between these calls, so a row
 * index only matches while the list is unchanged.
 */
package com.talnodex.map.page.point;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.common.utils.AppStateUtils;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CoordinateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 地图导航界面
 */
class MapNavigationPresenterImpl extends BasePresenter<MapPointContract.View> implements MapPointContract.Presenter {

    /**
     * Finds the device's current position, which becomes the navigation start point; its map type
     * follows onMapTypeChanged.
     */
    private MapLocator geocoder;
    /**
     * Navigation choices in dialog order; the row after the last one is the cancel entry that
     * buildOptionLabels appends.
     */
    private List<MapAppOption> options;
    private final String name, address;
    /**
     * Destination coordinates, kept unconverted; each use converts them itself, and the fallback
     * paths in loadNavigationOptions pass them on raw.
     */
    private final double latitude, longitude;

    MapNavigationPresenterImpl(MapPointContract.View view, String name, String address, double latitude, double longitude, MapType mapType) {
        attachView(view);
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.options = new ArrayList<>();
        this.geocoder = new MapLocator(SOSApplication.getAppContext(), mapType);
    }

    @Override
    public void onMapLoaded() {
        // The view is given GCJ-02 coordinates; the conversion runs on each call and the stored
        // fields stay unconverted for the navigation options.
        MapPoint point = CoordinateUtil.wgs84ToGcj02(latitude, longitude);
        getView().showLocation(name, address , point.getLatitude(), point.getLongitude());
    }

    @Override
    public void onMapTypeChanged(MapType mapType) {
        geocoder.setMapType(mapType);
    }

    @Override
    public void onLocate() {
        MapPoint point = CoordinateUtil.wgs84ToGcj02(latitude, longitude);
        getView().moveTo(point.getLatitude(), point.getLongitude());
    }

    @Override
    public void onZoomOut() {
        getView().zoomOut();
    }

    @Override
    public void onZoomIn() {
        getView().zoomIn();
    }

    @Override
    public void onNavigate() {
        loadNavigationOptions();
        // The list is rebuilt on every tap, so apps installed or removed since the last tap are
        // reflected. An empty list means none of the three checked apps has a launch intent.
        if (options.size() == 0) {
            getView().showMapAppInstallTip();
        } else {
            getView().showItemsDialog(buildOptionLabels());
        }
    }

    @Override
    public void onPermissionResult(final int index, final String label) {
        // The cancel row sits at index options.size(), so the index check drops it, and the label
        // check drops it by its text as well. Example: with two apps, rows 0 and 1 are apps and
        // row 2 is cancel, so index 2 returns here.
        if (index >= options.size() || ResourceHelper.getString2(R.string.quxiao).equals(label)) {
            return;
        }
        getView().onComplete();
        // Locating runs off the main thread. Each callback below posts back to the main thread
        // before it touches the view, because Android views must be changed there.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                geocoder.locateCurrent(new MapCallback<Address>() {
                    @Override
                    public void onResult(final Address result) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().onCancel();
                                // These locals shadow the fields. Here they hold the device's
                                // current position, which is used as the start point, while each
                                // option reads the destination from the outer fields.
                                double latitude = result.getMapPoint().getLatitude();
                                double longitude = result.getMapPoint().getLongitude();
                                // The index is resolved only now, so options must still hold the
                                // list that was shown in the dialog.
                                options.get(index).navigate(latitude, longitude);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().onCancel();
                                // The error code is ignored; only the message reaches the user.
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Function: 地图应用名称列表，最后一项为取消
     */
    private String[] buildOptionLabels() {
        // One extra slot holds the cancel label. Example: two options give count 3 and labels
        // {first app, second app, cancel}.
        final int count = (options.size() + 1);
        String[] labels = new String[count];

        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
                labels[i] = options.get(i).getLabel();
            } else {
                labels[i] = ResourceHelper.getString2(R.string.quxiao);
            }
        }
        return labels;
    }

    private void loadNavigationOptions() {
        // Cleared first so repeated onNavigate calls do not add duplicates. The order of the
        // checks below fixes each app's index in the dialog.
        options.clear();
        // 百度地图
        if (AppStateUtils.hasLaunchIntent(SOSApplication.getAppContext(), "com.baidu.BaiduMap")) {
            options.add(new MapAppOption(ResourceHelper.getString2(R.string.baiduditu)) {
                @Override
                public void navigate(double latitude, double longitude) {
                    // The start point from locateCurrent is treated as GCJ-02 and converted to
                    // BD-09. The destination goes from WGS-84 to GCJ-02 to BD-09, so both ends
                    // reach openBaiduNav in the same system. If any conversion throws, the catch
                    // passes the start and the stored destination unconverted.
                    try {
                        // 转换
                        MapPoint startPoint = CoordinateUtil.gcj02ToBd09(latitude,longitude);
                        MapPoint wgs84 = CoordinateUtil.wgs84ToGcj02(MapNavigationPresenterImpl.this.latitude, MapNavigationPresenterImpl.this.longitude);
                        MapPoint endPoint = CoordinateUtil.gcj02ToBd09(wgs84.getLatitude(), wgs84.getLongitude());
                        getView().openBaiduNav(startPoint.getLatitude(), startPoint.getLongitude(), endPoint.getLatitude(), endPoint.getLongitude());
                    } catch (Exception e) {
                        getView().openBaiduNav(latitude, longitude, MapNavigationPresenterImpl.this.latitude, MapNavigationPresenterImpl.this.longitude);
                    }
                }
            });
        }
        // 高德地图
        if (AppStateUtils.hasLaunchIntent(SOSApplication.getAppContext(), "com.autonavi.minimap")) {
            options.add(new MapAppOption(ResourceHelper.getString2(R.string.gaodeditu)) {
                @Override
                public void navigate(double latitude, double longitude) {
                    // Only the destination is converted, from WGS-84 to GCJ-02; the start point is
                    // passed on as locateCurrent returned it. If the conversion throws, both
                    // points are passed unconverted.
                    try {
                        // 转换
                        MapPoint endPoint = CoordinateUtil.wgs84ToGcj02(MapNavigationPresenterImpl.this.latitude, MapNavigationPresenterImpl.this.longitude);
                        getView().openGaodeNav(latitude, longitude, endPoint.getLatitude(), endPoint.getLongitude());
                    } catch (Exception e) {
                        getView().openGaodeNav(latitude, longitude, MapNavigationPresenterImpl.this.latitude, MapNavigationPresenterImpl.this.longitude);
                    }
                }
            });
        }
        // Google地図
        if (AppStateUtils.hasLaunchIntent(SOSApplication.getAppContext(), "com.google.android.apps.maps")) {
            options.add(new MapAppOption(ResourceHelper.getString2(R.string.googlemap)) {
                @Override
                public void navigate(double latitude, double longitude) {
                    // No conversion is done: the start is passed as located and the destination in
                    // its stored form.
                    getView().openGoogleNav(latitude, longitude, MapNavigationPresenterImpl.this.latitude, MapNavigationPresenterImpl.this.longitude);
                }
            });
        }
    }
}
