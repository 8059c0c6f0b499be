/*
 * Draws finger strokes over the shown picture: each touch-down starts a new Path, moves extend it,
 * and any other action ends it. onDraw lets the ImageView paint the picture first and then paints
 * every stored path with the one red stroke paint. The lines live only in the paths list, in view
 * coordinates; reset empties that list and clears the picture.
 */
package com.talnodex.widget.editimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture on which the finger draws red lines. The drawing cache holds the picture with
 * the lines, for saving.
 */
public class PaintImageVIew extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Every stroke since the last reset, in drawing order; current is the last one while the
     * finger is down and null otherwise.
     */
    private final List<Path> paths = new ArrayList<>();
    private Path current;

    public PaintImageVIew(Context context) {
        this(context, null);
    }

    public PaintImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Three dp in pixels, so the line looks the same on any screen; at density 2.0 it is 6 px.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        setScaleType(ScaleType.FIT_CENTER);
        setDrawingCacheEnabled(true);
    }

    /** Removes the lines and the picture. */
    public void reset() {
        paths.clear();
        current = null;
        setImageBitmap(null);
        destroyDrawingCache();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            default:
                current = null;
                break;
        }
        // Drops the cached bitmap so the next getDrawingCache rebuilds it with the new line.
        destroyDrawingCache();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }
}
