/*
 * Runs an automatic clock-in, called speed clock, whenever a trigger arrives: once on creation and
 * on every network status event, throttled to one run per ten seconds. Each run checks login and
 * the speed clock setting, then chains today's attendance data, an open shift slot, a location
 * match (by GPS fix, by Wi-Fi, or GPS with Wi-Fi as the fallback), a sign request and the server
 * call. Later steps read earlier results through shared atomic holders. The isHandling flag keeps
 * runs from overlapping. Success posts an AttendanceEvent, shows a dialog and reloads today's data
 * to reschedule alerts.
 */
package com.talnodex.attendance.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.alert.AttendanceAlertManager;
import com.talnodex.attendance.alert.AttendanceRepository;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceLocationInfo;
import com.talnodex.attendance.data.entity.AttendanceSpeedSignInfo;
import com.talnodex.attendance.data.entity.ClockRemindSettings;
import com.talnodex.attendance.data.entity.ClockResult;
import com.talnodex.attendance.data.entity.ClockSignRequestParam;
import com.talnodex.attendance.data.event.AttendanceEvent;
import com.talnodex.attendance.data.source.AttendanceDayRepository;
import com.talnodex.attendance.data.source.AttendanceRemoteSource;
import com.talnodex.base.Event;
import com.talnodex.base.NetStatusHolder;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DeviceInfo;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.UnicastSubject;

