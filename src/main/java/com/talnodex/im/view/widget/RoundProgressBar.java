/*
 * Draws an outer circle, an optional centred label and a progress arc for progress out of max. The
 * label is either the percentage or a caller-supplied circleText. Style 0 draws a stroked arc and
 * allows the label, style 1 draws a filled wedge, and any other style draws the circle alone. The
 * setters for max, progress and circleText are synchronized; setProgress posts a redraw, so it can
 * be called from a background thread.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talnodex.mgm.StyleableAttrs;

/**
 * 圆环进度条
 */
public class RoundProgressBar extends View
{

    private Paint paint = new Paint();

    private int cricleColor;
    private int cricleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private String circleText;
    private int progress;
    private boolean textVisible;
    /**
     * Read from attribute 7 with default 0. onDraw only knows 0 (stroked arc with label) and 1
     * (filled wedge).
     */
    private int style;
    

    public RoundProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The indices must match the order of entries in
        // StyleableAttrs.Styleable.RoundProgressBar.
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.RoundProgressBar);
        cricleColor = mTypeArray.getColor(0, 0xFFFF0000);
        cricleProgressColor = mTypeArray.getColor(1, 0xFF00FF00);
        textColor = mTypeArray.getColor(3, 0xFF00FF00);
        textSize = mTypeArray.getDimension(4, 15);
        roundWidth = mTypeArray.getDimension(2, 5);
        max = mTypeArray.getInteger(5, 100);
        textVisible = mTypeArray.getBoolean(6, true);
        style = mTypeArray.getInt(7, 0);
        mTypeArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // Only the width is used for the centre. The radius is inset by half the ring width, so
        // width 100 with ring width 5 gives centre 50 and radius 47 after truncation.
        int radius = (int) (center - roundWidth / 2);
        
        //画外圆
        paint.setColor(cricleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);


        Log.e("log", center + "");
        //画进度文字
        int percent = 0;
        float progressWidth = 0;
        // The stroke is set to 0 while the text is drawn, and roundWidth is restored before the
        // arc.
        paint.setStrokeWidth(progressWidth);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
        // Truncated to a whole percent: progress 1 of max 3 gives 33. The sweeps below use integer
        // division by max, and no progress arc is drawn while max is 0.
        percent = (int) (((float) progress / (float) max) * 100);
        float textWidth = paint.measureText(percent + "%");
        // A non-null circleText replaces the percentage, and its own width is used for centring.
        // Either label appears only when the text is visible, the whole percent is not 0 and the
        // style is 0, so progress 0 hides even a custom text.
        if (circleText != null) {
        	textWidth = paint.measureText(circleText);
			if (textVisible && percent != 0 && style == 0) {
				canvas.drawText(circleText, center - textWidth / 2,
						center + textSize / 2-2, paint);
			}
		}else {
			if (textVisible && percent != 0 && style == 0) {
				canvas.drawText(percent + "%", center - textWidth / 2,
						center + textSize / 2 - 2, paint);
			}
		}

        
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleProgressColor);

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        switch (style)
        {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The arc starts at 0 degrees, the 3 o'clock position, and runs clockwise:
                // progress 25 of max 100 gives 90 degrees.
                canvas.drawArc(oval, 0, max > 0 ? 360 * progress / max : 0, false, paint);  //绘制进度条
                break;
            case 1:
                // FILL_AND_STROKE together with useCenter set to true draws a pie wedge from the
                // centre rather than an open arc.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0 && max > 0)
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //绘制进度条
                break;
        }

    }

    public synchronized int getMax(){
        return max;
    }

    /**
     * 设置进度条最大值
     * @param max
     */
    public synchronized void setMax(int max){
        // Zero is accepted; onDraw then draws no progress arc and no percentage label.
        if(max < 0){
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress(){
    	return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     * @param progress
     */
    public synchronized void setProgress(int progress){
        // Values above max are clamped to max before they are stored. Negative values throw.
        if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");
        }
        if(progress > max){
            progress = max;
        }
        if(progress <= max){
        	this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * Takes effect at the next redraw; setting null brings back the percentage label.
     */
    public synchronized void setCircleText(String circleText) {
		this.circleText = circleText;
	}

	public int getCricleColor() {
        return cricleColor;
    }

    /**
     * This setter and the others below change only the field, and the change shows at the next
     * redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
