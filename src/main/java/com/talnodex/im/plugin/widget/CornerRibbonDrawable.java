/*
 * Draws a diagonal corner ribbon: an optional filled background, a gradient band from the top-left
 * to the bottom-right corner of the bounds, and a text label rotated 45 degrees about the center
 * so it lies along that band. Setters store values in fields and then call the overridden
 * invalidateSelf, which copies those fields into the paints before asking for a redraw, so text
 * and background paints change only along that path. Opacity from setAlpha scales the text and
 * background alpha and is set directly on the gradient paint. The band thickness and the room left
 * for text both come from the current text paint's font metrics.
 */
package com.talnodex.im.plugin.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

public class CornerRibbonDrawable extends Drawable {

    private static final String TAG = CornerRibbonDrawable.class.getSimpleName();
    private Context context;
    private String text;
    private final int angle = 45;
    private TextPaint textPaint;
    private float textSize = 20f;
    private int textColor = Color.WHITE;
    private Paint gradientPaint;
    private int gradientStartColor = Color.parseColor("#35e2bc");
    private int gradientEndColor = Color.parseColor("#21cd82");
    private Paint backgroundPaint;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean showBackground = true;
    private boolean showGradient = true;
    /**
     * Overall opacity from setAlpha, 0 to 255; it multiplies each paint's own color alpha rather
     * than replacing it.
     */
    private int alpha = 255;

    /**
     * Only paint styles are set here; text size, text color and background color reach the paints
     * only once a setter triggers invalidateSelf.
     */
    public CornerRibbonDrawable(Context context) {
        this.context = context;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint();
    }

    @Override
    public void invalidateSelf() {
        // Color is set before alpha because setColor also overwrites the paint's alpha; e.g. a
        // text color with alpha 255 and alpha 128 gives 255 * 128 / 255 = 128, while the fully
        // transparent default background stays at 0 whatever alpha is.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAlpha(Color.alpha(textColor) * alpha / 255);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAlpha(Color.alpha(backgroundColor) * alpha / 255);
        super.invalidateSelf();
    }

    private Context getContext() {
        return this.context;
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidateSelf();
    }

    /**
     * unit is a TypedValue unit constant and the size is converted to pixels with the display
     * metrics, so 12 in sp at a scaled density of 2 gives 24 px.
     */
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        // Without a context the system resources are used, which carry the default display
        // metrics.
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        this.textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        // Compares with the size already on the paint, so setting the same size again causes no
        // redraw.
        if (this.textSize != this.textPaint.getTextSize()) {
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (isVisible()) {
            Rect rect = getBounds();
            if (showBackground) {
                canvas.drawRect(rect, backgroundPaint);
            }
            // Metrics are read once here so the band thickness matches the text size in use for
            // this draw.
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            if (showGradient) {
                // A new shader is built on each draw because the bounds may have changed since the
                // last one.
                gradientPaint.setShader(new LinearGradient(
                        rect.left, rect.top, rect.right, rect.bottom, gradientStartColor, gradientEndColor, Shader.TileMode.REPEAT));
                drawRibbon(canvas, rect, fontMetrics, gradientPaint);
            }
            if (text != null) {
                drawRotatedText(canvas, text, angle, rect, textPaint);
            }
        }
    }

    private void drawRotatedText(Canvas canvas, String text, int degrees, Rect rect, TextPaint paint) {
        int centerX = rect.centerX();
        int centerY = rect.centerY();
        int width = rect.width();
        int height = rect.height();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textWidth = paint.measureText(text);
        // Full line height from top to bottom, truncated to whole pixels.
        int textHeight = Float.valueOf(metrics.bottom - metrics.top).intValue();
        // diagonal length minus room for the ribbon ends
        int triangleSideLength = (int) (Math.sqrt(width * width + height * height) - textHeight * 1.5);
        if (triangleSideLength < textWidth) {
            // Text wider than that length is cut at the end with an ellipsis measured with the
            // same paint.
            text = (String) TextUtils.ellipsize(text, paint, triangleSideLength, TextUtils.TruncateAt.END);
        }
        // Puts the descent line on the center, so the centered glyphs sit just above the center
        // line before rotation.
        int baseline = Float.valueOf(centerY - metrics.descent).intValue();
        // rotate the canvas on center points
        canvas.save();
        // A positive angle turns clockwise, so the side above the baseline ends up on the
        // upper-right side of the diagonal, where the band lies.
        canvas.rotate(degrees, centerX, centerY);
        canvas.drawText(text, centerX, baseline, paint);
        // Restoring undoes the rotation so later drawing on this canvas is not turned.
        canvas.restore();
    }

    private void drawRibbon(Canvas canvas, Rect rect, Paint.FontMetrics metrics, Paint paint) {
        int width = rect.width();
        int height = rect.height();
        Path path = createRibbonPath(width, height, metrics);
        canvas.save();
        // The path is built in local coordinates starting at 0,0, so the canvas is shifted to the
        // bounds' corner.
        canvas.translate(rect.left, rect.top);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @NonNull
    private Path createRibbonPath(int width, int height, Paint.FontMetrics metrics) {
        // Offsetting the points along each edge by the line height times the square root of 2
        // makes the band one line thick measured across the 45 degree diagonal; e.g. a height of
        // 27 gives 27 * 1.414 = 38.
        int textHeight = Double.valueOf(Float.valueOf(metrics.bottom - metrics.top).intValue() * Math.pow(2.0, 0.5)).intValue();
        Path path = new Path();
        // Runs from the top-left corner along the diagonal to the bottom-right corner, up the
        // right edge by the offset, then back along a parallel line to the top edge.
        path.moveTo(0, 0);
        path.lineTo(width, height);
        path.lineTo(width, height - textHeight);
        path.lineTo(textHeight, 0);
        path.close();
        return path;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // The gradient's colors come from its shader, so its alpha is set here instead of being
        // scaled in invalidateSelf.
        gradientPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Applied to all three paints; no redraw is requested here.
        textPaint.setColorFilter(colorFilter);
        gradientPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // UNKNOWN because transparency depends on the background color, the gradient and the text
        // together.
        return PixelFormat.UNKNOWN;
    }

}
