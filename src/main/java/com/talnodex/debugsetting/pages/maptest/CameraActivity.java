/*
 * Binds the map view and five input fields, then routes each button through onViewClicked.
 * Map-type buttons switch the map, set buttons parse one field and push that value to the map, and
 * get buttons copy the current camera into a field. Every click first reads a camera snapshot.
 * That snapshot supplies the unchanged coordinate when only latitude or longitude is set, and
 * set-all edits it and writes it back whole. ListenerActivity extends this page through
 * getLayoutId, showCamera and the bound fields.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

/**
 * Debug screen for reading and setting the map camera: zoom, rotation, overlook and centre, one
 * value or all at once, on the Gaode, Baidu and Google map types.
 */
public class CameraActivity extends Activity {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then; package-visible so
     * ListenerActivity can use them.
     */
    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.et_zoom)
    EditText etZoom;
    @BindView(R.id.et_rotate)
    EditText etRotate;
    @BindView(R.id.et_overlook)
    EditText etOverlook;
    @BindView(R.id.et_latitude)
    EditText etLatitude;
    @BindView(R.id.et_longitude)
    EditText etLongitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the overridable hook and must be set before binding, or the views
        // could not be found.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The map type is chosen before mvMap.onCreate, and the map view gets no saved state even
        // when the activity is recreated.
        mvMap.setMapType(MapType.GAODE);
        mvMap.onCreate((Bundle) null);
    }

    /**
     * Hook called from onCreate; ListenerActivity returns its own layout here.
     */
    int getLayoutId() {
        return R.layout.activity_map_camera_test;
    }

    @OnClick({R.id.bt_gaode_map, R.id.bt_baidu_map, R.id.bt_google_map, R.id.bt_set_zoom, R.id.bt_get_zoom,
            R.id.bt_set_rotate, R.id.bt_get_rotate, R.id.bt_set_overlook, R.id.bt_get_overlook,
            R.id.bt_set_latitude, R.id.bt_get_latitude, R.id.bt_set_longitude, R.id.bt_get_longitude,
            R.id.bt_set_all, R.id.bt_get_all})
    public void onViewClicked(View view) {
        // Read even for buttons that don't need it. For example, with the camera at 31.2, 121.5
        // and 39.9 in the latitude field, set latitude moves the map to 39.9, 121.5.
        CameraPosition camera = mvMap.getCameraPosition();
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
            case R.id.bt_set_zoom:
                mvMap.setZoom(readFloat(etZoom));
                break;
            case R.id.bt_get_zoom:
                etZoom.setText(String.valueOf(camera.getZoom()));
                break;
            case R.id.bt_set_rotate:
                mvMap.setRotate(readFloat(etRotate));
                break;
            case R.id.bt_get_rotate:
                etRotate.setText(String.valueOf(camera.getRotate()));
                break;
            case R.id.bt_set_overlook:
                mvMap.setOverlook(readFloat(etOverlook));
                break;
            case R.id.bt_get_overlook:
                etOverlook.setText(String.valueOf(camera.getOverlook()));
                break;
            case R.id.bt_set_latitude:
                mvMap.setPosition(point(readDouble(etLatitude), camera.getPosition().getLongitude()));
                break;
            case R.id.bt_get_latitude:
                etLatitude.setText(String.valueOf(camera.getPosition().getLatitude()));
                break;
            case R.id.bt_set_longitude:
                mvMap.setPosition(point(camera.getPosition().getLatitude(), readDouble(etLongitude)));
                break;
            case R.id.bt_get_longitude:
                etLongitude.setText(String.valueOf(camera.getPosition().getLongitude()));
                break;
            case R.id.bt_set_all:
                // Set all edits the snapshot and applies it with one setCameraPosition call
                // instead of four separate setters.
                camera.setZoom(readFloat(etZoom));
                camera.setRotate(readFloat(etRotate));
                camera.setOverlook(readFloat(etOverlook));
                camera.setPosition(point(readDouble(etLatitude), readDouble(etLongitude)));
                mvMap.setCameraPosition(camera);
                break;
            case R.id.bt_get_all:
                showCamera(camera);
                break;
        }
    }

    /**
     * Fills all five fields from one camera; it is also ListenerActivity's handler for a finished
     * camera change.
     */
    void showCamera(CameraPosition camera) {
        etZoom.setText(String.valueOf(camera.getZoom()));
        etRotate.setText(String.valueOf(camera.getRotate()));
        etOverlook.setText(String.valueOf(camera.getOverlook()));
        etLatitude.setText(String.valueOf(camera.getPosition().getLatitude()));
        etLongitude.setText(String.valueOf(camera.getPosition().getLongitude()));
    }

    /** A point in the coordinates of the map shown now. */
    MapPoint point(double latitude, double longitude) {
        // The coordinate type is taken at call time, so after a map-type switch the same numbers
        // are read in the new map's system.
        return new MapPoint(latitude, longitude, mvMap.getMapType().getCoordinateType());
    }

    /**
     * Surrounding spaces are trimmed before StringUtils parses the text; readDouble does the same
     * for doubles.
     */
    static float readFloat(EditText editText) {
        return StringUtils.parseFloat(editText.getText().toString().trim());
    }

    static double readDouble(EditText editText) {
        return StringUtils.parseDouble(editText.getText().toString().trim());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle: it resumes after the activity, and it
        // pauses and is destroyed before it.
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
}
