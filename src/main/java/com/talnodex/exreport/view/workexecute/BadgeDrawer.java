/*
 * Returns a new ARGB_8888 bitmap holding a copy of the given bitmap, with the message drawn in red
 * on top and the source bitmap left as it is. The text is centred horizontally and sits a little
 * above the vertical middle. Map markers get an 18 dp font raised 6 dp, and other badges a 14 dp
 * font raised 3 dp.
 */
package com.talnodex.exreport.view.workexecute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.talnodex.util.CommonUtils;

public class BadgeDrawer {
	public static Bitmap drawBadge(Context context, Bitmap bitmap, String message, boolean isMapmarker) {
		// 构造一个与Bitmap同样大小的背景
		Bitmap big = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(big);
		// 把原图的内容画过来
		canvas.drawBitmap(bitmap, 0, 0, new Paint());

		// 文字向上偏移的高度
		int outlineHeight ;
        int dp = isMapmarker ? 6 : 3;

        outlineHeight = CommonUtils.dp2px(context, dp);

		// 抗锯齿画笔
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
        int dpSize = isMapmarker ? 18 : 14;
        textPaint.setTextSize(CommonUtils.dp2px(context, dpSize));// 字体大小
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.parseColor("#ffd73941"));

		// 起点坐标
		int positionX = canvas.getWidth()/2;
		// Ascent is negative and descent positive, so subtracting their mean from the midline
		// centres the glyphs vertically before the dp lift is taken off.
		int positionY = (int) (canvas.getHeight()/2 - (textPaint.descent() + textPaint.ascent())/2- outlineHeight); // 居中

		canvas.drawText(String.valueOf(message), positionX, positionY, textPaint);
		return big;
	}

}
