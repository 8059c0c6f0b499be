/*
 * Lets the user confirm a location and send it back to the calling screen. The location is either
 * passed in as a "pointInfo" extra or found by a live fix from LocationManager2. After a fix or a
 * given point, a nearby search of searchRadius metres fills a RecyclerView. Saved history points
 * within that radius are merged into the list by distance. Tapping a row or getting a
 * keyword-search result draws a line on the MapController map from the current position to the
 * chosen point, and copies that point into selectedLocation. On confirm, selectedLocation is used,
 * or currentLocation if none is chosen; it is saved to history, its coordinates go through
 * CoordinateConverter2, and it is returned in the same Intent that started the screen. Switching
 * the map type rebuilds both the location client and the map controller. The new map's ready
 * callback then reruns onSyncPrepare.
 */
package com.talnodex.activity;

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
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.location.entity.Location;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.log.Logs;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.page.search.PoiSearchActivity;
import com.talnodex.map.config.HistoryPointStore;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.GpsPromptUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.lib_map.coord.CoordinateConverter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens for clicks on the header, the map controls and the search bar, and for taps on POI rows.
 * It also takes messages from BasePresenter through onResult.
 */
public class WithCurrentAddressLocationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PoiSearchAdapter.OnPoiClickListener, BasePresenter.HandlerListener{

	/**
	 * The start Intent, or the copy restored from saved state; it supplies the title, the business
	 * type and the optional "pointInfo", and returnResult reuses it to carry the result back.
	 */
	private Intent intent;

	/**
	 * Rebuilt by each initMap call for the current map type; the old instance is paused first.
	 */
	private LocationManager2 locationHelper;
	/**mapManager 用于地图行为*/
	private MapController mapManager ;
	
	/**
	 * Shares poiList with the list view; several paths replace it or swap in a new list through
	 * setPoints.
	 */
	private PoiSearchAdapter poiAdapter;
	private RecyclerView poiListView;

	private String businessType;
	/**
	 * The device fix, or the point passed in by the caller; onAddressResolved later fills in its
	 * name and address.
	 */
	private Location currentLocation;
	/**
	 * The row the user picked, or the first keyword-search result; null means "use
	 * currentLocation", and the locate button resets it to that.
	 */
	private Location selectedLocation;
	
	private LinearLayout progressLayout;
	private ProgressBar poiProgress;
	private TextView poiListTip;
	private ImageView poiRetryImg;
	private TextView poiSearchBtn;
	private Drawable baiduIcon, gaodeIcon, googleIcon;
	private TextView mapChangeText;
	
	/**
	 * Only set, to 200, as a side effect of getSearchHint, which initView calls; nearby searches
	 * and history merging both use this radius.
	 */
	private int searchRadius;
	/**
	 * Index-aligned with the adapter rows; item clicks read the tapped PointInfo from this list by
	 * position.
	 */
	private ArrayList<PointInfo> poiList = new ArrayList<PointInfo>();
	private PointInfo resultPoint;
	/**
	 * Runs on the UI thread; row clicks and presenter results post message 10001 carrying the
	 * PointInfo to show.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Draws a link from the current-location marker to the chosen point and copies the
			// point's fields into selectedLocation. The city comes from currentLocation, since
			// PointInfo has no city.
			case 10001:
				PointInfo point = (PointInfo) msg.obj;
				if (point != null) {
					MapPoint2 locM = toLocationMarker(currentLocation);
					locM.setBitmapRes(R.drawable.location_poi_loc);
					MapPoint2 pointM = toPointMarker(point);
					pointM.setBitmapRes(R.drawable.map_loc_ing);

					if(null == selectedLocation){
						selectedLocation = new Location();
					}

					// The link is made before the target marker is added; the search-result path
					// uses the same order.
					mapManager.linkPoints(locM, pointM);
					mapManager.addMarker(pointM);
					if (currentLocation != null) {
						selectedLocation.setCity(currentLocation.getCity());
					}
					selectedLocation.setAddress(point.getAddress());
					selectedLocation.setPoiName(point.getPoiName());
					selectedLocation.setLatitude(point.getLatitude());
					selectedLocation.setLongitude(point.getLongitude());
					selectedLocation.setLocType(point.getLocationType());
					selectedLocation.setRadius(point.getDistance());
					selectedLocation.setPointX(pointM.getX());
					selectedLocation.setPointY(pointM.getY());
				}
				break;
			}
		}
	};
	/**
	 * Sets the whole status area in one call. The last flag decides whether tapping the status
	 * area starts the retry handled in onClick.
	 */
	private void setViewState(int progressLayoutVisiblity, int poiLisrViewVisility, int poiProgressVisility,
			String poiListTipTxt, int poiRetryImgVisility, boolean progressLayoutEnable ){
		progressLayout.setVisibility(progressLayoutVisiblity);
		poiListView.setVisibility(poiLisrViewVisility);
		poiProgress.setVisibility(poiProgressVisility);
		poiListTip.setText(poiListTipTxt);
		poiRetryImg.setVisibility(poiRetryImgVisility);
		progressLayout.setClickable(progressLayoutEnable);
	}

