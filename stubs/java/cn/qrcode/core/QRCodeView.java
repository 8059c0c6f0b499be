// Stand-in for the repackaged BGA-QRCode scanner view (cn.qrcode.core.QRCodeView), written from its callers. There is
// no camera or decoder behind it: while spotting, it hands its delegate the code set in the system property
// stub.scan.code, or one given to scanCode(String) (for a test).
package cn.qrcode.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean cameraStarted;
    private boolean spotting;
    private boolean rectShown;
    private boolean settingDelivered;
    private Rect rect;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** The area codes are read from, in this view's coordinates. */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }

    public void startCamera() {
        cameraStarted = true;
        settingDelivered = false;
    }

    public void stopCamera() {
        stopSpot();
        cameraStarted = false;
    }

    public void showScanRect() {
        rectShown = true;
    }

    public void hiddenScanRect() {
        rectShown = false;
    }

    public boolean isScanRectShown() {
        return rectShown;
    }

    /**
     * Looks for one code; a delivered code ends the spotting until it is started again. The code
     * from the setting is delivered once per startCamera.
     */
    public void startSpot() {
        if (!cameraStarted) {
            return;
        }
        spotting = true;
        final String configured = System.getProperty("stub.scan.code");
        if (configured != null && !configured.isEmpty() && !settingDelivered) {
            settingDelivered = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scanCode(configured);
                }
            });
        }
    }

    public void stopSpot() {
        spotting = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isSpotting() {
        return spotting;
    }

    /** Delivers the code while spotting; returns whether it was delivered. */
    public boolean scanCode(String code) {
        if (!spotting || delegate == null) {
            return false;
        }
        spotting = false;
        delegate.onScanQRCodeSuccess(code);
        return true;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
