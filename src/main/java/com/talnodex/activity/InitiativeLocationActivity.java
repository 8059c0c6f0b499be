/*
 * Lets the user pick a location for a visit or a schedule: it starts a location client, marks the
 * fix on a map, searches points of interest within searchRadius of it and lists them, then hands
 * back the chosen point as a PointInfo extra. initView calls initLocationAndMap, which builds a
 * LocationManager2 and a MapController for the user's map type; MapCallback.onMapReady calls
 * onSyncPrepare, and LocationCallback fills currentLocation and the POI list. A tap on a row posts
 * message 10001, whose handler fills selectedLocation, and returnResult prefers that over
 * currentLocation. When the executeSchedule extra is set, the public static draft fields decide
 * whether a schedule draft is saved and its template page opened on confirm, or deleted on Back.
 */
package com.talnodex.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.talnodex.ResourceHelper;
import com.talnodex.adapter.PoiSearchAdapter;
import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.datareport.ReportManager;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ScheduleDraftDao;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.log.Logs;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.location.entity.Location;
import com.talnodex.map.config.HistoryPointStore;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.page.search.PoiSearchActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.photo.PhotoDao;
import com.talnodex.userdefined.photo.PhotoUploader;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.GpsPromptUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.lib_map.coord.CoordinateConverter2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements its own listeners: the POI adapter calls onItemClick2, and BasePresenter results
 * arrive through onResult; both end at the 10001 handler.
 */
public class InitiativeLocationActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PoiSearchAdapter.OnPoiClickListener, BasePresenter.HandlerListener {
	private static final String TAG = "InitiativeLocationActivity";
	/**
	 * The Intent this screen works with. onCreate restores it from the saved bundle, otherwise
	 * initView takes it from getIntent. returnResult puts pointInfo and the photo extras into this
	 * same object and passes it to setResult, so the caller also gets back the extras it launched
	 * with.
	 */
	private Intent intent;

	private TextView mapTypeText;

	/**
	 * initLocationAndMap replaces both of these together on every map type change, pausing and
	 * destroying the old ones first.
	 */
	private MapController mapManager;
	private LocationManager2 locationService;

	/**
	 * Rows shown in the list. onItemClick and onItemClick2 index into it by adapter position, so
	 * each shown place that gives the adapter new points also reassigns or refills this list:
	 * onPoiResult, the keyword result in onActivityResult, searchNearbyPoi and reloadMap.
	 */
	private ArrayList<PointInfo> poiList = new ArrayList<PointInfo>();
	private LinearLayout mProgressLayout;
	private PoiSearchAdapter mAdapter;

	private TextView poiSearchBtn;

	/**
	 * Map type icons shown above mapTypeText; initView sets their bounds, which
	 * setCompoundDrawables needs in order to draw them.
	 */
	private Drawable baiduIcon;
	private Drawable gaodeIcon;
	private Drawable googleIcon;
	/**
	 * Set only by buildSearchRangeTip. Every nearby search uses it, and mergeNearbyPois compares
	 * it with AMapUtils line distances, which are in meters.
	 */
	private int searchRadius; //搜索周边距离点范围
	/**
	 * Starts from the intent_key_visit_img extra (null when absent) and is replaced by a camera
	 * result. A non-empty path makes returnResult save and upload a photo record; the value is
	 * always echoed back in the result intent.
	 */
	private String visitImgPath = "";
	private String visitImgDesc = "";

	/**
	 * Set by onLocationChanged or overwritten in onSyncPrepare. confirmLocation returns at once
	 * only when its address is non-empty, which onAddressResolved can fill in.
	 */
	private Location currentLocation = null; // 当前定位位置,用于搜索周边兴趣点
	/**
	 * Filled by the 10001 handler and by a keyword search result, and cleared by the locate
	 * button; while it is null, returnResult and saveLastLocation fall back to currentLocation.
	 */
	private Location selectedLocation = null; // 选中兴趣点,用于最终返回
	private PointInfo selectedPoint; //最终返回结果
	/**
	 * Comes from the executeSchedule extra. When true, Back deletes the stored record of
	 * currentDraft, and confirming publishes resultPoint and runs execSchedule.
	 */
	private boolean isExecuteSchedule;

	private RecyclerView poiListView;

	private ProgressBar poiProgress;

	private TextView poiListTip;

	private ImageView poiRetryImg;

	/**
	 * Customer position from the launch extras, converted from WGS-84 to GCJ-02 in onCreate. It is
	 * null when a raw coordinate is 0 or the name is empty, and it keeps only the address when
	 * parsing fails. onPoiResult compares it with the fix, and its address goes to execSchedule as
	 * the customer name.
	 */
	private PointInfo customerPoint;

	/**
	 * The param_business_type extra; the value "1" fixes searchRadius at 1500 instead of the user
	 * setting.
	 */
	private String businessType;

	private String customerCode; //从日程/日程报表list页面进入,存放customer code，用于添加要签到位置

	/**
	 * Static state shared through the class: the draft to execute and the three flags passed to
	 * execSchedule as hasTemplate, isRequired and isEditable. resultPoint receives the confirmed
	 * point when isExecuteSchedule is set. Being static, these values outlive any one instance of
	 * the screen.
	 */
	public static ScheduleDraft currentDraft;
	public static boolean isDraftSubmitted;
	public static boolean isDraftRequired;
	public static boolean isDraftEditable;
	public static PointInfo resultPoint;