	// 重新加载当前位置周边的点位
	public void reloadNearbyPois(){
		// Clears the rows and binds a new adapter before the search, so stale rows are gone while
		// the request runs. Results then arrive in LocationCallback.onPoiResult.
		poiList.clear();
		poiAdapter = new PoiSearchAdapter(this, poiList);
		poiAdapter.setListener(this);
		poiListView.setAdapter(poiAdapter);
		if(currentLocation != null){
			locationHelper.searchNearby(currentLocation, searchRadius);
		}else{
			Logs.error("InitiativeLocationActivity","mLocation is null");
		}
	}
	/**
	 * Passes the same marker as both ends of the link, so only the current position is drawn, with
	 * no separate target point.
	 */
	private void markCurrentLocation(){
		MapPoint2 locM = toLocationMarker(currentLocation);
		locM.setBitmapRes(R.drawable.location_poi_loc);
		mapManager.linkPoints(locM, locM);
		mapManager.hideMarker(locM);
		mapManager.addMarker(locM);
	}

    /**
     * Feeds the point to the Baidu SDK converter as the COMMON coordinate type and returns it in
     * Baidu coordinates; only Baidu mode uses it.
     */
    public static LatLng convertCoordinate(double offsetLat, double offsetLgi){
        LatLng sourceLatLng = new LatLng(offsetLat, offsetLgi);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }
    /**
     * Used both for the live fix and for resolved addresses. Outside Baidu mode the marker
     * position comes from pointX/pointY, so those fields must be filled before the call.
     */
    public static MapPoint2 toLocationMarker(Location location){
		MapPoint2<Location> marker;
		// In Baidu mode the marker is built from converted latitude/longitude, and the stored
		// pointX/pointY are ignored. MapPoint2 takes longitude before latitude.
		if(UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")){
            LatLng convertLatLng = convertCoordinate(location.getLatitude(), location.getLongitude());
            marker = new MapPoint2<Location>(convertLatLng.longitude, convertLatLng.latitude, location.getPoiName(),
                    location.getAddress(), location.getRadius());
		}else{
			marker = new MapPoint2<Location>(location.getPointX(), location.getPointY(),
					location.getPoiName(), location.getAddress(), location.getRadius());
		}
		return marker;
	}
	/**
	 * Unlike toLocationMarker, the non-Baidu branch uses the raw longitude and latitude, not any
	 * stored pointX/pointY.
	 */
	public static MapPoint2 toPointMarker(PointInfo point){
		MapPoint2<PointInfo> marker;
		if(UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")){
            LatLng latLng = convertCoordinate(point.getLatitude(), point.getLongitude());
			marker = new MapPoint2<PointInfo>(latLng.longitude,latLng.latitude, point.getPoiName(), point.getAddress());
		}else{
			marker = new MapPoint2<PointInfo>(point.getLongitude(),point.getLatitude(), point.getPoiName(),point.getAddress());
		}
		return marker;
	}

	/**
	 * The saved Intent is restored before super.onCreate. initView falls back to getIntent() only
	 * when this field is still null, so the saved copy takes priority.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			intent = savedInstanceState.getParcelable("intent");
		}
		super.onCreate(savedInstanceState);
		if(mapManager != null){
            mapManager.saveState(null);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("intent",intent);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Called when the map is ready. A "pointInfo" extra with non-zero latitude and longitude skips
	 * the device fix; any zero coordinate starts the location client instead.
	 */
	@Override
	public void onSyncPrepare() {
		PointInfo pointInfo = intent.getParcelableExtra("pointInfo");
		if(pointInfo != null && pointInfo.getLatitude() != 0d && pointInfo.getLongitude() != 0d){
			if(currentLocation == null){
				currentLocation = new Location();
			}

			currentLocation.setLatitude(pointInfo.getLatitude());
			currentLocation.setLongitude(pointInfo.getLongitude());
			currentLocation.setLocType(pointInfo.getLocationType());
			// Stores the coordinates as integers scaled by 100000, which toLocationMarker reads
			// outside Baidu mode. For example, longitude 116.39748 becomes 11639748; the cast
			// truncates any further digits.
			currentLocation.setPointX((int)(pointInfo.getLongitude()*100000));
			currentLocation.setPointY((int)(pointInfo.getLatitude()*100000));
			currentLocation.setRadius(pointInfo.getDistance());
			currentLocation.setPoiName(pointInfo.getPoiName());
			currentLocation.setAddress(pointInfo.getAddress());

			markCurrentLocation();
			reloadNearbyPois();
		}else{
			locationHelper.start();
		}
	}
	
