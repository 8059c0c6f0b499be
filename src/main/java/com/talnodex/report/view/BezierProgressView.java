/*
 * Draws a horizontal progress bar: a rounded track, a large filled head circle at the current
 * value with a small white dot on it, and a filled band that runs the track's thickness from its
 * left end to a tail point, then widens along two quadratic Bézier sides into the head.
 * setMainData stores the target as a percentage of barLength and requests layout. onMeasure turns
 * the view size and XML dimensions into track bounds and circle radii, which onDraw needs before
 * it can place anything. The animation starts from attach or startAnimation through animHelper.
 * Its update callbacks scale mainValue into animValue and redraw, and onDraw places the head, tail
 * and dot from animValue.
 */
package com.talnodex.report.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talnodex.mgm.R;
import com.talnodex.report.view.animation.ExpandAnimationHelper;
import com.talnodex.report.view.animation.ExpandAnimationListener;

/**
 * 两段贝塞尔曲线组成的进度条
 */

public class BezierProgressView extends View implements ExpandAnimationListener {

    // control points
    private CirCle tailLowerPoint;
    private CirCle tailUpperPoint;
    private CirCle thumbCircle;
    private CirCle spareCircle;
    private CirCle spareCircle2;
    private int viewWidth;
    private int viewHeight;
    private float centerY;
    private float trackTop;
    private float trackBottom;
    private float trackLeft;
    private float trackRight;
    private Paint trackPaint;
    private Paint thumbPaint;
    private RectF trackRect;
    private RectF arcRect;
    private Path bezierPath;
    private float barLength;
    private CirCle headCircle;
    /**
     * Points where the connector's sides meet the head circle; each drawBezierConnector call
     * recomputes them.
     */
    private CirCle headLowerPoint;
    private CirCle headUpperPoint;
    private CirCle tailCircle;
    /**
     * Target value out of 100: onDraw divides by 100, so 100 spans all of barLength and 0 leaves
     * the head at the track's left end.
     */
    private float mainValue = 0;
    /**
     * Value currently drawn; it moves from 0 toward mainValue during the animation and equals
     * mainValue after onAnimationEnd.
     */
    private float animValue = 0;
    private boolean animating = false;

    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    private int barSpacing;
    private int trackThickness;
    /**
     * Inset at each end of the track that bounds the head's travel; at value 0 it is also the
     * head's offset, unless the head radius is larger.
     */
    private float edgeMargin;
    private int trackColor = Color.parseColor("#ffffff");
    private int thumbColor = Color.parseColor("#ffffff");

    private final ExpandAnimationHelper animHelper;

    public BezierProgressView(Context context) {
        this(context, null);
    }

