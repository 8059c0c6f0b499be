/*
 * Produces Android bitmaps used as chart markers: text stamped on a drawable, a face image clipped
 * into a circle over a background drawable, and two badge layouts that stack a disc above a text
 * strip. Each builder decodes or creates its source bitmaps, paints them onto a fresh Canvas,
 * recycles the intermediates it created and returns a new bitmap that the caller owns. Two lookups
 * map a position key or a rank number to a drawable resource id. The first of them reads the
 * shared static positionDrawables map.
 */
package com.talnodex.report.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;

import java.util.HashMap;

public class BadgeBitmaps {


    public static Bitmap drawTextOnIcon(Context context, int iconId, String text) {
        // Shortcut that stamps the text in the green color resource.
        return drawTextOnResource(context, iconId, text, context.getResources().getColor(R.color.green));
    }

    /**
     * colorId is a color resource id resolved through getColor, whereas drawTextOnResource expects
     * an already resolved ARGB value.
     */
    public static Bitmap drawTextOnIconColored(Context context, int iconId, String text, int colorId) {
        return drawTextOnResource(context, iconId, text, context.getResources().getColor(colorId));
    }

    public static Bitmap drawTextOnResource(Context context, int resourceId, String text, int color) {
        // The decoded drawable is copied onto a same-sized ARGB_4444 bitmap and then recycled, so
        // only the copy is returned.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        Typeface font = Typeface.create(ResourceHelper.getString2(R.string.songti), Typeface.NORMAL);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(font);
        paint.setTextSize(TimeUtils.dpToPx(context, 14));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        int x = bitmap.getWidth() / 2;
        // This baseline centers the font box in a span equal to the bitmap width: (width - (bottom
        // - top)) / 2 - top. With width 60, top -15 and bottom 4, this gives 41 / 2 = 20, plus 15,
        // so 35.
        int centeredY = (bitmap.getWidth() - paint.getFontMetricsInt().bottom + paint.getFontMetricsInt().top) / 2 - paint.getFontMetricsInt().top;
        canvas.drawText(text, x, centeredY, paint);
        bitmap.recycle();
        return canvasBitmap;
    }