import com.talnodex.attendance.helper.LocationTypeHelper;
import com.talnodex.attendance.helper.WifiScanHelper;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.io.GeoUtils;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.servertime.ServerTimeManager;
import com.xingray.activitydialog.ActivityDialogBuilder;
import com.xingray.activitydialog.ActivityDialogViewHandler;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class AutoAttendService extends Service {

    private static final String TAG = "AutoAttendService";

    /**
     * Radius handed to reverseGeocode in locate() for the point returned by locateCurrent.
     */
    private static final int RE_GEO_RADIUS = 500;

    /**
     * Trigger stream feeding autoAttend. A UnicastSubject accepts only one observer, the one
     * subscribed in onCreate, and buffers values pushed before that observer exists.
     */
    private UnicastSubject<Integer> unicastSubject = UnicastSubject.create();

    /**
     * Set at the start of autoAttend and cleared on every early return and in the chain's terminal
     * callbacks, so a trigger that passes the throttle is still ignored while a run is in flight.
     */
    private volatile boolean isHandling;

    /**
     * Holds the trigger subscription and every clock-in chain, through onSubscribe, so onDestroy
     * can cancel all of them together.
     */
    private CompositeDisposable compositeDisposable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped through start and
        // stop.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Nothing is read from the intent and no trigger is pushed here, so repeated start calls
        // on a running instance do not start a new check; only onCreate does.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.info(TAG, "onCreate");
        EventBus.getDefault().register(this);
        compositeDisposable = new CompositeDisposable();
        // throttleFirst lets the first trigger in each ten-second window through and drops the
        // rest. For example, onCreate at t=0 and a network event at t=4 give one run, and an event
        // at t=11 gives a second. observeOn puts autoAttend on the main thread.
        Disposable disposable = unicastSubject.subscribeOn(Schedulers.computation())
                .throttleFirst(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext -> autoAttend());
        compositeDisposable.add(disposable);
        // Initial trigger, so a check runs as soon as the service is created.
        unicastSubject.onNext(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing cancels the throttled trigger subscription and any clock-in chain still
        // running, so no callback reaches this instance after destruction.
        compositeDisposable.dispose();
    }


    /**
     * EventBus delivers events to onEventMainThread methods on the main thread. Every network
     * status post becomes a trigger, subject to the ten-second throttle.
     */
    public void onEventMainThread(NetStatusHolder netStatusHolder) {
        Logs.info(TAG, "onEventMainThread");
        unicastSubject.onNext(1);
    }

    /**
     * Two stages share one locator built with the stored map type: locateCurrent yields a fix,
     * then its MapPoint is reverse geocoded into the Address that is emitted. Neither stage
     * completes its emitter. Each callback failure becomes a RuntimeException carrying the
     * callback's message.
     */
    private Observable<Address> locate() {
        final MapLocator locator = new MapLocator(SOSApplication.getAppContext(), MapNavigation.getStoredMapType());
        return Observable.<MapPoint>create(emitter -> {
            locator.locateCurrent(new MapCallback<Address>() {
                @Override
                public void onResult(Address addr) {
                    Logs.info(TAG, "locate onSuccess " + addr);
                    emitter.onNext(addr.getMapPoint());
                }

                @Override
                public void onError(int i, String s) {
                    Logs.info(TAG, "locate onFailure " + s);
                    emitter.onError(new RuntimeException(s));
                }
            });
        }).flatMap(mapPoint -> Observable.<Address>create(emitter -> {
            locator.reverseGeocode(mapPoint, RE_GEO_RADIUS, new MapCallback<Address>() {
                @Override
                public void onResult(Address addr) {
                    Logs.info(TAG, "reverseGeoCode onSuccess " + addr);
                    emitter.onNext(addr);
                }

                @Override
                public void onError(int i, String s) {
                    Logs.info(TAG, "reverseGeoCode onFailure " + s);
                    emitter.onError(new RuntimeException(s));
                }
            });
        }));
    }

    private void autoAttend() {
        Logs.info(TAG, "应用回到前台，判断极速打卡逻辑");

        if (isHandling) {
            Logs.info(TAG, "正在进行极速打卡，忽略本次事件");
            return;
        }

        // The flag is raised before the precondition checks, so each early return below must lower
        // it again or every later trigger would be ignored.
        isHandling = true;

        if (!ApiUrls.isLoggedIn()) {
            Logs.info(TAG, "未登录，不极速打卡");
            isHandling = false;
            return;
        }

        ClockRemindSettings settings = AttendanceRepository.getInstance().getSetting();
        if (settings == null) {
            Logs.info(TAG, "没有获取到考勤配置");
            isHandling = false;
            return;
        }

        // Only the value 1 enables speed clock; any other value ends the run.
        final boolean autoAttendEnabled = settings.getSpeedClock() == 1;
        if (!autoAttendEnabled) {
            Logs.info(TAG, "极速打卡未开启");
            isHandling = false;
            return;
        }

        // Each flatMap step receives only the previous step's value, so these holders carry the
        // day info, chosen slot, located address, matched location and match kind forward to the
        // request-building step.
        final AtomicReference<AttendanceDayInfo> ref_attendDayInfo = new AtomicReference<>();
        final AtomicReference<AttendanceSpeedSignInfo.SpeedSignSlot> ref_slot = new AtomicReference<>();
        final AtomicReference<Address> ref_address = new AtomicReference<>();
        final AtomicReference<AttendanceLocationInfo> ref_matched_location = new AtomicReference<>();
        final AtomicInteger ref_match_type = new AtomicInteger(1); //默认通过定位匹配位置

        // The false argument is paired with the reload after a successful clock, which passes
        // true. The loaded day is stored before it is emitted because the slot, location-list and
        // request steps read it from ref_attendDayInfo.
        Observable.<AttendanceDayInfo>create(emitter -> AttendanceDayRepository.getInstance().loadToday(false, new DataCallback<AttendanceDayInfo>() {
            @Override
            public void onSuccess(AttendanceDayInfo value) {
                ref_attendDayInfo.set(value);
                emitter.onNext(value);
            }

            @Override
            public void onFailure(int code, String message) {
                emitter.onError(new RuntimeException(message));
            }
        }))

                .flatMap(dayInfo -> Observable.<AttendanceSpeedSignInfo>create(emitter -> {
                    // The speed sign info is read from the repository only after today's data has
                    // loaded. A null value ends the run through onError.
                    AttendanceSpeedSignInfo speedSignInfo = AttendanceDayRepository.getInstance().getSpeedSignInfo();
                    if (null != speedSignInfo) {
                        emitter.onNext(speedSignInfo);
                    } else {
                        emitter.onError(new RuntimeException("未找到 attendanceSpeedSignInfo"));
                    }
                }))

                .flatMap(speedSignInfo -> Observable.<AttendanceSpeedSignInfo.SpeedSignSlot>create(emitter -> {
                    boolean found = false;
                    // For attend type 4 only the first slot is considered. Otherwise every slot
                    // with no record whose time window contains the current server time is checked,
                    // and only the first one found is passed on and kept in ref_slot.
                    if (ref_attendDayInfo.get().getAttendType() == 4) {
                        if (!CollectionUtils.isEmpty(speedSignInfo.speedSignSlotList)) {
                            AttendanceSpeedSignInfo.SpeedSignSlot speedSignSlot = speedSignInfo.speedSignSlotList.get(0);
                            if (!speedSignSlot.hasRecord && speedSignSlot.isTimeSatisfied(ServerTimeManager.getInstance().getServerTime())) {
                                found = true;
                                ref_slot.set(speedSignSlot);
                                emitter.onNext(speedSignInfo.speedSignSlotList.get(0));
                            }
                        }
                    } else {
                        for (AttendanceSpeedSignInfo.SpeedSignSlot speedSignSlot : speedSignInfo.speedSignSlotList) {
                            if (!speedSignSlot.hasRecord && speedSignSlot.isTimeSatisfied(ServerTimeManager.getInstance().getServerTime())) {
                                found = true;
                                ref_slot.set(speedSignSlot);
                                emitter.onNext(speedSignSlot);
                                break;
                            }
                        }
                    }

                    // Slot windows are tested against server time, not the device clock. When no
                    // slot qualifies (including an empty list under attend type 4) the run ends in
                    // onError, which clears isHandling.
                    if (!found) {
                        emitter.onError(new RuntimeException("未找到需要打卡的班次时间段"));
                    }
                }))

                .flatMap(speedSignSlot -> {
                    // The candidate locations are those configured on the group of today's
                    // calendar. getLocationInfo fills ref_match_type, ref_matched_location and, on
                    // the GPS path, ref_address.
                    List<AttendanceLocationInfo> locationList = ref_attendDayInfo.get().getAttendEmpCalender().getGroup().getLocationList();
                    return getLocationInfo(ref_match_type, ref_matched_location, ref_address, locationList);
                })

                .flatMap(attendanceLocationInfo -> Observable.<ClockSignRequestParam>create(emitter -> {
                    AttendanceDayInfo dayInfo = ref_attendDayInfo.get();

                    AttendanceSpeedSignInfo.SpeedSignSlot targetSlot = ref_slot.get();

                    int rssi = WifiScanHelper.getWifiRssi(AutoAttendService.this);

                    // Match type 1 is set only after getSatisfiedLocation matches, and that method
                    // skips entries without coordinates. So on this branch ref_address is set and
                    // the matched location has latitude and longitude.
                    if (ref_match_type.get() == 1) {

                        Address address = ref_address.get();
                        int satelliteCount = address.getMapPoint().getSatelliteCount();

                        double dis = 0.0;
                        if (null != attendanceLocationInfo.getLatitude() && null != attendanceLocationInfo.getLongitude()) {
                            MapPoint point = address.getMapPoint();

                            // The fix is converted to WGS84 before measuring, the same way as
                            // during matching. The cast below truncates, so 87.9 metres is sent as
                            // 87. The request carries the configured location's coordinates and
                            // address, not the fix's.
                            MapPoint copy = point.copy(CoordinateType.WGS84);

                            dis = GeoUtils.distance(copy.getLongitude(), copy.getLatitude(), attendanceLocationInfo.getLongitude().doubleValue(), attendanceLocationInfo.getLatitude().doubleValue());
                        }

                        // Sentinels become null: a satellite count of 0 and an RSSI of
                        // Integer.MIN_VALUE are sent as absent values.
                        ClockSignRequestParam req = new ClockSignRequestParam(
                                dayInfo.getAttendEmpCalender().getCalenderDate(),
                                dayInfo.getGroupId(),
                                dayInfo.getAttendEmpCalender().getClassId(),
                                targetSlot.classTimeId,
                                1,
                                attendanceLocationInfo.getLongitude().doubleValue(),
                                attendanceLocationInfo.getLatitude().doubleValue(),
                                attendanceLocationInfo.getAreaAddress(),
                                null, null, null, null,
                                DeviceInfo.getUniqueId(AutoAttendService.this),
                                "y",
                                LocationTypeHelper.toLocationCode(address.getMapPoint().getLocaleType()),
                                1,
                                satelliteCount == 0 ? null : satelliteCount,
                                1,
                                rssi == Integer.MIN_VALUE ? null : rssi,
                                (int) dis,
                                attendanceLocationInfo.getName()
                        );
                        emitter.onNext(req);


                    } else if (ref_match_type.get() == 2) {
                        // A Wi-Fi match sends no coordinates or address, uses -1 as the location
                        // type and includes the matched location's MAC address.
                        ClockSignRequestParam req = new ClockSignRequestParam(
                                dayInfo.getAttendEmpCalender().getCalenderDate(),
                                dayInfo.getGroupId(),
                                dayInfo.getAttendEmpCalender().getClassId(),
                                targetSlot.classTimeId,
                                1,
                                null, null, null, null,
                                DeviceInfo.getUniqueId(AutoAttendService.this),
                                "y",
                                -1,
                                1,
                                rssi == Integer.MIN_VALUE ? null : rssi,
                                attendanceLocationInfo.getMacAddress(),
                                attendanceLocationInfo.getName()
                        );
                        emitter.onNext(req);
                    }
                }))

                .flatMapMaybe(clockSignRequestParam -> {
                    Logs.info(TAG, "打卡参数：" + clockSignRequestParam);
                    return new AttendanceRemoteSource().saveClockData(clockSignRequestParam);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .doOnNext((Consumer<ClockResult>) result -> AttendanceDayRepository.getInstance().loadToday(true, operationCallback))

                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        // isHandling is cleared before the result is checked. A non-empty
                        // invalid-result message means the server answered but the clock is not
                        // treated as a success: it is only logged, with no event and no dialog.
                        ClockResult result = (ClockResult) value;
                        isHandling = false;
                        if (TextUtils.isEmpty(result.getInvalidResultMessage())) {
                            Logs.info(TAG, "极速打卡完成");
                            EventBus.getDefault().post(new AttendanceEvent("event_source_speed", Event.EventType.UPDATE, "极速打卡完成", 1111, ServerTimeManager.getInstance().getServerTime()));
                            showSuccess();
                        } else {
                            Logs.info(TAG, "极速打卡完成,但是有异常" + result.getInvalidResultMessage());
                        }
                        Logs.flush();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the chain lets onDestroy dispose of an in-flight clock-in.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        isHandling = false;
                        Logs.info(TAG, "极速打卡完成");
                        EventBus.getDefault().post(new AttendanceEvent("event_source_speed", Event.EventType.UPDATE, "极速打卡完成", 1111, ServerTimeManager.getInstance().getServerTime()));
                        showSuccess();
                        Logs.flush();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure ends here: day info load, missing speed sign info, no open
                        // slot, locate or reverse geocode errors, no matching location, or the
                        // request itself. Clearing the flag lets the next trigger retry.
                        isHandling = false;
                        Logs.info(TAG, "极速打卡出错" + e.getMessage());
                        Logs.flush();
                    }
                });

    }

    /**
     * Resolves which configured location the device is at and records how it matched: 2 for Wi-Fi,
     * 1 for coordinates. If every entry is Wi-Fi only, GPS is skipped entirely. Otherwise the
     * device is located, coordinates are tried first and Wi-Fi is the fallback. The returned
     * stream errors when nothing matches.
     */
    public Observable<AttendanceLocationInfo> getLocationInfo(final AtomicInteger ref_match_type,
                                                     final AtomicReference<AttendanceLocationInfo> ref_matched_location,
                                                     final AtomicReference<Address> ref_address,
                                                     List<AttendanceLocationInfo> locationList) {

        // An empty location list also counts as Wi-Fi only, so it takes the Wi-Fi path.
        return isOnlyWifi(locationList) ?
                Observable.<AttendanceLocationInfo>create(temitter -> {
                    Logs.info(TAG, "所有的定位点配置只有Wi-Fi");
                    AttendanceLocationInfo satisfiedLocationForWifi = getSatisfiedLocationForWifi(locationList);
                    if (null != satisfiedLocationForWifi) {
                        ref_match_type.set(2);
                        ref_matched_location.set(satisfiedLocationForWifi);
                        temitter.onNext(satisfiedLocationForWifi);
                    } else {
                        temitter.onError(new RuntimeException("没找到满足的地点信息"));
                    }
                })
                :
                locate().flatMap(addr -> Observable.<AttendanceLocationInfo>create(temitter -> {
                    ref_address.set(addr);

                    final AttendanceLocationInfo matchedLocation = getSatisfiedLocation(addr.getMapPoint(), locationList);
                    if (matchedLocation == null) {
                        Logs.info(TAG, "通过定位没有找到locationInfo");
                    } else {
                        ref_match_type.set(1);
                        Logs.info(TAG, "通过定位找到locationInfo = " + matchedLocation);
                    }

                    AttendanceLocationInfo locationInfo = matchedLocation;

                    // Fallback: a device outside every coordinate scope can still match through a
                    // scanned Wi-Fi network.
                    if (matchedLocation == null) {
                        AttendanceLocationInfo satisfiedLocationForWifi = getSatisfiedLocationForWifi(locationList);
                        if (null != satisfiedLocationForWifi) {
                            ref_match_type.set(2);
                        } else {
                            Logs.info(TAG, "通过wifi也没有找到locationInfo");
                        }
                        locationInfo = satisfiedLocationForWifi;
                    }

                    if (locationInfo != null) {
                        ref_matched_location.set(locationInfo);
                        temitter.onNext(locationInfo);
                    } else {
                        temitter.onError(new RuntimeException("没找到满足的地点信息"));
                    }
                }));
    }

    private @Nullable
    AttendanceLocationInfo getSatisfiedLocation(MapPoint mapPoint, List<AttendanceLocationInfo> locationInfos) {
        for (AttendanceLocationInfo info : locationInfos) {
            if (null != info.getLatitude() && null != info.getLongitude()) {
                MapPoint point = mapPoint.copy(CoordinateType.WGS84);
                double distance = GeoUtils.distance(point.getLongitude(), point.getLatitude(), info.getLongitude().doubleValue(), info.getLatitude().doubleValue());
                // The comparison is strict: at 199.6 metres a 200-metre scope matches, at exactly
                // 200 it does not.
                if (distance < info.getScopeMeter()) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns false as soon as one entry's isWifi equals "n" in any letter case. A null or any
     * other value counts as Wi-Fi only, and an empty list yields true.
     */
    private boolean isOnlyWifi(List<AttendanceLocationInfo> locationInfos) {
        for (AttendanceLocationInfo info : locationInfos) {
            if ("n".equalsIgnoreCase(info.getIsWifi())) {
                return false;
            }
        }
        return true;
    }

    private @Nullable
    AttendanceLocationInfo getSatisfiedLocationForWifi(List<AttendanceLocationInfo> locationInfos) {
        // Matching against scanned networks is done entirely by WifiScanHelper; null means no
        // configured location matched.
        return WifiScanHelper.findAttendanceByWifi(AutoAttendService.this, locationInfos);
    }

    public static void start(Context context) {
        context.startService(new Intent(context, AutoAttendService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AutoAttendService.class));
    }

    /**
     * Built from the application context, not cancelable. The ok button is the only way the shown
     * code dismisses it.
     */
    private void showSuccess() {
        new ActivityDialogBuilder(getApplicationContext())
                .cancelable(false)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .layout(R.layout.dialog_quick_success)
                .viewHandler(new ActivityDialogViewHandler() {
                    @Override
                    protected void onViewCreated(View dialogView) {
                        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }
                })
                .show();
    }


    /**
     * Used by the forced reload after a clock result. Alerts are rescheduled only when the reload
     * succeeds; a failure is just logged.
     */
    private DataCallback<AttendanceDayInfo> operationCallback = new DataCallback<AttendanceDayInfo>() {
        @Override
        public void onSuccess(AttendanceDayInfo value) {
            Logs.info(TAG, "更新AttendanceDataProviderOfToday成功");
            AttendanceAlertManager.getInstance().scheduleAlerts(AutoAttendService.this);
        }

        @Override
        public void onFailure(int code, String message) {
            Logs.info(TAG, "更新AttendanceDataProviderOfToday失败");
        }
    };


}
