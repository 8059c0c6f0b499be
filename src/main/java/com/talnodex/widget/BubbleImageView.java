/*
 * An ImageView that paints its image only inside a rounded speech-bubble outline with a triangular
 * arrow on the left or right. Every image setter and size change leads to updateShader.
 * updateShader turns the image into a bitmap and wraps it in a clamped BitmapShader on a fresh
 * anti-aliased Paint. updateMatrix then scales that shader to cover the view and centres it.
 * onDraw builds the bubble Path from the padded content rectangle and fills it with that paint, so
 * the bitmap shows only within the outline. Shape sizes start as dp defaults and can be overridden
 * from XML attributes.
 */
package com.talnodex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.talnodex.mgm.StyleableAttrs;

/**
 * 气泡图片控件
 */
public class BubbleImageView extends ImageView {
    /**
     * ARGB_8888 keeps an alpha channel for drawables rasterized in drawableToBitmap.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Shader source; stays null until a setter produces a bitmap.
     */
    private Bitmap bitmap;
    /**
     * Rebuilt by updateShader on every new bitmap or size change, never updated in place.
     */
    private Paint paint;
    //圆角弧度
    private int bubbleRadius = dpToPx(10);
    //箭头偏移
    private int arrowOffset = dpToPx(40);
    //箭头宽度
    private int arrowWidth = dpToPx(20);
    //箭头高度
    private int arrowHeight = dpToPx(20);
    //箭头尖端相对箭头偏移向上的距离
    private int arrowTipOffset = 0;
    /**
     * 箭头方向， 0 表示朝左, 1 表示朝右
     */
    private int arrowDirection = 0;

