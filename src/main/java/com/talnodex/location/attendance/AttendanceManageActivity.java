/*
 * Runs the check-in and check-out screen: a map with the device's position, a list of nearby
 * places, an optional photo, and today's attendance records. onCreate builds the location client
 * and map. When the map reports ready, startLoad starts location updates through refreshTask,
 * fetches the server time base and fills today's list. Location callbacks store currentLocation,
 * pin it and start a nearby search. Its results fill the bottom list and auto-select an entry
 * through handler message 10001, which sets selectedLocation. Submitting sends selectedLocation
 * (or currentLocation) with the photo path and a server-based timestamp, and onPause finishes the
 * screen unless allowFinish was cleared.
 */
package com.talnodex.location.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.AttendanceAdapter;
import com.talnodex.adapter.PoiListAdapter;
import com.talnodex.base.ThreadPools;
import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.Attendance;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.location.VirtualLocationChecker;
import com.talnodex.location.attendance.data.AttendanceHandler;
import com.talnodex.location.attendance.presenter.AttendancePresenter;
import com.talnodex.location.attendance.view.AttendanceCallback;
import com.talnodex.location.attendance.view.AttendanceRemindActivity;
import com.talnodex.location.callback.base.LocationCallbackBase;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.GpsPromptUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.TimeView;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AttendanceManageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AttendanceCallback, BasePresenter.HandlerListener {
    /**
     * 1 * 60 * 1000 = 60,000 ms, so refreshTask restarts location and clears the chosen place once
     * a minute.
     */
    private static final long REFRESH_DELAY = 1 * 60 * 1000;
    private LocationManager2 locationManager;
    /**
     * 计算时间偏移
     */
    private long syncElapsedBase;
    /**
     * Server time in milliseconds from the last successful config fetch. It pairs with
     * syncElapsedBase, the elapsedRealtime reading taken at the same moment. Both stay 0 until the
     * first success, so currentServerTime then returns plain elapsedRealtime.
     */
    private long serverTimeBase;
    /**
     * 地图管理
     */
    private MapController mapManager;
    private FrameLayout mapContainer;
    private TextView dateText;
    private TextView tipsText;
    private TextView durationText;
    private Button attendanceButton;
    private TimeView timeView;
    /**
     * 底部考勤统计布局
     */
    private RelativeLayout attendLayout;
    /**
     * 底部POI列表View
     */
    private RelativeLayout poiLayout;
    private Button checkInButton;
    private Button checkOutButton;
    /**
     * 底部poi列表前的提示
     */
    private TextView poiListTip;
    /**
     * 底部poi打卡列表
     */
    private ListView poiListView;
    /**
     * 地图动画容器
     */
    private FrameLayout mapLocBg;
    /**
     * 地图动画
     */
    private ImageView locLoadingView;
    /**
     * 动画对象
     */
    private TranslateAnimation pinAnimation;
    /**
     * 底部poi loading
     */
    private ProgressBar poiProgress;
    private LinearLayout progressLayout;
    private View bgView;
    /**
     * 拍照后显示图片的控件
     */
    private ImageView photoView;
    /**
     * Read from the launching intent's "cardCode" extra and passed unchanged to every sign call.
     * It is null when the extra is absent.
     */
    private String cardCode;
    /**
     * The list object is replaced wholesale by onPoiResult and cleared in place when the retry tip
     * is tapped, so poiAdapter must be re-pointed after a replacement.
     */
    private ArrayList<PointInfo> poiList = new ArrayList<PointInfo>();
    private PoiListAdapter poiAdapter;

    /**
     * 当前位置
     */
    private Location currentLocation;
    /**
     * 底部选中的Poi
     */
    private Location selectedLocation;

    private RelativeLayout emptyLayout;
    private AttendanceAdapter attendAdapter;
    /**
     * Used for today's local records (findAllToday, findByMillisAndType), workday and status text,
     * the time config fetch, the sign checks and the sign request itself. Its results come back
     * through handleMessage.
     */
    private AttendanceHandler attendancePresenter;
    private ListView attendListView;
    /**
     * 打卡类型 0:签到,1:签退
     */
    private int attendanceType = -1;
    /**
     * 底部面板是否正在执行动画
     */
    private boolean animating = false;
    /**
     * onPause时是否finish
     */
    private boolean allowFinish = true;
    private CustomDialogFragment noNetworkDialog;
    private AttendancePresenter submitPresenter;
    /**
     * 拍照图片路径
     */
    private String imagePath;

    /**
     * Shared by the first fetch in startLoad and by every retry, so one handler covers the whole
     * sync loop.
     */
    private ApiResponseHandler<Long> syncCallback = new ApiResponseHandler<Long>() {
        @Override
        public void onSuccess(ApiResponse<Long> response, String msg) {
            // Both values are taken in the same callback so their difference can be added to later
            // elapsedRealtime readings. For example, server 1,000,000 at elapsed 5,000 gives
            // 1,003,000 at elapsed 8,000.
            serverTimeBase = response.getConvertedData();
            syncElapsedBase = SystemClock.elapsedRealtime();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    timeView.setTimeMillis(serverTimeBase);
                    timeView.setVisibility(View.VISIBLE);
                    // initLayout disables the attendance button, and this is the only place shown
                    // that enables it. So nothing can be submitted before a server time base
                    // exists.
                    attendanceButton.setEnabled(true);
                }
            });
        }

        @Override
        protected void onFailure(int errorType, boolean bySelfError, String errorMsg) {
            // Retries immediately with the same handler, with no delay or limit, until a fetch
            // succeeds or the activity is finishing.
            if (!isFinishing()) {
                attendancePresenter.fetchConfig(syncCallback);
            }
        }
    };

    /**
     * 定时任务
     */
    private final Runnable refreshTask = new Runnable() {
        // Its first run is on the cached thread pool from startLoad; each later run is posted to
        // uiHandler, so the list reset goes through runOnUiThread to cover the background case.
        @Override
        public void run() {
            locationManager.start();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setListState(View.VISIBLE, View.GONE, View.VISIBLE, "", View.GONE, false);
                }
            });
            // Clearing both locations means a submit before the next fix sends a null location,
            // rather than one from a minute ago.
            selectedLocation = null;
            currentLocation = null;
            // postAtTime expects the uptimeMillis clock, so the next run is 60,000 ms from now by
            // that clock. The task reposts itself every time.
            long upTime = SystemClock.uptimeMillis() + REFRESH_DELAY;
            uiHandler.postAtTime(refreshTask, upTime);
        }
    };

    /**
     * 进入考勤流程
     */
    public static void start(Context context) {
        // Plain explicit launch with no extras, so cardCode in the started screen is null.
        Intent intent = new Intent();
        intent.setClass(context, AttendanceManageActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void handleMessage(Message msg) {
        // Message 10001 carries the PointInfo chosen in the bottom list, either tapped or
        // auto-selected after a search.
        switch (msg.what) {
            case 10001:
                PointInfo selectedPoint = (PointInfo) msg.obj;
                if (selectedPoint != null) {
                    // Degrees are scaled by 100,000 and truncated to int. For example, longitude
                    // 116.397475 becomes 11639747, the same integer form stored in pointX and
                    // pointY below.
                    MapPoint2 mapPoint = new MapPoint2((int) (selectedPoint.getLongitude() * 100000),
                            (int) (selectedPoint.getLatitude() * 100000));
                    mapPoint.setBitmapRes(R.drawable.map_loc_ing);
                    // On the first selection a fresh Location is created, and any marker already
                    // at the new point is removed before it is re-added. Later selections instead
                    // unlink the previous point from the new one, using the previous pointX and
                    // pointY.
                    if (selectedLocation == null) {
                        selectedLocation = new Location();
                        mapManager.removeMarker(mapPoint);
                    } else {
                        // 移除原来的marker和线
                        MapPoint2 mapPoint2 = new MapPoint2(selectedLocation.getPointX(), selectedLocation.getPointY());
                        mapPoint2.setBitmapRes(R.drawable.map_loc_ing);
                        mapManager.unlinkPoints(mapPoint2, mapPoint);
                    }
                    mapManager.addMarker(mapPoint);
                    selectedLocation.setLocType(selectedPoint.getLocationType());
                    selectedLocation.setLatitude(selectedPoint.getLatitude());
                    selectedLocation.setLongitude(selectedPoint.getLongitude());
                    selectedLocation.setPoiName(selectedPoint.getPoiName());
                    selectedLocation.setAddress(selectedPoint.getAddress());
                    selectedLocation.setPointX((int) (selectedPoint.getLongitude() * 100000));
                    selectedLocation.setPointY((int) (selectedPoint.getLatitude() * 100000));
                }
                break;
            // Message 111 closes the progress dialog opened before sign, reloads today's records
            // and re-allows finishing on pause.
            case 111:
                dismissDialog();
                refreshList();
                allowFinish = true;
                break;
            default:
                super.handleMessage(msg);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapManager.restoreState(savedInstanceState);
        // These keys are read back in onRestoreInstanceState; an unset type is stored as -1.
        savedInstanceState.putInt("PARAM_ATTENDANCE_TYPE", attendanceType);
        savedInstanceState.putString("PARAM_IMAGE_PATH", imagePath);
        savedInstanceState.putParcelable("PARAM_SELECTED_LOCATION", selectedLocation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // performClick replays the check-in or check-out click, so the button label, colour and
        // panel match the saved type. That click also resets the photo, so the photo restore has
        // to come after it.
        attendanceType = savedInstanceState.getInt("PARAM_ATTENDANCE_TYPE", -1);
        if (attendanceType == 0) {
            checkInButton.performClick();
        } else if (attendanceType == 1) {
            checkOutButton.performClick();
        }
        // The photo is restored only when the saved path still points to an existing file;
        // otherwise the placeholder from the replayed click stays.
        imagePath = savedInstanceState.getString("PARAM_IMAGE_PATH");
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            photoView.setTag(R.id.data, imagePath);
            ImageLoader.with(this)
                    .load("file:///" + imagePath)
                    .placeholder(R.drawable.defaultimg)
                    .into(photoView);
        }
        // The selection is restored last and replaces the one the click handlers leave untouched.
        // The map marker is not redrawn here.
        selectedLocation = savedInstanceState.getParcelable("PARAM_SELECTED_LOCATION");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only on the very first map use is the stored map type forced to the same provider key
        // that onCreate passes to the location client and map.
        if (PreferenceHelper.isFirstUseMap()) {
            PreferenceHelper.setFirstUseMap(false);
            UserInfo.getUserInfo().setMapType("com.talnodex.sales.gaode");
        }
        cardCode = getIntent().getStringExtra("cardCode");
        // The pin bounces 30 px up and back every 500 ms, repeating until showLocation cancels it.
        pinAnimation = new TranslateAnimation(0, 0, 0, -30);
        pinAnimation.setDuration(500);
        pinAnimation.setRepeatCount(Integer.MAX_VALUE);
        pinAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        // Both presenters report back to this activity: the handler through handleMessage and the
        // submit presenter through the AttendanceCallback methods.
        attendancePresenter = new AttendanceHandler(context);
        attendancePresenter.setHandlerListener(this);
        submitPresenter = new AttendancePresenter();
        submitPresenter.attachView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = new LocationManager2(context, new LocationCallback());
        locationManager.initClient("com.talnodex.sales.gaode");
        // 置入地图
        mapManager = new MapController(context, new MapCallback(), "com.talnodex.sales.gaode");
        // mapContainer is only bound in initLayout, so this line relies on initLayout having run
        // inside super.onCreate.
        mapContainer.addView(mapManager.getView());
        mapManager.saveState(savedInstanceState);
    }

    @Override
    public void initListeners() {
        // The label text is set from local data right away. Network-dependent loading waits for
        // onMapReady.
        submitPresenter.fetchAttendanceTime();
        refresh();
    }

    private void startLoad() {
        // Runs refreshTask off the UI thread for its first pass, then fetches the server time base
        // and reloads today's records on the UI thread.
        ThreadPools.getCachedExecutor()
                .execute(refreshTask);
        attendancePresenter.fetchConfig(syncCallback);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    private void refreshList() {
        // An empty result shows the empty layout and hides the list; the adapter still receives
        // the list either way.
        List<Attendance> attendances = attendancePresenter.findAllToday();
        if (attendances.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            attendListView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            attendListView.setVisibility(View.GONE);
        }
        attendAdapter.setAttendances(attendances);
        attendAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新界面
     */
    @Override
    public void refresh() {
        // On a workday the labels show the configured sign window and current status; otherwise
        // both show the rest-day texts. The date is judged by the device clock, not server time.
        if (attendancePresenter.isWorkDay(new Date())) { //是否是工作日
            durationText.setText(attendancePresenter.getSignTimeRange()); //设置工作时间段
            tipsText.setText(attendancePresenter.getSignStatusText());
        } else {
            durationText.setText(ResourceHelper.getString2(R.string.xiuxi));
            tipsText.setText(ResourceHelper.getString2(R.string.jintianxiuxi_buxuyaoqiandao));
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_attendance_layout);
        //---绑定控件开始
        TextView tv_back = (TextView) findViewById(R.id.top_left_text);
        tv_back.setOnClickListener(this);
        tv_back.setText(ResourceHelper.getString2(R.string.fanhui));
        TextView titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(ResourceHelper.getString2(R.string.kaoqin));
        TextView tv_remind = (TextView) findViewById(R.id.top_right_text);
        // 点击区域
        bgView = findViewById(R.id.view_bg);
        bgView.setOnClickListener(this);
        tv_remind.setText("");
        tv_remind.setOnClickListener(this);

        //-----绑定控件结束-------
        mapContainer = (FrameLayout) findViewById(R.id.ll_mapview);
        mapLocBg = (FrameLayout) findViewById(R.id.map_loc_bg);
        locLoadingView = (ImageView) findViewById(R.id.map_loc_ing);
        dateText = (TextView) findViewById(R.id.tv_attend_data);
        // Month and day come from the device clock, not from the synced server time.
        dateText.setText(TimeUtils.formatTimestamp(new Date().getTime(), "MM-dd"));
        durationText = (TextView) findViewById(R.id.tv_attend_dur_time);
        tipsText = (TextView) findViewById(R.id.tv_attend_tips);
        attendLayout = (RelativeLayout) findViewById(R.id.rl_attend_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.tv_attendance_null);
        attendListView = (ListView) findViewById(R.id.att_listview);
        attendAdapter = new AttendanceAdapter(context);
        attendListView.setAdapter(attendAdapter);
        poiLayout = (RelativeLayout) findViewById(R.id.rl_poi_layout);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        photoView.setOnClickListener(this);

        attendanceButton = (Button) findViewById(R.id.attendance_btn);
        attendanceButton.setOnClickListener(this);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        poiProgress = (ProgressBar) findViewById(R.id.poi_progress);
        poiListTip = (TextView) findViewById(R.id.poi_list_tip);
        poiListTip.setOnClickListener(this);
        poiListView = (ListView) findViewById(R.id.listview);
        poiListView.setOnItemClickListener(this);
        checkInButton = (Button) findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);
        checkOutButton = (Button) findViewById(R.id.btn_check_out);
        checkOutButton.setOnClickListener(this);
        timeView = (TimeView) findViewById(R.id.time_view);
        // Disabled until syncCallback succeeds.
        attendanceButton.setEnabled(false);
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_text: //消息
                Intent intent = new Intent();
                intent.setClass(this, AttendanceRemindActivity.class);
                startActivity(intent);
                break;
            case R.id.top_left_text:
                finish();
                break;
            case R.id.iv_photo:
                onPhotoClick();
                break;
            case R.id.attendance_btn:
                // The attendance button does nothing unless the checker reports no virtual
                // location on the device.
                if (VirtualLocationChecker.isVirtualLocationAbsent(this)) {
                    attemptCheck();
                }
                break;
            case R.id.poi_list_tip:
                // Acts as a manual retry: it shows the spinner, empties the list behind a new
                // adapter, and searches again only when a position is already known.
                poiProgress.setVisibility(View.VISIBLE);
                poiListTip.setVisibility(View.GONE);
                poiList.clear();
                poiAdapter = new PoiListAdapter(this, poiList);
                poiListView.setAdapter(poiAdapter);
                if (currentLocation != null) {
                    locationManager.searchNearbyDefault(currentLocation);
                }
                break;
            case R.id.btn_check_in:
                if (ConnectionManager.getInstance(this)
                        .isConnected()) {
                    // An empty tag means no photo, so a photo from an earlier attempt is not
                    // reused for this one.
                    photoView.setTag(R.id.data, "");
                    photoView.setImageResource(R.drawable.attendance_photo);
                    attendanceButton.setText(ResourceHelper.getString2(R.string.lijiqiandao));
                    attendanceButton.setBackgroundResource(R.drawable.btn_red_bg_new);
                    attendanceType = 0;
                    showCheckPanel();
                } else {
                    showNoNetworkDialog();
                }
                break;
            case R.id.btn_check_out:
                if (ConnectionManager.getInstance(this)
                        .isConnected()) {
                    photoView.setTag(R.id.data, "");
                    photoView.setImageResource(R.drawable.attendance_photo);
                    attendanceButton.setText(ResourceHelper.getString2(R.string.lijiqiantui));
                    attendanceButton.setBackgroundResource(R.drawable.btn_blue_bg_new);
                    attendanceType = 1;
                    // Looks up today's check-out record (type 1). The panel opens when there is
                    // none or its check_time, parsed as epoch milliseconds, is not later than the
                    // device's now. Otherwise only a toast is shown.
                    Attendance attendance = attendancePresenter.findByMillisAndType(TimeUtils.getTodayStartMillis(), 1);
                    if (attendance == null || Long.parseLong(attendance.getCheck_time()) <= new Date().getTime()) {
                        showCheckPanel();
                    } else {
                        Toast toast2 = Toast.makeText(context, ResourceHelper.getString2(R.string.yijingqiantuile), Toast.LENGTH_SHORT);
                        toast2.show();
                    }
                } else {
                    showNoNetworkDialog();
                }
                break;
            case R.id.view_bg:
                hideCheckPanel();
                break;
            default:
                break;
        }
    }

    public void attemptCheck() {
        // Type 0 submits at once. Any other value, including -1 when no panel was opened, goes
        // through the check-out checks.
        if (attendanceType == 0) {
            checkInDirectly();
        } else {
            checkInOrOut();
        }
    }

    public void checkInOrOut() {
        // canSign and hasSignedToday run on a new thread, and every resulting UI step is posted
        // back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // There are three outcomes. Allowed and already signed today leads to an
                    // overwrite confirmation. Allowed and not yet signed submits directly. Not
                    // allowed leads to a confirmation that still submits if accepted.
                    if (attendancePresenter.canSign()) {
                        if (attendancePresenter.hasSignedToday()) {
                            // 已经签退
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlreadyCheckedOutDialog();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkOutDirectly();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNotAtLocationDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    private void showAlreadyCheckedOutDialog() {
        // allowFinish stays false while the dialog waits, and both buttons set it back to true
        // before anything else.
        allowFinish = false;
        DialogManager.getInstance(this)
                .showAlertWithButtons(null,
                        ResourceHelper.getString2(R.string.yijingqiantuile_shifoufugai),
                        ResourceHelper.getString2(R.string.queding),
                        new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                allowFinish = true;
                                AttendanceManageActivity.this.createDialog(ResourceHelper.getString2(R.string.wenxintishi),
                                        ResourceHelper.getString2(R.string.zhengzaiqiantui)
                                );
                                AttendanceManageActivity.this.submitAttendance();
                            }
                        },
                        ResourceHelper.getString2(R.string.quxiao),
                        new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                allowFinish = true;
                            }
                        });
    }

    private void checkOutDirectly() {
        // The progress dialog stays open until handler message 111 dismisses it.
        createDialog(ResourceHelper.getString2(R.string.wenxintishi),
                ResourceHelper.getString2(R.string.zhengzaiqiantui)
        );
        submitAttendance();
    }

    private void showNotAtLocationDialog() {
        // Same flow as the overwrite dialog: confirming still submits the check-out.
        allowFinish = false;
        DialogManager.getInstance(this)
                .showAlertWithButtons(null,
                        ResourceHelper.getString2(R.string.haiweidaoqiantuishijian_queding),
                        ResourceHelper.getString2(R.string.queding),
                        new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                allowFinish = true;
                                AttendanceManageActivity.this.createDialog(ResourceHelper.getString2(R.string.wenxintishi),
                                        ResourceHelper.getString2(R.string.zhengzaiqiantui));
                                AttendanceManageActivity.this.submitAttendance();
                            }
                        },
                        ResourceHelper.getString2(R.string.quxiao),
                        new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                allowFinish = true;
                            }
                        });
    }

    private void checkInDirectly() {
        // Check-in skips the canSign and hasSignedToday checks used for check-out.
        createDialog(ResourceHelper.getString2(R.string.wenxintishi),
                ResourceHelper.getString2(R.string.zhengzaiqiandao));
        submitAttendance();
    }

    /**
     * 拍照点击
     */
    public void onPhotoClick() {
        // With no photo yet, a tap opens the camera (request 1). With a photo, it opens the
        // full-screen viewer (request 2), where deleting clears the photo.
        String path = getPhotoPath();
        if (TextUtils.isEmpty(path)) {
            openCamera();
        } else {
            showImage(path);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // While the panel is visible, back only slides it away and the event is consumed;
        // otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                poiLayout.getVisibility() == View.VISIBLE) {
            hideCheckPanel();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera returns the saved file path in "imgfilepath". That path becomes the photo
            // tag read by getPhotoPath at submit time.
            case 1:
                if (data != null) {
                    String path = data.getExtras()
                            .getString("imgfilepath");
                    Logs.info("attendanceold", "onCameraResult add imgfilepath = " + path);
                    photoView.setTag(R.id.data, path);
                    ImageLoader.with(this)
                            .load("file:///" + path)
                            .placeholder(R.drawable.defaultimg)
                            .into(photoView);
                }
                // Both result cases re-allow finishing, whatever resultCode is, because openCamera
                // and showImage cleared it before leaving.
                allowFinish = true;
                break;
            case 2:
                if (data != null) {
                    Bundle result = data.getExtras();
                    // A non-empty index array from the viewer means the single photo was deleted,
                    // so the tag and image go back to the empty state.
                    int[] indexs = result.getIntArray("index");
                    String[] paths = result.getStringArray("path");
                    Logs.debug("attendanceold", "onCameraResult delete imgfilepath = " + Arrays.toString(paths));
                    if (indexs != null && indexs.length > 0) {
                        photoView.setTag(R.id.data, "");
                        photoView.setImageResource(R.drawable.attendance_photo);
                    }
                }
                allowFinish = true;
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showNoNetworkDialog() {
        // The dialog is built and shown on the first call. Later calls reuse the same fragment and
        // show it only when it is not already added, so repeated taps do not stack it.
        if (noNetworkDialog == null) {
            noNetworkDialog = DialogFragmentHelper.showDefaultStyleCustomDialog(getSupportFragmentManager(),
                    R.layout.dialog_attend_no_network, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (noNetworkDialog != null) {
                                noNetworkDialog.dismiss();
                            }
                        }
                    }, new int[]{R.id.btn_confirm});
        } else {
            if (!noNetworkDialog.isAdded()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                noNetworkDialog.show(fragmentManager, "CustomDialogFragment");
            }
        }
    }

    /**
     * 提交签到或签退，并保存截图路径、照片路径和地址
     */
    private void submitAttendance() {
        // The photo path is "" when none was taken, and the location is the selected place, else
        // the current fix, possibly null. The timestamp comes from the synced server clock, not
        // the device clock.
        String photoPath = getPhotoPath();
        Location location = getSelectedOrCurrent();
        Logs.info("attendanceold", "考勤签到或者签退准备请求－－请求参数 location : " + location + " , attendanceType = " + attendanceType);
        Logs.flush();
        // The outcome arrives later through handleMessage; the panel is hidden without waiting for
        // it.
        attendancePresenter.sign(location, cardCode, attendanceType, photoPath, currentServerTime());
        hideCheckPanel();

        // A fresh file name is generated for the map screenshot, then handed both to the map
        // controller and to saveAttendRemind with the photo path and address.
        String screenshotPath = screenshotPath();
        String address = currentAddress();
        mapManager.setStyle(screenshotPath);
        submitPresenter.saveAttendRemind(photoPath, screenshotPath, address, attendanceType);
    }


    private String getPhotoPath() {
        // Any non-String tag, or a missing photoView, reads as "", which callers treat as no
        // photo.
        return photoView != null && photoView.getTag(R.id.data) instanceof String ? (String) photoView.getTag(R.id.data) : "";
    }

    private void setListState(int progressVisibility, int listVisibility, int loadingVisiblity, String tip, int tipVisiblity, boolean click) {
        // Sets the state of the bottom list in one call. Each caller chooses the visibilities of
        // the progress area, list and spinner, and whether the tip text can be tapped to retry.
        progressLayout.setVisibility(progressVisibility);
        poiListView.setVisibility(listVisibility);
        poiProgress.setVisibility(loadingVisiblity);
        poiListTip.setText(tip);
        poiListTip.setVisibility(tipVisiblity);
        poiListTip.setClickable(click);
    }

    private void startPinAnimation() {
        // Runs once the map is ready, bouncing the loading pin until the first location fix
        // arrives.
        locLoadingView.startAnimation(pinAnimation);
    }

    private void showLocation(Location afterSearchLoc) {
        // The animation is cancelled and dropped on the first fix, so later fixes skip this step
        // and only move the marker.
        if (pinAnimation != null) {
            pinAnimation.cancel();
            pinAnimation = null;
        }
        // Hides the loading overlay that holds the bouncing pin.
        mapLocBg.setVisibility(View.GONE);
        // 显示地图定位成功后的图钉
        MapPoint2 currentPoint = new MapPoint2(afterSearchLoc.getPointX(), afterSearchLoc.getPointY(),
                afterSearchLoc.getPoiName(), afterSearchLoc.getAddress());
        mapManager.refresh();
        // The old marker at this point is removed before adding, so repeated fixes at the same
        // spot leave a single marker.
        mapManager.removeMarker(currentPoint);
        mapManager.addMarker(currentPoint);
    }


    /**
     * 显示原生大图
     */
    private void showImage(String imgfilepath) {
        // A one-item array opened at index 0; the viewer's result comes back as request 2 in
        // onActivityResult.
        String[] filepaths = new String[]{"file:///" + imgfilepath};
        Intent intent_img_viewpager = new Intent(this, ImagePagerActivity.class);
        intent_img_viewpager.putExtra("image_urls", filepaths);
        intent_img_viewpager.putExtra("image_index", 0);
        allowFinish = false;
        startActivityForResult(intent_img_viewpager, 2);
    }

    /**
     * 打开照相
     */
    private void openCamera() {
        Intent intent = new Intent();
        // Stored in imagePath so the target path survives recreation through the saved state, and
        // passed to the camera as the file to write.
        imagePath = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "attendance/camera");
        intent.putExtra("imgfilepath", imagePath);
        intent.setClass(this, CameraActivity.class);
        // Cleared so that onPause, fired when the camera opens, does not finish this screen;
        // onActivityResult sets it back.
        allowFinish = false;
        startActivityForResult(intent, 1);
    }

    private String screenshotPath() {
        // Each call builds a new name, so every submit gets its own screenshot path.
        return CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "attendance/screenshot");
    }

    /**
     * 显示地图下方布局
     */
    private void showCheckPanel() {
        // The panel slides up from its own height to 0 over 300 ms, and the attendance summary is
        // hidden when it lands. animating is only set once the animation actually starts.
        if (!animating) {
            TranslateAnimation mShowAction = new TranslateAnimation(0, 0, poiLayout.getHeight(), 0);
            mShowAction.setDuration(300);
            poiLayout.startAnimation(mShowAction);
            poiLayout.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
            mShowAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // This flag blocks a hide or a second show until onAnimationEnd clears it.
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The summary is hidden only after the slide ends, so it stays visible beneath
                    // the panel while it moves.
                    attendLayout.setVisibility(View.GONE);
                    animating = false;
                }
            });
        }
    }

    /**
     * 隐藏地图下方布局
     */
    private void hideCheckPanel() {
        // The reverse slide: the summary reappears as the animation starts, and the panel is set
        // GONE only at the end, so it stays drawn while moving.
        if (!animating) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, poiLayout.getHeight());
            mHiddenAction.setDuration(300);
            poiLayout.startAnimation(mHiddenAction);
            bgView.setVisibility(View.GONE);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                    // Showing the summary at the start keeps it behind the panel as the panel
                    // slides away.
                    attendLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    poiLayout.setVisibility(View.GONE);
                    animating = false;
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap goes through the same path as auto-selection: highlight the row, then message
        // 10001.
        selectPoi(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapManager != null) {
            mapManager.onPause();
        }
        // Before the first sync this shows elapsedRealtime, since both bases are still 0.
        timeView.setTimeMillis(currentServerTime());
        GpsPromptUtil.showGpsPrompt(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapManager != null) {
            mapManager.onResume();
        }
        // Leaving the screen closes it unless allowFinish was cleared. That happens when the
        // camera, photo viewer, check-out dialogs or location-failure dialog were opened from
        // here, so home or screen lock ends the attendance flow.
        if (allowFinish) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the map and pauses the location client.
        releaseMap();
    }


    @Override
    public <T> void onResult(T data) {
        // Presenter results are expected to be Message objects and are forwarded to handleMessage.
        // Any other type fails the cast with ClassCastException.
        uiHandler.sendMessage((Message) data);
    }

    /**
     * 由同步的服务器时间和本地开机时长推算当前服务器时间
     */
    private long currentServerTime() {
        // Server time equals base server time plus elapsed time since the sync. For example, with
        // a base of 1,000,000 synced at elapsed 5,000, a call at elapsed 65,000 returns 1,060,000,
        // unaffected by changes to the device clock.
        return serverTimeBase + (SystemClock.elapsedRealtime() - syncElapsedBase);
    }

    private void selectPoi(int position) {
        // position must be a valid index into poiList; get throws otherwise.
        if (poiAdapter != null) {
            poiAdapter.setSelectedPosition(position);
            poiAdapter.notifyDataSetChanged();
        }
        Message msg = uiHandler.obtainMessage();
        msg.what = 10001;
        // The PointInfo itself is sent, and handleMessage copies its coordinates, name, address
        // and type into selectedLocation.
        msg.obj = poiList.get(position);
        msg.sendToTarget();
    }

    /**
     * 找到和selectedLocation相等的Poi的位置
     *
     * */
    private int nearestIndex(ArrayList<PointInfo> points) {
        // Returns the first index whose point equals the current selection, else 0. So after a
        // refresh clears the selection, the first result is auto-selected; a selection matching
        // entry 3 returns 3.
        int index = 0;
        if (selectedLocation != null) {
            for (int i = 0; i < points.size(); i++) {
                if (selectedLocation.isEqualPointInfo(points.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 释放地图
     */
    private void releaseMap() {
        // Either manager may still be null if the activity is destroyed before onCreate finished
        // creating it.
        if (mapManager != null) {
            mapManager.destroy();
        }
        if (locationManager != null) {
            locationManager.pause();
        }
    }

    /**
     * 选择的定位点, 选中或当前定位点
     */
    private Location getSelectedOrCurrent() {
        // Can return null when there is no selection and no fix yet, and that null reaches sign.
        return selectedLocation != null ? selectedLocation : currentLocation;
    }

    /**
     * 当前地址，选中用选中的定位点
     */
    private String currentAddress() {
        // Falls back to "" when neither location is set.
        Location loc = getSelectedOrCurrent();
        return loc != null ? loc.getAddress() : "";
    }

    /**
     * 定位及周边POI搜索回调
     */
    class LocationCallback extends LocationCallbackBase {
        /**
         * Each fix becomes the current location, moves the pin, is passed back to the client, and
         * starts a nearby search that ends in onPoiResult or onPoiError.
         */
        @Override
        public void onLocationChanged(Location loc) {
            // 将页面上的定位更新为成功定位
            currentLocation = loc;
            showLocation(currentLocation);
            locationManager.updateLocation(currentLocation);
            locationManager.searchNearbyDefault(currentLocation);
        }

        @Override
        public void onLocationFailed() {
            // 如果网络不可用，提醒用户网络不给力
            if (!TimeUtils.isNetworkAvailable(context)) {
                // A failure is acted on only when the network is down. Updates stop, and the
                // persistent dialog's retry button restarts them; any other failure is ignored
                // here.
                locationManager.stop();
                allowFinish = false;
                DialogManager.getInstance(AttendanceManageActivity.this).showPersistentAlert(
                        ResourceHelper.getString2(R.string.dingweishibai),
                        ResourceHelper.getString2(R.string.dangqianwangluobukeyong_qingjian),
                        ResourceHelper.getString2(R.string.quxiao),
                        new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                allowFinish = true;
                            }
                        },
                        ResourceHelper.getString2(R.string.zhongshi),
                        new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                                allowFinish = true;
                                // 重试定位
                                locationManager.start();
                            }
                        }
                );
            }
        }

        @Override
        public void onAddressResolved(Location loc) {
            // 更新位置信息
            if (currentLocation != null) {
                // The resolved name and address are copied only onto an existing current fix; with
                // none yet, the result is dropped.
                currentLocation.setPoiName(loc.getPoiName());
                currentLocation.setAddress(loc.getAddress());
            }
        }

        @Override
        public void onAddressFailed(String city) {
        }

        @Override
        public void onPoiResult(List<PointInfo> points) {
            // The cast requires the client to deliver an ArrayList; another List type throws
            // ClassCastException.
            poiList = (ArrayList<PointInfo>) points;
            if (poiList.size() > 0) {
                setListState(View.GONE, View.VISIBLE, View.GONE, "", View.GONE, false);
                if (poiAdapter == null) {
                    poiAdapter = new PoiListAdapter(context, poiList);
                    poiListView.setAdapter(poiAdapter);
                } else {
                    poiAdapter.setPoints(poiList);
                }
                // Re-selects the entry matching the previous choice, or the first entry. This
                // fires message 10001, so the map marker and selectedLocation follow the new list.
                int index = nearestIndex(poiList);
                selectPoi(index);
                poiListView.setSelection(index);
            } else {
                // An empty result shows the "no location found" tip, which cannot be tapped.
                setListState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.meiyouzhaodaoweizhi), View.VISIBLE, false);
            }
        }

        @Override
        public void onPoiError(String error) {
            // Errors leave a tappable tip; tapping it runs the retry branch in onClick. A
            // non-empty error shows its text plus a fixed retry suffix, otherwise a default retry
            // string.
            if (!TextUtils.isEmpty(error)) {
                setListState(View.VISIBLE, View.GONE, View.GONE, error + ",点击重试", View.VISIBLE, true);
            } else {
                setListState(View.VISIBLE, View.GONE, View.GONE, ResourceHelper.getString2(R.string.dianjizhongshi), View.VISIBLE, true);
            }
        }
    }

    /**
     * 地图加载完回调
     */
    class MapCallback extends MarkerCallbackAdapter {
        /**
         * Loading is tied to map readiness: location updates, the time sync and the list load
         * start only here, followed by the pin animation.
         */
        @Override
        public void onMapReady() {
            startLoad();
            startPinAnimation();
        }
    }
}
