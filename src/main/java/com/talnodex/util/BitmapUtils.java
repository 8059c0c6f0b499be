/*
 * Draws small bitmaps and saves bitmaps as JPEG files. buildNameAvatar chains the other helpers:
 * createCircleBitmap makes a filled circle, drawCenteredText writes white text into it, and
 * createTextBitmap makes a filled label. The circle and label are then stacked, each centered, on
 * one new ARGB_8888 bitmap. The circle size comes from dp, but the text sizes are fixed pixel
 * values, so the text does not scale with screen density.
 */
package com.talnodex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib_map.io.HttpUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具类
 */
public class BitmapUtils
{
	/**
	 * 创建上方为带文字的圆形、下方为文本标签的组合位图
	 *
	 * @param strAdd   圆内显示的文字
	 * @param strAdd02 下方标签显示的文字
	 * @return 位图对象
	 */
	public static Bitmap buildNameAvatar(String strAdd, String strAdd02)
	{
		// The circle's diameter is 45 converted by CommonUtils.dp2px. Its color has alpha cc, so
		// the circle is partly see-through.
		Bitmap bitmap = createCircleBitmap(CommonUtils.dp2px(SOSApplication.getAppContext(), 45), Color.parseColor("#cce15151"));
		drawCenteredText(bitmap, strAdd);
		Bitmap bitmap_2 = createTextBitmap(strAdd02, Color.parseColor("#cc836f6f"));
		float bit_W = Math.max(bitmap.getWidth(), bitmap_2.getWidth()); // 宽度由最长的位图决定
		// 初始化画布
		Bitmap pin_bitmap = Bitmap.createBitmap((int) bit_W, bitmap.getHeight() + 1 + bitmap_2.getHeight() + CommonUtils.dp2px(SOSApplication
				.getAppContext(), 2), Bitmap.Config.ARGB_8888);
		// The height above stacks the circle, a 1 px gap, the label and an empty 2dp strip at the
		// bottom. For example, at density 2 a 90 px circle and a 40 px label give 90 + 1 + 40 + 4
		// = 135 px.
		Canvas canvas = new Canvas(pin_bitmap);
		Paint paint = new Paint();
		// 将圆的位图画到画布上，居中
		canvas.drawBitmap(bitmap, (bit_W - bitmap.getWidth()) / 2, 0f, paint);
		// 将文本位图放到center的下方，居中
		canvas.drawBitmap(bitmap_2, (bit_W - bitmap_2.getWidth()) / 2, 0f + bitmap.getHeight() + 1, paint);
		// Recycling happens only after both drawBitmap calls, because drawing a recycled bitmap
		// throws. The pixels are already copied into pin_bitmap by then.
		bitmap.recycle();
		bitmap_2.recycle();
		return pin_bitmap;
	}

	/**
	 * 创建圆形位图
	 *
	 * @param diameter 直径
	 * @param color    颜色
	 */
	public static Bitmap createCircleBitmap(int diameter, int color)
	{
		// A new ARGB_8888 bitmap starts fully transparent, so everything outside the circle stays
		// clear. The circle touches all four edges.
		Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		return bitmap;
	}

	/**
	 * 在位图中心位置绘制文本
	 *
	 * @param bitmap 要绘制的位图
	 * @param text   要绘制的文本
	 */
	public static void drawCenteredText(Bitmap bitmap, String text)
	{
		// Draws into the given bitmap in place, so the bitmap must be mutable; a Canvas rejects an
		// immutable bitmap.
		Canvas canvas = new Canvas(bitmap);
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextSize(38);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		int centerX = canvas.getWidth() / 2; // 取位图中心位置
		// The baseline centers the glyph box vertically. Ascent is negative, so ascent -35,
		// descent 9 and height 90 give 45 + 13 = 58. A null text is drawn as the word null through
		// String.valueOf.
		int baseline = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2f);
		canvas.drawText(String.valueOf(text), centerX, baseline, paint);
	}

	/**
	 * 创建带背景的文本位图
	 */
	public static Bitmap createTextBitmap(String text, int backgroundColor)
	{
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextSize(30);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		float width = 20.0f + paint.measureText(text); // 增加20像素空白
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The height spans the font's full top-to-bottom extent, so it is the same for any text at
		// size 30. Only the width follows the text.
		float height = fm.bottom - fm.top;
		Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(backgroundColor);
		canvas.drawRect(0, 0, width, height, backgroundPaint);
		// Uses the same vertical centering as drawCenteredText, but with this bitmap's height.
		int baseline = (int) (height / 2f - (paint.descent() + paint.ascent()) / 2f);
		canvas.drawText(text, (int) (width / 2f), baseline, paint);
		return bitmap;
	}

	/**
	 * Writes sourceBitmap as a JPEG and returns whether compression succeeded.
	 */
	public static boolean saveBitmapToFile(Bitmap sourceBitmap, String uploadImageFile)
	{
		String imageFileName = uploadImageFile;
		// 未指定路径时使用默认的截图文件路径
		if (TextUtils.isEmpty(uploadImageFile))
		{
			imageFileName = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "attendance/screenshot");
		}

		FileOutputStream opStream = null;
		boolean saveFlag = false;
		try
		{
			opStream = new FileOutputStream(imageFileName);
			// JPEG quality is 100. saveFlag takes whatever compress reports. It stays false if the
			// file cannot be opened, because FileOutputStream then throws an IOException subclass
			// that is caught below.
			saveFlag = sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, opStream);
			opStream.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		HttpUtils.closeQuietly(opStream);
		return saveFlag;
	}
}