	/**
	 * initMap must run before the map container gets mapManager.getView(), because initMap creates
	 * the controller.
	 */
	@Override
	public void initView(){
		
		if(null == intent){
			intent = getIntent();
		}
		// 获取业务类型
		businessType = intent.getStringExtra("param_business_type");
		mapChangeText = (TextView) findViewById(R.id.map_change_text);
		initMap();
		// 设置头部
		String titleName = intent.getStringExtra("titleName");
		TextView backBtn = (TextView) findViewById(R.id.top_left_text);
		backBtn.setText(ResourceHelper.getString2(R.string.fanhui));
		backBtn.setOnClickListener(this);
		textView = (TextView) findViewById(R.id.top_activity_name);
		textView.setText(titleName);
		TextView removeBtn = (TextView) findViewById(R.id.top_right_text);
		removeBtn.setText(ResourceHelper.getString2(R.string.queding));
		removeBtn.setOnClickListener(this);
        LinearLayout mapContainer = (LinearLayout) findViewById(R.id.ll_mapview);
		mapContainer.addView(mapManager.getView());
		
		ImageView mapLoc = (ImageView) findViewById(R.id.map_location);
		mapLoc.setOnClickListener(this);

		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		progressLayout.setOnClickListener(this);
		poiProgress = (ProgressBar) findViewById(R.id.poi_progress);
		poiListTip = (TextView) findViewById(R.id.poi_list_tip);
		poiRetryImg = (ImageView) findViewById(R.id.poi_retry_img);

		poiListView = (RecyclerView) findViewById(R.id.poi_listview);
        poiListView.setLayoutManager(new LinearLayoutManager(this));
		// 地图切换
		
		mapChangeText.setOnClickListener(this);
		baiduIcon = ContextCompat.getDrawable(this, R.drawable.map_type_baidu_s);
		gaodeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
		googleIcon = ContextCompat.getDrawable(this, R.drawable.map_type_google_s);
		baiduIcon.setBounds(0, 0, baiduIcon.getMinimumWidth(), baiduIcon.getMinimumHeight());
		gaodeIcon.setBounds(0, 0, gaodeIcon.getMinimumWidth(), gaodeIcon.getMinimumHeight());
		googleIcon.setBounds(0, 0, googleIcon.getMinimumWidth(), googleIcon.getMinimumHeight());

		// Picks the map-switch icon that matches the saved map type; reloadMap repeats this after
		// a switch.
		if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all"))
			mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
		else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode"))
			mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
		else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all"))
			mapChangeText.setCompoundDrawables(null, googleIcon, null, null);

		poiSearchBtn = (TextView) findViewById(R.id.poi_search_btn);
		poiSearchBtn.setOnClickListener(this);
		poiSearchBtn.setHint(getSearchHint());
		LinearLayout searchLayout = (LinearLayout) findViewById(R.id.poi_search_ll);
		searchLayout.setOnClickListener(this);

	}
	/**
	 * Has a side effect: it sets searchRadius, so the radius is only defined after initView has
	 * run.
	 */
	private String getSearchHint(){
		searchRadius = 200;
		return  ResourceHelper.getString2(R.string.sousuozhouwei)+searchRadius+ ResourceHelper.getString2(R.string.mineididian);
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_initiative_loc_layout;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logs.info("InitiativeLocationActivity","onPause");
		if(mapManager != null){
			mapManager.onPause();
		}
	}

