// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapView), written from its callers: a plain view that keeps a
// BaiduMap (camera, overlays, listeners) and draws no tiles, only a plain ground and the marker icons.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final GestureDetector gestures;
    boolean loaded;

    public MapView(Context context) {
        this(context, (BaiduMapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new BaiduMap(this, null);
        gestures = newGestures(context);
        init();
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options == null ? null : options.mapStatus);
        gestures = newGestures(context);
        init();
    }

    private void init() {
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        setWillNotDraw(false);
    }

    /**
     * Only taps and long presses reach the map; unlike the SDK, drags and pinches never move the
     * camera.
     */
    private GestureDetector newGestures(Context context) {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.onLongPress(e.getX(), e.getY());
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * These do nothing here, while the SDK shows or hides its on-screen zoom and scale controls.
     */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    loaded = true;
                    if (map.loadedCallback != null) {
                        map.loadedCallback.onMapLoaded();
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only visible marker icons are drawn; circles, polygons, polylines and info windows never
        // appear, unlike in the SDK.
        for (Overlay overlay : map.overlays()) {
            if (overlay instanceof Marker && overlay.visible) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
                if (icon != null && !icon.isRecycled()) {
                    Point p = map.toScreen(marker.position);
                    canvas.drawBitmap(icon, p.x - icon.getWidth() * marker.anchorX, p.y - icon.getHeight() * marker.anchorY, null);
                }
            }
        }
    }
}
