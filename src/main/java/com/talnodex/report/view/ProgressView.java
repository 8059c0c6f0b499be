/*
 * Draws a horizontal rounded progress bar whose gradient fill grows to mainValue percent of the
 * view width. setMainData stores the percent and requests layout, onMeasure sets the height to
 * barHeight and derives the bar geometry, and ExpandAnimationHelper callbacks move animatedValue
 * from 0 toward mainValue while onDraw paints the track and then the fill. startAnimation is
 * posted 300 ms after the view attaches and is guarded by animStarted so it runs once per cycle;
 * reset empties the bar so it can run again.
 */
package com.talnodex.report.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talnodex.mgm.R;
import com.talnodex.report.view.animation.ExpandAnimationHelper;
import com.talnodex.report.view.animation.ExpandAnimationListener;

public class ProgressView extends View implements ExpandAnimationListener {
	private Context context;
    private float progressWidth;
    private float barTop;
    private float barBottom;
    private float barLeft;
    private float barRight;
    private float usableWidth;
    private float centerY;
    private Paint trackPaint;
    private Paint progressPaint;
    private float progressLength;
    /**
     * Only its x and y are used here: the right end of the drawn fill and the bar's vertical
     * center.
     */
    private CirCle indicatorPoint;
    private Path progressPath;
    private RectF progressRect;
    private RectF trackRect;

    private int barHeight;

    private int viewWidth;
    private int viewHeight;

    private int trackColor= Color.parseColor("#e5e7e9");
    private int progressColor=Color.parseColor("#97d27b");
    private int gradientStart=0xFF24D08A ;
    private int gradientEnd=0xFF1DB299 ;
    /**
     * Target value in percent of the bar width, 0 to 100.
     */
    private float mainValue =0;
    /**
     * Percent currently drawn; the animation moves it from 0 to mainValue, and drawProgress limits
     * it to 100.
     */
    private float animatedValue=0;

