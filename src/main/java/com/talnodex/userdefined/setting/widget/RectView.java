/*
 * Draws a translucent dark overlay with a clear horizontal band and a white rectangle outline
 * around that band. The band spans the full width and runs from height/5 to height − height/5.
 * onMeasure builds a view-sized cache bitmap filled with semi-transparent black. Each onDraw
 * clears the band in it with an alpha-0 DST_IN paint, draws the cache onto the view, then strokes
 * the band's border on top.
 */
package com.talnodex.userdefined.setting.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.util.CommonUtils;

// 画矩形边框
public class RectView extends View {

    // 裁剪框半径
    private float radius = 101;

    // 视图宽高
    private int viewWidth;
    private int viewHeight;

    private Paint strokePaint;//边框笔刷
    private Paint maskPaint;//背景笔刷

    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // radius is converted from dp to pixels here.
        radius = CommonUtils.dp2px(context, radius);
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(CommonUtils.dp2px(getContext(), 2));
        strokePaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setAlpha(0);
        // With alpha 0, DST_IN leaves the covered part of the cache fully transparent.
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
        // Integer division sets the band: height 1000 gives 200 to 800, and height 1001 gives 200
        // to 801.
        cacheCanvas.drawRect(new RectF(0, viewHeight / 5, viewWidth, viewHeight - viewHeight / 5), maskPaint);

        // 画缓冲图层
        canvas.drawBitmap(cacheBitmap, 0, 0, null);

        // 画矩形边框
        canvas.drawRect(new RectF(0, viewHeight / 5, viewWidth, viewHeight - viewHeight / 5), strokePaint);
        super.onDraw(canvas);
    }
}