	/**
	 * The GPS prompt is posted to the view's message queue, so it runs after this resume pass
	 * finishes rather than inside it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mapManager != null){
			mapManager.onResume();
		}
		progressLayout.post(new Runnable() {
			@Override
			public void run() {
				GpsPromptUtil.showGpsPrompt(WithCurrentAddressLocationActivity.this);
			}
		});
	}
	
	/**
	 * Tears down the map and pauses location updates; both objects exist only after initView has
	 * run initMap.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logs.info("InitiativeLocationActivity","onDestroy");
		long start = System.currentTimeMillis();
		mapManager.destroy();
		locationHelper.pause();
		Logs.info("InitiativeLocationActivity","destroy time ="+(System.currentTimeMillis()-start));
	}

	/**
	 * Request code 99 goes to the map-type picker and 101 to keyword search; onActivityResult
	 * handles both results.
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.map_change_text) {
			Intent intent = new Intent();
			intent.setClass(WithCurrentAddressLocationActivity.this, MapListActivity.class);
			startActivityForResult(intent, 99);

		} else if (i == R.id.top_left_text) {
			this.finish();

		} else if (i == R.id.top_right_text) {
			// 验证地址是否合法
			confirmLocation();

		} else if (i == R.id.map_location) {
			// Dropping the selection makes returnResult fall back to currentLocation. The first
			// row is reselected because onPoiResult puts the current address there.
			if(null != selectedLocation){
				selectedLocation = null;
			}
			if(currentLocation != null){
				markCurrentLocation();
				if(null != poiAdapter && poiList.size()>0){
					poiAdapter.setSelectedPosition(0);
					poiAdapter.notifyDataSetChanged();
				}
			}

		} else if (i == R.id.progress_layout) {
			// Retry path: shows the loading state and disables further taps until onPoiResult or
			// onPoiError updates the view again.
			progressLayout.setVisibility(View.VISIBLE);
			poiListView.setVisibility(View.GONE);
			poiProgress.setVisibility(View.VISIBLE);
			poiListTip.setText(ResourceHelper.getString2(R.string.zhoubianweizhijiazaizhong_));
			poiRetryImg.setVisibility(View.GONE);
			progressLayout.setClickable(false);
			reloadNearbyPois();

		} else if (i == R.id.poi_search_ll) {
			startPoiSearch();

		} else if (i == R.id.poi_search_btn) {
			startPoiSearch();

		}
	}

	/**
	 * Passes the search bar's current text as the starting keyword and currentLocation as the
	 * search centre; the result comes back under code 101.
	 */
	private void startPoiSearch() {
		String inputText = "";
		if(null != poiSearchBtn && poiSearchBtn.getText()!= null){
			inputText = poiSearchBtn.getText().toString();
		}
		PoiSearchActivity.startPoiSearch(this, inputText, currentLocation, 101);
	}
     /**
      * Code 2 only logs the returned path array, 99 applies a map-type choice, and 101 applies a
      * keyword search. Any other code is passed straight to the superclass.
      */
     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


