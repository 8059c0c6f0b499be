/*
 * Runs the clock-in screen, which shows the user's position, the allowed range and place markers
 * on a map, then submits a clock-in with an optional photo and note. initData creates the
 * presenter with the attendance item and date from the intent, and initLayout sets up the map,
 * which starts periodic location once the map has loaded. The presenter then calls back into this
 * view to draw markers, set the address and status label, and add a watermark to photos.
 * submitSign hands the shared PhotoInfo to the presenter, and showClockResult ends the screen with
 * RESULT_OK. Camera and place-picker results come back through onActivityResult and are passed to
 * the presenter.
 */
package com.talnodex.attendance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.AttendaceItem;
import com.talnodex.attendance.data.entity.ClockResult;
import com.talnodex.attendance.helper.BitFlagHelper;
import com.talnodex.attendance.presenter.AttendanceLocationPresenter;
import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.PhotoLocationChecker;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.graph.MapCircle;
import com.talnodex.lib_map.io.BitmapDescriptorFactory2;
import com.talnodex.lib_map.io.MapConverter;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.map.config.MapNavigation;
import com.talnodex.map.config.MapTypes;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.GpsPromptUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for AttendanceLocationPresenter; all location, watermark and clock-in work is
 * delegated to it.
 */
public class AttendanceLocationActivity extends BaseActivity
        implements AttendanceLocationPresenter.AttendanceLocationView, CustomerMapView {
    /**
     * Log tag used when a watermarked photo path is recorded.
     */
    public static String TAG = AttendanceLocationActivity.class.getSimpleName();
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.location_address_info)
    TextView locationAddressInfo;
    @BindView(R.id.location_poi_info)
    TextView location_poi_info;
    @BindView(R.id.change_poi)
    TextView changePoi;
    @BindView(R.id.location_tag)
    TextView location_tag;
    @BindView(R.id.location_info)
    RelativeLayout locationInfo;
    @BindView(R.id.mv_map_view)
    MapView mapView;
    @BindView(R.id.note)
    EditText note;
    @BindView(R.id.take_photo_img)
    ImageView takePhotoImg;
    @BindView(R.id.take_photo)
    RelativeLayout takePhoto;
    @BindView(R.id.sign)
    Button sign;
    @BindView(R.id.iv_switch_map)
    SwichMapIcon ivSwitchMap;
    @BindView(R.id.more_iv)
    ImageView moreIv;

    private AttendanceLocationPresenter presenter;

    private MapCircle rangeOverlay;
    private MapMarker locationMarker;
    private MapMarker positionMarker;
    private MapCircle lineOverlay;
    private MapType mapType;

    private long attendanceDate;
    private AttendaceItem attendanceItem;
    private Bundle savedState;
    private MapMarker adjustMarker;
    private PhotoInfo photoInfo; // 打卡相关的照片和备注

    /**
     * Base label of the sign button as chosen by showLocateError; kept so showWatermarkError can
     * append an error text to it.
     */
    private String signText;

    /**
     * Starts the screen for a result; the itemId argument is stored under the date key and read
     * back as attendanceDate, which is given to the presenter through setItemId.
     */
    public static void start(android.support.v4.app.Fragment fragment, int requestCode, long itemId, AttendaceItem item) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), AttendanceLocationActivity.class);
        intent.putExtra("param_attendace_date", itemId);
        intent.putExtra("param_attendace_item", item);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Depends on initData having set savedState, mapType and presenter first, because the map is
     * created with them here.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_attendance_location);
        ButterKnife.bind(this);
        mapView.setMapType(mapType);
        // The map view needs the saved state at creation, and the matching onResume, onPause and
        // onDestroy calls below, to follow the activity lifecycle.
        mapView.onCreate(savedState);
        // 开始定位
        mapView.setMapLoadListener(() -> presenter.startPeriodicLocate());
        mapView.setZoomControlsEnabled(false);//隐藏百度/高德地图放大缩小控件
        ivSwitchMap.init(getSupportFragmentManager(),this);//设置地图切换
        ivSwitchMap.setMapIcon(mapType);

        topRightText.setVisibility(View.GONE);
        topActivityName.setText(ResourceHelper.getString2(R.string.kaoqindaka));
        note.clearFocus();

        // 照片长按删除
        takePhotoImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press deletes only when a photo exists; otherwise it returns false, so
                // the press is not consumed.
                if (photoInfo.photoTaken) {
                    ConfirmDialog dialog = new ConfirmDialog(AttendanceLocationActivity.this);
                    dialog.setTitleText(R.string.tishi);
                    dialog.setTitleTextColor(ContextCompat.getColor(AttendanceLocationActivity.this, R.color.light_black));
                    dialog.setContentText(R.string.quedingshanchuma);
                    dialog.setContentGravity(Gravity.CENTER);
                    dialog.setLeftButtonText(R.string.quxiao);
                    dialog.setRightButtonText(R.string.queding);
                    dialog.setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After confirmation the photo is marked absent, the file is deleted
                            // if it exists and the placeholder image is restored, so the next tap
                            // opens the camera again.
                            photoInfo.photoTaken = false;
                            File file = new File(photoInfo.imgFilePath);
                            if (file.exists()) {
                                file.delete();
                                photoInfo.imgFilePath = null;
                            }
                            takePhotoImg.setImageResource(R.drawable.attendance_photo);
                        }
                    });
                    dialog.show();
                    return true;
                }
                return false;
            }
        });

        // Shown after the layout is set so the GPS prompt appears over the screen.
        GpsPromptUtil.showGpsPrompt(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Kept only to pass to mapView.onCreate later in initLayout.
        this.savedState = savedInstanceState;
        this.mapType = MapNavigation.getStoredMapType();
        photoInfo = new PhotoInfo();
        attendanceItem = getIntent().getParcelableExtra("param_attendace_item");
        attendanceDate = getIntent().getLongExtra("param_attendace_date", 0);
        // The presenter gets the item and date before any map callback can start location.
        presenter = new AttendanceLocationPresenter(this);
        presenter.setAttendanceItem(attendanceItem);
        presenter.setItemId(attendanceDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Releases the presenter after the map is destroyed, so no later presenter callback reaches
     * the torn-down view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        presenter.release();
    }

    /**
     * Switches the map provider chosen in the switch-map dialog; if the switch fails, only a toast
     * is shown and the icon and presenter keep the old type.
     */
    @Override
    public void onMapSelected(String mapTypeName) {
        final MapType newMapType = MapTypes.parseMapType(mapTypeName);
        MapReadyListener listener = new MapReadyListener() {
            @Override
            public void onMapReady() {
                // Updated only once the new map is ready, so the icon and the presenter's map type
                // change together.
                ivSwitchMap.setMapIcon(newMapType);
                presenter.setMapType(newMapType);
            }

            @Override
            public void onError(int code, String message) {
                // show error
                ToastUtil.showToast(AttendanceLocationActivity.this, R.string.dituqiehuanshibai);
            }
        };
        mapView.switchMapType(newMapType, null, listener);
    }


    @OnClick({2131362049, 2131362234, 2131362355, 2131362359, 2131362361})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.change_poi:
                presenter.showLocationMap(this);
                break;
            // The same view previews an existing photo in the image pager and opens the camera
            // when there is none.
            case R.id.take_photo_img:
                if (photoInfo.photoTaken) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(photoInfo.imgFilePath);
                    ImagePagerActivity.openFromActivityListLocal(this, -1, list, 0, true);
                } else {
                    openCamera();
                }
                break;
            case R.id.sign:
                submitSign();
                break;
        }
    }

    /**
     * Each non-null argument replaces the marker or circle held in the matching field by removing
     * the old one first; null arguments leave what is already drawn.
     */
    @Override
    public void showLocationWithPoi(MapPoint point, MapCircle rangeOverlay, MapPoint adjustPoint, MapCircle lineOverlay) {
        if (point != null) {
            final MapMarker marker = MapConverter.createBitmapMarker(point,
                    BitmapDescriptorFactory2.fromResource(SOSApplication.getAppContext(), R.drawable.location_poi_loc));
            setLocationMarker(marker); // 先移除，再添加
        }
        if (adjustPoint != null) {
            final MapMarker marker = MapConverter.createBitmapMarker(adjustPoint,
                    BitmapDescriptorFactory2.fromResource(SOSApplication.getAppContext(), R.drawable.position_number_small));
            setPositionMarker(marker); // 先移除，再添加
        }
        if (rangeOverlay != null) {
            setLineOverlay(rangeOverlay); // 先移除后增加
        }
        if (lineOverlay != null) {
            setRangeOverlay(lineOverlay); // 先移除后增加
        }
    }

    @Override
    public void showAddress(String address) {
        locationAddressInfo.setText(address);
    }

    @Override
    public void showPoiName(String poiName) {
        location_poi_info.setText(poiName);
    }

    @Override
    public void showLocation(MapPoint mapPoint) {
        mapView.setPosition(mapPoint);
    }

    @Override
    public void showNearbyPoints(List<MapPoint> points, int flag) {
        mapView.zoomToSpan(points, flag);
    }

    @Override
    public void showLoading() {
        showLoading3();
    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }

    /**
     * Called by the presenter once the watermark is added; records the path and marks the photo
     * present, so the next tap previews it.
     */
    @Override
    public void showWatermark(String path) {
        photoInfo.imgFilePath = path;
        photoInfo.photoTaken = true;
        Logs.info(TAG, "onCameraResult add imgfilepath = " + photoInfo.imgFilePath);
        loadPhoto(photoInfo.imgFilePath);
    }

    @Override
    public MapType getMapType() {
        return mapView.getMapType();
    }

    /**
     * Keeps at most one corrected-position marker on the map by removing the earlier one before
     * adding the new one.
     */
    @Override
    public void showCorrectedPoint(MapPoint point) {
        if (adjustMarker != null) {
            mapView.removeMarker(adjustMarker);
        }
        MapMarker overlayOptions = MapConverter.createBitmapMarker(point,
                BitmapDescriptorFactory2.fromResource(SOSApplication.getAppContext(), R.drawable.adjust_location));
        mapView.addMarker(overlayOptions);
        adjustMarker = overlayOptions;
    }

    /**
     * Removes the corrected-position marker from the map; the adjustMarker field keeps its
     * reference.
     */
    @Override
    public void clearMarkers() {
        if (adjustMarker != null) {
            mapView.removeMarker(adjustMarker);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(this, message);
    }

    /**
     * An empty invalid-result message means success: a toast is shown and the screen finishes.
     * Otherwise the message is shown in a dialog, and closing it also finishes with RESULT_OK, so
     * the caller gets RESULT_OK in both cases.
     */
    @Override
    public void showClockResult(ClockResult result) {
        if (TextUtils.isEmpty(result.getInvalidResultMessage())) { // 上传成功
            ToastUtils.showToast(this, "打卡成功");
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            MessageWithOneButtonDialog dialog = MessageWithOneButtonDialog.newInstance(result.getInvalidResultMessage(), ResourceHelper.getString2(R.string.i_know), false);
            dialog.setClickListener(new BaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            dialog.showDialog(getSupportFragmentManager(), "MessageWithOneButtonDialog");
        }
    }

    /**
     * Appends the error to the current base label instead of replacing it; for example a base
     * label L and error E show as "L E".
     */
    @Override
    public void showWatermarkError(String errorText) {
        sign.setText(signText + " " + errorText);
    }

    /**
     * This setter and the three below follow the same pattern: remove the previous map object if
     * there is one, add the new one and remember it for the next replacement.
     */
    private void setLocationMarker(MapMarker marker) {
        if (locationMarker != null) {
            mapView.removeMarker(locationMarker);
        }
        mapView.addMarker(marker);
        locationMarker = marker;
    }

    private void setPositionMarker(MapMarker marker) {
        if (positionMarker != null) {
            mapView.removeMarker(positionMarker);
        }
        mapView.addMarker(marker);
        positionMarker = marker;
    }

    private void setLineOverlay(MapCircle lineOverlay) {
        if (this.lineOverlay != null) {
            mapView.removeOverlay(this.lineOverlay);
        }
        mapView.addOverlay(lineOverlay);
        this.lineOverlay = lineOverlay;
    }

    private void setRangeOverlay(MapCircle rangeOverlay) {
        if (this.rangeOverlay != null) {
            mapView.removeOverlay(this.rangeOverlay);
        }
        mapView.addOverlay(rangeOverlay);
        this.rangeOverlay = rangeOverlay;
    }

    /**
     * Loads the photo from the local file path into the thumbnail with centre cropping, showing a
     * placeholder while it loads.
     */
    private void loadPhoto(String path) {
        ImageLoader.with(this)
                .load("file:///" + path)
                .placeholder(R.drawable.defaultimg)
                .centerCrop()
                .into(takePhotoImg);
        // The file is handed to scanMediaFile only when PhotoLocationChecker.canUsePhotoLocation
        // returns true.
        if (PhotoLocationChecker.canUsePhotoLocation()) {
            CommonUtils.scanMediaFile(path);
        }
    }


    /**
     * Copies the note text into PhotoInfo right before submitting, so the presenter sees the
     * latest text; the photo fields may be empty if no photo was taken.
     */
    public void submitSign() {
        photoInfo.note = note.getText().toString();
        presenter.clockIn(photoInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera opened by openCamera, which returns the image path under
        // imgfilepath. Code 2 returns a Location under key_location and is handled by
        // presenter.onLocationResult. Other codes, and results with no data, are ignored.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String path = bundle.getString("imgfilepath");
                    if (!TextUtils.isEmpty(path)) {
                        // The photo is not stored yet; the presenter adds the watermark and then
                        // calls showWatermark or showWatermarkError.
                        presenter.addWatermark(path);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    Location location = data.getParcelableExtra("key_location");
                    if (location != null) {
                        presenter.onLocationResult(location);
                    }
                }
                break;
        }
    }

    /**
     * Passes the target image name from getCameraDir under imgfilepath, the same key read back in
     * onActivityResult for request code 1.
     */
    private void openCamera() {
        Intent intent = new Intent();
        intent.putExtra("imgfilepath", photoInfo.getCameraDir());
        intent.setClass(this, CameraActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Picks one tag text by precedence: hasBit30 first, then hasBit4, then isTypeOneToThree. It
     * returns "" when none match, and showLocateError then hides the tag.
     */
    private String getStatusText(int expendFlag) {
        String tag = "";
        if (BitFlagHelper.hasBit30(expendFlag)) {
            tag = ResourceHelper.getString2(R.string.waiqin);
        } else if (BitFlagHelper.hasBit4(expendFlag)) {
            tag = ResourceHelper.getString2(R.string.zaotui);
        } else if (BitFlagHelper.isTypeOneToThree(expendFlag)) {
            tag = ResourceHelper.getString2(R.string.chidao);
        }
        return tag;
    }

    /**
     * Sets the status tag and the sign button from the flag, then starts the clock step in the
     * presenter. The button chain tests hasBit30, then isEmptyFlags, then isTypeOneToThree, then
     * hasBit4, and the first match wins.
     */
    @Override
    public void showLocateError(int expendFlag) {
        String tagText = getStatusText(expendFlag);
        if (!TextUtils.isEmpty(tagText)) {
            location_tag.setVisibility(View.VISIBLE);
            location_tag.setText(tagText);
        } else {
            location_tag.setVisibility(View.GONE);
        }
        // For example, any flag for which hasBit30 is true gets the waiqin tag and the waiqindaka
        // label, whatever else the flag holds.
        if (BitFlagHelper.hasBit30(expendFlag)) { // 外勤
            location_tag.setTextColor(Color.parseColor("#21c291"));
            location_tag.setBackgroundResource(R.drawable.shape_rectangle_green_white_bg);
            sign.setBackgroundResource(R.drawable.attendance_out_bg);
            signText = ResourceHelper.getString2(R.string.waiqindaka);
        } else if (BitFlagHelper.isEmptyFlags(expendFlag)) { // 正常
            sign.setBackgroundResource(R.drawable.attendance_normal_bg);
            location_tag.setTextColor(Color.parseColor("#666666"));
            location_tag.setBackgroundResource(R.drawable.shape_rectangle_gray_white_bg);
            // With an empty flag the label depends on the item type: 1 gives shangbandaka, 2 gives
            // xiabandaka, and any other value gives the generic kaoqindaka.
            if (attendanceItem.type == 1) {
                signText = ResourceHelper.getString2(R.string.shangbandaka);
            } else if (attendanceItem.type == 2) {
                signText = ResourceHelper.getString2(R.string.xiabandaka);
            } else {
                signText = ResourceHelper.getString2(R.string.kaoqindaka);
            }
        } else if (BitFlagHelper.isTypeOneToThree(expendFlag)) {
            location_tag.setTextColor(Color.parseColor("#fb9b27"));
            location_tag.setBackgroundResource(R.drawable.shape_rectangle_yellow_white_bg);
            sign.setBackgroundResource(R.drawable.attendance_late_early_bg);
            signText = ResourceHelper.getString2(R.string.chidaodaka);
        } else if (BitFlagHelper.hasBit4(expendFlag)) {
            location_tag.setTextColor(Color.parseColor("#fb9b27"));
            location_tag.setBackgroundResource(R.drawable.shape_rectangle_yellow_white_bg);
            sign.setBackgroundResource(R.drawable.attendance_late_early_bg);
            signText = ResourceHelper.getString2(R.string.zaotuidaka);
        } else {
            signText = ResourceHelper.getString2(R.string.kaoqindaka);
        }
        sign.setText(signText);
        sign.setVisibility(View.VISIBLE);
        // Called after signText is set, so a later showWatermarkError appends to the label chosen
        // here.
        presenter.startClock();
    }

    /**
     * Photo and note state shared between this screen and the presenter: the activity writes the
     * package-private fields and clockIn reads them through the getters.
     */
    public static class PhotoInfo {
        boolean photoTaken;
        String imgFilePath;
        String note;

        /**
         * Returns the result of createImageFileName for the current user key and the
         * attendance/camera folder; it is passed to the camera as the image path.
         */
        public String getCameraDir() {
            return CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(),
                    "attendance/camera");
        }

        public String getImgFilePath() {
            return imgFilePath;
        }

        public String getNote() {
            return note;
        }

        /**
         * Returns the text after the last "/", so "/a/b/c.jpg" gives "c.jpg". A path with no "/"
         * gives lastIndexOf -1 + 1 = 0, so the whole string is returned, and a null path gives "".
         */
        public String getImgFileName() {
            return imgFilePath == null ? "" :
                    imgFilePath.substring(imgFilePath.lastIndexOf("/") + 1, imgFilePath.length());
        }
    }
}
