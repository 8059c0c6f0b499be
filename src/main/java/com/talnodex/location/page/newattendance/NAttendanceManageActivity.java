/*
 * Runs the attendance sign-in and sign-out screen. It loads the day's sign configuration through
 * SignPresenter, shows one card page per shift (or a single flexible-hours card) in a ViewPager,
 * and slides in a sign panel with a map, a photo and a note. Location fixes from LocationManager2
 * go to showLocationPoint, which finds the nearest configured attendance point, draws markers and
 * range circles, and decides whether the user is out of range; reverse-geocode and nearby-POI
 * results then fill in the location shown on the panel. A sign goes through a permission request,
 * an optional visit dialog, prepareSign, the photo and overwrite checks in onSignButtonClick, and
 * finally buildSignRecord and uploadSign, with onFinish or onRefresh closing the panel. Shared
 * fields such as manualAdjust, selectedLocation, nearestConfigLocation and outOfRange decide which
 * position is reported, and a server clock offset stamps each record.
 */
package com.talnodex.location.page.newattendance;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.baidu.mapapi.model.LatLng;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.camera.CameraActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.PhotoLocationChecker;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.location.VirtualLocationChecker;
import com.talnodex.location.attendance.alert.FlexAttendanceAlerts;
import com.talnodex.location.attendance.data.AttendanceHandler;
import com.talnodex.location.attendance.view.AttendanceRemindActivity;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.entity.Location;
import com.talnodex.location.page.newattendance.model.entity.SignUploadData;
import com.talnodex.location.page.newattendance.presenter.SignPresenter;
import com.talnodex.location.page.newattendance.view.AttendancePresenterView;
import com.talnodex.location.page.newattendance.view.AttendanceHostActivity;
import com.talnodex.location.page.newattendance.view.AttendanceRemind4FlexActivity;
import com.talnodex.location.page.newattendance.view.FlexibleSignCardView;
import com.talnodex.location.page.newattendance.view.NAttendanceCardFragment;
import com.talnodex.location.page.newattendance.view.NFlexibleAttendanceCardFragment;
import com.talnodex.location.page.newattendance.view.SignCardView;
import com.talnodex.location.page.newattendance.widget.SignSetupView;
import com.talnodex.log.Logs;
import com.talnodex.log2.DebugLogger;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.map.page.location.CommonLocationActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.report.chart.BadgeBitmaps;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.splash.SplashActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.GpsPromptUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.lib_map.coord.CoordinateConverter2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 打卡管理页面
 */
