/*
 * Drives an attendance clock-in screen. It locates the device and checks the position against the
 * attendance group's configured locations, first by distance and then by Wi‑Fi. It draws the
 * result on the map, reverse-geocodes an address, searches nearby points of interest, and finally
 * builds and submits the clock-in request. Location state (raw fix, user-corrected point, matched
 * and nearest configured location, geocoded address) lives in volatile fields. The locate pipeline
 * and onLocationResult write these fields, and addWatermark, clockIn and buildClockParams read
 * them, so the last two refuse to run until both a locate and a reverse geocode have succeeded.
 * setAttendanceItem must be called before the first locate result arrives, because the pipeline
 * reads attendanceItem.modulatedCheckResult without a null check.
 */
package com.talnodex.attendance.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.activity.AttendanceLocationActivity;
import com.talnodex.attendance.data.entity.AttendaceItem;
import com.talnodex.attendance.data.entity.AttendanceGroupInfo;
import com.talnodex.attendance.data.entity.AttendanceLocationInfo;
import com.talnodex.attendance.data.entity.ClassTimeListBean;
import com.talnodex.attendance.data.entity.ClockResult;
import com.talnodex.attendance.data.entity.ClockSignRequestParam;
import com.talnodex.attendance.data.source.AttendanceRemoteSource;
import com.talnodex.attendance.helper.BitFlagHelper;
import com.talnodex.attendance.helper.LocationTypeHelper;
import com.talnodex.attendance.helper.WifiScanHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapper;
import com.talnodex.customer.page.map.customermap.poiadapter.PoiWrapperUtils;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.entity.graph.MapCircle;
import com.talnodex.lib_map.io.GeoUtils;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.page.location.CommonLocationActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.watermark.WatermarkUtils;
import com.talnodex.servertime.ServerTimeManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DeviceInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class AttendanceLocationPresenter extends BasePresenter<AttendanceLocationPresenter.AttendanceLocationView> {
    private static final String TAG = "AttendanceLocationPresenter";

    /**
     * Sent as the first argument of every clock-in request built by buildClockParams.
     */
    private long itemId;
    /**
     * Supplies the group, class and configured locations; its modulatedCheckResult flag is
     * rewritten here whenever the in-range state changes after a locate or a manual correction.
     */
    private AttendaceItem attendanceItem;

    /**
     * Raw fix from the latest locate, replaced by the reverse-geocoded point once geocoding
     * succeeds, so later steps and clock-in use the geocoded point.
     */
    private volatile MapPoint locationPoint;
    /**
     * Point the user picked on the map through onLocationResult; it takes priority over
     * locationPoint in getWgs84Coords and is cleared each time a new locate result is drawn.
     */
    private volatile MapPoint correctedPoint;
    /**
     * First configured location whose radius contains the point, or else a Wi‑Fi match; null when
     * neither applies.
     */
    private volatile AttendanceLocationInfo matchedLocation;
    /**
     * Closest configured location regardless of radius; it feeds the scope circle, the distance
     * sent with a location clock-in, and the map page opened by showLocationMap.
     */
    private volatile AttendanceLocationInfo nearestLocation;
    private volatile Address address;

    /**
     * Once set by onLocationResult, its address and POI name override the geocoded address and
     * searched POI in the request; nothing in this class resets it.
     */
    private Location pickedLocation;
    /**
     * First entry of the latest distance-sorted POI search, so the nearest POI.
     */
    private PoiWrapper selectedPoi;

    /**
     * 1.在考勤范围内、2.不在考勤范围内但在 wifi 内
     */
    private AtomicInteger locateType = new AtomicInteger(1);
    /**
     * Performs the locate, reverse geocode and nearby search; it is built with the map type stored
     * in MapNavigation, and setMapType updates both together.
     */
    private final MapLocator locator;

    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * The view is attached before anything else so that getView() is usable by every later
     * callback.
     */
    public AttendanceLocationPresenter(AttendanceLocationView view) {
        attachView(view);
        locator = new MapLocator(SOSApplication.getAppContext(), MapNavigation.getStoredMapType());
        disposables = new io.reactivex.disposables.CompositeDisposable();//周期轮循用
    }

    public void setAttendanceItem(AttendaceItem attendanceItem) {
        this.attendanceItem = attendanceItem;
        // Logs how the incoming item's check-result flag is classified, as a baseline for the
        // later rewrites.
        logCheckResult("setAttendaceItem");
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void startPeriodicLocate() {
        // Fires immediately and then every 60 seconds; each tick starts a fresh locateAndQueryPois
        // chain and shows the nearest POI name when the search returned anything. The interval
        // subscription is added to disposables, so release stops further ticks.
        io.reactivex.disposables.Disposable disposable = Observable.interval(0L, 60L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(tick -> {
                    locateAndQueryPois().subscribe((Consumer<List<PoiWrapper>>) poiWrappers -> {
                        if (!CollectionUtils.isEmpty(poiWrappers)) {
                            selectedPoi = poiWrappers.get(0);
                            getView().showPoiName(selectedPoi.getPoi().getName());
                        }
                    }, (Consumer<Throwable>) throwable -> throwable.toString());
                });
        disposables.add(disposable);
    }

    /**
     * Turns three callback APIs into one Observable: locate, then reverse geocode, then nearby POI
     * search, hopping to the main thread for view updates between steps. A failure in any step
     * ends the chain with a RuntimeException carrying the callback's message. Nothing runs until a
     * subscriber subscribes.
     */
    public Observable<List<PoiWrapper>> locateAndQueryPois() {
        // Hands nearestLocation from the locate callback to the drawing step without rereading the
        // shared field, which another periodic run could overwrite.
        AtomicReference<AttendanceLocationInfo> atomicReference = new AtomicReference<>();
        return Observable.create((io.reactivex.ObservableOnSubscribe<MapPoint>) emitter -> {
            // 步骤 1: 定位，并返回结果
            locator.locateCurrent(new MapCallback<Address>() {

                @Override
                public void onResult(Address address1) {
                    Logs.info(TAG, "定位成功 " + address1);
                    locationPoint = address1.getMapPoint();
                    // Matching tries the configured radii first and falls back to Wi‑Fi only when
                    // no radius contains the point; when neither matches, locateType keeps
                    // whatever value it last had (initially 1).
                    nearestLocation = findNearestLocation(locationPoint);
                    if (nearestLocation != null) {
                        Logs.info(TAG, "获取最近经纬度配置点 :" + nearestLocation);
                    }
                    matchedLocation = findMatchedLocation(locationPoint);
                    if (matchedLocation != null) {
                        Logs.info(TAG, "通过位置找到配置点 :" + matchedLocation);

                        locateType.set(1);
                    } else {
                        matchedLocation = findWifiLocation();
                        if (matchedLocation != null) {
                            Logs.info(TAG, "通过Wi-Fi找到配置点: " + matchedLocation);
                            locateType.set(2);
                        }
                    }
                    atomicReference.set(nearestLocation);

                    // Each locate emits exactly one point and never completes, so each downstream
                    // step also runs once per subscription.
                    emitter.onNext(locationPoint);
                }

                @Override
                public void onError(int errorCode, String failureMessage) {
                    Logs.info(TAG, " 定位失败 " + failureMessage);
                    emitter.onError(new RuntimeException(failureMessage));
                }
            });
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(mapPoint -> {
                    Logs.info(TAG, "locate doOnSuccess ");

                    MapPoint poiPoint = null;
                    MapCircle scopeCircle = null;
                    AttendanceLocationInfo nearest = atomicReference.get();
                    if (nearest != null) {
                        // Configured coordinates are WGS84, so they are converted into the fix's
                        // coordinate type before being drawn next to it.
                        poiPoint = toMapPoint(nearest, mapPoint.getCoordinateType());

                        scopeCircle = new MapCircle(poiPoint, nearest.getScopeMeter());
                        scopeCircle.setFillColor(ResourceHelper.getColorValue(R.color.attendance_red_full));
                        scopeCircle.setStrokeColor(ResourceHelper.getColorValue(R.color.attendance_red_stoke));
                        scopeCircle.setStrokeWidth(2);
                    }
                    // The blue circle uses a fixed 60 m radius rather than the fix's reported
                    // accuracy.
                    MapCircle accuracyCircle = new MapCircle(mapPoint, 60.0);
                    accuracyCircle.setFillColor(ResourceHelper.getColorValue(R.color.attendance_blue_full));
                    accuracyCircle.setStrokeColor(ResourceHelper.getColorValue(R.color.attendance_blue_stoke));
                    accuracyCircle.setStrokeWidth(2);
                    getView().showLocationWithPoi(mapPoint, accuracyCircle, poiPoint, scopeCircle);

                    //显示点标
                    List<MapPoint> list = new ArrayList<>();
                    list.add(mapPoint);
                    if (poiPoint != null) {
                        list.add(poiPoint);
                    }
                    // A fresh fix discards any earlier manual correction, so coordinates sent
                    // afterwards come from this locate.
                    correctedPoint = null;
                    getView().clearMarkers();
                    // With only the device point the map centres on it; with the device point and
                    // a nearest location it fits both, passing 10 as the bound argument.
                    if (list.size() == 1) {
                        getView().showLocation(list.get(0));
                    } else {
                        getView().showNearbyPoints(list, 10);
                    }
                    //重新设置考勤结果标记
                    if (matchedLocation != null && BitFlagHelper.hasBit30(attendanceItem.modulatedCheckResult)) {
                        int newFlag = BitFlagHelper.highestBitIndex(attendanceItem.modulatedCheckResult);
                        newFlag = BitFlagHelper.combineBits(newFlag, 0);
                        attendanceItem.modulatedCheckResult = newFlag;
                    } else if (matchedLocation == null && !BitFlagHelper.hasBit30(attendanceItem.modulatedCheckResult)) {
                        int newFlag = BitFlagHelper.highestBitIndex(attendanceItem.modulatedCheckResult);
                        newFlag = BitFlagHelper.combineBits(newFlag, 30);
                        attendanceItem.modulatedCheckResult = newFlag;
                    }
                    logCheckResult("doOnSuccess");
                    // The view receives the flag whether or not it changed.
                    getView().showLocateError(attendanceItem.modulatedCheckResult);
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(mapPoint2 -> {
                    // 步骤 2:逆地理解析，获取地址信息
                    return Observable.create((io.reactivex.ObservableOnSubscribe<Address>) emitter -> {
                        // Geocodes the shared locationPoint set by the locate step, with 500 as
                        // the radius argument.
                        locator.reverseGeocode(locationPoint, 500.0F, new MapCallback<Address>() {

                            @Override
                            public void onResult(Address address2) {
                                Logs.info(TAG, "逆地理解析成功 " + address2);
                                address = address2;
                                // From here on locationPoint holds the geocoded point rather than
                                // the raw fix.
                                locationPoint = address.getMapPoint();
                                emitter.onNext(address2);
                            }

                            @Override
                            public void onError(int errorCode, String failureMessage) {
                                Logs.info(TAG, "逆地理解析失败 onFailure " + failureMessage);
                                // tryOnError does not raise when the chain has already been
                                // disposed, unlike onError.
                                emitter.tryOnError(new RuntimeException(failureMessage));
                            }
                        });
                    });
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(address -> {
                    Logs.info(TAG, "reverseGeoCode doOnSuccess ");
                    getView().showAddress(address.getFormattedAddress());
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                //转换为地图用地理编码
                .map(address1 -> address1.getMapPoint())
                // 步骤 3：根据地理编码查询地点
                .flatMap(mapPoint1 -> {
                    return Observable.create((io.reactivex.ObservableOnSubscribe<List<PoiWrapper>>) emitter -> {
                        // Searches around the geocoded point now held in locationPoint.
                        locator.searchNearbyPoi(locationPoint, 200, 0, 50, new MapSearchService.PoiSearchCallback() {

                            @Override
                            public void onResult(List<Poi> list) {
                                Logs.info(TAG, "queryPoi onSuccess ");
                                // The wrapped list is sorted by distance so that subscribers can
                                // take index 0 as the nearest POI.
                                List<PoiWrapper> poiWrappers = PoiWrapperUtils.wrapPois(list, new int[0]);
                                PoiWrapperUtils.sortByDistance(poiWrappers);
                                emitter.onNext(poiWrappers);
                            }

                            @Override
                            public void onSuggestions(List<CityInfo2> list) {//返回地点建议
                                Logs.info(TAG, "queryPoi suggestions " + list);
                                // Suggestions and an empty result both emit an empty list, so
                                // subscribers see "no POI" instead of an error.
                                emitter.onNext(new ArrayList<PoiWrapper>());
                            }

                            @Override
                            public void onEmpty() {//无结果
                                Logs.info(TAG, "queryPoi onNoSearchResult ");
                                emitter.onNext(new ArrayList<PoiWrapper>());
                            }

                            @Override
                            public void onError(int errorCode, String failureMessage) {
                                Logs.info(TAG, "queryPoi onFailure " + failureMessage);
                                emitter.onError(new RuntimeException(failureMessage));
                            }
                        });
                    });
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * Runs on the computation scheduler and fails when either the fix or the address is missing,
     * or when WatermarkUtils returns an empty path. The loading indicator is hidden on both the
     * success and error paths.
     */
    public void addWatermark(final String topText) {
        getView().showLoading();
        Observable.create((io.reactivex.ObservableOnSubscribe<String>) emitter -> {
            if (locationPoint == null || address == null) {
                emitter.onError(new RuntimeException("定位没有完成，无法加水印"));
                return;
            }
            String path = WatermarkUtils.addDateWatermark(topText, address.getFormattedAddress());
            if (!TextUtils.isEmpty(path)) {
                emitter.onNext(path);
            } else {
                emitter.onError(new RuntimeException("添加水印失败"));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) path -> {
                    getView().hideLoading();
                    getView().showWatermark(path);
                }, (Consumer<Throwable>) throwable -> {
                    getView().hideLoading();
                    getView().showError(throwable.getMessage());
                    Logs.info(TAG, throwable.getMessage());
                });

    }


    public void clockIn(final AttendanceLocationActivity.PhotoInfo photoInfo) {
        // The same guard as addWatermark: both a fix and a geocoded address are needed, otherwise
        // only a message is shown and nothing is sent.
        if (locationPoint == null || address == null) {
            getView().showError("正在定位");
            return;
        }
        getView().showLoading();
        // Parameters are built on the calling thread; only the network call runs on io, with the
        // result delivered on the main thread.
        ClockSignRequestParam params = buildClockParams(photoInfo);
        new AttendanceRemoteSource().saveClockData(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object clockResult) {
                        // The Maybe's value is treated as a ClockResult; the log line below
                        // handles a null result.
                        handleClockResult((ClockResult) clockResult);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logs.info(TAG, "打卡请求失败 message: " + e.getMessage());
                        getView().showError(e.getMessage());
                        // Loading is hidden on both the error and success paths.
                        getView().hideLoading();
                    }

                    private void handleClockResult(ClockResult clockResult) {
                        Logs.info(TAG, "打卡请求成功 ClockResult " + (clockResult != null ? "getInvalidResultMessage " + clockResult.getInvalidResultMessage() : "null"));
                        getView().showClockResult(clockResult);
                        getView().hideLoading();
                    }
                });
    }


    /**
     * @return 构造的打卡参数
     */
    private ClockSignRequestParam buildClockParams(final AttendanceLocationActivity.PhotoInfo photoInfo) {
        // Picks one of two request shapes by locateType. Type 1 (radius match) passes coordinates,
        // address text, distance and POI name through the constructor. Any other value (Wi‑Fi)
        // passes the matched location's MAC address and name, then sets coordinates and POI name
        // afterwards.
        AttendanceGroupInfo group = attendanceItem.group;
        ClassTimeListBean classTimeBean = attendanceItem.classTimeBean;
        // getWifiRssi's Integer.MIN_VALUE is sent as null, and a satellite count of 0 is sent as
        // null too.
        int rssi = WifiScanHelper.getWifiRssi(getActivity2());
        ClockSignRequestParam param;
        int satellite = locationPoint.getSatelliteCount();
        // Because locateType starts at 1 and is not reset when nothing matches, an out-of-range
        // fix without a Wi‑Fi match still uses this branch.
        if (locateType.get() == 1) {
            // 通过位置匹配到考勤点

            param = new ClockSignRequestParam(
                    itemId,
                    group != null ? group.getId() : null,
                    attendanceItem.classDetail != null ? attendanceItem.classDetail.getClassId() : null,
                    classTimeBean != null ? classTimeBean.getId() : null,
                    attendanceItem.type,
                    getWgs84Coords()[1],
                    getWgs84Coords()[0],
                    getAddressText(),
                    photoInfo.getNote(),
                    photoInfo.getImgFileName(),
                    null,
                    photoInfo.getImgFilePath(),
                    DeviceInfo.getDeviceToken(getActivity2()),
                    "n",
                    LocationTypeHelper.toLocationCode(locationPoint.getLocaleType()),
                    1,
                    satellite == 0 ? null : satellite,
                    2,
                    rssi == Integer.MIN_VALUE ? null : rssi,
                    getDistanceMeter(),
                    getPoiNameText()
            );
        } else {
            // Wifi打卡

            param = new ClockSignRequestParam(
                    itemId,
                    group != null ? group.getId() : null,
                    attendanceItem.classDetail != null ? attendanceItem.classDetail.getClassId() : null,
                    classTimeBean != null ? classTimeBean.getId() : null,
                    attendanceItem.type,
                    photoInfo.getNote(),
                    photoInfo.getImgFileName(),
                    null,
                    photoInfo.getImgFilePath(),
                    DeviceInfo.getDeviceToken(getActivity2()), "n",
                    LocationTypeHelper.toLocationCode(locationPoint.getLocaleType()),
                    1,
                    rssi == Integer.MIN_VALUE ? null : rssi,
                    matchedLocation != null ? matchedLocation.getMacAddress() : null,
                    matchedLocation != null ? matchedLocation.getName() : null);
            // getWgs84Coords returns {latitude, longitude}, so index 0 is latitude here.
            param.setLatitude(getWgs84Coords()[0]);
            param.setLongitude(getWgs84Coords()[1]);
            param.setPoiName(getPoiNameText());
        }
        Logs.info(TAG, "考勤打卡提交参数为: " + param);

        return param;
    }

    /**
     * Whole metres from the sent coordinates to the nearest configured location, truncated by the
     * int cast (for example 152.8 gives 152); 0 when there is no nearest location or it lacks
     * coordinates. GeoUtils.distance is called with longitude before latitude for both points.
     */
    private int getDistanceMeter() {
        Double[] coords = getWgs84Coords();
        int distance = 0;
        if (nearestLocation != null && nearestLocation.getLatitude() != null
                && nearestLocation.getLongitude() != null) {
            distance = (int) GeoUtils.distance(coords[1], coords[0],
                    nearestLocation.getLongitude().doubleValue(), nearestLocation.getLatitude().doubleValue());
        }
        return distance;
    }

    /**
     * Returns {latitude, longitude} in WGS84, preferring the user-corrected point over the fix;
     * both elements stay null when neither point exists.
     */
    private Double[] getWgs84Coords() {
        Double[] coords = new Double[2];
        if (correctedPoint != null) {
            MapPoint wgsPoint = correctedPoint.copy(CoordinateType.WGS84);
            coords[0] = wgsPoint.getLatitude();
            coords[1] = wgsPoint.getLongitude();
        } else if (locationPoint != null) {
            MapPoint wgsPoint = locationPoint.copy(CoordinateType.WGS84);
            coords[0] = wgsPoint.getLatitude();
            coords[1] = wgsPoint.getLongitude();
        }
        return coords;
    }

    /**
     * The user-picked location wins; otherwise the geocoded address, or an empty string before any
     * geocode.
     */
    private String getAddressText() {
        if (pickedLocation != null) {
            return pickedLocation.getAddress();
        }
        return address != null ? address.getFormattedAddress() : "";
    }

    /**
     * The user-picked POI name wins; otherwise the first searched POI, or an empty string.
     */
    private String getPoiNameText() {
        if (pickedLocation != null) {
            return pickedLocation.getPoiName();
        }
        return selectedPoi != null ? selectedPoi.getPoi().getName() : "";
    }

    /**
     * Does nothing before the first fix. It passes the nearest location's radius (200 when none),
     * the corrected or raw point converted to the stored map's coordinate system, and the nearest
     * location as a "longitude,latitude" string.
     */
    public void showLocationMap(Activity activity) {
        if (locationPoint == null) {
            return;
        }
        String poiLocation = null;
        if (nearestLocation != null && nearestLocation.getLatitude() != null
                && nearestLocation.getLongitude() != null) {
            poiLocation = nearestLocation.getLongitude() + "," + nearestLocation.getLatitude();
        }
        CommonLocationActivity.startWithBaiduFlag(
                activity,
                nearestLocation != null ? nearestLocation.getScopeMeter() : 200,
                correctedPoint != null ? convertToLocation(correctedPoint) : convertToLocation(locationPoint),
                2,
                poiLocation,
                true);
    }

    /**
     * Treats the picked coordinates as being in the stored map type and re-matches by radius only,
     * with no Wi‑Fi fallback. locateType is set to 1 only when the flag moves back into range, and
     * is not changed otherwise.
     */
    public void onLocationResult(Location location) {
        pickedLocation = location;
        correctedPoint = convertToMapPoint(location);
        /**如果点位点有变化，重新匹配到的点位信息**/
        matchedLocation = findMatchedLocation(correctedPoint);
        /**只调整了MapPoint 于是重新设置考勤结果标记**/
        if (matchedLocation != null && BitFlagHelper.hasBit30(attendanceItem.modulatedCheckResult)) {
            locateType.set(1);
            int newFlag = BitFlagHelper.highestBitIndex(attendanceItem.modulatedCheckResult);
            newFlag = BitFlagHelper.combineBits(newFlag, 0);

            attendanceItem.modulatedCheckResult = newFlag;
        } else if (matchedLocation == null && !BitFlagHelper.hasBit30(attendanceItem.modulatedCheckResult)) {
            int newFlag = BitFlagHelper.highestBitIndex(attendanceItem.modulatedCheckResult);
            newFlag = BitFlagHelper.combineBits(newFlag, 30);
            attendanceItem.modulatedCheckResult = newFlag;
        }
        getView().showAddress(location.getAddress());
        getView().showPoiName(location.getPoiName());
        getView().showCorrectedPoint(correctedPoint);
        getView().showLocateError(attendanceItem.modulatedCheckResult);
    }


    /**
     * The type is persisted, so later conversions and any new presenter's locator use it too.
     */
    public void setMapType(MapType mapType) {
        locator.setMapType(mapType);
        MapNavigation.setStoredMapType(mapType);
    }

    /**
     * 返回第一个在考勤范围内的配置点
     *
     * @param currentPoint 当前点位
     */
    private AttendanceLocationInfo findMatchedLocation(MapPoint currentPoint) {
        // A missing item or attendanceType 7 yields no match. Entries without coordinates are
        // skipped, and the distance must be strictly below scopeMeter, so with a 300 m radius
        // 299.9 m matches and 300 m does not. List order decides between overlapping ranges.
        if (attendanceItem == null) {
            return null;
        } else if (attendanceItem.attendanceType == 7) {
            return null;
        }
        // 转换成wgs84坐标系
        MapPoint pwgs = currentPoint.copy(CoordinateType.WGS84);
        AttendanceLocationInfo matchedLocation = null;
        List<AttendanceLocationInfo> aLocAddressInfos = attendanceItem.group.getLocationList();
        if (!CollectionUtils.isEmpty(aLocAddressInfos)) {
            for (int i = 0, len = aLocAddressInfos.size(); i < len; ++i) {
                AttendanceLocationInfo info = aLocAddressInfos.get(i);
                if (info.getLatitude() != null && info.getLongitude() != null) {
                    double tempDist = GeoUtils.distance(pwgs.getLongitude(), pwgs.getLatitude(), info.getLongitude().doubleValue(), info.getLatitude().doubleValue());
                    if (tempDist < info.getScopeMeter()) {
                        matchedLocation = info;
                        break;
                    }
                }
            }
        }
        return matchedLocation;
    }

    /**
     * Linear scan keeping the smallest distance seen; on equal distances the earlier entry wins.
     * Returns null for a missing item, attendanceType 7, an empty list, or when no entry has both
     * coordinates.
     */
    public AttendanceLocationInfo findNearestLocation(MapPoint currentPoint) {
        if (attendanceItem == null) {
            return null;
        } else if (attendanceItem.attendanceType == 7) {
            return null;
        }
        // 转换成wgs84坐标系
        MapPoint pwgs = currentPoint.copy(CoordinateType.WGS84);
        // 取最近的一个点
        double shortestDist = Double.MAX_VALUE;
        AttendanceLocationInfo nearestLocation = null;
        List<AttendanceLocationInfo> aLocAddressInfos = attendanceItem.group.getLocationList();
        if (!CollectionUtils.isEmpty(aLocAddressInfos)) {
            for (int i = 0, len = aLocAddressInfos.size(); i < len; ++i) {
                AttendanceLocationInfo info = aLocAddressInfos.get(i);
                if (info.getLatitude() != null && info.getLongitude() != null) {
                    double tempDist = GeoUtils.distance(pwgs.getLongitude(), pwgs.getLatitude(), info.getLongitude().doubleValue(), info.getLatitude().doubleValue());
                    if (tempDist < shortestDist) {
                        shortestDist = tempDist;
                        nearestLocation = info;
                    }
                }
            }
        }
        return nearestLocation;
    }

    /**
     * Applies the same item and type-7 exclusions as the distance lookups before delegating to the
     * Wi‑Fi scan over the group's locations.
     */
    private AttendanceLocationInfo findWifiLocation() {
        if (attendanceItem == null) {
            return null;
        } else if (attendanceItem.attendanceType == 7) {
            return null;
        }
        return WifiScanHelper.findAttendanceByWifi(getActivity2(), attendanceItem.group.getLocationList());
    }

    /**
     * Needs non-null latitude and longitude; the only caller passes the nearest location, which is
     * chosen only among entries that have both.
     */
    private MapPoint toMapPoint(AttendanceLocationInfo info, CoordinateType coordType) {
        return new MapPoint(info.getLatitude().doubleValue(), info.getLongitude().doubleValue(), CoordinateType.WGS84).copy(coordType);
    }

    /**
     * Emits the server time as HH:mm:ss immediately and then every second, and each string is
     * handed to the consumer, which passes it to view.showWatermarkError. A new SimpleDateFormat
     * is made on each tick, so no formatter instance is shared between threads.
     */
    public void startClock() {
        Observable<String> clockTimeObservable =
                Observable.interval(0L, 1L, TimeUnit.SECONDS).map(tick -> {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    Date currentDate = new Date(ServerTimeManager.getInstance().getServerTime());
                    return formatter.format(currentDate);
                });
        io.reactivex.disposables.Disposable disposable = clockTimeObservable.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(AttendanceWatermarkErrorConsumer.create(getView()));
        disposables.add(disposable);
    }

    public void release() {
        // A disposed CompositeDisposable immediately disposes anything added later, so calling
        // startPeriodicLocate or startClock after release stops at once.
        disposables.dispose();
        onBack();
        Logs.flush();
    }


    /**
     * Produces coordinates in the stored map type's coordinate system, which is the system the map
     * page receives.
     */
    private Location convertToLocation(MapPoint point) {
        MapType mapType = MapNavigation.getStoredMapType();
        MapPoint converted = point.copy(mapType.getCoordinateType());
        Location location = new Location();
        location.setLatitude(converted.getLatitude());
        location.setLongitude(converted.getLongitude());
        return location;
    }

    /**
     * Reads the picked coordinates as being in the stored map type, then re-expresses them in the
     * view's current map type when the two differ.
     */
    private MapPoint convertToMapPoint(Location location) {
        MapType mapType = MapNavigation.getStoredMapType();
        MapPoint mapPoint = new MapPoint(location.getLatitude(), location.getLongitude(), mapType.getCoordinateType());
        MapType type = getView().getMapType();
        if (type != mapType) {
            mapPoint = mapPoint.copy(type.getCoordinateType());
        }
        return mapPoint;
    }

    /**
     * Checks the flags in a fixed order and logs only the first classification that applies; a
     * flag matching none of them logs nothing.
     */
    private void logCheckResult(String methodName) {
        if (attendanceItem != null) {
            if (BitFlagHelper.isEmptyFlags(attendanceItem.modulatedCheckResult)) {
                Logs.info(TAG, methodName + " attendaceItem 正常");
            } else if (BitFlagHelper.hasBit30(attendanceItem.modulatedCheckResult)) {
                Logs.info(TAG, methodName + " attendaceItem 外勤");
            } else if (BitFlagHelper.hasBit4(attendanceItem.modulatedCheckResult)) {
                Logs.info(TAG, methodName + " attendaceItem 早退");
            } else if (BitFlagHelper.isTypeOneToThree(attendanceItem.modulatedCheckResult)) {
                Logs.info(TAG, methodName + " attendaceItem 迟到");
            } else if (BitFlagHelper.hasBit6(attendanceItem.modulatedCheckResult)) {
                Logs.info(TAG, methodName + " attendaceItem 下班打卡时间已过");
            } else if (BitFlagHelper.hasBit5(attendanceItem.modulatedCheckResult)) {
                Logs.info(TAG, methodName + " attendaceItem 未到打卡时间");
            }
        }
    }

    /**
     * Screen callbacks driven by the presenter; getMapType is the only one that returns a value
     * the presenter reads.
     */
    public interface AttendanceLocationView {

        void showLocation(MapPoint point);

        void showLocationWithPoi(MapPoint locationPoint, MapCircle accuracyCircle, MapPoint poiPoint, MapCircle scopeCircle);

        void showNearbyPoints(List<MapPoint> points, int maxBound);

        void showAddress(String address);

        void showWatermark(String importantText);

        void showWatermarkError(String error);

        void showPoiName(String poiName);

        void showCorrectedPoint(MapPoint correctedPoint);

        void clearMarkers();

        void showLoading();

        void hideLoading();

        void showError(String error);

        MapType getMapType();

        void showClockResult(ClockResult clockResult);

        void showLocateError(int checkResult);
    }
}