    /**
     * Held here and applied only when updateShader creates a new Paint.
     */
    private ColorFilter colorFilter;
    /**
     * View-size rectangle recomputed in updateMatrix from the current bounds.
     */
    private Rect bounds;
    private Matrix matrix;
    private BitmapShader shader;
    /**
     * Bitmap size cached by updateShader for the fit calculation in updateMatrix.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    public BubbleImageView(Context context) {
        super(context);
        // No attributes, so the dp defaults from the field initializers stay.
        loadAttributes(null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    /**
     * Indices read: 4 radius, 2 arrow height, 3 tip offset, 0 arrow offset, 1 arrow width, 5
     * direction. Each falls back to the value the field initializer set, which works because
     * initializers run after the View constructor and getContext() is already available.
     */
    private void loadAttributes(AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.Styleable.BubbleImageView);
            this.bubbleRadius = ((int)typedArray.getDimension(4, this.bubbleRadius));
            this.arrowHeight = ((int)typedArray.getDimension(2, this.arrowHeight));
            this.arrowTipOffset = ((int)typedArray.getDimension(3, this.arrowTipOffset));
            this.arrowOffset = ((int)typedArray.getDimension(0, this.arrowOffset));
            this.arrowWidth = ((int)typedArray.getDimension(1, this.arrowWidth));
            this.arrowDirection = typedArray.getInt(5, this.arrowDirection);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Content rectangle in local coordinates: the view's size minus its padding.
        RectF contentRect = new RectF(getPaddingLeft(), getPaddingTop(), getRight() - getLeft() - getPaddingRight(), getBottom() - getTop() - getPaddingBottom());
        Path path = new Path();
        // Any direction other than 0 draws the right-pointing bubble.
        if (this.arrowDirection == 0) {
            buildLeftPath(contentRect, path);
        } else {
            buildRightPath(contentRect, path);
        }
        // super.onDraw is not called, so the image appears only through the shader-filled path.
        canvas.drawPath(path, this.paint);
    }

    /**
     * Traces clockwise: along the top edge, top-right corner inset by arrowWidth, down to the
     * arrow, out to the tip at the right edge, and back. It continues down to the bottom-right
     * corner, across the bottom, and up the left side. The arrow base spans arrowOffset to
     * arrowOffset + arrowHeight, and the tip sits arrowTipOffset above arrowOffset. With the
     * default tip offset 0, the tip is level with the upper base corner, so the arrow's top edge
     * is horizontal.
     */
    public void buildRightPath(RectF rectF, Path path)
    {
        path.moveTo(this.bubbleRadius, rectF.top);
        path.lineTo(rectF.width(), rectF.top);
        RectF cornerRect = new RectF(rectF.right - 2 * this.bubbleRadius - this.arrowWidth, rectF.top, rectF.right - this.arrowWidth, rectF.top + 2 * this.bubbleRadius);
        path.arcTo(cornerRect, 270.0F, 90.0F);

        path.lineTo(rectF.right - this.arrowWidth, this.arrowOffset);
        path.lineTo(rectF.right, this.arrowOffset - this.arrowTipOffset);
        path.lineTo(rectF.right - this.arrowWidth, this.arrowOffset + this.arrowHeight);

        path.lineTo(rectF.right - this.arrowWidth, rectF.height() - this.bubbleRadius);

        cornerRect = new RectF(rectF.right - 2 * this.bubbleRadius - this.arrowWidth, rectF.bottom - 2 * this.bubbleRadius, rectF.right - this.arrowWidth, rectF.bottom);

        path.arcTo(cornerRect, 0.0F, 90.0F);
        path.lineTo(rectF.left, rectF.bottom);
        path.arcTo(new RectF(rectF.left, rectF.bottom - 2 * this.bubbleRadius, rectF.left + 2 * this.bubbleRadius, rectF.bottom), 90.0F, 90.0F);

        path.lineTo(rectF.left, rectF.top);
        path.arcTo(new RectF(rectF.left, rectF.top, rectF.left + 2 * this.bubbleRadius, rectF.top + 2 * this.bubbleRadius), 180.0F, 90.0F);
        path.close();
    }

    /**
     * Mirror of the right path: the body is shifted right by arrowWidth. The arrow is traced
     * bottom-up on the left side, from arrowOffset + arrowHeight out to the tip at the left edge
     * and back in at arrowOffset.
     */
    public void buildLeftPath(RectF rectF, Path path)
    {
        path.moveTo(this.arrowWidth + this.bubbleRadius, rectF.top);
        path.lineTo(rectF.width(), rectF.top);
        path.arcTo(new RectF(rectF.right - 2 * this.bubbleRadius, rectF.top, rectF.right, rectF.top + 2 * this.bubbleRadius), 270.0F, 90.0F);

        path.lineTo(rectF.right, rectF.bottom - this.bubbleRadius);
        path.arcTo(new RectF(rectF.right - 2 * this.bubbleRadius, rectF.bottom - 2 * this.bubbleRadius, rectF.right, rectF.bottom), 0.0F, 90.0F);

        path.lineTo(rectF.left + this.arrowWidth, rectF.bottom);
        path.arcTo(new RectF(rectF.left + this.arrowWidth, rectF.bottom - 2 * this.bubbleRadius, rectF.left + this.arrowWidth + 2 * this.bubbleRadius, rectF.bottom), 90.0F, 90.0F);

        path.lineTo(rectF.left + this.arrowWidth, this.arrowOffset + this.arrowHeight);
        path.lineTo(rectF.left, this.arrowOffset - this.arrowTipOffset);
        path.lineTo(rectF.left + this.arrowWidth, this.arrowOffset);

        path.lineTo(rectF.left + this.arrowWidth, rectF.top);
        path.arcTo(new RectF(rectF.left + this.arrowWidth, rectF.top, rectF.left + this.arrowWidth + 2 * this.bubbleRadius, rectF.top + 2 * this.bubbleRadius), 180.0F, 90.0F);

        path.close();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit scale depends on the view size, so the matrix must be rebuilt whenever the size
        // changes.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Non-bitmap drawables are rasterized so the shader always has a Bitmap to sample.
        this.bitmap = this.drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bitmap = this.drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * BitmapDrawables give their bitmap directly. ColorDrawables are drawn into a 1×1 bitmap,
     * which the clamped shader spreads into a solid fill. Other drawables are drawn at their
     * intrinsic size, at least 1×1, because intrinsic sizes can be -1. Returns null for a null
     * drawable or when allocation runs out of memory.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap result = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                result = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap bIt;
                    if (drawable instanceof ColorDrawable) {
                        bIt = Bitmap.createBitmap(1, 1, bitmapConfig);
                    } else {
                        bIt = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                                Math.max(1, drawable.getIntrinsicHeight()), bitmapConfig);
                    }

                    Canvas canvas = new Canvas(bIt);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    result = bIt;
                } catch (OutOfMemoryError e) {

                }
            }
        }

        return result;
    }

    private void updateShader() {
        // With a null bitmap the previous paint, shader and matrix are kept unchanged.
        if (bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            this.paint = new Paint();
            if (colorFilter != null) {
                paint.setColorFilter(colorFilter);
            }
            paint.setAntiAlias(true);
            paint.setShader(shader);

            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            updateMatrix();
            invalidate();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.colorFilter = cf;
    }

    /**
     * Centre-crop fit: it uses the larger axis scale so the bitmap covers the whole view, and
     * splits the overflow evenly. Example: a 100×50 bitmap in a 200×200 view gives 100·200 >
     * 200·50, so scale = 200/50 = 4. The scaled width is 400 and dx = (200 − 400)/2 = −100.
     */
    private void updateMatrix() {
        this.matrix = new Matrix();
        this.matrix.set(null);

        bounds = new Rect(0, 0, getRight() - getLeft(), getBottom() - getTop());
        float dx = 0;
        float dy = 0;
        float scale = 0;
        if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
            scale = (float) bounds.height() / (float) bitmapHeight;
            dx = (bounds.width() - scale * bitmapWidth) * 0.5F;
        } else {
            scale = (float) bounds.width() / (float) bitmapWidth;
            dy = (bounds.height() - scale * bitmapHeight) * 0.5F;
        }

        this.matrix.setScale(scale, scale);
        // Offsets get 0.5 added, then are cast to int, which truncates toward zero; the −100
        // example becomes −99.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        shader.setLocalMatrix(matrix);
    }

    /**
     * Converts using the display density of the view's resources.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

}
