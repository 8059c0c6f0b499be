/*
 * A Drawable that fills its bounds with an optional background colour and then draws a tilted grid
 * of two alternating text blocks. The blocks are the enterprise or app name, and a user name
 * followed by the last four phone characters. The constructor reads both texts from UserInfo once.
 * The preference flag decides the paint colours when they are set. draw rotates the canvas by -12°
 * about the centre and tiles rows past every edge, so the rotated corners are covered too.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;

/**
 * 水印图片
 * <p/>
 * 两段文字（企业名、用户名+手机号后四位）组成一个块；
 * 一行为A+B，每4行切换为B+A，每行依次向右错开
 * <p/>
 * 画布以中心点为参考旋转后绘制
 */

public class WatermarkDrawable extends Drawable {

    private final static String TAG = WatermarkDrawable.class.getSimpleName();

    private Paint backgroundPaint;

    private Paint textPaint;

    private boolean drawBackground = true;

    /**
     * 背景颜色
     */
    private int backgroundColor;

    /**
     * These are computed once when the class loads, using the application context's density.
     */
    private final static int cellWidth = dpToPx(SOSApplication.getAppContext(), 120);

    private final static int textSize = dpToPx(SOSApplication.getAppContext(), 13);
    private final int angle = -12;

    private boolean enabled = true;

    /**
     * 主要文字
     */
    private String primaryText;

    /**
     * 次要文字
     */
    private String secondaryText;

    public WatermarkDrawable(int backgroundColor) {
        // The primary text is the enterprise name when UserInfo exists, and otherwise the app
        // name.
        this.primaryText = getFallbackText();
        this.secondaryText = buildUserText();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextColor(0x7ff0f0f0);
        setBackgroundColor(backgroundColor);
    }

    /**
     * Returns the name plus the last four phone characters only when the phone has at least four
     * characters and the name is non-empty. Otherwise it uses the same fallback as the primary
     * text.
     */
    private String buildUserText() {
        UserInfo userInfo = UserInfo.getUserInfo();
        String phone = userInfo != null ? userInfo.getTelPhone() : null;
        if (!TextUtils.isEmpty(phone) && phone.length() >= 4) {
            if (userInfo != null) {
                String userName = userInfo.getName();
                if (!TextUtils.isEmpty(userName)) {
                    return userName + phone.substring(phone.length() - 4);
                }
            }
        }
        return getFallbackText();
    }

    private String getFallbackText() {
        return UserInfo.getUserInfo() == null ? SOSApplication.getAppContext().getResources().getString(R.string.app_name) : UserInfo.getUserInfo().getEntName();
    }

    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 120 dp at density 2.75 gives 330 px.
        return (int) (dp * density + 0.5f);
    }

    public WatermarkDrawable() {
        this(0);
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor
     */
    public void setBackgroundColor(int backgroundColor) {
        // When the watermark preference is off, the colour becomes -1, which as an ARGB int is
        // opaque white. A resulting 0 means no background paint.
        this.backgroundColor = PreferenceHelper.isWaterMarkEnabled() ? backgroundColor : -1;
        if (this.backgroundColor != 0) {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(this.backgroundColor);
        } else {
            backgroundPaint = null;
        }
    }

    public void setTextColor(int color) {
        color = PreferenceHelper.isWaterMarkEnabled() ? color : -1;
        textPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }

        // 采样色绘制
        if (backgroundColor != 0) {
            if (drawBackground) {
                // 绘制和背景相同色的背景
                canvas.drawRect(getBounds(), backgroundPaint);
            }
        }
        // 防止空
        if (TextUtils.isEmpty(primaryText) && TextUtils.isEmpty(secondaryText)) {
            return;
        }
        canvas.save();
        // 以中心点为参考，旋转画布，减少程序计算量
        canvas.rotate(angle, getBounds().centerX(), getBounds().centerY());

        // Y坐标，间距为 cellWidth/2.5
        int y = -cellWidth;
        int k = 0;
        int cellOffset = 0;
        boolean ac = true;
        while (y < getBounds().height() + cellWidth) {
            // 每4行切换一次A+B/B+A的顺序，并重置行偏移
            if (k > 0 && k % 4 == 0) {
                ac = !ac;
                cellOffset = 0;
            }

            // X坐标，块间距为 cellWidth * 2，再加上本行偏移
            for (int x = -cellWidth; x <= getBounds().width() + cellWidth; x += cellWidth * 2) {
                int cellX = cellOffset + x;
                String usedPrimaryText;
                String usedSecondaryText;

                // A+B或是B+A
                if (ac) {
                    usedPrimaryText = primaryText;
                    usedSecondaryText = secondaryText;
                } else {
                    usedPrimaryText = secondaryText;
                    usedSecondaryText = primaryText;
                }

                // 先画a
                if (!TextUtils.isEmpty(usedPrimaryText)) {
                    canvas.drawText(usedPrimaryText, cellX, y, textPaint);
                }
                // 再画b
                if (!TextUtils.isEmpty(usedSecondaryText)) {
                    canvas.drawText(usedSecondaryText, cellX + cellWidth, y, textPaint);
                }
            }
            k++;
            // The compound assignment truncates the double step to int. For example, with
            // cellWidth 360 the step is 144 px.
            y += cellWidth / 2.5;
            // 每行向右偏移 cellWidth/4
            cellOffset += cellWidth / 4;
        }

        canvas.restore();
    }

    /**
     * Alpha and colour filters are ignored. Paint colours come only from setTextColor and
     * setBackgroundColor.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Returns 0, which is PixelFormat.UNKNOWN.
        return 0;
    }

}
