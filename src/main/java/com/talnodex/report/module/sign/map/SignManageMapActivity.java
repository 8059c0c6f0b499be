/*
 * Shows one employee's sign-in and sign-out positions on a map, one day at a time, from a list of
 * day records passed in the launching Intent. onCreate fills the fields from the Intent before
 * super.onCreate, then configures the map in getMapType2, which uses the mapView that initView
 * assigns. Only when the map's load listener fires does the Gallery get its adapter and jump to
 * the requested day. Each Gallery selection clears the map and draws up to two markers, with a
 * combined icon when both positions nearly coincide. onMapSelected swaps the map provider and
 * re-arms the load listener if the first load has not finished.
 */
package com.talnodex.report.module.sign.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.locate.LocationDebugConfig;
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
import com.talnodex.map.config.MapTypes;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManageDetail;
import com.talnodex.report.module.sign.view.adapter.SignManageDetailAdapter;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.lib_map.coord.CoordinateConverter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * onMapSelected, from CustomerMapView, receives the key of the chosen map provider.
 */
public class SignManageMapActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CustomerMapView {

    private MapView mapView = null;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private TextView switchButton;
    private Gallery pager;
    private SignManageDetailAdapter adapter;
    private ReportEmployee employee;
    private String day;
    /**
     * Reversed in place by onSyncPrepare; Gallery positions and findDayIndex both index this
     * reversed order.
     */
    private ArrayList<SignManageDetail> details;
    private SignManageDetail selectedDetail;
    /**
     * Held so that mapView.onCreate, which runs later in getMapType2, gets the saved bundle; it
     * stays null on a first launch.
     */
    private Bundle savedState;

    /**
     * Each marker bitmap is decoded once by loadMarkerBitmaps and reused for every later
     * selection.
     */
    private Bitmap signInBitmap;
    private Bitmap signOutBitmap;
    private Bitmap signInOutBitmap;

    /**
     * Scratch list of the converted coordinates for the current selection; showDetail clears it
     * each time, so it holds zero to two entries.
     */
    private List<double[]> points = new ArrayList<>();
    private CancelListener mapLoadListener;
    /**
     * Set true by the first load callback; while it is false, switchMap registers the load
     * listener again on the new map.
     */
    private boolean mapLoaded;

