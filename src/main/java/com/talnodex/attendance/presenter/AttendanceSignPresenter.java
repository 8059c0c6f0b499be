/*
 * Drives an attendance clock-in screen. It loads one day's attendance, turns it into in/out items
 * for the view, and while clocking is possible keeps GPS and WiFi readings fresh so it can tell
 * whether the user is at a configured location. loadAttendance stores the day and the attendance
 * data; computeSignFlags, the item builders and the location matching all read from that.
 * refreshAttendance starts GPS and WiFi work side by side, and updateSignStatus merges their
 * states into signStatus. Clocking runs getLocationInfo to set matchedLocation, clockIn asks the
 * server for a pre-check, and uploadClock sends the parameters from buildClockParams. A poll timer
 * repeats the refresh; onBack stops it and drops pending location work.
 */
package com.talnodex.attendance.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResUtil;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.AttendaceItem;
import com.talnodex.attendance.data.entity.AttendanceCalendar;
import com.talnodex.attendance.data.entity.AttendanceDayInfo;
import com.talnodex.attendance.data.entity.AttendanceGroupConfig;
import com.talnodex.attendance.data.entity.AttendanceGroupInfo;
import com.talnodex.attendance.data.entity.AttendanceLocationInfo;
import com.talnodex.attendance.data.entity.AttendanceRecord;
import com.talnodex.attendance.data.entity.ClassDetailBean;
import com.talnodex.attendance.data.entity.ClassInfoWrapper;
import com.talnodex.attendance.data.entity.ClassTimeListBean;
import com.talnodex.attendance.data.entity.ClockRecord;
import com.talnodex.attendance.data.entity.ClockResult;
import com.talnodex.attendance.data.entity.ClockSignRequestParam;
import com.talnodex.attendance.data.entity.LocationWifiInfo;
import com.talnodex.attendance.data.entity.SimpleClassWrapperInfo;
import com.talnodex.attendance.data.entity.ToBeClockVo;
import com.talnodex.attendance.data.entity.WifiLocationInfo;
import com.talnodex.attendance.data.source.AttendanceDayRepository;
import com.talnodex.attendance.data.source.AttendanceRepository;
import com.talnodex.attendance.dialog.SelectClassDialog;
import com.talnodex.attendance.helper.BitFlagHelper;
import com.talnodex.attendance.helper.LocationTypeHelper;
import com.talnodex.attendance.helper.WifiScanHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.log.Logs;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.mgm.jdy.R;
import com.talnodex.servertime.ServerTimeManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils4;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.GpsPromptUtil;
import com.talnodex.util.MobileNetDbmProvider;
import com.talnodex.util.response.HttpCallbacks;
import com.talnodex.util.timer.CountDownTimer;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter and view callback at once: the view is attached in the constructor, and the view calls
 * back into getLocateState, getLocationInfo, isLocationReady, onItemSelected and onItemRemoved.
 */