    public BezierProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BezierProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BezierProgress, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // Each index is an attribute's position in R.styleable.BezierProgress, so reordering
            // that declaration changes which field each index fills. Attributes absent from the
            // XML are skipped and keep their field defaults; the two colors default to white.
            if (attr == 4) {
                leftPadding = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 6) {
                rightPadding = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 7) {
                topPadding = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 2) {
                barSpacing = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 1) {
                trackThickness = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 3) {
                edgeMargin = ta.getDimensionPixelOffset(attr, 0);
            } else if (attr == 0) {
                trackColor = ta.getColor(attr, Color.parseColor("#ffffff"));
            } else if (attr == 5) {
                thumbColor = ta.getColor(attr, Color.parseColor("#ffffff"));
            }
        }
        ta.recycle();

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Hands this view to the helper as its ExpandAnimationListener; the update and end
        // callbacks below are what move animValue.
        animHelper = new ExpandAnimationHelper(this, new DecelerateInterpolator(1.2f));
        // The paints take trackColor and thumbColor, so the attributes must be read before this
        // call.
        initPaintsAndShapes();
    }

    private void initPaintsAndShapes() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setColor(trackColor);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);
        thumbPaint.setColor(thumbColor);

        trackRect = new RectF();
        arcRect = new RectF();

        headCircle = new CirCle();
        headLowerPoint = new CirCle();
        headUpperPoint = new CirCle();

        tailCircle = new CirCle();
        tailLowerPoint = new CirCle();
        tailUpperPoint = new CirCle();

        spareCircle = new CirCle();
        spareCircle2 = new CirCle();

        thumbCircle = new CirCle();

        bezierPath = new Path();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the fill animation 300 ms after attach. The duration is read from mainValue when
        // it runs, not when it is posted.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        }, 300);
    }

    public void setMainData(float value) {
        // Only stores the value and relayouts; onDraw uses animValue, so the bar moves only when
        // startAnimation next runs while no animation is in progress.
        mainValue = value;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All measured geometry derives from the size, so a new layout pass reruns onMeasure to
        // recompute it.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The track is centered vertically with a height of trackThickness and spans the width
        // minus the left and right padding.
        centerY = viewHeight * 1.0f / 2;
        trackTop = centerY - trackThickness * 1.0f / 2;
        trackBottom = centerY + trackThickness * 1.0f / 2;
        trackLeft = leftPadding;
        trackRight = viewWidth - rightPadding;

        // The head spans the full view height, while the white dot and the tail both use half the
        // track thickness, so the band behind the tail is exactly as thick as the track.
        headCircle.radius = viewHeight * 1.0f / 2;
        thumbCircle.radius = trackThickness * 1.0f / 2;
        tailCircle.radius = thumbCircle.radius;

        // Example: width 400, paddings 20 each and edgeMargin 10 give a track from 20 to 380 and a
        // barLength of 340.
        barLength = trackRight - trackLeft - edgeMargin * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Distance of the head's right edge from trackLeft. Example: barLength 340, edgeMargin 10
        // and animValue 50 give 180, so with head radius 20 the center sits at trackLeft + 160.
        // The max keeps the distance at least one head radius.
        float valueLength = Math.max(headCircle.radius, edgeMargin + barLength * animValue / 100);
        headCircle.x = valueLength + trackLeft - headCircle.radius;
        // Keeps the whole head circle right of trackLeft; at small values the center sits exactly
        // one radius in.
        if (headCircle.x <= trackLeft + headCircle.radius) {
            headCircle.x = trackLeft + headCircle.radius;
        }
        headCircle.y = centerY;
        // The white dot is concentric with the head.
        thumbCircle.x = headCircle.x;
        thumbCircle.y = headCircle.y;

        tailCircle.y = headCircle.y;
        // The tail sits four dot diameters behind the head (for example, 40 px for dot radius 5).
        // It is clamped so it never starts left of the track's rounded end.
        tailCircle.x = headCircle.x - thumbCircle.radius * 2 * 4;
        if (tailCircle.x < trackLeft + thumbCircle.radius) {
            tailCircle.x = trackLeft + thumbCircle.radius;
        }

        drawTrack(canvas);
        drawThumbs(canvas);
    }

    private void drawTrack(Canvas canvas) {
        trackRect.set(trackLeft, trackTop, trackRight, trackBottom);
        // The corner radius is half the thickness (integer division), which gives semicircular
        // ends.
        canvas.drawRoundRect(trackRect, trackThickness / 2, trackThickness / 2, trackPaint);
    }

    private void drawThumbs(Canvas canvas) {
        if (animValue > 100) {
            animValue = 100;
        }
        thumbPaint.setColor(thumbColor);

        drawBezierConnector(canvas, thumbPaint);

        // The head is drawn after the connector, so it covers the band's end at its center.
        canvas.drawCircle(headCircle.x, headCircle.y, headCircle.radius, thumbPaint);

        // The dot is always white, whatever thumbColor is; the next call resets the paint to
        // thumbColor first.
        thumbPaint.setColor(Color.WHITE);

        canvas.drawCircle(thumbCircle.x, thumbCircle.y, thumbCircle.radius, thumbPaint);
    }

    private void drawBezierConnector(Canvas canvas, Paint paint) {
        // onDraw gives the head and tail the same y, so the slope is 0, a is 0, sin is 0 and cos
        // is 1. Each tangent point therefore lies straight below or above its circle's center at
        // one radius.
        double tanA = (tailCircle.y - headCircle.y) / (tailCircle.x - headCircle.x);
        float a = (float) Math.atan(tanA);

        float aSin = (float) Math.sin(a);
        float aCos = (float) Math.cos(a);

        // Example: a head at (100, 50) with radius 15 gives a lower point of (100, 65) and an
        // upper point of (100, 35).
        headLowerPoint.x = headCircle.x - headCircle.radius * aSin;
        headLowerPoint.y = headCircle.y + headCircle.radius * aCos;

        headUpperPoint.x = headCircle.x + headCircle.radius * aSin;
        headUpperPoint.y = headCircle.y - headCircle.radius * aCos;

        tailLowerPoint.x = tailCircle.x - tailCircle.radius * aSin;
        tailLowerPoint.y = tailCircle.y + tailCircle.radius * aCos;

        tailUpperPoint.x = tailCircle.x + tailCircle.radius * aSin;
        tailUpperPoint.y = tailCircle.y - tailCircle.radius * aCos;

        // The factors 0.7 and 0.618 pull each control point inside the straight side, so the band
        // curves inward between head and tail; interpolatePoint traces the numbers.
        CirCle p1 = interpolatePoint(headCircle, tailCircle, headLowerPoint, tailLowerPoint, 0.7f, 0.618f);
        CirCle p2 = interpolatePoint(headCircle, tailCircle, headUpperPoint, tailUpperPoint, 0.7f, 0.618f);

        bezierPath.reset();
        // The outline runs from the head's lower point, curves to the tail's lower point, goes
        // straight up the tail, curves back to the head's upper point, then closes.
        bezierPath.moveTo(headLowerPoint.x, headLowerPoint.y);
        bezierPath.quadTo(p1.x, p1.y, tailLowerPoint.x, tailLowerPoint.y);
        bezierPath.lineTo(tailUpperPoint.x, tailUpperPoint.y);
        bezierPath.quadTo(p2.x, p2.y, headUpperPoint.x, headUpperPoint.y);
        bezierPath.lineTo(headLowerPoint.x, headLowerPoint.y);
        canvas.drawPath(bezierPath, paint);

        // The second path fills from the track's left end to the tail. arcRect is a trackThickness
        // square at trackLeft, and the 180° sweep from 90° runs from its bottom, through its left
        // side, to its top before the lines out to the tail points.
        arcRect.set(trackLeft, trackTop, trackLeft + trackThickness, trackBottom);
        bezierPath.reset();
        bezierPath.arcTo(arcRect, 90, 180);
        bezierPath.lineTo(tailUpperPoint.x, tailUpperPoint.y);
        bezierPath.lineTo(tailLowerPoint.x, tailLowerPoint.y);
        bezierPath.close();

        canvas.drawPath(bezierPath, paint);
    }

    /**
     * Returns a new point. p5 is f2 of the way from tangent point p4 to p3, p6 is f2 of the way
     * from center p2 to p1, and the result is f1 of the way from p6 to p5. Example: head (100, 50)
     * R 15, tail (60, 50) r 5, tangents (100, 65) and (60, 55), f1 0.7 and f2 0.618 give p5
     * (84.72, 61.18), p6 (84.72, 50) and a result of (84.72, 57.83).
     */
    private CirCle interpolatePoint(CirCle p1, CirCle p2, CirCle p3, CirCle p4,
                                    float f1, float f2) {
        CirCle p5 = new CirCle();
        p5.x = p4.x + (p3.x - p4.x) * f2;
        p5.y = p4.y + (p3.y - p4.y) * f2;

        CirCle p6 = new CirCle();
        p6.x = p2.x + (p1.x - p2.x) * f2;
        p6.y = p2.y + (p1.y - p2.y) * f2;

        CirCle target = new CirCle();
        target.x = p6.x + (p5.x - p6.x) * f1;
        target.y = p6.y + (p5.y - p6.y) * f1;

        return target;
    }

    private void invalidateOnAnyThread() {
        // Update callbacks are not assumed to run on the main thread. invalidate must be called
        // there, so other threads use postInvalidate.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void startAnimation() {
        if (!animating) {
            // Duration is mainValue × 10 ms, e.g. 80 gives 800 ms.
            long duration = (long) (mainValue * 10);
            animHelper.start(duration);
            // Blocks restarts until onAnimationEnd clears the flag.
            animating = true;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(float progress, float factor, long millisPassed) {
        // The cast truncates: mainValue 80 at progress 0.33 gives 26.4, which becomes 26.
        animValue = (int) (mainValue * progress);
        invalidateOnAnyThread();
    }

    @Override
    public void onAnimationEnd() {
        // Sets the exact, untruncated target, so the final frame matches mainValue even when it
        // has a fraction.
        animValue = mainValue;
        invalidateOnAnyThread();
        // Cleared after the final redraw request so that startAnimation can run again.
        animating = false;
    }
}