    private MapType mapType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.savedState = savedInstanceState;
        }
        // Runs before super.onCreate so employee, day and details are already set when the base
        // setup reads them.
        onSyncPrepare();
        super.onCreate(savedInstanceState);
        getMapType2();
    }

    private void getMapType2() {
        mapType = MapTypes.getCurrentMapType();
        // Pager setup waits for this callback, so the first selection, which calls showDetail,
        // draws on a map that has loaded.
        mapLoadListener = new CancelListener() {
            @Override
            public void onCancel() {
                mapLoaded = true;
                // Starts two levels below the map's maximum zoom; showDetail's zoomToSpan may
                // change it once markers exist.
                mapView.setZoom(mapView.getMaxZoomLevel() - 2);
                // With no records the pager never gets an adapter and stays in its layout state,
                // so onItemSelected is never reached.
                if (!CollectionUtils.isEmpty(details)) {
                    int dayIndex = findDayIndex();
                    pager.setAdapter(adapter);
                    pager.setVisibility(View.VISIBLE);
                    // Selects the record matching the Intent's day, or the first one; the
                    // selection callback then draws its markers.
                    pager.setSelection(dayIndex);
                }
            }
        };

        mapView.setMapType(mapType);
        // Must run after setMapType so the provider is chosen before the map is created from the
        // saved state.
        mapView.onCreate(savedState);
        mapView.setRotateGestureEnable(false);
        mapView.setZoomControlsEnabled(false);
        mapView.setMapLoadListener(mapLoadListener);
    }

    @Override
    public void onSyncPrepare() {
        Intent intent = getIntent();
        employee = (ReportEmployee) intent.getParcelableExtra("emp");
        day = intent.getStringExtra("day");
        // The details extra is required: Collections.reverse throws NullPointerException on a null
        // list.
        details = (ArrayList<SignManageDetail>) intent.getSerializableExtra("details");

        // Reverses in place, e.g. records [A, B, C] become [C, B, A], so Gallery position 0 shows
        // C.
        Collections.reverse(details);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_manage_map;
    }

    @Override
    public void initView() {

        switchButton = (TextView) findViewById(R.id.tv_switch);
        // With the Google client the switch button is hidden and gets no click listener, so the
        // map-select dialog cannot be opened.
        if (LocationDebugConfig.useGoogleClient()) {
            switchButton.setVisibility(View.GONE);
        } else {
            switchButton.setOnClickListener(this);
            // Here showEmpty only puts the current provider's icon on the switch button.
            showEmpty();
        }

        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);

        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.bmapView);

        pager = (Gallery) findViewById(R.id.view_pager);
        pager.setOnItemSelectedListener(this);

        View view = findViewById(R.id.top_left_imgBtn);
        view.setOnClickListener(this);

        // Created here but attached to the pager only in the map load callback.
        adapter = new SignManageDetailAdapter(context, getLayoutInflater(), details);

        ((TextView) findViewById(R.id.top_activity_name)).setText(employee.getEmployeeName() + ResourceHelper.getString2(R.string.dekaoqin));
    }

    private void showEmpty() {
        Drawable drawableLeft = ContextCompat.getDrawable(this, MapTypes.getMapIconRes());
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size; the icon goes in the top slot.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        switchButton.setCompoundDrawables(null, drawableLeft, null, null);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();

        if (resId == R.id.top_left_imgBtn) {
            finish();
        } else if (resId == R.id.btn_zoom_in) {

            mapView.zoomIn();

        } else if (resId == R.id.btn_zoom_out) {

            mapView.zoomOut();

        } else if (resId == R.id.tv_switch) {

            MapSelectDialog dialog = new MapSelectDialog();
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialog.show(fragmentManager, "mapselect");
            // setCancelable(false) stops a back press or outside touch from dismissing the dialog.
            dialog.setCancelable(false);
        }
    }

    /**
     * Linear search for the first record whose getDay equals day; returns 0 when none matches or
     * day is null. Example: reversed days [d3, d2, d1] with day d2 gives 1.
     */
    private int findDayIndex() {
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getDay().equals(day)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Wraps the Gallery position into the list range, e.g. with 3 records position 4 maps to
        // index 1.
        position = position % details.size();

        showDetail(details.get(position));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Clears all overlays, draws a marker for each usable sign position, and zooms to fit them; a
     * null detail or one with no usable coordinates leaves the map empty.
     */
    public void showDetail(SignManageDetail detail) {
        selectedDetail = detail;
        mapView.clearOverlays();

        loadMarkerBitmaps();

        if (detail != null) {
            // Either array is null when its coordinates are missing, "0" or unparseable.
            double[] signInLatLng = parseLatLng(detail.getSignInLatitude(), detail.getSignInLongitude());
            double[] signOutLatLng = parseLatLng(detail.getSignOutLatitude(), detail.getSignOutLongitude());

            if (signInLatLng != null) {
                // The converted pair is the one used for the markers, which tag it WGS84.
                signInLatLng = CoordinateConverter2.convert(signInLatLng[0], signInLatLng[1]);
            }
            if (signOutLatLng != null) {
                signOutLatLng = CoordinateConverter2.convert(signOutLatLng[0], signOutLatLng[1]);
            }

            boolean samePoints = false;

            List<MapPoint> pointList = new ArrayList<>(2);

            points.clear();
            if (signInLatLng != null) {
                points.add(signInLatLng);
            }

            if (signOutLatLng != null) {
                points.add(signOutLatLng);
            }


            // samePoints is checked only when both positions exist; a single point always keeps
            // its own icon.
            if (points.size() == 2) {
                samePoints = isSamePoint(points.get(0), points.get(1));
            }

            if (signInLatLng != null) {

                MapPoint point = new MapPoint(signInLatLng[0], signInLatLng[1], CoordinateType.WGS84);
                // When both positions coincide, each marker still sits at its own position but
                // both use the combined sign-in-out icon.
                MapMarker signInMarker = MapConverter.createBitmapMarker(point, samePoints ? signInOutBitmap : signInBitmap);
                mapView.addMarker(signInMarker);
                pointList.add(point);

            }

            if (signOutLatLng != null) {

                MapPoint point = new MapPoint(signOutLatLng[0], signOutLatLng[1], CoordinateType.WGS84);
                MapMarker signOutMarker = MapConverter.createBitmapMarker(point, samePoints ? signInOutBitmap : signOutBitmap);
                mapView.addMarker(signOutMarker);
                pointList.add(point);

            }

            if (!CollectionUtils.isEmpty(pointList)) {
                // Runs only when at least one marker was added.
                mapView.zoomToSpan(pointList, 15);
            }
        }
    }

    // Points closer than 0.001 degrees in both coordinates count as the same place
    private boolean isSamePoint(double[] latLng1, double[] latLng2) {
        // Example: (30.0001, 120.0005) and (30.0008, 120.0002) differ by 0.0007 and 0.0003, so
        // they count as the same; a 0.001 difference does not.
        return Math.abs(latLng1[0] - latLng2[0]) < 0.001 && Math.abs(latLng1[1] - latLng2[1]) < 0.001;
    }


    /**
     * Decodes each marker bitmap only while its field is still null, so the resource decoding
     * happens on the first showDetail only.
     */
    private void loadMarkerBitmaps() {
        if (signInBitmap == null) {
            signInBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.form_location_sign_in);
        }
        if (signOutBitmap == null) {
            signOutBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.form_location_sign_out);
        }

        if (signInOutBitmap == null) {
            signInOutBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.form_location_sign_in_out);
        }
    }

    /**
     * Returns {lat, lng} as doubles, or null when either string is null, empty, exactly "0" or not
     * a number. Example: ("31.2", "121.5") gives {31.2, 121.5}; "0.0" is not excluded and parses
     * to 0.0.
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


    @Override
    public void onMapSelected(String key) {
        // Switches only when the chosen provider differs from the current one; an unknown key does
        // nothing.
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
     * On success the choice is saved to the user info, mapType and the switch icon are updated,
     * and the load listener is re-registered if the first load never completed, so the pager still
     * gets set up. On error only a toast shows and mapType keeps its old value.
     */
    private void switchMap(final String mapTypeName) {
        mapView.switchMapType(MapTypes.parseMapType(mapTypeName), null, new MapReadyListener() {
            @Override
            public void onMapReady() {
                UserInfo.getUserInfo().setMapType(mapTypeName);
                mapType = MapTypes.parseMapType(mapTypeName);
                showEmpty();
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

    @Override
    public void onResume() {
        super.onResume();
        // The map view gets each lifecycle call: after super when resuming, before super when
        // pausing or destroying.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

}