	/**
	 * Message 10001 carries the PointInfo chosen in the list. The handler draws a link from the
	 * current position, once there is one, to that point and copies the point into selectedLocation, which
	 * returnResult then prefers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10001: {
				PointInfo point = (PointInfo) msg.obj;
				if (point != null) {
					// toMapPoint places the pin according to the current map type, so on Baidu
					// maps the coordinates are converted here.
					MapPoint2 to = toMapPoint(point);
					to.setBitmapRes(R.drawable.map_loc_ing);
					if (selectedLocation == null) {
						selectedLocation = new Location();
					}
					// The line from the user's position is drawn only once a fix exists; the
					// chosen pin is added either way.
					if (currentLocation != null) {
						MapPoint2 from = toMapPoint(currentLocation);
						from.setBitmapRes(R.drawable.location_poi_loc);
						mapManager.linkPoints(from, to);
					}
					mapManager.addMarker(to);

					// The city comes from the fix, not from the POI, so that getAddressText can
					// put it in front of the POI address on return.
					if(currentLocation != null) {
						selectedLocation.setCity(currentLocation.getCity());
					}
					selectedLocation.setAddress(point.getAddress());
					selectedLocation.setPoiName(point.getPoiName());
					selectedLocation.setLatitude(point.getLatitude());
					selectedLocation.setLongitude(point.getLongitude());
					selectedLocation.setLocType(point.getLocationType());
					// The radius carries the POI's distance from the fix; returnResult copies it
					// into the result's distance.
					selectedLocation.setRadius(point.getDistance());

					// The map coordinates are stored as well, because toMapPoint(Location) reads
					// pointX and pointY on non-Baidu maps.
					selectedLocation.setPointX(to.getX());
					selectedLocation.setPointY(to.getY());
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Builds a map pin from a Location. On the Baidu map type it converts latitude and longitude
	 * with convertCoordinate and passes longitude first. Other types use the stored pointX and
	 * pointY instead; onSyncPrepare fills those as degrees times 100000, truncated, so longitude
	 * 120.5 and latitude 30.25 become 12050000 and 3025000. The radius is passed through.
	 */
	public static MapPoint2 toMapPoint(Location location) {
		MapPoint2 point = null;
		if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
			LatLng ll = convertCoordinate(location.getLatitude(),
					location.getLongitude());
			point = new MapPoint2(ll.longitude, ll.latitude,
					location.getPoiName(), location.getAddress(),
					location.getRadius());
		} else {
			point = new MapPoint2(location.getPointX(), location.getPointY(),
					location.getPoiName(), location.getAddress(), location.getRadius());
		}
		return point;
	}
	/**
	 * Makes the same choice for a PointInfo, except that non-Baidu types use its longitude and
	 * latitude directly and no radius is passed.
	 */
	public static MapPoint2 toMapPoint(PointInfo point) {
		MapPoint2 point2 = null;
		if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
			LatLng ll = convertCoordinate(point.getLatitude(),
					point.getLongitude());
			point2 = new MapPoint2(ll.longitude, ll.latitude,
					point.getPoiName(), point.getAddress());
		} else {
			point2 = new MapPoint2(point.getLongitude(), point.getLatitude(),
					point.getPoiName(), point.getAddress());
		}
		return point2;
	}

	/**
	 * Treats the input as the Baidu SDK's COMMON coordinate type and returns a new Baidu LatLng in
	 * Baidu map coordinates.
	 */
	public static LatLng convertCoordinate(double latitude, double longitude) {
		LatLng sourceLatLng = new LatLng(latitude, longitude);
		CoordinateConverter converter = new CoordinateConverter();
		// 待转换坐标类型
		converter.from(CoordinateConverter.CoordType.COMMON);
		// sourceLatLng待转换坐标点 LatLng类型
		converter.coord(sourceLatLng);
		// 执行转换操作
		return converter.convert();
	}

	/**
	 * Comes from the is_to_take_photo extra and selects which message showNoDataState shows.
	 */
	private boolean isToTakePhoto = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The Intent saved by onSaveInstanceState is restored before the base class setup, so
		// after recreation initView does not fall back to getIntent.
		if (savedInstanceState != null) {
			intent = savedInstanceState.getParcelable("intent");
		}

		super.onCreate(savedInstanceState);
		if(mapManager != null){
			mapManager.saveState(null);
		}
		// This local Intent shadows the field, so the customer extras are always read from
		// getIntent.
		Intent intent = getIntent();
		if (intent != null) {
			customerPoint = new PointInfo();
			String address = intent.getStringExtra("customer_name");
			customerCode = intent.getStringExtra("customer_code");
			String latitudeStr = intent
					.getStringExtra("customer_latitude");
			String longitudeStr = intent
					.getStringExtra("customer_longitude");
			// Double.parseDouble throws when an extra is missing or not a number; the catch then
			// keeps the customer with only its address set.
			try {
				double latitude = Double.parseDouble(latitudeStr);
				double longitude = Double.parseDouble(longitudeStr);

				// The conversion runs before the check, but the check tests the raw values: a raw
				// latitude or longitude of exactly 0, or an empty name, drops the customer.
				MapPoint point = CoordinateUtil.wgs84ToGcj02(latitude, longitude);
				if (latitude != 0 && longitude != 0 && address != null && !address.equals("")) {
					customerPoint.setLatitude(point.getLatitude());
					customerPoint.setLongitude(point.getLongitude());
					customerPoint.setAddress(address);
				} else {
					customerPoint = null;
				}
			} catch (Exception e) {
				customerPoint.setAddress(address);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the working Intent across recreation; onCreate reads it back under the same key.
		outState.putParcelable("intent", intent);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSyncPrepare() {
		PointInfo point = (PointInfo) intent.getParcelableExtra("pointInfo");
		isToTakePhoto = intent.getBooleanExtra("is_to_take_photo",false);
		isExecuteSchedule = intent.getBooleanExtra("executeSchedule", false);
		visitImgPath = intent.getStringExtra("intent_key_visit_img");
		visitImgDesc = intent.getStringExtra("intent_key_visit_img_desc");
		if (point != null && point.getLatitude() != 0 && point.getLongitude() != 0
				&& currentLocation != null) {
			currentLocation.setLatitude(point.getLatitude());
			currentLocation.setLongitude(point.getLongitude());
			currentLocation.setLocType(point.getLocationType());
			// pointX and pointY are degrees times 100000, truncated to int, which is the form
			// toMapPoint(Location) reads on non-Baidu maps; latitude 30.25 gives 3025000.
			currentLocation.setPointX((int)(point.getLongitude()*100000));
			currentLocation.setPointY((int)(point.getLatitude()*100000));
			currentLocation.setRadius(point.getDistance());
			currentLocation.setPoiName(point.getPoiName());
			currentLocation.setAddress(point.getAddress());
			markCurrentLocation();
			searchNearbyPoi();
		}else{
			locationService.start();
		}
	}

	@Override
	public void initView() {
		if (intent == null) {
			intent = getIntent();
		}
		// businessType has to be read before buildSearchRangeTip runs further down, because it
		// decides the radius.
		businessType = intent.getStringExtra("param_business_type");
		mapTypeText = (TextView) findViewById(R.id.map_change_text);
		// This has to run before the map container is filled, because it creates the MapController
		// whose view is added below.
		initLocationAndMap();
		String titleName = intent.getStringExtra("titleName");
		TextView textLeft = (TextView) findViewById(R.id.top_left_text);
		textLeft.setText(ResourceHelper.getString2(R.string.fanhui));
		textLeft.setOnClickListener(this);
		textView = (TextView) findViewById(R.id.top_activity_name);
		textView.setText(titleName);
		TextView textRight = (TextView) findViewById(R.id.top_right_text);
		textRight.setText(ResourceHelper.getString2(R.string.queding));
		textRight.setOnClickListener(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_mapview);
		linearLayout.addView(mapManager.getView());
		ImageView location = (ImageView) findViewById(R.id.map_location);
		location.setOnClickListener(this);
		mProgressLayout = (LinearLayout) findViewById(R.id.progress_layout); 
		mProgressLayout.setOnClickListener(this);
		poiProgress = (ProgressBar) findViewById(R.id.poi_progress);
		poiListTip = (TextView) findViewById(R.id.poi_list_tip);
		poiRetryImg = (ImageView) findViewById(R.id.poi_retry_img);
		poiListView = (RecyclerView) this.findViewById(R.id.poi_listview);
		poiListView.setLayoutManager(new LinearLayoutManager(this));
		mapTypeText.setOnClickListener(this);

		baiduIcon = ContextCompat.getDrawable(this, R.drawable.map_type_baidu_s);
		gaodeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
		googleIcon = ContextCompat.getDrawable(this, R.drawable.map_type_google_s);
		// 这一步必须要做,否则不会显示.
		baiduIcon.setBounds(0, 0, baiduIcon.getMinimumWidth(),
				baiduIcon.getMinimumHeight());
		gaodeIcon.setBounds(0, 0, gaodeIcon.getMinimumWidth(),
				gaodeIcon.getMinimumHeight());
		googleIcon.setBounds(0, 0, googleIcon.getMinimumWidth(),
				googleIcon.getMinimumHeight());

		// Only the three known map types get an icon; any other value leaves mapTypeText without
		// one. reloadMap repeats this choice after a switch.
		if (UserInfo.getUserInfo().getMapType()
				.equals("com.talnodex.sales.baidu.all")) {
			mapTypeText.setCompoundDrawables(null, baiduIcon, null, null);
		} else if (UserInfo.getUserInfo().getMapType()
				.equals("com.talnodex.sales.gaode")) {
			mapTypeText.setCompoundDrawables(null, gaodeIcon, null, null);
		} else if (UserInfo.getUserInfo().getMapType()
				.equals("com.talnodex.sales.google.all")) {
			mapTypeText.setCompoundDrawables(null, googleIcon, null, null);
		}

		poiSearchBtn = (TextView) findViewById(R.id.poi_search_btn);

		poiSearchBtn.setOnClickListener(this);
		// When a draft is pending, its title replaces the one from the titleName extra.
		if (currentDraft != null) {
			textView.setText(ResourceHelper.getString2(R.string.huibaodingwei));
		}
		// buildSearchRangeTip also sets searchRadius, which every nearby search reads, so it must run before
		// the first search.
		poiSearchBtn.setHint(buildSearchRangeTip());

		//搜索按钮部分
		LinearLayout searchLl = (LinearLayout) findViewById(R.id.poi_search_ll);
		searchLl.setOnClickListener(this);
	}

	/**
	 * Sets searchRadius and returns the hint for the search box. Business type "1" uses 1500.
	 * Otherwise the location place range setting is parsed, which throws NumberFormatException
	 * when it is null or not an integer string. A setting of "800" yields the prefix text, 800 and
	 * the suffix text.
	 */
	private String buildSearchRangeTip() {
		UserSetting setting = CachedUserSetting.getInstance();

		if ("1".equals(businessType)) {
			searchRadius = 1500;
		} else {
			searchRadius = Integer.parseInt(setting.getLocationPlaceRange());
		}


		return ResourceHelper.getString2(R.string.sousuozhouwei) + searchRadius + ResourceHelper.getString2(R.string.mineididian);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_initiative_loc_layout;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logs.info(TAG, "onPause");
		// The null check is there because the map is created only in initView.
		if (mapManager != null) {
			mapManager.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapManager != null) {
			mapManager.onResume();
		}
		// Posting to the progress layout shows the GPS prompt from the message queue after
		// onResume has returned.
		mProgressLayout.post(new Runnable() {
			@Override
			public void run() {
				GpsPromptUtil.showGpsPrompt(InitiativeLocationActivity.this);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logs.info(TAG, "onDestroy");
		long start = System.currentTimeMillis();
		// This expects initView to have created the map and the location client; the client is
		// paused here, not stopped.
		mapManager.destroy();
		locationService.pause();
		Logs.info(TAG, "destroy time =" + (System.currentTimeMillis() - start));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the map type list with request code 99; the chosen type comes back in
		// onActivityResult.
		case R.id.map_change_text: // 地图类型
			Intent intent = new Intent();
			intent.setClass(InitiativeLocationActivity.this,
					MapListActivity.class);
			startActivityForResult(intent, 99);
			break;
		case R.id.top_left_text: // 返回按钮
			// Leaving an executed schedule deletes the draft's stored record by id; onKeyDown does
			// the same for the Back key.
			if(isExecuteSchedule && currentDraft !=null && currentDraft.getId() !=null){

				ScheduleDraftDao scheduleDraftDao =
						DaoManager.getInstance().getScheduleDraftDao();
				scheduleDraftDao.deleteByKey(currentDraft.getId());
			}
			finish();
			break;
		case R.id.top_right_text: // 确定
			confirmLocation();
			break;
		case R.id.map_location: // 定位到当前位置
			// Clearing the selection makes returnResult fall back to the fix. The highlight goes
			// back to row 0, which holds the fix or customer entry when onPoiResult added one.
			if (selectedLocation != null) {
				selectedLocation = null;
			}
			if (currentLocation != null) {
				markCurrentLocation();
				if (mAdapter != null && poiList.size() > 0) {
					mAdapter.setSelectedPosition(0);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.progress_layout: // 重新加载周边位置
			// Retry returns to the loading state with taps turned off; the layout becomes
			// clickable again only when onPoiError reports a failure.
			mProgressLayout.setVisibility(View.VISIBLE);
			poiListView.setVisibility(View.GONE);

			poiProgress.setVisibility(View.VISIBLE);
			poiListTip.setText(ResourceHelper.getString2(R.string.zhoubianweizhijiazaizhong_));

			poiRetryImg.setVisibility(View.GONE);
			mProgressLayout.setClickable(false);
			searchNearbyPoi();
			break;

		// With no photo yet this opens the camera; with one, it shows the photo in the image pager
		// as a file URL.
		case R.id.iv_photo:
			if (TextUtils.isEmpty(visitImgPath)) {
				openCamera();
			} else {
				String[] path = new String[1];
				path[0] = "file:///" + visitImgPath;
				openImagePager(0, path);
			}
			break;
		// Tapping the search row or its text both open the keyword search.
		case R.id.poi_search_ll:
			openPoiSearch();
			break;
		case R.id.poi_search_btn:
			openPoiSearch();
			break;
		default:
			break;
		}

	}
	/**
	 * Starts the keyword search with the current box text and the current fix, which may be null,
	 * under request code 101. The result either replaces the list or triggers a new nearby search.
	 */
	private void openPoiSearch() {
		PoiSearchActivity.startPoiSearch(this, (poiSearchBtn != null && poiSearchBtn.getText() != null) ? poiSearchBtn.getText().toString() : "",
				currentLocation, 101);
	}

	/**
	 * 打开相机拍照
	 */
	private void openCamera() {
		Intent intent = new Intent();
		intent.putExtra("typeFileFolder", "visitingLoaction/camera");
		intent.setClass(this, CameraActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			// An OK result with data shows the keyword and either uses the returned POIs or
			// searches around the fix again. Any other result clears the keyword and searches
			// again.
			if (resultCode == RESULT_OK && data!= null) {
				String keyword = data.getStringExtra("com.talnodex.map.keyword");
				// The keyword is shown only when an adapter exists to highlight it; otherwise the
				// box is cleared.
				if(keyword != null && !keyword.equals("") && mAdapter != null) {
					mAdapter.setKeyword(keyword);
					poiSearchBtn.setText(keyword);
				}else{
					poiSearchBtn.setText("");
				}
				ArrayList<PointInfo> points = data.getParcelableArrayListExtra("com.talnodex.map.PoiList");
				if(points != null && points.size() > 0 && mAdapter != null){
					// The returned list replaces poiList, so the row positions used by
					// onItemClick2 match. Row 0 is selected and then applied to the map and to
					// selectedLocation just as the 10001 handler applies a tapped row.
					poiList = points;
					mAdapter.setPoints(poiList);
					mAdapter.setSelectedPosition(0);
					mAdapter.notifyDataSetChanged();
					PointInfo pointInfo = poiList.get(0);

					MapPoint2 to = toMapPoint(pointInfo);

					to.setBitmapRes(R.drawable.map_loc_ing);

					if (currentLocation != null) {
						MapPoint2 from = toMapPoint(currentLocation);
						from.setBitmapRes(R.drawable.location_poi_loc);
						mapManager.linkPoints(from, to);
					}
					mapManager.addMarker(to);

					if (selectedLocation == null) {
						selectedLocation = new Location();
					}
					if(currentLocation != null){
						selectedLocation.setCity(currentLocation.getCity());
					}
					selectedLocation.setAddress(pointInfo.getAddress());
					selectedLocation.setPoiName(pointInfo.getPoiName());
					selectedLocation.setLatitude(pointInfo.getLatitude());
					selectedLocation.setLongitude(pointInfo.getLongitude());
					selectedLocation.setLocType(pointInfo.getLocationType());
					selectedLocation.setRadius(pointInfo.getDistance());
					selectedLocation.setPointX(to.getX());
					selectedLocation.setPointY(to.getY());
				}else{
					// When no points come back, the highlight keyword is cleared and the nearby
					// list is fetched again around the fix.
					if (mAdapter != null) {
						mAdapter.setKeyword("");
					}
					// 重新搜索周边,显示最新的位置
					if (currentLocation != null && locationService != null) {
						locationService.searchNearby(currentLocation, searchRadius);
					}
				}
			}else{
				if (poiSearchBtn != null) {
					poiSearchBtn.setText("");
				}
				if (mAdapter != null) {
					mAdapter.setKeyword("");
				}
				if(currentLocation !=null && locationService != null) {
					// Baidu searches get a copy of the fix, converted by toMapPoint as in
					// onLocationChanged; the copy carries only the coordinates, name and address.
					if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
						Location location = new Location();
						MapPoint2 mapPoint2 = toMapPoint(currentLocation);
						location.setLatitude(mapPoint2.getLatitude());
						location.setLongitude(mapPoint2.getLongitude());
						location.setPoiName(currentLocation.getPoiName());
						location.setAddress(currentLocation.getAddress());
						locationService.updateLocation(location);
						locationService.searchNearby(location, searchRadius);
					}else{
						locationService.searchNearby(currentLocation, searchRadius);
					}
				}
			}
			break;
		case 1:
			if (data != null) {
				// Stores the photo path that returnResult will save and echo back.
				visitImgPath = data.getExtras().getString("imgfilepath");
				Logs.debug(TAG, "onCameraResult add imgfilepath = " + visitImgPath);
			}
			break;
		case 2:
			if (data != null) {
				// Pager results are only logged, and visitImgPath stays unchanged.
				String[] path = data.getExtras().getStringArray("path");
				Logs.debug(TAG, "onCameraResult delete imgfilepath = " + Arrays.toString(path));
			}
			break;	
		case 99:	
			if (data != null) {
				// The map type is switched and the map rebuilt only when the chosen type differs
				// from the current one; an unknown or missing type is ignored.
				String newMapType = data.getStringExtra("selectMapType");

				// 百度地图
				if ("com.talnodex.sales.baidu.all".equals(newMapType)) {
					if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
						UserInfo.getUserInfo().setMapType(
								"com.talnodex.sales.baidu.all");
						// 刷新地图
						reloadMap();
					}

				} else if ("com.talnodex.sales.gaode".equals(newMapType)) {
					if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
						UserInfo.getUserInfo().setMapType(newMapType);
						// 刷新地图
						reloadMap();
					}

				} else if ("com.talnodex.sales.google.all".equals(newMapType)){
					if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
						UserInfo.getUserInfo().setMapType(newMapType);
						// 刷新地图
						reloadMap();
					}
				}

			}

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Creates the location client and the map controller for the current map type, pausing and
	 * destroying any previous ones first. On first use the type is set to Gaode before anything is
	 * built, and initClient receives the same type string.
	 */
	private void initLocationAndMap() {

		// 第一次启动且用户没有手动设置过地图类型,则将默认的地图类型为高德
		if (PreferenceHelper.isFirstUseMap()) {
			// The first-use flag is cleared before the type is set, so this default is applied
			// only once.
			PreferenceHelper.setFirstUseMap(false);
			UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
		}

		MapNavigation.toggleMapType();
		MapNavigation.setMapVisibility(mapTypeText);

		if (locationService != null) {
			locationService.pause();
		}
		locationService = new LocationManager2(context, new LocationCallback());
		locationService.initClient(UserInfo.getUserInfo().getMapType());
		if (mapManager != null) {
			mapManager.destroy();
		}

		// The Baidu controller gets the activity itself as its context; other types get the
		// inherited context field.
		if(UserInfo.getUserInfo().getMapType() != null && UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
			mapManager = new MapController(this, new MapCallback(), UserInfo
					.getUserInfo().getMapType());
		}else {
			mapManager = new MapController(context, new MapCallback(), UserInfo
					.getUserInfo().getMapType());
		}

	}

	/**
	 * Applies a map type change. It rebuilds the client and the controller, swaps the new map view
	 * into the container, updates the icon and resets the list to its loading state with retry
	 * off. No search starts here; MapCallback.onMapReady, passed to the new controller, is what
	 * calls onSyncPrepare.
	 */
	private void reloadMap() {
		initLocationAndMap();
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_mapview);
		linearLayout.removeAllViews();
		linearLayout.addView(mapManager.getView());

		if (UserInfo.getUserInfo().getMapType()
				.equals("com.talnodex.sales.baidu.all")) {
			mapTypeText.setCompoundDrawables(null, baiduIcon, null, null);
		} else if (UserInfo.getUserInfo().getMapType()
				.equals("com.talnodex.sales.gaode")) {
			mapTypeText.setCompoundDrawables(null, gaodeIcon, null, null);
		} else if (UserInfo.getUserInfo().getMapType()
				.equals("com.talnodex.sales.google.all")) {
			mapTypeText.setCompoundDrawables(null, googleIcon, null, null);
		}

		// poiList is emptied in place, and an adapter is created only if none exists yet.
		poiList.clear();
		if(mAdapter == null){
			mAdapter = new PoiSearchAdapter(this, poiList);
			mAdapter.setListener(this);
		}
		poiListView.setAdapter(mAdapter);
		poiListView.setVisibility(View.GONE);

		mProgressLayout.setVisibility(View.VISIBLE);
		poiProgress.setVisibility(View.VISIBLE);
		poiListTip.setText(ResourceHelper.getString2(R.string.zhoubianweizhijiazaizhong_));
		poiRetryImg.setVisibility(View.GONE);
		mProgressLayout.setClickable(false);
		mapManager.saveState(null);
	}

	/**
	 * Uses request code 2; onActivityResult only logs the pager's result.
	 */
	public void openImagePager(int pos, String[] photoUrls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", photoUrls);
		intent.putExtra("image_index", pos);
		startActivityForResult(intent, 2);
	}

	/**
	 * Stores the photo in two steps: a header row, whose id links a detail row, and then an upload
	 * by that id. The file name is the text after the last slash, so /a/b/visit.jpg gives
	 * visit.jpg, and a path with no slash is used whole.
	 */
	public void savePhotoRecord(String picPath, String photoDesc, String custCode) {
		long recordId = insertPhotoRecord(custCode, photoDesc);
		String picName = (picPath.substring(picPath.lastIndexOf("/") + 1, picPath.length()));
		updatePhotoRecord(recordId, picPath, picName, photoDesc);
		PhotoUploader photoUploader = new PhotoUploader(this, recordId, ResourceHelper.getString2(R.string.yewupaizhaoxinxi));
		photoUploader.uploadPhotos();
	}

	/**
	 * Inserts the header row. An empty description falls back to a fixed default text, and the
	 * time is the current moment. It returns the id from insertPhotoMessage, which savePhotoRecord
	 * passes on.
	 */
	private long insertPhotoRecord(String custCode, String photoDesc) {
		ContentValues values = new ContentValues();
		String desc = android.text.TextUtils.isEmpty(photoDesc) ? ResourceHelper.getString2(R.string.baifangpaizhaoquerenweizhixinxi) : photoDesc;
		values.put("code", custCode);
		values.put("name", desc);
		values.put("renderTime", DateUtils3.formatNowDefault());
		values.put("off_line_identification", "-1");// 离线
		PhotoDao dao = new PhotoDao(this);
		return dao.insertPhotoMessage(values);
	}

	/**
	 * Inserts the detail row through insertPhotoDetail, linked to the header by photo_msg_id, with
	 * the same description fallback and empty category fields.
	 */
	private void updatePhotoRecord(long photoMsgId, String picPath, String picName, String photoDesc) {
		ContentValues values = new ContentValues();
		String desc = android.text.TextUtils.isEmpty(photoDesc) ? ResourceHelper.getString2(R.string.baifangpaizhaoquerenweizhixinxi) : photoDesc;
		values.put("description", desc);
		values.put("category", "");
		values.put("categoryName", "");
		values.put("picPath", picPath);
		values.put("picName", picName);
		values.put("photo_msg_id", photoMsgId);
		PhotoDao dao = new PhotoDao(this);
		dao.insertPhotoDetail(values);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isExecuteSchedule && currentDraft !=null){
				System.out.println("draft 判空");
				// The draft is deleted only when it already has an id.
				if(currentDraft.getId() !=null)
				DaoManager.getInstance().getScheduleDraftDao().deleteByKey(currentDraft.getId());
			}
			finish();
		}
		return false;
	}

	/**
	 * 确定
	 */
	private void confirmLocation() {
		if (currentLocation != null && !TextUtils.isEmpty(currentLocation.getAddress())) {
			returnResult();
		} else {
			// 是否有网络，没网时无需提示
			if (TimeUtils.isNetworkAvailable(context)) {
				DialogManager.getInstance(this).showAlertWithButtons(
						ResourceHelper.getString2(R.string.wenxintishi),
						ResourceHelper.getString2(R.string.zhengzaidingweizhong_xuanzequeding),
						getString(R.string.friendly_ok), new DialogManager.DialogButtonListener() {
							@Override
							public void onDialogBottomButtonClick() {

							}
						},
						getString(R.string.friendly_cancle), new DialogManager.DialogButtonListener() {
							@Override
							public void onDialogBottomButtonClick() {
								finish();
							}
						});
			} else {
				returnResult();
			}
		}
	}

	/**
	 * 返回定位数据
	 */
	private void returnResult() {
		saveLastLocation();

		selectedPoint = new PointInfo();
		if (selectedLocation != null) {
			double[] params = CoordinateConverter2.convert(selectedLocation
					.getLatitude(), selectedLocation.getLongitude());
			selectedPoint.setLatitude(params[0]);
			selectedPoint.setLongitude(params[1]);
			selectedPoint.setPoiName(selectedLocation.getPoiName() == null ? ""
					: selectedLocation.getPoiName());
			try {
				// A selected row of view type 2 uses its address for both name and address; other
				// rows get the address with the city in front. Any exception, including one from a
				// null adapter, falls back to the plain address.
				if(mAdapter.getItemViewType(mAdapter.getSelectedPosition()) == 2){
					selectedPoint.setPoiName(selectedLocation.getAddress());
					selectedPoint.setAddress(selectedLocation	.getAddress());
				}else {
					selectedPoint.setAddress(getAddressText(selectedLocation));
				}
			}catch (Exception e){
				selectedPoint.setAddress(selectedLocation
						.getAddress());
				Logs.error(TAG, "exception: " + Log.getStackTraceString(e));
			}

			selectedPoint.setDistance(selectedLocation.getRadius());
			selectedPoint.setLocationType(selectedLocation.getLocType() == null ? ""
					: selectedLocation.getLocType());
		} else if(currentLocation != null){
			double[] params = CoordinateConverter2.convert(currentLocation
					.getLatitude(), currentLocation.getLongitude());
			selectedPoint.setLatitude(params[0]);
			selectedPoint.setLongitude(params[1]);
			selectedPoint.setPoiName(currentLocation.getPoiName() == null ? ""
					: currentLocation.getPoiName());
			String addr = getAddressText(currentLocation);
			selectedPoint.setAddress(addr);
			selectedPoint.setDistance(currentLocation.getRadius());
			selectedPoint.setLocationType(currentLocation.getLocType() == null ? ""
					: currentLocation.getLocType());
		}else{
			selectedPoint.setLatitude(0);
			selectedPoint.setLongitude(0);
		}
		intent.putExtra("pointInfo", (Parcelable) selectedPoint);

		if (isExecuteSchedule) {

			resultPoint = selectedPoint;
			if(currentDraft == null){
				finish();
				return;
			}
			execSchedule(this, currentDraft,
					customerPoint != null ? customerPoint.getAddress() : null, customerCode,
					isDraftSubmitted, isDraftRequired, isDraftEditable);
		}
		// Only a non-empty path is stored, and it is stored with an empty customer code.
		if(!TextUtils.isEmpty(visitImgPath)){
			savePhotoRecord(visitImgPath,visitImgDesc, "");
		}
		intent.putExtra("intent_key_visit_img", visitImgPath);
		intent.putExtra("intent_key_visit_img_desc", visitImgDesc);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 取地址信息描述文本
	 * 
	 * @param location
	 * @return
	 */
	private String getAddressText(Location location) {
		if (location == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String city = location.getCity();
		String address = location.getAddress();
		if (address == null) {
			return "";
		}
		if (city != null) {
			if (!address.startsWith(city)) {
				sb.append(city);
				sb.append(address);
			} else {
				sb.append(address);
			}
		} else {
			sb.append(address);
		}

		return sb.toString();
	}

	/**
	 * 保存上一次定位信息
	 */
	private void saveLastLocation() {
		PointInfo point = new PointInfo();
		if (selectedLocation != null) {
			point.setLongitude(selectedLocation.getLongitude());
			point.setLatitude(selectedLocation.getLatitude());
			point.setPoiName(selectedLocation.getPoiName());
			point.setAddress(selectedLocation.getAddress());
			point.setDistance(selectedLocation.getRadius());
			HistoryPointStore.saveHistoryPoint(this, point);
		} else if(currentLocation != null){
			point.setLongitude(currentLocation.getLongitude());
			point.setLatitude(currentLocation.getLatitude());
			point.setPoiName(currentLocation.getPoiName());
			point.setAddress(currentLocation.getAddress());
			point.setDistance(currentLocation.getRadius());
			HistoryPointStore.saveHistoryPoint(this, point);
		}

	}

	/**
	 * 保存日程草稿并打开对应模板页面
	 */
	public void execSchedule(Context context, ScheduleDraft draftRaw,
			String customName, String customCode, boolean hasTemplate,
			boolean isRequired, boolean isEditable) {
		if (draftRaw != null) {
			ScheduleDraftDao scheduleDraftDao = DaoManager.getInstance().getScheduleDraftDao();
			TemplateManager templateManager = TemplateManager.getInstance();
			ScheduleDraft draft = null;
			draft = templateManager.findScheduleDraft(draftRaw);
			String templateId = draftRaw.getTemplateId();
			if (draft == null) {// 刚新建草稿
				if ("1".equals(draftRaw.getVisitType())) {
					if (TextUtils.isEmpty(draftRaw.getScheduleId())) {
						draftRaw.setScheduleId(ScheduleNavigator
								.buildScheduleId(draftRaw.getCustomCode(), null));
					}
				}
				scheduleDraftDao.insertOrReplace(draftRaw);

				draft = draftRaw;
			} else { // 已有草稿
				if (!TextUtils.isEmpty(draftRaw
						.getExeScheduleId())) {
					draft.setExeScheduleId(draftRaw.getExeScheduleId());
					if ("1".equals(draft.getVisitType())) {
						if (TextUtils.isEmpty(draft.getScheduleId())) {
							draft.setScheduleId(ScheduleNavigator
									.buildScheduleId(draft.getCustomCode(), null));
						}
					}
					scheduleDraftDao.update(draft);

				}
				templateId = draftRaw.getTemplateId();
			}
			String selectEnable = draftRaw.getSelectEnable();

			// With no template id, the first template of the draft's type is used unless one is
			// marked default: for templates A and B where only B has isDefault 1, B is chosen. An
			// empty list leaves the id empty.
			if (TextUtils.isEmpty(templateId)) {
			List<TemplateEntity> list = TemplateManager.getInstance().queryTemplates(draftRaw.getTemplateType());
				if (list.size() > 0) {
					templateId = list.get(0).getTemplateId();
					for (TemplateEntity tmp : list) {
						if (tmp.getIsDefault() != null && tmp.getIsDefault() ==1) {
							templateId = tmp.getTemplateId();
							break;
						}
					}
				}
				if (TextUtils.isEmpty(selectEnable)) {
					selectEnable = "1";
				}
			}
			// selectEnable defaults to "1" in every case, so the boolean passed below is true
			// unless draftRaw sets some other value.
			if (TextUtils.isEmpty(selectEnable)){
				selectEnable = "1";
			}
			String url = ApiUrls.getTemplateEditWithSelectUrl(
					draft.getTemplateType(), templateId,
					draft.getId()+"", "1".equals(selectEnable));
			String isLocation = draftRaw.getIsLocation();
			if(!TextUtils.isEmpty(isLocation)){
				url += ("&isLocation="+isLocation);
			}

			// Customer parameters are added only when a customer name exists. Name and code are
			// URL-encoded as UTF-8, and psi-order or psi-reorder templates also get isCommon=1.
			if (customName != null) {
				try {
					url += "&customerName="
							+ URLEncoder.encode(customName, "utf-8");

					if (!TextUtils.isEmpty(customCode)) {
						url += "&customerCode="
								+ URLEncoder.encode(customCode, "utf-8");
					}
					String customTemplateId = TemplateManager.getInstance().getCustomerTemplate().getTemplateId();
					url += "&customerTemplateId="+customTemplateId;
					
					if("psi-order".equals(draft.getTemplateType())||"psi-reorder".equals(draft.getTemplateType())){
						url += "&isCommon="
								+ URLEncoder.encode("1", "utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			Logs.info(TAG, "execSchedule=======" + url);

			// The activity id is appended after the URL is logged, so the log line does not show
			// it.
			String activityId = ReportManager.getInstance().getReportId();
			if (!TextUtils.isEmpty(activityId)) {
				url = url + "&activityId=" + activityId;
			}
			// Both branches end the same way. For visit type "1", buildScheduleId is first called
			// without a project, and again with the crmProject value when extension1 parses as
			// JSON.
			if ("1".equals(draftRaw.getVisitType())) {
				ScheduleNavigator.buildScheduleId(draftRaw.getCustomCode(), null);
				String extenstion = draftRaw.getExtension1();
				if (!TextUtils.isEmpty(extenstion)) {
					try {
						JSONObject object = new JSONObject(extenstion);
						String scheduleProjectId = object
								.optString("crmProject");
						ScheduleNavigator.buildScheduleId(draftRaw
								.getCustomCode(), scheduleProjectId);
					} catch (JSONException e) {
						Logs.error(TAG, e.getMessage());
					}
				}


				url = ScheduleNavigator.appendVisitParams(url, hasTemplate, isRequired, isEditable);
				PluginManager.openUrlWithTitle(context, url, false);
			} else {
				url = ScheduleNavigator.appendVisitParams(url, hasTemplate, isRequired, isEditable);
				PluginManager.openUrlWithTitle(context, url, false);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mAdapter != null) {
			mAdapter.setSelectedPosition(position);
			mAdapter.notifyDataSetChanged();
		}
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = poiList.get(position);
		handler.sendMessage(msg);

	}
	// 把搜索半径内的历史位置按距离插入列表，离我们最近的放在前面
	private void mergeNearbyPois(List<PointInfo> points) {
		// Reads history slots 0 to 99 and stops at the first empty slot. Each point within
		// searchRadius of the fix is placed before the first row that is farther away, or appended
		// at the end. It is skipped if a row with the same POI name comes first. Nothing is merged
		// into an empty list.
		if(points != null && points.size() > 0){

			for (int i = 0; i < 100; i ++) {
				PointInfo point = HistoryPointStore.loadHistoryPoint(this,i);
				if(point == null){
					return;
				}
				try {
					double latitude =point.getLatitude();
					double longitude =point.getLongitude();
					float distance = AMapUtils.calculateLineDistance(
							new com.amap.api.maps.model.LatLng(
									currentLocation.getLatitude(), currentLocation.getLongitude()),
									new com.amap.api.maps.model.LatLng(
											latitude,longitude));
					// Example: rows at 0, 120 and 300 m and a history point 200 m away with a new
					// name. Rows 0 and 120 are not farther but 300 is, so the point goes in at
					// index 2. A name matching the 120 m row ends the scan there without an
					// insert.
					if (distance < searchRadius) {
						for (int j = 0;
								j < points.size()
								&& (point.getPoiName() == null
								|| !point.getPoiName().equals(
										points.get(j).getPoiName())); j++) {
							float dis = points.get(j).getDistance();

							point.setDistance((int)distance);
							if (dis > distance) {
								points.add(j, point);
								break;
							} else {
								if (j == points.size() - 1) {
									points.add(point);
									break;
								}
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the empty state with retry off. The photo variant asks the user to take a photo. The
	 * other variant also removes pending handler messages, so a queued row selection is dropped.
	 */
	private void showNoDataState() {
		if(isToTakePhoto) {
			updateListState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.zhoubianwushuju_qingpaizhaoding),
					View.GONE, false);
		}else{
			if(handler != null){
				handler.removeCallbacksAndMessages(null);
			}
			updateListState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.meiyouzhaodaoweizhi),
					View.GONE, false);
		}
	}
	/**
	 * Sets, in this order, the progress area, the list, the spinner, the message, the retry icon
	 * and whether tapping the progress area retries.
	 */
	private void updateListState(int mProgressState, int listState,
			int progressBarState, String msg, int retryState,
			boolean isCanRetry) {
		mProgressLayout.setVisibility(mProgressState);
		poiListView.setVisibility(listState);
		poiProgress.setVisibility(progressBarState);
		poiListTip.setText(msg);
		poiRetryImg.setVisibility(retryState);
		mProgressLayout.setClickable(isCanRetry);
	}
	/**
	 * Starts a fresh search. It empties poiList and binds a new adapter to it, so the list is
	 * empty until onPoiResult fills it. Without a fix it only logs.
	 */
	public void searchNearbyPoi() {
		poiList.clear();
		mAdapter = new PoiSearchAdapter(this, poiList);
		mAdapter.setListener(this);
		poiListView.setAdapter(mAdapter);

		if (currentLocation != null) {
			locationService.searchNearby(currentLocation, searchRadius);
		} else {
			Logs.error(TAG, "mLocation is null");
		}
	}
	// 在地图上标出当前位置
	private void markCurrentLocation() {
		MapPoint2 from = toMapPoint(currentLocation);
		from.setBitmapRes(R.drawable.location_poi_loc);
		mapManager.linkPoints(from, from);
		mapManager.hideMarker(from);
		mapManager.addMarker(from);

	}

	@Override
	public void onItemClick2(View view, int position, PointInfo data) {
		if (mAdapter != null) {
			mAdapter.setSelectedPosition(position);
			mAdapter.notifyDataSetChanged();
		}
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = poiList.get(position);
		handler.sendMessage(msg);
	}

	/**
	 * The map's ready callback runs onSyncPrepare, which either searches around a passed point or
	 * starts locating.
	 */
	class MapCallback extends MarkerCallbackAdapter {

		@Override
		public void onMapReady() {
			onSyncPrepare();

		}

	}

	/**
	 * Callbacks from the LocationManager2 built in initLocationAndMap; they drive the fix, its
	 * address and the POI list.
	 */
	class LocationCallback extends LocationCallbackBase {

		/**
		 * 定位成功回调
		 */
		@Override
		public void onLocationChanged(Location location) {
			// Each fix replaces currentLocation and leaves selectedLocation as it was.
			currentLocation = location;
			markCurrentLocation();

			// On Baidu maps the client gets a copy carrying the converted coordinates, name and
			// address; other types use the fix itself.
			if(UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
				Location latLng = new Location();
				MapPoint2 mapPoint2 = toMapPoint(currentLocation);
				latLng.setLatitude(mapPoint2.getLatitude());
				latLng.setLongitude(mapPoint2.getLongitude());
				latLng.setPoiName(currentLocation.getPoiName());
				latLng.setAddress(currentLocation.getAddress());
				locationService.updateLocation(latLng);
				locationService.searchNearby(latLng,searchRadius);
			}else {
				locationService.updateLocation(currentLocation);
				// 发起周边检索
				locationService.searchNearby(currentLocation, searchRadius);
			}

		}

		/**
		 * 定位失败的回调
		 */
		@Override
		public void onLocationFailed() {
			// Only a missing network is handled. The client stops, and a persistent dialog offers
			// cancel, which shows the empty state, or retry, which starts the client again. With a
			// network present, the failure is ignored here.
			boolean isNetConnected = TimeUtils.isNetworkAvailable(InitiativeLocationActivity.this.context);
			if (!isNetConnected) {
				locationService.stop();
				// 弹框提示用户打开网络
				DialogManager.getInstance(InitiativeLocationActivity.this).showPersistentAlert(ResourceHelper.getString2(R.string.dingweishibai),
						ResourceHelper.getString2(R.string.dangqianwangluobukeyong_qingjian),
						ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {
							@Override
							public void onDialogBottomButtonClick() {
								// 取消时显示无数据状态
								showNoDataState();
							}
						},ResourceHelper.getString2(R.string.zhongshi), new DialogManager.DialogButtonListener() {
							@Override
							public void onDialogBottomButtonClick() {
								locationService.start();
							}
						});
			}
		}

		/**
		 * 当选中某一项时,更改地图当前位置地址信息
		 */
		@Override
		public void onAddressResolved(Location location) {
			// Draws a line from the fix to the resolved place and copies its name and address into
			// currentLocation; a non-empty address is what lets confirmLocation return at once.
			MapPoint2 from = toMapPoint(currentLocation);
			MapPoint2 to = toMapPoint(location);
			from.setBitmapRes(R.drawable.location_poi_loc);
			to.setBitmapRes(R.drawable.map_loc_ing);
			mapManager.linkPoints(from, to);
			mapManager.addMarker(to);
			currentLocation.setPoiName(location.getPoiName());
			currentLocation.setAddress(location.getAddress());
		}

		/**
		 * 搜索关键字
		 */
		@Override
		public void onAddressFailed(String msg) {
			// Shows a non-empty failure message unless it is the search-cancelled text.
			if (msg != null && msg.length() > 0 && !msg.equals(ResourceHelper.getString2(R.string.quxiaosousuocaozuo))) {
				ToastUtil.showLongToast(context, msg);
			}
		}

		/**
		 * 列表加载后数据回调
		 */
		@Override
		public void onPoiResult(List<PointInfo> points) {
			// The result must be an ArrayList, because it becomes poiList. A leading row may be
			// put in front, then history points are merged. If rows remain, row 0 is selected and
			// the list is shown; otherwise the empty state appears.
			poiList = (ArrayList<PointInfo>) points;

			if(customerPoint != null && poiList != null ){
				double latitude = customerPoint.getLatitude();
				double longitude = customerPoint.getLongitude();

				double curlatitude = currentLocation.getLatitude();
				double curlongitude = currentLocation.getLongitude();
				float disCustomer = AMapUtils.calculateLineDistance(
						new com.amap.api.maps.model.LatLng(latitude, longitude),
						new com.amap.api.maps.model.LatLng(curlatitude, curlongitude));
				// Example: a customer 320 m away becomes row 0 with distance 320. At 2 km the fix
				// is put in front instead, but only when the customer coordinates are non-zero and
				// the fix address is neither empty nor the address-failed text.
				if(disCustomer < 500){ // 往poiList 里面插入一个客户位置

					PointInfo temPoint = new PointInfo();
					temPoint.setLongitude(customerPoint.getLongitude());
					temPoint.setLatitude(customerPoint.getLatitude());
					temPoint.setAddress(customerPoint.getAddress());
					temPoint.setDistance((int)disCustomer);
					poiList.add(0,temPoint);
				}else{
					if(latitude !=0 && longitude !=0 && !TextUtils.isEmpty(currentLocation.getAddress()) && !ResourceHelper.getString2(R.string.dizhihuoqushibai).equals(currentLocation.getAddress())){
						PointInfo temPoint = new PointInfo();
						temPoint.setLatitude(currentLocation.getLatitude());
						temPoint.setLongitude(currentLocation.getLongitude());
						temPoint.setAddress(currentLocation.getAddress());
						temPoint.setPoiName(currentLocation.getPoiName());
						temPoint.setDistance(0);
						poiList.add(0,temPoint);
					}
				}
			}else if(poiList!= null){
				// 校验地址是否正确
				if(!TextUtils.isEmpty(currentLocation.getAddress()) && !ResourceHelper.getString2(R.string.dizhihuoqushibai).equals(currentLocation.getAddress())){
					PointInfo temPoint = new PointInfo();
					temPoint.setLatitude(currentLocation.getLatitude());
					temPoint.setLongitude(currentLocation.getLongitude());
					temPoint.setAddress(currentLocation.getAddress());
					temPoint.setPoiName(currentLocation.getPoiName());
					temPoint.setDistance(0);
					poiList.add(0,temPoint);
				}
			}
			mergeNearbyPois(poiList);

			if (poiList != null && poiList.size() > 0) {
				mProgressLayout.setVisibility(View.GONE);
				poiListView.setVisibility(View.VISIBLE);

				if (mAdapter == null) {
					mAdapter = new PoiSearchAdapter(context, poiList);
					mAdapter.setListener(InitiativeLocationActivity.this);
					poiListView.setAdapter(mAdapter);
				} else {
					mAdapter.setPoints(poiList);
				}
				// Selecting row 0 here does not itself set selectedLocation; only the 10001
				// handler does that.
				mAdapter.setSelectedPosition(0);
				mAdapter.notifyDataSetChanged();

			} else {
				showNoDataState();
			}
		}

		/**
		 * 定位异常错误
		 */
		@Override
		public void onPoiError(String msg) {
			// Errors leave the progress area tappable, so a tap retries through onClick. A given
			// message gets a retry hint appended.
			if (!TextUtils.isEmpty(msg)) {
				updateListState(View.VISIBLE, View.GONE, View.GONE, msg
						+ ",点击重试", View.GONE, true);
			} else {
				updateListState(View.VISIBLE, View.GONE, View.GONE,
						ResourceHelper.getString2(R.string.dianjizhongshi),
						View.GONE, true);
			}
		}
	}

	@Override
	public <T> void onResult(T data) {
		handler.sendMessage((Message) data);
	}

}
