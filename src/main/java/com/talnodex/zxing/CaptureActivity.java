package com.talnodex.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.talnodex.activity.UserTrackActivity;

/**
 * Base of the scanner screens: the preview surface, the camera's permission callback and the
 * decoded codes that CaptureHandler hands back.
 */
public abstract class CaptureActivity extends UserTrackActivity
        implements SurfaceHolder.Callback, CameraManager.CameraCallback {

    /** Called on the main thread with each code that was read from the preview. */
    public abstract void handleDecodeResult(Result result, Bitmap barcode);

    public abstract ViewfinderView getViewfinderView();

    /** The CaptureHandler while the preview runs, else null. */
    public abstract Handler getHandler();

    public abstract void drawViewfinder();
}