    private final ExpandAnimationHelper animationDriver;
    private boolean animStarted;

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        animStarted=false;
        this.context=context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorProgressView,
                defStyleAttr, 0);
        int cnt=a.getIndexCount();
        for(int i=0;i<cnt;i++){
            int attr=a.getIndex(i);
            if(attr== R.styleable.IndicatorProgressView_ipv_barHeight){
                barHeight=a.getDimensionPixelOffset(attr,0);

            }else if(attr==R.styleable.IndicatorProgressView_ipv_trackColor){
                trackColor=a.getColor(attr,0xFFFFFFFF);

            }else if(attr==R.styleable.IndicatorProgressView_ipv_progressColor){
                progressColor=a.getColor(attr,0xFFFFFFFF);

            }

        }
        a.recycle();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);           //disable hardware acceleration for this view
        // The decelerating interpolator makes the fill grow quickly at first and slow toward the
        // end.
        animationDriver = new ExpandAnimationHelper(this,
                new DecelerateInterpolator(1.2f));
        initPaints();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }


    private void initPaints(){
        trackPaint =new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setColor(trackColor);


        progressPaint =new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);

        trackRect=new RectF();
        progressRect=new RectF();
        indicatorPoint=new CirCle();
        progressPath = new Path();
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The start is delayed 300 ms after attachment; if mainValue is still 0 at that time, the
        // animation has zero duration.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        },300);

    }

    /**
     * The percent is applied through requestLayout, because onMeasure derives progressLength from
     * it; this does not restart the animation.
     */
    public void setMainData(float percent){
        mainValue =percent;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestLayout();
    }

    /**
     * Keeps the measured width but forces the height to barHeight, then fills the whole width with
     * the bar. Example: width 300 and mainValue 60 give progressLength 180.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth=getMeasuredWidth();
        viewHeight= barHeight;
        setMeasuredDimension(viewWidth,viewHeight);

        centerY=barHeight*1.0f/2;
        barTop=centerY-barHeight*1.0f/2;
        barBottom=centerY+barHeight*1.0f/2;

        barLeft=0;
        barRight=viewWidth;
        usableWidth=barRight-barLeft;
        progressLength= mainValue *usableWidth/100.0f;
    }

    /**
     * Based on the target length, not the animated one, so it returns the final end position of
     * the fill while the animation is still running.
     */
    public int getIndicatorX(){
        return (int)(barLeft+progressLength);
    }
    public int getProgressLength(){
        return (int)progressLength;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawn width follows the animated percent; at 30 percent of a 300 px bar it is 90 px.
        progressWidth=usableWidth*animatedValue/100.0f;
        indicatorPoint.x=barLeft+progressWidth;
        indicatorPoint.y=centerY;
        drawTrack(canvas);
        drawProgress(canvas);
    }

    private void drawTrack(Canvas canvas){
        trackRect.set(barLeft,barTop,barRight,barBottom);
        // A corner radius of half the height rounds both ends into full semicircles.
        canvas.drawRoundRect(trackRect,barHeight/2,barHeight/2,trackPaint);
    }

    //两种画法
    private void drawProgress(Canvas canvas){
        if(animatedValue >100){
            animatedValue =100;
        }

        if(animatedValue ==0){
            return;
        }
        progressPaint.setColor(progressColor);
        if(progressWidth>barHeight){
            //半圆左侧
            progressRect.set(barLeft,barTop,barLeft+barHeight,barBottom);
            progressPath.reset();
            // Arc from 90 sweeping 180 traces the left semicircle; the path then runs along the
            // top edge, and the second arc traces the right cap, ending at the fill's right end.
            progressPath.arcTo(progressRect,90,180);
            progressPath.lineTo(indicatorPoint.x-(float)barHeight,indicatorPoint.y-barHeight/2);
            progressRect.set(indicatorPoint.x-(float)barHeight,barTop,indicatorPoint.x,barBottom);
            progressPath.arcTo(progressRect,270,180);

            //渐变
            progressPaint.setShader(new LinearGradient(barLeft,barTop,indicatorPoint.x,barBottom,gradientStart,gradientEnd, Shader.TileMode.REPEAT));

            progressPath.close();
            canvas.drawPath(progressPath,progressPaint);
        }else{
            progressRect.set(barLeft,barTop,barLeft+barHeight,barBottom);
            progressPath.reset();
            float radius=barHeight/2;
            // The angle trims the left circle to the width of the fill. Example: bar height 20
            // gives radius 10; a width of 10 gives asin(0.5) = 30, so the arc starts at 120 and
            // sweeps 120.
            int angle=(int)(Math.toDegrees(Math.asin((radius-progressWidth/2)/radius)));
            progressPath.arcTo(progressRect,angle+90,180-angle*2);
            // The second arc is on a circle whose diameter equals the fill width, which closes the
            // lens on its right side.
            progressRect.set(barLeft+progressWidth/2,centerY-progressWidth/2,barLeft+progressWidth,centerY+progressWidth/2);
            progressPath.arcTo(progressRect,angle+270,180-angle*2);
            progressPath.close();
            progressPaint.setShader(new LinearGradient(barLeft,barTop,indicatorPoint.x,barBottom,gradientStart,gradientEnd, Shader.TileMode.REPEAT));
            canvas.drawPath(progressPath,progressPaint);

        }

    }


    private void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Empties the bar, so that the next startAnimation grows it again from 0.
     */
    public void reset() {
        animatedValue = 0;
        animStarted = false;
        refresh();
    }

    /**
     * The duration is read when this is called, so mainValue must be set before then for the bar
     * to grow over that time.
     */
    public void startAnimation() {
        if (!animStarted) {
            // Duration is 10 ms per percent of mainValue at call time, so 60 gives 600 ms.
            // While mainValue is still 0, the duration is 0.
            long duration = (long)(10.0f*mainValue);
            animationDriver.start(duration);
            animStarted=true;
        }
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(float animationProgress, float
            animationValue, long millisPassed) {

        // The cast keeps whole percents only; mainValue 60 at progress 0.5 gives 30, and a value
        // of 60.5 reaches only 60 during the run.
        animatedValue= (int)(mainValue *animationProgress);
        refresh();
    }

    @Override
    public void onAnimationEnd() {
        // Sets the exact target, including any fraction cut off during the updates, and clears
        // animStarted so the bar can be animated again.
        animatedValue=mainValue;
        refresh();

        animStarted=false;
    }

 }