		 switch (requestCode) {
		 case 2:
			 if(null != data){
				 Logs.debug("InitiativeLocationActivity", "onCameraResult delete imgfilepath = "+Arrays.toString(data.getExtras().getStringArray("path")));
			 }
			 break;
		 case 99: // 返回地图选择结果
			 if(null != data){
				 // The map is rebuilt only when the chosen type differs from the saved one;
				 // choosing the same type does nothing.
				 String mapType = data.getStringExtra("selectMapType");
				 if ("com.talnodex.sales.baidu.all".equals(mapType)) {
					 if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
						 UserInfo.getUserInfo().setMapType("com.talnodex.sales.baidu.all");
						 reloadMap();
					 }
				 } else if ("com.talnodex.sales.gaode".equals(mapType)) {
					 if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
						 UserInfo.getUserInfo().setMapType(mapType);
						 reloadMap();
					 }
				 } else if ("com.talnodex.sales.google.all".equals(mapType)) {
					 if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
						 UserInfo.getUserInfo().setMapType(mapType);
						 reloadMap();
					 }
				 }
			 }
			 break;
		 // On RESULT_OK, a non-empty returned list replaces the rows and selects the first one.
		 // Otherwise the keyword is cleared and a nearby search is rerun.
		 case 101:
			 if(resultCode == RESULT_OK && data != null){
				 String keyWord = data.getStringExtra("com.talnodex.map.keyword");
				 if(keyWord != null && !keyWord.equals("") && poiAdapter != null){
					 poiAdapter.setKeyword(keyWord);
					 poiSearchBtn.setText(keyWord);
				 }else{
					 poiSearchBtn.setText("");
				 }
				 ArrayList<PointInfo> tempList = data.getParcelableArrayListExtra("com.talnodex.map.PoiList");
				 if(tempList != null && tempList.size() > 0 && poiAdapter != null){
					 // Replaces the field with the returned list, so later row clicks index into
					 // the new results.
					 poiList = tempList;
					 poiAdapter.setPoints(poiList);
					 this.poiAdapter.setSelectedPosition(0);
					 this.poiAdapter.notifyDataSetChanged();
					 PointInfo firstInfo = poiList.get(0);
					 MapPoint2 locM = toLocationMarker(currentLocation);
					 MapPoint2 pointM = toPointMarker(firstInfo);
					 locM.setBitmapRes(R.drawable.location_poi_loc);
					 pointM.setBitmapRes(R.drawable.map_loc_ing);
					 mapManager.linkPoints(locM,pointM);

					 mapManager.addMarker(pointM);
					 if(selectedLocation == null){
						 selectedLocation = new Location();
					 }
					 if(currentLocation != null){
						 selectedLocation.setCity(currentLocation.getCity());
					 }
					 selectedLocation.setAddress(firstInfo.getAddress());
					 selectedLocation.setPoiName(firstInfo.getPoiName());
					 selectedLocation.setLatitude(firstInfo.getLatitude());
					 selectedLocation.setLongitude(firstInfo.getLongitude());
					 selectedLocation.setLocType(firstInfo.getLocationType());
					 selectedLocation.setRadius(firstInfo.getDistance());
					 selectedLocation.setPointX(pointM.getX());
					 selectedLocation.setPointY(pointM.getY());
				 }else{
					 // An empty or missing result list means no keyword matches, so the plain
					 // nearby search comes back.
					 if(poiAdapter != null){
						 poiAdapter.setKeyword("");
					 }
					 if(currentLocation != null && locationHelper != null){
						 locationHelper.searchNearby(currentLocation, searchRadius);
					 }
				 }
			 }else{
				 if(poiSearchBtn != null){
					 poiSearchBtn.setText("");
				 }
				 if(poiAdapter != null){
					 poiAdapter.setKeyword("");
				 }
				 if(currentLocation != null && locationHelper != null){
					 // In Baidu mode the search centre is the converted marker position, not the
					 // raw fix; LocationCallback.onLocationChanged does the same.
					 if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")){
						 Location bdLocation = new Location();
						 MapPoint2 mapPoint = toLocationMarker(currentLocation);
						 bdLocation.setLatitude(mapPoint.getLatitude());
						 bdLocation.setLongitude(mapPoint.getLongitude());
						 bdLocation.setPoiName(currentLocation.getPoiName());
						 bdLocation.setAddress(currentLocation.getAddress());
						 locationHelper.updateLocation(bdLocation);
						 locationHelper.searchNearby(bdLocation, searchRadius);
					 }else{
						 locationHelper.searchNearby(currentLocation, searchRadius);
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
	 * On the very first use the map type is forced to the gaode value. Any previous location
	 * client is paused and any previous controller is destroyed before new ones are made for the
	 * current type.
	 */
	private void initMap() {
		if (PreferenceHelper.isFirstUseMap()) {
			PreferenceHelper.setFirstUseMap(false);
			UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
		}
		MapNavigation.toggleMapType();
		MapNavigation.setMapVisibility(mapChangeText);
		if(null != locationHelper){
			locationHelper.pause();
		}
		locationHelper = new LocationManager2(context, new LocationCallback());
		locationHelper.initClient(UserInfo.getUserInfo().getMapType());
		if(null != mapManager){
			mapManager.destroy();
		}
		if (UserInfo.getUserInfo().getMapType() != null
				&& UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
			mapManager = new MapController(this, new MapCallback(), UserInfo.getUserInfo().getMapType());
		} else {
			mapManager = new MapController(context, new MapCallback(), UserInfo.getUserInfo().getMapType());
		}
	}

	/**
	 * When the map reports ready, it starts the initial location flow, so every rebuilt map runs
	 * it again.
	 */
	class MapCallback extends MarkerCallbackAdapter{

		@Override
		public void onMapReady() {
			onSyncPrepare();
		}
	}

	/**
	 * 重新加载地图
	 */
	private void reloadMap(){
		// 切换地图
		initMap();
        // The old map view is removed and the new controller's view is added. The list is cleared
        // and reset to the loading state until the new map's ready callback starts a search.
        LinearLayout mapContainer = (LinearLayout) findViewById(R.id.ll_mapview);
		mapContainer.removeAllViews();
		mapContainer.addView(mapManager.getView());
		if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all"))
			mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
		else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode"))
			mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
		else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all"))
			mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
		poiList.clear();
		if(null == poiAdapter){
			poiAdapter = new PoiSearchAdapter(this, poiList);
			poiAdapter.setListener(this);
		}
		poiListView.setAdapter(poiAdapter);
		poiListView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		poiProgress.setVisibility(View.VISIBLE);
		poiListTip.setText(ResourceHelper.getString2(R.string.zhoubianweizhijiazaizhong_));
		poiRetryImg.setVisibility(View.GONE);
		progressLayout.setClickable(false);
		
		mapManager.saveState(null);
	}
	// 判断是否已获取到地址
	private void confirmLocation() {
		// Any non-empty address on currentLocation counts as success, even if the user never
		// picked a row.
		if((currentLocation != null && !TextUtils.isEmpty(currentLocation.getAddress()))){
			// 获取地址成功
			returnResult();

		} else {
			// With a network connection the dialog keeps the user waiting: OK just closes it, and
			// cancel leaves without a result. Without a network the screen returns whatever it
			// has.
			if (TimeUtils.isNetworkAvailable(context)) {
				DialogManager.getInstance(this).showAlertWithButtons(ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.zhengzaidingweizhong_xuanzequeding),
						getString(R.string.friendly_ok), new DialogManager.DialogButtonListener() {

							@Override
							public void onDialogBottomButtonClick() {}
						}

						, getString(R.string.friendly_cancle), new DialogManager.DialogButtonListener() {

							@Override
							public void onDialogBottomButtonClick() {
								WithCurrentAddressLocationActivity.this.finish();
							}
						});

			} else {
				returnResult();
			}
		}
	}

	/**
	 * Saves history before building the result. The result uses selectedLocation, else
	 * currentLocation, else zero coordinates with no name or address.
	 */
	private void returnResult(){
		//保存历史地址
		saveSelectedPoint();
		//返回上级
		resultPoint = new PointInfo();
		if(selectedLocation != null){
			// CoordinateConverter2.convert returns latitude at index 0 and longitude at index 1,
			// as these setters read it.
			double[] latLng = CoordinateConverter2.convert(selectedLocation.getLatitude(), selectedLocation.getLongitude());
			resultPoint.setLatitude(latLng[0]);
			resultPoint.setLongitude(latLng[1]);
			if (null == selectedLocation.getPoiName()) {
				resultPoint.setPoiName("");
			} else {
				resultPoint.setPoiName(selectedLocation.getPoiName());
			}
			// Any exception here, such as a null poiAdapter, falls back to the raw address and
			// logs it.
			try{
				// 选中项类型为2时，名称和地址都取地址信息
				if(poiAdapter.getItemViewType(poiAdapter.getSelectedPosition()) == 2){
					resultPoint.setPoiName(selectedLocation.getAddress());
					resultPoint.setAddress(selectedLocation.getAddress());
				}else {
					resultPoint.setAddress(formatAddress(selectedLocation));
				}
			}catch(Exception e){
				resultPoint.setAddress(selectedLocation.getAddress());
				Logs.error("InitiativeLocationActivity","exception: "+Log.getStackTraceString(e));
			}
			resultPoint.setDistance(selectedLocation.getRadius());
			if (null == selectedLocation.getLocType()) {
				resultPoint.setLocationType("");
			} else {
				resultPoint.setLocationType(selectedLocation.getLocType());
			}
		} else if(currentLocation != null){
			// With no selection the current fix is returned. Its address always goes through
			// formatAddress, because there is no row type to check.
			double[] latLng = CoordinateConverter2.convert(currentLocation.getLatitude(), currentLocation.getLongitude());
			resultPoint.setLatitude(latLng[0]);
			resultPoint.setLongitude(latLng[1]);
			if (null == currentLocation.getPoiName()) {
				resultPoint.setPoiName("");
			} else {
				resultPoint.setPoiName(currentLocation.getPoiName());
			}
			resultPoint.setAddress(formatAddress(currentLocation));
			resultPoint.setDistance(currentLocation.getRadius());
			if (null == currentLocation.getLocType()) {
				resultPoint.setLocationType("");
			} else {
				resultPoint.setLocationType(currentLocation.getLocType());
			}
		} else{
			resultPoint.setLatitude(0);
			resultPoint.setLongitude(0);
		}
		// The result travels back in the same Intent that started the screen, so that Intent's
		// other extras go back with it.
		intent.putExtra("pointInfo", (Parcelable) resultPoint);
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * Puts the city in front only when the address does not already start with it, with no
	 * separator. For example, city "Cityname" and address "Main Rd 1" give "CitynameMain Rd 1". A
	 * null address gives "".
	 */
	private String formatAddress(Location location){
		if(null == location){
			return "";
		}else{
			StringBuilder sb = new StringBuilder();
			String city = location.getCity();
			String address = location.getAddress();
			if(null == address){
				return "";
			}
			if(null != city){
				// 地址不以城市开头时在前面补上城市
				if(!address.startsWith(city)){
					sb.append(city);
					sb.append(address);
				}else{
					sb.append(address);
				}
				return sb.toString();
			}else{
				return address;
			}
		}
	}
	/**
	 * Stores the same point that returnResult will send back; nothing is stored if neither
	 * location exists.
	 */
	private void saveSelectedPoint(){
		PointInfo hisPoint = new PointInfo();
		if(selectedLocation != null){
			hisPoint.setLongitude(selectedLocation.getLongitude());
			hisPoint.setLatitude(selectedLocation.getLatitude());
			hisPoint.setPoiName(selectedLocation.getPoiName());
			hisPoint.setAddress(selectedLocation.getAddress());
			hisPoint.setDistance(selectedLocation.getRadius());
			HistoryPointStore.saveHistoryPoint(this, hisPoint);
		}else if(currentLocation != null){
			hisPoint.setLongitude(currentLocation.getLongitude());
			hisPoint.setLatitude(currentLocation.getLatitude());
			hisPoint.setPoiName(currentLocation.getPoiName());
			hisPoint.setAddress(currentLocation.getAddress());
			hisPoint.setDistance(currentLocation.getRadius());
			HistoryPointStore.saveHistoryPoint(this, hisPoint);
		}
	}

	/**
	 * Both click paths select the row and post message 10001, so the map update runs through the
	 * handler on the UI thread.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(this.poiAdapter != null){
			this.poiAdapter.setSelectedPosition(position);
			this.poiAdapter.notifyDataSetChanged();
		}
		Message m = new Message();
		m.what = 10001;
		m.obj = poiList.get(position);
		handler.sendMessage(m);
	}

    @Override
    public void onItemClick2(View view, int position, PointInfo item) {
        if(this.poiAdapter != null){
            this.poiAdapter.setSelectedPosition(position);
            this.poiAdapter.notifyDataSetChanged();
        }
        android.os.Message m = new android.os.Message();
        m.what = 10001;
        m.obj = poiList.get(position);
        handler.sendMessage(m);
    }

    /**
     * Receives fixes, address lookups and nearby-search results from LocationManager2; all of them
     * update currentLocation, the map or the list.
     */
    class LocationCallback extends LocationCallbackBase{

		@Override
		public void onLocationChanged(Location location) {
			// Each new fix replaces currentLocation, draws it and starts a fresh nearby search
			// around it.
			currentLocation = location;
			markCurrentLocation();
			if(UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")){
				Location bdLocation = new Location();
				MapPoint2 mapPoint = toLocationMarker(currentLocation);
				bdLocation.setLatitude(mapPoint.getLatitude());
				bdLocation.setLongitude(mapPoint.getLongitude());
				bdLocation.setPoiName(currentLocation.getPoiName());
				bdLocation.setAddress(currentLocation.getAddress());
				locationHelper.updateLocation(bdLocation);
				locationHelper.searchNearby(bdLocation, searchRadius);
			}else{
				locationHelper.updateLocation(currentLocation);
				locationHelper.searchNearby(currentLocation, searchRadius);
			}
		}

		@Override
		public void onLocationFailed() {
			// Reacts only when there is no network. Cancel shows the not-found state and retry
			// restarts location; with a network the failure is ignored.
			if(!TimeUtils.isNetworkAvailable(context)){
				locationHelper.stop();
				DialogManager.getInstance(WithCurrentAddressLocationActivity.this).showPersistentAlert(ResourceHelper.getString2(R.string.dingweishibai), ResourceHelper.getString2(R.string.dangqianwangluobukeyong_qingjian), ResourceHelper.getString2(R.string.quxiao),
						new DialogManager.DialogButtonListener() {
							@Override
							public void onDialogBottomButtonClick() {
								showNotFound();
							}
						}, ResourceHelper.getString2(R.string.zhongshi),
						new DialogManager.DialogButtonListener() {

							@Override
							public void onDialogBottomButtonClick() {
								locationHelper.start();
							}
						});
			}
		}

		/**
		 * Links the current fix to the resolved place and copies its name and address into
		 * currentLocation. After this, confirmLocation accepts the location.
		 */
		@Override
		public void onAddressResolved(Location location) {
			MapPoint2 locM = toLocationMarker(currentLocation);
			MapPoint2 pointM = toLocationMarker(location);

			locM.setBitmapRes(R.drawable.location_poi_loc);
			pointM.setBitmapRes(R.drawable.map_loc_ing);

			mapManager.linkPoints(locM,pointM);

			mapManager.addMarker(pointM);
			currentLocation.setPoiName(location.getPoiName());
			currentLocation.setAddress(location.getAddress());
		}

		@Override
		public void onAddressFailed(String err) {
			// Stays silent for an empty message and for the one resource string that matches the
			// lookup being cancelled.
			if(err != null && err.length() > 0 && !err.equals(ResourceHelper.getString2(R.string.quxiaosousuocaozuo))){
				ToastUtil.showLongToast(context, err);
			}
		}

		@Override
		public void onPoiResult(List<PointInfo> result) {
			// Adopts the result list itself, so the prepended row and any merged history points go
			// straight into the search result's list.
			poiList = (ArrayList<PointInfo>) result;
			// The current address is added as row 0 with distance 0, unless it is empty or equals
			// the address-failed text.
			if (!TextUtils.isEmpty(currentLocation.getAddress())
					&& !ResourceHelper.getString2(R.string.dizhihuoqushibai).equals(currentLocation.getAddress())) {
				// 如果地址正确，添加到结果中
				PointInfo info = new PointInfo();
				info.setLatitude((currentLocation.getLatitude()));
				info.setLongitude((currentLocation.getLongitude()));
				info.setAddress(currentLocation.getAddress());
				info.setPoiName(currentLocation.getPoiName());
				info.setDistance(0);
				poiList.add(0, info);
			}
			mergeNearbyPoints(poiList);
			if(poiList != null && poiList.size() > 0){
				progressLayout.setVisibility(View.GONE);
				poiListView.setVisibility(View.VISIBLE);
				if(null == poiAdapter){
					poiAdapter = new PoiSearchAdapter(context, poiList);
					poiAdapter.setListener(WithCurrentAddressLocationActivity.this);
					poiListView.setAdapter(poiAdapter);
				}else{
					poiAdapter.setPoints(poiList);
				}
				// Row 0 is selected after every result, which is usually the current-address row.
				poiAdapter.setSelectedPosition(0);
				poiAdapter.notifyDataSetChanged();
			}else{
				showNotFound();
			}

		}

		/**
		 * Leaves the status area clickable so a tap reruns the search; when a message is given it
		 * is shown with a retry hint.
		 */
		@Override
		public void onPoiError(String result) {
			if(!TextUtils.isEmpty(result)){
				setViewState(View.VISIBLE, View.GONE, View.GONE, result+",点击重试", View.GONE, true);
			}else{
				setViewState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.dianjizhongshi), View.GONE, true);
			}
		}

	}
	
	/**
	 * Reads history slots from 0 up to 99 and stops at the first empty slot. A point closer than
	 * searchRadius is inserted before the first row that is farther away, or appended at the end.
	 * For example, with rows at 0, 50 and 120 m and a history point at 80.3 m, the point goes in
	 * at index 2 with distance 80.
	 */
	private void mergeNearbyPoints(List<PointInfo> poiList){
		if(poiList != null && poiList.size() > 0){
			for(int k = 0; k < 100; k++){
				PointInfo historyPoint = HistoryPointStore.loadHistoryPoint(this, k);
				if(historyPoint != null){
					try{
						double lat = historyPoint.getLatitude();
						double lng = historyPoint.getLongitude();
						float dis = AMapUtils.calculateLineDistance(
								new com.amap.api.maps.model.LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
								new com.amap.api.maps.model.LatLng(lat, lng));
						// Distance is measured with AMapUtils from the current fix, in metres.
						if(dis < searchRadius){
							for(int i = 0; i < poiList.size(); i++){
								// Stops scanning as soon as a row with the same POI name is
								// reached, so a history point is not added again after an existing
								// entry with its name.
								if(historyPoint.getPoiName() == null || !historyPoint.getPoiName().equals(poiList.get(i).getPoiName())){
									// 如果出现比该点距离更远的点，就插入到此处
									if(poiList.get(i).getDistance() > dis){
										// The distance is truncated to whole metres when stored on
										// the inserted point.
										historyPoint.setDistance((int)dis);
										poiList.add(i, historyPoint);
										break;
									}else if(i == poiList.size() - 1){
										// 如果已经到最后一个元素，就追加到列表
										historyPoint.setDistance((int)dis);
										poiList.add(historyPoint);
										break;
									}
								}else{
									break;
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					break;
				}
			}
		}
	}
	
	private void showNotFound(){
		if(handler != null){
			// Drops any queued 10001 messages, so a pending row selection cannot draw a marker
			// over the not-found state. The status area is also left unclickable.
			handler.removeCallbacksAndMessages(null);
		}
		setViewState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.meiyouzhaodaoweizhi), View.GONE, false);
	}

    /**
     * Forwards a presenter's Message into the same handler; only messages with what equal to 10001
     * have any effect.
     */
    @Override
    public <T> void onResult(T result) {
        handler.sendMessage((Message) result);
    }
}