public class NAttendanceManageActivity extends BaseActivity implements View.OnClickListener, CustomerMapView, AttendanceHostActivity, AttendancePresenterView, BasePresenter.HandlerListener {
    /**
     * Restarts the location client and then reposts itself on uiHandler, so a fresh fix is
     * requested every 60000 ms for as long as the chain runs. startLocationRefresh removes any
     * pending copy before posting it, which keeps only one chain running.
     */
    private final Runnable refreshLocationTask = new Runnable() {
        @Override
        public void run() {
            locationManager.start();
            uiHandler.postDelayed(refreshLocationTask, 60000L);
        }
    };
    /**
     * Radius in metres used by the location picker, the nearby POI search and the manual-adjust
     * check in LocationListener2. It starts at 200. cacheAttendInfo sets it to 500 when the config
     * has no attendance points, or to the configured distance when that is above 10: "300" gives
     * 300, while "8" leaves the previous value.
     */
    public int attendanceRadius = 200;
    /**
     * True between onPause and onResume. LocationListener2 drops every fix that arrives while it
     * is set.
     */
    private boolean paused;
    private SignPresenter attendPresenter;
    private String imagePath;
    /**
     * Latest device fix accepted by LocationListener2. rebuildMap and onMapSelected clear it, so
     * the map is drawn again only from a fix taken after the switch.
     */
    private Location currentLocation;
    /**
     * Configured attendance point nearest the last drawn fix, built in showLocationPoint from
     * GCJ-02 coordinates. getLocationToReport sends it instead of the device position while the
     * user is in range and has not adjusted the position by hand.
     */
    private Location nearestConfigLocation;
    private PopupWindow menuPopup;
    private LinearLayout tabBar;
    private ViewPager cardPager;
    private TabLayout jobTabLayout;
    private TextView cardLoadingTip;
    private TextView currentDateView;
    private ConnectionManager connectionManager;
    //进入当前页面来自于
    private CharSequence flagFrom;
    /**
     * Together with serverTime this forms a clock offset: serverTime was the server's time when
     * SystemClock.elapsedRealtime equalled this value. getServerTime advances it from there, so
     * changes to the device wall clock do not affect it.
     */
    private long syncElapsedTime;
    private long serverTime;
    private TextView workOrRestView;
    //弹性工时时长展示控件
    private TextView flexibleDurationView;
    //班次信息控件
    private TextView classInfoNameView;
    private RelativeLayout titleLayout;
    private String nearestConfigLonlat;
    /**
     * True until the first showClassInfo or showFlexibleInfo builds the pager adapter. Later
     * config loads only refill the card at the sign panel's class index and do not recreate the
     * pages.
     */
    private boolean firstLoad = true;
    private FragmentPagerAdapter pagerAdapter;
    private AttendanceHandler serverTimeApi;
    private SignSetupView signSetupView;
    /**
     * Set by prepareSign so that a second request while the panel is opening or open is ignored.
     * It is cleared when the panel's slide-out animation ends or when the no-network dialog's
     * button is pressed.
     */
    private boolean signProcessing;
    /**
     * Map type that the location client and the map were built with in initMap. After the location
     * picker returns, onActivityResult compares it with the user's current type to decide whether
     * the map must be rebuilt.
     */
    private String mapType;
    private Context activityContext;
    private LinearLayout restLoadLayout;
    private TextView topRightText;
    private SignConfig attendanceInfo;
    /**
     * Set after the first accepted fix. The upload paths in onSignButtonClick and
     * showConfirmDialog treat a missing fix the same as a missing network and show the no-network
     * dialog.
     */
    private boolean locationReady;
    private CustomDialogFragment noNetworkDialog;
    private FrameLayout mapContainer;
    private FrameLayout mapLocBg;
    private TextView mapChangeText;
    private MapController mapManager;
    private LocationManager2 locationManager;
    /**
     * Becomes true when the camera returns an image, and false when the image is deleted or the
     * panel is cleared. It drives the photo checks in onSignButtonClick and whether
     * buildSignRecord attaches the image path.
     */
    private boolean photoTaken;
    /**
     * Result of the last range check in showLocationPoint. When it is true, getLocationToReport
     * skips the configured point and reports the selected or current location instead.
     */
    private boolean outOfRange;
    /**
     * Set when the user picks a position in the location picker. While it is set,
     * LocationListener2 ignores any fix that lies within attendanceRadius of the current location,
     * and getLocationToReport reports the picked position.
     */
    private boolean manualAdjust;
    /**
     * Set once showLocationPoint has drawn with attendance info available. While it is false,
     * showToast draws the last fix again when the config arrives.
     */
    private boolean locationResolved;
    /**
     * Reused list of markers drawn by showLocationPoint. The global layout listener also reads it
     * later, which is why it is cleared and refilled in place instead of being replaced.
     */
    private List<MapPoint2> markers = new ArrayList<>();
    private Drawable baiduIcon;
    private Drawable gaodeIcon;
    private Drawable googleIcon;
    private Location selectedLocation;
    private TextView menuButton;
    /**
     * Marker for the position picked by hand, drawn with the adjust icon. onMapSelected converts
     * its coordinates when the map type changes.
     */
    private MapPoint2 locationMarker;
    private MapPoint2 configPoiMarker;
    private Dialog visitDialog;
    private TextView signTextView;
    private TextView tipTextView;
    private TranslateAnimation locationAnimation;
    private LinearLayout barLayout;
    /**
     * Receives the server time that startLocationRefresh requests through serverTimeApi. Each
     * failure sends a new request at once, and the sign button stays disabled until a request
     * succeeds.
     */
    private ApiResponseHandler<Long> serverTimeCallback = new ApiResponseHandler<Long>() {
        @Override
        public void onSuccess(ApiResponse<Long> o, String msg) {
            handleResponse((ApiResponse<Long>) o, msg);
        }

        public void handleResponse(ApiResponse<Long> response, String msg) {
            // Stores the server time together with the elapsed-realtime moment it was received, so
            // getServerTime can later add the time that has passed.
            serverTime = response.getConvertedData();
            syncElapsedTime = SystemClock.elapsedRealtime();
            // Posts the view updates to uiHandler, so they run on that handler's thread whichever
            // thread delivers the response.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    signSetupView.setSignSetupTimeView(serverTime);
                    signSetupView.setSignSetupTimeViewVisiblity(View.VISIBLE);
                    signSetupView.setSignSetupButtonEnable(true);
                }
            });

        }

        @Override
        protected void onFailure(int errorType, boolean isNetWorkError, String msg) {
            // Once the page is finishing, the retry chain stops here.
            if (isFinishing()) {
                return;
            }
            serverTimeApi.fetchConfig(serverTimeCallback);
            signSetupView.setSignSetupButtonEnable(false);
        }
    };

    /**
     * Reads the entry flag, builds the map, loads the config and shows the GPS prompt. It needs
     * mapContainer and attendPresenter to be set already, by initLayout and initData, when it
     * runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.info("attendance", "NAttendanceManageActivity--onCreate");
        flagFrom = getIntent().getStringExtra("PARAM_FLAG_FROM");
        // When the page was opened from the widget without a valid login, the page hands over to
        // the splash screen and finishes. With a valid login, the tab to open is read from the
        // extras; -1 means no preference.
        if (TextUtils.equals("param_flag_widget", flagFrom)) {
            if (!AppInfo.getInstance().isLoginAvailable()) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            } else {
                initialTab = getIntent().getIntExtra("tab_position", -1);
            }
        }

        connectionManager = ConnectionManager.getInstance(this);
        // initMap creates mapManager. Its view is added to the panel's map container, and the
        // saved state bundle is passed to it; that bundle is null on a first launch.
        initMap();
        if (mapManager != null) {
            mapContainer.addView(mapManager.getView());
            mapManager.saveState(savedInstanceState);
        }
        attendanceInfo = null;
        // The cached config is cleared and a fresh load is started with no callback. The results
        // reach this page through the presenter-view methods such as setSignEntity and showToast.
        attendPresenter.loadConfig(null);
        GpsPromptUtil.showGpsPrompt(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.info("attendance", "新版本考勤--进入考勤页面");
        if (mapManager != null) {
            mapManager.onPause();
        }
        // Clearing paused lets LocationListener2 accept fixes again.
        if (paused) {
            paused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logs.info("attendance", "新版本考勤--退出考勤页面");
        if (mapManager != null) {
            mapManager.onResume();
        }
        // From here until the next onResume, location fixes are ignored.
        paused = true;
    }

    /**
     * Releases the connection manager, then destroys the map and the location client through
     * stopLocation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.info("attendance", "NAttendanceManageActivity--onDestroy");
        if (connectionManager != null) {
            connectionManager.release();
        }
        stopLocation();
        // The cached config is cleared only when the sign panel is no longer attached to a parent
        // view.
        if (signSetupView.getParent() == null) {
            attendanceInfo = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapManager.restoreState(outState);
        // Saves the camera file path and the selected location. onRestoreInstanceState reads back
        // only the selected location.
        outState.putString("PARAM_IMAGE_PATH", imagePath);
        outState.putParcelable("PARAM_SELECTED_LOCATION", selectedLocation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedLocation = savedInstanceState.getParcelable("PARAM_SELECTED_LOCATION");
    }

    /**
     * Request code 1 comes from launchCamera, 2 carries deleted-image indexes, 16 comes from the
     * location picker opened in onChangePoiClick, and 333 only reloads the config.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://camera
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    String imgfilepath = bundle.getString("imgfilepath");
                    Logs.info("attendance", "onCameraResult add imgfilepath = " + imgfilepath);

                    // The image view's tag holds the photo path. getPhotoPath reads it back when
                    // buildSignRecord attaches the photo.
                    signSetupView.getSignSetupSignImage().setTag(R.id.data, imgfilepath);
                    ImageLoader.with(this).load("file:///" + imgfilepath).placeholder(R.drawable.defaultimg).into(signSetupView.getSignSetupSignImage());
                    photoTaken = true;
                    if (PhotoLocationChecker.canUsePhotoLocation()) {
                        CommonUtils.scanMediaFile(imgfilepath);
                    }
                }
                break;
            case 2://deleteImage
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    int[] delImgIndex = bundle.getIntArray("index");
                    String[] delImagePath = bundle.getStringArray("path");
                    Logs.debug("attendance", "onCameraResult delete imgfilepath = " + Arrays.toString(delImagePath));

                    // A non-empty index array means the photo was removed. The tag is reset to an
                    // empty path and the placeholder icon is restored.
                    if (delImgIndex != null && delImgIndex.length > 0) {
                        signSetupView.getSignSetupSignImage().setTag(R.id.data, "");
                        signSetupView.getSignSetupSignImage().setImageResource(R.drawable.attendance_photo);
                        photoTaken = false;
                    }
                }
                break;
            case 16:
                if (null != data) {
                    Location location = data.getParcelableExtra("key_location");
                    if (location != null) {
                        // The picked position becomes the selected location and gets its own
                        // marker. manualAdjust keeps later nearby fixes from replacing it.
                        this.manualAdjust = true;
                        updateSelectedLocation(location, true);
                        this.locationMarker = CommonLocationActivity.locationToMarker(location);
                        this.locationMarker.setBitmapRes(R.drawable.adjust_location);
                        // If the user changed the map type inside the picker, the map and location
                        // client are rebuilt. Otherwise the current fix is drawn again, which also
                        // redraws the manual marker.
                        if (!UserInfo.getUserInfo().getMapType().equals(mapType)) {
                            // 切换地图
                            rebuildMap();
                        } else {
                            if (currentLocation != null) {
                                Logs.info("attendance", "从onActivityResult调用showLocationPoint");
                                showLocationPoint(currentLocation);
                            }
                        }
                    }
                }
                break;
            case 333:
                attendPresenter.loadConfig(null);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Server time now, equal to the fetched server time plus the elapsed realtime since the fetch.
     * Example: a server time of 1000000 synced when elapsedRealtime was 5000 gives 1003000 after
     * 3000 ms. Before any successful fetch both fields are 0, so it returns the raw
     * elapsedRealtime.
     */
    public long getServerTime() {
        return serverTime + (SystemClock.elapsedRealtime() - syncElapsedTime);
    }

    /**
     * Tears down the map and the location client. initMap and rebuildMap recreate them.
     */
    private void stopLocation() {
        if (mapManager != null) {
            mapManager.destroy();
        }

        if (locationManager != null) {
            locationManager.destroy();
        }
    }

    private Location getSelectedOrCurrentLocation() {
        return selectedLocation != null ? selectedLocation : currentLocation;
    }

    // 在打卡范围内且没有手动调整过位置时，上报最近的服务器配置点
    private Location getLocationToReport() {
        DebugLogger.trace(5);
        Location aMarker;
        if (!outOfRange && !manualAdjust && nearestConfigLocation != null) {
            Logs.info("attendance", "在打卡范围内，没有手动调整过位置，服务器配置的点不为空");
            aMarker = nearestConfigLocation;
        } else {
            // This fallback prefers the manually picked or geocoded selectedLocation over the raw
            // fix. It returns null before the first fix if nothing has been selected.
            aMarker = getSelectedOrCurrentLocation();
            Logs.info("attendance", "getLocationToReport - getCurrentLocation" + aMarker);
        }
        return aMarker;
    }

    /**
     * Scales by the screen's horizontal physical dpi (xdpi) over 160, not by the logical density.
     * With xdpi 320 and dp 15 the result is round(2 × 15) = 30 px.
     */
    public int dpToPx(Context context, int dp) // Method for converting dp to pixels .
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = Math.round((metrics.xdpi / 160) * dp);
        return px;
    }

    /**
     * Resets the map type to the gaode type once when the preference flag asks for it, then builds
     * the locate animation, the server-time handler and the sign presenter. The same reset check
     * is repeated in initMap.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (PreferenceHelper.isResetMapTypeNeeded()) {
            PreferenceHelper.setResetMapTypeNeeded(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }
        // Moves up by 30 px over 500 ms, then reverses, repeating indefinitely. showLocationPoint
        // cancels it and drops it on its first call.
        locationAnimation = new TranslateAnimation(0, 0, 0, -30);
        locationAnimation.setDuration(500);
        locationAnimation.setRepeatCount(Integer.MAX_VALUE);
        locationAnimation.setRepeatMode(Animation.REVERSE);
        serverTimeApi = new AttendanceHandler(context);
        serverTimeApi.setHandlerListener(this);
        attendPresenter = new SignPresenter(this);
    }

    /**
     * Binds the header, the tab strip, the card pager and the loading tip, then inflates the sign
     * panel and adds it, hidden, on top of the page layout.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_newattendance_layout);
        activityContext = this;
        topRightText = (TextView) findViewById(R.id.top_right_text);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        menuButton = (TextView) findViewById(R.id.top_right_text);
        menuButton.setOnClickListener(this);

        tabBar = (LinearLayout) findViewById(R.id.attend_tab_bar);
        jobTabLayout = (TabLayout) findViewById(R.id.attend_job_tablayout);
        currentDateView = (TextView) findViewById(R.id.attend_current_date);

        workOrRestView = (TextView) findViewById(R.id.attend_work_or_rest);
        //弹性工时时长控件
        flexibleDurationView = (TextView) findViewById(R.id.attend_flexible_work_duration);
        //班次名称控件
        classInfoNameView = (TextView) findViewById(R.id.attend_classinfo_name);
        workOrRestView.setVisibility(View.INVISIBLE);
        restLoadLayout = (LinearLayout) findViewById(R.id.attend_load_rest_linear);
        //显示排班信息的布局
        titleLayout = (RelativeLayout) findViewById(R.id.attend_title);
        cardLoadingTip = (TextView) findViewById(R.id.attend_card_loading_tip);
        // A tap on the tip retries the config load. The tip is made clickable only by hideLoading,
        // after a failed load.
        cardLoadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendPresenter.loadConfig(null);
            }
        });
        cardLoadingTip.setClickable(false);
        cardPager = (ViewPager) findViewById(R.id.attend_card_pager);
        // 15 dp converted with dpToPx sets the gap between the card pages.
        cardPager.setPageMargin(dpToPx(activityContext, 15));
        jobTabLayout.setupWithViewPager(cardPager);

        cardPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(jobTabLayout));

        // The panel is inflated with tabBar only to supply layout params. It is then added to the
        // page's root relative layout and kept GONE until prepareSign shows it.
        signSetupView = (SignSetupView) LayoutInflater.from(activityContext).inflate(R.layout.view_sign_setup, tabBar, false);
        signSetupView.setSignSetupCallback(this);
        mapChangeText = (TextView) signSetupView.findViewById(R.id.map_change_text);
        mapChangeText.setOnClickListener(this);
        // setCompoundDrawables draws a drawable only when its bounds are set, so each map-type
        // icon gets bounds equal to its minimum size.
        baiduIcon = ContextCompat.getDrawable(this, R.drawable.map_type_baidu_s);
        gaodeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
        baiduIcon.setBounds(0, 0, baiduIcon.getMinimumWidth(), baiduIcon.getMinimumHeight());
        gaodeIcon.setBounds(0, 0, gaodeIcon.getMinimumWidth(), gaodeIcon.getMinimumHeight());
        googleIcon = ContextCompat.getDrawable(this, R.drawable.map_type_google_s);
        googleIcon.setBounds(0, 0, googleIcon.getMinimumWidth(), googleIcon.getMinimumHeight());
        mapContainer = (FrameLayout) signSetupView.findViewById(R.id.ll_mapview);
        mapLocBg = (FrameLayout) signSetupView.findViewById(R.id.map_loc_bg);
        ((TextView) signSetupView.findViewById(R.id.top_left_btn)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.attendance_rl)).addView(signSetupView);
        signSetupView.setVisibility(View.GONE);
        barLayout = (LinearLayout) findView(R.id.bar_ll);
    }

    /**
     * Handles the header buttons, the map-type switch and the three items of the popup menu. Each
     * menu item closes the popup after starting its page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            onBackPressed();
        } else if (id == R.id.top_right_text) {
            showMoreMenu(menuButton);
        } else if (id == R.id.map_change_text) {
            MapSelectDialog mapSelectDialog = new MapSelectDialog();
            FragmentManager fragmentManager = getSupportFragmentManager();
            mapSelectDialog.show(fragmentManager, "mapselect");
            mapSelectDialog.setCancelable(false);
        } else if (id == R.id.top_left_btn) {
            onBackPressed();
        } else if (id == R.id.history) {
            // 考勤记录
            AttendDetailActivity.startByCode(this, UserInfo.getUserInfo().getEmpCode());
            dismissMenu();
        } else if (id == R.id.plan) {
            // 考勤规则
            startActivity(new Intent(this, WorkRuleActivity.class));
            dismissMenu();
        } else if (id == R.id.setting) {
            // 考勤设置
            if (attendPresenter.isFlexibleSign()) {
                Intent intent = new Intent();
                intent.setClass(this, AttendanceRemind4FlexActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, AttendanceRemindActivity.class);
                startActivity(intent);
            }

            dismissMenu();
        }
    }

    /**
     * 打开右侧菜单
     *
     * @param anchor 菜单锚点
     */
    private void showMoreMenu(View anchor) {
        // Builds the popup menu from a fresh inflation on each call. When the config reports
        // isWhite, the settings item and its divider are hidden.
        LayoutInflater inflater = LayoutInflater.from(this);
        View menuView = inflater.inflate(R.layout.attend_menu, null);
        TextView historyView = (TextView) menuView.findViewById(R.id.history);
        TextView planView = (TextView) menuView.findViewById(R.id.plan);
        View dividerView = menuView.findViewById(R.id.divider3);
        TextView settingView = (TextView) menuView.findViewById(R.id.setting);
        SignConfig attendanceInfo = getAttendInfo();
        if (attendanceInfo != null && attendanceInfo.isWhite()) {
            dividerView.setVisibility(View.GONE);
            settingView.setVisibility(View.GONE);
        }
        historyView.setOnClickListener(this);
        planView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        showPopupMenu(anchor, menuView);
    }

    /**
     * A new PopupWindow is built around the given menu view on every call and replaces any earlier
     * one.
     */
    private void showPopupMenu(View anchor, View menuView) {
        if (menuPopup == null) {
            menuPopup = new PopupWindow(this);
        }
        menuPopup = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 拦截返回键且点击弹框外 取消弹框
        menuPopup.setFocusable(true);

        // 背景不能为null，否则无法拦截返回键和点击弹框外
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.setOutsideTouchable(true);

        // Shifts the popup left by 70% of 150 dp and up by 30 px. At a density of 2, 150 dp is 300
        // px, giving an x offset of -210.
        menuPopup.showAsDropDown(anchor, (int) -(CommonUtils.dp2px(this, 150F) * 0.7), -30);
    }

    private void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * Back first closes the sign panel if it is visible; only a second back press leaves the page.
     */
    @Override
    public void onBackPressed() {

        if (signSetupView.getVisibility() != View.VISIBLE) {
            exitPage();

        } else {
            hideSignSetup();
        }
    }

    /**
     * When the page came from the widget, the main activity is started before finishing, with no
     * animation, so that back does not leave the user outside the app.
     */
    private void exitPage() {
        if (TextUtils.equals("param_flag_widget", flagFrom)) {
            Intent intent = new Intent(this, MainFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The height of the tab bar is reported as the height available for dialogs.
     */
    @Override
    public int getDialogZoneHeight() {
        return tabBar.getHeight();
    }

    /**
     * Hides the cards and shows a non-clickable loading text while the config loads.
     */
    @Override
    public void showLoading3() {
        cardPager.setVisibility(View.GONE);
        cardLoadingTip.setVisibility(View.VISIBLE);
        cardLoadingTip.setText(ResourceHelper.getString2(R.string.jiazaizhong));
        cardLoadingTip.setClickable(false);
    }

    public void showCards() {
        cardPager.setVisibility(View.VISIBLE);
        cardLoadingTip.setVisibility(View.GONE);
    }

    /**
     * Shows the failure text and makes it clickable, so that a tap retries the config load.
     */
    @Override
    public void hideLoading() {
        cardPager.setVisibility(View.GONE);
        cardLoadingTip.setVisibility(View.VISIBLE);
        cardLoadingTip.setText(ResourceHelper.getString2(R.string.jiazaishibai));
        cardLoadingTip.setClickable(true);
        Logs.debug("attendance", "get attendance config fail");
    }

    /**
     * Entry point for a sign tap from a card. It is ignored until a config has been cached, then
     * requests location permission before trySign runs.
     */
    @Override
    public void onSignAction(final int type, final int index) {
        if (attendanceInfo != null) {
            requestPermissionThenSign(type, index);
        }
    }

    /**
     * Chooses between the visit dialog and opening the sign panel directly.
     */
    private void trySign(final int type, final int index) {
        List<ScheduleEntity> scheduleList = VisitScheduleHelper.getTodayVisitSchedules();
        boolean visitTime = CachedUserSetting.getInstance().isMarkVisitPositionTime();
        // The visit dialog is used only when the config allows visit signing, the user setting
        // marks visit positions, and there are visit schedules today.
        if (attendanceInfo.isAllowVisitSign() && visitTime && !CollectionUtils.isEmpty(scheduleList)) {
            // If a record already exists for this sign type, the user first confirms overwriting
            // it, and only then sees the visit dialog.
            if (hasSignedForType(type)) {
                signSetupView.setSignButtonType(type);
                if (signSetupView.getCurrentType() == 10) {
                    Logs.info("attendance", "新版本考勤签到--询问覆盖签到记录");
                    signSetupView.setSignSetupButtonEnable(true);
                } else {
                    Logs.info("attendance", "新版本考勤签退--询问覆盖签退记录");
                    signSetupView.setSignSetupButtonEnable(true);
                }
                showOverwriteDialog(type, index);
            } else {
                showSignDialog(type, index);
            }
        } else {
            prepareSign(type, index);
        }
    }

    /**
     * Opens the sign panel for the given type and shift index. While no network is available,
     * signProcessing stays set until the no-network dialog's button clears it.
     */
    private void prepareSign(int type, int index) {
        if (signProcessing)
            return;
        signProcessing = true;
        if (!isNetworkConnected()) {
            showNoNetworkDialog();
        } else {
            // 拍照时间超出考勤范围出现拍照提醒
            if (attendanceInfo.getAttendPhoto() == null || attendanceInfo.getAttendPhoto().equals("1")) {
                // When the photo setting is null or "1", the photo hint stays hidden.
                signSetupView.setSignSetupTakePhotoHintVisiblity(View.GONE);
            } else {
                signSetupView.setSignSetupTakePhotoHintVisiblity(View.GONE);
                // The current page's records hold sign-in at index 0 and sign-out at index 1. The
                // hint is shown when signing in after the sign-in time, or signing out before the
                // sign-out time.
                List<SignConfig.SignRecord> listItem = attendanceInfo.getClassInfo().get(cardPager.getCurrentItem()).getInfo();
                if (listItem != null && listItem.size() >= 2) {
                    SignConfig.SignRecord item;
                    if (type == 10) {
                        item = listItem.get(0);
                    } else {
                        item = listItem.get(1);
                    }
                    if (item != null) {
                        long workTime = getServerTime();
                        String time = item.getTime();
                        long configTime = 0L;
                        if (time != null && !time.equals("")) {
                            configTime = parseTodayTime(time);
                        }
                        // Example: sign-in at "09:00" with a server time of 09:05 gives -5
                        // minutes, so the hint shows for type 10. Sign-out at "18:00" at 17:50
                        // gives +10 minutes for type 11. An empty time leaves configTime at 0,
                        // which makes the difference negative.
                        long timeCha = configTime - workTime;
                        if (timeCha < 0 && type == 10) {
                            signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                        } else if (timeCha > 0 && type == 11) {
                            signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                        }
                    }
                }
                //必须拍照
                if (attendanceInfo.getAttendPhoto().equals("2")) {
                    // Under the "2" setting the hint is always shown, whatever the time.
                    signSetupView.setSignSetupTakePhotoHintVisiblity(View.VISIBLE);
                }
            }

            // The panel remembers the type and shift index. onSignButtonClick, buildSignRecord and
            // later config refreshes read them back.
            signSetupView.setSignButtonType(type);
            signSetupView.setSignClassInfoIndex(index);
            signSetupView.setVisibility(View.VISIBLE);
            slideInView(signSetupView);
        }
    }

    /**
     * Slides the view in from the right over 150 ms, starting one root-view width off screen.
     */
    public ObjectAnimator slideInView(View view) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0).setDuration(150L);
        translationX.start();
        return translationX;
    }

    public void hideSignSetup() {
        animateSignSetupOut();
    }

    /**
     * Called when the upload cannot complete. The panel stays open, and the button that
     * onSignButtonClick disabled is enabled again so the user can retry.
     */
    @Override
    public void onRefresh() {
        dismissDialog();
        signSetupView.setSignSetupButtonEnable(true);
        Toast.makeText(activityContext, "网络异常，请重新操作", Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes and resets the panel, then reloads the config. When the reload succeeds, the
     * flexible-attendance alerts are scheduled again from the new config.
     */
    @Override
    public void onFinish() {
        dismissDialog();
        animateSignSetupOut();
        clearSignSetup();
        signSetupView.setSignSetupButtonEnable(true);

        attendPresenter.loadConfig(new DataCallback<SignConfig>() {
            @Override
            public void onSuccess(SignConfig signConfig) {
                FlexAttendanceAlerts flexAttendanceAlerts = new FlexAttendanceAlerts();
                flexAttendanceAlerts.setAlerts(SOSApplication.getAppContext(), signConfig);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Slides the view out to the right over 150 ms. It returns the started animator so that
     * callers can attach listeners.
     */
    public ObjectAnimator slideOutView(View view) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, view.getRootView().getWidth()).setDuration(150L);
        translationX.start();
        return translationX;
    }

    /**
     * The panel is set to GONE and signProcessing is released only when the animation ends, so a
     * new sign cannot start halfway through the slide.
     */
    private void animateSignSetupOut() {
        slideOutView(signSetupView).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                signSetupView.setVisibility(View.GONE);
                signProcessing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shows the message in the date view, or hides that view when the message is empty. Once
     * config text arrives, it also draws the last fix if showLocationPoint could not yet do so.
     */
    @Override
    public void showToast(String msg) {
        if (currentDateView != null) {
            if (ObjectUtils.isNotEmpty(msg)) {
                currentDateView.setText(msg);
            } else {
                currentDateView.setVisibility(View.GONE);
            }
            if (!locationResolved) {
                Logs.info("attendance", "从refreshAttendDateView调用showLocationPoint");
                showLocationPoint(currentLocation);
            }
            topRightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the page to the non-working state. The GPS prompt and the bar are hidden, and the
     * rest layout is shown with the given string resource.
     */
    @Override
    public void showSignDialog(int resourcesId) {
        GpsPromptUtil.hideGpsPrompt(this);
        barLayout.setVisibility(View.GONE);
        if (cardLoadingTip != null) {
            cardLoadingTip.setVisibility(View.GONE);
        }
        if (workOrRestView != null) {
            workOrRestView.setVisibility(View.GONE);
        }
        if (restLoadLayout != null) {
            restLoadLayout.setVisibility(View.VISIBLE);
            // The message goes into the rest layout's second child, which is expected to be a
            // TextView.
            if (restLoadLayout.getChildCount() > 1) {
                TextView childAt = (TextView) restLoadLayout.getChildAt(1);
                if (childAt != null) {
                    childAt.setText(ResourceHelper.getString2(resourcesId));
                }
            }
        }
    }

    /**
     * Caches the config and its radius, then chooses the view for the day: work day, leave or rest
     * day. An empty flag is treated as a failed load.
     */
    @Override
    public void setSignEntity(SignConfig entity) {
        cacheAttendInfo(entity);
        String flag = entity.getFlag();
        String tip = "";
        if (TextUtils.isEmpty(flag)) {
            if (workOrRestView != null) {
                workOrRestView.setVisibility(View.INVISIBLE);
            }
            hideLoading();
            return;
        }

        //显示单次考勤时长
        if (entity.isFlexible()) {
            // The flexible duration is stored in minutes. 90 is shown as 1 hour 30 minutes with
            // the minutes string; 120 is shown as 2 with the whole-hour string.
            flexibleDurationView.setVisibility(View.VISIBLE);
            int flexibleTime = entity.getFlexibleInfo().getFlexibleTime();
            if (flexibleTime % 60 != 0) {
                flexibleDurationView.setText(ResourceHelper.getStringWithArgs(R.string.flexible_attendance_duration, flexibleTime / 60, flexibleTime % 60));
            } else {
                flexibleDurationView.setText(ResourceHelper.getStringWithArgs(R.string.flexible_attendance_duration_in_hour, flexibleTime / 60));
            }
        }


        //工作日
        if (entity.isWorkDay()) {
            //签到卡片
            workOrRestView.setVisibility(View.INVISIBLE);
            // On a work day the pager is shown. Flexible configs get a single flexible card; the
            // others get one card per shift.
            showCards();
            if (entity.isFlexible()) {
                showFlexibleInfo(entity.getFlexibleInfo());
            } else {
                showClassInfo(entity.getClassInfo());
            }
        } else if (entity.isAskForLeave()) {
            //请假状态
            cardLoadingTip.setVisibility(View.GONE);
            workOrRestView.setVisibility(View.VISIBLE);
            tip = ResourceHelper.getString2(R.string.qingjia);
        } else if (entity.isRestDay()) {
            //休息日，隐藏弹性工时时长控件
            cardLoadingTip.setVisibility(View.GONE);
            workOrRestView.setVisibility(View.VISIBLE);
            restLoadLayout.setVisibility(View.VISIBLE);
            tip = ResourceHelper.getString2(R.string.xiuxi);
            flexibleDurationView.setVisibility(View.GONE);
        }
        // The tip stays empty on a work day, where workOrRestView is hidden in any case.
        workOrRestView.setText(tip);
    }

    /**
     * Stores the config and derives attendanceRadius from it.
     */
    private void cacheAttendInfo(SignConfig entity) {
        Logs.info("findBugs", "updateActivityDayInfoCache1");
        this.attendanceInfo = entity;
        if (this.attendanceInfo == null || this.attendanceInfo.getConfigPoi() == null || this.attendanceInfo.getConfigPoi().size() == 0) {
            this.attendanceRadius = 500;
            return;
        } else {
            Logs.info("findBugs", "updateActivityDayInfoCache2");
            if (!TextUtils.isEmpty(this.attendanceInfo.getConfigDistance())) {
                double distance = this.attendanceInfo.getConfigDistanceAsInteger();
                Logs.info("findBugs", "updateActivityDayInfoCache3");
                if (distance > 10) {
                    Logs.info("findBugs", "updateActivityDayInfoCache4");
                    this.attendanceRadius = (int) distance;
                }
            }

        }
    }

    /**
     * Shows one card per shift. On the first load it builds the adapter, the title and the
     * starting tab; later calls only refill the card for the shift the sign panel used.
     */
    public void showClassInfo(List<SignConfig.ClassInfo> classInfos) {
        //防止分配的班次信息为空
        if (classInfos == null) {
            // A null shift list shows an error toast and leaves the pager unchanged.
            Toast.makeText(this, ResourceHelper.getString2(R.string.shujucuowu), Toast.LENGTH_SHORT).show();
            return;
        }
        if (pagerAdapter instanceof NAttendanceTabPagerAdapter) {
            ((NAttendanceTabPagerAdapter) pagerAdapter).setItems(classInfos);
        }
        //设置TabLayout 单击事件
        if (firstLoad) jobTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Rebinds the adapter's tab views on each selection. The listener is registered only
            // on the first load, so repeated config loads do not stack listeners.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logs.info("attendance", "mIndicatorTabLayout position is selected" + jobTabLayout.getSelectedTabPosition());
                if (pagerAdapter instanceof NAttendanceTabPagerAdapter) {
                    ((NAttendanceTabPagerAdapter) pagerAdapter).bindTabLayout(jobTabLayout);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logs.info("attendance", "onTabUnselected -- mIndicatorTabLayout position is selected" + jobTabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logs.info("attendance", "onTabReselected --- mIndicatorTabLayout position is selected" + jobTabLayout.getSelectedTabPosition());
            }
        });
        if (firstLoad) {
            //岗位个数不大于1的时候
            if (classInfos.size() <= 1) {
                // With one shift or none, the tab strip is replaced by the title row. With exactly
                // one shift, that row shows the shift's name.
                jobTabLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                if (classInfos.size() == 1) {
                    classInfoNameView.setVisibility(View.VISIBLE);
                    classInfoNameView.setText(classInfos.get(0).getName());
                }
            } else {
                titleLayout.setVisibility(View.GONE);
                jobTabLayout.setVisibility(View.VISIBLE);
            }
            firstLoad = false;
            pagerAdapter = new NAttendanceTabPagerAdapter(this, getSupportFragmentManager(), classInfos);
            cardPager.setAdapter(pagerAdapter);
            //提醒弹窗跳转指定页面
            if (initialTab != -1 && initialTab < classInfos.size()) {
                cardPager.setCurrentItem(initialTab);
                initialTab = -1;
            } else {
                cardPager.setCurrentItem(0);
            }
        } else {
            // The index comes from the sign panel, so only the card the user signed on is
            // refreshed. It must be a valid position in classInfos.
            int signClassInfoIndex = signSetupView.getSignClassInfoIndex();
            //填充数据
            fillNormalCard(signClassInfoIndex, classInfos.get(signClassInfoIndex));
            ((NAttendanceTabPagerAdapter) pagerAdapter).bindTabLayout(jobTabLayout);
        }
    }

    /**
     * Tab index taken from the widget extras, or -1 when there is none. showClassInfo consumes it
     * on the first load.
     */
    private int initialTab = -1;

    /**
     * Flexible configs always use a one-element list, so the stored class index is expected to be
     * 0 on refresh.
     */
    public void showFlexibleInfo(SignConfig.FlexibleInfo flexibleInfo) {
        ArrayList<SignConfig.FlexibleInfo> infos = new ArrayList<>();
        infos.add(flexibleInfo);
        jobTabLayout.setVisibility(View.GONE);
        if (firstLoad) {
            firstLoad = false;
            pagerAdapter = new FlexibleAttendancePagerAdapter(getSupportFragmentManager(), infos);
            cardPager.setAdapter(pagerAdapter);
            cardPager.setCurrentItem(0);
        } else {
            int signClassInfoIndex = signSetupView.getSignClassInfoIndex();
            //填充数据
            fillFlexibleCard(signClassInfoIndex, infos.get(signClassInfoIndex));
        }
    }

    /**
     * Finds the live card fragment by the pager's fragment tag. If that page has not been created
     * yet, the lookup returns null and nothing is refreshed.
     */
    private void fillFlexibleCard(int index, SignConfig.FlexibleInfo flexibleInfo) {

        SignCardView cardFragment = (NFlexibleAttendanceCardFragment) getSupportFragmentManager().findFragmentByTag(buildFragmentTag(cardPager.getId(), pagerAdapter.getItemId(index)));
        if (cardFragment != null) {
            List<SignConfig.SignRecord> records = flexibleInfo.getInfo();
            cardFragment.showSignRecords(records);
            if (cardFragment instanceof FlexibleSignCardView) {
                ((FlexibleSignCardView) cardFragment).refreshData();
            }
            for (SignConfig.SignRecord signRecord : records) {
                cardFragment.showSignRecord(signRecord);
            }
        }
    }

    /**
     * Updates each sign record on the existing card fragment. A missing fragment is skipped.
     */
    private void fillNormalCard(int index, SignConfig.ClassInfo info) {
        SignCardView cardFragment = (NAttendanceCardFragment) getSupportFragmentManager().findFragmentByTag(buildFragmentTag(cardPager.getId(), pagerAdapter.getItemId(index)));
        if (cardFragment != null) {
            List<SignConfig.SignRecord> records = info.getInfo();
            for (SignConfig.SignRecord signRecord : records) {
                cardFragment.showSignRecord(signRecord);
            }
        }
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives its pages; view id 7 and item id 0 give
     * "android:switcher:7:0".
     */
    private static String buildFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Reads the config held by the presenter, not the cached field. It is null before the
     * presenter exists.
     */
    public SignConfig getAttendInfo() {
        return attendPresenter != null ? attendPresenter.getSignDay() : null;
    }

    /**
     * Draws the fix and the nearest attendance point, then recomputes outOfRange. Without
     * attendance info it leaves locationResolved false and returns before drawing. With configured
     * points it marks the nearest one in the current map's coordinates, then adds the range
     * circles and sets the panel's error state. With more than one marker, it registers a layout
     * listener that places the markers again once the map view has laid out.
     */
    private void showLocationPoint(Location location) {
        // The locate animation is stopped and discarded on the first call; any later call skips
        // this block.
        if (this.locationAnimation != null) {
            this.locationAnimation.cancel();
            this.locationAnimation = null;
        }
        mapLocBg.setVisibility(View.GONE);
        if (location != null) {
            MapPoint2 marker = CommonLocationActivity.locationToMarker(location);
            marker.setBitmapRes(R.drawable.location_poi_loc);
            mapManager.refresh();
            attendanceInfo = getAttendInfo();
            locationResolved = true;
            if (attendanceInfo == null) {
                locationResolved = false;
                return;
            }
            // Each new drawing allows the layout listener up to 8 marker refreshes again.
            layoutRetryCount = 0;
            List<SignConfig.ConfigPoi> configs = attendanceInfo.getConfigPoi();
            if (!CollectionUtils.isEmpty(configs)) {
                SignConfig.ConfigPoi nearestPoi = findNearestPoi(configs, location);
                nearestConfigLonlat = nearestPoi.getLonlat();
                // Configured points are stored as "longitude,latitude", so index 1 is the latitude
                // passed first to the converters.
                String[] split = nearestConfigLonlat.split(",");
                // The marker is converted from WGS-84 to the coordinate system of the active map:
                // BD-09 for the baidu type and GCJ-02 for the other two types. An unknown map type
                // leaves the previous config marker in place.
                if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                    LatLng d = CommonLocationActivity.convertGpsToBaidu(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                    configPoiMarker = new MapPoint2(d.longitude, d.latitude);
                } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
                    double[] d1 = CoordinateConverter2.wgs84ToGcj02(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                    configPoiMarker = new MapPoint2(d1[1], d1[0]);
                } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
                    double[] d1 = CoordinateConverter2.wgs84ToGcj02(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                    configPoiMarker = new MapPoint2(d1[1], d1[0]);
                }
                if (configPoiMarker != null) {
                    configPoiMarker.setBitmap(BadgeBitmaps.drawTextOnIconColored(activityContext, R.drawable.position_number_small, ResourceHelper.getString2(R.string.qin), R.color.white));
                    // The reported point always uses GCJ-02 coordinates whatever the map, because
                    // buildSignRecord converts GCJ-02 back to WGS-84 before uploading.
                    double[] converted = CoordinateConverter2.wgs84ToGcj02(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                    nearestConfigLocation = nearestPoi.toLocation(location.getLocType(), new MapPoint2(converted[1], converted[0]));
                    Logs.info("attendance", "确定了 nearestConfigLocation = " + nearestConfigLocation);
                }
            }
            if (mapManager == null) {
                return;
            }
            // The list is refilled in a fixed order: the fix, then the config point, then the
            // manual marker when it lies farther than the configured distance from the fix.
            markers.clear();
            if (marker != null) {
                markers.add(marker);
            }
            if (configPoiMarker != null) {
                markers.add(configPoiMarker);
            }
            // 手动调整的位置与当前位置距离超过考勤范围时一并标记
            if (locationMarker != null && calculateDistance(locationMarker, marker) > attendanceInfo.getConfigDistanceAsFloat()) {
                markers.add(locationMarker);
            }
            // A lone fix marker gets an info window. With several markers, the manual marker is
            // selected, or the config marker when there is no manual one.
            if (markers.size() == 1) {
                mapManager.showInfoWindow(marker);
                mapManager.addMarker(marker);
            } else {
                mapManager.addMarkers(markers);
                mapManager.setMarkerSelected((locationMarker != null ? locationMarker : configPoiMarker), true);
            }
            if (configPoiMarker != null) {
                mapManager.addCircleArea(configPoiMarker, attendanceInfo.getConfigDistanceAsInteger());
            }
            if (marker != null) {
                mapManager.addCircle(marker, 60D);
            }
            float distance = 0;
            float distance1 = 0;
            // The range test uses the manual marker's distance to the config point when both
            // exist, and otherwise the fix's distance. Example with a configured distance of 200:
            // a fix 150 m away is in range, but a manual marker 250 m away is out. With no config
            // point both distances stay 0, so outOfRange is false.
            distance = configPoiMarker != null ? calculateDistance(configPoiMarker, marker) : distance;
            distance1 = (locationMarker != null && configPoiMarker != null) ? calculateDistance(locationMarker, configPoiMarker) : distance;

            this.outOfRange = (distance1 > attendanceInfo.getConfigDistanceAsFloat());
            Logs.info("attendance", new StringBuilder().append("是否在打卡范围：").append(outOfRange ? "否" : "是").toString());
            signSetupView.setErrorVisibility(outOfRange);
            // Any earlier listener is removed first so that only one layout listener stays
            // attached. Later layouts call it again, but each call does nothing after 8 refreshes.
            if (markers.size() > 1) {
                ViewTreeObserver observer = mapManager.getView().getViewTreeObserver();
                if (markersLayoutListener != null) {
                    observer.removeGlobalOnLayoutListener(markersLayoutListener);
                }
                markersLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Logs.info("getViewTreeObserver", "addOnGlobalLayoutListener");
                        if (layoutRetryCount < 8) {
                            refreshMarkers(markers);
                            layoutRetryCount++;
                        }
                    }
                };
                observer.addOnGlobalLayoutListener(markersLayoutListener);
            }

        }
    }


    /**
     * Number of marker refreshes done by the layout listener since the last drawing.
     * showLocationPoint resets it to 0.
     */
    private int layoutRetryCount;

    /**
     * The layout listener registered by the last multi-marker drawing. It is kept so the next
     * drawing can remove it before adding its own.
     */
    private ViewTreeObserver.OnGlobalLayoutListener markersLayoutListener;

    /**
     * Straight-line distance in metres between two map points, computed with AMapUtils from their
     * latitude and longitude.
     */
    private float calculateDistance(MapPoint2 one, MapPoint2 other) {
        return AMapUtils.calculateLineDistance(
                new com.amap.api.maps.model.LatLng(one.getLatitude(), one.getLongitude()),
                new com.amap.api.maps.model.LatLng(other.getLatitude(), other.getLongitude()));
    }

    /**
     * Creates the no-network dialog on first use, then reshows the same instance whenever it is
     * not already added. Its confirm button also releases signProcessing.
     */
    private void showNoNetworkDialog() {
        if (noNetworkDialog == null) {
            noNetworkDialog = DialogFragmentHelper.showCancelableCustomDialog(getSupportFragmentManager(), ViewGroup.LayoutParams.MATCH_PARENT,
                    R.layout.dialog_attend_no_network,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (noNetworkDialog != null) {
                                signProcessing = false;
                                noNetworkDialog.dismiss();
                            }
                        }
                    }, false, R.id.btn_confirm);
        } else if (!noNetworkDialog.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            noNetworkDialog.show(fm, "CustomDialogFragment");
        }
    }

    /**
     * Called when the map is ready. It starts the one-minute location chain and the server-time
     * fetch together.
     */
    private void startLocationRefresh() {
        uiHandler.removeCallbacks(refreshLocationTask);
        uiHandler.post(refreshLocationTask);
        serverTimeApi.fetchConfig(serverTimeCallback);
    }

    /**
     * The handler delivers results as Messages, which are forwarded to uiHandler. Data of any
     * other type fails the cast.
     */
    @Override
    public <T> void onResult(T data) {
        uiHandler.sendMessage((Message) data);
    }

    /**
     * Opens the location picker with request code 16. It passes the radius, the current choice and
     * the nearest configured point, and onActivityResult receives the picked location.
     */
    @Override
    public void onChangePoiClick() {
        hideKeyboard();
        CommonLocationActivity.start(this, attendanceRadius, getSelectedOrCurrentLocation(), 16, nearestConfigLonlat);
    }

    /**
     * Hides the soft keyboard using the decor view's window token. Any failure is only printed.
     */
    private void hideKeyboard() {
        try {
            View focusedView = getWindow().peekDecorView();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the final checks before upload. A detected virtual location closes the page. A missing
     * required photo, or a late or early sign under setting "3", opens the camera prompt instead.
     * An existing record asks before overwriting, and a first sign uploads only when the
     * connection and a location fix are both available.
     */
    @Override
    public void onSignButtonClick() {
        Logs.info("attendance", "新版本考勤--进入点击处理");
        if (!VirtualLocationChecker.isVirtualLocationAbsent(this)) {
            finish();
        } else {
            // The button is disabled for the checks. Every dialog path re-enables it; the upload
            // path leaves it disabled until onFinish or onRefresh.
            signSetupView.setSignSetupButtonEnable(false);
            if (attendanceInfo != null) {
                String attendPhoto = attendanceInfo.getAttendPhoto();
                if (attendPhoto != null) {
                    // Under setting "2", signing without a photo always opens the camera prompt.
                    if (!photoTaken && "2".equals(attendPhoto)) {
                        // 签到、签退都要拍照
                        Logs.info("attendance", "新版本考勤--要求拍照弹窗");
                        showTwoButtonDialog(R.string.paizhaoyaoqiu, R.string.cikaoqinxuyaopaizhao, R.string.quxiao, R.string.paizhao);
                        signSetupView.setSignSetupButtonEnable(true);
                        return;
                    }
                    if ("3".equals(attendPhoto)) {
                        //迟到早退拍照
                        List<SignConfig.SignRecord> listItem = attendanceInfo.getClassInfo().get(cardPager.getCurrentItem()).getInfo();
                        // Example: with a sign-in time of "09:00" and a server time of 09:10,
                        // configTime is earlier than now, so a photo is required. Sign-out mirrors
                        // this and requires a photo when the server time is still before the
                        // sign-out time.
                        if (!photoTaken && signSetupView.getCurrentType() == 10) {
                            if (listItem.size() > 1) {
                                String time = listItem.get(0).getTime();
                                long configTime = parseTodayTime(time);
                                if (configTime < getServerTime()) {
                                    //必须拍照
                                    Logs.info("attendance", "新版本考勤签到--迟到拍照弹窗");
                                    showTwoButtonDialog(R.string.paizhaoyaoqiu, R.string.chidaozaotuipaizhao, R.string.quxiao, R.string.paizhao);
                                    signSetupView.setSignSetupButtonEnable(true);
                                    return;
                                }
                            }
                        } else if (!photoTaken && signSetupView.getCurrentType() == 11) {
                            if (listItem.size() > 1) {
                                String timeOut = listItem.get(1).getTime();
                                long configTimeOut = parseTodayTime(timeOut);
                                if (configTimeOut > getServerTime()) {
                                    //必须拍照
                                    Logs.info("attendance", "新版本考勤签退--早退拍照弹窗");
                                    showTwoButtonDialog(R.string.paizhaoyaoqiu, R.string.chidaozaotuipaizhao, R.string.quxiao, R.string.paizhao);
                                    signSetupView.setSignSetupButtonEnable(true);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Whether the current type already has a recorded time decides between the overwrite
            // prompt and a direct upload.
            if (hasSignedIn()) {
                //已有打卡记录
                if (signSetupView.getCurrentType() == 10) {
                    Logs.info("attendance", "新版本考勤签到--询问覆盖签到记录");
                    showConfirmDialog(R.string.chongxinqiandao, R.string.shifoufugaiyiyouqiandaojilu);
                    signSetupView.setSignSetupButtonEnable(true);
                } else {
                    Logs.info("attendance", "新版本考勤签退--询问覆盖签退记录");
                    showConfirmDialog(R.string.chongxinqiantui, R.string.shifoufugaiyiyouqiantuijilu);
                    signSetupView.setSignSetupButtonEnable(true);
                }
            } else {
                //首次打卡
                if (connectionManager == null || !connectionManager.isConnected() || !locationReady) {
                    Logs.info("attendance", "新版本考勤签到或签退--无网络");
                    showNoNetworkDialog();
                    signSetupView.setSignSetupButtonEnable(true);
                } else {
                    uploadSignData();
                }
            }
        }
    }

    /**
     * Checks the current page's record for the panel's type: index 0 for type 10, otherwise index
     * 1. A record counts as signed when its time is non-empty.
     */
    private boolean hasSignedIn() {
        List<SignConfig.SignRecord> listItem = attendanceInfo.getClassInfo().get(cardPager.getCurrentItem()).getInfo();
        boolean hasSignedIn = false;
        if (signSetupView.getCurrentType() == 10) {
            String hasTime = listItem.get(0).getHasTime();
            if (hasTime != null && !hasTime.equals("")) {
                hasSignedIn = true;
            }
        } else {
            String hasTime2 = listItem.get(1).getHasTime();
            if (hasTime2 != null && !hasTime2.equals("")) {
                hasSignedIn = true;
            }
        }
        return hasSignedIn;
    }

    /**
     * Same check as hasSignedIn, but the type is passed in, for use before the panel has been
     * opened.
     */
    private boolean hasSignedForType(int type) {
        List<SignConfig.SignRecord> listItem = attendanceInfo.getClassInfo().get(cardPager.getCurrentItem()).getInfo();
        boolean hasSignedIn = false;
        if (type == 10) {
            String hasTime = listItem.get(0).getHasTime();
            if (hasTime != null && !hasTime.equals("")) {
                hasSignedIn = true;
            }
        } else {
            String hasTime2 = listItem.get(1).getHasTime();
            if (hasTime2 != null && !hasTime2.equals("")) {
                hasSignedIn = true;
            }
        }
        return hasSignedIn;
    }

    // 新版本点击提示：确认重新签到 是否覆盖之前的签到记录
    private void showConfirmDialog(int title, int message) {
        // Confirm uploads only when the connection and a location fix are both available;
        // otherwise it shows the no-network dialog. Both buttons close this dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(getApplicationContext(), R.layout.single_messsage_title_with_two_button, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        String messageText = ResourceHelper.getString2(message);
        String titleText = ResourceHelper.getString2(title);
        Button confirmButton = (Button) view.findViewById(R.id.confirm);
        String confirmText = getString(R.string.queren);
        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        String cancelText = getString(R.string.quxiao);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        titleTextView.setText(titleText);
        TextView messageTextView = (TextView) view.findViewById(R.id.message);
        messageTextView.setText(messageText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionManager == null || !connectionManager.isConnected() || !locationReady) {
                    showNoNetworkDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    uploadSignData();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }

    /**
     * Asks before overwriting an existing record on the visit-sign path. Confirm needs only a
     * connection, and then opens the visit dialog for the same type and index.
     */
    private void showOverwriteDialog(final int type, final int index) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(getApplicationContext(), R.layout.single_messsage_title_with_two_button, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        String title;
        if (type == 10)
            title = ResourceHelper.getString2(R.string.fugai_);
        else
            title = ResourceHelper.getString2(R.string.fugaiqiantui_);

        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        titleTextView.setText(title);
        TextView messageTextView = (TextView) view.findViewById(R.id.message);
        messageTextView.setVisibility(View.GONE);
        Button confirmButton = (Button) view.findViewById(R.id.confirm);
        String confirmText = getString(R.string.fugai);
        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        String cancelText = getString(R.string.quxiao);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectionManager == null || !connectionManager.isConnected()) {
                    showNoNetworkDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    showSignDialog(type, index);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }


    // 拍照提示框
    private void showTwoButtonDialog(int title, int message, int buttonCancel, int buttonOk) {
        // Prompts for a photo. Confirm opens the camera, whose result comes back through
        // onActivityResult with request code 1.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(getApplicationContext(), R.layout.single_messsage_title_with_two_button, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        String titleText = ResourceHelper.getString2(title);
        String messageText = ResourceHelper.getString2(message);
        String cancelText = ResourceHelper.getString2(buttonCancel);
        String okText = getString(buttonOk);
        Button confirmButton = (Button) view.findViewById(R.id.confirm);
        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        titleTextView.setText(titleText);
        TextView messageTextView = (TextView) view.findViewById(R.id.message);
        messageTextView.setText(messageText);
        confirmButton.setText(okText);
        cancelButton.setText(cancelText);

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }

    @Override
    public void onSignImageClick() {
        takePhoto();
    }

    /**
     * Resets the panel's inputs and forgets the photo, so the next sign starts without an image.
     */
    public void clearSignSetup() {
        if (signSetupView != null) {
            signSetupView.resetSignInput();
            photoTaken = false;
        }
    }

    /**
     * Shows a progress dialog whose text depends on the sign type, then builds the record and
     * hands it to the presenter.
     */
    public void uploadSignData() {
        String title = "";
        String message = "";
        if (signSetupView.getCurrentType() == 10) {
            Logs.info("attendance", "新版本考勤签到--准备上传数据");
            title = ResourceHelper.getString2(R.string.wenxintishi);
            message = ResourceHelper.getString2(R.string.zhengzaiqiandao);
            DialogManager.getInstance(this).showProgress(title, message);
        } else {
            Logs.info("attendance", "新版本考勤签退--准备上传数据");
            title = ResourceHelper.getString2(R.string.wenxintishi);
            message = ResourceHelper.getString2(R.string.zhengzaiqiantui);
            DialogManager.getInstance(this).showProgress(title, message);
        }
        generateSignData();
    }

    /**
     * Uses the shared ConnectionManager instance rather than the connectionManager field.
     */
    public boolean isNetworkConnected() {
        return ConnectionManager.getInstance(activityContext).isConnected();
    }

    private void generateSignData() {
        Logs.info("attendance", "新版本考勤签到或者签退--生成数据");
        SignUploadData record = buildSignRecord();
        attendPresenter.uploadSign(record);
    }

    /**
     * Builds the upload record: the sign flag, the report location with its source code and its
     * distance to the nearest configured point, the server time, the photo, the shift code and the
     * note.
     */
    private SignUploadData buildSignRecord() {
        SignUploadData record = new SignUploadData();

        // Type 10 is sent as flag "0"; every other type is sent as "1".
        if (signSetupView.getCurrentType() == 10) {
            record.setFlag("0");
        } else {
            record.setFlag("1");
        }

        Location locationOfReport = getLocationToReport();
        if (locationOfReport != null) {
            record.setPoiName(locationOfReport.getPoiName());
            record.setAddress(locationOfReport.getAddress());
            // The location source is sent as "1" for cell, "0" for gps and "2" for any other type,
            // in both the sign-in and sign-out fields.
            String locType = locationOfReport.getLocType();
            if ("cell".equals(locType)) {
                record.setSign_in_place_acq("1");
                record.setSign_out_place_acq("1");
            } else if ("gps".equals(locType)) {
                record.setSign_in_place_acq("0");
                record.setSign_out_place_acq("0");
            } else {
                record.setSign_in_place_acq("2");
                record.setSign_out_place_acq("2");
            }
            try {
                // 考勤时转成gps
                double[] gps = CoordinateConverter2.gcj02ToWgs84(locationOfReport.getLatitude(), locationOfReport.getLongitude());
                double lat = gps[0];
                double lng = gps[1];
                record.setLat(lat);
                record.setLng(lng);
                int aroundDistance = attendanceInfo.getConfigDistanceAsInteger();
                List<SignConfig.ConfigPoi> mConfigPointList = attendanceInfo.getConfigPoi();
                if (!CollectionUtils.isEmpty(mConfigPointList)) {
                    // Keeps a running minimum distance in metres over the configured points, and
                    // an empty lonlat keeps the previous minimum. Example: 150 m, then an empty
                    // entry, then 80 m gives 80. If the first entry is empty, -1 is kept only
                    // until the first real distance replaces it.
                    int minDist = -1;
                    for (SignConfig.ConfigPoi point : mConfigPointList) {
                        int dist;
                        String lonLat = point.getLonlat();
                        if (lonLat != null && !lonLat.equals("")) {
                            String configLonLat[] = lonLat.split(",");
                            dist = CoordinateUtil.getDistance(Double.parseDouble(configLonLat[0]), Double.parseDouble(configLonLat[1]), lng, lat, CoordinateUtil.CoordinateSystem.WGS84);
                            if (minDist >= 0 && dist > minDist) {
                                dist = minDist;
                            }
                        } else {
                            dist = minDist;
                        }
                        minDist = dist;
                    }

                    // Example with a configured distance of 100: a range of 80 or 120 gives sign
                    // flag "0", while 121 gives "1", since the limit is the configured distance
                    // plus 20.
                    record.setRange(minDist);
                    //范围大于匹配范围算外勤
                    if (minDist > aroundDistance + 20) {
                        record.setSignFlag("1");
                    } else {
                        record.setSignFlag("0");
                    }
                } else {
                    // With no configured points the range is -1 and the sign is not flagged.
                    record.setRange(-1);
                    record.setSignFlag("0");
                }
            } catch (Exception e) {
                //出错的话标记为外勤
                record.setSignFlag("1");
                // Coordinates set before the failure stay in the record; only the flag and the
                // range are overwritten.
                record.setRange(-1);
            }
        }
        // Stamped with the offset server clock, not the device time.
        record.setRenderTime(getServerTime());
        // The image is attached only while photoTaken is true; otherwise empty path and name are
        // sent.
        if (photoTaken) {
            record.setImagePath(getPhotoPath());
            record.setImageName(getFileName(getPhotoPath()));
        } else {
            record.setImagePath("");
            record.setImageName("");
        }

        // Uses the shift shown on the current pager page, read from the presenter's config.
        String timeBucketCode = getAttendInfo().getClassInfo().get(cardPager.getCurrentItem()).getTimeBucketCode();
        record.setTimeBucketCode(timeBucketCode);


        record.setRemark(signSetupView.getSignSetupSignNote().getText().toString());
        return record;
    }

    /**
     * Returns the text after the last '/': "/a/b/c.jpg" gives "c.jpg", and a path with no '/' is
     * returned whole.
     */
    private String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.length();
        String fileName = pathandname.substring(start + 1, end);
        return fileName;
    }

    public void takePhoto() {
        launchCamera();
    }

    /**
     * Returns the path stored in the image view's tag, or "" when no photo path is set.
     */
    private String getPhotoPath() {
        if (signSetupView.getSignSetupSignImage() != null
                && signSetupView.getSignSetupSignImage().getTag(R.id.data) instanceof String) {
            return (String) signSetupView.getSignSetupSignImage().getTag(R.id.data);
        }
        return "";
    }

    /**
     * Creates a new image file name under the user's camera folder and passes it to
     * CameraActivity. The result arrives in onActivityResult with request code 1.
     */
    private void launchCamera() {
        Intent intent = new Intent();
        imagePath = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "attendance/camera");
        intent.putExtra("imgfilepath", imagePath);
        intent.setClass(this, CameraActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Replaces selectedLocation with a copy of the given location and then refreshes the panel's
     * POI text. A null location keeps the old selection but still refreshes the text.
     */
    private void updateSelectedLocation(Location location, boolean decodeAddress) {
        if (location != null) {
            selectedLocation = new Location();
            selectedLocation.setLocType(location.getLocType());
            selectedLocation.setLatitude(location.getLatitude());
            selectedLocation.setLongitude(location.getLongitude());
            selectedLocation.setPoiName(location.getPoiName());
            selectedLocation.setAddress(location.getAddress());
            // Point coordinates are degrees times 100000, truncated; a longitude of 120.5 gives
            // 12050000.
            selectedLocation.setPointX((int) (location.getLongitude() * 100000));
            selectedLocation.setPointY((int) (location.getLatitude() * 100000));
            selectedLocation.setProvince(location.getProvince());
            selectedLocation.setCity(location.getCity());
            // When reverse geocoding failed, both the name and the address are replaced with the
            // failure text.
            if (decodeAddress) {
                selectedLocation.setPoiName(location.getPoiName());
                selectedLocation.setAddress(location.getAddress());
            } else {
                selectedLocation.setPoiName("地理信息解析失败");
                selectedLocation.setAddress("地理信息解析失败");
            }
        }
        signSetupView.setPoiInfo(getLocationToReport());
    }

    /**
     * Rebuilds the selection from the latest fix, which overwrites any POI chosen earlier.
     */
    private void refreshSelectedLocation(boolean decodeAddress) {
        updateSelectedLocation(currentLocation, decodeAddress);
    }

    /**
     * Makes the chosen nearby POI the selection. The city of the current fix is prefixed to its
     * address unless the address already starts with it: city "A市" and address "B区" give "A市B区".
     */
    private void updateSelectedFromPoi(PointInfo selectedPoint) {
        if (selectedPoint != null) {
            if (selectedPoint != null) {
                selectedLocation = new Location();
                selectedLocation.setLocType(selectedPoint.getLocationType());
                selectedLocation.setLatitude(selectedPoint.getLatitude());
                selectedLocation.setLongitude(selectedPoint.getLongitude());
                selectedLocation.setPoiName(selectedPoint.getPoiName());
                selectedLocation.setAddress(selectedPoint.getAddress());
                selectedLocation.setPointX((int) (selectedPoint.getLongitude() * 100000));
                selectedLocation.setPointY((int) (selectedPoint.getLatitude() * 100000));

                if (currentLocation != null) {
                    StringBuilder sb = new StringBuilder();
                    String city = currentLocation.getCity();
                    String anoAddress = selectedPoint.getAddress();
                    if (city == null || anoAddress == null) {
                        sb.append(anoAddress);
                    } else if (!anoAddress.startsWith(city)) {
                        sb.append(city);
                        sb.append(anoAddress);
                    } else {
                        sb.append(anoAddress);
                    }

                    selectedLocation.setAddress(sb.toString());
                }
            }
            signSetupView.setPoiInfo(getLocationToReport());
        }
    }

    /**
     * Returns the index of the first POI equal to the current selection, or 0 when there is no
     * selection or no match.
     */
    private int findSelectedPointIndex(ArrayList<PointInfo> poiList) {
        if (selectedLocation != null) {
            for (int i = 0; i < poiList.size(); ++i) {
                if (selectedLocation.isEqualPointInfo(poiList.get(i))) {
                    return i;
                }
            }
        }

        return 0;
    }

    public static long parseTodayTime(String times) {
        //解析时间
        long resultTime = 0;
        // Builds today's date from the device calendar, appends the given "HH:mm" and ":00", and
        // parses it in the default time zone. A string that cannot be parsed returns 0.
        Calendar c = Calendar.getInstance();
        StringBuffer todayTime = new StringBuffer();
        todayTime.append(c.get(Calendar.YEAR)).append("-");
        todayTime.append(c.get(Calendar.MONTH) + 1).append("-");
        todayTime.append(c.get(Calendar.DAY_OF_MONTH)).append(" ");
        todayTime.append(times).append(":00");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            resultTime = sdf.parse(todayTime.toString()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultTime;
    }

    /**
     * Formats milliseconds as hour and minute in the default time zone.
     */
    public static String formatHourMinute(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * Creates a new location client and a new MapController for the user's current map type,
     * destroying the old ones first. It needs mapChangeText and the icons from initLayout.
     */
    private void initMap() {
        if (PreferenceHelper.isResetMapTypeNeeded()) {
            PreferenceHelper.setResetMapTypeNeeded(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }
        // Switches the stored map type before the change button's visibility and icon are set from
        // it.
        MapNavigation.toggleMapType();
        MapNavigation.setMapVisibility(mapChangeText);
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
            mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
            mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
        }
        if (locationManager != null) {
            locationManager.destroy();
        }
        locationManager = new LocationManager2(context, new LocationListener2());
        // Records the map type used here, so onActivityResult can detect a change made inside the
        // picker.
        mapType = UserInfo.getUserInfo().getMapType();
        locationManager.initClient(UserInfo.getUserInfo().getMapType());
        if (mapManager != null) {
            mapManager.onResume();
            mapManager.destroy();
        }
        if (MapNavigation.getStoredMapType() == MapType.BAIDU) {
            mapManager = new MapController(this, new MapListener(), UserInfo.getUserInfo().getMapType());
        } else if (MapNavigation.getStoredMapType() == MapType.GOOGLE) {
            mapManager = new MapController(this, new MapListener(), UserInfo.getUserInfo().getMapType());
        } else {
            mapManager = new MapController(context, new MapListener(), UserInfo.getUserInfo().getMapType());
        }
    }

    /**
     * Swaps the map view in the container for one built for the new map type, and updates the
     * change button's icon.
     */
    private void rebuildMap() {
        currentLocation = null;
        initMap();
        try {
            mapContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View mapView = mapManager.getView();
        mapContainer.addView(mapView);
        if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
            mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
            mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
        } else if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
            mapChangeText.setCompoundDrawables(null, googleIcon, null, null);
        }
        // The new map starts from a null saved state.
        mapManager.saveState(null);
        mapManager.onPause();
        if (currentLocation != null) {
            showLocationPoint(currentLocation);
        }
    }

    /**
     * Applies the map type chosen in the map dialog. Choosing the type already in use does
     * nothing.
     */
    @Override
    public void onMapSelected(String type) {
        currentLocation = null;
        if ("com.talnodex.sales.baidu.all".equals(type)) {
            if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                UserInfo.getUserInfo().setMapType("com.talnodex.sales.baidu.all");
                if (locationMarker != null){
                    // The manual marker is converted between GCJ-02 and BD-09 so it keeps its
                    // place on the new map.
                    double[] latlng = CoordinateConverter2.gcj02ToBd09(locationMarker.getLatitude(), locationMarker.getLongitude());
                    locationMarker = createMarker(latlng);
                }
                rebuildMap();
            }
        } else if ("com.talnodex.sales.gaode".equals(type)) {
            if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.gaode")) {
                UserInfo.getUserInfo().setMapType(type);
                if (locationMarker != null){
                    double[] latlng = CoordinateConverter2.bd09ToGcj02(locationMarker.getLatitude(), locationMarker.getLongitude());
                    locationMarker = createMarker(latlng);
                }
                rebuildMap();
            }
        } else if ("com.talnodex.sales.google.all".equals(type)) {
            if (!UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.google.all")) {
                UserInfo.getUserInfo().setMapType(type);
                if (locationMarker != null){
                    double[] latlng = CoordinateConverter2.bd09ToGcj02(locationMarker.getLatitude(), locationMarker.getLongitude());
                    locationMarker = createMarker(latlng);
                }
                rebuildMap();
            }
        }
    }

    /**
     * The converters return latitude first, while MapPoint2 takes longitude first, hence the
     * swapped indexes.
     */
    private static MapPoint2 createMarker(double[] latlng) {
        MapPoint2 locationMarker = new MapPoint2(latlng[1], latlng[0]);
        locationMarker.setBitmapRes(R.drawable.adjust_location);
        return locationMarker;
    }

    /**
     * Shows the visit dialog, creating it on first use. The sign button's listener is set again on
     * every call so it uses the current type and index.
     */
    public void showSignDialog(int type, int index) {
        LinearLayout visitLinear;
        if (visitDialog == null) {
            visitDialog = new Dialog(activityContext, R.style.DialogNoTitle);
            View view = View.inflate(activityContext, R.layout.dialog_sign, null);
            signTextView = (TextView) view.findViewById(R.id.sign_tv);
            tipTextView = (TextView) view.findViewById(R.id.tip_tv);
            TextView cancelTextView = (TextView) view.findViewById(R.id.cancel_tv);
            visitLinear = (LinearLayout) view.findViewById(R.id.visit_ll);
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitDialog.dismiss();
                }
            });
            visitDialog.setContentView(view);
        } else {
            visitLinear = (LinearLayout) visitDialog.findViewById(R.id.visit_ll);
        }
        signTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareSign(type, index);
                visitDialog.dismiss();
            }
        });
        // Sign-in lists all of today's visit schedules; sign-out lists only the visits now in
        // progress.
        if (type == 10) {
            List<ScheduleEntity> scheduleEntityList = VisitScheduleHelper.getTodayVisitSchedules();
            tipTextView.setText(ResourceHelper.getString2(R.string.qingqiandao_));
            signTextView.setText(ResourceHelper.getString2(R.string.qiandao));
            fillVisitList(scheduleEntityList, true, visitLinear);
        } else {
            List<ScheduleEntity> scheduleEntityList = VisitScheduleHelper.getTodayVisiting();
            tipTextView.setText(ResourceHelper.getString2(R.string.xuanzeqiantuiweizhi));
            signTextView.setText(ResourceHelper.getString2(R.string.qiantui));
            fillVisitList(scheduleEntityList, false, visitLinear);
        }
        visitDialog.show();

    }

    /**
     * Adds one row per schedule. Tapping a row builds the sign record at once and opens the visit
     * detail page with the schedule, the config and that record.
     */
    private void fillVisitList(List<ScheduleEntity> scheduleEntityList, boolean isSignType, LinearLayout visitLinear) {
        if (visitLinear != null) {
            visitLinear.removeAllViews();
            for (final ScheduleEntity entity : scheduleEntityList) {
                View visitView = View.inflate(this, R.layout.item_sign, null);
                TextView visitName = (TextView) visitView.findViewById(R.id.item_sign_tv);
                if (isSignType) {
                    visitName.setText(ResourceHelper.getString2(R.string.kaishibaifang) + ": " + entity.getName());
                } else {
                    visitName.setText(ResourceHelper.getString2(R.string.jieshubaifang) + ": " + entity.getName());
                }
                visitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //构建考勤签到或者签退数据
                        SignUploadData record = buildSignRecord();
                        VisitDetailActivityNew.start(NAttendanceManageActivity.this, entity, attendanceInfo, record);
                        visitDialog.dismiss();
                    }
                });
                visitLinear.addView(visitView);
            }
        }
    }


    /**
     * Asks for the location permissions. When they are granted the sign continues in trySign; when
     * they are denied only a toast is shown.
     */
    private void requestPermissionThenSign(final int type, final int index) {
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.LOCATION_PERMISSIONS, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                trySign(type, index);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                ToastUtils.showToast(activityContext, ResourceHelper.getString2(R.string.huoququanxianshibai));
            }
        }, "location_tag");

    }

    /**
     * Converts the fix from GCJ-02 to WGS-84 and returns the configured point at the shortest
     * straight-line distance, keeping the first point on a tie. It returns null for an empty list.
     */
    private SignConfig.ConfigPoi findNearestPoi(List<SignConfig.ConfigPoi> pois, Location location) {
        double[] wgs84 = CoordinateConverter2.gcj02ToWgs84(location.getLatitude(), location.getLongitude());
        float minDistance = Float.MAX_VALUE;
        SignConfig.ConfigPoi nearestPoi = null;
        for (SignConfig.ConfigPoi poi : pois) {
            String[] split = poi.getLonlat().split(",");
            float distance = AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(wgs84[0], wgs84[1]), new com.amap.api.maps.model.LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
            if (distance < minDistance) {
                minDistance = distance;
                nearestPoi = poi;
            }
        }
        return nearestPoi;
    }

    /**
     * Places the markers again once the map view has laid out. Any exception is only printed.
     */
    private void refreshMarkers(List<MapPoint2> markers) {
        try {
            mapManager.addMarkersAt(markers, 100);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Receives callbacks from LocationManager2: fixes, failures, reverse-geocode results and
     * nearby POIs.
     */
    class LocationListener2 extends LocationCallbackBase {
        /**
         * Accepts a fix, draws it, and starts reverse geocoding and a nearby POI search within
         * attendanceRadius.
         */
        @Override
        public void onLocationChanged(Location location) {
            if (paused) {
                return;
            }
            // After a manual adjustment, a fix within attendanceRadius of the current location is
            // ignored, and a farther one ends the adjustment. With a radius of 200, a fix 150 m
            // away is dropped, and one 250 m away is accepted.
            if (manualAdjust && currentLocation != null) {
                if (CoordinateUtil.getDistance(currentLocation.getLongitude(), currentLocation.getLatitude(), location.getLongitude(), location.getLatitude(), CoordinateUtil.CoordinateSystem.WGS84) > attendanceRadius) {
                    manualAdjust = false;
                } else {
                    return;
                }
            }
            currentLocation = location;
            Logs.info("attend567", "定位成功 mLocation = " + currentLocation);
            Logs.info("attendance", "从onReceiveLocation调用showLocationPoint");
            showLocationPoint(currentLocation);
            // On the baidu map type, the client receives a copy converted by locationToMarker, the
            // same conversion used for the drawn marker.
            if (UserInfo.getUserInfo().getMapType().equals("com.talnodex.sales.baidu.all")) {
                Location tempLocation = new Location();
                MapPoint2 marker = CommonLocationActivity.locationToMarker(currentLocation);
                tempLocation.setLatitude(marker.getLatitude());
                tempLocation.setLongitude(marker.getLongitude());
                tempLocation.setPoiName(currentLocation.getPoiName());
                tempLocation.setAddress(currentLocation.getAddress());
                locationManager.updateLocation(tempLocation);
                locationManager.searchNearby(tempLocation, attendanceRadius);
            } else {
                locationManager.updateLocation(currentLocation);
                locationManager.searchNearby(currentLocation, attendanceRadius);
            }
            locationReady = true;
        }

        /**
         * Stops the client and shows a persistent alert whose text depends on whether the network
         * is available. Retry restarts location unless the page is finishing.
         */
        @Override
        public void onLocationFailed() {
            Logs.debug("attendance", "NAttendance onLocationFail");
            if (NAttendanceManageActivity.this.isFinishing()) {
                Logs.info("attendance", "页面已经推出了，不再提示弹窗");
                return;
            }

            if (TimeUtils.isNetworkAvailable(context)) {
                locationManager.stop();
                Logs.debug("attendance", "NAttendance onLocationFail retry");
                DialogManager.getInstance(NAttendanceManageActivity.this).showPersistentAlert(ResourceHelper.getString2(R.string.dingweishibai), ResourceHelper.getString2(R.string.fail_get_location_retry), ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {

                    }
                }, ResourceHelper.getString2(R.string.zhongshi), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        if (!isFinishing()) {
                            locationManager.start();
                        } else {
                            Logs.info("attendance", "页面已经推出了，不再重新定位");
                        }
                    }
                });
            } else {
                locationManager.stop();
                Logs.debug("attendance", "NAttendance onLocationFail no network");
                DialogManager.getInstance(NAttendanceManageActivity.this).showPersistentAlert(ResourceHelper.getString2(R.string.dingweishibai), ResourceHelper.getString2(R.string.dangqianwangluobukeyong_qingjian), ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {

                    }
                }, ResourceHelper.getString2(R.string.zhongshi), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        if (!isFinishing()) {
                            locationManager.start();
                        } else {
                            Logs.info("attendance", "页面已经推出了，不再重新定位");
                        }
                    }
                });
            }

            Logs.flush();
        }

        /**
         * Copies the resolved name and address onto the current fix, then rebuilds the selection
         * from it.
         */
        @Override
        public void onAddressResolved(Location locationInfo) {
            if (currentLocation != null) {
                currentLocation.setPoiName(locationInfo.getPoiName());
                currentLocation.setAddress(locationInfo.getAddress());
                refreshSelectedLocation(true);
            }
        }

        /**
         * The selection is rebuilt with the failure text in place of the name and address.
         */
        @Override
        public void onAddressFailed(String msg) {
            Logs.debug("attendance", "NAttendance onReverseGeoFail: " + msg);
            refreshSelectedLocation(false);
            Logs.flush();
        }

        /**
         * Prefers the nearby POI whose name matches the latest recorded sign. Records with no time
         * are skipped, and with none recorded the first record's POI name is used. Any exception
         * during that match, or no match, falls back to the POI matching the current selection, or
         * to the first POI.
         */
        @Override
        public void onPoiResult(List<PointInfo> listPoints) {
            ArrayList<PointInfo> poiList = (ArrayList<PointInfo>) listPoints;
            if (!CollectionUtils.isEmpty(poiList)) {
                try {
                    // 找最后签到的点
                    int index[] = {0, 0};
                    long time = 0;
                    List<SignConfig.ClassInfo> dataSource = attendanceInfo.getClassInfo();
                    for (int i = 0; i < dataSource.size(); i++) {
                        for (int j = 0; j < dataSource.get(i).getInfo().size(); j++) {
                            String timeStr = dataSource.get(i).getInfo().get(j).getHasTime();
                            long timeTemp = TextUtils.isEmpty(timeStr) ? 0 : Long.parseLong(timeStr);
                            if (timeTemp != 0 && timeTemp > time) {
                                index[0] = i;
                                index[1] = j;
                                time = timeTemp;
                            }
                        }
                    }
                    String poiName = dataSource.get(index[0]).getInfo().get(index[1]).getPoiName();
                    boolean isFind = false;
                    int i = 0;
                    for (i = 0; i < poiList.size(); i++) {
                        if (poiList.get(i).getPoiName().equals(poiName)) {
                            isFind = true;
                            break;
                        }
                    }
                    if (isFind) {
                        PointInfo selectedPoint = poiList.get(i);
                        updateSelectedFromPoi(selectedPoint);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PointInfo selectedPoint = poiList.get(findSelectedPointIndex(poiList));
                updateSelectedFromPoi(selectedPoint);
            }
        }

        @Override
        public void onPoiError(String msg) {
            Logs.debug("attendance", "NAttendance poiQueryFail: " + msg);
            Logs.flush();
        }
    }

    class MapListener extends MarkerCallbackAdapter {
        /**
         * Location refresh and the server-time fetch start only after the map reports ready.
         */
        @Override
        public void onMapReady() {
            startLocationRefresh();
        }

        @Override
        public void onMapClosed() {
            if (mapManager != null) {
            }
        }
    }
}
