/*
 * Rewrites a photo file in place with a watermark band holding an optional remark, the time and
 * user name, a distance to a cached customer store and the located address. savePhotoWithWatermark
 * must run off the main thread. It shows the fragment's loading state and blocks in
 * determineLocation until a fix arrives or 30 seconds pass. It then decodes the file, draws
 * through drawWatermark and remainWatermark, and writes a JPEG via a temporary file renamed over
 * the original. The location field is shared by all calls on one instance and, once set, is reused
 * rather than refreshed.
 */
package com.talnodex.plugin.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.CacheManager;
import com.talnodex.data.UserInfo;
import com.talnodex.locate.LocationClient2;
import com.talnodex.locate.LocationManager2;
import com.talnodex.log.Logs;
import com.talnodex.location.entity.Location;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 带水印的图片定位添加
 */
public class LocationWatermarker {
    private WebViewFragment fragment;
    //定位管理
    private LocationManager2 locator = new LocationManager2(SOSApplication.getAppContext());
    /**
     * Written from the locate callback and read by the waiting worker thread, hence volatile. It
     * stays null until a success delivers a non-null fix, and it is never cleared.
     */
    private volatile Location location;

    public LocationWatermarker(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 确定当前坐标
     */
    @WorkerThread
    protected void determineLocation() {
        // Blocking on the main looper would freeze the UI for up to 30 seconds, so that case is
        // rejected with IllegalStateException.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("determindLocation can't be called from ui Thread!");
        }

        // 如果已经定位成功过了
        if (location != null) {
            // A stored fix is reused as is, so no new location request is made.
            Logs.info("JsApiUtils", "定位部位空 mLocation = " + location);
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            locator.locate(new LocationClient2.Callback() {
                @Override
                public void onSuccess(Location l) {
                    // A null result does not count down, so the wait below then runs its full 30
                    // seconds.
                    if (l != null) {
                        location = l;
                        Logs.info("JsApiUtils", "定位成功 mLocation = " + location);
                        latch.countDown();
                    }
                }

                @Override
                public void onFailure() {
                    Logs.info("JsApiUtils", "定位失败了");
                    latch.countDown();
                }
            });
            try {
                // The timeout result is ignored. After a failure or timeout, location stays null
                // and the getters below fall back to an empty address and 0 coordinates.
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected String getAddress() {
        return location != null ? location.getAddress() : "";
    }

    protected double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    protected double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    /**
     * 添加定位水印
     *
     * @param remark
     * @return
     */
    public String savePhotoWithWatermark(String path, String remark) {
        // Loading is shown before the blocking locate step. Every exit after it dismisses the
        // dialog, either in the early return or in finally.
        fragment.showLoading();
        determineLocation();
        Bitmap source = BitmapFactory.decodeFile(path);
        // A missing or undecodable image leaves the file untouched.
        if (source == null) {
            fragment.dismissProgressDialog();
            return null;
        }
        // Without a fix both coordinates are 0, so calculateDistance returns 0 and no distance
        // text is drawn.
        long distance = calculateDistance(getLongitude(), getLatitude());
        // An empty address is replaced here by R.string.faillocate, so remainWatermark's
        // empty-address branch is not reached from this method.
        Bitmap bitmap = drawWatermark(source, TextUtils.isEmpty(getAddress()) ? ResourceHelper.getString2(R.string.faillocate) : getAddress(), remark, distance);
        File file = new File(path);
        // Writing to path.tmp first keeps the original intact if encoding or writing fails. On an
        // IOException the temp file is deleted and the original remains.
        File tmp = new File(path + ".tmp");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(tmp);
            // The image is re-encoded as JPEG at quality 85, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
        } finally {
            bitmap.recycle();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fragment.dismissProgressDialog();
        }
        return null;
    }

    /**
     * 图片添加自定义水印
     *
     * @param source       原图
     * @param remark       自定义的水印文字内容
     * @param photoAddress 照片地点
     * @param distance     门店约束时本地与目的地的直线距离  如果不是门店约束 则设置为0
     * @return
     */
    public static Bitmap drawWatermark(final Bitmap source, String photoAddress, final String remark, final long distance) {
        if (source == null) {//图片不存在直接退出
            return null;
        }
        final int iw = source.getWidth();
        final int ih = source.getHeight();
        // The source is recycled right after being drawn onto this same-size ARGB_8888 bitmap, so
        // callers must not use it afterwards.
        Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.WHITE);
        // Text size 30 and the 180 pixel band are fixed pixel values, not scaled to the image.
        paint.setTextSize(30);
        paint.setAntiAlias(true);

        //绘出原图
        canvas.drawBitmap(source, 0, 0, paint);
        source.recycle();//原图recycle
        int bottomHeight = 180;
        Paint mBgPaint = new Paint();
        Bitmap bottomCanvasTexture = BitmapFactory.decodeResource(SOSApplication.getAppContext().getResources(), R.drawable.photo_bg_bottom);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.argb(0x77, 0x33, 0x33, 0x33));
        // The band spans the full width over the bottom 180 pixels. The texture is stretched to
        // fit and drawn with the paint's 0x77 alpha, so the photo shows through.
        RectF mRectF = new RectF(0, ih - bottomHeight, iw, ih);
        canvas.drawBitmap(bottomCanvasTexture, null, mRectF, mBgPaint);
        bottomCanvasTexture.recycle();


        remainWatermark(photoAddress, paint, canvas, ih, remark, distance);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * 具体的水印信息
     *
     * @param photoAddress 具体地址
     * @param paint
     * @param canvas
     * @param ih
     * @param remark
     */
    private static void remainWatermark(String photoAddress, Paint paint, Canvas canvas, int ih, String remark, long distance) {
        //备注
        if (!TextUtils.isEmpty(remark)) {
            // Baselines sit 40 pixels apart inside the band: remark at ih-115, time and name at
            // ih-75, address at ih-35. For a 1080-pixel-tall image these are 965, 1005 and 1045.
            canvas.drawText(remark, 10, ih - 115, paint);
        }
        //时间+姓名
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StringBuilder sb = new StringBuilder();
        sb.append(df.format(new Date())).append(" ").append(UserInfo.getUserInfo().getName()).append(" ");
        // The julikehu format string gets the distance only when it is positive, so a 0 from
        // calculateDistance leaves it out.
        if (distance>0) {
            sb.append(String.format(ResourceHelper.getString2(R.string.julikehu), distance));
        }
        canvas.drawText(sb.toString(), 10, ih - 75, paint);

        //地址
        if (TextUtils.isEmpty(photoAddress)) {
            // The address is drawn whenever there is one, with or without a store distance;
            // otherwise this fixed text replaces it.
            canvas.drawText(ResourceHelper.getString2(R.string.wufaquedingweizhi), 10, ih - 35, paint);
        } else {
            canvas.drawText(photoAddress, 10, ih - 35, paint);
        }

    }

    /**
     * 门店约束时计算 本地与目的地的距离  如果不是门店约束 则返回0
     *
     * @param longitude 本地经度
     * @param latitude  本地纬度
     * @return 本地与目的地的直线距离
     */
    public static long calculateDistance(double longitude, double latitude) {
        // Returns 0 when either local coordinate is exactly 0, when no CustomerDetail is cached
        // under the key, when the store coordinates fail to parse, or when either store coordinate
        // is 0. Otherwise it returns the AMapUtils straight-line distance truncated to a whole
        // number.
        long distance = 0;
        if (longitude != 0.0 && latitude != 0.0) {
            Object obj = CacheManager.getInstance().get("schedule_report_cache_customer_detail");
            if (obj != null && obj instanceof CustomerDetail) {  // 存在门店信息,判断是否在考勤距离内
                CustomerDetail customerDetail = (CustomerDetail) obj;
                double customLatitude = 0.0;
                double customLongitude = 0.0;
                try {
                    // Any parse exception, including one from a null string, is printed and leaves
                    // both values at 0, which skips the calculation.
                    customLatitude = Double.valueOf(customerDetail.getLocLatitude());
                    customLongitude = Double.valueOf(customerDetail.getLocLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (customLatitude != 0.0 && customLongitude != 0.0) {
                    LatLng pointA = new LatLng(Double.valueOf(customerDetail.getLocLatitude()).doubleValue(),
                            Double.valueOf(customerDetail.getLocLongitude()).doubleValue()); // 门店的经纬度
                    // LatLng takes latitude first, the reverse of this method's parameter order.
                    LatLng pointB = new LatLng(latitude, longitude);  // 本地的经纬度
                    distance = (long) AMapUtils.calculateLineDistance(pointA, pointB);  // 考勤范围
                    // Never negative. A result of 0 means no distance line.
                    distance = distance <= 0 ? 0 : distance;
                }
            }
        }

        return distance;
    }

}