public class AttendanceSignPresenter extends BasePresenter<AttendanceSignCantract.AttendanceSignView> implements
		AttendanceSignCantract.AttendanceSignViewCallback {

	private final String TAG = "AttendanceSignPresenter";
	/**
	 * Shared state values for locateStatus, wifiStatus and signStatus. signStatus starts at 0,
	 * which is neither of them, so the first successful load that allows clocking always starts a
	 * location refresh.
	 */
	private static final int LOC_TYPE_READY = 1002;
	private static final int LOC_TYPE_LOADING = 1001;
	/**
	 * Holds only the GPS and WiFi subscriptions. The clock, upload and class subscriptions are not
	 * added here, so onBack does not cancel them.
	 */
	private CompositeDisposable disposables;
	/**
	 * Last loaded day. It is set on the main thread in loadAttendance's success callback and stays
	 * null until the first success.
	 */
	public AttendanceDayInfo attendance;
	private final AttendanceRepository repository;
	/**
	 * Written from the locate subscriber and from locateByGps; read by updateSignStatus together
	 * with wifiStatus.
	 */
	private volatile int locateStatus = LOC_TYPE_READY;
	/**
	 * Reused across refreshes. Each new GPS or WiFi run first clears its own success flag, and a
	 * failed run leaves it cleared.
	 */
	private LocationWifiInfo locationData;
	private volatile int wifiStatus = LOC_TYPE_READY;
	private Disposable locateDisposable;
	/**
	 * Makes sure the GPS prompt is shown at most once for the life of this presenter.
	 */
	private boolean locateErrorShown;
	/**
	 * Server time of the last upload that came back without an invalid-result message. It starts
	 * at 0, so the first clock is never throttled.
	 */
	private long lastClockTime;
	private int signStatus;
	private MapLocator locator;
	private String empCode;
	private CountDownTimer pollTimer;
	/**
	 * GPS and WIFI are bit masks, 0x1 and 0x10, combined in signFlags. The default of both means
	 * that until a day is loaded, both sources run.
	 */
	private final int GPS = 0x00000001;
	private final int WIFI = 0x00000010;
	private int signFlags = GPS | WIFI;
	/**
	 * The configured or free location the user currently matches, as set by getLocationInfo. Null
	 * means no match. clockIn, onItemSelected and buildClockParams branch on it.
	 */
	private AttendanceLocationInfo matchedLocation;
	private Disposable wifiDisposable;
	/**
	 * Whether attendDate was today at load time. The timer compares it with a fresh isToday to
	 * notice that the server day has changed.
	 */
	private boolean today;
	/**
	 * Start of the shown day in milliseconds, as returned by DateUtils4.getDayStart.
	 */
	private long attendDate;

	public AttendanceSignPresenter(AttendanceSignCantract.AttendanceSignView view) {
		super.attachView(view);
		disposables = new CompositeDisposable();
		repository = AttendanceRepository.getInstance();
		locationData = new LocationWifiInfo();
		empCode = UserInfo.getUserInfo().getEmpCode();
		locator = new MapLocator(SOSApplication.getAppContext(), MapNavigation.getStoredMapType());
		// The timer is set up with a one-second step and a 120-second interval and is started from
		// updateSignStatus. Its listener re-reads GPS and WiFi while canClock holds. It also
		// reloads the day when the day was loaded as today but server time has since moved to
		// another day.
		this.pollTimer = new CountDownTimer(100001).setEnd(Long.MAX_VALUE)
				.setStep(1000L)
				.setInterval(1000L * 120)
				.setListener((time, last) -> {
					if (canClock()) {
						refreshLocations();
					}
					if (attendance != null && today && !isToday()) {
						loadAttendance(attendDate, false);
					}
				});
	}

	public void loadAttendance(long attendDate, boolean showLoading) {
		if (showLoading) {
			getView().showLoading();
		}
		// Normalises to the start of the day first, so isToday and the request both use the same
		// day value.
		this.attendDate = DateUtils4.getDayStart(new Date(attendDate));
		today = isToday();
		// Both the repository path and the HTTP path report here; each result is moved to the main
		// thread before it touches state or the view.
		DataCallback<AttendanceDayInfo> callback = new DataCallback<AttendanceDayInfo>() {
			@Override
			public void onSuccess(AttendanceDayInfo data) {
				postToMainThread(() -> {
					attendance = data;
					// Location work is restarted only when clocking is possible and signStatus is
					// not already READY. signFlags is recomputed only on this path, so later
					// reloads keep the flags from the last refresh.
					if (canClock() && LOC_TYPE_READY != signStatus) {
						signFlags = computeSignFlags(attendance);
						refreshAttendance();
					}
					getView().showDayDetail(data);
					// Type 6 today only toggles the view's loading with the group's
					// choose-class-by-self flag; a missing config counts as false. This branch
					// expects the calendar and its group to be present.
					if (6 == data.getAttendType() && isToday()) {
						AttendanceGroupConfig config = data.getAttendEmpCalender()
								.getGroup()
								.getConfig();
						getView().setLoading(config == null ? false : config.isChooseClassBySelf());
					} else if (5 == data.getAttendType() && !isToday() && CollectionUtils.isEmpty(
							data.getAttendEmpRecordList())) {
						getView().showRestDayView();
					} else if ((1 != data.getAttendType()
							&& 2 != data.getAttendType()
							&& 4 != data.getAttendType()) && CollectionUtils.isEmpty(
							data.getAttendEmpRecordList()) && !isToday()) {
						getView().showNoDutyState();
					} else {
						getView().showNoDutyView();
						List<AttendaceItem> items = buildItems(data);
						getView().showAttendItems(items);
					}
					getView().hideLoading();
					try {
						Logs.info(TAG, "loadAttendanceRecord->onSuccess:"
								+ "EmpCode:" + data.getEmpCode() + " | "
								+ "AttendDate:" + data.getAttendDate() + " | "
								+ "AttendType" + data.getAttendType() + " | "
								+ "hasToBeClockVo:"
								+ (data.getToBeClockVo() == null) + " | "
								+ "hasRecordList:"
								+ CollectionUtils.isEmpty(data.getAttendEmpRecordList()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}

			@Override
			public void onFailure(int errCode, String error) {
				postToMainThread(() -> {
					// A load failure is shown through the same message dialog used for location
					// errors, with the server text and an acknowledge button.
					getView().showAddress(error, ResUtil.getString(R.string.i_know));
					getView().hideLoading();
				});
			}
		};

		if (isToday()) {
			// Today's data comes from the day repository. Other days use a blocking HTTP GET with
			// empCode and the day start, run on a cached pool thread so the main thread is not
			// blocked.
			AttendanceDayRepository.getInstance().loadToday(true, callback);
		} else {
			ThreadPools.getCachedExecutor().submit(() -> {
				RequestParams params = RequestBuilder.create()
						.put("empCode", empCode)
						.put("attendDate", this.attendDate)
						.buildParams();
				HttpCallbacks.handleObject(SOSApplication.getInstance()
								.getSyncHttpClient()
								.getJson(ApiUrls.getAttendClockResultUrl(), params,
										AttendanceDayInfo.class),
						callback);
			});
		}
	}

	/**
	 * Types 1 and 2 get one in/out pair per class time, type 4 gets one fixed pair, and every
	 * other type lists its records plus any pending clock.
	 */
	private List<AttendaceItem> buildItems(AttendanceDayInfo data) {
		List<AttendaceItem> items;
		switch (data.getAttendType()) {
			case 1:
			case 2:
				items = buildNormalItems(data);
				break;
			case 4:
				items = buildFixedItems(data);
				break;
			default:
				items = buildRecordItems(data);
				break;
		}
		return items;
	}

	@NonNull
	private List<AttendaceItem> buildNormalItems(AttendanceDayInfo data) {
		List<AttendaceItem> items;
		items = new ArrayList<>();
		// A LinkedHashMap keeps class-time order, with IN before OUT. For example, class times 11
		// and 12 give IN11, OUT11, IN12, OUT12.
		Map<String, AttendaceItem> map = new LinkedHashMap<>();
		AttendanceCalendar calendar = data.getAttendEmpCalender();
		ClassInfoWrapper classInfo = calendar.getClazz();
		ClassDetailBean classDetail = classInfo.getClassDetail();
		for (ClassTimeListBean classTimeListBean : classInfo.getClassTimeList()) {
			AttendaceItem inItem = new AttendaceItem();
			AttendaceItem outItem = new AttendaceItem();
			inItem.attendanceType = data.getAttendType();
			inItem.classDetail = classDetail;
			inItem.classTimeBean = classTimeListBean;
			inItem.type = 1;
			inItem.group = calendar.getGroup();
			outItem.attendanceType = data.getAttendType();
			outItem.classDetail = classDetail;
			outItem.classTimeBean = classTimeListBean;
			outItem.type = 2;
			outItem.group = calendar.getGroup();
			map.put("IN" + classTimeListBean.getId(), inItem);
			map.put("OUT" + classTimeListBean.getId(), outItem);
		}

		List<AttendanceRecord> recordList = data.getAttendEmpRecordList();
		if (!CollectionUtils.isEmpty(recordList)) {
			for (AttendanceRecord clock : recordList) {
				// Records with result type 17 never reach an item, in any of the three builders.
				if (17 == clock.getClockResultType()) {
					continue;
				}
				// Relies on each record's classTimeId naming one of the listed class times, since
				// map.get would otherwise return null. Clock types other than 1 and 2 are ignored,
				// and a later record for the same slot replaces an earlier one.
				if (1 == clock.getClockType()) {
					map.get("IN" + clock.getClassTimeId()).record = clock;
				} else if (2 == clock.getClockType()) {
					map.get("OUT" + clock.getClassTimeId()).record = clock;
				}
			}
		}
		ToBeClockVo vo = data.getToBeClockVo();
		if (vo != null) {
			long id = vo.getClassTimeId();
			// A pending clock whose classTimeId is 0 is attached to no slot, so no item offers it.
			if (id != 0L) {
				if (1 == vo.getClockType()) {
					map.get("IN" + id).toBeClockVo = vo;
				}
				if (2 == vo.getClockType()) {
					map.get("OUT" + id).toBeClockVo = vo;
				}
			}
		}
		items.addAll(map.values());
		return items;
	}

	@NonNull
	private List<AttendaceItem> buildFixedItems(AttendanceDayInfo data) {
		List<AttendaceItem> items;
		items = new ArrayList<>();
		AttendanceCalendar calendar = data.getAttendEmpCalender();
		AttendanceGroupInfo group = calendar.getGroup();
		ClassDetailBean classDetail = calendar.getClazz().getClassDetail();
		AttendaceItem inItem = new AttendaceItem();
		inItem.attendanceType = data.getAttendType();
		inItem.type = 1;
		inItem.classDetail = classDetail;
		inItem.group = group;
		AttendaceItem outItem = new AttendaceItem();
		outItem.attendanceType = data.getAttendType();
		outItem.type = 2;
		outItem.classDetail = classDetail;
		outItem.group = group;

		List<AttendanceRecord> recordList = data.getAttendEmpRecordList();
		if (!CollectionUtils.isEmpty(recordList)) {
			for (AttendanceRecord clock : recordList) {
				if (17 == clock.getClockResultType()) {
					continue;
				}
				// Every non-17 record with clock type 1 goes to the in item, and any other clock
				// type goes to the out item; the last one in list order wins.
				if (1 == clock.getClockType()) {
					inItem.record = clock;
				} else {
					outItem.record = clock;
				}
			}
		}
		ToBeClockVo vo = data.getToBeClockVo();
		if (vo != null) {
			if (1 == vo.getClockType()) {
				inItem.toBeClockVo = vo;
			} else if (2 == vo.getClockType()) {
				outItem.toBeClockVo = vo;
			}
		}
		items.add(inItem);
		items.add(outItem);
		return items;
	}

	@NonNull
	private List<AttendaceItem> buildRecordItems(AttendanceDayInfo data) {
		List<AttendaceItem> items = new ArrayList<>();
		AttendanceGroupInfo group = null;
		// Type 7 items carry a null group because the calendar is not read for that type. A null
		// group later makes getLocationInfo build a free location from the current address.
		if (7 != data.getAttendType()) {
			group = data.getAttendEmpCalender().getGroup();
		}
		List<AttendanceRecord> recordList = data.getAttendEmpRecordList();
		if (!CollectionUtils.isEmpty(recordList)) {
			for (AttendanceRecord clock : recordList) {
				if (17 == clock.getClockResultType()) {
					continue;
				}
				AttendaceItem item = new AttendaceItem();
				item.attendanceType = data.getAttendType();
				item.type = clock.getClockType();
				item.group = group;
				item.record = clock;
				items.add(item);
			}
		}
		// The pending clock, if any, is always appended after all records.
		ToBeClockVo vo = data.getToBeClockVo();
		if (vo != null) {
			AttendaceItem item = new AttendaceItem();
			item.attendanceType = data.getAttendType();
			item.group = group;
			item.type = vo.getClockType();
			item.toBeClockVo = vo;
			items.add(item);
		}
		return items;
	}

	@Override
	public int getLocateState() {
		return signStatus;
	}

	@Override
	public AttendanceLocationInfo getLocationInfo(AttendanceGroupInfo groupInfo) {
		// Cleared first, so every path that finds nothing also leaves matchedLocation null for
		// clockIn.
		matchedLocation = null;
		if (groupInfo == null) {
			// Without a group, any successful fix becomes a non-WiFi location. The area text falls
			// back to city plus district when there is no formatted address, and the name falls
			// back to that area text. The coordinates are the WGS84 point stored by locateByGps.
			if (locationData.isLocateSuccess()) {
				Address address = locationData.getAddress();
				String areaAddress;
				if (TextUtils.isEmpty(address.getFormattedAddress())) {
					areaAddress = address.getCity() + address.getDistrict();
				} else {
					areaAddress = address.getFormattedAddress();
				}
				String pointName = TextUtils.isEmpty(address.getName()) ? areaAddress : address.getName();
				matchedLocation = new AttendanceLocationInfo();
				matchedLocation.setIsWifi("n");
				matchedLocation.setAreaAddress(areaAddress);
				matchedLocation.setName(pointName);
				matchedLocation.setLatitude(new BigDecimal(address.getMapPoint().getLatitude()));
				matchedLocation.setLongitude(new BigDecimal(address.getMapPoint().getLongitude()));
				return matchedLocation;
			}
		} else {
			List<AttendanceLocationInfo> locationList = groupInfo.getLocationList();
			if (CollectionUtils.isEmpty(locationList)) {
				return null;
			}
			// GPS entries are tried first, and the first one within its scopeMeter radius wins at
			// once. For example, with a scope of 300 and a distance of 250, the entry matches and
			// WiFi is not checked.
			if (locationData.isLocateSuccess()) {
				for (AttendanceLocationInfo info : locationList) {
					if (!info.isWifi()) {
						if (info.getLongitude() != null && info.getLatitude() != null) {
							MapPoint point = locationData.getAddress().getMapPoint();
							double distance = CoordinateUtil.getDistance(info.getLongitude()
											.doubleValue(), info.getLatitude()
											.doubleValue(),
									point.getLongitude(),
									point.getLatitude());
							if (distance <= info.getScopeMeter()) {
								matchedLocation = info;
								return matchedLocation;
							}
						} else {
							Logs.error(TAG, "考勤配置错误：无经纬度信息____groupName："
									+ groupInfo.getName() + " groupID：" + groupInfo.getId());
						}
					}
				}
			}
			// Reached only when no GPS entry matched. isWifiEnable is true only after a scan that
			// found networks. BSSIDs are compared without regard to case; the break leaves only
			// the inner loop, so the last configured WiFi that matches is the one kept.
			if (locationData.isWifiEnable()) {
				for (AttendanceLocationInfo info : locationList) {
					String macAddress;
					if (info.isWifi() && !TextUtils.isEmpty(info.getMacAddress())) {
						macAddress = info.getMacAddress();
						for (WifiLocationInfo wifi : locationData.getWiFiList()) {
							if (TextUtils.equals(macAddress.toLowerCase(),
									wifi.getBSSID().toLowerCase())) {
								matchedLocation = info;
								break;
							}
						}
					}
				}
			}
			return matchedLocation;
		}
		return null;
	}

	public void refreshAttendance() {
		// Marks the state as loading before the view refreshes, so the view sees the loading state
		// while GPS and WiFi run.
		signStatus = LOC_TYPE_LOADING;
		getView().refreshAttendance();
		refreshLocations();
	}

	private void refreshLocations() {
		refreshGps();
		refreshWifi();
	}

	private void refreshGps() {
		// CompositeDisposable.remove also disposes the old subscription, so a locate still running
		// is cancelled. If the GPS flag is off, no new locate starts and locateStatus keeps its
		// last value.
		if (locateDisposable != null) {
			disposables.remove(locateDisposable);
		}
		if (GPS == (signFlags & GPS)) {
			locateByGps();
		}
	}

	private void refreshWifi() {
		// Same cancel-then-restart rule as refreshGps, applied to the WiFi scan.
		if (wifiDisposable != null) {
			disposables.remove(wifiDisposable);
		}
		if (WIFI == (signFlags & WIFI)) {
			scanWifi();
		}
	}

	/**
	 * Clocking is possible when a pending clock exists or any record is marked to be updated.
	 */
	public boolean canClock() {
		return attendance != null && (attendance.getToBeClockVo() != null
				|| hasToBeUpdated(attendance));
	}

	/**
	 * Type 7, and groups with no locations, use GPS only. Otherwise the flags are the union of the
	 * configured kinds: one GPS and one WiFi entry give 0x11, and WiFi entries alone give 0x10, so
	 * no GPS fix is taken.
	 */
	private int computeSignFlags(AttendanceDayInfo attendance) {
		int signFlags = GPS;
		if (7 != attendance.getAttendType()) {
			AttendanceGroupInfo group = attendance.getAttendEmpCalender().getGroup();
			List<AttendanceLocationInfo> infoList = group.getLocationList();
			if (!CollectionUtils.isEmpty(infoList)) {
				signFlags = 0;
				for (AttendanceLocationInfo info : infoList) {
					signFlags = info.isWifi() ? signFlags | WIFI : signFlags | GPS;
				}
			}
		}
		return signFlags;
	}

	@Override
	public void onItemSelected(AttendaceItem item) {
		if (item.toBeClockVo != null) {
			int stateLate = item.toBeClockVo.isLate() ? 1 : 0;
			// For a pending clock on a non-7 item, when isLocationReady is false and nothing
			// matched, and the group allows outside clocking, the item is marked with the late
			// flag combined with 30. The view receives the item in every case.
			if (7 != item.attendanceType) {
				if (!isLocationReady() && matchedLocation == null) {
					if (item.group.getConfig().isPermitClockOutside()) {
						item.modulatedCheckResult = BitFlagHelper.combineBits(stateLate, 30);
					}
				}
			}
		}
		getView().onTimeSelected(attendDate, item);
	}

	private void locateByGps() {
		locationData.setLocateSuccess(false);
		locateStatus = LOC_TYPE_LOADING;
		// Locating and reverse geocoding run as one chain. Emissions are skipped once the chain is
		// disposed, so a cancelled refresh delivers nothing.
		locateDisposable = Observable.create((ObservableOnSubscribe<Address>) emitter -> locator.locateCurrent(new MapCallback<Address>() {
					@Override
					public void onResult(Address result) {
						if (!emitter.isDisposed()) {
							emitter.onNext(result);
						}
					}

					@Override
					public void onError(int errorCode, String desc) {
						if (!emitter.isDisposed()) {
							emitter.onError(new IllegalStateException(desc));
						}
						Logs.error(TAG, "定位失败——errorCode：" + errorCode + "——desc：" + desc);
					}
				}))
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.flatMap(address -> Observable.create((ObservableOnSubscribe<Address>) emitter -> locator.reverseGeocode(address.getMapPoint(),
						500F,
						new MapCallback<Address>() {
							@Override
							public void onResult(Address result) {
								if (!emitter.isDisposed()) {
									emitter.onNext(result);
								}
							}

							@Override
							public void onError(int errCode, String msg) {
								if (!emitter.isDisposed()) {
									Logs.error(TAG,
											"逆地理解析失败——errorCode：" + errCode + "——desc：" + msg + "address："
													+ String.valueOf(address));
									emitter.onNext(address);
								}
							}
						})))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Address>() {
					@Override
					public void accept(Address address) throws Exception {
						// Results that arrive after the view is detached are dropped, and
						// locateStatus is left loading.
						if (isViewAttached()) {
							locationData.setLocateSuccess(true);
							// The point is stored in WGS84, and the distance checks and the upload
							// read it in that form.
							address.setMapPoint(address.getMapPoint().copy(CoordinateType.WGS84));
							locationData.setAddress(address);
							locateStatus = LOC_TYPE_READY;
							updateSignStatus();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (isViewAttached()) {
							locationData.setLocateSuccess(false);
							locateStatus = LOC_TYPE_READY;
							updateSignStatus();
							// The GPS prompt is shown only while the fragment is visible, and only
							// for the first failure.
							if (!getView().isFragmentHidden() && !locateErrorShown) {
								locateErrorShown = true;
								showLocateError();
							}
						}
					}
				});
		disposables.add(locateDisposable);
	}

	private void scanWifi() {
		locationData.setWifiEnable(false);
		wifiStatus = LOC_TYPE_LOADING;
		wifiDisposable = Observable.create((ObservableOnSubscribe<List<WifiLocationInfo>>) emitter -> {
					Context context = SOSApplication.getAppContext();
					if (DeviceInfo.isWifiOn(context)) {
						WifiManager wifiManager = (WifiManager) context.getSystemService(
								Context.WIFI_SERVICE);
						List<WifiLocationInfo> result = null;
						int count = 0;
						// Rescan until a configured WiFi is seen or the attempt budget is used up
						while (count < 50 && !emitter.isDisposed()) {
							try {
								// Scan results are read only when location services are ready.
								// Otherwise only the connected access point is used, and the loop
								// exits after one pass.
								if (CommonUtils.isLocationReady(SOSApplication.getAppContext())) {
									result = CollectionUtils.convert(wifiManager.getScanResults(),
											new CollectionUtils.Converter<ScanResult, WifiLocationInfo>() {
												@Override
												public WifiLocationInfo convert(int index, ScanResult scanResult) {
													return new WifiLocationInfo(scanResult);
												}
											});
									if (wifiManager.isWifiEnabled() && isWifiConnected()) {
										WifiInfo wifiInfo = wifiManager.getConnectionInfo();
										if (wifiInfo != null
												&& !TextUtils.isEmpty(wifiInfo.getBSSID())) {
											result.add(new WifiLocationInfo(wifiInfo));
										}
									}
									if (CollectionUtils.isEmpty(result)) {
										count = count + 10;
									} else {
										// The scan stops early when no day is loaded, or when
										// containsWifi reports a match; containsWifi also returns
										// true when the group is missing or has no locations.
										if (attendance == null || attendance.getAttendEmpCalender() == null) {
											break;
										}
										if (containsWifi(attendance.getAttendEmpCalender()
												.getGroup(), result)) {
											break;
										}
										count = count + 10;
									}
									// A started scan gets 4 seconds to produce results, and a
									// refused one waits 1 second. An interrupted sleep retries,
									// and that pass still counts toward the budget.
									boolean success = wifiManager.startScan();
									if (success) {
										Thread.sleep(4000L);
									} else {
										Thread.sleep(1000L);
									}
									if (!emitter.isDisposed()) {
										continue;
									}
								} else if (wifiManager.isWifiEnabled() && isWifiConnected()) {
									result = new ArrayList<>();
									WifiInfo wifiInfo = wifiManager.getConnectionInfo();
									if (wifiInfo != null
											&& !TextUtils.isEmpty(wifiInfo.getBSSID())) {
										result.add(new WifiLocationInfo(wifiInfo));
									}
								}
							} catch (InterruptedException e) {
								continue;
							}
							break;
						}
						// A null or empty result is reported as an error, which clears the list
						// and leaves isWifiEnable false.
						if (CollectionUtils.isEmpty(result)) {
							if (!emitter.isDisposed()) {
								emitter.onError(new IllegalStateException("WiFi 扫描结果为空"));
							}
						} else {
							if (!emitter.isDisposed()) {
								emitter.onNext(result);
							}
						}
					} else {
						emitter.onError(new IllegalStateException("wifi 开关关闭"));
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<WifiLocationInfo>>() {
					@Override
					public void accept(List<WifiLocationInfo> wifiLocationInfos) throws Exception {
						// Unlike the GPS subscriber, neither WiFi handler checks isViewAttached
						// before updating state and the view.
						locationData.setWifiEnable(true);
						locationData.setWiFiList(wifiLocationInfos);
						wifiStatus = LOC_TYPE_READY;
						updateSignStatus();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						locationData.setWiFiList(null);
						wifiStatus = LOC_TYPE_READY;
						updateSignStatus();
					}
				});
		disposables.add(wifiDisposable);
	}

	/**
	 * READY means both sources have finished, not that either one matched. Once both are done, the
	 * view refreshes and the poll timer restarts from 0.
	 */
	private synchronized void updateSignStatus() {
		if (LOC_TYPE_READY == locateStatus && LOC_TYPE_READY == wifiStatus) {
			if (LOC_TYPE_READY != signStatus) {
				signStatus = LOC_TYPE_READY;
			}
			getView().refreshAttendance();
			pollTimer.setStart(0L).start();
		} else {
			// While one source is still running, an early READY is given only when the finished
			// source already places the user in range. A GPS fix inside any GPS location, or a
			// missing calendar or group, wins and returns without checking WiFi.
			if (attendance == null) {
				return;
			}
			if (LOC_TYPE_READY == locateStatus && locationData.isLocateSuccess()) {
				boolean gpsRangeMatches = attendance.getAttendEmpCalender() == null
						|| attendance.getAttendEmpCalender().getGroup() == null || isInGpsRange(
						attendance.getAttendEmpCalender().getGroup(), locationData.getAddress());
				if (gpsRangeMatches) {
					signStatus = LOC_TYPE_READY;
					getView().refreshAttendance();
				}
				return;
			}
			// Otherwise a finished WiFi scan that saw a configured BSSID also sets READY early.
			// Failing both checks, the status stays loading until the other source finishes.
			boolean wifiMatches = LOC_TYPE_READY == wifiStatus && locationData.isWifiEnable()
					&& attendance.getAttendEmpCalender() != null
					&& attendance.getAttendEmpCalender().getGroup() != null && attendance.getAttendEmpCalender()
					.getGroup()
					.getLocationList() != null && matchWifi(locationData.getWiFiList(), attendance.getAttendEmpCalender()
					.getGroup()
					.getLocationList());
			if (wifiMatches) {
				signStatus = LOC_TYPE_READY;
				getView().refreshAttendance();
			}
		}
	}

	/**
	 * Reads the legacy TYPE_WIFI network info and reports true only in the CONNECTED state.
	 */
	private boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) SOSApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	private void showLocateError() {
		// Prompts only when a day is loaded and isLocationReady is false.
		if (attendance != null && !isLocationReady()) {
			GpsPromptUtil.showGpsPrompt(getActivity2());
		}
	}

	@Override
	public boolean isLocationReady() {
		if (attendance == null) {
			return false;
		}
		if (7 == attendance.getAttendType()) {
			return false;
		}
		List<AttendanceLocationInfo> infoList = attendance.getAttendEmpCalender().getGroup().getLocationList();
		if (!CollectionUtils.isEmpty(infoList)) {
			for (AttendanceLocationInfo info : infoList) {
				if (info.isWifi()) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public boolean isToday() {
		// Compares against server time rather than the device clock.
		return DateUtils2.isSameDay(attendDate,
				ServerTimeManager.getInstance().getServerTime());
	}

	public void clockIn(AttendaceItem selectedItem) {
		// The throttle check runs before any location checks; when it blocks, it also shows its
		// own tip.
		if (isTooFrequent()) {
			return;
		}
		int stateLate = selectedItem.toBeClockVo != null
				&& selectedItem.toBeClockVo.isLate() ? 1 : 0;
		// The first two branches reject the clock: type 7 without a fix, and a non-7 item outside
		// every location whose group forbids outside clocking.
		if (7 == selectedItem.attendanceType && matchedLocation == null) {
			getView().showAddress(ResUtil.getString(
					R.string.bunengdaka_dingweishibai), ResUtil.getString(R.string.i_know));
		} else if (7 != selectedItem.attendanceType
				&& matchedLocation == null
				&& !selectedItem.group.getConfig().isPermitClockOutside()) {
			getView().showAddress(ResUtil.getString(
					R.string.jinzhiwaiqindaka_desc), ResUtil.getString(R.string.i_know));
		} else {
			// Outside clocking that is permitted skips the server pre-check, and the view receives
			// the item marked with the late flag combined with 30.
			if (7 != selectedItem.attendanceType
					&& matchedLocation == null
					&& selectedItem.group.getConfig().isPermitClockOutside()) {
				selectedItem.modulatedCheckResult = BitFlagHelper.combineBits(
						stateLate, 30);
				getView().onTimeSelected(attendDate, selectedItem);
				return;
			}
			// The pre-check id is the class time id for types 1 and 2, the class id for type 4,
			// and 0 for every other type.
			long id = 0L;
			if (selectedItem.attendanceType == 1
					|| selectedItem.attendanceType == 2) {
				id = selectedItem.classTimeBean.getId();
			} else if (selectedItem.attendanceType == 4) {
				id = selectedItem.classDetail.getClassId();
			}
			long clockId = id;
			repository.fetchClockInfo(empCode, attendDate, id, selectedItem.type)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).toObservable()
					.subscribe(new Observer<ClockRecord>() {

						@Override
						public void onSubscribe(Disposable d) {

						}

						@Override
						public void onNext(ClockRecord record) {
							// matchedLocation is read again when the response arrives. A result
							// type of 1 to 4, or no match, hands the item back to the view marked
							// with the result type. Any other result with a match uploads at once;
							// for example, result 2 with a match is combined with 0.
							if ((record.getResultType() > 0
									&& record.getResultType() < 5)
									|| matchedLocation == null) {
								// A pending clock not yet marked late becomes late when the server
								// returns 1 to 3, and the view stops refreshing.
								if (selectedItem.toBeClockVo != null && !selectedItem.toBeClockVo
										.isLate() && record.getResultType() > 0
										&& record.getResultType() < 4) {
									selectedItem.toBeClockVo.setLate(true);
									getView().stopRefresh();
								}
								int stateWifi = 0;
								if (matchedLocation == null) {
									stateWifi = 30;
								}
								selectedItem.modulatedCheckResult = BitFlagHelper.combineBits(
										record.getResultType(), stateWifi);
								getView().onTimeSelected(attendDate, selectedItem);
								try {
									Logs.info(TAG, "非正常打卡 id:" + clockId
											+ "服务器返回结果" + record.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								uploadClock(selectedItem);
							}
						}

						@Override
						public void onError(Throwable t) {
							getView().showAddress(t.getMessage(), ResUtil.getString(R.string.i_know));
							try {
								String curLoc = matchedLocation == null ? "NULL" : matchedLocation
										.toString();
								String recvdLoc = locationData == null ? "NULL" : locationData
										.toString();
								Logs.error(TAG, "预打卡校验失败: " + t.getMessage() + t.getMessage()
										+ " 打卡时符合要求的位置&WiFi信息："
										+ curLoc + " 实际的位置&WiFi信息："
										+ recvdLoc + " 打卡的条目信息："
										+ selectedItem.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onComplete() {

						}
					});
		}
	}

	public boolean isTooFrequent() {
		// Uses server time. For example, a clock at T followed by one at T plus 20 seconds is
		// refused, because 20000 is less than 30000.
		if (ServerTimeManager.getInstance().getServerTime() - lastClockTime < 30 * 1000) {
			getView().showAddress(ResUtil.getString(R.string.dakazuixiaoshi_tip),
					ResUtil.getString(R.string.i_know));
			return true;
		}
		return false;
	}

	public void uploadClock(final AttendaceItem item) {
		ClockSignRequestParam params = buildClockParams(item);
		try {
			Logs.info(TAG,
					"打卡上传参数：" + (params == null ? "NULL" : params.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		repository.saveClockData(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).toObservable()
				.subscribe(new Observer<ClockResult>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(ClockResult clockResult) {
						// Only a result without an invalid message starts the 30-second throttle.
						// The day is always reloaded so the items reflect the new record.
						if (TextUtils.isEmpty(clockResult.getInvalidResultMessage())) {
							lastClockTime = ServerTimeManager.getInstance().getServerTime();
						}
						getView().showSignResult(clockResult);
						loadAttendance(attendDate, true);
						try {
							Logs.info(TAG, "打卡操作成功：" + clockResult.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable t) {
						getView().showAddress(t.getMessage(), ResUtil.getString(R.string.i_know));
						try {
							String curLoc = matchedLocation == null ? "NULL" : matchedLocation.toString();
							String recvdLoc = locationData == null ? "NULL" : locationData.toString();
							Logs.error(TAG, "打卡失败: " + t.getMessage() + t.getMessage()
									+ " 打卡时符合要求的位置&WiFi信息："
									+ curLoc + " 实际的位置&WiFi信息："
									+ recvdLoc + " 打卡的条目信息："
									+ item.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Expects matchedLocation to be set. A WiFi match sends the device token, MAC and name with
	 * the coordinate slots left null, then adds the current GPS address when one exists. A GPS
	 * match takes its coordinates from the current fix.
	 */
	private ClockSignRequestParam buildClockParams(AttendaceItem item) {
		ClockSignRequestParam params;
		// An RSSI of Integer.MIN_VALUE is sent as null, in both branches.
		int rssi = WifiScanHelper.getWifiRssi(SOSApplication.getAppContext());
		if (matchedLocation.isWifi()) {
			params = new ClockSignRequestParam(attendDate,
					item.group == null ? null : item.group.getId(),
					item.classDetail == null ? null : item.classDetail.getClassId(),
					item.classTimeBean == null ? null : item.classTimeBean.getId(),
					item.type,
					null,
					null,
					null,
					null,
					DeviceInfo.getDeviceToken(SOSApplication.getAppContext()),
					"n",
					-1,
					MobileNetDbmProvider.getInstance().getInfo().getmDBM(),
					rssi == Integer.MIN_VALUE ? null : rssi,
					matchedLocation.getMacAddress(),
					matchedLocation.getName());
			Address address = locationData.getAddress();
			if (address != null) {
				String areaAddress;
				if (TextUtils.isEmpty(address.getFormattedAddress())) {
					areaAddress = address.getCity() + address.getDistrict();
				} else {
					areaAddress = address.getFormattedAddress();
				}
				areaAddress = TextUtils.isEmpty(address.getFormattedAddress()) ? areaAddress : address.getFormattedAddress();
				params.setAddress(areaAddress);
				params.setPoiName(address.getName());
				params.setLongitude(address.getMapPoint().getLongitude());
				params.setLatitude(address.getMapPoint().getLatitude());
			}
		} else {
			// A satellite count of 0, including the case where no point is available, is sent as
			// null.
			int count = 0;
			if (locationData.getAddress() != null
					&& locationData.getAddress().getMapPoint() != null) {
				count = locationData.getAddress().getMapPoint().getSatelliteCount();
			}
			params = new ClockSignRequestParam(attendDate,
					item.group == null ? null : item.group.getId(),
					item.classDetail == null ? null : item.classDetail.getClassId(),
					item.classTimeBean == null ? null : item.classTimeBean.getId(),
					item.type,
					locationData.getAddress().getMapPoint().getLongitude(),
					locationData.getAddress().getMapPoint().getLatitude(),
					matchedLocation.getAreaAddress(),
					null,
					"",
					null,
					"",
					DeviceInfo.getDeviceToken(SOSApplication.getAppContext()),
					"n",
					LocationTypeHelper.toLocationCode(locationData.getAddress()
							.getMapPoint()
							.getLocaleType()),
					1,
					count == 0 ? null : count,
					MobileNetDbmProvider.getInstance().getInfo().getmDBM(),
					rssi == Integer.MIN_VALUE ? null : rssi,
					(7 == item.attendanceType ? 0 :
							(int) CoordinateUtil.getDistance(matchedLocation.getLongitude().doubleValue(),
									matchedLocation.getLatitude().doubleValue(),
									locationData.getAddress()
											.getMapPoint()
											.getLongitude(),
									locationData.getAddress()
											.getMapPoint()
											.getLatitude())),
					matchedLocation.getName());
		}
		return params;
	}

	public void loadClassList() {
		repository.queryClassesByDate(attendDate)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).toObservable()
				.subscribe(new Observer<List<SimpleClassWrapperInfo>>() {
					@Override
					public void onSubscribe(Disposable d) {
						getView().showLoading();
					}

					@Override
					public void onNext(List<SimpleClassWrapperInfo> list) {
						getView().hideLoading();
						getView().showSelectClassDialog(list);
					}

					@Override
					public void onError(Throwable t) {
						getView().hideLoading();
					}

					@Override
					public void onComplete() {
						getView().hideLoading();
					}
				});
	}

	public void selectClass(SimpleClassWrapperInfo info, SelectClassDialog dialog) {
		String type;
		Long groupId;
		Long classId = null;
		// A rest choice sends type "n" with no class. A group id of 0 falls back to the loaded
		// calendar's group, so attendance must be loaded for that case. A work choice sends "y"
		// with the chosen group and class.
		if (info.isRest()) {
			type = "n";
			groupId = info.getGroupId() == 0L ? attendance.getAttendEmpCalender()
					.getGroup()
					.getId() : info.getGroupId();
		} else {
			type = "y";
			groupId = info.getGroupId();
			classId = info.getClassId();
		}
		repository.saveWorkCalendar(groupId, classId, attendDate, type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).toObservable()
				.subscribe(new Observer<Object>() {
					@Override
					public void onSubscribe(Disposable d) {
						getView().showLoading();
					}

					@Override
					public void onNext(Object o) {
						getView().hideLoading();
					}

					@Override
					public void onError(Throwable t) {
						getView().hideLoading();
						ToastUtils.showToast(SOSApplication.getAppContext(), t.getMessage());
					}

					@Override
					public void onComplete() {
						// The dialog closes and the day reloads only on completion. An error shows
						// the message as a toast and leaves the dialog open.
						getView().hideLoading();
						dialog.dismissSafely();
						loadAttendance(attendDate, true);
					}
				});
	}

	@Override
	public void onBack() {
		super.onBack();
		pollTimer.stop();
		// clear, unlike dispose, disposes the current GPS and WiFi work but keeps the container
		// usable for later refreshes.
		disposables.clear();
	}

	private boolean hasToBeUpdated(AttendanceDayInfo attendance) {
		if (!CollectionUtils.isEmpty(attendance.getAttendEmpRecordList())) {
			for (AttendanceRecord record : attendance.getAttendEmpRecordList()) {
				if (record.isToBeUpdate()) {
					return true;
				}
			}
		}
		return false;
	}

	public void locateAndClockIn(AttendaceItem item) {
		// The order matters: matchedLocation must be computed from the latest readings before
		// clockIn branches on it.
		getLocationInfo(item.group);
		clockIn(item);
	}

	@Override
	public void onItemRemoved(final AttendaceItem selected) {
		getView().showLocations(selected.group.getLocationList());
	}

	/**
	 * A missing group, or one with no locations, counts as a match, which ends the WiFi scan loop
	 * early.
	 */
	public boolean containsWifi(AttendanceGroupInfo groupInfo, List<WifiLocationInfo> results) {
		if (groupInfo != null) {
			List<AttendanceLocationInfo> locations = groupInfo.getLocationList();
			if (!CollectionUtils.isEmpty(locations)) {
				return matchWifi(results, locations);
			}
		}
		return true;
	}

	/**
	 * Any configured WiFi whose MAC equals a seen BSSID, ignoring case, is enough; for example,
	 * "AA:BB" matches "aa:bb". WiFi entries with an empty MAC are skipped.
	 */
	private boolean matchWifi(List<WifiLocationInfo> results, @NonNull List<AttendanceLocationInfo> locations) {
		String macAddress;
		for (AttendanceLocationInfo loc : locations) {
			if (loc.isWifi()) {
				macAddress = loc.getMacAddress();
				if (!TextUtils.isEmpty(macAddress)) {
					for (WifiLocationInfo wifi : results) {
						if (TextUtils.equals(macAddress.toLowerCase(), wifi.getBSSID().toLowerCase())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private boolean isInGpsRange(AttendanceGroupInfo group, Address address) {
		// No locations counts as in range. WiFi entries are ignored, so a group with only WiFi
		// locations is never in GPS range. GPS entries without coordinates are skipped.
		List<AttendanceLocationInfo> locations = group.getLocationList();
		if (!CollectionUtils.isEmpty(locations)) {
			for (AttendanceLocationInfo loc : locations) {
				if (!loc.isWifi() && loc.getLongitude() != null && loc.getLatitude() != null) {
					MapPoint point = address.getMapPoint();
					double distance = CoordinateUtil.getDistance(loc.getLongitude()
									.doubleValue(), loc.getLatitude()
									.doubleValue(), point.getLongitude(),
							point.getLatitude());
					// The boundary is inclusive, as in getLocationInfo: a point exactly scopeMeter
					// away counts as in range.
					if (distance <= loc.getScopeMeter()) {
						return true;
					}
				}
			}
			return false;
		} else {
			return true;
		}
	}
}
