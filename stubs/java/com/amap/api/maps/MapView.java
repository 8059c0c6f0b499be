// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapView), written from its callers: a plain view that keeps an
// AMap (camera, overlays, listeners) and draws no tiles, only a plain ground and the marker icons.
package com.amap.api.maps;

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

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map;
    private GestureDetector gestures;
    private boolean loaded;

    public MapView(Context context) {
        this(context, (AMapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new AMap(this, null);
        init(context);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this, options);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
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

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing here, whereas in the SDK onCreate must be called before the map shows.
     */
    public void onCreate(Bundle savedInstanceState) {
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reports onMapLoaded once, on the next main-loop pass after attaching, whereas the SDK
        // waits until the map has loaded.
        post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    loaded = true;
                    if (map.loadedListener != null) {
                        map.loadedListener.onMapLoaded();
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and long presses reach the map here; dragging and pinching do not move the
        // camera as they do in the SDK.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Object overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).isVisible() && ((Marker) overlay).getIcon() != null) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.getIcon().getBitmap(getContext());
                if (icon != null && !icon.isRecycled()) {
                    Point p = map.toScreen(marker.getPosition());
                    canvas.drawBitmap(icon, p.x - icon.getWidth() * marker.getAnchorU(), p.y - icon.getHeight() * marker.getAnchorV(), null);
                }
            }
        }
    }
}
