/*
 * ImageSpan that draws its drawable vertically centered on the text line rather than with
 * ImageSpan's own alignment. Only drawing changes, so the line height still comes from ImageSpan's
 * size logic.
 */
package com.talnodex.widget.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class ImageCenteredSpan extends ImageSpan {
	public ImageCenteredSpan(Context context, int drawableId) {
		super(context, drawableId);
	}

	public ImageCenteredSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Vertically center the drawable on the middle of the text line
		int textCenter = (y + fm.descent + y + fm.ascent) / 2;
		// Offsets by half of the drawable's bottom bound. For example, with baseline y=40, ascent
		// -28 and descent 8, the center is 30, and a 20-pixel-tall drawable is drawn from 20.
		int translateY = textCenter - drawable.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, translateY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