    /**
     * The first decode reads only the bounds. The second decodes downsampled, and the result is
     * then scaled to exactly faceSize. The intermediate decode is recycled unless scaling returned it.
     */
    public static Bitmap loadCircleResource(Context context, int background, int face, int faceSize) {
        Resources resources = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, face, options);
        // The bounds from the first decode feed the sample size. inJustDecodeBounds must be
        // cleared before the real decode, or no pixels are returned.
        options.inSampleSize = calculateInSampleSize(options, faceSize, faceSize);
        options.inJustDecodeBounds = false;
        Bitmap faceBitmap = BitmapFactory.decodeResource(resources, face, options);
        Bitmap bitmap = Bitmap.createScaledBitmap(faceBitmap, faceSize, faceSize, false);
        if (bitmap != faceBitmap) faceBitmap.recycle();
        // The face is already faceSize square here, so makeCircleBitmap draws it without scaling
        // it again.
        Bitmap resultBitmap = makeCircleBitmap(context, background, bitmap, faceSize);
        return resultBitmap;
    }

    /**
     * Takes over face: when it is not exactly faceSize square it is scaled and then recycled, so
     * the caller must not reuse it in that case. The output has the background drawable's size.
     */
    public static Bitmap makeCircleBitmap(Context context, int background, Bitmap face, int faceSize) {
        Bitmap resultBmp;
        if (face.getWidth() != faceSize || face.getHeight() != faceSize) {
            resultBmp = Bitmap.createScaledBitmap(face, faceSize, faceSize, false);
            face.recycle();
        } else {
            resultBmp = face;
        }
        Bitmap backgroundBmp = BitmapFactory.decodeResource(context.getResources(), background);
        Bitmap bitmap = Bitmap.createBitmap(backgroundBmp.getWidth(),
                backgroundBmp.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        int cx = bitmap.getWidth() / 2;
        int cy = bitmap.getWidth() / 2;
        int radius = Math.min(resultBmp.getWidth(), resultBmp.getHeight()) / 2;
        // The face is drawn at the same offset on both axes, matching the clip circle. With a 100
        // px background and a 60 px face, the offset is 20, the radius 30 and the centre 50, so
        // the circle spans 20 to 80, like the face.
        int offset = bitmap.getWidth() / 2 - resultBmp.getWidth() / 2;
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        canvas.drawBitmap(backgroundBmp, 0, 0, paint);
        Path path = new Path();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        // The background is drawn before clipping so it stays whole; only the face is limited to
        // the disc.
        canvas.clipPath(path);
        canvas.drawBitmap(resultBmp, offset, offset, paint);
        backgroundBmp.recycle();
        return bitmap;
    }

    /**
     * Raises the factor one step at a time, not by powers of two, until integer division brings
     * each dimension within the request. Example: 500 x 300 with 120 x 120 requested gives 500/4 =
     * 125 > 120, so the factor becomes 5; then 300/5 = 60 fits, and the result is 5.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        while (width / inSampleSize > reqWidth) {
            inSampleSize++;
        }
        while (height / inSampleSize > reqHeight) {
            inSampleSize++;
        }
        return inSampleSize;
    }


    /**
     * Canvas width is the main text width plus 2 dp on each side. The height holds a circle of 20
     * dp radius with indexText, a 2 dp gap, and a strip with mainText, plus 2 dp more below.
     */
    public static Bitmap createLabelBadge(Context context, String mainText, String indexText) {
        Paint paint = new Paint();
        Typeface font = Typeface.create(ResourceHelper.getString2(R.string.songti), Typeface.NORMAL);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(font);
        float fontSize = TimeUtils.dpToPx(context, 15);
        paint.setTextSize(fontSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Adding 0.5 before the cast rounds the measured width to the nearest pixel.
        int mainTextWidth = (int) (paint.measureText(mainText) + 0.5);
        // Strip height spans from the font's top to its descent, with 2 px of slack.
        int mainTextHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        int bottomRectVMargin = TimeUtils.dpToPx(context, 2);
        int circleR = TimeUtils.dpToPx(context, 20);
        Bitmap canvasBitmap = Bitmap.createBitmap(mainTextWidth + bottomRectVMargin * 2,
                circleR * 2 + mainTextHeight + bottomRectVMargin * 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        //画上面圆
        paint.setColor(0x80e15151);
        canvas.drawCircle(canvasBitmap.getWidth() / 2, circleR, circleR, paint);
        paint.setColor(0xffffffff);
        paint.setTextSize(TimeUtils.dpToPx(context, 20));
        //圆里面的字距离顶部 (circleR * 2 - fontMetrics.bottom + fontMetrics.top)/2-fontMetrics.top
        canvas.drawText(indexText, canvasBitmap.getWidth() / 2, (circleR * 2 - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top, paint);

        // Shifts the origin below the circle plus the 2 dp gap, so the strip and its text are
        // drawn from y = 0.
        canvas.translate(0, circleR * 2 + bottomRectVMargin);
        //画下面背景
        paint.setColor(0xa0e15151);
        canvas.drawRect(0, 0, canvasBitmap.getWidth(), mainTextHeight, paint);
        //画字
        paint.setColor(0xffffffff);
        paint.setTextSize(fontSize);
        // Uses the same centering formula as the circle text, now inside the strip height.
        canvas.drawText(mainText, canvasBitmap.getWidth() / 2, (mainTextHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top, paint);

        return canvasBitmap;
    }

    public static int getPositionDrawable(String position) {
        Integer res = positionDrawables.get(position);
        // Missing keys, including a null key, fall back to position_number_12.
        return res == null ? R.drawable.position_number_12 : res;
    }

    /**
     * Shared and mutable. It starts empty, so lookups return the fallback until entries are put
     * into it.
     */
    public static HashMap<String, Integer> positionDrawables = new HashMap<>();

    /**
     * Picks by number % 11: remainders 0 to 10 map to position_number_01 through _11, so 12 gives
     * _02. Remainder 7, and the negative remainders that negative numbers produce, take the
     * default _08.
     */
    public static int getRankNumberDrawable(int number) {
        int res = R.drawable.position_number_08;
        switch (number % 11) {
            case 0:
                res = R.drawable.position_number_01;
                break;
            case 1:
                res = R.drawable.position_number_02;
                break;
            case 2:
                res = R.drawable.position_number_03;
                break;
            case 3:
                res = R.drawable.position_number_04;
                break;
            case 4:
                res = R.drawable.position_number_05;
                break;
            case 5:
                res = R.drawable.position_number_06;
                break;
            case 6:
                res = R.drawable.position_number_07;
                break;
            case 8:
                res = R.drawable.position_number_09;
                break;
            case 9:
                res = R.drawable.position_number_10;
                break;
            case 10:
                res = R.drawable.position_number_11;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Stacks a 45 dp colored disc holding number above a caption strip, 1 px apart. Both are
     * centered horizontally on a canvas as wide as the wider of the two, and 2 dp of extra height
     * stays empty at the bottom. Both intermediates are recycled.
     */
    public static Bitmap createCaptionedBadge(Context context, String number, String caption, int position) {
        Bitmap baseBitmap = createColorCircle(context, position);
        drawCenteredText(baseBitmap, number);
        Bitmap captionBitmap = createLabelBitmap(caption);
        float canvasWidth = Math.max(baseBitmap.getWidth(), captionBitmap.getWidth());
        float canvasHeight = baseBitmap.getHeight() + 1 + captionBitmap.getHeight() + CommonUtils.dp2px(context, 2);
        Bitmap result = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        float x = (canvasWidth - baseBitmap.getWidth()) / 2;
        canvas.drawBitmap(baseBitmap, x, 0, paint);
        canvas.drawBitmap(captionBitmap, (canvasWidth - captionBitmap.getWidth()) / 2, 0 + baseBitmap.getHeight() + 1, paint);
        baseBitmap.recycle();
        captionBitmap.recycle();
        return result;
    }

    /**
     * Translucent colors for positions 0 to 3; any other position gets a separate fallback color.
     */
    private static final String[] BADGE_COLORS = {
            "#CCE69C2E",
            "#CCDC704C",
            "#CCE80E0E",
            "#CCA50000",
    };

    private static Bitmap createColorCircle(Context context, int position) {
        int side = CommonUtils.dp2px(context, 45);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        String color = position >= 0 && position <= 3 ? BADGE_COLORS[position] : "#cce15151";
        paint.setColor(Color.parseColor(color));
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return bitmap;
    }

    private static void drawCenteredText(Bitmap bitmap, String text) {
        Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        // Size 38 is in raw pixels, not dp, unlike the 45 dp disc it is drawn on.
        textPaint.setTextSize(38);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        int x = canvas.getWidth() / 2;
        // Centers the glyphs: ascent is negative, so half of (descent + ascent) is subtracted from
        // the middle. Example: height 120, ascent -35 and descent 9 give 60 + 13 = 73.
        int y = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
        // String.valueOf turns a null number into the text "null".
        canvas.drawText(String.valueOf(text), x, y, textPaint);
    }

    private static Bitmap createLabelBitmap(String label) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        // Adds 20 px of padding across the measured text. The height is the full font box from top
        // to bottom, all at a fixed 30 px size.
        float canvasWidth = textPaint.measureText(label) + 20;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float canvasHeight = fontMetrics.bottom - fontMetrics.top;
        Bitmap result = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#cc836f6f"));
        canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);
        canvas.drawText(label, (int) (canvasWidth / 2), (int) (canvasHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        return result;
    }

}
