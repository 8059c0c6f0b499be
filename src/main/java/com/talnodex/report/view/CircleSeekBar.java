/*
 * Draws a circular progress ring with its value as centered text. A background arc runs from
 * startOffset to maxAngle, and a foreground arc runs up to currentAngle; both start at 12 o'clock
 * plus startOffset, and the foreground can take a sweep gradient. Values and angles are converted
 * through max and the span maxAngle − startOffset, and text holds the shown number that getValue
 * parses back. setValue, setMax and setInitPosition each update the angle and text together before
 * redrawing. Instance state keeps only the angle in radians, from which the text is rebuilt.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.mgm.R;

public class CircleSeekBar extends View {
    private Paint arcPaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private Paint progressPaint;

    private String text;
    /**
     * Starting value from XML; readAttributes replaces it when it is below startOffset.
     */
    private int initialValue = -1;
    /**
     * Stored with a 270° shift, so degreesToRadians(0) points to 12 o'clock in the Canvas frame.
     */
    private float angleRad; // angle in radians
    private RectF arcBounds = new RectF();
    private float radius;
    private float[] thumbPosition;
    private boolean dragging;
    private boolean drawnOnce = false;
    private int max = 100;

    /**
     * Upper bound of the ring in degrees; currentAngle is capped to it and the arcs end there.
     */
    private int maxAngle;

    private RectF touchBounds = new RectF();
    private Rect textBounds = new Rect();
    // border width
    private int strokeWidth;
    // text size
    private int textSize;
    private int textColor;
    private boolean clickable;

    private SeekBarChangeListener seekListener;
    /**
     * Progress angle in degrees, measured clockwise from 12 o'clock; it drives the foreground arc
     * and the gradient.
     */
    private int currentAngle = 360;

    // gradient round
    private SweepGradient sweepGradient;
    private int trackColor;
    private int gradientStartColor;
    private int gradientEndColor;
    /**
     * Half the measured side; onDraw translates by it so the ring is centered on the origin.
     */
    private float centerOffset;
    /**
     * Degrees clockwise from 12 o'clock where both arcs start.
     */
    private int startOffset = 270;

    private boolean showPercent = true;
    private int activeColor;
    private int sweepMax;

    public CircleSeekBar(Context context) {
        super(context);
        initPaints(null, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(attrs, defStyle);
    }

    private void initPaints(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CircleSeekBar, defStyle, 0);

        // Must run before the paints are built, since they take their colors and sizes from these
        // fields.
        readAttributes(a);
        a.recycle();

        // init paints
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setShader(sweepGradient);
        arcPaint.setColor(trackColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(0xFF00FFFF);
        thumbPaint.setAlpha(204);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(activeColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);

        // progressToAngle returns 90 + 360 × progress / max, and subtracting 90 leaves the
        // progress angle. Example: max 100, initialValue 25 gives 180 - 90 = 90°. A value of 0
        // gives 0°, and one at or above max gives 360°.
        currentAngle = (int) progressToAngle(initialValue) - 90;

        // Caps the angle at the ring's maximum: maxAngle 270 with initialValue 100 of 100 gives
        // 360, which is cut to 270.
        if (currentAngle > maxAngle) {
            currentAngle = maxAngle;
        }

        angleRad = degreesToRadians(currentAngle > maxAngle ? maxAngle : currentAngle);
        // angleToValue(a) is max × (a − startOffset) / (maxAngle − startOffset); max 100,
        // startOffset 0, maxAngle 360 and angle 90 give 25.
        int value = angleToValue(currentAngle);
        setTextFromAngle(value);

        invalidate();
    }

    private void setTextFromAngle(int value) {
        text = String.valueOf(value);
    }

    private void readAttributes(TypedArray a) {
        // Indices are positions in R.styleable.CircleSeekBar; each read falls back to the default
        // shown when the attribute is absent.
        strokeWidth = a.getDimensionPixelSize(0, 16);

        max = a.getInteger(11, 100);
        activeColor = a.getColor(5, Color.DKGRAY);
        gradientStartColor = a.getColor(6, 0);
        gradientEndColor = a.getColor(7, 0);
        trackColor = a.getColor(8, Color.CYAN);
        textColor = a.getColor(9, Color.CYAN);
        textSize = a.getDimensionPixelSize(10, 25);
        initialValue = a.getInteger(4, 0);
        startOffset = a.getInteger(2, 0);
        maxAngle = a.getInteger(3, 360);
        showPercent = a.getBoolean(1, true);

        sweepMax = maxAngle;

        // Example: with max 100, maxAngle 360 and startOffset 30, an initialValue of 10 is below
        // 30, so it becomes valueToAngle(30) = 100 × 30 / 330, truncated to 9.
        if (initialValue < startOffset) {
           initialValue = valueToAngle(startOffset);
        }

    }


        @Override
        protected void onDraw(android.graphics.Canvas canvas) {
            // Moves the origin to the view's center, since arcBounds is built around (0, 0).
            canvas.translate(centerOffset, centerOffset);
            int endColor;
            int startColor;
            // 0 is the attribute default, so the gradient is used only when both colors are set;
            // otherwise the foreground keeps activeColor.
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                float sweep = currentAngle / (float) 360;

                startColor = gradientStartColor;
                endColor = gradientEndColor;

                // The stops run start, end, start over the covered fraction of the circle;
                // currentAngle 180 gives stops 0, 0.25 and 0.5.
                SweepGradient newGradient = new SweepGradient(0, 0, new int[]{startColor, endColor, startColor}, new float[]{0f, sweep / 2, sweep});
                Matrix matrix = new Matrix();
                // A SweepGradient begins at 3 o'clock; rotating it by −90° moves its start to 12
                // o'clock, where the arcs begin.
                matrix.setRotate(-90);
                newGradient.setLocalMatrix(matrix);

               progressPaint.setShader(newGradient);
            }

            // circle
            canvas.drawArc(arcBounds, 270 + startOffset, (maxAngle - startOffset), false, arcPaint);
            // arc
            float calculatedSweep = currentAngle > maxAngle ? maxAngle - startOffset : currentAngle - startOffset;
            canvas.drawArc(arcBounds, 270 + startOffset, calculatedSweep, false, progressPaint);

            // Bounds of the number at full size; subtracting the midpoint of top and bottom from
            // centerY puts the glyphs' vertical center on the ring's center.
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            // No text is drawn when showPercent is false. Otherwise the number is measured at full
            // size and the percent sign at 0.6 of it, and the pair is centered: widths 40 and 12
            // give left 26, so the number starts at centerX − 26 and the sign at centerX + 14. The
            // size is restored before the number is drawn.
            if (showPercent) {
                float textWidth = textPaint.measureText(text);
                textPaint.setTextSize(0.6f * textSize);
                float pWidth = textPaint.measureText("%");

                float left = (textWidth + pWidth) / 2;

                canvas.drawText("%", arcBounds.centerX() + left - pWidth, arcBounds.centerY()
                        - ((textBounds.top + textBounds.bottom) / 2), textPaint);

                textPaint.setTextSize(textSize);
                canvas.drawText(text, arcBounds.centerX() - left, arcBounds.centerY()
                        - ((textBounds.top + textBounds.bottom) / 2), textPaint);
            }

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = getDefaultSize(getSuggestedMinimumHeight(),
                    heightMeasureSpec);
            int width = getDefaultSize(getSuggestedMinimumWidth(),
                    widthMeasureSpec);
            // Measures a square of the smaller side: 300 × 200 with strokeWidth 16 gives 200 ×
            // 200, centerOffset 100 and radius 84.
            int min = Math.min(width, height);
            setMeasuredDimension(min, min);

            centerOffset = min * 0.5f;
            radius = centerOffset - strokeWidth;
            arcBounds.set(-radius, -radius, radius, radius);
            touchBounds.set(-radius / 2, -radius / 2, radius / 2, radius / 2);

            updateThumbPosition();
        }

        private int angleToValue(float angle) {
            return (int) ((float) max / ((float) (maxAngle - startOffset) / (angle - startOffset)));
        }

        private int valueToAngle(float value) {
           return (int) ((float) max / ((float) (maxAngle - startOffset) / value));
        }

        private double progressToAngle(int progress) {
            if (progress == 0) {
                return 90;
            }
            if (progress >= max) {
                return 90 + 360;
            }

            double ratio = (double) max / progress;
            return 90 + 360 / ratio;
        }

        /**
         * Inverse of degreesToRadians. It converts radians to a fraction of a turn, adds one to
         * negative fractions, converts to degrees and removes the 270° shift, wrapping the result
         * into 0 to under 360. Example: 2π gives 360 − 270 = 90.
         */
        private int radiansToDegrees(float rad) {
            float norm_rad = (float) (rad / (2 * Math.PI));
            float d = norm_rad < 0 ? norm_rad + 1 : norm_rad;
            int res = (int) (d * 360 - 270);
            return res < 0 ? res + 360 : res;
        }

        /**
         * Adds the 270° shift before converting, so 0 maps to 3π/2 and 90 maps to 2π.
         */
        private float degreesToRadians(int deg) {
            return (float) ((deg + 270) * (2 * Math.PI) / 360);
        }

    public int getValue() {
        // Parses the shown text, which every setter fills from an int.
        return Integer.valueOf(text);
    }

    public void setMax(int max) {
        this.max = max;
        // Keeps the angle and recomputes the shown number for the new max: angle 180 with
        // startOffset 0 and maxAngle 360 reads 50 at max 100 and 100 at max 200.
        int value = angleToValue(currentAngle);
        setTextFromAngle(value);
        updateThumbPosition();
        invalidate();
    }

    public void setValue(float value) {
        // Exact endpoints map straight to the ring's start and end angles.
        if (value == 0) {
            currentAngle = startOffset;
        } else if (value == max) {
            currentAngle = maxAngle;
        } else {
            currentAngle = (int) degreesToRadians(radiansToDegrees((float) (360.0 * (value / max)))) + 1;
        }
        angleRad = degreesToRadians(currentAngle);

        // The text shows the rounded value itself rather than a value derived from the angle.
        setTextFromAngle(Math.round(value));
        updateThumbPosition();
        invalidate();
    }

    private void updateThumbPosition() {
        thumbPosition = polarToPoint(angleRad);
    }

    private float[] polarToPoint(float angleRad) {
        return new float[]{(float) (radius * Math.cos(angleRad)), (float) (radius * Math.sin(angleRad))};
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parentState = super.onSaveInstanceState();
        Bundle b = new Bundle();
        b.putParcelable("parent", parentState);
        // Only the angle is saved; restore rebuilds currentAngle and the text from it.
        b.putFloat("angle", angleRad);
        return b;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState.
        Bundle b = (Bundle) state;
        Parcelable parentState = b.getParcelable("parent");
        super.onRestoreInstanceState(parentState);
        angleRad = b.getFloat("angle");
        currentAngle = radiansToDegrees(angleRad);
        int value = angleToValue(currentAngle);
        setTextFromAngle(value);
        updateThumbPosition();
    }

    public void setInitPosition(int initPosition) {
        // Example: max 100 and initPosition 50 give a progressToAngle of 270, minus 90 is 180,
        // stored as radians for 450°, which radiansToDegrees turns back into 180.
        this.initialValue = initPosition;
        setTextFromAngle(initialValue);
        angleRad = degreesToRadians((int) progressToAngle(this.initialValue) - 90);
        currentAngle = radiansToDegrees(angleRad);
        updateThumbPosition();
        invalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        seekListener = listener;
    }

    public int getMaxValue() {
        return max;
    }

    public void setWheel_active_color(int color) {
        this.activeColor = color;
        // Updates the paint directly, so the next draw uses it; while a gradient shader is set on
        // progressPaint, the shader supplies the colors instead.
        progressPaint.setColor(color);
    }

    /**
     * Declares no methods; the listener passed to setOnSeekBarChangeListener is only stored.
     */
    public static interface SeekBarChangeListener {
    }
}
