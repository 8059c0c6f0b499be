package com.talnodex.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera and runs its preview into the scanner's surface. A camera that cannot be
 * opened is reported to the callback as a denied permission.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    public interface CameraCallback {
        void onCameraPermissionDenied();
    }

    private static CameraManager instance;

    private Camera camera;
    private CameraCallback cameraCallback;

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            if (cameraCallback != null) {
                cameraCallback.onCameraPermissionDenied();
            }
        }
    }

    /** Starts the preview on the surface; throws when there is no camera to show. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        openCamera();
        if (camera == null) {
            throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Hands the next preview frame to the callback, if the preview runs. */
    void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }
}
