/*
 * Four switches hold the wanted state of each gesture, and applyGestures copies all four to the
 * map view at once. It runs when any switch changes and after any map-type button, so a newly
 * chosen map gets the current switch settings.
 */
package com.talnodex.debugsetting.pages.maptest.gesture;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.mgm.jdy.R;

/**
 * Debug screen that turns the map's drag, zoom, rotate and overlook gestures on and off, on the
 * Gaode, Baidu and Google map types.
 */
public class GestureControlActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.sw_drag)
    Switch swDrag;
    @BindView(R.id.sw_zoom)
    Switch swZoom;
    @BindView(R.id.sw_rotate)
    Switch swRotate;
    @BindView(R.id.sw_overlook)
    Switch swOverlook;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_gesture_test);
        ButterKnife.bind(this);
        mvMap.setMapType(MapType.GAODE);
        mvMap.onCreate((Bundle) null);
        // Each switch is checked before its listener is attached, so this start-up state is not
        // pushed to the map here.
        for (Switch gesture : new Switch[]{swDrag, swZoom, swRotate, swOverlook}) {
            gesture.setChecked(true);
            gesture.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view resumes after the activity, and it pauses and is destroyed before it.
        mvMap.onResume();
    }

    @Override
    protected void onPause() {
        mvMap.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mvMap.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.bt_gaode_map, R.id.bt_baidu_map, R.id.bt_google_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_gaode_map:
                mvMap.setMapType(MapType.GAODE);
                break;
            case R.id.bt_baidu_map:
                mvMap.setMapType(MapType.BAIDU);
                break;
            case R.id.bt_google_map:
                mvMap.setMapType(MapType.GOOGLE);
                break;
        }
        // Runs after every bound button, whichever map type was chosen.
        applyGestures();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Whichever switch changed, all four settings are applied again.
        applyGestures();
    }

    private void applyGestures() {
        // The drag switch controls the map's scroll gesture.
        mvMap.setScrollGestureEnable(swDrag.isChecked());
        mvMap.setZoomGestureEnable(swZoom.isChecked());
        mvMap.setRotateGestureEnable(swRotate.isChecked());
        mvMap.setOverlookGestureEnable(swOverlook.isChecked());
    }
}
