/*
 * Draws a translucent dark overlay with a transparent circular hole and a white circular outline,
 * centered in the view. onMeasure allocates an offscreen bitmap the size of the view and fills it
 * with semi-transparent black. Each onDraw punches the circle out of that bitmap with an alpha-0
 * DST_IN paint, copies the bitmap onto the view, then strokes the circle border on top. The radius
 * starts at 100 and is converted to pixels once in the constructor.
 */
package com.talnodex.userdefined.setting.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.util.CommonUtils;

// 画圆形边框
public class CirleView extends View {

    // 圆形边框半径
    private float radius = 100;

    // 视图宽高
    private int viewWidth;
    private int viewHeight;

    private Paint strokePaint;//边框笔刷
    private Paint maskPaint;//背景笔刷

    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;

    public CirleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // radius is in dp until this line and in pixels afterwards; onDraw uses the pixel value.
        radius = CommonUtils.dp2px(context, radius);
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(CommonUtils.dp2px(getContext(), 2));
        strokePaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setAlpha(0);
        // DST_IN keeps the destination scaled by the source alpha, so with alpha 0 the area under
        // the drawn circle becomes fully transparent in the cache.
        maskPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_IN));
        maskPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置视图大小
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY and the suggested minimum for
        // UNSPECIFIED.
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // 创建缓存位图
        cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);

        // 设置缓存的背景色
        cacheCanvas.drawARGB(0x88, 0x00, 0x00, 0x00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 图层混合模式
        cacheCanvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, maskPaint);

        // 画缓冲图层
        canvas.drawBitmap(cacheBitmap, 0, 0, null);

        // 画圆形边框
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, strokePaint);
        super.onDraw(canvas);
    }
}
