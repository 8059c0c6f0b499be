/*
 * Static helpers overwrite an image file with a watermarked JPEG and return its absolute path.
 * addWatermark, addGalleryWatermark and addLocationWatermark collect text lines: the address or a
 * fallback, then time and name, then an optional remark. They pass these to drawWatermarkLines,
 * which stacks them bottom-up over a translucent band. addDateWatermark instead draws a large time
 * and date at the top, with the remark wrapped beneath. wrapText splits lines that are too wide
 * for the paint, and saveBitmap writes and recycles the result.
 */
package com.talnodex.plugin.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.CacheManager;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.servertime.ServerTimeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WatermarkUtils {

    /**
     * 图片添加带时间的水印
     * @param path 图片路径
     * @param date  地址，为空时显示定位失败
     * @param remark    备注
     * @return
     */
    public static String addWatermark(String path, String date, String remark, double longitude, double latitude) {
        // The date argument is drawn as the bottom line and replaced by R.string.faillocate when
        // empty. The distance is computed from the passed coordinates, not from any live fix.
        ArrayList<String> content = new ArrayList<>();
        long distance = calculateDistance(longitude, latitude);
        content.add(TextUtils.isEmpty(date) ? ResourceHelper.getString2(R.string.faillocate) : date);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder sb = new StringBuilder();
        // Uses server time, unlike addLocationWatermark, which uses the device clock.
        sb.append(df.format(ServerTimeManager.getInstance().getServerTime())).append(" ").append(UserInfo.getUserInfo().getName()).append(" ");
        if (distance> 0) {
            sb.append(String.format(ResourceHelper.getString2(R.string.julikehu), distance));
        }
        content.add(sb.toString());
        if (!TextUtils.isEmpty(remark)) {
            content.add(remark);
        }
        // If the image cannot be decoded, drawWatermarkLines returns null, saveBitmap returns null
        // and the file is left as it was.
        return saveBitmap(path, drawWatermarkLines(path, content));
    }

    /**
     * 从相册选择的图片添加定位水印
     * @param path
     * @param remark
     * @return
     */
    public static String addGalleryWatermark(String path, String remark) {
        // The fromgallery string takes the address line's place, and no distance is added.
        return addLocationWatermark(path, ResourceHelper.getString2(R.string.fromgallery), remark);
    }

    public static String addLocationWatermark(String path, String date, String remark) {
        ArrayList<String> content = new ArrayList<>();
        content.add(TextUtils.isEmpty(date) ? ResourceHelper.getString2(R.string.faillocate) : date);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        content.add(df.format(new Date()) + " " + UserInfo.getUserInfo().getName());
        if (!TextUtils.isEmpty(remark)) {
            content.add(remark);
        }
        return saveBitmap(path, drawWatermarkLines(path, content));
    }

    private static Bitmap drawWatermarkLines(String path, ArrayList<String> lines) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {//图片不存在直接退出
            return null;
        }
        if (lines == null || lines.size() == 0) {
            return source;
        }
        int iw = source.getWidth();
        int ih = source.getHeight();
        // The canvas is at least 320 by 480; a smaller photo is centered on it using marginLeft
        // and marginTop.
        if (iw < 320) {
            iw = 320;
        }
        if (ih < 480) {
            ih = 480;
        }
        Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.WHITE);
        // For a 1080 by 1920 photo, the short side 1080 gives font 45, band 270, indent 15, line
        // spacing 60 and bottom margin 51. At the 320 minimum these are 13, 80, 4, 17 and 15.
        int shortPixed = Math.min(iw, ih);
        int fontSize = shortPixed / 24;
        fontSize = Math.max(4, fontSize);
        int bottomHeight = shortPixed / 4;
        int indent = shortPixed / 72;  //缩进为短边宽度的七十二分之一
        int padding = shortPixed / 18; //内边距为短边宽度的十八分之一
        int bottomMargin = shortPixed / 21; //底边距
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);

        //绘出原图
        int marginLeft = (iw - source.getWidth()) / 2;
        int marginTop = (ih - source.getHeight()) / 2;
        canvas.drawBitmap(source, marginLeft, marginTop, paint);
        source.recycle();//原图recycle

        Paint mBgPaint = new Paint();
        Bitmap bottomCanvasTexture = BitmapFactory.decodeResource(SOSApplication.getAppContext().getResources(), R.drawable.photo_bg_bottom);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.argb(0x77, 0x33, 0x33, 0x33));
        // The band covers full width and a height of a quarter of the short side. The texture is
        // stretched into it at the paint's 0x77 alpha.
        RectF mRectF = new RectF(0, ih - bottomHeight, iw, ih);
        canvas.drawBitmap(bottomCanvasTexture, null, mRectF, mBgPaint);
        bottomCanvasTexture.recycle();

        int idx = 0;
        // Wrapped pieces are reversed so that, drawn upward, a wrapped line still reads top to
        // bottom.
        List<String> toDraw = wrapText(lines, iw - indent, paint, true);
        for (String text : toDraw) {
            if (!TextUtils.isEmpty(text)) {
                // idx counts only drawn lines, so the first line sits at ih - bottomMargin and
                // each later one sits padding higher. With ih 1920 and a 1080 short side, that is
                // 1869, 1809 and 1749.
                canvas.drawText(text, indent, ih - bottomMargin - idx * padding, paint);
                idx++;
            }
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Unlike the other helpers, a decode failure here returns the original path rather than null,
     * and the text goes at the top of an image kept at its own size.
     */
    public static String addDateWatermark(String path, String remark) {
        ArrayList<String> toDraw = new ArrayList<>();
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {//图片不存在直接返回原路径
            return path;
        }
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd");
        String time1 = time.format(ServerTimeManager.getInstance().getServerTime());
        String date1 = date.format(ServerTimeManager.getInstance().getServerTime());
        int iw = source.getWidth();
        int ih = source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(Color.WHITE);
        timePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Each paint draws white text with a black shadow, blurred by 15 and shifted down 5.
        timePaint.setShadowLayer(15.0f, 0, 5.0f, Color.BLACK);
        Paint datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setColor(Color.WHITE);
        datePaint.setTypeface(Typeface.DEFAULT_BOLD);
        datePaint.setShadowLayer(15.0f, 0, 5.0f, Color.BLACK);
        Paint remarkPaint = new Paint();
        remarkPaint.setAntiAlias(true);
        remarkPaint.setColor(Color.WHITE);
        remarkPaint.setShadowLayer(15.0f, 0, 5.0f, Color.BLACK);
        int shortPixed = Math.min(iw, ih);
        int fontSize = shortPixed / 24;
        fontSize = Math.max(4, fontSize);
        // The time is drawn at twice the base font: for a 1080-pixel short side, 90 against 45, on
        // a baseline at 108 with indent 15.
        timePaint.setTextSize(fontSize * 2);
        datePaint.setTextSize(fontSize);
        remarkPaint.setTextSize(fontSize);
        int indent = shortPixed / 72;  //缩进为短边宽度的七十二分之一
        int padding = shortPixed / 18; //内边距为短边宽度的18分之一
        int timeHeight = shortPixed / 10;
        int remarkMaxWidth = shortPixed / 15;
        //绘出原图
        canvas.drawBitmap(source, 0, 0, remarkPaint);
        source.recycle();//原图recycle
        canvas.drawText(time1, indent, timeHeight, timePaint);
        // The date shares the time's baseline and starts 32 pixels to the right of the measured
        // time width.
        canvas.drawText(date1, timePaint.measureText(time1) + 32, timeHeight, datePaint);
        if (!TextUtils.isEmpty(remark)) {
            toDraw.add(remark);
        }
        int idx = 0;
        // Remark lines wrap narrower by remarkMaxWidth (72 for a 1080 short side) and keep their
        // order, since they are drawn downward.
        List<String> remarkLines = wrapText(toDraw, iw - indent - remarkMaxWidth, remarkPaint, false);
        for (String text : remarkLines) {
            if (!TextUtils.isEmpty(text)) {
                idx++;
                // idx is incremented first, so the first remark line lands one padding below the
                // time baseline: 168 for a 1080 short side.
                canvas.drawText(text, indent, timeHeight + idx * padding, remarkPaint);
            }
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return saveBitmap(path, bitmap);
    }

    /**
     * A line narrower than cutWidth is kept whole. Otherwise each piece is the shortest run from
     * start whose measured width reaches cutWidth, and the rest becomes a last piece. With
     * 30-pixel characters and cutWidth 100, "ABCDEFG" gives "ABCD" and "EFG".
     */
    private static ArrayList<String> wrapText(List<String> source, int cutWidth, Paint paint, boolean reverse) {
        ArrayList<String> result = new ArrayList<>();
        for (String text: source) {
            if (paint.measureText(text) < cutWidth) {
                result.add(text);
            } else {
                int start = 0, end = 0;
                ArrayList<String> local = new ArrayList<>();
                for (end = start; end <= text.length(); end++) {
                    if (paint.measureText(text, start, end) < cutWidth) {
                        continue;
                    } else {
                        local.add(text.substring(start, end));
                        start = end;
                    }
                }
                // The loop leaves end at length + 1, hence the clamp. When the last piece ends
                // exactly at the text's end, this adds an empty string, which callers skip with
                // isEmpty.
                if (end > start) {
                    end = end > text.length() ? text.length() : end;
                    local.add(text.substring(start, end));
                }
                if (reverse) {
                    Collections.reverse(local); //水印文字需要进行排序
                }
                result.addAll(local);
            }
        }
        return result;
    }

    /**
     * Overwrites path directly without a temporary file and returns the absolute path. It returns
     * null for a null bitmap or an IOException, and a non-null bitmap is recycled either way.
     */
    @Nullable
    private static String saveBitmap(String path, Bitmap bitmap) {
        String result = null;
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
            // The path is set only after the stream has closed without error.
            result = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Same rules as LocationWatermarker.calculateDistance: 0 unless both local coordinates are
     * non-zero and a parsable, non-zero CustomerDetail location is cached.
     */
    private static long calculateDistance(double longitude, double latitude) {
        long distance = 0;
        if (longitude != 0.0 && latitude != 0.0) {
            Object obj = CacheManager.getInstance().get("schedule_report_cache_customer_detail");
            if (obj != null && obj instanceof CustomerDetail) {  // 存在门店信息,判断是否在考勤距离内
                CustomerDetail customerDetail = (CustomerDetail) obj;
                double customLatitude = 0.0;
                double customLongitude = 0.0;
                try {
                    customLatitude = Double.valueOf(customerDetail.getLocLatitude());
                    customLongitude = Double.valueOf(customerDetail.getLocLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (customLatitude != 0.0 && customLongitude != 0.0) {
                    LatLng pointA = new LatLng(Double.valueOf(customerDetail.getLocLatitude()).doubleValue(),
                            Double.valueOf(customerDetail.getLocLongitude()).doubleValue()); // 门店的经纬度
                    // LatLng takes latitude first.
                    LatLng pointB = new LatLng(latitude, longitude);  // 本地的经纬度
                    distance = (long) AMapUtils.calculateLineDistance(pointA, pointB);  // 考勤范围
                    distance = distance <= 0 ? 0 : distance;
                }
            }
        }

        return distance;
    }
}
