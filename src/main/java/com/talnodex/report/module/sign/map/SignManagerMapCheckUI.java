/*
 * Shows one employee's sign records for one day on a map, one record per Gallery item, with the
 * records fetched through SignManagerMapPresenter. start packs employee code, name, day and a
 * history flag into the Intent; initData reads them and creates the presenter, and initLayout
 * builds the views and binds the adapter to the shared details list. onCreate then configures the
 * map, and the network load is requested only when the map's load listener fires. The presenter
 * reports back through the SignManageView methods, which refill details, show the description or a
 * retryable network-failure panel. Selecting an item places one marker and centers the map on it.
 */
package com.talnodex.report.module.sign.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.io.MapConverter;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.log.Logs;
import com.talnodex.map.config.MapTypes;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.sign.entity.SignDetail;
import com.talnodex.report.module.sign.view.SignManageView;
import com.talnodex.report.module.sign.view.adapter.SignMapCheckAdapter;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.user.helper.ForegroundTracker;
import com.talnodex.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignManagerMapCheckUI extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CustomerMapView, SignManageView {

    private MapView mapView;

    private SignManagerMapPresenter presenter;

    private String empCode;

    private String empName;

    private String day;

    /**
     * Decides whether the top-right entry to the attendance detail screen is visible.
     */
    private boolean showHistory;

    private TextView titleView;

    private Gallery pager;

    private SignMapCheckAdapter adapter;

    private boolean historyVisible;

    /**
     * The adapter is built on this instance; showList clears and refills it rather than replacing
     * it, then notifies the adapter.
     */
    private List<SignDetail> details = new ArrayList<>();

    private ReportEmployee employee;

    private SignDetail selectedDetail;

    private ImageView zoomInButton;

    private ImageView zoomOutButton;

    private TextView switchButton;

    private View rightText;

    /**
     * Inflated from its ViewStub on the first showContent call; null until then.
     */
    private View networkFailView;

    private TextView descView;

    private View descContainer;

    private CancelListener mapLoadListener;
    private boolean mapLoaded;

    /**
     * Held so mapView.onCreate in initMap gets the saved bundle; null on a first launch.
     */
    private Bundle savedState;

    private MapType mapType;


    /**
     * The extra keys here must match the ones initData reads.
     */
    public static void start(Context context, String empCode, String name, String day, boolean showHistory) {
        Intent intent = new Intent();
        intent.setClass(context, SignManagerMapCheckUI.class);
        intent.putExtra("emp_code", empCode);
        intent.putExtra("name", name);
        intent.putExtra("day", day);
        intent.putExtra("show_history", showHistory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.savedState = savedInstanceState;
        }
        // initMap uses mapView, which initLayout assigns, so it runs after super.onCreate.
        initMap();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_manager_map_check);

        presenter = new SignManagerMapPresenter(this);

        Intent intent = getIntent();
        empCode = intent.getStringExtra("emp_code");
        empName = intent.getStringExtra("name");
        day = intent.getStringExtra("day");
        showHistory = intent.getBooleanExtra("show_history", false);

        // Built from the Intent extras only to be passed to AttendDetailActivity.start.
        employee = new ReportEmployee(empCode, empName, 0);
    }

    @Override
    public void initLayout() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);

        rightText = findViewById(R.id.top_right_text);
        rightText.setOnClickListener(this);

        descView = (TextView) findViewById(R.id.desc);
        descContainer = findViewById(R.id.desc_container);

        titleView = (TextView) findViewById(R.id.title);

        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);

        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);

        switchButton = (TextView) findViewById(R.id.tv_switch);
        if (LocationDebugConfig.useGoogleClient()) {
            switchButton.setVisibility(View.GONE);
        } else {
            switchButton.setOnClickListener(this);
            setSwitchIcon();
        }

        zoomInButton.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.bmapView);

        pager = (Gallery) findViewById(R.id.view_pager);
        // Bound right away to the still-empty details list; records arrive later through showList.
        adapter = new SignMapCheckAdapter(getApplicationContext(), details);
        adapter.setListener(imageClickListener);
        pager.setAdapter(adapter);
        pager.setOnItemSelectedListener(this);

        // The top-right entry is shown only when the Intent asked for history.
        if (showHistory) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    private void setSwitchIcon() {
        Drawable drawableLeft = ContextCompat.getDrawable(this, MapTypes.getMapIconRes());
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        switchButton.setCompoundDrawables(null, drawableLeft, null, null);
    }

    private void initMap() {
        mapType = MapTypes.getCurrentMapType();
        mapLoadListener = new CancelListener() {
            @Override
            public void onCancel() {
                // The first data request waits for this callback, so records are only drawn on a
                // loaded map.
                mapLoaded = true;
                mapView.setZoom(mapView.getMaxZoomLevel() - 2);
                loadSignData();
            }
        };
        mapView.setMapType(mapType);
        mapView.onCreate(savedState);
        mapView.setRotateGestureEnable(false);
        mapView.setZoomControlsEnabled(false);
        mapView.setMapLoadListener(mapLoadListener);
    }

    /**
     * Also called by the network-failure panel's retry; the title is rebuilt each time from
     * empName and day.
     */
    public void loadSignData() {
        presenter.loadData(empCode, day);
        updateTitle();
    }

    @Override
    protected void onResume() {
        // The null checks cover the case where initLayout never assigned mapView.
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back) {
            finish();
        } else if (id == R.id.btn_zoom_in) {

            mapView.zoomIn();

        } else if (id == R.id.btn_zoom_out) {

            mapView.zoomOut();

        } else if (id == R.id.top_right_text) {

            // Opens the attendance detail screen for the employee built in initData.
            AttendDetailActivity.start(this, employee);

        } else if (id == R.id.tv_switch) {
            MapSelectDialog dialog = new MapSelectDialog();
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialog.show(fragmentManager, "mapselect");
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Wraps the Gallery position into the list range, e.g. with 3 records position 5 maps to
        // 2; details must be non-empty, since % by zero throws ArithmeticException.
        position = position % details.size();
        showDetail(details.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void showError(String str) {
        // The presenter passes the response description here: non-empty text is shown in the
        // description bar, null or empty text hides it.
        if (descContainer != null) {
            if (ObjectUtils.isNotEmpty(str)) {
                descContainer.setVisibility(View.VISIBLE);
                descView.setText(str);
            } else {
                descContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showList(List<SignDetail> list) {
        // A successful response hides the failure panel; an empty list shows the no-data toast,
        // and details is still cleared and the adapter refreshed.
        if (networkFailView != null) {
            networkFailView.setVisibility(View.GONE);
        }
        if (CollectionUtils.isEmpty(list)) {
            showEmpty();
        }
        details.clear();
        details.addAll(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showEmpty() {
        // Uses the application context, so the toast does not depend on this activity.
        ToastUtils.showLongToast(SOSApplication.getAppContext(), ResourceHelper.getString2(R.string.meiyouxiangguankaoqinshuju));
    }

    @Override
    public void setLoading(boolean loading) {
        // Only stores the flag; the presenter passes false when a response or failure arrives.
        this.historyVisible = loading;
    }

    @Override
    public void showContent() {
        // Shows the network-failure panel, inflating the stub on the first call only; tapping it
        // reloads and hides the panel.
        if (networkFailView == null) {
            ViewStub stub = findView(R.id.network_fail_container);
            networkFailView = stub.inflate();
            View container = findViewIn(networkFailView, R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSignData();
                    networkFailView.setVisibility(View.GONE);
                }
            });
        }
        networkFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        // The presenter's loading-start notice arrives here and the loading-stop notice in
        // onCancel below.
        showLoading3();
    }

    @Override
    public void onCancel() {
        hideLoading3();
    }

    /**
     * Builds the name followed by the formatted day in full-width brackets; when formatting fails
     * only the name is shown, and the title is hidden only when the text is empty.
     */
    private void updateTitle() {
        if (titleView != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(empName);

            String dayStr = formatDate(day);
            if (ObjectUtils.isNotEmpty(dayStr)) {
                sb.append("（");
                sb.append(dayStr);
                sb.append("）");
            }

            String title = sb.toString();
            if (ObjectUtils.isNotEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Parses with DateUtils2 and formats as month and day with Chinese characters; any exception
     * is logged and an empty string returned.
     */
    private String formatDate(String str) {
        String picDate = "";
        try {
            Date date = DateUtils2.parseDate(str);
            picDate = new SimpleDateFormat("M月d日", Locale.CHINESE).format(date);
        } catch (Exception e) {
            Logs.error("SignManagerMapCheckUI", "getReadableDataTime-->>" + e.getStackTrace());
        }
        return picDate;
    }

    /**
     * Clears the map, then for usable coordinates adds one marker, sign-in or sign-out icon chosen
     * by isSignIn, and centers on it; without coordinates the map stays empty.
     */
    public void showDetail(SignDetail detail) {
        clearMapOverlays();
        selectedDetail = detail;
        double[] latLng = parseLatLng(detail.getLat(), detail.getLon());
        if (latLng != null) {
            // The parsed values are tagged WGS84 as they are, with no conversion step.
            MapPoint mapPoint = new MapPoint(latLng[0], latLng[1], CoordinateType.WGS84);

            MapMarker marker;
            if (detail.isSignIn()) {
                // The drawable is turned into a bitmap anew on every selection.
                marker = MapConverter.createBitmapMarker(mapPoint, ForegroundTracker.toBitmap(ResourceHelper.getDrawableById(R.drawable.form_location_sign_in)));
            } else {
                marker = MapConverter.createBitmapMarker(mapPoint, ForegroundTracker.toBitmap(ResourceHelper.getDrawableById(R.drawable.form_location_sign_out)));
            }

            mapView.addMarker(marker);

            mapView.setPosition(mapPoint);
        }
    }

    /**
     * Returns {lat, lng} as doubles, or null when either string is null, empty, exactly "0" or not
     * a number; "0.0" still parses to 0.0.
     */
    private double[] parseLatLng(String lat, String lng) {
        double[] pos = null;
        try {
            if (lat != null && lng != null) {
                if (!lat.isEmpty() && !lng.isEmpty()) {
                    if (!lat.equals("0") && !lng.equals("0")) {
                        pos = new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
                    }
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return pos;
    }

    private void clearMapOverlays() {
        mapView.clearOverlays();
    }

    /**
     * Opens the image pager with the single clicked image key at index 0; as a field initializer
     * it exists before initLayout hands it to the adapter.
     */
    private SignMapCheckAdapter.OnImageClickListener imageClickListener = new SignMapCheckAdapter.OnImageClickListener() {
        @Override
        public void onImageClick(String key) {
            String[] images = {key};
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", images);
            intent.putExtra("image_index", 0);
            startActivity(intent);
        }
    };

    @Override
    public void onMapSelected(String key) {
        // Switches only when the chosen provider differs from the current one; unknown keys are
        // ignored.
        if ("com.talnodex.sales.baidu.all".equals(key)) {
            if (mapType != MapType.BAIDU) {
                switchMap("com.talnodex.sales.baidu.all");
            }
        } else if ("com.talnodex.sales.gaode".equals(key)) {
            if (mapType != MapType.GAODE) {
                switchMap("com.talnodex.sales.gaode");
            }
        } else if ("com.talnodex.sales.google.all".equals(key)) {
            if (mapType != MapType.GOOGLE) {
                switchMap("com.talnodex.sales.google.all");
            }
        }
    }

    /**
     * On success the choice is saved, mapType and the switch icon are updated, and the load
     * listener is re-registered if the first load never completed, so loadSignData still runs. On
     * error only a toast shows and mapType is unchanged.
     */
    private void switchMap(final String mapTypeName) {
        mapView.switchMapType(MapTypes.parseMapType(mapTypeName), null, new MapReadyListener() {
            @Override
            public void onMapReady() {
                UserInfo.getUserInfo().setMapType(mapTypeName);
                mapType = MapTypes.parseMapType(mapTypeName);
                setSwitchIcon();
                if (!mapLoaded) {
                    mapView.setMapLoadListener(mapLoadListener);
                }
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(context, ResourceHelper.getString2(R.string.dituqiehuanshibai));
            }
        });
    }
}
