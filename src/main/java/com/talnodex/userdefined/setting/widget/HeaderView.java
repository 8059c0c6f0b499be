/*
 * An ImageView whose picture the user drags with one finger and pinch-zooms with two, then reads
 * back as a square crop from the view's center. Touch events translate and scale the Matrix
 * obtained from getImageMatrix, refreshed in onMeasure and onLayout, with touchMode tracking drag
 * (0), pinch (1) or idle (-1), and every event invalidates the view. The crop radius starts at 101
 * dp, converted in the two-argument constructor, and is replaced by half the view width once a
 * measure pass sees a nonzero width. getHeaderBitmap returns the square copy directly, without
 * rounding it.
 */
package com.talnodex.userdefined.setting.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talnodex.util.CommonUtils;

/**
 * HeaderView
 * <p/>
 * 可拖动、缩放的头像视图
 */
public class HeaderView extends ImageView {

    // 裁剪框半径
    private float radius = 101;


    // touch状态
    private int touchMode = -1;
    // 触摸点位置
    float lastX = 0;
    /**
     * Position of the previous single-finger sample; each move applies only the delta since then.
     */
    float lastY = 0;

    private Paint borderPaint;//边框笔刷

    // 视图宽高
    private int viewWidth;
    private int viewHeight;

    // 位移
    float translateX = 0;
    /**
     * Total of all drag deltas; it is never reset between gestures.
     */
    float translateY = 0;
    // 缩放
    float lastSpread;
    /**
     * Finger distance at the last zoom step that passed the threshold, and at the current move.
     */
    float currentSpread;

    // 图片矩阵
    private Matrix imageMatrix;
    /**
     * getValues fills nine entries; only MSCALE_X is read.
     */
    float[] matrixValues = new float[10];

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp-to-pixel radius holds only until onMeasure replaces it.
        radius = CommonUtils.dp2px(context, radius);
        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 虚线效果
        borderPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 2));
        // Raw pixels, not converted from dp.
        borderPaint.setStrokeWidth(2);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取选中区域背景
     *
     * @return 选中区域图片
     */
    public Bitmap getHeaderBitmap() {
        // The drawing cache renders the view as currently shown, with the moved and zoomed image.
        setDrawingCacheEnabled(true);
        Bitmap originBitmap = getDrawingCache();
        // The cast applies before the multiply, so radius 360 gives a side of 360*2−1 = 719 px.
        Bitmap bitmap = Bitmap.createBitmap((int) radius * 2 - 1, (int) radius * 2 - 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The default Paint is opaque black, giving SRC_IN an opaque destination to draw into.
        canvas.drawRect(0, 0, radius * 2, radius * 2, paint);

        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The offsets center the capture on the square: for a 720×900 cache and radius 360, left
        // is 360−1−360 = −1 and top is 360−1−450 = −91.
        canvas.drawBitmap(originBitmap, radius - 1 - originBitmap.getWidth() / 2, radius - 1 - originBitmap.getHeight() / 2, paint);

        // The cache is discarded only after its pixels are copied.
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置视图大小
        viewWidth = getWidth();
        viewHeight = getHeight();
        // getWidth reports the size from the last layout, so the first measure pass sees 0.
        imageMatrix = getImageMatrix();
        if (viewWidth != 0) {
            // With a zero width the dp-converted radius stays; otherwise the crop spans the view
            // width, so 720 px gives radius 360 and a 719 px square.
            radius = viewWidth / 2;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 设置视图大小
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The matrix reference is fetched again after every layout.
        imageMatrix = getImageMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指压下屏幕
            case MotionEvent.ACTION_DOWN:
                touchMode = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;

            // 手指在屏幕上滑动
            case MotionEvent.ACTION_MOVE:
                // 位移
                if (touchMode == 0) {
                    // getX() with no index reads pointer 0, so the drag follows that pointer.
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;

                    translateX += dx;
                    translateY += dy;

                    // preTranslate works in the image's own coordinates, so at scale 2 a 10 px
                    // finger move shifts the image 20 px.
                    imageMatrix.preTranslate(dx, dy);

                    lastX = event.getX();
                    lastY = event.getY();
                    // 缩放
                } else if (touchMode == 1) {
                    currentSpread = spacing(event);
                    // Steps of 5 px or less are skipped without updating lastSpread, so slow
                    // pinches add up until one passes.
                    if (Math.abs(currentSpread - lastSpread) > 5f) {
                        // Spreads going from 250 to 200 give a factor of 0.8.
                        float scale = currentSpread / lastSpread;
                        imageMatrix.getValues(matrixValues);
                        // 缩放比例在范围内，自由缩放
                        if (matrixValues[Matrix.MSCALE_X] < 5 && matrixValues[Matrix.MSCALE_X] > 0.2) {
                            imageMatrix.preScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                            // 超出范围时只允许向范围内缩放
                        } else {
                            // Outside the range only a step back toward it applies; exactly 5 or
                            // 0.2 matches neither test, so no zoom step is applied there.
                            if ((matrixValues[Matrix.MSCALE_X] > 5 && scale < 1) || (matrixValues[Matrix.MSCALE_X] < 0.2 && scale > 1)) {
                                imageMatrix.preScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                            }
                        }
                        System.out.println("   " + matrixValues[Matrix.MSCALE_X]);
                        // The next factor is relative to this spread.
                        lastSpread = currentSpread;
                    }
                }
                break;

            // 手指离开屏幕
            case MotionEvent.ACTION_UP:

                touchMode = -1;

                break;

            // 有手指离开屏幕,但屏幕还有触点(手指)
            case MotionEvent.ACTION_POINTER_UP:
                // Any lifted finger ends the gesture; the other finger cannot drag until a new
                // ACTION_DOWN.
                touchMode = -1;
                break;

            // 另一个手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // 记录缩放时按下的两指距离
                if (event.getPointerCount() == 2) {
                    // Only the second finger starts a pinch; later fingers change nothing.
                    touchMode = 1;
                    lastSpread = spacing(event);
                }
                break;
        }
        // Redraws after every event; returning true keeps the gesture's later events coming here.
        invalidate();
        return true;
    }

    /**
     * Distance between pointers 0 and 1, for example 50 for (0,0) and (30,40); called only while
     * at least two are down.
     */
    float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
