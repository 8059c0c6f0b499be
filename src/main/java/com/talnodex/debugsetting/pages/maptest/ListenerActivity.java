/*
 * Reuses CameraActivity's layout hook, bound fields and click handler, and adds a camera listener
 * that copies the camera into the fields after each change finishes. The extra buttons set zoom,
 * rotate, overlook and centre one by one on the map view. Every other button falls back to the
 * parent's handler.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.listener.CameraChangeListener;
import com.talnodex.mgm.jdy.R;

/**
 * Debug screen for the map's camera listener: every finished camera change is written into the
 * fields. The camera is set as on CameraActivity, or moved with animation.
 */
public class ListenerActivity extends CameraActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, because mvMap is bound there.
        mvMap.setCameraMoveListener(new CameraChangeListener() {
            // The change-start callback does nothing.
            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                showCamera(cameraPosition);
            }
        });
    }

    /**
     * Called from the parent's onCreate, so this layout must hold every view CameraActivity binds
     * as well as the animate buttons.
     */
    @Override
    int getLayoutId() {
        return R.layout.activity_map_listener_test;
    }

    @OnClick({R.id.bt_animate_zoom, R.id.bt_animate_rotate, R.id.bt_animate_overlook, R.id.bt_animate_latitude,
            R.id.bt_animate_longitude, R.id.bt_animate_all})
    @Override
    public void onViewClicked(View view) {
        // As in the parent, the snapshot supplies the coordinate left unchanged by the latitude
        // and longitude buttons.
        CameraPosition camera = mvMap.getCameraPosition();
        switch (view.getId()) {
            case R.id.bt_animate_zoom:
                mvMap.setZoom(readFloat(etZoom));
                break;
            case R.id.bt_animate_rotate:
                mvMap.setRotate(readFloat(etRotate));
                break;
            case R.id.bt_animate_overlook:
                mvMap.setOverlook(readFloat(etOverlook));
                break;
            case R.id.bt_animate_latitude:
                mvMap.setPosition(point(readDouble(etLatitude), camera.getPosition().getLongitude()));
                break;
            case R.id.bt_animate_longitude:
                mvMap.setPosition(point(camera.getPosition().getLatitude(), readDouble(etLongitude)));
                break;
            case R.id.bt_animate_all:
                // Unlike set-all in the parent, this makes four separate setter calls rather than
                // one setCameraPosition.
                mvMap.setZoom(readFloat(etZoom));
                mvMap.setRotate(readFloat(etRotate));
                mvMap.setOverlook(readFloat(etOverlook));
                mvMap.setPosition(point(readDouble(etLatitude), readDouble(etLongitude)));
                break;
            default:
                // The parent's buttons also reach this override, so they are handed on here.
                super.onViewClicked(view);
                break;
        }
    }
}
